/*
 * Checks the caregiver's patient list: what each row shows for a patient's latest readings, how it
 * colours them, and which screen each part of a row opens. It also checks reloading, both by the
 * back button and by a pull-down drag. Patients and readings are stored through AppDriver calls.
 * showList swaps a fresh list fragment into the taskboard, so that assertOpens can click a view in
 * the second row after each navigation away.
 */
package com.dorreRo.patientlist;

import static com.dorreRo.AppDriver.call;
import static com.dorreRo.AppDriver.click;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.patientsShown;
import static com.dorreRo.AppDriver.pullToRefresh;
import static com.dorreRo.AppDriver.row;
import static com.dorreRo.AppDriver.settle;
import static com.dorreRo.AppDriver.textOf;
import static com.dorreRo.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.addModule.doctor.DoctorList;
import com.dorreRo.bloodPressure.BpIFragment;
import com.dorreRo.glucose.GIFragment;
import com.dorreRo.observation.log.ObservationLogFragment;
import com.dorreRo.pain.PIFragment;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.temperature.TIFragment;
import com.dorreRo.utils.UserAndPatientUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The caregiver's patient list: its rows, their vitals and where each part of a row leads. */
@RunWith(RobolectricTestRunner.class)
public class PatientListTest {

    @Test
    public void listShowsEachPatientsLatestVitalsAndReloadsOnRefreshAndSwipe() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        RecyclerView list = taskboard.findViewById(R.id.pl_rv);
        // A freshly signed-in caregiver has no patients, so the list starts empty.
        assertEquals(0, list.getAdapter().getItemCount());

        String ann = addPatient("Ann", "Lee");
        call("POST", "service/reading/blood-pressure/patient",
                "{patientId:" + ann + ",sys:165,dia:80,bpm:72,activityTime:'2020-01-02 10:00:00'}");
        call("POST", "service/reading/glucose",
                "{patientId:" + ann + ",glucose:200,readingType:'Fasting',activityTime:'2020-01-02 10:00:00'}");
        // Two pain readings a day apart; the row must show the later value, and the earlier one
        // feeds the trend arrow checked below.
        call("POST", "service/reading/pain-level", "{patientId:" + ann + ",painLevel:3,activityTime:'2020-01-01 10:00:00'}");
        call("POST", "service/reading/pain-level", "{patientId:" + ann + ",painLevel:7,activityTime:'2020-01-02 10:00:00'}");
        call("POST", "service/reading/temperature", "{patientId:" + ann + ",temperature:101.5,activityTime:'2020-01-02 10:00:00'}");
        // The readings are posted after the list has loaded, so the back button reloads it to pick
        // them up.
        click(taskboard, R.id.toolbar_back_ibtn);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        settle();

        View row = row(list, 0);
        assertEquals("Ann Lee", textOf(row, R.id.pl_patient_name_tv));
        assertEquals("165", textOf(row, R.id.pl_bp_sys_tv));
        assertEquals("80", textOf(row, R.id.pl_bp_dia_tv));
        assertEquals("72", textOf(row, R.id.pl_pulse_tv));
        assertEquals("200", textOf(row, R.id.pl_glucose_tv));
        assertEquals("7", textOf(row, R.id.pl_pain_tv));
        assertEquals("101.5", textOf(row, R.id.pl_temp_tv));
        assertEquals("\u00B0F", textOf(row, R.id.pl_temp_unit_tv));
        // With these values, blood pressure, glucose and pain come out yellow and the temperature
        // comes out red.
        assertColour(R.color.colorVitalYellow, row, R.id.pl_bp_ll);
        assertColour(R.color.colorVitalYellow, row, R.id.pl_glucose_ll);
        assertColour(R.color.colorVitalYellow, row, R.id.pl_pain_ll);
        assertColour(R.color.colorVitalRed, row, R.id.pl_temp_ll);
        // 7 after 3: the pain went up
        assertEquals(R.drawable.ic_arrow_upward_white_24dp,
                shadowOf(((TextView) row.findViewById(R.id.pl_pain_tv)).getCompoundDrawables()[2]).getCreatedFromResId());

        addPatient("Bob", "Stone");
        // The second patient is stored after the first load, and only the swipe reload brings its
        // row in.
        swipeDown(taskboard.findViewById(R.id.pl_srl));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        settle();
        View empty = row(list, 1);
        assertEquals("Bob Stone", textOf(empty, R.id.pl_patient_name_tv));
        // A patient with no readings shows a dash in each value, a neutral background and no trend
        // arrow.
        for (int id : new int[]{R.id.pl_bp_sys_tv, R.id.pl_pulse_tv, R.id.pl_glucose_tv, R.id.pl_pain_tv, R.id.pl_temp_tv}) {
            assertEquals("-", textOf(empty, id));
        }
        assertColour(R.color.cardview_dark_background, empty, R.id.pl_glucose_ll);
        assertNull(((TextView) empty.findViewById(R.id.pl_pain_tv)).getCompoundDrawables()[2]);
    }

    @Test
    public void eachPartOfARowOpensItsScreenForThatPatient() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        addPatient("Ann", "Lee");
        String bob = addPatient("Bob", "Stone");
        // Only the second patient gets readings, so the values passed to the pain and temperature
        // screens can come from nowhere else.
        call("POST", "service/reading/pain-level", "{patientId:" + bob + ",painLevel:4,activityTime:'2020-01-02 10:00:00'}");
        call("POST", "service/reading/temperature", "{patientId:" + bob + ",temperature:99.5,activityTime:'2020-01-02 10:00:00'}");

        assertOpens(taskboard, R.id.pl_bp_rl, BpIFragment.class);
        // Opening a vital screen records the row's patient as the current one, both its id and its
        // full name.
        assertEquals(bob, UserAndPatientUtility.getPatientId());
        assertEquals("Bob Stone", UserAndPatientUtility.getPatientFullName());
        assertOpens(taskboard, R.id.pl_pulse_rl, BpIFragment.class);
        assertOpens(taskboard, R.id.pl_glucose_rl, GIFragment.class);
        // The pain and temperature screens receive the row's value in their arguments, and the
        // name opens the form with the patient's id.
        assertEquals(4, assertOpens(taskboard, R.id.pl_pain_rl, PIFragment.class).getArguments().getInt("PAIN_VALUE"));
        assertEquals(99.5, assertOpens(taskboard, R.id.pl_temp_rl, TIFragment.class).getArguments().getDouble("TEMP_VALUE"), 0);
        assertOpens(taskboard, R.id.pl_obs_log_ibtn, ObservationLogFragment.class);
        assertOpens(taskboard, R.id.pl_patient_ib, CaregiverTBFragment.class);
        assertEquals(bob, assertOpens(taskboard, R.id.pl_patient_name_tv, AddPatient.class).getArguments().getString("patientID"));

        // The add buttons sit outside the rows, so each is tried on a freshly shown list.
        showList(taskboard);
        click(taskboard, R.id.pl_add_new_patient_btn);
        settle();
        assertTrue(current(taskboard) instanceof AddPatient);
        showList(taskboard);
        click(taskboard, R.id.pl_add_new_doctor_btn);
        settle();
        assertTrue(current(taskboard) instanceof DoctorList);
    }

    /** Shows the list afresh, clicks the view in the second row and returns the screen it opened. */
    private static Fragment assertOpens(TaskboardActivity taskboard, int viewId, Class<? extends Fragment> screen) {
        // The list is shown afresh every time because the previous click navigated away; row 1 is
        // the second patient added, and the returned fragment lets callers read its arguments.
        showList(taskboard);
        row(taskboard.findViewById(R.id.pl_rv), 1).findViewById(viewId).performClick();
        settle();
        Fragment opened = current(taskboard);
        assertTrue(opened + " is no " + screen.getSimpleName(), screen.isInstance(opened));
        return opened;
    }

    /** The list as the taskboard first shows it, with its rows loaded. */
    private static void showList(TaskboardActivity taskboard) {
        // Replacing the container's fragment rebuilds the list from the server; patientsShown is
        // asked for two rows, which fits only tests that stored two patients.
        taskboard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.taskboard_frame_container, new PatientListFragment()).commit();
        settle();
        patientsShown(taskboard, 2);
    }

    private static void assertColour(int colourId, View row, int id) {
        // The view's background must be a plain ColorDrawable; its colour is compared with the
        // resource resolved in the row's context.
        assertEquals(ContextCompat.getColor(row.getContext(), colourId),
                ((ColorDrawable) row.findViewById(id).getBackground()).getColor());
    }

    /**
     * Pulls the list down by a finger's drag, as a user does to reload it. The layout tells its
     * listener when the spinner's view animation ends, which needs drawing that Robolectric does
     * not do, so that last step is made here.
     */
    private static void swipeDown(SwipeRefreshLayout layout) {
        // The drag runs down the centre from y 10 in 20-pixel moves to 10 above the bottom, each
        // event timed y milliseconds later; a layout 100 high gets moves at 30, 50, 70 and 90
        // before the lift there.
        float x = layout.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= layout.getHeight() - 10; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, layout.getHeight() - 10, 0));
        // A drag too short to start a refresh fails here with its message, before the final step
        // is made.
        assertTrue("the drag did not start a refresh", layout.isRefreshing());
        pullToRefresh(layout);
    }

    /** A patient in the caregiver's care, stored in the stand-in; returns its id. */
    private static String addPatient(String firstName, String lastName) {
        // Gender and relationship are given because the form refuses to save a patient without
        // them.
        return createPatient(firstName, lastName, "gender:'Female',relationship:'Parent'");
    }
}
