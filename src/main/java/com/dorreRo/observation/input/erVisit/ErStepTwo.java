/*
 * Second step of the ER visit entry, where the user gives the location and reason for the visit by
 * typing or by speech recognition. Its text is prefilled from the "observationStepTwo" preference;
 * next saves the text there and replaces ob_container with ErStepThree, while back replaces it
 * with ErStepOne. Dictation launches the system recognizer for a result with
 * REQ_CODE_SPEECH_INPUT; onActivityResult matches that code and hands the matches to
 * voiceValidation, which replaces the field's text with the first one.
 */
package com.dorreRo.observation.input.erVisit;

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

public class ErStepTwo extends Fragment implements View.OnKeyListener, View.OnClickListener, BundleConstant, SPConstant, StringConstant, AlertDFragment.AlertListener {
    private int mAlertIdentifier;
    private EditText mErET;
    /**
     * Tags the recognizer request so onActivityResult can pick out its reply among other results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ob_er_step_two_fragment, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        // The toolbar button lives in the activity layout; re-registering it here routes its
        // clicks to this step's back handling.
        if (getActivity() != null)
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(view);
        view.findViewById(R.id.ob_er_go_to_step_three_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_er_step_two_mic_fab).setOnClickListener(this);
        changeCounterBackground();
        mErET = view.findViewById(R.id.ob_er_step_two_et);
        // A stored value fills the field, so coming back from step three or from step one shows
        // the last saved text.
        if (SharedPreferenceUtility.getStringFromPreferences("observationStepTwo") != null) {
            mErET.setText(SharedPreferenceUtility.getStringFromPreferences("observationStepTwo"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ob_er_go_to_step_three_btn:
                onNextScreen();
                break;
            case R.id.ob_er_step_two_mic_fab:
                promptSpeechInput();
                break;
        }
    }

    private void onNextScreen() {
        // Only an exact empty string blocks; whitespace-only text passes and is saved.
        if (!mErET.getText().toString().equals("")) {
            // Saved before navigating so a later ErStepTwo can prefill the field.
            SharedPreferenceUtility.setStringInPreferences("observationStepTwo", mErET.getText().toString());
            initializingFragment(new ErStepThree(), R.id.ob_container, null);
        } else
            openingDialogueFragment("Please enter the location and reason for the ER visit.", "SINGLE", 0);
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // "free_form" is the value of RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, suited to
        // dictation rather than short commands.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                "free_form");
        // Locale.ENGLISH.toString() yields "en".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
        // 50000 ms asks for at least 50 seconds of speech input.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, Long.valueOf(50000L));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Describe what happened?");
        try {
            // Called on the fragment, so the reply comes back to this fragment's onActivityResult.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed activity handles the recognizer intent; the user gets a
            // toast and the field is untouched.
            Utility.showToast("Sorry! Your device doesn't support voice input");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognizer or missing data leaves the field unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // voiceValidation reads index 0, so the results extra must be present and
                    // non-empty.
                    voiceValidation(result);
                }
                break;
            }
        }
    }

    private void voiceValidation(ArrayList<String> result) {
        // The first entry is the recognizer's best match; it replaces, rather than appends to, any
        // typed text.
        if (result.get(0) != null) {
            mErET.setText(result.get(0));
        } else
            Utility.showToast("Unable to catch comments!");
    }

    private void changeCounterBackground() {
        ObservationFragment observationFragment = (ObservationFragment) getFragmentManager().findFragmentById(R.id.taskboard_frame_container);
        // Passes 2 for the second step, as ErStepOne passes 1 and ErStepThree passes 3.
        observationFragment.changeCounterBackGround(2);
    }

    /**
     * This is the method for opening dialogue fragment, provided the message and dialogue type.
     * (SINGLE/ DOUBLE)(BUTTON)
     *
     * @param message    : Message
     * @param alertType  : Dialogue Type (SINGLE/ DOUBLE)(BUTTON)
     * @param identifier : Identifier for performing action
     */
    private void openingDialogueFragment(String message, String alertType, int identifier) {
        // Stored before the dialog appears so the alert callbacks can read it.
        setmAlertIdentifier(identifier);
        Bundle sendDataToDialogueFragment = new Bundle();
        sendDataToDialogueFragment.putString("AlertMessageKey", message);
        sendDataToDialogueFragment.putString("typeOfAlertKey", alertType);
        Utility.showDialogue(this, getFragmentManager(), sendDataToDialogueFragment);
    }

    /**
     * Setting the Dialogue alert identifier action.
     *
     * @param mAlertIdentifier : Identifier value.
     */
    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
        }
    }

    @Override
    public void onCanceledClicked() {
    }

    private void initializingFragment(Fragment newFragment, int containerId, Bundle bundle) {
        // Needs an attached activity, since getActivity() is not checked here and onNextScreen
        // calls this without a check.
        Utility.inflateFragment(newFragment, getActivity().getSupportFragmentManager(), containerId, bundle);
    }

    /**
     * Setting up the handle back button interface.
     *
     * @param view is parent view.
     */
    private void setBackButtonFlow(View view) {
        // Lets the view take focus in touch mode so the back key reaches onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Listener for Handling Back press
     *
     * @param v       : View
     * @param keyCode : Its the code for any key press
     * @param event   : Key event
     * @return true for back key events, consuming them; false for other keys.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed, including its ACTION_UP, so one press navigates once; other keys pass.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        onBackButtonPressed();
        return true;
    }

    /**
     * This is the implementation of back button interface, when back button is pressed from device
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            // A new ErStepOne reloads the saved date-time from preferences in its init.
            initializingFragment(new ErStepOne(), R.id.ob_container, null);
        } else
            MyLog.e("Get Activity", "Null Activity Ref");
    }
}
