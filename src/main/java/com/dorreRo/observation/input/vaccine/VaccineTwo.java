/*
 * Second step of the vaccine observation flow: a radio group picks one vaccine name, which is kept
 * in mVaccine and saved to shared preferences under "observationStepTwo" when the user continues.
 * init registers the click, key and checked-change listeners and marks step 2 on the parent
 * ObservationFragment. It also re-checks the button matching any saved name, so returning from
 * VaccineThree keeps the choice. The next button opens VaccineThree only once a vaccine is chosen;
 * otherwise an alert asks for one. Back goes to VaccineOne.
 */
package com.dorreRo.observation.input.vaccine;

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
 * As RadioGroup.OnCheckedChangeListener it tracks the selection; as AlertListener it receives the
 * alert's button callbacks.
 */
public class VaccineTwo
        extends Fragment
        implements View.OnKeyListener,
        View.OnClickListener,
        BundleConstant,
        SPConstant,
        StringConstant,
        AlertDFragment.AlertListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Display name of the chosen vaccine. It is null until a button is checked or a saved value is
     * restored, and while null the user cannot move on.
     */
    private String mVaccine;
    /**
     * Set whenever an alert opens; onOkayClicked has no cases, so no alert here leads to
     * navigation.
     */
    private int mAlertIdentifier;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View viewVaccine = inflater.inflate(R.layout.ob_vaccine_step_two_fragment, container, false);
        init(viewVaccine);
        return viewVaccine;
    }

    /**
     * The layout must already be inflated, and the parent ObservationFragment must sit in the task
     * board container for the step counter update.
     */
    private void init(View viewVaccine) {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        }

        setBackButtonFlow(viewVaccine);
        View buttonView = viewVaccine.findViewById(R.id.ob_vaccine_go_to_step_three_btn);
        buttonView.setOnClickListener(this);
        changeCounterBackground();
        RadioGroup mRadioGroup = viewVaccine.findViewById(R.id.ob_vaccine_rg);
        // The listener is attached before the restore below, so setChecked there also fires
        // onCheckedChanged, which assigns the same name the switch assigns.
        mRadioGroup.setOnCheckedChangeListener(this);
        RadioButton influenzaRB = viewVaccine.findViewById(R.id.ob_vaccine_influenza_rb);
        RadioButton shinglesRB = viewVaccine.findViewById(R.id.ob_vaccine_shingles_rb);
        RadioButton diphtheriaRB = viewVaccine.findViewById(R.id.ob_vaccine_diphtheria_rb);
        RadioButton tetanusRB = viewVaccine.findViewById(R.id.ob_vaccine_tetanus_rb);
        RadioButton pertussisRB = viewVaccine.findViewById(R.id.ob_vaccine_pertussis_rb);
        RadioButton pneumococcalRB = viewVaccine.findViewById(R.id.ob_vaccine_pneumococcal_rb);

        // Restore the vaccine chosen earlier in this flow
        if (SharedPreferenceUtility.getStringFromPreferences("observationStepTwo") != null) {
            // A saved value matching none of the six names leaves every button unchecked and
            // mVaccine null.
            switch (SharedPreferenceUtility.getStringFromPreferences("observationStepTwo")) {
                case "Influenza (flu)":
                    influenzaRB.setChecked(true);
                    mVaccine = "Influenza (flu)";
                    break;

                case "Shingles (Herpes Zoster)":
                    shinglesRB.setChecked(true);
                    mVaccine = "Shingles (Herpes Zoster)";
                    break;

                case "Diphtheria":
                    diphtheriaRB.setChecked(true);
                    mVaccine = "Diphtheria";
                    break;

                case "Tetanus":
                    tetanusRB.setChecked(true);
                    mVaccine = "Tetanus";
                    break;

                case "Pertussis (Whooping Cough)":
                    pertussisRB.setChecked(true);
                    mVaccine = "Pertussis (Whooping Cough)";
                    break;

                case "Pneumococcal disease (Pneumonia)":
                    pneumococcalRB.setChecked(true);
                    mVaccine = "Pneumococcal disease (Pneumonia)";
                    break;

            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ob_vaccine_go_to_step_three_btn:
                onNextScreen();
                break;

            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;

        }

    }


    /**
     * The stored name is what VaccineThree later sends as the vaccine in its request.
     */
    private void onNextScreen() {
        if (mVaccine != null) {
            SharedPreferenceUtility.setStringInPreferences("observationStepTwo", mVaccine);
            MyLog.d("array", "" + mVaccine);
            initializingFragment(new VaccineThree(), R.id.ob_container, null);
        } else {
            openingDialogueFragment("Please select the Vaccine.", "SINGLE", 0);
        }
    }

    /**
     * Highlights step 2 on the parent ObservationFragment held in the task board container.
     */
    private void changeCounterBackground() {
        ObservationFragment mObsFragment = (ObservationFragment)
                getFragmentManager().findFragmentById(R.id.taskboard_frame_container);
        mObsFragment.changeCounterBackGround(2);
    }

    private void openingDialogueFragment(String alertMessage, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", alertMessage);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int alertIdentifier) {
        this.mAlertIdentifier = alertIdentifier;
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
     * Needs an attached activity; onBackButtonPressed checks for one before calling.
     */
    private void initializingFragment(Fragment fragment, int container, Bundle bundle) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), container, bundle);
    }

    /**
     * Focus in touch mode lets the view receive key events, so the hardware back key reaches
     * onKey.
     */
    private void setBackButtonFlow(View vaccineView) {
        vaccineView.setFocusableInTouchMode(true);
        vaccineView.requestFocus();
        vaccineView.setOnKeyListener(this);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only back keys are consumed. Only the back key at ACTION_DOWN navigates, and it goes to
        // VaccineOne.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        onBackButtonPressed();
        return true;
    }

    public void onBackButtonPressed() {
        if (getActivity() != null) {
            initializingFragment(new VaccineOne(), R.id.ob_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    /**
     * Maps each button id to the exact strings init compares against; a name changed here must
     * also change there, or the restore stops matching.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        switch (checkedId) {
            case R.id.ob_vaccine_influenza_rb:
                mVaccine = "Influenza (flu)";
                break;

            case R.id.ob_vaccine_shingles_rb:
                mVaccine = "Shingles (Herpes Zoster)";
                break;

            case R.id.ob_vaccine_diphtheria_rb:
                mVaccine = "Diphtheria";
                break;

            case R.id.ob_vaccine_tetanus_rb:
                mVaccine = "Tetanus";
                break;

            case R.id.ob_vaccine_pertussis_rb:
                mVaccine = "Pertussis (Whooping Cough)";
                break;

            case R.id.ob_vaccine_pneumococcal_rb:
                mVaccine = "Pneumococcal disease (Pneumonia)";
                break;

        }
    }
}
