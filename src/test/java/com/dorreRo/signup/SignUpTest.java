/*
 * Walks the sign-up steps, which SignUpActivity shows as fragments of one activity. openSignUp
 * follows the sign-in screen's link, and toConfirmation types an email and a password through the
 * first two steps. One test ends with the confirmation's save, which starts LoginActivity. The
 * other checks that the toolbar back button and the confirmation's cancel each step back exactly
 * one fragment, and that back on the first step leaves for sign-in.
 */
package com.dorreRo.signup;

import static com.dorreRo.AppDriver.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign up, from the sign-in screen's link: email, password and confirmation, and back through them. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void signUpGoesThroughPasswordAndConfirmationBackToSignIn() {
        SignUpActivity screen = openSignUp();
        toConfirmation(screen);
        AppDriver.click(screen, R.id.sc_save_bt);
        // Saving on the confirmation starts LoginActivity and finishes the sign-up activity.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachBackButtonStepsBackOneScreenAndSignUpLeadsToSignIn() {
        SignUpActivity screen = openSignUp();
        AppDriver.type(screen, R.id.su_email_et, "new.caregiver@example.com");
        AppDriver.click(screen, R.id.su_next_bt);
        assertTrue(shown(screen) instanceof CreateOrResetPassword);
        AppDriver.click(screen, R.id.toolbar_back_btn);
        assertTrue(shown(screen) instanceof SignUp);

        toConfirmation(screen);
        AppDriver.click(screen, R.id.sc_cancel_bt);
        assertTrue(shown(screen) instanceof CreateOrResetPassword);
        AppDriver.click(screen, R.id.toolbar_back_btn);
        assertTrue(shown(screen) instanceof SignUp);
        assertEquals(screen.getString(R.string.sign_up), AppDriver.text(screen, R.id.toolbar_title_tv));
        // Back on the first fragment starts the sign-in screen.
        AppDriver.click(screen, R.id.toolbar_back_btn);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(screen).getComponent().getClassName());
    }

    /** The sign-in screen's sign-up link, followed to the screen it opens. */
    private static SignUpActivity openSignUp() {
        SignUpActivity screen = AppDriver.openFromSignIn(R.id.login_sign_up_btn);
        assertTrue(shown(screen) instanceof SignUp);
        return screen;
    }

    /** From the sign-up screen, through the password screen, to the confirmation screen. */
    private static void toConfirmation(SignUpActivity screen) {
        AppDriver.type(screen, R.id.su_email_et, "new.caregiver@example.com");
        AppDriver.click(screen, R.id.su_next_bt);
        assertTrue(shown(screen) instanceof CreateOrResetPassword);
        // The password fragment also serves forgot password, and its toolbar title shows which
        // flow it is in.
        assertEquals(screen.getString(R.string.sign_up), AppDriver.text(screen, R.id.toolbar_title_tv));
        AppDriver.type(screen, R.id.cf_password_et, "Password2");
        AppDriver.click(screen, R.id.cf_save_bt);
        assertTrue(shown(screen) instanceof SignUpConfirmation);
    }
}
