package com.dorreRo.glucose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.AlertEditDelete;
import com.dorreRo.utils.DateUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GlucoseTest {

    private static final String DOCTOR = "doctor@example.com";

    /**
     * The tile's reading area opens the input screen at today's date and time; zero is refused;
     * the counter steps the value, which may also be typed; after-meal is chosen; Save stores the
     * reading and the tile shows it. The patient list's glucose icon opens the same screen, and
     * the list shows the saved fasting reading.
     */
    @Test
    public void recordFromTheTileAndFromThePatientList() {
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient();
        openTaskboard(activity);

        String before = now();
        AppDriver.click(activity, R.id.gt_vitals_ll);
        assertTrue(current(activity) instanceof GIFragment);
        String shown = AppDriver.text(activity, R.id.gi_date_btn) + " " + AppDriver.text(activity, R.id.gi_time_btn);
        assertTrue(shown, shown.equals(before) || shown.equals(now()));
        assertEquals("0", AppDriver.text(activity, R.id.gi_glucose_et));
        AppDriver.click(activity, R.id.gi_save_btn);
        assertEquals("Glucose level cannot be zero. Please update the correct level.", alertMessage(activity));
        AppDriver.click(activity, R.id.gi_counter_up_btn);
        AppDriver.click(activity, R.id.gi_counter_up_btn);
        AppDriver.click(activity, R.id.gi_counter_up_btn);
        AppDriver.click(activity, R.id.gi_counter_down_btn);
        assertEquals("2", AppDriver.text(activity, R.id.gi_glucose_et));
        assertEquals(R.drawable.ic_glucose_fasting_blue, imageOf(activity, R.id.gi_fasting_btn));
        AppDriver.click(activity, R.id.gi_meal_btn);
        assertEquals(R.drawable.ic_glucose_non_fasting_blue, imageOf(activity, R.id.gi_meal_btn));
        assertEquals(R.drawable.ic_glucose_fasting_white, imageOf(activity, R.id.gi_fasting_btn));
        AppDriver.type(activity, R.id.gi_glucose_et, "320");
        AppDriver.type(activity, R.id.gi_comments_et, "after lunch");
        // the reading was taken yesterday
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        AppDriver.click(activity, R.id.gi_date_btn);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        AppDriver.click(activity, R.id.gi_save_btn);

        AppDriver.waitUntil(() -> current(activity) instanceof CaregiverTBFragment);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Glucose reading is updated."));
        AppDriver.waitUntil(() -> "320".equals(AppDriver.text(activity, R.id.gt_glucose_tv)));
        assertEquals("AM", AppDriver.text(activity, R.id.gt_glucose_type_tv));
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(yesterday.getTime()), AppDriver.text(activity, R.id.gt_day_tv));
        assertEquals(ContextCompat.getColor(activity, R.color.colorVitalYellow),
                ((ColorDrawable) activity.findViewById(R.id.gt_chart_ll).getBackground()).getColor());
        JsonObject stored = readings(patientId).get(0).getAsJsonObject();
        assertEquals("320 AM after lunch", stored.get("glucose").getAsInt() + " " + stored.get("readingType").getAsString()
                + " " + stored.get("notes").getAsString());

        // from the patient list's glucose icon, fasting
        AppDriver.click(activity, R.id.toolbar_back_ibtn);
        RecyclerView list = activity.findViewById(R.id.pl_rv);
        AppDriver.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.pl_glucose_rl).performClick();
        AppDriver.settle();
        assertTrue(current(activity) instanceof GIFragment);
        AppDriver.type(activity, R.id.gi_glucose_et, "95");
        AppDriver.click(activity, R.id.gi_save_btn);
        AppDriver.waitUntil(() -> current(activity) instanceof PatientListFragment);
        RecyclerView newList = activity.findViewById(R.id.pl_rv);
        AppDriver.waitUntil(() -> newList.getChildCount() > 0
                && "95".equals(((TextView) newList.getChildAt(0).findViewById(R.id.pl_glucose_tv)).getText().toString()));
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
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient();
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 110, "F", daysAgo(1, "08:00:00"));
        seenByTheDoctor(patientId);
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 410, "AM", daysAgo(10, "13:20:00"));
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 250, "F", daysAgo(40, "07:05:00"));
        openTaskboard(activity);
        AppDriver.waitUntil(() -> "110".equals(AppDriver.text(activity, R.id.gt_glucose_tv)));

        AppDriver.click(activity, R.id.gt_chart_ll);
        assertTrue(current(activity) instanceof GlucoseLogAndStatFragment);
        RecyclerView rows = activity.findViewById(R.id.logs_glucose_rv);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertRow(activity, rows, 0, "110 F " + daysAgo(1, "MM/dd") + " 08:00 AM", R.color.colorBlack, true);

        AppDriver.click(activity, R.id.log_last_30_days_btn);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertRow(activity, rows, 1, "410 AM " + daysAgo(10, "MM/dd") + " 01:20 PM", R.color.colorVitalRed, false);

        AppDriver.click(activity, R.id.log_all_btn);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertRow(activity, rows, 2, "250 F " + daysAgo(40, "MM/dd") + " 07:05 AM", R.color.colorVitalYellow, false);

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppDriver.waitUntil(() -> "Reading Count : 3".equals(AppDriver.text(activity, R.id.stats_glucose_count_tv)));
        assertEquals("All", AppDriver.text(activity, R.id.stats_glucose_days_tv));
        assertEquals("Min : 110 08:00 AM " + daysAgo(1, "MMM dd "), AppDriver.text(activity, R.id.stats_glucose_min_tv)
                + " " + AppDriver.text(activity, R.id.stats_glucose_min_date_time_tv));
        assertEquals("Max : 410 01:20 PM " + daysAgo(10, "MMM dd "), AppDriver.text(activity, R.id.stats_glucose_max_tv)
                + " " + AppDriver.text(activity, R.id.stats_glucose_max_date_time_tv));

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
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient();
        postReading(AppDriver.CAREGIVER_EMAIL, patientId, 140, "F", daysAgo(1, "12:00:00"));
        seenByTheDoctor(patientId);
        postReading(DOCTOR, patientId, 132, "F", daysAgo(2, "12:00:00"));
        String mine = call(AppDriver.CAREGIVER_EMAIL, "POST", "service/reading/glucose", "{\"patientId\":\"" + patientId
                + "\",\"glucose\":350,\"readingType\":\"AM\",\"notes\":\"after dinner\",\"activityTime\":\""
                + daysAgo(3, "19:45:00") + "\"}").getAsJsonObject().get("readingId").getAsString();
        openTaskboard(activity);
        AppDriver.waitUntil(() -> "140".equals(AppDriver.text(activity, R.id.gt_glucose_tv)));
        AppDriver.click(activity, R.id.gt_chart_ll);
        RecyclerView rows = activity.findViewById(R.id.logs_glucose_rv);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);

        // seen by the provider
        chooseOnRow(activity, rows, 0, 0);
        assertEquals("You cannot edit a reading that has been seen by a doctor.", alertMessage(activity));
        chooseOnRow(activity, rows, 0, 1);
        assertEquals(activity.getString(R.string.cannot_edit_seen_reading), alertMessage(activity));
        row(rows, 0).findViewById(R.id.logs_glucose_doc_seen_iv).performClick();
        String seenTime = call(AppDriver.CAREGIVER_EMAIL, "GET", "service/reading/log/reading-id/"
                + readings(patientId).get(0).getAsJsonObject().get("readingId").getAsString() + "?sort-by=seenBy", null)
                .getAsJsonArray().get(0).getAsJsonObject().get("seenTime").getAsString();
        assertEquals("Dana Medic On " + DateUtility.getConverted(seenTime, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy hh:mm a") + "\n",
                alertMessage(activity));

        // recorded by someone else
        chooseOnRow(activity, rows, 1, 0);
        assertEquals(activity.getString(R.string.cannot_edit_reading), alertMessage(activity));
        chooseOnRow(activity, rows, 1, 1);
        assertEquals(activity.getString(R.string.cannot_edit_reading), alertMessage(activity));

        // one's own after-meal reading
        chooseOnRow(activity, rows, 2, 0);
        assertTrue(current(activity) instanceof GIFragment);
        assertEquals("350 after dinner", AppDriver.text(activity, R.id.gi_glucose_et) + " " + AppDriver.text(activity, R.id.gi_comments_et));
        assertEquals(daysAgo(3, "EEE, MMM dd, yyyy") + " 07:45 PM", AppDriver.text(activity, R.id.gi_date_btn)
                + " " + AppDriver.text(activity, R.id.gi_time_btn));
        assertEquals(R.drawable.ic_glucose_non_fasting_blue, imageOf(activity, R.id.gi_meal_btn));
        AppDriver.type(activity, R.id.gi_glucose_et, "360");
        AppDriver.click(activity, R.id.gi_save_btn);
        AppDriver.waitUntil(() -> current(activity) instanceof GlucoseLogAndStatFragment);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3 && "360".equals(textOf(row(rows, 2), R.id.logs_glucose_tv)));
        assertEquals("AM", textOf(row(rows, 2), R.id.logs_glucose_type_tv));
        JsonObject stored = readings(patientId).get(2).getAsJsonObject();
        assertEquals(mine, stored.get("readingId").getAsString());
        assertEquals("360 AM after dinner " + daysAgo(3, "19:45:00"), stored.get("glucose").getAsInt() + " "
                + stored.get("readingType").getAsString() + " " + stored.get("notes").getAsString() + " "
                + stored.get("activityTime").getAsString());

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
        AppDriver.inTheMorning(() -> {
            TaskboardActivity activity = AppDriver.signInAsCaregiver();
            String patientId = createPatient();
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
                    writers.add(Thread.currentThread());
                }
            });

            AppDriver.waitUntil(() -> "15m".equals(AppDriver.text(activity, R.id.gt_remaining_time_tv)) && !writers.isEmpty());
            for (Thread writer : writers) {
                assertEquals(Looper.getMainLooper().getThread(), writer);
            }
            assertNotified(activity, "Prepare to take Glucose", R.raw.prepare_to_take_bp);

            setReminder(patientId, reminderId, "GLUCOSE", 30);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(R.id.cgt_srl), "mListener").onRefresh();
            AppDriver.waitUntil(() -> "0m".equals(AppDriver.text(activity, R.id.gt_remaining_time_tv)));
            assertNotified(activity, "Time to take Glucose", R.raw.time_to_take_bp);
        });
    }

    // ------------------------------------------------------------------ helpers

    /** Now as the input screen's date and time buttons show it. */
    private static String now() {
        Date now = new Date();
        return new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH).format(now) + " "
                + new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(now);
    }

    private static void assertRow(TaskboardActivity activity, RecyclerView rows, int index, String shown,
                                  int color, boolean seen) {
        View row = row(rows, index);
        assertEquals(shown, textOf(row, R.id.logs_glucose_tv) + " " + textOf(row, R.id.logs_glucose_type_tv) + " "
                + textOf(row, R.id.logs_glucose_date_tv) + " " + textOf(row, R.id.logs_glucose_time_tv));
        assertEquals(ContextCompat.getColor(activity, color),
                ((ColorDrawable) row.findViewById(R.id.logs_glucose_tv).getBackground()).getColor());
        assertEquals(seen, ((ImageView) row.findViewById(R.id.logs_glucose_doc_seen_iv)).getDrawable() != null);
    }

    private static void assertNotified(TaskboardActivity activity, String text, int sound) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()
                && text.equals(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals("android.resource://" + activity.getPackageName() + "/" + sound,
                String.valueOf(shadowOf(manager).getAllNotifications().get(0).sound));
    }

    /** Taps a log row and picks Edit (0) or Delete (1) in the chooser it opens. */
    private static void chooseOnRow(TaskboardActivity activity, RecyclerView rows, int index, int item) {
        row(rows, index).findViewById(R.id.logs_glucose_ll_one).performClick();
        AppDriver.settle();
        shadowOf(showing(activity, AlertEditDelete.class).getListView()).performItemClick(item);
        AppDriver.settle();
    }

    /** The message of the alert that is showing; its OK button then closes it. */
    private static String alertMessage(TaskboardActivity activity) {
        AppDriver.waitUntil(() -> showing(activity, AlertDFragment.class) != null);
        AlertDialog dialog = showing(activity, AlertDFragment.class);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        return message;
    }

    private static AlertDialog showing(TaskboardActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (AlertDialog) ((DialogFragment) fragment).getDialog();
            }
        }
        return null;
    }

    private static View row(RecyclerView rows, int index) {
        rows.scrollToPosition(index);
        AppDriver.settle();
        return rows.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int imageOf(TaskboardActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Fragment current(TaskboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.taskboard_frame_container);
    }

    /** Refreshes the patient list (its toolbar button) and taps the first patient's photo. */
    private static void openTaskboard(TaskboardActivity activity) {
        AppDriver.click(activity, R.id.toolbar_back_ibtn);
        RecyclerView list = activity.findViewById(R.id.pl_rv);
        AppDriver.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.pl_patient_ib).performClick();
        AppDriver.settle();
    }

    private static String createPatient() {
        return call(AppDriver.CAREGIVER_EMAIL, "POST", "service/patient",
                "{\"firstName\":\"Pat\",\"lastName\":\"Lee\"}").getAsJsonObject().get("patientId").getAsString();
    }

    /** That day, n days back, at the given time ("HH:mm:ss"), or formatted with the given pattern. */
    private static String daysAgo(int days, String timeOrPattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        if (timeOrPattern.matches("\\d\\d:\\d\\d:\\d\\d")) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()) + " " + timeOrPattern;
        }
        return new SimpleDateFormat(timeOrPattern, Locale.ENGLISH).format(day.getTime());
    }

    /** A provider linked to the patient fetches the glucose readings, which marks them seen. */
    private static void seenByTheDoctor(String patientId) {
        call(AppDriver.CAREGIVER_EMAIL, "POST", "service/patient-doctor",
                "{\"doctorIds\":[\"103\"],\"patientIds\":[\"" + patientId + "\"]}");
        call(DOCTOR, "GET", "service/reading/glucose/patient/" + patientId, null);
    }

    private static void postReading(String email, String patientId, int glucose, String type, String time) {
        call(email, "POST", "service/reading/glucose", "{\"patientId\":\"" + patientId + "\",\"glucose\":" + glucose
                + ",\"readingType\":\"" + type + "\",\"activityTime\":\"" + time + "\"}");
    }

    /** The patient's stored readings, newest first, as the stand-in holds them. */
    private static JsonArray readings(String patientId) {
        return call(AppDriver.CAREGIVER_EMAIL, "GET", "service/reading/glucose/patient/" + patientId
                + "?sort-by=activityTime&sort-dir=desc", null).getAsJsonArray();
    }

    /** Sets (or, with an id, changes) a reminder on every day at the given number of seconds from now. */
    private static String setReminder(String patientId, String id, String type, int secondsFromNow) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, secondsFromNow);
        return call(AppDriver.CAREGIVER_EMAIL, "POST", "service/reminder", "{" + (id == null ? "" : "\"id\":\"" + id + "\",")
                + "\"patientId\":\"" + patientId + "\",\"readingType\":\"" + type + "\",\"reminderTime\":\""
                + new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(at.getTime()) + "\",\"repeat\":true,"
                + "\"monday\":true,\"tuesday\":true,\"wednesday\":true,\"thursday\":true,\"friday\":true,"
                + "\"saturday\":true,\"sunday\":true}").getAsJsonObject().get("id").getAsString();
    }

    /** Calls the stand-in directly as the given user (test setup, and what a provider does). */
    private static JsonElement call(String email, String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base.url") + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                    (email + ":" + AppDriver.PASSWORD).getBytes(StandardCharsets.UTF_8)));
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
