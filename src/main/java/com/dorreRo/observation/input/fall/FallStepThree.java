package com.dorreRo.observation.input.fall;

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
 * Observation - {@link Fall} : {@link FallStepThree}
 * */
public class FallStepThree extends Fragment implements View.OnKeyListener,
        View.OnClickListener, BundleConstant, SPConstant, StringConstant, AlertDFragment.AlertListener {

    private final int REQ_CODE_SPEECH_INPUT = 100 ;
    private EditText mFallET ;
    private int mAlertIdentifier;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle bundle) {
        View v = inflater.inflate(R.layout.ob_fall_step_three_fragment, container, false) ;
        init(v);
        return v;
    }

    /**
     * Initializing the layout including setting the click listeners on the views and implementing
     * the back press key on the view and changing the step fragment status on the counter board
     *
     * @param view Step Three is inflated here and views are referenced from this layout.
     */
    private void init(View view){

        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(view);
        view.findViewById(R.id.ob_fall_go_to_step_four_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_fall_step_three_mic_fab).setOnClickListener(this);
        changeCounterBackground();

        mFallET = view.findViewById(R.id.ob_fall_step_three_et);
        if(SharedPreferenceUtility.getStringFromPreferences("observationStepThree") != null){
            mFallET.setText(SharedPreferenceUtility.getStringFromPreferences("observationStepThree"));
        }

    }

    /**
     * Click Listeners to handle dynamic view requests
     * @param v : View on which click action is done.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ob_fall_go_to_step_four_btn:
                onNextScreen();
                break;

            case R.id.ob_fall_step_three_mic_fab:
                promptSpeechInput();
                break;

            case R.id.toolbar_back_ibtn :
                onBackButtonPressed();
                break;

        }
    }

    /**
     * If the answer is provided then save it and navigate to next screen,
     * Initialize Fall Step 4 Fragment -{@link FallStepFour}; otherwise alert the user.
     *
     */
    private void onNextScreen(){
        if (!mFallET.getText().toString().equals("")) {
            SharedPreferenceUtility.setStringInPreferences("observationStepThree", mFallET.getText().toString() );
            initializingFragment(new FallStepFour(), R.id.ob_container, null);
        }else {
            openingDialogueFragment("Please enter the reason to proceed." , "SINGLE", 0);
        }
    }

    //--------------------------------------speech to text-----------------------------------------

    /**
     * Showing google speech input dialog
     * */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000L);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Why did the fall occur?");

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {

            Utility.showToast("Sorry! Your device doesn't support voice input");

        }
    }

    /**
     * Receiving speech input on result overRide
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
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
     * checking whether a first result is present then
     * Setting the text in the edit text
     *
     * @param result: Result Value of the voice
     * */

    private void voiceValidation(ArrayList<String> result){

        if (result != null && !result.isEmpty() && result.get(0) != null) {
            mFallET.setText(result.get(0));
        } else {
            Utility.showToast("Unable to catch comments!");
        }

    }

    //---------------------------------------------Helper Methods----------------------------------

    /**This method will change Counterboard Background the current step is completed.
     */
    private void changeCounterBackground() {
        ObservationFragment parentFragInstance = (ObservationFragment)
                getFragmentManager().findFragmentById(R.id.taskboard_frame_container);
        parentFragInstance.changeCounterBackGround(3);

    }

    /**
     * @param warningMessage : Message to alert the user
     * @param typeOfAlert     : Alert type can be simple single or two optional alert
     * @param identifier     : AlertIdentifier to recognise further actions and perform certain
     *                       task.
     */

    private void openingDialogueFragment(String warningMessage, String typeOfAlert, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundleArgs = new Bundle();
        bundleArgs.putString("AlertMessageKey", warningMessage);
        bundleArgs.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundleArgs);
    }

    /**
     * @param identifier To identify which alert is active.
     */
    private void setmAlertIdentifier(int identifier) {
        this.mAlertIdentifier = identifier;
    }


    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier){
        }
    }

    @Override
    public void onCanceledClicked() {
        /* Step on Cancellation **/
    }

    /**
     * This Method will initialize the given fragment in the given container
     * @param targetFragment    fragment to show
     * @param fragmentContainer container view id
     * @param bundle            arguments for the fragment
     */
    private void initializingFragment(Fragment targetFragment, int fragmentContainer,
                                      Bundle bundle){
        Utility.inflateFragment(targetFragment, getActivity().getSupportFragmentManager(),
                                                fragmentContainer, bundle);
    }

    /**
     * The back press key on view is handled by focusing on the view and then after press the view
     * is moved to onKey method.
     * @param view : View on which focus is changed and back key is handled.
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true) ;
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Handling the onKey method of the view: when the back key goes down the back press is
     * performed.
     * @param v       : View for which back button is pressed.
     * @param keyCode : Key pressed on the view
     * @param event   : Key Event on the view
     * @return : boolean value of key pressed and task performed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() != KeyEvent.ACTION_DOWN){
            return keyCode == KeyEvent.KEYCODE_BACK ;
        }
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                break;
            default:
                break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
    /**
     * The on back key pressed goes back to the previous step {@link FallStepTwo} with the help of
     * initializingFragment method
     */
    public void onBackButtonPressed() {

        if (getActivity() != null) {
            initializingFragment(new FallStepTwo(), R.id.ob_container,
                    null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
