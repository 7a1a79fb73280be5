/*
 * Exercises the TaskboardActivity shell for a signed-in caregiver: the end-side menu drawer, its
 * account entries, the footer, the language buttons and logout. The drawer animation and dialogs
 * are driven by hand. slide advances the main looper in small steps, and dismissDialogs closes
 * dialog fragments before the current screen is read. openFirstPatient goes from the patient list
 * to a patient's taskboard, where the footer shows. The logout test reads the default
 * SharedPreferences directly to check which keys remain.
 */
package com.dorreRo.taskboard;

import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.drawableOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.changePassword.ChangePassword;
import com.dorreRo.feedback.Feedback;
import com.dorreRo.fragments.CaregiverProfile;
import com.dorreRo.help.Help;
import com.dorreRo.legalPrivacy.LegalAndPrivacy;
import com.dorreRo.login.LoginActivity;
import com.dorreRo.observation.log.ObservationLogFragment;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.reminder.Reminder;
import com.dorreRo.village.Village;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class TaskboardActivityTest {

    @Test
    public void menuDrawerAndFooterOpenTheirScreens() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        createPatient("Pat", "Ient", "email:'pat@example.com'"); // the village needs one
        DrawerLayout drawer = taskboard.findViewById(R.id.drawer);

        // The menu button toggles the drawer at the end edge, and slide runs its animation through
        // before isDrawerOpen is read.
        AppDriver.click(taskboard, R.id.toolbar_menu_ibtn);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertEquals("Carol\nGiver", AppDriver.text(taskboard, R.id.nav_user_name));
        assertEquals("Caregiver", AppDriver.text(taskboard, R.id.nav_user_type));
        AppDriver.click(taskboard, R.id.toolbar_menu_ibtn);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        // Entries and screens are parallel arrays: entries[i] must open screens[i].
        int[] entries = {R.id.nav_my_profile_btn, R.id.nav_change_password_btn, R.id.nav_feedback_btn,
                R.id.nav_help_btn, R.id.nav_legal_privacy_btn};
        Class<?>[] screens = {CaregiverProfile.class, ChangePassword.class, Feedback.class,
                Help.class, LegalAndPrivacy.class};
        for (int i = 0; i < entries.length; i++) {
            AppDriver.click(taskboard, R.id.toolbar_menu_ibtn);
            slide(drawer);
            AppDriver.click(taskboard, entries[i]);
            // Choosing an entry closes the drawer, which needs its own slide before the drawer
            // state is checked.
            slide(drawer);
            AppDriver.settle();
            // Any dialog fragment is dismissed before the current screen is compared with the
            // expected class.
            dismissDialogs(taskboard);
            assertFalse(drawer.isDrawerOpen(Gravity.END));
            assertEquals(screens[i], current(taskboard).getClass());
        }

        // the footer shows on a patient's taskboard and on the screens it opens
        AppDriver.click(taskboard, R.id.toolbar_back_ibtn);
        openFirstPatient(taskboard);
        int[] footerButtons = {R.id.tb_footer_observation_ibtn, R.id.tb_footer_village_ibtn, R.id.tb_footer_info_ibtn};
        Class<?>[] footerScreens = {ObservationLogFragment.class, Village.class, Reminder.class};
        for (int i = 0; i < footerButtons.length; i++) {
            // Checked before each click, because each footer screen is expected to leave the
            // footer showing.
            assertEquals(View.VISIBLE, taskboard.findViewById(R.id.tb_footer_ll).getVisibility());
            AppDriver.click(taskboard, footerButtons[i]);
            AppDriver.settle();
            dismissDialogs(taskboard);
            assertEquals(footerScreens[i], current(taskboard).getClass());
        }
    }

    @Test
    public void accountScreensHideTheFooterAndItIsBackAfterLeavingThem() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        createPatient("Pat", "Ient", "email:'pat@example.com'");
        View footer = taskboard.findViewById(R.id.tb_footer_ll);
        int[] entries = {R.id.nav_my_profile_btn, R.id.nav_change_password_btn, R.id.nav_feedback_btn,
                R.id.nav_help_btn, R.id.nav_legal_privacy_btn};
        for (int entry : entries) {
            AppDriver.click(taskboard, entry);
            AppDriver.settle();
            dismissDialogs(taskboard);
            // The same footer View is read each time, since the activity is never restarted in
            // this loop.
            assertEquals(View.GONE, footer.getVisibility());

            // back to the patient list, which keeps the footer hidden itself; a patient's taskboard shows it
            AppDriver.click(taskboard, R.id.toolbar_back_ibtn);
            openFirstPatient(taskboard);
            assertEquals(View.VISIBLE, footer.getVisibility());
        }
    }

    @Test
    public void languageButtonsRestartTheScreenInThatLanguage() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();

        // The Spanish button swaps the flag drawables at once and finishes the activity. restarted
        // returns the new instance, which shows Spanish strings.
        AppDriver.click(taskboard, R.id.nav_es_ib);
        assertEquals(R.drawable.ic_en_grey, drawableOf(taskboard, R.id.nav_eng_ib));
        assertEquals(R.drawable.ic_sp_green, drawableOf(taskboard, R.id.nav_es_ib));
        assertTrue(taskboard.isFinishing());
        TaskboardActivity spanish = AppDriver.restarted(taskboard);
        assertEquals("Mi perfil", AppDriver.text(spanish, R.id.nav_my_profile_btn));
        assertEquals("Cerrar sesión", AppDriver.text(spanish, R.id.nav_logout_btn));
        // The user's name reads the same in both languages, so only the labels change.
        assertEquals("Carol\nGiver", AppDriver.text(spanish, R.id.nav_user_name));
        // the restarted screen shows the current language's flag green
        assertEquals(R.drawable.ic_en_grey, drawableOf(spanish, R.id.nav_eng_ib));
        assertEquals(R.drawable.ic_sp_green, drawableOf(spanish, R.id.nav_es_ib));

        AppDriver.click(spanish, R.id.nav_eng_ib);
        assertEquals(R.drawable.ic_en_green, drawableOf(spanish, R.id.nav_eng_ib));
        assertEquals(R.drawable.ic_sp_grey, drawableOf(spanish, R.id.nav_es_ib));
        TaskboardActivity english = AppDriver.restarted(spanish);
        assertEquals("My Profile", AppDriver.text(english, R.id.nav_my_profile_btn));
        assertEquals("Log out", AppDriver.text(english, R.id.nav_logout_btn));
        assertEquals(R.drawable.ic_en_green, drawableOf(english, R.id.nav_eng_ib));
        assertEquals(R.drawable.ic_sp_grey, drawableOf(english, R.id.nav_es_ib));
    }

    @Test
    public void logoutKeepsOnlyTheSignInValues() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The user id is stored on sign-in. After logout, only the email, password and FirstTime
        // keys remain.
        assertEquals("101", preferences.getString("user_id", null));

        AppDriver.click(taskboard, R.id.nav_logout_btn);

        Intent next = AppDriver.nextStarted(taskboard);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(taskboard.isFinishing());
        assertEquals(new HashSet<>(Arrays.asList("email", "password", "FirstTime")), preferences.getAll().keySet());
        assertEquals(AppDriver.CAREGIVER_EMAIL, preferences.getString("email", null));
        assertEquals(AppDriver.PASSWORD, preferences.getString("password", null));
        assertTrue(preferences.getBoolean("FirstTime", false));
        // A login screen built from the logout intent fills in the stored email.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(AppDriver.CAREGIVER_EMAIL, AppDriver.text(login, R.id.login_input_email));
    }

    /** From the patient list (after a back press), taps the first patient's picture. */
    private static void openFirstPatient(TaskboardActivity taskboard) {
        // settle runs pending work, so the back press has reached the patient list before it is
        // asserted.
        AppDriver.settle();
        assertEquals(PatientListFragment.class, current(taskboard).getClass());
        RecyclerView patients = taskboard.findViewById(R.id.pl_rv);
        // Waits for the one patient row, because the list fills asynchronously.
        AppDriver.waitUntil(() -> patients.getChildCount() == 1);
        patients.getChildAt(0).findViewById(R.id.pl_patient_ib).performClick();
        AppDriver.settle();
        dismissDialogs(taskboard);
        assertEquals(CaregiverTBFragment.class, current(taskboard).getClass());
    }

    /** Runs the drawer's slide as the screen's frames would (Robolectric draws none). */
    private static void slide(DrawerLayout drawer) {
        // Fifty steps of 20 ms give one second of animation time, and computeScroll moves the
        // drawer at each step, so fewer steps could leave it partway open.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static void dismissDialogs(TaskboardActivity taskboard) {
        // Only DialogFragments are dismissed, with state loss allowed. settle then applies the
        // removal before the caller reads the current screen.
        for (Fragment f : taskboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment) {
                ((android.support.v4.app.DialogFragment) f).dismissAllowingStateLoss();
            }
        }
        AppDriver.settle();
    }
}
