/*
 * Robolectric tests drive the caregiver's glucose screens end to end. Each test signs in, creates
 * a patient through AppDriver, then types readings on screen or posts them to the backend. It
 * checks both what the taskboard tile, the log rows and the stats show and what the backend
 * returns through AppDriver.call. Seeded readings get activity times from daysAgo, so the log's
 * 7-day, 30-day and All ranges each cover a known subset. The helpers at the end are shared by the
 * tests. Because readings sorts by activityTime descending, index 0 is always the newest reading.
 */
package com.dorreRo.glucose;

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
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.glucose.logAndStat.GlucoseLogAndStatFragment;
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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Robolectric runner runs each test in a simulated Android environment on the JVM, so
 * ShadowDialog and ShadowToast can read the dialogs and toasts the app last showed.
 */
@RunWith(RobolectricTestRunner.class)
public class GlucoseTest {


    /**
     * The tile's reading area opens the input screen at today's date and time; zero is refused;
     * the counter steps the value, which may also be typed; after-meal is chosen; Save stores the
     * reading and the tile shows it. The patient list's glucose icon opens the same screen, and
     * the list shows the saved fasting reading.
     */
    @Test
    public void recordFromTheTileAndFromThePatientList() {
        // Sign-in comes first and the patient is created afterwards; openTaskboard then shows the
        // tiles for that patient.
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient("Pat", "Lee");
        openTaskboard(activity);

        // The time is read both before the click and inside the assertion, because the minute may
        // roll over while the screen opens; either value passes.
        String before = now();
        AppDriver.click(activity, R.id.gt_vitals_ll);
        assertTrue(current(activity) instanceof GIFragment);
        String shown = AppDriver.text(activity, R.id.gi_date_btn) + " " + AppDriver.text(activity, R.id.gi_time_btn);
        assertTrue(shown, shown.equals(before) || shown.equals(now()));
        // The counter starts at "0", so an immediate Save hits the zero check; closedAlertMessage
        // returns the alert's text and closes it so the screen can go on.
        assertEquals("0", AppDriver.text(activity, R.id.gi_glucose_et));
        AppDriver.click(activity, R.id.gi_save_btn);
        assertEquals("Glucose level cannot be zero. Please update the correct level.", closedAlertMessage(activity));
        // Three steps up and one down from 0 leave 2, which shows each button moves the value by
        // one.
        AppDriver.click(activity, R.id.gi_counter_up_btn);
        AppDriver.click(activity, R.id.gi_counter_up_btn);
        AppDriver.click(activity, R.id.gi_counter_up_btn);
        AppDriver.click(activity, R.id.gi_counter_down_btn);
        assertEquals("2", AppDriver.text(activity, R.id.gi_glucose_et));
        // Fasting is selected by default (blue icon); tapping the meal button makes its icon blue
        // and turns fasting white, so blue marks the chosen type.
        assertEquals(R.drawable.ic_glucose_fasting_blue, drawableOf(activity, R.id.gi_fasting_btn));
        AppDriver.click(activity, R.id.gi_meal_btn);
        assertEquals(R.drawable.ic_glucose_non_fasting_blue, drawableOf(activity, R.id.gi_meal_btn));
        assertEquals(R.drawable.ic_glucose_fasting_white, drawableOf(activity, R.id.gi_fasting_btn));
        // Typing replaces the counter's 2 with 320, which shows the field also takes free input.
        AppDriver.type(activity, R.id.gi_glucose_et, "320");
        AppDriver.type(activity, R.id.gi_comments_et, "after lunch");
        // the reading was taken yesterday
        Calendar yesterday = Calendar.getInstance();
        // The year, month and day of this Calendar are fed to the picker below.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        AppDriver.click(activity, R.id.gi_date_btn);
        // The date button opens a DatePickerDialog; updateDate plus its positive button acts as a
        // user's pick, and settle lets the resulting UI work run.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        // The save goes to the backend, so the checks below poll with waitUntil rather than
        // asserting at once.
        AppDriver.click(activity, R.id.gi_save_btn);

        AppDriver.waitUntil(() -> current(activity) instanceof CaregiverTBFragment);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Glucose reading is updated."));
        // The tile shows the newest reading: 320, type "AM" for after-meal, and yesterday's short
        // English weekday, which proves the picked date was saved instead of today.
        AppDriver.waitUntil(() -> "320".equals(AppDriver.text(activity, R.id.gt_glucose_tv)));
        assertEquals("AM", AppDriver.text(activity, R.id.gt_glucose_type_tv));
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(yesterday.getTime()), AppDriver.text(activity, R.id.gt_day_tv));
        // For this 320 after-meal reading the tile's chart area is expected to be
        // colorVitalYellow.
        assertEquals(ContextCompat.getColor(activity, R.color.colorVitalYellow),
                ((ColorDrawable) activity.findViewById(R.id.gt_chart_ll).getBackground()).getColor());
        // There is only one reading so far, so index 0 is the one just saved.
        JsonObject stored = readings(patientId).get(0).getAsJsonObject();
        assertEquals("320 AM after lunch", stored.get("glucose").getAsInt() + " " + stored.get("readingType").getAsString()
                + " " + stored.get("notes").getAsString());

        // from the patient list's glucose icon, fasting
        RecyclerView list = showPatients(activity);
        list.getChildAt(0).findViewById(R.id.pl_glucose_rl).performClick();
        AppDriver.settle();
        assertTrue(current(activity) instanceof GIFragment);
        // No type button is tapped this time, so the reading keeps the default fasting type and is
        // stored as "F".
        AppDriver.type(activity, R.id.gi_glucose_et, "95");
        AppDriver.click(activity, R.id.gi_save_btn);
        AppDriver.waitUntil(() -> current(activity) instanceof PatientListFragment);
        // The list is looked up again by id after returning to the patient list, and then polled
        // until its first row shows 95.
        RecyclerView newList = activity.findViewById(R.id.pl_rv);
        AppDriver.waitUntil(() -> newList.getChildCount() > 0
                && "95".equals(((TextView) newList.getChildAt(0).findViewById(R.id.pl_glucose_tv)).getText().toString()));
        // The new reading is timed now, later than yesterday's, so it sorts first as "F" and the
        // count is 2.
        assertEquals(2, readings(patientId).size());
        assertEquals("F", readings(patientId).get(0).getAsJsonObject().get("readingType").getAsString());
    }

    /**
     * The tile's log button opens the Logs tab over the last 7 days; 30 days and All ask the
     * stand-in for wider ranges; each row shows value, type, date, time, colour and the seen
     * tick. The Stats tab counts the readings of the chosen range with the lowest and highest.
     */
    @Test
    public void logAndStatsFollowTheChosenRange() {
        // Seeding: 110 fasting 1 day ago, 410 after-meal 10 days ago, 250 fasting 40 days ago. The
        // 7-day range therefore holds 1 reading, 30 days holds 2 and All holds 3.
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient("Pat", "Lee");
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 110, "F", daysAgo(1, "08:00:00"));
        // The doctor's fetch happens before the other two posts, so only the 110 reading is marked
        // seen and the later two stay unseen.
        seenByTheDoctor(patientId);
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 410, "AM", daysAgo(10, "12:40:00"));
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 250, "F", daysAgo(40, "07:05:00"));
        openTaskboard(activity);
        // Waits until the tile shows the newest reading, 110, which means the taskboard has loaded
        // before the log is opened.
        AppDriver.waitUntil(() -> "110".equals(AppDriver.text(activity, R.id.gt_glucose_tv)));

        AppDriver.click(activity, R.id.gt_chart_ll);
        assertTrue(current(activity) instanceof GlucoseLogAndStatFragment);
        RecyclerView rows = activity.findViewById(R.id.logs_glucose_rv);
        // The log opens on the 7-day range, which only the 1-day-old reading falls into.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // 08:00:00 is shown as "08:00 AM"; 110 fasting has a black background and shows the seen
        // tick because of the doctor's fetch.
        assertRow(activity, rows, 0, "110 F " + daysAgo(1, "MM/dd") + " 08:00 AM", R.color.colorBlack, true);

        AppDriver.click(activity, R.id.log_last_30_days_btn);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // 30 days adds the 10-day-old 410 after-meal reading as row 1, with a red background and
        // no tick; 12:40:00 is shown as "12:40 PM".
        assertRow(activity, rows, 1, "410 AM " + daysAgo(10, "MM/dd") + " 12:40 PM", R.color.colorVitalRed, false);

        AppDriver.click(activity, R.id.log_all_btn);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        // All adds the 40-day-old 250 fasting reading as row 2, with a yellow background.
        assertRow(activity, rows, 2, "250 F " + daysAgo(40, "MM/dd") + " 07:05 AM", R.color.colorVitalYellow, false);

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppDriver.waitUntil(() -> "Reading Count : 3".equals(AppDriver.text(activity, R.id.stats_glucose_count_tv)));
        assertEquals("All", AppDriver.text(activity, R.id.stats_glucose_days_tv));
        // Of 110, 410 and 250, the minimum is 110 and the maximum 410. Each expected string joins
        // the label text and the date-time text with a space, and ends with the trailing space of
        // daysAgo's "MMM dd " pattern.
        assertEquals("Min : 110 08:00 AM " + daysAgo(1, "MMM dd "), AppDriver.text(activity, R.id.stats_glucose_min_tv)
                + " " + AppDriver.text(activity, R.id.stats_glucose_min_date_time_tv));
        assertEquals("Max : 410 12:40 PM " + daysAgo(10, "MMM dd "), AppDriver.text(activity, R.id.stats_glucose_max_tv)
                + " " + AppDriver.text(activity, R.id.stats_glucose_max_date_time_tv));

        // The same 30-day button, pressed while Stats is showing, recomputes the stats: two
        // readings remain and 110 is still the minimum.
        AppDriver.click(activity, R.id.log_last_30_days_btn);
        AppDriver.waitUntil(() -> "Reading Count : 2".equals(AppDriver.text(activity, R.id.stats_glucose_count_tv)));
        assertEquals("Min : 110", AppDriver.text(activity, R.id.stats_glucose_min_tv));
    }

    /**
     * A log row opens the edit/delete chooser. A reading a provider has seen or that someone else
     * recorded is refused with the code's messages; the seen tick lists who saw it; one's own
     * after-meal reading opens filled in and saves over the same reading, still after-meal;
     * delete removes it from the stand-in and the log.
     */
    @Test
    public void editAndDeleteFromTheLog() {
        // Rows come newest first: row 0 is the caregiver's 140 (seen by the doctor), row 1 is the
        // doctor's own 132, and row 2 is the caregiver's unseen 350 after-meal reading.
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient("Pat", "Lee");
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 140, "F", daysAgo(1, "12:00:00"));
        seenByTheDoctor(patientId);
        postReading(DOCTOR_EMAIL, patientId, 132, "F", daysAgo(2, "12:00:00"));
        // This reading is posted directly so that its readingId can later prove the edit changed
        // this reading rather than adding a new one.
        String mine = call(AppDriver.CAREGIVER_EMAIL, "POST", "service/reading/glucose", "{\"patientId\":\"" + patientId
                + "\",\"glucose\":350,\"readingType\":\"AM\",\"notes\":\"after dinner\",\"activityTime\":\""
                + daysAgo(3, "19:45:00") + "\"}").getAsJsonObject().get("readingId").getAsString();
        openTaskboard(activity);
        AppDriver.waitUntil(() -> "140".equals(AppDriver.text(activity, R.id.gt_glucose_tv)));
        AppDriver.click(activity, R.id.gt_chart_ll);
        RecyclerView rows = activity.findViewById(R.id.logs_glucose_rv);
        // All three readings are inside the default 7-day range.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);

        // seen by the provider
        chooseOnRow(activity, rows, 0, 0);
        // Edit (0) on a seen reading gets a literal message, while Delete (1) gets the
        // cannot_edit_seen_reading string resource.
        assertEquals("You cannot edit a reading that has been seen by a doctor.", closedAlertMessage(activity));
        chooseOnRow(activity, rows, 0, 1);
        assertEquals(activity.getString(R.string.cannot_edit_seen_reading), closedAlertMessage(activity));
        // The seen tick opens an alert with the provider's name, "On", and the seen time from the
        // reading-log endpoint reformatted from "yyyy-MM-dd HH:mm:ss" to "MMM dd, yyyy hh:mm a",
        // ending in a newline.
        row(rows, 0).findViewById(R.id.logs_glucose_doc_seen_iv).performClick();
        // readings(...).get(0) is the 140 reading, the newest, whose seen record is fetched sorted
        // by seenBy.
        String seenTime = call(AppDriver.CAREGIVER_EMAIL, "GET", "service/reading/log/reading-id/"
                + readings(patientId).get(0).getAsJsonObject().get("readingId").getAsString() + "?sort-by=seenBy", null)
                .getAsJsonArray().get(0).getAsJsonObject().get("seenTime").getAsString();
        assertEquals("Dana Medic On " + DateUtility.getConverted(seenTime, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy hh:mm a") + "\n",
                closedAlertMessage(activity));

        // recorded by someone else
        chooseOnRow(activity, rows, 1, 0);
        // Row 1 was posted by the doctor, so the caregiver gets cannot_edit_reading for both Edit
        // and Delete, even though no one has seen it.
        assertEquals(activity.getString(R.string.cannot_edit_reading), closedAlertMessage(activity));
        chooseOnRow(activity, rows, 1, 1);
        assertEquals(activity.getString(R.string.cannot_edit_reading), closedAlertMessage(activity));

        // one's own after-meal reading
        chooseOnRow(activity, rows, 2, 0);
        // Editing one's own unseen reading opens the input screen with the stored value, notes,
        // date and time already filled in.
        assertTrue(current(activity) instanceof GIFragment);
        assertEquals("350 after dinner", AppDriver.text(activity, R.id.gi_glucose_et) + " " + AppDriver.text(activity, R.id.gi_comments_et));
        // The stored 19:45:00 shows as "07:45 PM", and the date uses the "EEE, MMM dd, yyyy"
        // pattern.
        assertEquals(daysAgo(3, "EEE, MMM dd, yyyy") + " 07:45 PM", AppDriver.text(activity, R.id.gi_date_btn)
                + " " + AppDriver.text(activity, R.id.gi_time_btn));
        // The stored "AM" type preselects the after-meal button.
        assertEquals(R.drawable.ic_glucose_non_fasting_blue, drawableOf(activity, R.id.gi_meal_btn));
        AppDriver.type(activity, R.id.gi_glucose_et, "360");
        AppDriver.click(activity, R.id.gi_save_btn);
        AppDriver.waitUntil(() -> current(activity) instanceof GlucoseLogAndStatFragment);
        // Back on the log, row 2 must show 360 while the count stays at 3, so the save updated the
        // reading instead of inserting one.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3 && "360".equals(textOf(row(rows, 2), R.id.logs_glucose_tv)));
        assertEquals("AM", textOf(row(rows, 2), R.id.logs_glucose_type_tv));
        // Index 2 is the oldest reading; it keeps the same readingId, type, notes and activity
        // time, and only the value has changed.
        JsonObject stored = readings(patientId).get(2).getAsJsonObject();
        assertEquals(mine, stored.get("readingId").getAsString());
        assertEquals("360 AM after dinner " + daysAgo(3, "19:45:00"), stored.get("glucose").getAsInt() + " "
                + stored.get("readingType").getAsString() + " " + stored.get("notes").getAsString() + " "
                + stored.get("activityTime").getAsString());

        // Delete on one's own unseen reading succeeds, and both the log and the backend drop to
        // two readings.
        chooseOnRow(activity, rows, 2, 1);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, readings(patientId).size());
    }

    /**
     * The next glucose reminder set for today shows on the tile as the time left; 15 minutes
     * before it the "prepare" notification sounds, and in its last minute the "time to take" one.
     */
    @Test
    public void tileCountsDownToTodaysReminder() {
        // The whole scenario runs inside AppDriver.inTheMorning, so the reminder values below are
        // set and counted down within that call.
        AppDriver.inTheMorning(() -> {
            TaskboardActivity activity = AppDriver.signInAsCaregiver();
            String patientId = createPatient("Pat", "Lee");
            // A blood-pressure reminder with a smaller value is also set, so the glucose tile must
            // pick the glucose reminder and skip it.
            setReminder(patientId, null, "BLOOD PRESSURE", 5 * 60 + 30);
            String reminderId = setReminder(patientId, null, "GLUCOSE", 15 * 60 + 30);
            openTaskboard(activity);
            // the countdown ticks on a timer thread; the label may only be set on the main thread
            List<Thread> writers = new CopyOnWriteArrayList<>();
            ((TextView) activity.findViewById(R.id.gt_remaining_time_tv)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Records the thread behind every label change; the loop below requires each
                    // one to be the main looper's thread.
                    writers.add(Thread.currentThread());
                }
            });

            // The value 15 * 60 + 30 leads to a "15m" label. The wait also needs at least one
            // recorded write, so the loop below never checks an empty list.
            AppDriver.waitUntil(() -> "15m".equals(AppDriver.text(activity, R.id.gt_remaining_time_tv)) && !writers.isEmpty());
            for (Thread writer : writers) {
                assertEquals(Looper.getMainLooper().getThread(), writer);
            }
            // The glucose prepare notification is expected to use the prepare_to_take_bp sound
            // resource.
            assertNotified(activity, "Prepare to take Glucose", R.raw.prepare_to_take_bp);

            // Passing the existing reminderId changes that reminder to 30, and the pull-to-refresh
            // reloads the tile; it then counts "0m", which is the last minute that brings the
            // "time to take" notification.
            setReminder(patientId, reminderId, "GLUCOSE", 30);
            pullToRefresh(activity.findViewById(R.id.cgt_srl));
            AppDriver.waitUntil(() -> "0m".equals(AppDriver.text(activity, R.id.gt_remaining_time_tv)));
            assertNotified(activity, "Time to take Glucose", R.raw.time_to_take_bp);
            // the tiles' countdown timers are never cancelled: leave the taskboard so that their
            // ticks go to detached views, not into the next test
            AppDriver.click(activity, R.id.toolbar_back_ibtn);
        });
    }

    // ------------------------------------------------------------------ helpers

    private static void assertRow(TaskboardActivity activity, RecyclerView rows, int index, String shown,
                                  int color, boolean seen) {
        // The value, type, date and time texts are joined with spaces and compared with `shown`.
        // The value's background is read as a ColorDrawable colour, and `seen` holds exactly when
        // the tick ImageView has a drawable.
        View row = row(rows, index);
        assertEquals(shown, textOf(row, R.id.logs_glucose_tv) + " " + textOf(row, R.id.logs_glucose_type_tv) + " "
                + textOf(row, R.id.logs_glucose_date_tv) + " " + textOf(row, R.id.logs_glucose_time_tv));
        assertEquals(ContextCompat.getColor(activity, color),
                ((ColorDrawable) row.findViewById(R.id.logs_glucose_tv).getBackground()).getColor());
        assertEquals(seen, ((ImageView) row.findViewById(R.id.logs_glucose_doc_seen_iv)).getDrawable() != null);
    }

    /** Taps a log row and picks Edit (0) or Delete (1) in the chooser it opens. */
    private static void chooseOnRow(TaskboardActivity activity, RecyclerView rows, int index, int item) {
        // logs_glucose_ll_one is the row's tappable area; settle lets the chooser appear before
        // choose picks the item by index.
        row(rows, index).findViewById(R.id.logs_glucose_ll_one).performClick();
        AppDriver.settle();
        choose(activity, item);
    }

    /** A provider linked to the patient fetches the glucose readings, which marks them seen. */
    private static void seenByTheDoctor(String patientId) {
        // Linking must come first so the doctor may fetch the patient's readings. Only readings
        // that exist at the time of the GET are marked, which is why the tests post later readings
        // after this call.
        linkProvider(DOCTOR_ID, patientId);
        call(DOCTOR_EMAIL, "GET", "service/reading/glucose/patient/" + patientId, null);
    }

    /**
     * The JSON body is built by concatenation with no notes field. The glucose value goes in as a
     * bare number, the type is "F" or "AM", and the time comes from daysAgo with an "HH:mm:ss"
     * pattern.
     */
    private static void postReading(String email, String patientId, int glucose, String type, String time) {
        call(email, "POST", "service/reading/glucose", "{\"patientId\":\"" + patientId + "\",\"glucose\":" + glucose
                + ",\"readingType\":\"" + type + "\",\"activityTime\":\"" + time + "\"}");
    }

    /** The patient's stored readings, newest first, as the stand-in holds them. */
    private static JsonArray readings(String patientId) {
        // Asks the backend to sort by activityTime, descending.
        return call(AppDriver.CAREGIVER_EMAIL, "GET", "service/reading/glucose/patient/" + patientId
                + "?sort-by=activityTime&sort-dir=desc", null).getAsJsonArray();
    }
}
