/*
 * Lets the signed-in user change their password inside TaskboardActivity. onClick sends save to
 * validateInputFields, which checks both fields and the new password's length before setPassword
 * posts the old and new passwords through CPAPI. A 200 response stores the new password in
 * preferences and opens LoginActivity, while error responses open an alert dialog. Cancel, the
 * toolbar back button and the hardware back key all go to onBackButtonPressed, which shows
 * PatientListFragment. Two image checkboxes toggle whether each password field shows its text.
 */
package com.dorreRo.changePassword;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.login.LoginActivity;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;
import com.wzb.imagecheckbox.ImageCheckBox;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constant interfaces supply NET_ERROR codes and STRING_ERROR_FROM_CODE used unqualified
 * below. The listener interfaces make this fragment the handler for clicks, keys, dialog buttons
 * and checkbox changes.
 */
public class ChangePassword extends Fragment implements View.OnKeyListener, View.OnClickListener, StringConstant, IntegerConstants,
        NetConstants, BundleConstant, AlertDFragment.AlertListener, ImageCheckBox.OnCheckedChangeListener {

    /**
     * Read during validation and when building the request; the new password field is read again
     * after success to store it.
     */
    private EditText mNewPasswordET, mOldPasswordET;
    /**
     * Holds 1 for the length dialog and 0 for server error dialogs; onOkayClicked switches on it.
     */
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.change_password, container, false);
        // Panning keeps a focused field visible above the keyboard. The mode is set on the host
        // activity's window, so it stays in effect after this fragment is replaced unless changed
        // elsewhere.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        setUpToolbar();
        // The host is cast to TaskboardActivity, so this fragment can only run inside that
        // activity; the footer stays hidden while it is shown.
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(false);

        initViews(view);
        setBackButtonFlow(view);

    }

    private void setBackButtonFlow(View view) {

        // The root view only receives key events while it holds focus, so it is made focusable and
        // takes focus before the listener is set.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void setUpToolbar() {
        // The back button lives in the activity's toolbar, but its clicks come to this fragment's
        // onClick.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        TextView toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Change Password");

    }


    public void initViews(View view) {
        view.findViewById(R.id.cp_save_bt).setOnClickListener(this);
        view.findViewById(R.id.cp_cancel_bt).setOnClickListener(this);

        mOldPasswordET = view.findViewById(R.id.cp_old_password_et);
        mNewPasswordET = view.findViewById(R.id.cp_new_password_et);
        ImageCheckBox oldPasswordICB = view.findViewById(R.id.cp_old_password_visibility_icb);
        oldPasswordICB.setOnCheckedChangeListener(this);

        ImageCheckBox newPasswordICB = view.findViewById(R.id.cp_new_password_visibility_icb);
        newPasswordICB.setOnCheckedChangeListener(this);

    }


    /**
     * Called by either visibility checkbox; b true shows the matching field's text and false hides
     * it.
     */
    @Override
    public void chang(ImageCheckBox imageCheckBox, boolean b) {
        switch (imageCheckBox.getId()) {
            case R.id.cp_old_password_visibility_icb:
                setVisibility(mOldPasswordET, b);
                break;

            case R.id.cp_new_password_visibility_icb:
                setVisibility(mNewPasswordET, b);
                break;
        }

    }

    private void setVisibility(EditText editText, boolean isCheck) {
        if (isCheck)
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        else
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Changing the input type can move the cursor, so it is put back at the end of the text.
        editText.setSelection(editText.getText().length());
    }

    private void setPassword() {

        final ProgressDialog progressDialog = showProgressDialog("Saving Data..");

        CPAPI cpapi = ServiceGenerator.createService(CPAPI.class);

        // The email query flag is always true here, and the body is the CPRequest from
        // getCPRequest, turned into JSON by Utility.getJsonObject.
        Call<Void> call = cpapi.setChangePassword("application/json", UserAndPatientUtility.getToken(),
                true, Utility.getJsonObject(getCPRequest()));

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    // Only a 200 shows the toast and navigates; another success code such as 204
                    // just closes the progress dialog.
                    if (response.code() == 200) {
                        Utility.showToast("Password Changed successfully");

                        // The sign-in screen prefills the stored password, so it gets the new one.
                        SharedPreferenceUtility.setStringInPreferences("password", mNewPasswordET.getText().toString());
                        // LoginActivity is started on top; this code does not finish the current
                        // activity.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);

                    }
                } else {
                    // These codes get a fixed message. For other codes the server's JSON "message"
                    // is shown, or a general message if the body does not parse.
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                            || response.code() == NET_ERROR_500) {
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObject);
                    }
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);

            }
        });
    }

    /**
     * Both passwords are taken as typed, with no trimming, together with the email from
     * UserAndPatientUtility.
     */
    private CPRequest getCPRequest() {

        CPRequest cpRequest = new CPRequest();
        cpRequest.setEmail(UserAndPatientUtility.getUserEmailId());
        cpRequest.setCurrentPassword(mOldPasswordET.getText().toString());
        cpRequest.setNewPassword(mNewPasswordET.getText().toString());

        return cpRequest;
    }

    /**
     * Checks stop at the first failure: an empty old password, then an empty new password, then a
     * new password shorter than 8 characters. With old "abc" and new "pass12", both empty checks
     * pass, the length check fails at 6 characters and the dialog opens with identifier 1, so no
     * request is sent.
     */
    private void validateInputFields() {


        if (TextUtils.isEmpty(mOldPasswordET.getText())) {
            mOldPasswordET.setError("Field Cannot be Empty");

        } else if (TextUtils.isEmpty(mNewPasswordET.getText())) {
            mNewPasswordET.setError("Field Cannot be Empty");

        } else if (mNewPasswordET.getText().toString().length() < 8) {
            openingDialogueFragment(getString(R.string.password_length_error), "SINGLE", 1);

        } else {

            setPassword();
        }

    }

    /**
     * Falls back to STRING_ERROR_FROM_CODE when the object is null or has no "message" key, then
     * always opens the dialog with identifier 0.
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
        String errorMessage = STRING_ERROR_FROM_CODE;
        if (jsonObject != null) {
            try {
                errorMessage = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        openingDialogueFragment(errorMessage, "SINGLE", 0);
    }

    /**
     * The identifier is stored before the dialog opens so onOkayClicked can tell which alert was
     * confirmed.
     */
    private void openingDialogueFragment(String mAlertMessage, String mAlertType, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", mAlertMessage);
        bundle.putString("typeOfAlertKey", mAlertType);
        Utility.showDialogue(ChangePassword.this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
            case 0:
                break;
            case 1:
                break;

        }
    }

    @Override
    public void onCanceledClicked() {
    }

    private void initializingFragment(Fragment fr, int layoutContainer, Bundle bundle) {
        Utility.inflateFragment(fr, getActivity().getSupportFragmentManager(), layoutContainer, bundle);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cp_save_bt:
                validateInputFields();
                break;

            // Cancel and the toolbar back button share the hardware back path.
            case R.id.cp_cancel_bt:
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    /**
     * Returns true only for back events on the root view; other keys pass on to other handlers.
     * Only back on ACTION_DOWN navigates.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackButtonPressed();
                return true;
            } else {
                return false;
            }
        }
        // A back key release also returns true, so the release is consumed as well as the press
        // that navigated.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Replaces the taskboard container's content with a new PatientListFragment that gets no
     * arguments; without an activity it only logs.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            Fragment fragment = new PatientListFragment();
            initializingFragment(fragment, R.id.taskboard_frame_container, null);

        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

}
