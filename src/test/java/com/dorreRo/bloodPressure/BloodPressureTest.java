/*
 * Tests the blood pressure tile, input screen, log and stats under Robolectric. Readings are
 * seeded and read back through AppDriver.call as a given user's email. postReading and readings
 * are the write and read sides of the reading service. seenByTheDoctor links DOCTOR_ID to the
 * patient before fetching as that doctor. assertRow and chooseOnRow work on rows of the log list.
 * Expected dates come from daysAgo and now, so they are computed relative to the current day
 * rather than fixed.
 */
package com.dorreRo.bloodPressure;

import static com.dorreRo.AppDriver.DOCTOR_EMAIL;
import static com.dorreRo.AppDriver.DOCTOR_ID;
import static com.dorreRo.AppDriver.assertNotified;
import static com.dorreRo.AppDriver.call;
import static com.dorreRo.AppDriver.choose;
import static com.dorreRo.AppDriver.closedAlertMessage;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.daysAgo;
import static com.dorreRo.AppDriver.drawableOf;
import static com.dorreRo.AppDriver.linkProvider;
import static com.dorreRo.AppDriver.now;
import static com.dorreRo.AppDriver.openTaskboard;
import static com.dorreRo.AppDriver.pullToRefresh;
import static com.dorreRo.AppDriver.row;
import static com.dorreRo.AppDriver.setReminder;
import static com.dorreRo.AppDriver.showPatients;
import static com.dorreRo.AppDriver.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.bloodPressure.logAndStat.BpLogAndStatFragment;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.DateUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest {

    /**
     * The tile's reading area opens the input screen at today's date and time; systolic and
     * diastolic are required; the position button cycles; Save stores the reading and the tile
     * shows it. The patient list's blood pressure icon opens the same screen, where the pulse may
     * stay empty, and the list shows the saved reading.
     */
    @Test
    public void recordFromTheTileAndFromThePatientList() {
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient("Pat", "Lee");
        openTaskboard(activity);

        String before = now();
        AppDriver.click(activity, R.id.bpt_vitals_fl);
        assertTrue(current(activity) instanceof BpIFragment);
        String shown = AppDriver.text(activity, R.id.bp_input_date_btn) + " " + AppDriver.text(activity, R.id.bp_input_time_btn);
        // The clock may move to the next minute between reading now() and the screen filling in
        // its date and time, so either value is accepted.
        assertTrue(shown, shown.equals(before) || shown.equals(now()));
        // Saving with every field empty must give the systolic message first. Systolic and then
        // diastolic are filled one at a time so that each check is reached in turn.
        AppDriver.click(activity, R.id.bp_input_save_btn);
        assertEquals("Please enter Systolic blood pressure", ShadowToast.getTextOfLatestToast());
        AppDriver.type(activity, R.id.bp_input_sys_et, "150");
        AppDriver.click(activity, R.id.bp_input_save_btn);
        assertEquals("Please enter Diastolic blood pressure", ShadowToast.getTextOfLatestToast());
        AppDriver.type(activity, R.id.bp_input_dia_et, "95");
        AppDriver.type(activity, R.id.bp_input_pulse_et, "66");
        // The position button starts at sitting, and each tap moves one step: sitting, then
        // standing, then reclining.
        assertEquals(R.drawable.ic_pos_sitting, drawableOf(activity, R.id.bp_input_position_ibtn));
        AppDriver.click(activity, R.id.bp_input_position_ibtn);
        assertEquals(R.drawable.ic_pos_standing, drawableOf(activity, R.id.bp_input_position_ibtn));
        AppDriver.click(activity, R.id.bp_input_position_ibtn);
        assertEquals(R.drawable.ic_pos_recline_new, drawableOf(activity, R.id.bp_input_position_ibtn));
        AppDriver.type(activity, R.id.bpi_comments_et, "after a walk");
        // the reading was taken yesterday
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so the 1st of a month becomes the last
        // day of the month before.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        AppDriver.click(activity, R.id.bp_input_date_btn);
        // The date button opens a DatePickerDialog, taken as Robolectric's latest dialog.
        // updateDate followed by the positive button sets the day the way a user's pick would.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        AppDriver.click(activity, R.id.bp_input_save_btn);

        AppDriver.waitUntil(() -> current(activity) instanceof CaregiverTBFragment);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Blood Pressure reading is updated."));
        AppDriver.waitUntil(() -> "150".equals(AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_systolic)));
        assertEquals("95", AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_distolic));
        assertEquals("66", AppDriver.text(activity, R.id.bpt_pulse_tv));
        assertEquals(R.drawable.ic_pos_recline_new, drawableOf(activity, R.id.bpt_pos_iv));
        // The tile's day label is yesterday's three-letter English weekday, for example "Mon" when
        // today is Tuesday.
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(yesterday.getTime()), AppDriver.text(activity, R.id.bpt_day_tv));
        JsonObject stored = readings(patientId).get(0).getAsJsonObject();
        // The reclining position is stored as "LAYING".
        assertEquals("LAYING", stored.get("position").getAsString());
        assertEquals("after a walk", stored.get("notes").getAsString());

        // from the patient list's blood pressure icon, without a pulse
        RecyclerView list = showPatients(activity);
        // The click goes straight to the first patient row's blood pressure area.
        list.getChildAt(0).findViewById(R.id.pl_bp_rl).performClick();
        AppDriver.settle();
        assertTrue(current(activity) instanceof BpIFragment);
        AppDriver.type(activity, R.id.bp_input_sys_et, "128");
        AppDriver.type(activity, R.id.bp_input_dia_et, "84");
        AppDriver.click(activity, R.id.bp_input_save_btn);
        AppDriver.waitUntil(() -> current(activity) instanceof PatientListFragment);
        RecyclerView newList = activity.findViewById(R.id.pl_rv);
        // The first row must show 128, the newer reading, rather than the earlier 150.
        AppDriver.waitUntil(() -> newList.getChildCount() > 0
                && "128".equals(((TextView) newList.getChildAt(0).findViewById(R.id.pl_bp_sys_tv)).getText().toString()));
        assertEquals(2, readings(patientId).size());
        // Readings come newest first, so index 0 is the 128/84 reading saved today, and its empty
        // pulse is stored as 0.
        assertEquals(0, readings(patientId).get(0).getAsJsonObject().get("bpm").getAsInt());
    }

    /**
     * The tile's log button opens the Logs tab over the last 7 days; 30 days and All ask the
     * stand-in for wider ranges; each row shows its values, date, time, colour and the seen tick.
     * The Stats tab counts the readings of the chosen range with the lowest and highest.
     */
    @Test
    public void logAndStatsFollowTheChosenRange() {
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient("Pat", "Lee");
        // The readings are 40, 10 and 1 day old. The default 7-day log holds one of them, 30 days
        // holds two, and All holds three.
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 185, 95, 64, daysAgo(40, "08:05:00"));
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 100, 65, 58, daysAgo(10, "12:40:00"));
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 140, 90, 70, daysAgo(1, "10:00:00"));
        // The latest reading is the one from yesterday, so only the 140 row should carry the seen
        // tick.
        seenByTheDoctor(patientId);
        openTaskboard(activity);
        AppDriver.waitUntil(() -> "140".equals(AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_systolic)));

        AppDriver.click(activity, R.id.bpt_chart_ll);
        assertTrue(current(activity) instanceof BpLogAndStatFragment);
        RecyclerView rows = activity.findViewById(R.id.logs_bp_rv);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertRow(activity, rows, 0, "140", "90", "70", daysAgo(1, "MM/dd"), "10:00 AM", R.color.colorBlack, true);

        AppDriver.click(activity, R.id.log_last_30_days_btn);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertRow(activity, rows, 1, "100", "65", "58", daysAgo(10, "MM/dd"), "12:40 PM", R.color.colorBlack, false);

        AppDriver.click(activity, R.id.log_all_btn);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        // The 185 systolic gets the red background, while 140 and 100 stay black.
        assertRow(activity, rows, 2, "185", "95", "64", daysAgo(40, "MM/dd"), "08:05 AM", R.color.colorVitalRed, false);

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppDriver.waitUntil(() -> "Reading Count : 3".equals(AppDriver.text(activity, R.id.stats_bp_count_tv)));
        assertEquals("All", AppDriver.text(activity, R.id.stats_bp_days_tv));
        // The minimum is the 100/65 reading and the maximum the 185/95 one. Each date part is "MMM
        // dd " with a trailing space, matching the text view's content.
        assertEquals("100/65 12:40 PM " + daysAgo(10, "MMM dd "), AppDriver.text(activity, R.id.stats_bp_min_sys_tv) + "/"
                + AppDriver.text(activity, R.id.stats_bp_min_dia_tv) + " " + AppDriver.text(activity, R.id.stats_bp_min_date_time_tv));
        assertEquals("185/95 08:05 AM " + daysAgo(40, "MMM dd "), AppDriver.text(activity, R.id.stats_bp_max_sys_tv) + "/"
                + AppDriver.text(activity, R.id.stats_bp_max_dia_tv) + " " + AppDriver.text(activity, R.id.stats_bp_max_date_time_tv));

        // Going back to 7 days leaves the single 140 reading as both the minimum and the maximum.
        AppDriver.click(activity, R.id.log_last_7_days_btn);
        AppDriver.waitUntil(() -> "Reading Count : 1".equals(AppDriver.text(activity, R.id.stats_bp_count_tv)));
        assertEquals("140", AppDriver.text(activity, R.id.stats_bp_min_sys_tv));
        assertEquals("140", AppDriver.text(activity, R.id.stats_bp_max_sys_tv));
    }

    /**
     * A log row opens the edit/delete chooser. A reading a provider has seen or that someone else
     * recorded is refused with the code's messages; the seen tick lists who saw it; one's own
     * reading without a pulse opens filled in and saves over the same reading; delete removes it
     * from the stand-in and the log.
     */
    @Test
    public void editAndDeleteFromTheLog() {
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient("Pat", "Lee");
        // The log rows, newest first, are: row 0, the caregiver's own but seen reading (1 day
        // old); row 1, recorded by the doctor (2 days); row 2, the caregiver's own with bpm 0 and
        // a note (3 days).
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 150, 92, 75, daysAgo(1, "12:00:00"));
        seenByTheDoctor(patientId);
        postReading(DOCTOR_EMAIL, patientId, 132, 82, 68, daysAgo(2, "12:00:00"));
        // Posted directly so the pulse can be 0 and a note added. Its readingId is kept to prove
        // that the later edit updates this same reading.
        String mine = call(AppDriver.CAREGIVER_EMAIL, "POST", "service/reading/blood-pressure/patient", "{\"patientId\":\""
                + patientId + "\",\"sys\":118,\"dia\":76,\"bpm\":0,\"position\":\"STANDING\",\"notes\":\"before breakfast\","
                + "\"activityTime\":\"" + daysAgo(3, "07:30:00") + "\"}").getAsJsonObject().get("readingId").getAsString();
        openTaskboard(activity);
        AppDriver.waitUntil(() -> "150".equals(AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_systolic)));
        AppDriver.click(activity, R.id.bpt_chart_ll);
        RecyclerView rows = activity.findViewById(R.id.logs_bp_rv);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);

        // seen by the provider
        chooseOnRow(activity, rows, 0, 0);
        // On a seen reading, Edit answers with a literal text and Delete with the
        // cannot_edit_seen_reading string.
        assertEquals("You cannot edit a reading that has been seen by a doctor.", closedAlertMessage(activity));
        chooseOnRow(activity, rows, 0, 1);
        assertEquals(activity.getString(R.string.cannot_edit_seen_reading), closedAlertMessage(activity));
        // Tapping the seen tick opens an alert that names who saw the reading and when.
        row(rows, 0).findViewById(R.id.logs_doc_seen_iv).performClick();
        // The seen time is read from the newest reading's log, then converted from "yyyy-MM-dd
        // HH:mm:ss" to "MMM dd, yyyy hh:mm a" to build the expected alert text.
        String seenTime = call(AppDriver.CAREGIVER_EMAIL, "GET", "service/reading/log/reading-id/"
                + readings(patientId).get(0).getAsJsonObject().get("readingId").getAsString() + "?sort-by=seenBy", null)
                .getAsJsonArray().get(0).getAsJsonObject().get("seenTime").getAsString();
        assertEquals("Dana Medic On " + DateUtility.getConverted(seenTime, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy hh:mm a") + "\n",
                closedAlertMessage(activity));

        // recorded by someone else
        chooseOnRow(activity, rows, 1, 0);
        assertEquals(activity.getString(R.string.cannot_edit_reading), closedAlertMessage(activity));
        chooseOnRow(activity, rows, 1, 1);
        assertEquals(activity.getString(R.string.cannot_edit_reading), closedAlertMessage(activity));

        // one's own, recorded without a pulse
        chooseOnRow(activity, rows, 2, 0);
        assertTrue(current(activity) instanceof BpIFragment);
        // The pulse stored as 0 shows as "--" in the form.
        assertEquals("118 76 -- before breakfast", AppDriver.text(activity, R.id.bp_input_sys_et) + " "
                + AppDriver.text(activity, R.id.bp_input_dia_et) + " " + AppDriver.text(activity, R.id.bp_input_pulse_et)
                + " " + AppDriver.text(activity, R.id.bpi_comments_et));
        // The date button shows "EEE, MMM dd, yyyy" and the time button shows 07:30 AM, as stored.
        assertEquals(daysAgo(3, "EEE, MMM dd, yyyy") + " 07:30 AM", AppDriver.text(activity, R.id.bp_input_date_btn)
                + " " + AppDriver.text(activity, R.id.bp_input_time_btn));
        assertEquals(R.drawable.ic_pos_standing, drawableOf(activity, R.id.bp_input_position_ibtn));
        AppDriver.type(activity, R.id.bp_input_sys_et, "124");
        AppDriver.click(activity, R.id.bp_input_save_btn);
        AppDriver.waitUntil(() -> current(activity) instanceof BpLogAndStatFragment);
        // The edited reading stays in row 2, because its time is unchanged, and now shows 124.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3 && "124".equals(textOf(row(rows, 2), R.id.logs_sys_tv)));
        JsonObject stored = readings(patientId).get(2).getAsJsonObject();
        // The readingId is unchanged, so Save replaced this reading rather than adding one. Every
        // other field keeps its value, and bpm stays 0.
        assertEquals(mine, stored.get("readingId").getAsString());
        assertEquals("124/76 0 STANDING before breakfast " + daysAgo(3, "07:30:00"), stored.get("sys").getAsInt() + "/"
                + stored.get("dia").getAsInt() + " " + stored.get("bpm").getAsInt() + " " + stored.get("position").getAsString()
                + " " + stored.get("notes").getAsString() + " " + stored.get("activityTime").getAsString());

        // Deleting the caregiver's own reading drops the log to two rows and the service to two
        // readings.
        chooseOnRow(activity, rows, 2, 1);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, readings(patientId).size());
    }

    /**
     * The next blood pressure reminder set for today shows on the tile as the time left, also
     * before any reading exists; 15 minutes before it the "prepare" notification sounds, and in
     * its last minute the "time to take" one.
     */
    @Test
    public void tileCountsDownToTodaysReminder() {
        AppDriver.inTheMorning(() -> {
            TaskboardActivity activity = AppDriver.signInAsCaregiver();
            String patientId = createPatient("Pat", "Lee");
            // The glucose reminder's 5*60+30 is smaller than the blood pressure reminder's
            // 15*60+30. The blood pressure tile must still count down to the reminder of its own
            // type.
            setReminder(patientId, null, "GLUCOSE", 5 * 60 + 30);
            String reminderId = setReminder(patientId, null, "BLOOD PRESSURE", 15 * 60 + 30);
            openTaskboard(activity);

            // The 15*60+30 setting shows as "15m" and raises the prepare notification with its
            // sound.
            AppDriver.waitUntil(() -> "15m".equals(AppDriver.text(activity, R.id.bpt_remaining_time_tv)));
            assertNotified(activity, "Prepare to take blood pressure", R.raw.prepare_to_take_bp);

            // Moving the same reminder to 30 and pulling to refresh puts it in its last minute,
            // shown as "0m", with the time-to-take notification.
            setReminder(patientId, reminderId, "BLOOD PRESSURE", 30);
            pullToRefresh(activity.findViewById(R.id.cgt_srl));
            AppDriver.waitUntil(() -> "0m".equals(AppDriver.text(activity, R.id.bpt_remaining_time_tv)));
            assertNotified(activity, "Time to take blood pressure", R.raw.time_to_take_bp);
            // the tiles' countdown timers are never cancelled: leave the taskboard so that their
            // ticks go to detached views, not into the next test
            AppDriver.click(activity, R.id.toolbar_back_ibtn);
        });
    }

    // ------------------------------------------------------------------ helpers

    /** Taps a log row and picks Edit (0) or Delete (1) in the chooser it opens. */
    private static void chooseOnRow(TaskboardActivity activity, RecyclerView rows, int index, int item) {
        // The tap lands on the row's logs_bp_ll_one layout, which opens the chooser. Settling
        // first lets the chooser show before choose picks the item.
        row(rows, index).findViewById(R.id.logs_bp_ll_one).performClick();
        AppDriver.settle();
        choose(activity, item);
    }

    private static void assertRow(TaskboardActivity activity, RecyclerView rows, int index, String sys, String dia,
                                  String pulse, String date, String time, int sysColor, boolean seen) {
        // The row's texts are joined into one string so that a failure shows every field at once.
        // The systolic background is compared with the resource colour, and the seen tick counts
        // as present when its ImageView has a drawable.
        android.view.View row = row(rows, index);
        assertEquals(sys + "/" + dia + " " + pulse + " " + date + " " + time,
                textOf(row, R.id.logs_sys_tv) + "/" + textOf(row, R.id.logs_dia_tv) + " " + textOf(row, R.id.logs_bpm_tv)
                        + " " + textOf(row, R.id.logs_date_tv) + " " + textOf(row, R.id.logs_time_tv));
        assertEquals(ContextCompat.getColor(activity, sysColor),
                ((ColorDrawable) row.findViewById(R.id.logs_sys_tv).getBackground()).getColor());
        assertEquals(seen, ((ImageView) row.findViewById(R.id.logs_doc_seen_iv)).getDrawable() != null);
    }

    /** A provider linked to the patient fetches the latest reading, which marks it seen. */
    private static void seenByTheDoctor(String patientId) {
        // The provider is linked before the fetch is made as DOCTOR_EMAIL.
        linkProvider(DOCTOR_ID, patientId);
        call(DOCTOR_EMAIL, "GET", "service/reading/blood-pressure/patient/last?patient-id=" + patientId, null);
    }

    /**
     * Posts a sitting reading as the given user and returns its readingId. The email decides who
     * recorded the reading, and a reading posted as DOCTOR_EMAIL is the one the log refuses to let
     * the caregiver edit.
     */
    private static String postReading(String email, String patientId, int sys, int dia, int bpm, String time) {
        return call(email, "POST", "service/reading/blood-pressure/patient", "{\"patientId\":\"" + patientId
                + "\",\"sys\":" + sys + ",\"dia\":" + dia + ",\"bpm\":" + bpm
                + ",\"position\":\"SITTING\",\"activityTime\":\"" + time + "\"}").getAsJsonObject().get("readingId").getAsString();
    }

    /** The patient's stored readings, newest first, as the stand-in holds them. */
    private static JsonArray readings(String patientId) {
        // Sorting by activity time in descending order puts the newest reading at index 0, and the
        // tests index into the result on that basis.
        return call(AppDriver.CAREGIVER_EMAIL, "GET", "service/reading/blood-pressure/patient?patient-id=" + patientId
                + "&sort-by=activity-time&sort-dir=desc", null).getAsJsonArray();
    }
}
