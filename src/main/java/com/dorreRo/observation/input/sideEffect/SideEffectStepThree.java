package com.dorreRo.observation.input.sideEffect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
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
 * Allows to enter a text (typed or spoken) and saves the entered text before moving to the
 * next screen
 */
public class SideEffectStepThree extends Fragment implements View.OnKeyListener, View.OnClickListener,
        BundleConstant, SPConstant, StringConstant, AlertDFragment.AlertListener {

    private EditText mSideEffectET;
    /**
     * Request code for the speech intent; onActivityResult only handles results tagged with it.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private int mAlertIdentifier;

    public SideEffectStepThree() {}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.ob_side_effect_step_three_fragment,container,false);
        init(view);
        return view;
    }

    private void init(View view){

        // The toolbar back button belongs to the activity, not this layout, so it is reached
        // through getActivity(). Each step sets itself as its listener, so the step shown last
        // handles it.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);

        setBackButtonFlow(view);

        view.findViewById(R.id.ob_side_effect_go_to_step_four_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_side_effect_step_three_mic_fab).setOnClickListener(this);

        changeCounterBackground();

        mSideEffectET = view.findViewById(R.id.ob_side_effect_step_three_et);

        // Refills the field from the saved value so that returning to this step shows the earlier
        // entry.
        if(SharedPreferenceUtility.getStringFromPreferences("observationStepThree") != null){
            mSideEffectET.setText(SharedPreferenceUtility.getStringFromPreferences("observationStepThree"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ob_side_effect_go_to_step_four_btn:
                onNextScreen();
                break;
            case R.id.ob_side_effect_step_three_mic_fab:
                promptSpeechInput();
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    private void onNextScreen() {
        // Only an exactly empty string blocks moving on; text made only of spaces counts as
        // entered.
        if(!mSideEffectET.getText().toString().equals("")){
            // The text is saved before the fragment is replaced, so coming back to this step can
            // restore it.
            SharedPreferenceUtility.setStringInPreferences("observationStepThree",mSideEffectET.getText().toString());
            initializingFragment(new SideEffectStepFour(), R.id.ob_container,null);
        }else {
            // Identifier 0 is kept for onOkayClicked, whose switch has no cases, so pressing OK
            // only closes the dialog.
            openingDialogueFragment("Please enter medicine with similar side effect.","SINGLE",0);
        }

    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
        // 50000L is 50 seconds of minimum speech length. It is passed as a long value.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000L);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Which medicine had a similar side effect?");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        }
        catch (ActivityNotFoundException a) {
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
                // A cancelled recognition or a missing intent leaves the field as it was.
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
        // Only the first entry of the results is used, and it replaces any typed text rather than
        // adding to it.
        if(mResult.get(0) != null) {
            mSideEffectET.setText(mResult.get(0));
        } else {
            Utility.showToast("Unable to catch comments!");
        }
    }

    /**
     * To show alert popups to the user
     *
     * */

    private void openingDialogueFragment(String message,String typeOfAlert,int identifier) {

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
     * To change the image of the counter to this step
     * */

    private void changeCounterBackground() {

        // Expects an ObservationFragment in taskboard_frame_container; the cast fails otherwise.
        ObservationFragment observationFragment = (ObservationFragment) getFragmentManager().
                findFragmentById(R.id.taskboard_frame_container);
        // 3 marks this as the third step in the counter.
        observationFragment.changeCounterBackGround(3);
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
        // The root view must be focusable in touch mode and hold focus, otherwise back key events
        // never reach onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Handles the Back button for the fragment- Part 2
     * */

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back events other than key-down are consumed without action, so one back press navigates
        // once, not on both down and up.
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
        // Other keys are not handled here.
        return false;
    }

    /**
     * Method to redirect to previous screen using initializingFragment method
     * */

    public void onBackButtonPressed() {
        // Goes back by creating step two again, not by popping the back stack. With no activity,
        // it only logs.
        if(getActivity() != null)
            initializingFragment(new SideEffectStepTwo(),R.id.ob_container,null);
        else
            MyLog.e("Get Activity", "Null Activity Ref");
    }

}
