package com.dorreRo.signup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.Utility;

/**
 * Hosts the sign-up and forgot-password screens in sign_up_frame_container, under a toolbar
 * (toolbar_back_btn, toolbar_title_tv) whose back button and title each screen sets up itself.
 * LoginActivity starts it with the "FRAGMENT" extra "Sign Up" or "Forgot Password"; any other
 * value, or none, opens the sign-up screen.
 */
public class SignUpActivity extends AppCompatActivity implements BundleConstant, StringConstant {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // After a recreation the fragment manager restores the screen that was showing.
        if (savedInstanceState == null) {
            initFragment(getFragmentName());
        }
    }

    private String getFragmentName() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            return extra.getString(BUNDLE_FRAGMENT);
        }
        return null;
    }

    private void initFragment(String fragmentName) {
        Fragment fragment;
        if (STRING_FRAGMENT_FORGOT_PASSWORD.equals(fragmentName)) {
            fragment = new ForgotPasswordEmail();
        } else {
            fragment = new SignUp();
        }
        Utility.inflateFragment(fragment, getSupportFragmentManager(), R.id.sign_up_frame_container, null);
    }
}
