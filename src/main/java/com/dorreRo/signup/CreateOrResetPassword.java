/*
 * A password screen with save, cancel and show-password buttons, used by both the forgot-password
 * flow and the sign-up flow. onCreateView reads the "FRAGMENT" argument into mFragmentName before
 * init runs, and that value then sets the toolbar title, where Save goes and where Back returns.
 * In forgot mode, Save starts LoginActivity and finishes the host. In any other mode, Save puts
 * SignUpConfirmation into the sign-up container. Back can come from the toolbar, the cancel button
 * or the hardware key on the focused root view, and each route ends in onBackButtonPressed.
 */
package com.dorreRo.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class CreateOrResetPassword extends Fragment implements View.OnClickListener, View.OnKeyListener, IntegerConstants, SPConstant,
        UnitConstant, BundleConstant, StringConstant, NetConstants, AlertDFragment.AlertListener {
    /**
     * mFragmentName stays null when there are no arguments, and null is treated like any
     * non-forgot value, which gives the sign-up title and the SignUpConfirmation save path.
     */
    private String mPassword, mFragmentName;
    private EditText mPasswordET;
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.password_create_forgot, container, false);
        // This must run before init, because setUpToolbar and onClick compare mFragmentName
        // against "Forgot Password".
        getBundleData();
        init(rootView);
        return rootView;
    }

    private void getBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mFragmentName = mBundle.getString("FRAGMENT");
        }
    }

    public void init(View rootView) {
        setUpToolbar();
        setBackButtonFlow(rootView);
        rootView.findViewById(R.id.cf_save_bt).setOnClickListener(this);
        rootView.findViewById(R.id.cf_cancel_bt).setOnClickListener(this);
        rootView.findViewById(R.id.cf_show_password_btn).setOnClickListener(this);
        initEditText(rootView);
    }

    private void setBackButtonFlow(View view) {
        // The root view has to be focusable in touch mode and hold focus, or hardware key events
        // such as back never reach onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void setUpToolbar() {
        if (getActivity() != null) {
            // The toolbar belongs to the host activity, so this replaces whatever click listener
            // an earlier screen put on the shared back button.
            getActivity().findViewById(R.id.toolbar_back_btn).setOnClickListener(this);
            if ("Forgot Password".equals(mFragmentName)) {
                ((TextView) getActivity().findViewById(R.id.toolbar_title_tv)).setText(getString(R.string.forgot_password));
            } else {
                ((TextView) getActivity().findViewById(R.id.toolbar_title_tv)).setText(getString(R.string.sign_up));
            }
        }
    }

    private void initEditText(View rootView) {
        mPasswordET = rootView.findViewById(R.id.cf_password_et);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_btn:
            case R.id.cf_cancel_bt:
                onBackButtonPressed();
                break;
            case R.id.cf_save_bt:
                if ("Forgot Password".equals(mFragmentName)) {
                    // Finishing the host after starting LoginActivity means back from the login
                    // screen does not return to this flow.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    Bundle mBundle = new Bundle();
                    // SignUpConfirmation gets this screen's name under the same "FRAGMENT" key
                    // that this screen reads its own mode from.
                    mBundle.putString("FRAGMENT", "CreateOrReset Password");
                    initializingFragment(new SignUpConfirmation(), R.id.sign_up_frame_container, mBundle);
                }
                break;
            case R.id.cf_show_password_btn:
                // Show the password as plain text
                mPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
        }
    }

    public void onBackButtonPressed() {
        if (getActivity() != null) {
            // Utility.getBackFragment picks the target screen from mFragmentName, and that screen
            // is shown with no arguments.
            Fragment mFragment = Utility.getBackFragment(mFragmentName);
            initializingFragment(mFragment, R.id.sign_up_frame_container, null);
        } else
            MyLog.e("Get Activity", "Null Activity Ref");
    }

    private void initializingFragment(Fragment mFragment, int containerId, Bundle bundle) {
        // The host activity's fragment manager is used, so the new screen replaces this one in the
        // activity's container rather than nesting inside it.
        Utility.inflateFragment(mFragment, getActivity().getSupportFragmentManager(),
                containerId, bundle);
    }

    private void openingDialogueFragment(String mMessage, String mType, int mIdentifier) {
        // The identifier is stored before the dialog is shown so that onOkayClicked can tell which
        // dialog is being answered.
        setmAlertIdentifier(mIdentifier);
        Bundle mBundle = new Bundle();
        mBundle.putString("AlertMessageKey", mMessage);
        mBundle.putString("typeOfAlertKey", mType);
        Utility.showDialogue(this, getFragmentManager(), mBundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    private void convertingJsonObjectToString(JSONObject mObj) {
        // The message stays null when mObj is null or has no "message" key, because getString
        // throws JSONException for a missing key.
        String mMessage = null;
        if (mObj != null) {
            try {
                mMessage = mObj.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(mMessage, "SINGLE", 0);
    }

    private void validate() {

    }

    @Override
    public void onOkayClicked() {
        if (mAlertIdentifier != 0) {

        }
    }

    @Override
    public void onCanceledClicked() {

    }

    private ProgressDialog showProgressDialog(String mMessage) {
        // The dialog is returned so that the caller can later pass the same instance to
        // closeProgressDialog.
        return ProgressBarUtility.progressBarShow(getActivity(), mMessage);
    }

    private void closeProgressDialog(ProgressDialog mLoader) {
        ProgressBarUtility.progressBarStop(mLoader);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every back key event that reaches the root view is consumed, both down and up; other
        // keys are not. Only a back key-down triggers navigation.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // After navigating, control falls into default and breaks, so the return value
                    // below is still computed.
                    onBackButtonPressed();

                default:
                    break;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        } else
            return keyCode == KeyEvent.KEYCODE_BACK;
    }


}
