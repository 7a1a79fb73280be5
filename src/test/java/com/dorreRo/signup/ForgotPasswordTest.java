/*
 * Checks the forgot-password steps that SignUpActivity shows as fragments. openForgotPassword
 * follows the sign-in screen's link and asserts that the email fragment is shown, and each test
 * then types into it and clicks its buttons. One test takes a known email through the server's
 * confirmation alert, then Resend and both Cancels, back to LoginActivity. The other covers the
 * local empty-field error and the server's message for an unregistered address.
 */
package com.dorreRo.signup;

import static com.dorreRo.AppDriver.alertButton;
import static com.dorreRo.AppDriver.alertMessage;
import static com.dorreRo.AppDriver.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password, from the sign-in screen's link: the mail request, Resend and Cancel. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void aKnownEmailIsConfirmedThenResendAndCancelLeadBackToSignIn() {
        SignUpActivity screen = openForgotPassword();
        assertEquals(screen.getString(R.string.forgot_password), AppDriver.text(screen, R.id.toolbar_title_tv));
        AppDriver.type(screen, R.id.fp_email_et, AppDriver.CAREGIVER_EMAIL);
        AppDriver.click(screen, R.id.fp_send_bt);
        AppDriver.waitUntil(() -> alertMessage(screen) != null);
        assertEquals("Mail has been sent to you email id. Please follow the steps to reset your password.",
                alertMessage(screen));
        // Resend stays GONE until the confirmation alert is acknowledged with its positive button.
        assertEquals(View.GONE, screen.findViewById(R.id.fp_resend_bt).getVisibility());
        alertButton(screen, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fp_resend_bt).getVisibility());

        // Resend opens the password fragment, still titled Forgot password, and that fragment's
        // cancel returns to the email fragment.
        AppDriver.click(screen, R.id.fp_resend_bt);
        assertTrue(shown(screen) instanceof CreateOrResetPassword);
        assertEquals(screen.getString(R.string.forgot_password), AppDriver.text(screen, R.id.toolbar_title_tv));
        AppDriver.click(screen, R.id.cf_cancel_bt);
        assertTrue(shown(screen) instanceof ForgotPasswordEmail);
        AppDriver.click(screen, R.id.fp_cancel_bt);
        // Cancel on the email fragment starts LoginActivity and finishes this activity.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyEmailIsRefusedAndAnUnknownOneGetsTheServersMessage() {
        SignUpActivity screen = openForgotPassword();
        AppDriver.click(screen, R.id.fp_send_bt);
        // An empty field is caught on the screen itself: the error is set on the field, and after
        // settle no alert is shown.
        assertEquals("Cannot be empty", String.valueOf(((EditText) screen.findViewById(R.id.fp_email_et)).getError()));
        AppDriver.settle();
        assertNull(alertMessage(screen));

        AppDriver.type(screen, R.id.fp_email_et, "nobody@example.com");
        AppDriver.click(screen, R.id.fp_send_bt);
        AppDriver.waitUntil(() -> alertMessage(screen) != null);
        assertEquals("No account is registered with this email.", alertMessage(screen));
        alertButton(screen, DialogInterface.BUTTON_POSITIVE);
        // After an unregistered address, the Resend button stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.fp_resend_bt).getVisibility());
    }

    /** The sign-in screen's forgot-password link, followed to the screen it opens. */
    private static SignUpActivity openForgotPassword() {
        SignUpActivity screen = AppDriver.openFromSignIn(R.id.login_forgot_password_btn);
        assertTrue(shown(screen) instanceof ForgotPasswordEmail);
        return screen;
    }
}
