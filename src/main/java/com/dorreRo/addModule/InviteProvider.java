package com.dorreRo.addModule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.addModule.addProvider.SelectPatient;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that asks for a provider's email and, once it is valid, opens SelectPatient with it.
 * Cancel, the toolbar back button and the device back key all return to PatientListFragment.
 */
public class InviteProvider extends Fragment implements View.OnKeyListener, View.OnClickListener, StringConstant, IntegerConstants, NetConstants, BundleConstant, AlertDFragment.AlertListener {

    // ET Reference
    private EditText mEmailET;

    // Variables
    private String mEmail;

    /*******************************************************************************************************************************************
     * Local Variables
     * <p>
     * <p>
     * a) There is local variable mAlertIdentifier which is used for knowing which alert was shown.
     ******************************************************************************************************************************************/
    private int mAlertIdentifier;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_provider, container, false);
        // Panning the window so the keyboard does not hide the input field
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init(view);
        return view;
    }

    private void init(View view) {
        setUpToolbar();
        if (getActivity() != null) {
            ((TaskboardActivity) getActivity()).showFooter(false);
        }
        initViews(view);
        setBackButtonFlow(view);
    }

    //************************************************************** HANDLING BACK BUTTON PRESSED ON DEVICE CODE ************************************************************

    // * SETTING UP THE BACK BUTTON FLOW ( means when a user presses back button then what will happen  * //
    private void setBackButtonFlow(View view) {
        // The root view has to be focusable in touch mode and hold focus, or onKey below never
        // receives the device back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    // * HANDLING BACK BUTTON PRESSED  * //
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Every back key event is consumed, including the ACTION_UP. That keeps the activity's
        // own back handling from also running, so a single press causes only the one fragment
        // replacement below. Other keys keep their default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Consuming back events other than ACTION_DOWN
            return keyCode == KeyEvent.KEYCODE_BACK;
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back are not consumed
            return false;
        } else {
            // Navigation runs on ACTION_DOWN only, so one back press navigates exactly once.
            onBackButtonPressed();
            return true;
        }
    }

    public void onBackButtonPressed() {

        // initializingFragment goes through getActivity(), which is null once the fragment is
        // detached. The replacement is skipped in that case and only logged.
        if (getActivity() != null) {
            // Moving back to the patient list
            initializingFragment(new PatientListFragment(), R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    //************************************************************** HANDLING BACK BUTTON PRESSED ON DEVICE CODE ************************************************************

    private void setUpToolbar() {
        // Setting up the Back Button
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        // Setting up the Title
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText(getString(R.string.invite_provider));
    }


    public void initViews(View view) {
        // Button Initializations
        view.findViewById(R.id.ip_cancel_bt).setOnClickListener(this);
        view.findViewById(R.id.ip_save_bt).setOnClickListener(this);

        // ET Initializations
        mEmailET = view.findViewById(R.id.ip_email_et);
    }

    private void validateInputFields() {

        // Initializations
        mEmail = mEmailET.getText().toString();

        // matches() checks the whole string against the pattern and nothing is trimmed, so leading
        // or trailing spaces fail validation. An empty field fails before the pattern is tried.
        if (!TextUtils.isEmpty(mEmail) && Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
            // Passing the email on to patient selection
            Bundle bundle = new Bundle();
            // These key names are the same ones AddProvider uses when it opens SelectPatient. No
            // "providerID" is put here.
            bundle.putString("email", mEmail);
            bundle.putString("FRAGMENT", "Invite Provider");
            initializingFragment(new SelectPatient(), R.id.taskboard_frame_container, bundle);

        } else {

            // On invalid input the error is shown on the field and the user stays on this screen.
            mEmailET.setError(getString(R.string.incorrect));

        }
    }

    /*******************************************************************************************************************************************************************************************
     * Common Utility Function
     *******************************************************************************************************************************************************************************************/

    /**
     * This method is used for converting Json Object to String
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {

        //Local Variables
        String message = null;
        //If jsonObject is not null then get the jsonObject.getString("message") else pass the null string
        if (jsonObject != null) {
            // If "message" is missing or not readable, message stays null and the dialog is still
            // shown, with a null text.
            try {
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Identifier 0 is the only value any caller passes.
        openingDialogueFragment(message, "SINGLE", 0);
    }

    /********************************************* START OF SHOWING DIALOGUE BOX *********************************************/

    /**
     * This method is opening dialog box and Initialing Bundle with Alert Message Key and Type Of Alert Key.
     */
    private void openingDialogueFragment(String message, String alertType, int identifier) {
        //Setting Alert Identifier
        setmAlertIdentifier(identifier);

        //Initialing the bundle
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertType);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    /**
     * Setting the Alert Identifier. Any activity or fragment which will use Alert Fragment will set its own identifier. So,
     * identifier has to be local in each fragment and will have same name.
     */
    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier = identifier;
    }

    /********************************************* END OF SHOWING DIALOGUE BOX *****************************************************/

    /**
     * This method will give the response on Okay button clicked of Alert fragment.
     */
    @Override
    public void onOkayClicked() {
        // Getting Alert Identifier for setting which action to perform
        switch (mAlertIdentifier) {

        }
    }

    @Override
    public void onCanceledClicked() {

    }


    /**
     * This method is used to initialize fragment
     */
    private void initializingFragment(Fragment fragment, int id, Bundle bundle) {
        // Replaces the content through the activity's support fragment manager and needs an
        // attached activity.
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), id, bundle);
    }

    @Override
    public void onClick(View v) {
        // Cancel and the toolbar back button take the same path as the device back key.
        switch (v.getId()) {
            case R.id.ip_save_bt:
                validateInputFields();
                break;
            case R.id.ip_cancel_bt:
                onBackButtonPressed();
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    /* * ***********************************************************
    * METHOD : Showing Progress Dialogue
    * * ************************************************************/
    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    /* * ***********************************************************
    * METHOD : Closing Progress Dialogue
    * * ************************************************************/
    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }
}
