/*
 * Drives the temperature screens through the UI under Robolectric, checking both what the views
 * show and what the service stores. Each test calls start() to sign in as a caregiver and create a
 * patient. It then seeds readings by calling the temperature endpoints directly. After that it
 * taps through the taskboard tile, the input fragment, the log and the stats tab. addReading and
 * readings build their requests from the patientId that start() sets, so start() must run first in
 * every test. Views that fill in after a service call are checked only after waitUntil sees the
 * expected state.
 */
package com.dorreRo.temperature;

import static com.dorreRo.AppDriver.DOCTOR_EMAIL;
import static com.dorreRo.AppDriver.DOCTOR_ID;
import static com.dorreRo.AppDriver.at;
import static com.dorreRo.AppDriver.background;
import static com.dorreRo.AppDriver.call;
import static com.dorreRo.AppDriver.choose;
import static com.dorreRo.AppDriver.click;
import static com.dorreRo.AppDriver.closedAlertMessage;
import static com.dorreRo.AppDriver.colour;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.linkProvider;
import static com.dorreRo.AppDriver.openTaskboard;
import static com.dorreRo.AppDriver.row;
import static com.dorreRo.AppDriver.rowText;
import static com.dorreRo.AppDriver.savedForm;
import static com.dorreRo.AppDriver.showPatients;
import static com.dorreRo.AppDriver.statsTime;
import static com.dorreRo.AppDriver.text;
import static com.dorreRo.AppDriver.type;
import static com.dorreRo.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/** Temperature readings: the taskboard tile, recording, the log with its ranges, stats, edit, delete and seen by. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureTest {

    /**
     * Taskboard returned by the caregiver sign-in in start(); every lookup, click and wait in a
     * test goes through it.
     */
    private TaskboardActivity activity;
    /**
     * Set by start(); addReading, readings and providerLooks all use it, so none of them works
     * before start() has run.
     */
    private String patientId;

    @Test
    public void tileShowsTheLatestReadingWhenAProviderSawItAndItsColour() throws Exception {
        start();
        // Seeded two days and one day back; the later one, 100.4, is the one the tile must show.
        addReading(AppDriver.CAREGIVER_EMAIL, 98.6, at(2, 8, 15), null);
        addReading(AppDriver.CAREGIVER_EMAIL, 100.4, at(1, 14, 5), null);
        // The doctor fetches both readings before the taskboard opens, so the tile's seen line
        // reports that fetch.
        providerLooks();
        openTaskboard(activity);

        // The tile shows the reading with the latest activity time, 100.4 from yesterday, not 98.6
        // from two days back.
        waitUntil(() -> text(activity, R.id.tt_temperature_tv).equals("100.4"));
        assertEquals("\u00b0F", text(activity, R.id.tt_unit_tv));
        // Day name and date come from one pattern joined by a bar, so one assertion covers both
        // views; Locale.ENGLISH fixes the day and month names.
        String day = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("EEE|MMM dd, yyyy", Locale.ENGLISH));
        assertEquals(day, text(activity, R.id.tt_day_tv) + "|" + text(activity, R.id.tt_date_tv));
        // 14:05 from at(1, 14, 5) is shown in 12-hour form.
        assertEquals("02:05 PM", text(activity, R.id.tt_time_tv));
        assertEquals("JUST NOW", text(activity, R.id.tt_doc_seen_tv));
        // 100.4 °F falls in the yellow band; 97.9 is green in the next test and 101.0 red in
        // RulesTest.
        assertEquals(colour(activity, R.color.colorVitalYellow), background(activity, R.id.tt_vitals_ll));
    }

    @Test
    public void recordsFromTheTileTypedInCelsiusAndSavedInFahrenheit() throws Exception {
        start();
        openTaskboard(activity);
        // With no reading yet the tile shows NA.
        assertEquals("NA", text(activity, R.id.tt_temperature_tv));

        click(activity, R.id.tt_vitals_ll);
        waitUntil(() -> current(activity) instanceof TIFragment);
        assertEquals(new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH).format(new Date()), text(activity, R.id.ti_date_btn));
        assertEquals(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date()), text(activity, R.id.ti_time_btn));
        // An empty value counts as zero: the save is refused with an alert.
        type(activity, R.id.ti_temp_tv, "");
        click(activity, R.id.ti_save_btn);
        assertEquals("Temperature cannot be zero. Please update the correct level.", closedAlertMessage(activity));
        // Celsius is picked before typing, so 36.6 is read as Celsius and stored converted: 36.6 ×
        // 9/5 + 32 = 97.88, shown and saved as 97.9.
        click(activity, R.id.ti_celsius_btn);
        type(activity, R.id.ti_temp_tv, "36.6");
        type(activity, R.id.ti_comments_et, "after a walk");
        // Captured before saving because the input fragment closes on a successful save; the
        // stored activityTime must equal savedForm of this text.
        String shown = text(activity, R.id.ti_date_btn) + " " + text(activity, R.id.ti_time_btn);
        click(activity, R.id.ti_save_btn);

        // After the fragment switches, the tile view may not exist yet, hence the null check
        // before its text is read.
        waitUntil(() -> current(activity) instanceof CaregiverTBFragment && activity.findViewById(R.id.tt_temperature_tv) != null
                && text(activity, R.id.tt_temperature_tv).equals("97.9"));
        assertEquals(colour(activity, R.color.colorVitalGreen), background(activity, R.id.tt_vitals_ll));
        JsonObject stored = readings(AppDriver.CAREGIVER_EMAIL).get(0).getAsJsonObject();
        // Delta 0.0 demands exactly 97.9, the rounded value, not 97.88.
        assertEquals(97.9, stored.get("temperature").getAsDouble(), 0.0);
        assertEquals("after a walk", stored.get("notes").getAsString());
        assertEquals(savedForm(shown), stored.get("activityTime").getAsString());
        openLog();
        assertEquals("97.9\u00b0", rowText(log(), 0, R.id.logs_temp_tv));
    }

    @Test
    public void recordsFromThePatientListIconWithTheCounter() throws Exception {
        start();
        addReading(AppDriver.CAREGIVER_EMAIL, 98.6, at(1, 9, 0), null);
        showPatients(activity);
        RecyclerView list = activity.findViewById(R.id.pl_rv);
        list.getChildAt(0).findViewById(R.id.pl_temp_rl).performClick();
        waitUntil(() -> current(activity) instanceof TIFragment);
        // The input opened from the patient list is prefilled with the patient's last reading.
        assertEquals("98.6", text(activity, R.id.ti_temp_tv));
        // Each counter step adds 0.1: two clicks take 98.6 to 98.8.
        click(activity, R.id.ti_counter_up_btn);
        click(activity, R.id.ti_counter_up_btn);
        assertEquals("98.8", text(activity, R.id.ti_temp_tv));
        click(activity, R.id.ti_save_btn);

        // A save started from the patient list returns there, not to the taskboard.
        waitUntil(() -> current(activity) instanceof PatientListFragment);
        RecyclerView shown = activity.findViewById(R.id.pl_rv);
        waitUntil(() -> shown.getChildCount() == 1
                && ((TextView) shown.getChildAt(0).findViewById(R.id.pl_temp_tv)).getText().toString().equals("98.8"));
        // Two stored readings: saving the prefilled input adds a new reading and leaves 98.6 in
        // place.
        assertEquals(2, readings(AppDriver.CAREGIVER_EMAIL).size());
    }

    @Test
    public void logShowsTheRangeTheStandInFiltersByDate() throws Exception {
        start();
        // Seeded one, twenty and a hundred days back, so each wider range adds exactly one row.
        addReading(AppDriver.CAREGIVER_EMAIL, 101.2, at(1, 12, 40), null);
        addReading(AppDriver.CAREGIVER_EMAIL, 100.5, at(20, 8, 0), null);
        addReading(AppDriver.CAREGIVER_EMAIL, 97.0, at(100, 8, 0), null);
        openTaskboard(activity);
        openLog();

        // The log opens on 7 Days, which starts six days back at midnight (see RulesTest), so only
        // yesterday's reading is listed.
        assertEquals(1, log().getAdapter().getItemCount());
        assertEquals("101.2\u00b0", rowText(log(), 0, R.id.logs_temp_tv));
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM/dd")), rowText(log(), 0, R.id.logs_temp_date_tv));
        assertEquals("12:40 PM", rowText(log(), 0, R.id.logs_temp_time_tv));
        assertEquals(colour(activity, R.color.colorVitalRed),
                ((ColorDrawable) row(log(), 0).findViewById(R.id.logs_temp_tv).getBackground()).getColor());
        // No provider has fetched this reading, so the seen icon has no image.
        assertNull(((ImageView) row(log(), 0).findViewById(R.id.logs_temp_doc_seen_iv)).getDrawable());

        click(activity, R.id.log_last_30_days_btn);
        // Twenty days back lies inside 30 Days, which starts 29 days back.
        waitUntil(() -> log().getAdapter().getItemCount() == 2);
        // Rows are newest first, so the older reading is at index 1.
        assertEquals("100.5\u00b0", rowText(log(), 1, R.id.logs_temp_tv));
        assertEquals(colour(activity, R.color.colorVitalYellow),
                ((ColorDrawable) row(log(), 1).findViewById(R.id.logs_temp_tv).getBackground()).getColor());

        click(activity, R.id.log_all_btn);
        waitUntil(() -> log().getAdapter().getItemCount() == 3);
        assertEquals("97.0\u00b0", rowText(log(), 2, R.id.logs_temp_tv));
    }

    @Test
    public void statsCountLowestAndHighestOverTheChosenRange() throws Exception {
        start();
        addReading(AppDriver.CAREGIVER_EMAIL, 99.1, at(1, 12, 40), null);
        addReading(AppDriver.CAREGIVER_EMAIL, 100.8, at(3, 9, 30), null);
        // Forty days back lies outside 7 and 30 Days, so it counts only under All.
        addReading(AppDriver.CAREGIVER_EMAIL, 103.0, at(40, 8, 0), null);
        openTaskboard(activity);
        openLog();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        waitUntil(() -> activity.findViewById(R.id.stats_temp_count_tv) != null
                && text(activity, R.id.stats_temp_count_tv).equals("Reading Count : 2"));

        // Stats start on the same 7-day range, covering the readings one and three days back: 99.1
        // lowest, 100.8 highest.
        assertEquals("7 Days", text(activity, R.id.stats_temp_days_tv));
        assertEquals("Min : 99.1\u00b0", text(activity, R.id.stats_temp_min_tv));
        assertEquals(statsTime(1, 12, 40), text(activity, R.id.stats_temp_min_date_time_tv));
        assertEquals("Max : 100.8\u00b0", text(activity, R.id.stats_temp_max_tv));
        assertEquals(statsTime(3, 9, 30), text(activity, R.id.stats_temp_max_date_time_tv));

        click(activity, R.id.log_all_btn);
        waitUntil(() -> text(activity, R.id.stats_temp_count_tv).equals("Reading Count : 3"));
        assertEquals("Max : 103.0\u00b0", text(activity, R.id.stats_temp_max_tv));
        assertEquals(statsTime(40, 8, 0), text(activity, R.id.stats_temp_max_date_time_tv));
    }

    @Test
    public void editKeepsTheCommentsAndSavesOverTheReadingThenDeleteRemovesIt() throws Exception {
        start();
        String id = addReading(AppDriver.CAREGIVER_EMAIL, 99.5, at(1, 14, 5), "after lunch");
        openTaskboard(activity);
        openLog();

        row(log(), 0).findViewById(R.id.logs_temp_ll_one).performClick();
        // Item 0 of the row's menu is Edit and item 1 Delete, as the end of this test uses.
        choose(activity, 0);
        waitUntil(() -> current(activity) instanceof TIFragment);
        assertEquals("99.5", text(activity, R.id.ti_temp_tv));
        assertEquals("after lunch", text(activity, R.id.ti_comments_et));
        // The time button shows the reading's own time rather than the current time.
        assertEquals("02:05 PM", text(activity, R.id.ti_time_btn));
        click(activity, R.id.ti_counter_up_btn);
        click(activity, R.id.ti_save_btn);

        waitUntil(() -> !(current(activity) instanceof TIFragment) && log().getAdapter().getItemCount() == 1
                && "99.6\u00b0".equals(rowText(log(), 0, R.id.logs_temp_tv)));
        JsonArray stored = readings(AppDriver.CAREGIVER_EMAIL);
        assertEquals(1, stored.size());
        JsonObject reading = stored.get(0).getAsJsonObject();
        // Same readingId and still one reading: the save updated the reading instead of adding
        // one.
        assertEquals(id, reading.get("readingId").getAsString());
        assertEquals(99.6, reading.get("temperature").getAsDouble(), 0.0);
        assertEquals("after lunch", reading.get("notes").getAsString());
        // The activity time is unchanged and stored in the same text that at() returns.
        assertEquals(at(1, 14, 5), reading.get("activityTime").getAsString());

        row(log(), 0).findViewById(R.id.logs_temp_ll_one).performClick();
        choose(activity, 1);
        waitUntil(() -> readings(AppDriver.CAREGIVER_EMAIL).size() == 0 && log().getAdapter().getItemCount() == 0);
    }

    @Test
    public void editAndDeleteAreRefusedForAnotherUsersOrASeenReading() throws Exception {
        start();
        addReading(AppDriver.CAREGIVER_EMAIL, 98.4, at(2, 8, 0), null);
        providerLooks();
        // Posted by the doctor after the fetch in providerLooks, so it is unseen; the doctor can
        // post it only because providerLooks linked them to the patient.
        addReading(DOCTOR_EMAIL, 99.0, at(1, 8, 0), null);
        openTaskboard(activity);
        openLog();

        // Row 0 is the doctor's newer reading: Edit and Delete are both refused because the
        // caregiver did not record it.
        assertEquals(activity.getString(R.string.cannot_edit_reading), refusal(0, 0));
        assertEquals(activity.getString(R.string.cannot_edit_reading), refusal(0, 1));
        // Row 1 is the caregiver's own reading that the doctor has seen; its edit refusal is
        // checked as literal text and its delete refusal against its resource.
        assertEquals("You cannot edit a reading that has been seen by a doctor.", refusal(1, 0));
        assertEquals(activity.getString(R.string.cannot_edit_seen_reading), refusal(1, 1));
        // Refusals remove nothing: both readings remain.
        assertEquals(2, readings(AppDriver.CAREGIVER_EMAIL).size());
    }

    @Test
    public void seenTickListsWhoSawTheReadingAndWhen() throws Exception {
        start();
        addReading(AppDriver.CAREGIVER_EMAIL, 98.4, at(1, 8, 0), null);
        providerLooks();
        String seenTime = readings(AppDriver.CAREGIVER_EMAIL).get(0).getAsJsonObject().get("lastSeenTime").getAsString();
        openTaskboard(activity);
        openLog();

        assertNotNull(((ImageView) row(log(), 0).findViewById(R.id.logs_temp_doc_seen_iv)).getDrawable());
        row(log(), 0).findViewById(R.id.logs_temp_doc_seen_iv).performClick();
        // Turns the stored yyyy-MM-dd HH:mm:ss form into the alert's form; a seen time of
        // 14:00:00, for example, appears as 02:00 PM after the date.
        String when = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(seenTime));
        // The one doctor gives one line: the provider's name, "On", the time and a trailing line
        // break.
        assertEquals("Dana Medic On " + when + "\n", closedAlertMessage(activity));
    }

    // ------------------------------------------------------------ screens

    /** Signs in as the caregiver and adds a patient in the caregiver's care on the stand-in. */
    private void start() {
        activity = AppDriver.signInAsCaregiver();
        patientId = createPatient("Theo", "Thermo", "gender:'Female'");
    }

    /** The tile's log button, then waits for the Logs tab's first answer. */
    private void openLog() {
        click(activity, R.id.tt_chart_ll);
        // Waits until the log list exists and has an adapter; AppDriver.settle() then runs before
        // any row is read.
        waitUntil(() -> log() != null && log().getAdapter() != null);
        AppDriver.settle();
    }

    private RecyclerView log() {
        // Looked up again on each call rather than held in a field.
        return activity.findViewById(R.id.logs_temp_rv);
    }

    /** Taps a log row, picks Edit or Delete, and returns the message that refuses it. */
    private String refusal(int position, int item) {
        row(log(), position).findViewById(R.id.logs_temp_ll_one).performClick();
        choose(activity, item);
        // The refusal comes as an alert, and its message is what the caller compares.
        return closedAlertMessage(activity);
    }

    // ------------------------------------------------------------ stand-in set-up

    private String addReading(String email, double temperature, String time, String notes) {
        JsonObject body = new JsonObject();
        body.addProperty("patientId", patientId);
        body.addProperty("temperature", temperature);
        body.addProperty("activityTime", time);
        // A null note goes out as JSON null, because Gson's addProperty stores a null string as
        // JsonNull.
        body.addProperty("notes", notes);
        // Posted as the given user, so the reading counts as recorded by that user; the refusal
        // test depends on this. Returns the new readingId from the reply.
        return call(email, "POST", "service/reading/temperature", body.toString()).getAsJsonObject().get("readingId").getAsString();
    }

    /** Links the provider to the patient, who then fetches the patient's temperature readings (and so sees them). */
    private void providerLooks() {
        linkProvider(DOCTOR_ID, patientId);
        // The reply is discarded; the fetch as the doctor is all that matters.
        readings(DOCTOR_EMAIL);
    }

    private JsonArray readings(String email) {
        // No from or to date is sent, so every reading of the patient comes back, whatever range
        // the app shows.
        return call(email, "GET", "service/reading/temperature/patient/" + patientId, null).getAsJsonArray();
    }
}
