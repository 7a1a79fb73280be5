/*
 * Robolectric tests drive patient observations from sign-in through the real screens, with the
 * backend reached through AppDriver.call. start() fills the two fields every test shares: the
 * signed-in taskboard and a patient with one linked provider. Recording tests walk a kind's
 * numbered steps, from the log's button and its warning to the provider list and send; other tests
 * seed observations with record() and check the log, the single-observation screen, edit, delete
 * and the refusals. observations() reads back what the backend stored, and the PNG helpers build
 * pictures for the photo kind.
 */
package com.dorreRo.observation;

import static com.dorreRo.AppDriver.DOCTOR_EMAIL;
import static com.dorreRo.AppDriver.DOCTOR_ID;
import static com.dorreRo.AppDriver.alertButton;
import static com.dorreRo.AppDriver.awaitAlertMessage;
import static com.dorreRo.AppDriver.call;
import static com.dorreRo.AppDriver.click;
import static com.dorreRo.AppDriver.closedAlertMessage;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.download;
import static com.dorreRo.AppDriver.linkProvider;
import static com.dorreRo.AppDriver.openTaskboard;
import static com.dorreRo.AppDriver.row;
import static com.dorreRo.AppDriver.settle;
import static com.dorreRo.AppDriver.showPatients;
import static com.dorreRo.AppDriver.tapRow;
import static com.dorreRo.AppDriver.text;
import static com.dorreRo.AppDriver.textOf;
import static com.dorreRo.AppDriver.type;
import static com.dorreRo.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.observation.input.ObservationFragment;
import com.dorreRo.observation.log.ObservationIndividual;
import com.dorreRo.observation.log.ObservationLogFragment;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Observations, each from the sign-in through the real screens to the stand-in: the log,
 * recording each kind, viewing, editing and deleting one, and the refusals on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservationTest {

    /**
     * Set by start(), which every test calls first; all screen helpers act on this activity.
     */
    private TaskboardActivity taskboard;
    /**
     * The id createPatient returned; record() and observations() put it into request bodies and
     * paths.
     */
    private String patientId;

    // ---------------------------------------------------------------- recording

    @Test
    public void fallIsRecordedThroughItsFourStepsAndShownInTheLog() {
        // Sign in, create the patient with a linked provider, and open that patient's log from the
        // patient list.
        start();
        openLogFromPatientList();
        openInput(R.id.log_fall_fab);
        assertEquals("Fall", text(taskboard, R.id.toolbar_title));
        // Fall has four steps, so the fourth counter label is visible; vaccine and side effect
        // leave it INVISIBLE.
        assertEquals(View.VISIBLE, taskboard.findViewById(R.id.ob_four_tv).getVisibility());
        // Exactly one counter label has a background, the one for the current step.
        assertCounter(R.id.ob_one_tv);

        click(taskboard, R.id.ob_fall_calendar_ib);
        // Month is zero-based, so 2 is March: the button then reads "Mar 07,2024 09:05 AM".
        pickDateAndTime(2024, 2, 7, 9, 5);
        assertEquals("Mar 07,2024 09:05 AM", text(taskboard, R.id.ob_fall_date_time_btn));
        click(taskboard, R.id.ob_fall_go_to_step_two_btn);
        assertCounter(R.id.ob_two_tv);
        type(taskboard, R.id.ob_fall_step_two_et, "Kitchen");
        click(taskboard, R.id.ob_fall_go_to_step_three_btn);
        assertCounter(R.id.ob_three_tv);
        type(taskboard, R.id.ob_fall_step_three_et, "Wet floor");
        click(taskboard, R.id.ob_fall_go_to_step_four_btn);
        assertCounter(R.id.ob_four_tv);
        // The linked provider is ticked before sending; the send returns to the log.
        tickProvider(R.id.ob_fall_provider_rv, "Dana Medic");
        click(taskboard, R.id.ob_fall_send_to_provider_btn);

        // logRow waits until the log is showing again and holds at least one row.
        View row = logRow(0);
        assertRow(row, "Kitchen", "Wet floor", "Mar, 07", R.drawable.fab_f);
        // The outline icon marks a fall that lists a provider who has not fetched it yet; after a
        // provider's fetch the filled icon is expected.
        assertSeenIcon(row, R.drawable.log_ob_dr_icon_outline);
    }

    @Test
    public void photoIsSentWithThePickedPictureAndShownWhenViewed() throws IOException {
        start();
        openLogFromPatientList();
        openInput(R.id.log_photo_fab);
        assertEquals(View.VISIBLE, taskboard.findViewById(R.id.ob_four_tv).getVisibility());
        click(taskboard, R.id.ob_photo_go_to_step_two_btn);
        // Base64 letters can spell "http" anywhere in a picture; such a picture is still a new one to send.
        byte[] picture = pngWhoseBase64HoldsHttp();
        pickFromLibrary(picture);
        click(taskboard, R.id.ob_photo_go_to_step_three_btn);
        type(taskboard, R.id.ob_photo_step_three_et, "Bruise on the arm");
        click(taskboard, R.id.ob_photo_go_to_step_four_btn);
        tickProvider(R.id.ob_photo_provider_rv, "Dana Medic");
        click(taskboard, R.id.ob_photo_send_to_provider_btn);

        // A photo row's title is "Photo", and its description is the text from step three.
        assertRow(logRow(0), "Photo", "Bruise on the arm", null, R.drawable.observations_camera_icon);
        JsonObject stored = observations().get(0).getAsJsonObject();
        assertArrayEquals(picture, download(stored.get("imageUrl").getAsString()));

        // The single-observation screen shows the description and a visible photo view.
        tapLogRow(0);
        assertEquals("Bruise on the arm", text(taskboard, R.id.ob_ind_description_tv));
        assertEquals(View.VISIBLE, taskboard.findViewById(R.id.ob_log_photo_iv).getVisibility());
    }

    @Test
    public void vaccineIsChosenFromTheSixInThreeSteps() {
        start();
        openLogFromPatientList();
        openInput(R.id.log_vaccine_fab);
        // Vaccine has three steps, so the fourth counter label is INVISIBLE and the providers come
        // on step three.
        assertEquals(View.INVISIBLE, taskboard.findViewById(R.id.ob_four_tv).getVisibility());
        click(taskboard, R.id.ob_vaccine_calendar_ib);
        // Month 0 is January; the backend stores the pick as "2024-01-15 14:30:00".
        pickDateAndTime(2024, 0, 15, 14, 30);
        click(taskboard, R.id.ob_vaccine_go_to_step_two_btn);
        click(taskboard, R.id.ob_vaccine_shingles_rb);
        click(taskboard, R.id.ob_vaccine_go_to_step_three_btn);
        assertCounter(R.id.ob_three_tv);
        tickProvider(R.id.ob_vaccine_provider_rv, "Dana Medic");
        click(taskboard, R.id.ob_vaccine_send_to_provider_btn);

        // The log row's title is the vaccine's full name from the chosen radio button.
        assertRow(logRow(0), "Shingles (Herpes Zoster)", null, "Jan, 15", R.drawable.fab_v);
        assertEquals("2024-01-15 14:30:00", observations().get(0).getAsJsonObject().get("date").getAsString());
    }

    @Test
    public void eachStepRefusesAnEmptyAnswerAndTheSideEffectIsSentOnceAnswered() throws IOException {
        start();
        openLogFromPatientList();

        // Each kind in turn: leave a step empty and expect its alert, then fill it in to reach the
        // next check.
        openInput(R.id.log_fall_fab);
        click(taskboard, R.id.ob_fall_go_to_step_two_btn);
        click(taskboard, R.id.ob_fall_go_to_step_three_btn);
        assertAlert("Please enter where did the person fall.");
        type(taskboard, R.id.ob_fall_step_two_et, "Garden");
        click(taskboard, R.id.ob_fall_go_to_step_three_btn);
        click(taskboard, R.id.ob_fall_go_to_step_four_btn);
        assertAlert("Please enter the reason to proceed.");
        // This input is left unsent; backToLog presses the toolbar back until the log shows.
        backToLog();

        openInput(R.id.log_er_fab);
        click(taskboard, R.id.ob_er_go_to_step_two_btn);
        click(taskboard, R.id.ob_er_go_to_step_three_btn);
        assertAlert("Please enter the location and reason for the ER visit.");
        type(taskboard, R.id.ob_er_step_two_et, "City clinic, fever");
        click(taskboard, R.id.ob_er_go_to_step_three_btn);
        click(taskboard, R.id.ob_er_go_to_step_four_btn);
        // The ER's third step is a status choice, and with none picked the status alert appears.
        assertAlert("Please select the status.");
        backToLog();

        openInput(R.id.log_side_effect_fab);
        assertEquals(View.INVISIBLE, taskboard.findViewById(R.id.ob_four_tv).getVisibility());
        click(taskboard, R.id.ob_side_effect_go_to_step_two_btn);
        click(taskboard, R.id.ob_side_effect_go_to_step_three_btn);
        assertAlert("Please describe the side effects.");
        type(taskboard, R.id.ob_side_effect_step_two_et, "Rash");
        click(taskboard, R.id.ob_side_effect_go_to_step_three_btn);
        click(taskboard, R.id.ob_side_effect_go_to_step_four_btn);
        assertAlert("Please enter medicine with similar side effect.");
        // The mic button starts speech recognition with this prompt; the test does not answer it
        // and types the medicine instead.
        click(taskboard, R.id.ob_side_effect_step_three_mic_fab);
        ShadowActivity.IntentForResult speech = shadowOf(taskboard).getNextStartedActivityForResult();
        assertEquals("Which medicine had a similar side effect?", speech.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        type(taskboard, R.id.ob_side_effect_step_three_et, "Amoxicillin");
        click(taskboard, R.id.ob_side_effect_go_to_step_four_btn);
        // back from step four, by the arrow and by the key, shows step three filled in
        click(taskboard, R.id.toolbar_back_ibtn);
        assertEquals("Amoxicillin", text(taskboard, R.id.ob_side_effect_step_three_et));
        click(taskboard, R.id.ob_side_effect_go_to_step_four_btn);
        // The hardware back key is sent through dispatchKeyEvent and must behave like the toolbar
        // arrow, returning to step three with the text kept.
        taskboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals("Amoxicillin", text(taskboard, R.id.ob_side_effect_step_three_et));
        click(taskboard, R.id.ob_side_effect_go_to_step_four_btn);
        tickProvider(R.id.ob_side_effect_provider_rv, "Dana Medic");
        click(taskboard, R.id.ob_side_effect_send_to_provider_btn);
        // The sent side effect's row shows "Rash" as its title and an empty description.
        assertRow(logRow(0), "Rash", "", null, R.drawable.fab_se);

        openInput(R.id.log_vaccine_fab);
        click(taskboard, R.id.ob_vaccine_go_to_step_two_btn);
        click(taskboard, R.id.ob_vaccine_go_to_step_three_btn);
        assertAlert("Please select the Vaccine.");
        backToLog();

        openInput(R.id.log_photo_fab);
        click(taskboard, R.id.ob_photo_go_to_step_two_btn);
        click(taskboard, R.id.ob_photo_go_to_step_three_btn);
        assertAlert("Please take or choose a photo to proceed.");
        // A picture gets past step two, but the empty description is refused on step three.
        pickFromLibrary(pngWhoseBase64HoldsHttp());
        click(taskboard, R.id.ob_photo_go_to_step_three_btn);
        click(taskboard, R.id.ob_photo_go_to_step_four_btn);
        assertAlert("Please enter a description of the photo to proceed.");
        backToLog();

        // Only the side effect was sent, and every other kind stopped at a refusal, so the backend
        // holds one observation.
        assertEquals(1, observations().size());
    }

    // ---------------------------------------------------------------- the log, one observation, edit, delete

    @Test
    public void logFromTheFooterTellsTheFiveKindsApartWithTheirSeenIcons() {
        start();
        // Seeded newest first from Mar 05 to Mar 01. Fall and ER list a provider id, side effect
        // and vaccine list none, and the photo carries a blank PNG in Base64.
        record("fall", "\"location\":\"Stairs\",\"reason\":\"Slipped\",\"time\":\"2024-03-05 08:00:00\",\"doctorIds\":[\"103\"]");
        // The doctor fetches right after the fall is posted, so only the fall is seen. The ER
        // visit lists the same provider but comes later, so it gets the outline icon.
        call(DOCTOR_EMAIL, "GET", "service/observation/patient/" + patientId, null);
        record("ervisit", "\"reason\":\"Chest pain\",\"admitted\":true,\"time\":\"2024-03-04 08:00:00\",\"doctorIds\":[\"103\"]");
        record("sideeffect", "\"description\":\"Rash\",\"time\":\"2024-03-03 08:00:00\"");
        record("vaccine", "\"vaccine\":\"Tetanus\",\"notes\":\"Left arm\",\"date\":\"2024-03-02 08:00:00\"");
        record("photo", "\"description\":\"Bruise\",\"time\":\"2024-03-01 08:00:00\",\"image\":\""
                + Base64.getEncoder().encodeToString(png()) + "\"");

        openTaskboard(taskboard);
        click(taskboard, R.id.tb_footer_observation_ibtn);
        waitUntil(() -> current(taskboard) instanceof ObservationLogFragment);
        assertEquals("Pat Doe", text(taskboard, R.id.log_ob_patient_name_tv));

        assertRow(logRow(0), "Stairs", "Slipped", "Mar, 05", R.drawable.fab_f);
        assertSeenIcon(logRow(0), R.drawable.log_ob_dr_icon_fill);
        // admitted true is shown as the description "Admitted".
        assertRow(logRow(1), "Chest pain", "Admitted", "Mar, 04", R.drawable.fab_er);
        assertSeenIcon(logRow(1), R.drawable.log_ob_dr_icon_outline);
        assertRow(logRow(2), "Rash", "", "Mar, 03", R.drawable.fab_se);
        assertRow(logRow(3), "Tetanus", "Left arm", "Mar, 02", R.drawable.fab_v);
        assertRow(logRow(4), "Photo", "Bruise", "Mar, 01", R.drawable.observations_camera_icon);
        // The photo lists no provider, so it has no seen icon at all.
        assertSeenIcon(logRow(4), 0);

        click(taskboard, R.id.toolbar_back_ibtn);
        waitUntil(() -> current(taskboard) instanceof CaregiverTBFragment);
        // opened and left again before its reply arrives, the log only closes its dialog
        taskboard.findViewById(R.id.tb_footer_observation_ibtn).performClick();
        taskboard.getSupportFragmentManager().executePendingTransactions();
        taskboard.findViewById(R.id.toolbar_back_ibtn).performClick();
        taskboard.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertTrue(current(taskboard) instanceof CaregiverTBFragment);
        // ShadowDialog's latest dialog, opened by the log, must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oneObservationShowsItsTextTimeAndTheProvidersWhoSawIt() {
        start();
        record("fall", "\"location\":\"Bathroom\",\"reason\":\"Dizzy\",\"time\":\"2024-03-07 21:15:00\",\"doctorIds\":[\"103\"]");
        // This fetch by the doctor is what fills the seen-by list checked below.
        call(DOCTOR_EMAIL, "GET", "service/observation/patient/" + patientId, null);
        openLogFromPatientList();

        tapLogRow(0);
        assertEquals("Bathroom", text(taskboard, R.id.ob_ind_title_tv));
        assertEquals("Dizzy", text(taskboard, R.id.ob_ind_description_tv));
        // 21:15:00 shows as "Mar 07, 2024 09:15 PM"; a fall has no photo, so the photo view is
        // GONE.
        assertEquals("Mar 07, 2024 09:15 PM", text(taskboard, R.id.ob_ind_last_seen_tv));
        assertEquals(View.GONE, taskboard.findViewById(R.id.ob_log_photo_iv).getVisibility());
        RecyclerView seenBy = taskboard.findViewById(R.id.ob_ind_rv);
        // One provider saw it: the row shows the name, a non-empty seen time and the filled icon.
        waitUntil(() -> seenBy.getChildCount() == 1);
        assertEquals("Dana Medic", ((TextView) seenBy.getChildAt(0).findViewById(R.id.ob_ind_dr_name_tv)).getText().toString());
        assertFalse(((TextView) seenBy.getChildAt(0).findViewById(R.id.ob_ind_dr_seen_time_tv)).getText().toString().isEmpty());
        assertEquals(R.drawable.log_ob_dr_icon_fill,
                shadowOf(((ImageView) seenBy.getChildAt(0).findViewById(R.id.ob_ind_dr_seen_iv)).getDrawable()).getCreatedFromResId());

        click(taskboard, R.id.toolbar_back_ibtn);
        waitUntil(() -> current(taskboard) instanceof ObservationLogFragment);
    }

    @Test
    public void editOpensTheStepsFilledInAndUpdatesTheSameObservation() {
        start();
        // admitted false should preselect Released on step three; record returns the id used below
        // to prove the edit kept the same observation.
        String id = record("ervisit", "\"reason\":\"Chest pain\",\"admitted\":false,\"time\":\"2024-03-04 10:00:00\",\"doctorIds\":[\"103\"]");
        openLogFromPatientList();
        tapLogRow(0);

        click(taskboard, R.id.ob_ind_edit_fab);
        waitUntil(() -> current(taskboard) instanceof ObservationFragment);
        // Edit reopens step one with the stored time as "Mar 04,2024 10:00 AM".
        assertEquals("Mar 04,2024 10:00 AM", text(taskboard, R.id.ob_er_date_time_btn));
        click(taskboard, R.id.ob_er_go_to_step_two_btn);
        assertEquals("Chest pain", text(taskboard, R.id.ob_er_step_two_et));
        type(taskboard, R.id.ob_er_step_two_et, "Chest pain, County ER");
        click(taskboard, R.id.ob_er_go_to_step_three_btn);
        assertTrue(((RadioButton) taskboard.findViewById(R.id.ob_er_released_rb)).isChecked());
        click(taskboard, R.id.ob_er_admitted_rb);
        click(taskboard, R.id.ob_er_go_to_step_four_btn);
        RecyclerView providers = taskboard.findViewById(R.id.ob_er_provider_rv);
        waitUntil(() -> providers.getChildCount() == 1);
        // The provider listed in doctorIds comes back already ticked.
        assertTrue(((CheckBox) providers.getChildAt(0).findViewById(R.id.cv_ob_provider_cb)).isChecked());
        click(taskboard, R.id.ob_er_send_to_provider_btn);

        assertRow(logRow(0), "Chest pain, County ER", "Admitted", "Mar, 04", R.drawable.fab_er);
        JsonArray stored = observations();
        assertEquals(1, stored.size());
        // Still one observation with the same id, and the first entry of its provider log names
        // DOCTOR_ID.
        assertEquals(id, stored.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(DOCTOR_ID, stored.get(0).getAsJsonObject().getAsJsonArray("log").get(0).getAsJsonObject()
                .getAsJsonObject("doctor").get("userId").getAsString());
    }

    @Test
    public void deleteAsksFirstThenTheLogNoLongerShowsIt() {
        start();
        // Nausea on Mar 03 is newer than the fall on Mar 02, so it is row 0.
        record("sideeffect", "\"description\":\"Nausea\",\"time\":\"2024-03-03 08:00:00\"");
        record("fall", "\"location\":\"Porch\",\"reason\":\"Ice\",\"time\":\"2024-03-02 08:00:00\"");
        openLogFromPatientList();
        tapLogRow(0);
        assertEquals("Nausea", text(taskboard, R.id.ob_ind_title_tv));

        click(taskboard, R.id.ob_ind_delete_fab);
        // Delete asks first; the positive button confirms it.
        assertEquals("Do you want to delete this observation?", awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);

        waitUntil(() -> current(taskboard) instanceof ObservationLogFragment);
        assertRow(logRow(0), "Porch", "Ice", "Mar, 02", R.drawable.fab_f);
        // The Porch fall moves up to row 0, and both the log and the backend hold one observation.
        assertEquals(1, logList().getAdapter().getItemCount());
        assertEquals(1, observations().size());
    }

    @Test
    public void editAndDeleteAreRefusedOnceAnyProviderSawItOrWhenAnotherUserRecordedIt() {
        start();
        // A second provider is created with the caregiver's session and linked, so the fall below
        // can list two providers.
        String secondId = call(AppDriver.CAREGIVER_EMAIL, "POST", "service/user", "{\"email\":\"nurse@example.com\",\"firstName\":\"Nia\","
                + "\"lastName\":\"Second\",\"role\":\"CO_INVESTIGATOR\"}").getAsJsonObject().get("userId").getAsString();
        linkProvider(secondId, patientId);
        // seen by the first of its two providers only
        record("fall", "\"location\":\"Hall\",\"reason\":\"Tripped\",\"time\":\"2024-03-05 08:00:00\",\"doctorIds\":[\"103\",\""
                + secondId + "\"]");
        // The GET is made only as the first provider, yet edit and delete are both refused, so one
        // provider's view is enough.
        call(DOCTOR_EMAIL, "GET", "service/observation/patient/" + patientId, null);
        // recorded by the provider, seen by nobody
        call(DOCTOR_EMAIL, "POST", "service/observation/sideeffect", "{\"patientId\":\"" + patientId
                + "\",\"description\":\"Headache\",\"time\":\"2024-03-04 08:00:00\"}");
        openLogFromPatientList();

        tapLogRow(0);
        click(taskboard, R.id.ob_ind_edit_fab);
        assertAlert("You cannot edit or delete a reading that has been seen by a doctor.");
        click(taskboard, R.id.ob_ind_delete_fab);
        assertAlert("You cannot edit or delete a reading that has been seen by a doctor.");
        // The refusals keep the single-observation screen open.
        assertTrue(current(taskboard) instanceof ObservationIndividual);

        click(taskboard, R.id.toolbar_back_ibtn);
        waitUntil(() -> current(taskboard) instanceof ObservationLogFragment);
        tapLogRow(1);
        assertEquals("Headache", text(taskboard, R.id.ob_ind_title_tv));
        click(taskboard, R.id.ob_ind_delete_fab);
        assertAlert("You can only edit or delete a reading that you recorded.");
        // Nothing was deleted.
        assertEquals(2, observations().size());
    }

    // ---------------------------------------------------------------- screens

    /** Signs in as the caregiver and posts a patient of theirs with doctor@example.com linked. */
    private void start() {
        // Besides the name, createPatient is given an email field for the patient; the provider is
        // linked before any observation is posted.
        taskboard = AppDriver.signInAsCaregiver();
        patientId = createPatient("Pat", "Doe", "email:'pat@example.com'");
        linkProvider(DOCTOR_ID, patientId);
    }

    /** Refreshes the patient list (its toolbar button) and opens the patient's log from its row's icon. */
    private void openLogFromPatientList() {
        // Child 0 is the only patient; its observation-log icon opens the log, and settle lets the
        // log's load finish.
        showPatients(taskboard).getChildAt(0).findViewById(R.id.pl_obs_log_ibtn).performClick();
        waitUntil(() -> current(taskboard) instanceof ObservationLogFragment);
        settle();
    }

    /** One of the log's five buttons, then Accept on the warning it shows. */
    private void openInput(int fabId) {
        click(taskboard, fabId);
        // The warning is a DialogFragment found by its "Warning" tag; Accept on it opens the input
        // screen.
        DialogFragment warning = (DialogFragment) taskboard.getSupportFragmentManager().findFragmentByTag("Warning");
        assertNotNull("no warning", warning);
        warning.getView().findViewById(R.id.ob_warning_accept_btn).performClick();
        waitUntil(() -> current(taskboard) instanceof ObservationFragment);
    }

    /** The toolbar's back, step by step, until the log shows again. */
    private void backToLog() {
        // Each press leaves one step; the loop stops only when the log fragment is current.
        while (!(current(taskboard) instanceof ObservationLogFragment)) {
            click(taskboard, R.id.toolbar_back_ibtn);
            settle();
        }
    }

    /**
     * Settles first so that the counter's backgrounds reflect the step just reached.
     */
    private void assertCounter(int highlighted) {
        settle();
        for (int id : new int[]{R.id.ob_one_tv, R.id.ob_two_tv, R.id.ob_three_tv, R.id.ob_four_tv}) {
            assertEquals(id == highlighted, taskboard.findViewById(id).getBackground() != null);
        }
    }

    /** The date picker, then the time picker that follows it. */
    private void pickDateAndTime(int year, int month, int day, int hour, int minute) {
        // The date picker's positive button opens a TimePickerDialog, which then becomes the
        // latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Waits for the patient's providers on the last step and ticks the one named. */
    private void tickProvider(int listId, String name) {
        RecyclerView providers = taskboard.findViewById(listId);
        // Only one provider is linked in these tests, so the wait is for exactly one row, and its
        // label must match before it is ticked.
        waitUntil(() -> providers.getChildCount() == 1);
        CheckBox box = providers.getChildAt(0).findViewById(R.id.cv_ob_provider_cb);
        assertEquals(name, box.getText().toString());
        box.performClick();
    }

    /** "Choose from Library" in the photo step's menu, answered by the gallery with a file. */
    private void pickFromLibrary(byte[] picture) throws IOException {
        click(taskboard, R.id.ob_photo_step_two_pick_btn);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the menu is "Choose from Library"; performItemClick accepts a null view.
        menu.getListView().performItemClick(null, 1, 1);
        settle();
        ShadowActivity.IntentForResult gallery = shadowOf(taskboard).getNextStartedActivityForResult();
        // The gallery request is a chooser intent, answered with RESULT_OK and the temporary
        // file's Uri.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The picture goes into a temporary file that is deleted when the JVM exits.
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), picture);
        shadowOf(taskboard).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    private RecyclerView logList() {
        return taskboard.findViewById(R.id.log_ob_rv);
    }

    /** The log row at the position, scrolled into view once the log has loaded. */
    private View logRow(int position) {
        // The null check covers the moment before the log's list view exists.
        waitUntil(() -> current(taskboard) instanceof ObservationLogFragment && logList() != null
                && logList().getAdapter().getItemCount() > position);
        return row(logList(), position);
    }

    /** A tap on a log row, as the log's touch listener reads it, and the screen it opens. */
    private void tapLogRow(int position) {
        logRow(position);
        tapRow(logList(), position);
        waitUntil(() -> current(taskboard) instanceof ObservationIndividual);
        settle();
    }

    /** Title, description and date as the row shows them (null: not checked) and its kind's icon. */
    private static void assertRow(View row, String title, String description, String date, int icon) {
        assertEquals(title, textOf(row, R.id.log_ob_title_tv));
        if (description != null) {
            assertEquals(description, textOf(row, R.id.log_ob_description_tv));
        }
        if (date != null) {
            assertEquals(date, textOf(row, R.id.log_ob_last_seen_tv));
        }
        // The FAB's icon resource id is read by reflection from its mIcon field and compared with
        // the kind's drawable.
        assertEquals(icon, (int) ReflectionHelpers.getField(row.findViewById(R.id.log_ob_type_fab), "mIcon"));
    }

    /** The seen icon under the row's date; 0 for none. */
    private static void assertSeenIcon(View row, int icon) {
        // Compound drawables come as left, top, right and bottom, so index 3 is the icon below the
        // date.
        android.graphics.drawable.Drawable seen = ((TextView) row.findViewById(R.id.log_ob_last_seen_tv)).getCompoundDrawables()[3];
        if (icon == 0) {
            assertNull(seen);
        } else {
            assertEquals(icon, shadowOf(seen).getCreatedFromResId());
        }
    }

    /** The alert shows the message; its OK closes it. */
    private void assertAlert(String message) {
        assertEquals(message, closedAlertMessage(taskboard));
    }

    // ---------------------------------------------------------------- the stand-in over HTTP

    /** Posts an observation of the kind for the patient as the caregiver; returns its id. */
    private String record(String kind, String fields) {
        // The body is the patient id followed by the kind's fields; the backend's reply carries
        // the new observation's id.
        return call(AppDriver.CAREGIVER_EMAIL, "POST", "service/observation/" + kind,
                "{\"patientId\":\"" + patientId + "\"," + fields + "}").getAsJsonObject().get("id").getAsString();
    }

    /** The patient's observations as the stand-in keeps them, fetched as the caregiver. */
    private JsonArray observations() {
        // Unlike the glucose readings, this request names no sort order.
        return call(AppDriver.CAREGIVER_EMAIL, "GET", "service/observation/patient/" + patientId, null).getAsJsonArray();
    }

    // ---------------------------------------------------------------- pictures

    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 8×8 RGB image encoded as PNG; an IOException from the in-memory stream
            // becomes an AssertionError.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A PNG with a comment chunk whose bytes give "http" in the Base64 text: the three bytes that
     * "http" decodes to, put at three offsets one apart so that one of them lies on a Base64 group.
     */
    private static byte[] pngWhoseBase64HoldsHttp() {
        byte[] png = png();
        byte[] h = Base64.getDecoder().decode("http");
        // Keyword, NUL separator, then the three bytes three times with spaces between: 7 + 1 + 3
        // + 1 + 3 + 1 + 3 = 19 bytes. Each copy starts 4 bytes after the previous one, so their
        // offsets modulo 3 differ and one copy starts on a 3-byte Base64 group.
        byte[] text = {'C', 'o', 'm', 'm', 'e', 'n', 't', 0, h[0], h[1], h[2], ' ', h[0], h[1], h[2], ' ', h[0], h[1], h[2]};
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        CRC32 crc = new CRC32();
        // A chunk's CRC32 covers its type and data but not its length.
        crc.update("tEXt".getBytes(StandardCharsets.US_ASCII));
        crc.update(text);
        // The 4-byte big-endian length is written as three zero bytes and then text.length, which
        // works only because 19 fits in one byte.
        chunk.write(0);
        chunk.write(0);
        chunk.write(0);
        chunk.write(text.length);
        chunk.write('t');
        chunk.write('E');
        chunk.write('X');
        chunk.write('t');
        chunk.write(text, 0, text.length);
        long value = crc.getValue();
        // The CRC is written big-endian, one byte for each shift from 24 down to 0.
        for (int shift = 24; shift >= 0; shift -= 8) chunk.write((int) (value >> shift) & 0xFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The IEND chunk always ends a PNG and is exactly 12 bytes (length, type, CRC), so the new
        // chunk goes just before it.
        out.write(png, 0, png.length - 12); // before IEND
        out.write(chunk.toByteArray(), 0, chunk.size());
        out.write(png, png.length - 12, 12);
        byte[] picture = out.toByteArray();
        // Guards the construction: the Base64 of the whole file must contain "http".
        assertTrue(Base64.getEncoder().encodeToString(picture).contains("http"));
        return picture;
    }
}
