/*
 * Robolectric tests for LoginActivity cover three paths. A first caregiver sign-in passes through
 * the onboarding tour to the taskboard's patient list, and a later launch comes prefilled and
 * skips the tour. Client-side checks refuse bad input before anything is started, and the
 * backend's refusals appear as alerts. AppDriver.signIn and nextStarted return the Intent the
 * screen started; the test builds that activity with Robolectric.buildActivity to follow the flow,
 * and assertPatientListShows ends each successful path.
 */
package com.dorreRo.login;

import static com.dorreRo.AppDriver.alertButton;
import static com.dorreRo.AppDriver.alertMessage;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.walkthrough.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Signing in on the launcher screen: the first time through the quick tour, later straight on. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    @Test
    public void firstSignInShowsTheTourThenThePatientListAndLaterSignInsGoStraightThere() throws IOException {
        LoginActivity login = AppDriver.launch();
        // A patient is created before sign-in so the patient list has a row to check at the end.
        createPatient("Paula", "Tient");

        Intent next = AppDriver.signIn(login, AppDriver.CAREGIVER_EMAIL, AppDriver.PASSWORD);
        // The first successful sign-in starts OnBoardingActivity, not the taskboard.
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        OnBoardingActivity tour = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        ViewPager pages = tour.findViewById(R.id.onboarding_pager);
        // The tour has twelve pages; after jumping to the last one (index 11), the exit button
        // finishes the tour and starts the taskboard.
        assertEquals(12, pages.getAdapter().getCount());
        pages.setCurrentItem(11);
        assertEquals(11, pages.getCurrentItem());
        AppDriver.click(tour, R.id.onboarding_exit_ib);
        assertTrue(tour.isFinishing());
        assertPatientListShows(AppDriver.nextStarted(tour), "Paula Tient");

        // A new LoginActivity built after the first sign-in finds both fields filled with the
        // saved email and password. One tap then goes straight to the taskboard, with no tour.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(AppDriver.CAREGIVER_EMAIL, AppDriver.text(again, R.id.login_input_email));
        assertEquals(AppDriver.PASSWORD, AppDriver.text(again, R.id.login_input_password));
        AppDriver.click(again, R.id.login_btn);
        assertPatientListShows(AppDriver.nextStarted(again), "Paula Tient");
    }

    @Test
    public void theScreenRefusesAnEmptyOrMalformedEmailAndAShortPasswordWithoutAsking() {
        LoginActivity login = AppDriver.launch();
        TextInputLayout email = login.findViewById(R.id.login_input_layout_email);
        TextInputLayout password = login.findViewById(R.id.login_input_layout_password);

        // With both fields empty, the email_empty error is expected on the email field.
        AppDriver.click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.email_empty), String.valueOf(email.getError()));

        // "caregiver@" has no domain, so the email format check fails even though the password is
        // valid.
        AppDriver.type(login, R.id.login_input_email, "caregiver@");
        AppDriver.type(login, R.id.login_input_password, AppDriver.PASSWORD);
        AppDriver.click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.email_incorrect), String.valueOf(email.getError()));

        AppDriver.type(login, R.id.login_input_email, AppDriver.CAREGIVER_EMAIL);
        // A one-character password fails the 8-character minimum, and the email layout's error is
        // switched off once the email passes.
        AppDriver.type(login, R.id.login_input_password, "P");
        AppDriver.click(login, R.id.login_btn);
        assertFalse(email.isErrorEnabled());
        assertEquals("Password should comprise of minimum 8 characters", String.valueOf(password.getError()));

        // After settling, no activity has been started and no alert is showing: the screen refused
        // the input without moving on.
        AppDriver.settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(alertMessage(login));
    }

    @Test
    public void anInactiveAccountIsAskedToVerifyAndWrongCredentialsGetTheServersMessage() {
        LoginActivity login = AppDriver.launch();
        // For this address the expected answer is the verify_email alert rather than a sign-in.
        AppDriver.type(login, R.id.login_input_email, "inactive@example.com");
        AppDriver.type(login, R.id.login_input_password, AppDriver.PASSWORD);
        AppDriver.click(login, R.id.login_btn);
        AppDriver.waitUntil(() -> alertMessage(login) != null);
        assertEquals(login.getString(R.string.verify_email), alertMessage(login));
        // The positive button closes the first alert, so the next wait can only be satisfied by a
        // new one.
        alertButton(login, DialogInterface.BUTTON_POSITIVE);

        AppDriver.type(login, R.id.login_input_email, AppDriver.CAREGIVER_EMAIL);
        // A wrong password brings the backend's message, shown as it is, and no activity is
        // started.
        AppDriver.type(login, R.id.login_input_password, "Wrong1");
        AppDriver.click(login, R.id.login_btn);
        AppDriver.waitUntil(() -> alertMessage(login) != null);
        assertEquals("Invalid email or password.", alertMessage(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Opens the taskboard that the intent names and waits for the patient list to show the name. */
    private static void assertPatientListShows(Intent next, String patientName) {
        // The intent must name the taskboard. The wait needs both the patient list fragment and at
        // least one row, because the list loads after the activity is set up.
        assertEquals(TaskboardActivity.class.getName(), next.getComponent().getClassName());
        TaskboardActivity taskboard = Robolectric.buildActivity(TaskboardActivity.class, next).setup().get();
        AppDriver.waitUntil(() -> {
            RecyclerView list = taskboard.findViewById(R.id.pl_rv);
            return current(taskboard) instanceof PatientListFragment && list.getChildCount() > 0;
        });
        RecyclerView list = taskboard.findViewById(R.id.pl_rv);
        assertEquals(patientName, ((TextView) list.getChildAt(0).findViewById(R.id.pl_patient_name_tv)).getText().toString());
    }
}
