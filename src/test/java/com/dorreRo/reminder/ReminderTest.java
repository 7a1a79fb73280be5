/*
 * Drives the reminder screens end to end under Robolectric. Each test signs in as a caregiver
 * through openReminders, opens one reminder type's list, and then adds, edits or deletes reminders
 * by clicking the real buttons. It then checks the rows the list shows. The field app always holds
 * the current TaskboardActivity, and spanish must be set before openReminders runs. JUnit builds a
 * new instance for each test method, so both fields start fresh every time. save waits for the
 * list to return with no progress dialog open, rows forces a layout pass so RecyclerView children
 * exist, and storedReminders reads what the server holds behind the screen.
 */
package com.dorreRo.reminder;

import static com.dorreRo.AppDriver.alertMessage;
import static com.dorreRo.AppDriver.click;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.send;
import static com.dorreRo.AppDriver.text;
import static com.dorreRo.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.login.LoginActivity;
import com.dorreRo.reminder.add.ReminderAdd;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Replaced in openReminders, and again when the language switch restarts the activity, so
     * every helper reads views from the current instance.
     */
    private TaskboardActivity app;
    /**
     * Read only by openReminders and false by default, so only a test that sets it before that
     * call runs in Spanish.
     */
    private boolean spanish;

    /** Add, edit and delete a blood pressure reminder through the real screens. */
    @Test
    public void addEditAndDeleteAReminder() {
        // The blood pressure list starts empty, so later row counts reflect only the reminders
        // this test adds.
        openReminders(R.id.reminder_bp_btn);
        assertEquals("BLOOD PRESSURE", text(app, R.id.rl_type_tv));
        assertEquals(0, rows(R.id.rl_rv).size());

        click(app, R.id.rl_add_fab);
        // Seven thirty with the PM toggle on, on Monday and Wednesday, repeating. The row must
        // then read 07:30 PM with those two days drawn white and Tuesday grey.
        setTime("07", "30", true);
        click(app, R.id.ra_day_mon_tb);
        click(app, R.id.ra_day_wed_tb);
        click(app, R.id.ra_repeat_cb);
        save();
        List<View> rows = rows(R.id.rl_rv);
        assertEquals(1, rows.size());
        assertEquals("07:30 PM", timeOf(rows.get(0)));
        // The repeat icon is VISIBLE only while repeat is ticked. After the edit unticks it, the
        // icon is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.reminder_repeat_btn).getVisibility());
        assertTrue(dayIsOn(rows.get(0), R.id.reminder_monday_tv));
        assertFalse(dayIsOn(rows.get(0), R.id.reminder_tuesday_tv));
        assertTrue(dayIsOn(rows.get(0), R.id.reminder_wednesday_tv));

        // a row opens the reminder for editing, filled in with its values
        rows.get(0).findViewById(R.id.reminder_ll).performClick();
        // Waits for the add screen to become current before its fields are read back.
        waitUntil(() -> current(app) instanceof ReminderAdd);
        assertEquals("07", text(app, R.id.ra_time_hour_tv));
        assertEquals("30", text(app, R.id.ra_time_min_tv));
        assertTrue(checked(R.id.ra_time_tb) && checked(R.id.ra_day_mon_tb) && checked(R.id.ra_day_wed_tb)
                && checked(R.id.ra_repeat_cb) && !checked(R.id.ra_day_tue_tb));
        // One minute up, Wednesday off and repeat off. The save edits in place, so the count stays
        // at one and the time becomes 07:31 PM.
        click(app, R.id.ra_time_min_up_ib);
        click(app, R.id.ra_day_wed_tb);
        click(app, R.id.ra_repeat_cb);
        save();
        rows = rows(R.id.rl_rv);
        assertEquals(1, rows.size());
        assertEquals("07:31 PM", timeOf(rows.get(0)));
        assertFalse(dayIsOn(rows.get(0), R.id.reminder_wednesday_tv));
        assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.reminder_repeat_btn).getVisibility());

        // a second reminder, then delete mode: tick the first one and delete it
        click(app, R.id.rl_add_fab);
        // An 8:00 AM reminder on Friday. The list shows it before the 07:31 PM one, which is why
        // the PM reminder is the second tick row.
        setTime("08", "00", false);
        click(app, R.id.ra_day_fri_tb);
        save();
        // The first press of the delete button switches to delete mode and shows the checkbox list
        // rl_del_rv. The second press deletes whatever is ticked.
        click(app, R.id.rl_del_fab);
        List<View> ticks = rows(R.id.rl_del_rv);
        // In delete mode the time is the checkbox's own text, not reminder_time_tv.
        assertEquals("07:31 PM", ((TextView) ticks.get(1).findViewById(R.id.reminder_time_cb)).getText().toString());
        ticks.get(1).findViewById(R.id.reminder_time_cb).performClick();
        click(app, R.id.rl_del_fab);

        // the screen is back in normal mode, as after Cancel, with the other reminder
        waitUntil(() -> !progressShowing() && rows(R.id.rl_rv).size() == 1);
        assertEquals("08:00 AM", timeOf(rows(R.id.rl_rv).get(0)));
        assertEquals(View.GONE, app.findViewById(R.id.rl_del_rv).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.rl_cancel_fab_ll).getVisibility());
        assertEquals(View.VISIBLE, app.findViewById(R.id.rl_add_fab).getVisibility());
        assertEquals(View.VISIBLE, app.findViewById(R.id.rl_del_fab).getVisibility());

        // opened again, the list holds only the other
        click(app, R.id.toolbar_back_ibtn);
        waitUntil(() -> current(app) instanceof Reminder);
        click(app, R.id.reminder_bp_btn);
        waitUntil(() -> current(app) instanceof ReminderList && !progressShowing());
        assertEquals(1, rows(R.id.rl_rv).size());
    }

    /** The refusals: a reminder without a day is not sent, a deletion without a tick is refused. */
    @Test
    public void refusesNoDayAndNoTick() {
        // Glucose this time, so the last step can show that reminders are kept apart by type.
        openReminders(R.id.reminder_glucose_btn);
        click(app, R.id.rl_add_fab);
        setTime("08", "00", false);
        // Saving with no day shows an alert and stays on the add screen. save() is not used here,
        // since it would wait for a list that never returns.
        click(app, R.id.ra_save_btn);
        assertEquals("Please select a day to get notified", alertMessage(app));
        assertTrue(current(app) instanceof ReminderAdd);

        click(app, R.id.ra_day_fri_tb);
        save();
        assertEquals(1, rows(R.id.rl_rv).size());
        // Two presses with nothing ticked: the first enters delete mode, and the second is refused
        // with a toast while the one row stays in the delete list.
        click(app, R.id.rl_del_fab);
        click(app, R.id.rl_del_fab);
        assertEquals("Please select an item to delete", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(R.id.rl_del_rv).size());

        // the reminder is a glucose one: the blood pressure list does not show it
        click(app, R.id.toolbar_back_ibtn);
        waitUntil(() -> current(app) instanceof Reminder);
        click(app, R.id.reminder_bp_btn);
        waitUntil(() -> current(app) instanceof ReminderList && !progressShowing());
        assertEquals(0, rows(R.id.rl_rv).size());
    }

    /** Hours run 1..12 and minutes 0..59 and both wrap; 12 AM is saved as midnight, in Spanish too. */
    @Test
    public void countersWrapAndTwelveAmIsMidnightInSpanish() {
        // Must be set before openReminders, which reads it to press the drawer's ES button and
        // swap in the restarted activity.
        spanish = true;
        openReminders(R.id.reminder_bp_btn);
        click(app, R.id.rl_add_fab);
        // Starting from 12:59 AM, one step up on each counter wraps the hour to 01 and the minutes
        // to 00. One step down wraps them back to 12 and 59.
        setTime("12", "59", false);
        click(app, R.id.ra_time_hour_up_ib);
        click(app, R.id.ra_time_min_up_ib);
        assertEquals("01", text(app, R.id.ra_time_hour_tv));
        assertEquals("00", text(app, R.id.ra_time_min_tv));
        click(app, R.id.ra_time_hour_down_ib);
        click(app, R.id.ra_time_min_down_ib);
        assertEquals("12", text(app, R.id.ra_time_hour_tv));
        assertEquals("59", text(app, R.id.ra_time_min_tv));
        // Six presses from 59 give 00, 01, 02, 03, 04 and then 05, so the saved time is 12:05 AM.
        click(app, R.id.ra_time_min_up_ib);
        click(app, R.id.ra_time_min_up_ib);
        click(app, R.id.ra_time_min_up_ib);
        click(app, R.id.ra_time_min_up_ib);
        click(app, R.id.ra_time_min_up_ib);
        click(app, R.id.ra_time_min_up_ib);
        click(app, R.id.ra_day_sun_tb);
        save();
        // The AM marker is taken from the Spanish locale's DateFormatSymbols rather than written
        // as a literal, because its spelling comes from the runtime's locale data.
        assertEquals("12:05 " + new DateFormatSymbols(new Locale("es")).getAmPmStrings()[0], timeOf(rows(R.id.rl_rv).get(0)));
        // The server stores 24-hour time, so 12:05 AM is held as 00:05:00, not 12:05:00.
        assertTrue(storedReminders().contains("\"reminderTime\":\"00:05:00\""));
    }

    /** A reminder removed elsewhere while it is being edited: the save is refused with the fixed message. */
    @Test
    public void savingAReminderDeletedMeanwhileShowsTheFixedMessage() throws IOException {
        openReminders(R.id.reminder_bp_btn);
        click(app, R.id.rl_add_fab);
        click(app, R.id.ra_day_tue_tb);
        save();
        rows(R.id.rl_rv).get(0).findViewById(R.id.reminder_ll).performClick();
        waitUntil(() -> current(app) instanceof ReminderAdd);
        // The greedy leading .* makes the regex keep the last id field in the GET response. With
        // one reminder for this patient, that is the one being edited.
        String id = storedReminders().replaceAll("(?s).*\"id\":\"([^\"]+)\".*", "$1");
        // Deletes the reminder directly on the server while the edit screen still holds its id.
        send(AppDriver.CAREGIVER_EMAIL, "DELETE", "service/reminder?reminder-ids=" + id, null);
        click(app, R.id.ra_save_btn);
        // The save's reply arrives asynchronously, so the test waits for the alert fragment by its
        // tag before reading its message.
        waitUntil(() -> app.getSupportFragmentManager().findFragmentByTag("Alert Dialog Fragment") != null);
        assertEquals("Sorry something went wrong, Please contact Administrator.", alertMessage(app));
        assertTrue(current(app) instanceof ReminderAdd);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Signs in as the caregiver with one patient (posted to the stand-in as setup), picks that
     * patient, opens the footer's reminders and the given type's list; first, when spanish is
     * set, switches the language with the drawer's ES button.
     */
    private void openReminders(int typeButton) {
        // The login screen is launched first. Its sign-in returns the intent that
        // TaskboardActivity is then built from and fully set up with.
        LoginActivity login = AppDriver.launch();
        createPatient("Rita", "Minder", "email:'rita@example.com'");
        SharedPreferenceUtility.setBooleanInPreferences("FirstTime", true);
        Intent next = AppDriver.signIn(login, AppDriver.CAREGIVER_EMAIL, AppDriver.PASSWORD);
        app = Robolectric.buildActivity(TaskboardActivity.class, next).setup().get();
        if (spanish) {
            click(app, R.id.nav_es_ib);
            // The language button finishes the activity, so app must be swapped for the restarted
            // instance before any further view lookup.
            app = AppDriver.restarted(app);
        }
        // The patient list fills asynchronously, and tapping before its one row appears would find
        // no child.
        waitUntil(() -> rows(R.id.pl_rv).size() == 1);
        // Tapping the patient's picture moves to that patient. settle lets the fragment change
        // finish before the footer button is used.
        rows(R.id.pl_rv).get(0).findViewById(R.id.pl_patient_ib).performClick();
        AppDriver.settle();
        click(app, R.id.tb_footer_info_ibtn);
        waitUntil(() -> current(app) instanceof Reminder);
        click(app, typeButton);
        waitUntil(() -> current(app) instanceof ReminderList && !progressShowing());
        assertEquals("Rita Minder", text(app, R.id.rl_patient_name_tv));
    }

    /** Sets the add screen's time with its own buttons. */
    private void setTime(String hour, String minute, boolean pm) {
        // Steps the hour up until its text matches, for at most 12 presses, one full cycle of 1 to
        // 12. A value that can never appear, such as an unpadded 7, ends the loop and makes the
        // final assertion fail.
        for (int i = 0; i < 12 && !hour.equals(text(app, R.id.ra_time_hour_tv)); i++) {
            click(app, R.id.ra_time_hour_up_ib);
        }
        // Same for minutes, for at most 60 presses over 00 to 59.
        for (int i = 0; i < 60 && !minute.equals(text(app, R.id.ra_time_min_tv)); i++) {
            click(app, R.id.ra_time_min_up_ib);
        }
        // The toggle is checked for PM, and it is clicked only when it differs from the wanted
        // state.
        if (checked(R.id.ra_time_tb) != pm) {
            click(app, R.id.ra_time_tb);
        }
        // Joins the three values into one string, for example 0730true, so any single mismatch
        // fails and shows the whole state.
        assertEquals(hour + minute + pm, text(app, R.id.ra_time_hour_tv) + text(app, R.id.ra_time_min_tv) + checked(R.id.ra_time_tb));
    }

    /** Saves on the add screen and waits for the list it returns to. */
    private void save() {
        click(app, R.id.ra_save_btn);
        // Waits for both the list and a closed progress dialog, so the rows read next come from
        // the reloaded list.
        waitUntil(() -> current(app) instanceof ReminderList && !progressShowing());
    }

    private boolean progressShowing() {
        // Only the latest dialog Robolectric recorded is checked. No dialog at all, or one already
        // dismissed, counts as not showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private boolean checked(int id) {
        // Fails with a ClassCastException if the id is not a CompoundButton, and with a
        // NullPointerException if it is not in the current layout.
        return ((CompoundButton) app.findViewById(id)).isChecked();
    }

    /** The rows the list shows, after a layout pass. */
    private List<View> rows(int listId) {
        // A RecyclerView has no child rows until it is laid out, so the list is measured and laid
        // out here at a fixed 1080 by 1920.
        RecyclerView list = app.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // A missing or non-VISIBLE list reads as no rows, so the hidden delete list counts as
        // empty.
        if (list == null || list.getVisibility() != View.VISIBLE) return rows;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows that fit within the 1920-pixel height are children, and so only those are
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String timeOf(View row) {
        return ((TextView) row.findViewById(R.id.reminder_time_tv)).getText().toString();
    }

    /** A chosen day is drawn in white, the others in grey. */
    private boolean dayIsOn(View row, int dayId) {
        // Compares the label's current colour with colorWhite, so any other colour, grey included,
        // counts as off.
        return ((TextView) row.findViewById(dayId)).getCurrentTextColor() == app.getResources().getColor(R.color.colorWhite);
    }

    private String storedReminders() {
        // Fetches the current patient's reminders from the server as the caregiver. It decodes the
        // body as UTF-8 and returns the raw JSON text, which callers search with contains or a
        // regex.
        return new String(send(AppDriver.CAREGIVER_EMAIL, "GET", "service/reminder?patient-id="
                + UserAndPatientUtility.getPatientId(), null), StandardCharsets.UTF_8);
    }
}
