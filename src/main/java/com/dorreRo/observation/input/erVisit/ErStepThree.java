package com.dorreRo.observation.input.erVisit;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.observation.input.ObservationFragment;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.Utility;

/**
 * Third step of the ER visit. The user picks "Released" or "Admitted", which is saved under
 * "observationStepThree" before ErStepFour opens. Back returns to ErStepTwo.
 */
public class ErStepThree extends Fragment implements View.OnKeyListener, View.OnClickListener, BundleConstant, SPConstant, StringConstant, AlertDFragment.AlertListener, RadioGroup.OnCheckedChangeListener {
    private int mAlertIdentifier;
    private String mErStatus;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ob_er_step_three_fragment, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(view);
        view.findViewById(R.id.ob_er_go_to_step_four_btn).setOnClickListener(this);
        changeCounterBackground();
        ((RadioGroup) view.findViewById(R.id.ob_er_rg)).setOnCheckedChangeListener(this);
        RadioButton released = view.findViewById(R.id.ob_er_released_rb);
        RadioButton admitted = view.findViewById(R.id.ob_er_admitted_rb);
        // Only the exact strings "Released" and "Admitted" restore a choice. Any other stored
        // value leaves both buttons unchecked and mErStatus null, so Next stays blocked until one
        // is picked.
        if (SharedPreferenceUtility.getStringFromPreferences("observationStepThree") != null) {
            if ("Released".equals(SharedPreferenceUtility.getStringFromPreferences("observationStepThree"))) {
                // The group listener is already registered, so setChecked here also runs
                // onCheckedChanged. That sets the same value as the next line.
                released.setChecked(true);
                mErStatus = "Released";
            } else if ("Admitted".equals(SharedPreferenceUtility.getStringFromPreferences("observationStepThree"))) {
                admitted.setChecked(true);
                mErStatus = "Admitted";
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ob_er_go_to_step_four_btn:
                onNextScreen();
                break;
        }
    }

    private void onNextScreen() {
        // mErStatus is null until a button is checked here or restored from preferences.
        if (mErStatus != null) {
            // The status is persisted only when moving forward. Going back discards a choice made
            // on this screen.
            SharedPreferenceUtility.setStringInPreferences("observationStepThree", mErStatus);
            initializingFragment(new ErStepFour(), R.id.ob_container, null);
        } else
            openingDialogueFragment("Please select the status.", "SINGLE", 0);
    }

    private void changeCounterBackground() {
        ObservationFragment observationFragment = (ObservationFragment) getFragmentManager().findFragmentById(R.id.taskboard_frame_container);
        // 3 marks this as step three in the ObservationFragment counter. The cast throws if that
        // container holds another fragment.
        observationFragment.changeCounterBackGround(3);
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
        Utility.inflateFragment(newFragment, getActivity().getSupportFragmentManager(), containerId, bundle);
    }

    /**
     * Setting up the handle back button interface.
     *
     * @param view is parent view.
     */
    private void setBackButtonFlow(View view) {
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
        // Returns true for back events, so the back key's ACTION_UP is consumed too and cannot
        // trigger a second navigation.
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
            initializingFragment(new ErStepTwo(), R.id.ob_container, null);
        } else
            MyLog.e("Get Activity", "Null Activity Ref");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any other id leaves the previous status in place, including -1 when the group is
        // cleared.
        if (checkedId == R.id.ob_er_released_rb) {
            mErStatus = "Released";
            MyLog.d("status: ", mErStatus);
        } else if (checkedId == R.id.ob_er_admitted_rb) {
            mErStatus = "Admitted";
            MyLog.d("status: ", mErStatus);
        }
    }
}
