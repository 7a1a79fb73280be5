/*
 * Third step of the photo observation: init restores any saved description into the text field,
 * marks step 3 in the ObservationFragment counter and routes both the toolbar back button and the
 * hardware back key to onBackButtonPressed. The next button saves non-empty text and swaps in
 * PhotoStepFour, or shows a single alert. The mic button starts a speech recognizer whose result
 * comes back through onActivityResult to voiceValidation, which fills the field. An
 * ObservationFragment must already sit in taskboard_frame_container, and the activity must hold
 * ob_container and the toolbar back button.
 */
package com.dorreRo.observation.input.photo;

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
 * Third step of the photo observation flow: a description of the photo, typed or dictated. The
 * text is saved under "observationStepThree" before PhotoStepFour opens. Back returns to
 * PhotoStepTwo.
 */
public class PhotoStepThree extends Fragment implements View.OnKeyListener, View.OnClickListener, BundleConstant, SPConstant, StringConstant, AlertDFragment.AlertListener {

    /**
     * onActivityResult matches on this code.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Set in init. onNextScreen and voiceValidation read it only after the view exists.
     */
    private EditText mPhotoET;
    /**
     * Stored before each alert is shown, so onOkayClicked can tell which alert was answered. The
     * only alert here passes 0.
     */
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ob_photo_step_three_fragment, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        // A view has one click listener, so each step replaces the toolbar back handler with its
        // own while it is shown.
        if (getActivity() != null)
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(view);
        view.findViewById(R.id.ob_photo_go_to_step_four_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_photo_step_three_mic_fab).setOnClickListener(this);
        changeCounterBackground();
        mPhotoET = view.findViewById(R.id.ob_photo_step_three_et);
        // When no description has been saved, the lookup returns null and the field keeps its
        // layout text; a saved one from an earlier forward move is shown again.
        if (SharedPreferenceUtility.getStringFromPreferences("observationStepThree") != null) {
            mPhotoET.setText(SharedPreferenceUtility.getStringFromPreferences("observationStepThree"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ob_photo_go_to_step_four_btn:
                onNextScreen();
                break;
            case R.id.ob_photo_step_three_mic_fab:
                promptSpeechInput();
                break;
        }
    }

    private void onNextScreen() {
        // Only the exact empty string blocks the move; a description of " " passes and is saved as
        // it is.
        if (!mPhotoET.getText().toString().equals("")) {
            // The text is persisted only when moving forward.
            SharedPreferenceUtility.setStringInPreferences("observationStepThree", mPhotoET.getText().toString());
            initializingFragment(new PhotoStepFour(), R.id.ob_container, null);
        } else {
            // onOkayClicked has no case for identifier 0, so pressing OK runs nothing in this
            // fragment.
            openingDialogueFragment("Please enter a description of the photo to proceed.", "SINGLE", 0);
        }
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
        // 50000L is 50 seconds; the value is passed as a long.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000L);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Describe the photo.");
        try {
            // Started from the fragment, so the result returns to this fragment's onActivityResult
            // with code 100.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Utility.showToast("Sorry! Your device doesn't support voice input");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or a missing Intent leaves the field unchanged.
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
     * The first candidate replaces the whole field.
     */
    private void voiceValidation(ArrayList<String> result) {
        if (result != null && !result.isEmpty() && result.get(0) != null) {
            mPhotoET.setText(result.get(0));
        } else {
            Utility.showToast("Unable to catch comments!");
        }
    }

    /**
     * The fragment in taskboard_frame_container must be an ObservationFragment. The 3 marks this
     * step in the step counter.
     */
    private void changeCounterBackground() {
        ((ObservationFragment) getFragmentManager().findFragmentById(R.id.taskboard_frame_container)).changeCounterBackGround(3);
    }

    private void openingDialogueFragment(String message, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int alertIdentifier) {
        this.mAlertIdentifier = alertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
        }
    }

    @Override
    public void onCanceledClicked() {
    }

    private void initializingFragment(Fragment fragment, int containerView, Bundle bundle) {
        // Uses the activity's fragment manager, so getActivity() must not be null;
        // onBackButtonPressed checks this, but onNextScreen does not.
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), containerView, bundle);
    }

    private void setBackButtonFlow(View view) {
        // The root view must be focusable and focused, or it won't receive the hardware back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key events are consumed, so one back press navigates once; other keys are not.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                return true;
        }
        return false;
    }

    public void onBackButtonPressed() {
        if (getActivity() != null) {
            // Text typed since the last forward move is not saved on the way back, but a
            // description saved earlier stays in preferences.
            initializingFragment(new PhotoStepTwo(), R.id.ob_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
