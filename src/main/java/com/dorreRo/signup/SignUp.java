/*
 * Collects the new account's email. onCreateView inflates the layout, and init wires the Next and
 * Cancel buttons, the activity's toolbar back button and the root view's key listener to this
 * fragment. A Next click runs validate, which trims the text and shows an inline error on the
 * field for an empty or malformed address. Otherwise it replaces the container's fragment with
 * CreateOrResetPassword, carrying the sign-up tag in its arguments. Every exit path goes through
 * goToLogin, which starts LoginActivity and finishes the host activity.
 */
package com.dorreRo.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.login.LoginActivity;
import com.dorreRo.utils.Utility;
import com.dorreRo.utils.ValidatorUtility;

/**
 * First sign-up screen: asks for the email address of the new account and, once it is valid,
 * moves on to CreateOrResetPassword in sign-up mode ("FRAGMENT" = "Sign Up", which is also the
 * key Utility.getBackFragment maps back to this screen). Cancel, the toolbar back button and the
 * device back key return to login.
 */
public class SignUp extends Fragment implements View.OnClickListener, View.OnKeyListener, BundleConstant, StringConstant {
    /**
     * Assigned in init and read by validate, so it is set only after onCreateView has run.
     */
    private EditText mEmailET;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sign_up, container, false);
        init(rootView);
        return rootView;
    }

    /**
     * setUpToolbar looks up views in the activity, so the host must already have set a content
     * view that contains toolbar_back_btn and toolbar_title_tv.
     */
    private void init(View rootView) {
        setUpToolbar();
        setBackButtonFlow(rootView);
        rootView.findViewById(R.id.su_next_bt).setOnClickListener(this);
        rootView.findViewById(R.id.su_cancel_bt).setOnClickListener(this);
        mEmailET = rootView.findViewById(R.id.su_email_et);
    }

    private void setBackButtonFlow(View view) {
        // A view gets key events only while it is focusable and focused. Without these two calls,
        // onKey would not receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void setUpToolbar() {
        // getActivity() is null once the fragment is detached; the toolbar is then left untouched.
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_btn).setOnClickListener(this);
            ((TextView) getActivity().findViewById(R.id.toolbar_title_tv)).setText(getString(R.string.sign_up));
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar back button lands here because setUpToolbar registered this fragment as its
        // listener, so it shares the Cancel branch.
        switch (v.getId()) {
            case R.id.su_next_bt:
                validate();
                break;
            case R.id.su_cancel_bt:
            case R.id.toolbar_back_btn:
                goToLogin();
                break;
        }
    }

    private void validate() {
        // Trimming lets an address typed with stray spaces pass, and makes a field of only spaces
        // count as empty.
        String email = mEmailET.getText().toString().trim();
        if (ValidatorUtility.isTextFieldEmpty(email)) {
            mEmailET.setError(getString(R.string.email_empty));
        } else if (!ValidatorUtility.isValidEmail(email)) {
            mEmailET.setError(getString(R.string.email_incorrect));
        } else {
            Bundle bundle = new Bundle();
            // The tag tells the next screen it is running for sign-up rather than password reset.
            bundle.putString(BUNDLE_FRAGMENT, STRING_FRAGMENT_SIGN_UP);
            Utility.inflateFragment(new CreateOrResetPassword(), getActivity().getSupportFragmentManager(),
                    R.id.sign_up_frame_container, bundle);
        }
    }

    private void goToLogin() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            // Finishing removes the sign-up activity, so back from login does not return here.
            getActivity().finish();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a back key-down navigates; only back key events on the root view are consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            goToLogin();
        }
        // Returning true for the key-up as well stops the back release from reaching the activity,
        // where it would trigger a second back action.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
