/*
 * Tests the change-password screen, which each test opens from the navigation menu through
 * AppDriver.openFromMenu, checking that the taskboard footer is hidden. One test changes the
 * password and then tries both passwords on LoginActivity; the others walk the checks in the order
 * the screen makes them, and the show/hide toggles for each field.
 */
package com.dorreRo.account;

import static com.dorreRo.AppDriver.alertButton;
import static com.dorreRo.AppDriver.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.login.LoginActivity;
import com.dorreRo.taskboard.TaskboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Ten characters, enough to pass the length check that the seven-character "Short12" fails.
     */
    private static final String NEW_PASSWORD = "NewSecret9";

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() {
        TaskboardActivity taskboard = openChangePassword();
        assertEquals("Change Password", AppDriver.text(taskboard, R.id.toolbar_title));

        AppDriver.type(taskboard, R.id.cp_old_password_et, AppDriver.PASSWORD);
        AppDriver.type(taskboard, R.id.cp_new_password_et, NEW_PASSWORD);
        AppDriver.click(taskboard, R.id.cp_save_bt);

        // nextStarted gives the intent the taskboard launched; a successful change sends the user
        // back to sign in with a toast.
        Intent next = AppDriver.nextStarted(taskboard);
        assertEquals("Password Changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the sign-in screen comes prefilled, and its password now signs in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(AppDriver.CAREGIVER_EMAIL, AppDriver.text(login, R.id.login_input_email));
        AppDriver.click(login, R.id.login_btn);
        assertEquals(TaskboardActivity.class.getName(), AppDriver.nextStarted(login).getComponent().getClassName());

        // Built without that intent, this login gets the old password and must be refused, so the
        // old password no longer works.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.type(again, R.id.login_input_password, AppDriver.PASSWORD);
        AppDriver.click(again, R.id.login_btn);
        AppDriver.waitUntil(() -> alertMessage(again) != null);
        assertEquals("Invalid email or password.", alertMessage(again));
    }

    @Test
    public void refusesEmptyFieldsShortAndWrongPasswords() {
        TaskboardActivity taskboard = openChangePassword();
        EditText current = taskboard.findViewById(R.id.cp_old_password_et);
        EditText fresh = taskboard.findViewById(R.id.cp_new_password_et);

        // Checks come in order, current field, then new field, then length, then the server, so
        // each step fills only what the previous message named.
        AppDriver.click(taskboard, R.id.cp_save_bt);
        assertEquals("Field Cannot be Empty", String.valueOf(current.getError()));

        current.setText(AppDriver.PASSWORD);
        AppDriver.click(taskboard, R.id.cp_save_bt);
        assertEquals("Field Cannot be Empty", String.valueOf(fresh.getError()));

        fresh.setText("Short12");
        AppDriver.click(taskboard, R.id.cp_save_bt);
        // The length error shows as a dialog at once, before anything is sent.
        assertEquals(taskboard.getString(R.string.password_length_error), alertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);

        current.setText("NotMyPassword1");
        fresh.setText(NEW_PASSWORD);
        AppDriver.click(taskboard, R.id.cp_save_bt);
        // A wrong current password is caught only by the server, hence the wait; no toast shows
        // the success path never ran.
        AppDriver.waitUntil(() -> alertMessage(taskboard) != null);
        assertEquals("The current password is not correct.", alertMessage(taskboard));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeTogglesShowAndHideEachPassword() {
        TaskboardActivity taskboard = openChangePassword();
        // Each row pairs an eye button with its field, so pair[0] is clicked and pair[1]
        // inspected.
        int[][] pairs = {{R.id.cp_old_password_visibility_icb, R.id.cp_old_password_et},
                {R.id.cp_new_password_visibility_icb, R.id.cp_new_password_et}};
        for (int[] pair : pairs) {
            EditText field = taskboard.findViewById(pair[1]);
            field.setText("Secret123");
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            AppDriver.click(taskboard, pair[0]);
            assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            // The text itself is untouched; only how it is shown changes.
            assertEquals("Secret123", field.getText().toString());
            AppDriver.click(taskboard, pair[0]);
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    private static TaskboardActivity openChangePassword() {
        TaskboardActivity taskboard = AppDriver.openFromMenu(R.id.nav_change_password_btn);
        // The taskboard footer is hidden on this screen, checked on every open.
        assertEquals(View.GONE, taskboard.findViewById(R.id.tb_footer_ll).getVisibility());
        return taskboard;
    }
}
