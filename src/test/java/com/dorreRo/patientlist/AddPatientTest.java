/*
 * Drives the add-patient form from end to end under Robolectric. Each test signs in as the
 * caregiver through openAddPatient and answers or awaits the alert asking whether the new patient
 * is the caregiver. It then fills the form with AppDriver helpers and choose, and taps save.
 * Results are checked twice: in the rows of the patient list, and in the JSON that storedPatients
 * downloads for caregiver 101. A test therefore fails if the form saves the wrong fields even when
 * the list looks right.
 */
package com.dorreRo.patientlist;

import static com.dorreRo.AppDriver.alert;
import static com.dorreRo.AppDriver.alertButton;
import static com.dorreRo.AppDriver.awaitAlertMessage;
import static com.dorreRo.AppDriver.click;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.download;
import static com.dorreRo.AppDriver.error;
import static com.dorreRo.AppDriver.patientsShown;
import static com.dorreRo.AppDriver.settle;
import static com.dorreRo.AppDriver.text;
import static com.dorreRo.AppDriver.type;
import static com.dorreRo.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.taskboard.TaskboardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** Adding a patient on the AddPatient screen that the patient list's add button opens. */
@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {

    /**
     * Fixed bytes that the library picker returns through the content resolver; the saved profile
     * image is downloaded again and must equal them byte for byte, so a change in how the image is
     * read or uploaded shows up here.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};

    @Test
    public void addedPatientWithPhotoIsStoredAndListed() {
        TaskboardActivity taskboard = openAddPatient();
        alertButton(taskboard, DialogInterface.BUTTON_NEGATIVE); // "Is this you?" no
        type(taskboard, R.id.ap_first_name_et, "Ann");
        type(taskboard, R.id.ap_last_name_et, "Lee");
        type(taskboard, R.id.ap_email_et, "ann@example.com");
        choose(taskboard, R.id.ap_gender_sp, "Female");
        choose(taskboard, R.id.ap_relationship_sp, "Parent");
        choose(taskboard, R.id.ap_time_zone_sp, "Europe/Madrid");
        click(taskboard, R.id.ap_camera_fab);
        // the grant after the first tap leads straight to the choice
        AppDriver.allowRequestedPermissions(taskboard);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Choose from Library
        // Robolectric starts no picker, so the recorded intent is taken and answered with
        // RESULT_OK and the photo's uri; replying to that same intent lets the screen match the
        // result to its request.
        ShadowActivity.IntentForResult picker = shadowOf(taskboard).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/photo.png");
        // Registering the stream makes any read of that uri through the resolver yield the PHOTO
        // bytes.
        shadowOf(taskboard.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(PHOTO));
        shadowOf(taskboard).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));

        click(taskboard, R.id.ap_save_bt);
        // Saving returns to the list; patientsShown is asked for exactly one row, and that row
        // must carry the typed first and last name joined by a space.
        RecyclerView list = patientsShown(taskboard, 1);
        assertEquals("Ann Lee", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.pl_patient_name_tv)).getText().toString());
        // The stored record keeps gender at the top level, email and relationship under user, and
        // time zone and image path under user.contact, so each assertion reads from its own level.
        JsonObject stored = storedPatients().get(0).getAsJsonObject();
        JsonObject user = stored.getAsJsonObject("user");
        assertEquals("Female", stored.get("gender").getAsString());
        assertEquals("ann@example.com", user.get("email").getAsString());
        assertEquals("Parent", user.get("relationship").getAsString());
        assertEquals("Europe/Madrid", user.getAsJsonObject("contact").get("timezone").getAsString());
        assertArrayEquals(PHOTO, download(user.getAsJsonObject("contact").get("profileImagePath").getAsString()));
    }

    @Test
    public void isThisYouFillsTheFormFromTheCaregiverAndIsAskedNoMore() {
        TaskboardActivity taskboard = openAddPatient();
        // Clearing the caregiver's last name on the server before the alert is answered is what
        // keeps the last-name row visible below; userId 101 is the same caregiver id that
        // storedPatients queries.
        AppDriver.call("POST", "service/user", "{userId:'101',lastName:null}");
        assertEquals(taskboard.getString(R.string.this_for_you), awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        // Accepting fills the form from the caregiver's profile without blocking, so the test
        // polls until the email field holds the caregiver's address before it checks which rows
        // were hidden.
        waitUntil(() -> text(taskboard, R.id.ap_email_et).equals(AppDriver.CAREGIVER_EMAIL));
        assertEquals(View.GONE, taskboard.findViewById(R.id.ap_first_name_ll).getVisibility());
        assertEquals(View.GONE, taskboard.findViewById(R.id.ap_relationship_ll).getVisibility());
        // the profile has no last name, so its row stays and what is typed there is saved
        assertEquals(View.VISIBLE, taskboard.findViewById(R.id.ap_last_name_ll).getVisibility());
        type(taskboard, R.id.ap_last_name_et, "Giver");
        choose(taskboard, R.id.ap_gender_sp, "Female");
        click(taskboard, R.id.ap_save_bt);

        RecyclerView list = patientsShown(taskboard, 1);
        // The row joins the first name taken from the profile with the last name typed above, and
        // the record is saved with relationship Self.
        assertEquals("Carol Giver", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.pl_patient_name_tv)).getText().toString());
        assertEquals("Self", storedPatients().get(0).getAsJsonObject().getAsJsonObject("user").get("relationship").getAsString());
        // Once the caregiver is a patient, a later add opens the form with no alert.
        click(taskboard, R.id.pl_add_new_patient_btn);
        settle();
        assertTrue(current(taskboard) instanceof AddPatient);
        assertNull(alert(taskboard));
    }

    /**
     * Each save stops at the first failing check, in the order first name, last name, gender,
     * relationship. The names report an inline field error, and the spinners an alert that must be
     * dismissed before the next try.
     */
    @Test
    public void missingNamesGenderOrRelationshipAreRefused() {
        TaskboardActivity taskboard = openAddPatient();
        alertButton(taskboard, DialogInterface.BUTTON_NEGATIVE);
        click(taskboard, R.id.ap_save_bt);
        assertEquals("Cannot be empty", error(taskboard, R.id.ap_first_name_et));
        type(taskboard, R.id.ap_first_name_et, "Ann");
        click(taskboard, R.id.ap_save_bt);
        assertEquals("Cannot be empty", error(taskboard, R.id.ap_last_name_et));
        type(taskboard, R.id.ap_last_name_et, "Lee");
        click(taskboard, R.id.ap_save_bt);
        assertEquals("Please select one gender", awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        choose(taskboard, R.id.ap_gender_sp, "Male");
        click(taskboard, R.id.ap_save_bt);
        assertEquals("Please select one Relationship", awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        // After the last refusal the form is still showing and nothing has reached the server.
        settle();
        assertTrue(current(taskboard) instanceof AddPatient);
        assertEquals(0, storedPatients().size());
    }

    /**
     * Leaves the taskboard on the add form; the is-this-you alert comes next, and each caller
     * answers or awaits it.
     */
    private static TaskboardActivity openAddPatient() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        click(taskboard, R.id.pl_add_new_patient_btn);
        settle();
        return taskboard;
    }

    /** Picks the spinner entry with this text, as a tap in its drop-down does. */
    private static void choose(TaskboardActivity taskboard, int spinnerId, String entry) {
        Spinner spinner = taskboard.findViewById(spinnerId);
        // Compares each adapter item's text in order and selects the first match; settle lets the
        // selection listener run, and an absent entry fails the test instead of leaving the
        // spinner on its default.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the spinner");
    }

    /** The caregiver's patients as the stand-in stores them. */
    private static JsonArray storedPatients() {
        // Reads the base url from the api.base.url system property and parses the download as a
        // JSON array of the patients for caregiver 101.
        return JsonParser.parseString(new String(download(System.getProperty("api.base.url")
                + "service/patient-details?caregiver-id=101"), StandardCharsets.UTF_8)).getAsJsonArray();
    }
}
