package com.dorreRo.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.constants.UnitConstant;
import com.dorreRo.login.LoginActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class defines the functionality of signup confirmation screen.
 */


public class SignUpConfirmation extends Fragment implements View.OnClickListener, View.OnKeyListener, IntegerConstants, SPConstant, UnitConstant, BundleConstant, StringConstant, NetConstants, AlertDFragment.AlertListener, CompoundButton.OnCheckedChangeListener {

    /*
     * @variable mFragmentName : Fragment name passed in the arguments
     * @variable mChecked : True if switch is on otherwise false
     * @variable mAlertIdentifier : Alert identifier that is to be shown
     */

    private String mFragmentName;
    private boolean mChecked;
    private int mAlertIdentifier;


    /*
     * Inflates the sign up confirmation layout and initializes it.
     */

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read on every view creation, so mFragmentName follows whatever bundle
        // the fragment was created with.
        View view = inflater.inflate(R.layout.sign_up_confirmation, container, false);
        getBundleData();
        init(view);
        return view;
    }

    /*
     * this method gets called when we have to get bundle data from the previous screen.
     */

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mFragmentName stays null when there are no arguments or no "FRAGMENT" key.
            mFragmentName = bundle.getString("FRAGMENT");
        }
    }

    /*
     * this method gets called when we have to initialize fields
     * @param view : View in which we have to find ids and set listeners
     */

    public void init(View view) {
        setUpToolbar();
        setBackButtonFlow(view);
        view.findViewById(R.id.sc_save_bt).setOnClickListener(this);
        view.findViewById(R.id.sc_cancel_bt).setOnClickListener(this);
        Switch switchToggle = view.findViewById(R.id.sc_confirm_switch);
        switchToggle.setOnCheckedChangeListener(this);

    }

    /*
     * this method gets called when we have to capture back button of device.
     * @param view : view on which we have to listen the back key event
     */

    private void setBackButtonFlow(View view) {
        // The root view has to be focusable in touch mode and hold focus, or the device back key
        // never reaches onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

    }

    /*
     * this method gets called when we have to set up toolbar.
     */
    private void setUpToolbar() {

        // The toolbar views belong to the hosting activity, so they are skipped while the fragment
        // is detached.
        if (getActivity() != null) {
            View view1 = getActivity().findViewById(R.id.toolbar_back_btn);
            view1.setOnClickListener(this);
            ((TextView) getActivity().findViewById(R.id.toolbar_title_tv)).setText(getString(R.string.sign_up));
        }

    }


    /*
     * this method gets called when we have to capture action of button.
     * @param v : Clickable ui of the app.
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sc_save_bt:
                // Save opens the login screen and finishes the host activity, so back from login
                // cannot return to sign-up.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;

            // Cancel, the toolbar back button and the device back key all take the same path.
            case R.id.sc_cancel_bt:
                onBackButtonPressed();
                break;

            case R.id.toolbar_back_btn:
                onBackButtonPressed();
                break;
        }
    }

    /*
     * this method gets called when we have to go on back fragment.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            // The same "FRAGMENT" key this screen reads from its own arguments.
            bundle.putString("FRAGMENT", "CreateOrReset Password");
            // A new CreateOrResetPassword instance is built on every back press.
            initializingFragment(new CreateOrResetPassword(), R.id.sign_up_frame_container, bundle);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    /*
     * this method gets called when we have to open fragment.
     * @param fragmentToOpen : Fragment to be open.
     * @param containerId : Id of the container in which we have to add the fragment
     */

    private void initializingFragment(Fragment fragmentToOpen, @IdRes int containerId, Bundle bundle) {
        Utility.inflateFragment(fragmentToOpen, getActivity().getSupportFragmentManager(), containerId, bundle);

    }


    private void openingDialogueFragment(String message, String alertType, int identifier) {
        // The identifier is stored before the dialog opens, so onOkayClicked can tell which alert
        // was confirmed.
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertType);
        // This fragment is passed as the AlertListener that receives the okay and cancel
        // callbacks.
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }


    private void setmAlertIdentifier(int identifier) {
        this.mAlertIdentifier = identifier;
    }


    private void convertingJsonObjectToString(JSONObject data) {
        String message = null;
        if (data != null) {
            try {
                message = data.getString("message");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(message, "SINGLE", 0);

    }

    /*
     * this method gets called when we have to capture action of dialogue okay button.
     */

    @Override
    public void onOkayClicked() {
        if (mAlertIdentifier != 0) {

        }

    }


    /*
     * this method gets called when we have to capture action of dialogue cancel button.
     */

    @Override
    public void onCanceledClicked() {

    }

    /*
     * this method gets called when we have to  show progress dialog.
     * @param message : Message that have to show in progress bar
     */

    private ProgressDialog showProgressDialog(String message) {
        // The returned dialog must be handed to closeProgressDialog to dismiss it.
        return ProgressBarUtility.progressBarShow(getActivity(), message);
    }

    /*
     * this method gets called when we have to stop progress dialog.
     * @param progressDialog : progressbar state that have to update
     */


    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }


    private void validate() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /*
     * this method gets called when we have to capture action of action on key event.
     */

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Every back key event is consumed; other keys are not. Only a back ACTION_DOWN acts, so
        // the matching ACTION_UP cannot trigger a second navigation. The activity's default back
        // handling never runs while this view has focus.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            onBackButtonPressed();
        }
        return true;
    }
}
