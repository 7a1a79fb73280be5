/*
 * Second step of the side-effect observation flow: a text field is prefilled from the shared
 * preference "observationStepTwo" and the user types or dictates a description. The next button
 * saves non-empty text under that key and swaps SideEffectStepThree into ob_container, while back,
 * from the toolbar button or the hardware key, swaps in SideEffectStepOne without saving. Spoken
 * text returns through onActivityResult and replaces the field's content. init needs the host
 * activity and the ObservationFragment in taskboard_frame_container to be present when the view is
 * created.
 */
package com.dorreRo.observation.input.sideEffect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.observation.input.ObservationFragment;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.Utility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Allows to describe what are the side effects observed
 */

public class SideEffectStepTwo extends Fragment implements View.OnKeyListener, View.OnClickListener,
        BundleConstant, SPConstant, StringConstant, AlertDFragment.AlertListener {

    /**
     * Holds the description; read by onNextScreen and filled from preferences in init or from
     * speech in voiceValidation.
     */
    private EditText mSideEffectET;

    /**
     * Passed to startActivityForResult and matched in onActivityResult so that only the speech
     * result is handled.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Records which alert was last shown so onOkayClicked can tell them apart; the single caller
     * here passes 0.
     */
    private int mAlertIdentifier;

    public SideEffectStepTwo() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ob_side_effect_step_two_fragment,container,false);
        init(view);
        return view;
    }

    private void init(View view){

        // The toolbar back button belongs to the activity layout, not this fragment's view, so it
        // is looked up through getActivity() and rebound to this fragment each time the step is
        // created.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);

        setBackButtonFlow(view);


        view.findViewById(R.id.ob_side_effect_go_to_step_three_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_side_effect_step_two_mic_fab).setOnClickListener(this);

        // Sets the step counter to 2; the cast assumes the fragment in taskboard_frame_container
        // is an ObservationFragment.
        changeCounterBackground();

        mSideEffectET = view.findViewById(R.id.ob_side_effect_step_two_et);

        // Only null is skipped; a stored empty string simply sets empty text.
        if(SharedPreferenceUtility.getStringFromPreferences("observationStepTwo") != null){
            mSideEffectET.setText(SharedPreferenceUtility.getStringFromPreferences("observationStepTwo"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ob_side_effect_go_to_step_three_btn:
                onNextScreen();
                break;
            case R.id.ob_side_effect_step_two_mic_fab:
                promptSpeechInput();
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    private void onNextScreen() {
        // Empty text blocks navigation and shows a single-button alert; whitespace-only text
        // counts as non-empty and is saved.
        if(!mSideEffectET.getText().toString().equals("")){
            // Saving before the fragment is replaced lets init refill the field when the user
            // returns to this step.
            SharedPreferenceUtility.setStringInPreferences("observationStepTwo",mSideEffectET.getText().toString());
            initializingFragment(new SideEffectStepThree(),R.id.ob_container,null);
        }else {
            openingDialogueFragment("Please describe the side effects.","SINGLE",0);
        }
    }

    /**
     * Builds a free-form English recognition request with a 50000 ms minimum input length passed
     * as a long extra.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000L);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Describe the side effect.");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        }
        catch (ActivityNotFoundException a) {
            // Devices without a speech recognition activity throw ActivityNotFoundException, which
            // is turned into a toast instead of a crash.
            Utility.showToast("Sorry! Your device doesn't support voice input");
        }
    }


    /**
     * Receiving speech input from mic
     * */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Cancelled or data-less results are ignored, leaving the field unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    voiceValidation(result);
                }
                break;
            }

        }
    }

    /**
     * Entering voice input to edittext if the first result is not null
     * */

    private void voiceValidation(ArrayList<String> mResult) {
        // The first candidate replaces the whole field rather than being appended to what was
        // typed.
        if(mResult.get(0) != null) {
            mSideEffectET.setText(mResult.get(0));
        } else {
            Utility.showToast("Unable to catch comments!");
        }
    }

    /**
     * To change the image of the counter to this step
     * */

    private void changeCounterBackground() {

        ObservationFragment observationFragment = (ObservationFragment) getFragmentManager().
                findFragmentById(R.id.taskboard_frame_container);
        observationFragment.changeCounterBackGround(2);
    }

    /**
     * To show alert popups to the user
     *
     * */

    private void openingDialogueFragment(String message,String typeOfAlert,int identifier) {

        // The identifier is stored before the dialog opens so it is already set when a button
        // callback fires.
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey",message);
        bundle.putString("typeOfAlertKey",typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier){

        }
    }

    @Override
    public void onCanceledClicked() {

    }

    /**
     * <p>This method is used to redirect the application to desired screen</p>
     *
     *
     * @param mFragment Desired Fragment Screen
     * @param mContainerId Container Id from the Parent activity
     * @param mBundle Bundle data from the Fragment to another Fragment
     *
     */


    private void initializingFragment(Fragment mFragment,int mContainerId,Bundle mBundle) {
        Utility.inflateFragment(mFragment,
                getActivity().getSupportFragmentManager(),
                mContainerId, mBundle);
    }

    /**
     * Handles the Back button for the fragment- Part 1
     * */

    private void setBackButtonFlow(View view) {
        // The root view must be focusable in touch mode and hold focus, otherwise its
        // OnKeyListener never receives the hardware back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Handles the Back button for the fragment- Part 2
     * */

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key-up is swallowed so back navigates only once per press; other keys pass on.
        if(event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Method to redirect to previous screen using initializingFragment method
     * */

    public void onBackButtonPressed() {
        // Without an attached activity there is no support fragment manager to navigate with, so
        // the press is only logged.
        if(getActivity() != null)
            initializingFragment(new SideEffectStepOne(),R.id.ob_container,null);
        else
            MyLog.e("Get Activity", "Null Activity Ref");
    }
}
