/*
 * A forgot-password screen that sends the entered email to the server and reports the outcome in a
 * dialog. Send calls validate, which puts a field error on empty input and otherwise calls
 * postForgotPassword. postForgotPassword shows a progress dialog and enqueues a Retrofit call that
 * carries the stored user token. The response callback picks a message and an identifier, and
 * openingDialogueFragment stores that identifier in mAlertIdentifier, where onOkayClicked later
 * reads it. Cancel, the toolbar back button and the hardware back key all start LoginActivity and
 * finish the host.
 */
package com.dorreRo.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.constants.UnitConstant;
import com.dorreRo.login.LoginActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for an email and posts a forgot-password request. The Resend button appears only after the
 * success dialog is dismissed with OK, and it leads to CreateOrResetPassword in forgot mode.
 */
public class ForgotPasswordEmail extends Fragment implements View.OnClickListener, View.OnKeyListener, IntegerConstants,
        SPConstant, UnitConstant, BundleConstant, StringConstant, NetConstants, AlertDFragment.AlertListener {
    /**
     * The button is hidden in init and shown only from onOkayClicked.
     */
    private Button mResendBTN;
    private EditText mEmailET;
    /**
     * postForgotPassword sends this field rather than reading the EditText, so validate must set
     * it first.
     */
    private String mEmail;
    /**
     * This records which dialog is open: 0 for the success message and 1 for every error message.
     */
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.forgot_password_email, container, false);
        getBundleData();
        init(rootView);
        return rootView;
    }

    private void getBundleData() {
        getArguments();
    }

    public void init(View rootView) {
        setUpToolbar();
        setBackButtonFlow(rootView);
        rootView.findViewById(R.id.fp_send_bt).setOnClickListener(this);
        rootView.findViewById(R.id.fp_cancel_bt).setOnClickListener(this);
        mResendBTN = rootView.findViewById(R.id.fp_resend_bt);
        mResendBTN.setOnClickListener(this);
        // GONE, rather than INVISIBLE, means the button takes no layout space until it is
        // revealed.
        mResendBTN.setVisibility(View.GONE);
        initEditText(rootView);
    }

    private void setBackButtonFlow(View view) {
        // The root view has to be focusable in touch mode and hold focus, or the hardware back key
        // never reaches onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void setUpToolbar() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_btn).setOnClickListener(this);
            ((TextView) getActivity().findViewById(R.id.toolbar_title_tv)).setText(getString(R.string.forgot_password));
        }
    }

    private void initEditText(View rootView) {
        mEmailET = rootView.findViewById(R.id.fp_email_et);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fp_send_bt:
                validate();
                break;
            case R.id.fp_cancel_bt:
            case R.id.toolbar_back_btn:
                // Cancel and back leave the whole flow for LoginActivity instead of returning to
                // an earlier fragment.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;
            case R.id.fp_resend_bt:
                Bundle mBundle = new Bundle();
                // "Forgot Password" is the exact string CreateOrResetPassword compares against to
                // enter forgot mode, so changing it on only one side silently switches that screen
                // into sign-up mode.
                mBundle.putString("FRAGMENT", "Forgot Password");
                initializingFragment(new CreateOrResetPassword(), R.id.sign_up_frame_container, mBundle);
                break;
        }
    }

    private void validate() {
        mEmail = mEmailET.getText().toString();
        // TextUtils.isEmpty is true only for zero-length text, so input of " " passes this check
        // and is sent as is.
        if (TextUtils.isEmpty(mEmail)) {
            mEmailET.setError("Cannot be empty");
            return;
        } else
            postForgotPassword();
    }

    private void postForgotPassword() {
        // The loader is created before the call and captured by both callbacks, and each callback
        // closes it.
        ProgressDialog mLoader = showProgressDialog("Please Wait");
        // The call's result type is Void, so the outcome is judged from the HTTP status alone,
        // except when the error body is parsed for a message.
        Call<Void> mCall = ServiceGenerator.createService(APIList.class).postForgotPassword("application/json", UserAndPatientUtility.getToken(), mEmail);
        // enqueue returns at once, and Retrofit on Android delivers onResponse and onFailure on
        // the main thread, which is why they can open dialogs directly.
        mCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any successful status shows the success text. 403, 404 and 500 show a generic message. Any other
                // status shows the server's "message" field from the error body.
                if (response.isSuccessful()) {
                    // Identifier 0 is what makes OK on this dialog reveal the Resend button.
                    openingDialogueFragment("Mail has been sent to you email id. Please follow the steps to reset your password.", "SINGLE", 0);
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
                        response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 1);
                } else {
                    JSONObject mObj = null;
                    try {
                        // If the error body is not valid JSON or cannot be read, mObj stays null
                        // and the dialog opens with the generic message.
                        mObj = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    // For example, an error body of {"message":"No such user"} shows "No such
                    // user", while a body of plain text leaves mObj null and shows
                    // STRING_ERROR_FROM_CODE.
                    convertingJsonObjectToString(mObj);
                }
                // The loader is closed only after the result dialog has been requested, on every
                // status branch.
                closeProgressDialog(mLoader);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A failure means no HTTP response arrived, so no dialog is opened here,
                // mAlertIdentifier keeps its last value, and ServerErrorHandling receives the
                // throwable.
                closeProgressDialog(mLoader);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    private void initializingFragment(Fragment mFragment, int containerId, Bundle bundle) {
        Utility.inflateFragment(mFragment, getActivity().getSupportFragmentManager(),
                containerId, bundle);
    }

    private void openingDialogueFragment(String mMessage, String mType, int mIdentifier) {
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
        // Starting from the default text means a missing "message" key, which makes getString
        // throw, still produces a message, as in {"error":"x"} showing STRING_ERROR_FROM_CODE.
        String mMessage = STRING_ERROR_FROM_CODE;
        if (mObj != null) {
            try {
                mMessage = mObj.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(mMessage, "SINGLE", 1);
    }

    @Override
    public void onOkayClicked() {
        // Only the success message is opened with identifier 0; the error messages use 1.
        if (mAlertIdentifier == 0) {
            // Resend stays visible until the view is recreated, when init hides it again.
            mResendBTN.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCanceledClicked() {

    }

    private ProgressDialog showProgressDialog(String mMessage) {
        // The dialog is returned so that the network callbacks can close this same instance.
        return ProgressBarUtility.progressBarShow(getActivity(), mMessage);
    }

    private void closeProgressDialog(ProgressDialog mLoader) {
        ProgressBarUtility.progressBarStop(mLoader);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // A back key-down exits to LoginActivity exactly like Cancel, then falls into
                    // default and breaks.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                default:
                    break;
            }
            // Only back key events on the root view are consumed; only a back key-down navigates.
            return keyCode == KeyEvent.KEYCODE_BACK;
        } else
            return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
