package com.dorreRo.addModule;

import static com.dorreRo.AppDriver.alertButton;
import static com.dorreRo.AppDriver.awaitAlertMessage;
import static com.dorreRo.AppDriver.call;
import static com.dorreRo.AppDriver.click;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.error;
import static com.dorreRo.AppDriver.inviteProvider;
import static com.dorreRo.AppDriver.row;
import static com.dorreRo.AppDriver.rowText;
import static com.dorreRo.AppDriver.settle;
import static com.dorreRo.AppDriver.tapRow;
import static com.dorreRo.AppDriver.text;
import static com.dorreRo.AppDriver.type;
import static com.dorreRo.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.addModule.addProvider.AddProvider;
import com.dorreRo.addModule.addProvider.SelectPatient;
import com.dorreRo.addModule.doctor.DoctorList;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The caregiver's providers: the list, a provider's details, re-linking and inviting. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    @Test
    public void providersAreListedActiveOrPendingAndARowShowsTheProvidersDetails() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        String ann = createPatient("Ann", "Lee");
        String bob = createPatient("Bob", "Stone");
        // Paul is created with active set to false. His row is expected to show the pending icon,
        // while Dana's row shows the accept icon.
        call("POST", "service/user", "{email:'paul@example.com',firstName:'Paul',lastName:'Doc',role:'CO_INVESTIGATOR',active:false}");
        inviteProvider("doctor@example.com", ann);
        inviteProvider("paul@example.com", bob);
        // Two rows are expected, one per invited provider, with Dana first.
        RecyclerView providers = openProviders(taskboard, 2);
        assertEquals("Dana Medic", rowText(providers, 0, R.id.cv_dl_name_tv));
        assertEquals("doctor@example.com", rowText(providers, 0, R.id.cv_dl_email_tv));
        assertEquals(R.drawable.ic_accept, statusIcon(providers, 0));
        assertEquals("Paul Doc", rowText(providers, 1, R.id.cv_dl_name_tv));
        assertEquals(R.drawable.ic_pending, statusIcon(providers, 1));

        tapRow(providers, 0);
        // The wait covers the phone field as well as the screen, so the field checks below run
        // only after the provider's details are filled in.
        waitUntil(() -> current(taskboard) instanceof AddProvider && text(taskboard, R.id.ad_phone_et).equals("555-010-0103"));
        assertEquals("Dana", text(taskboard, R.id.ad_first_name_et));
        assertEquals("Medic", text(taskboard, R.id.ad_last_name_et));
        assertEquals("doctor@example.com", text(taskboard, R.id.ad_email_et));
        // On the details screen the fab leads to patient selection for re-linking.
        click(taskboard, R.id.ad_fab);
        settle();
        assertTrue(current(taskboard) instanceof SelectPatient);
    }

    @Test
    public void relinkingAProviderLinksTheTickedPatientsAndUnlinksTheOthers() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        String ann = createPatient("Ann", "Lee");
        String bob = createPatient("Bob", "Stone");
        inviteProvider("doctor@example.com", ann);
        tapRow(openProviders(taskboard, 1), 0);
        waitUntil(() -> current(taskboard) instanceof AddProvider);
        click(taskboard, R.id.ad_fab);
        // Ann starts ticked because she was linked to this provider by the invite; Bob, never
        // linked, starts unticked.
        List<CheckBox> boxes = patientBoxes(taskboard, 2);
        assertEquals("Ann Lee", boxes.get(0).getText().toString());
        assertTrue(boxes.get(0).isChecked());
        assertFalse(boxes.get(1).isChecked());

        // Unticking Ann leaves nothing ticked, so this send must be refused with the
        // select-patient alert before Bob is ticked.
        boxes.get(0).performClick();
        click(taskboard, R.id.sp_invite_bt);
        assertEquals("Please select patient.", awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        boxes.get(1).performClick();
        click(taskboard, R.id.sp_invite_bt);
        waitUntil(() -> current(taskboard) instanceof DoctorList);
        // After sending, provider 103 is linked only to Bob. The unticked Ann has been unlinked.
        assertEquals(List.of(bob), patientIdsOf("103"));
    }

    @Test
    public void invitedProviderIsLinkedToTheChosenPatientsAndListed() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        String ann = createPatient("Ann", "Lee");
        createPatient("Bob", "Stone");
        openProviders(taskboard, 0);
        // With no providers yet, the empty-list text is visible.
        assertEquals(View.VISIBLE, taskboard.findViewById(R.id.dl_no_available_tv).getVisibility());
        List<CheckBox> boxes = invite(taskboard, "doctor@example.com", 2);
        assertEquals(taskboard.getString(R.string.send), text(taskboard, R.id.sp_invite_bt));
        boxes.get(0).performClick();
        click(taskboard, R.id.sp_invite_bt);
        // Sending to a registered provider shows the existing-user message, and confirming it
        // returns to the patient list.
        assertEquals(taskboard.getString(R.string.invite_existing_user_message), awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        assertTrue(current(taskboard) instanceof PatientListFragment);

        // The list now holds the one invited provider, who is linked only to Ann, whose box was
        // ticked.
        RecyclerView providers = openProviders(taskboard, 1);
        assertEquals("Dana Medic", rowText(providers, 0, R.id.cv_dl_name_tv));
        assertEquals(List.of(ann), patientIdsOf("103"));
    }

    @Test
    public void inviteNeedsAPatientAndAWellFormedEmail() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        openProviders(taskboard, 0);
        // With no patients, the invite button shows the no-patient alert and the screen stays on
        // the providers list.
        click(taskboard, R.id.dl_fab);
        assertEquals(taskboard.getString(R.string.no_patient_message), awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        assertTrue(current(taskboard) instanceof DoctorList);

        createPatient("Ann", "Lee");
        click(taskboard, R.id.toolbar_back_ibtn); // back to the patient list, which counts the patient
        openProviders(taskboard, 0);
        click(taskboard, R.id.dl_fab);
        settle();
        assertTrue(current(taskboard) instanceof InviteProvider);
        // An empty email is rejected with the "incorrect" error on the email field.
        click(taskboard, R.id.ip_save_bt);
        assertEquals(taskboard.getString(R.string.incorrect), error(taskboard, R.id.ip_email_et));
        type(taskboard, R.id.ip_email_et, "dana@");
        ((EditText) taskboard.findViewById(R.id.ip_email_et)).setError(null);
        click(taskboard, R.id.ip_save_bt);
        assertEquals(taskboard.getString(R.string.incorrect), error(taskboard, R.id.ip_email_et));
        settle();
        // Neither rejected attempt leaves the invite form.
        assertTrue(current(taskboard) instanceof InviteProvider);
    }

    @Test
    public void inviteAnswersForNoPatientAnUnregisteredEmailAndANonProvider() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        String ann = createPatient("Ann", "Lee");
        openProviders(taskboard, 0);
        // There is one box for the single patient. The first send, with nothing ticked, is
        // refused.
        List<CheckBox> boxes = invite(taskboard, "nobody@example.com", 1);
        click(taskboard, R.id.sp_invite_bt);
        assertEquals("Please select patient.", awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        boxes.get(0).performClick();
        click(taskboard, R.id.sp_invite_bt);
        // Once a patient is ticked, an email with no account is refused, and the screen stays on
        // patient selection.
        assertEquals("Email is not registered.", awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        assertTrue(current(taskboard) instanceof SelectPatient);

        // Cancel returns to the invite form. invite then skips the fab, because the current screen
        // is no longer the providers list.
        click(taskboard, R.id.sp_cancel_bt);
        settle();
        assertTrue(current(taskboard) instanceof InviteProvider);
        boxes = invite(taskboard, "inactive@example.com", 1);
        boxes.get(0).performClick();
        click(taskboard, R.id.sp_invite_bt);
        assertEquals("inactive@example.com is not registered as a provider.", awaitAlertMessage(taskboard));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        assertTrue(current(taskboard) instanceof InviteProvider);
        // Neither refused invite linked a provider to Ann.
        assertEquals(0, call("GET", "service/doctor/?patient-id=" + ann, null).getAsJsonArray().size());
    }

    /** Reloads the patient list, then opens the providers list from its button and waits for its rows. */
    private static RecyclerView openProviders(TaskboardActivity taskboard, int rows) {
        waitUntil(() -> current(taskboard) instanceof PatientListFragment);
        click(taskboard, R.id.toolbar_back_ibtn);
        SwipeRefreshLayout patients = taskboard.findViewById(R.id.pl_srl);
        // The providers button is pressed only after the list's refresh has ended.
        waitUntil(() -> !patients.isRefreshing());
        click(taskboard, R.id.pl_add_new_doctor_btn);
        waitUntil(() -> current(taskboard) instanceof DoctorList);
        RecyclerView providers = taskboard.findViewById(R.id.dl_rv);
        // The adapter's count is polled until it equals rows, so callers must pass the exact
        // number of providers they expect.
        waitUntil(() -> providers.getAdapter().getItemCount() == rows);
        settle();
        return providers;
    }

    /** From the providers list: the invite button, the email, and the patient choice it leads to. */
    private static List<CheckBox> invite(TaskboardActivity taskboard, String email, int patients) {
        // The fab is pressed only from the providers list. When the invite form is already
        // showing, as after a cancel, the email is typed straight in.
        if (current(taskboard) instanceof DoctorList) {
            click(taskboard, R.id.dl_fab);
            settle();
        }
        type(taskboard, R.id.ip_email_et, email);
        click(taskboard, R.id.ip_save_bt);
        return patientBoxes(taskboard, patients);
    }

    /**
     * Waits for the selection screen and exactly rows patients, then collects each row's checkbox
     * in list order, so index 0 is the first patient shown.
     */
    private static List<CheckBox> patientBoxes(TaskboardActivity taskboard, int rows) {
        waitUntil(() -> current(taskboard) instanceof SelectPatient);
        RecyclerView list = taskboard.findViewById(R.id.select_patient_rv);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        settle();
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            boxes.add(row(list, i).findViewById(R.id.cv_select_patient_cb));
        }
        return boxes;
    }

    /** The icon resource the row's status button shows. */
    private static int statusIcon(RecyclerView list, int position) {
        View button = row(list, position).findViewById(R.id.dl_request_fab);
        try {
            // The button's private mIcon field holds the resource id that the tests compare, so it
            // is read by reflection. A missing or inaccessible field fails the test with an
            // AssertionError.
            Field icon = button.getClass().getDeclaredField("mIcon");
            icon.setAccessible(true);
            return icon.getInt(button);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The ids of the caregiver's patients that the stand-in links to the provider. */
    private static List<String> patientIdsOf(String providerId) {
        List<String> ids = new ArrayList<>();
        // Asks the service for the patients linked to the provider and keeps each patientId in the
        // order the response gives.
        for (JsonElement patient : call("GET", "service/patient?doctor-id=" + providerId, null).getAsJsonArray()) {
            ids.add(patient.getAsJsonObject().get("patientId").getAsString());
        }
        return ids;
    }
}
