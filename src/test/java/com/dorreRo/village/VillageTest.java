/*
 * Exercises a patient's village through the UI. Each test signs in as a caregiver and creates two
 * patients, so the second one has a neighbour for the arrows. openVillageOfSecondPatient then
 * reaches that patient's village, and the test adds a follower, edits one, or is refused on save.
 * Results are checked on screen and against what GET service/village returns for the patient.
 * villagersShown is the wait before each list read, holding until the list has the expected number
 * of rows.
 */
package com.dorreRo.village;

import static com.dorreRo.AppDriver.call;
import static com.dorreRo.AppDriver.click;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.error;
import static com.dorreRo.AppDriver.patientsShown;
import static com.dorreRo.AppDriver.row;
import static com.dorreRo.AppDriver.rowText;
import static com.dorreRo.AppDriver.settle;
import static com.dorreRo.AppDriver.tapRow;
import static com.dorreRo.AppDriver.text;
import static com.dorreRo.AppDriver.type;
import static com.dorreRo.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.taskboard.TaskboardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A patient's village, opened from the footer of the patient's taskboard. */
@RunWith(RobolectricTestRunner.class)
public class VillageTest {

    @Test
    public void addedFollowerJoinsThePatientsVillageAndTheArrowsStepThroughPatients() {
        // Sign-in lands on a taskboard; openVillageOfSecondPatient goes back to the patient list
        // from there.
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        createPatient("Ann", "Lee");
        String bob = createPatient("Bob", "Stone");
        openVillageOfSecondPatient(taskboard);
        assertEquals("Bob Stone", text(taskboard, R.id.village_patient_name_tv));
        assertEquals("0 Followers", text(taskboard, R.id.village_follower_count_tv));

        click(taskboard, R.id.village_add_fab);
        settle();
        // The add form names the patient the follower is added to.
        assertEquals("Bob Stone", text(taskboard, R.id.vae_patient_name_tv));
        type(taskboard, R.id.vae_first_name_et, "Vera");
        type(taskboard, R.id.vae_last_name_et, "Friend");
        type(taskboard, R.id.vae_email_et, "vera@example.com");
        click(taskboard, R.id.vae_save_bt);
        RecyclerView villagers = villagersShown(taskboard, 1);
        assertEquals("Bob Stone", text(taskboard, R.id.village_patient_name_tv));
        assertEquals("1 Followers", text(taskboard, R.id.village_follower_count_tv));
        assertEquals("Vera Friend", name(villagers, 0));
        // Reads the village straight from the service to confirm the typed e-mail was stored.
        JsonArray stored = call("GET", "service/village?patient-id=" + bob, null).getAsJsonArray();
        assertEquals("vera@example.com", stored.get(0).getAsJsonObject().get("email").getAsString());

        // Previous moves to Ann, the first patient, whose village is empty.
        click(taskboard, R.id.village_previous_patient_ib);
        waitUntil(() -> text(taskboard, R.id.village_follower_count_tv).equals("0 Followers"));
        assertEquals("Ann Lee", text(taskboard, R.id.village_patient_name_tv));
        // A second previous stays on Ann: the arrows stop at the first patient.
        click(taskboard, R.id.village_previous_patient_ib);
        assertEquals("Ann Lee", text(taskboard, R.id.village_patient_name_tv));
        click(taskboard, R.id.village_next_patient_ib);
        // Next returns to Bob, and the wait holds until his one follower is counted again.
        waitUntil(() -> text(taskboard, R.id.village_follower_count_tv).equals("1 Followers"));
        assertEquals("Bob Stone", text(taskboard, R.id.village_patient_name_tv));
    }

    @Test
    public void followerTappedInTheVillageIsEditedAndShownChanged() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        createPatient("Ann", "Lee");
        String bob = createPatient("Bob", "Stone");
        // The follower is created and linked through the service rather than the UI, so Bob's
        // village already has one member when it opens.
        String vera = call("POST", "service/user", "{email:'vera@example.com',firstName:'Vera',lastName:'Friend',role:'VILLAGE'}")
                .getAsJsonObject().get("userId").getAsString();
        call("POST", "service/patient-village", "{patientId:'" + bob + "',userId:'" + vera + "'}");
        openVillageOfSecondPatient(taskboard);

        // Tapping the follower opens the add/edit form filled from the stored user.
        tapRow(villagersShown(taskboard, 1), 0);
        waitUntil(() -> current(taskboard) instanceof VillageAddEdit);
        settle();
        assertEquals("Vera", text(taskboard, R.id.vae_first_name_et));
        assertEquals("vera@example.com", text(taskboard, R.id.vae_email_et));
        type(taskboard, R.id.vae_last_name_et, "Fields");
        click(taskboard, R.id.vae_save_bt);
        RecyclerView villagers = villagersShown(taskboard, 1);
        assertEquals("Vera Fields", name(villagers, 0));
        JsonObject stored = call("GET", "service/village?patient-id=" + bob, null).getAsJsonArray().get(0).getAsJsonObject();
        // Same userId: the edit changed the existing user's contact instead of creating another
        // user.
        assertEquals(vera, stored.get("userId").getAsString());
        assertEquals("Fields", stored.getAsJsonObject("contact").get("lastName").getAsString());
    }

    @Test
    public void followerWithoutNamesOrWithAMalformedEmailIsRefused() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        createPatient("Ann", "Lee");
        String bob = createPatient("Bob", "Stone");
        openVillageOfSecondPatient(taskboard);
        click(taskboard, R.id.village_add_fab);
        settle();
        click(taskboard, R.id.vae_save_bt);
        // An empty form reports only the first name; the last name is flagged once the first is
        // filled.
        assertEquals("Cannot be empty", error(taskboard, R.id.vae_first_name_et));
        type(taskboard, R.id.vae_first_name_et, "Vera");
        click(taskboard, R.id.vae_save_bt);
        assertEquals("Cannot be empty", error(taskboard, R.id.vae_last_name_et));
        type(taskboard, R.id.vae_last_name_et, "Friend");
        type(taskboard, R.id.vae_email_et, "vera@");
        click(taskboard, R.id.vae_save_bt);
        // A malformed e-mail gets the incorrect error, and the form stays open.
        assertEquals(taskboard.getString(R.string.incorrect), error(taskboard, R.id.vae_email_et));
        settle();
        assertTrue(current(taskboard) instanceof VillageAddEdit);
        // No save reached the service: Bob's village is still empty.
        assertEquals(0, call("GET", "service/village?patient-id=" + bob, null).getAsJsonArray().size());
    }

    /** Reloads the patient list, opens the second patient's taskboard by the photo and its village by the footer. */
    private static void openVillageOfSecondPatient(TaskboardActivity taskboard) {
        click(taskboard, R.id.toolbar_back_ibtn);
        // Waits for both patients; row 1 is the one created second.
        RecyclerView patients = patientsShown(taskboard, 2);
        row(patients, 1).findViewById(R.id.pl_patient_ib).performClick();
        settle();
        // The footer with the village button shows once a single patient's taskboard is open.
        assertEquals(View.VISIBLE, taskboard.findViewById(R.id.tb_footer_ll).getVisibility());
        click(taskboard, R.id.tb_footer_village_ibtn);
        settle();
        assertTrue(current(taskboard) instanceof Village);
    }

    private static RecyclerView villagersShown(TaskboardActivity taskboard, int rows) {
        waitUntil(() -> current(taskboard) instanceof Village);
        RecyclerView villagers = taskboard.findViewById(R.id.village_rv);
        // Waits for the expected row count because the list fills after a load; callers then read
        // rows by position.
        waitUntil(() -> villagers.getAdapter().getItemCount() == rows);
        settle();
        return villagers;
    }

    private static String name(RecyclerView villagers, int position) {
        return rowText(villagers, position, R.id.village_rv_villager_name_tv);
    }
}
