/*
 * Exercises the patient edit screen and the two screens it opens: the map for the patient's
 * location and the provider link list. Each test signs in as the caregiver and seeds patients or
 * providers through AppDriver calls. It then opens the first patient's form with openEdit and,
 * after acting on the UI, reads the result back from the server with GET calls. The map fragment's
 * view is a TextView whose lines starting with an asterisk are its markers, which markers parses.
 * Location state lives in the system LocationManager and the process-wide LocationRepo, so openMap
 * resets both before each map opens.
 */
package com.dorreRo.patientlist;

import static com.dorreRo.AppDriver.alert;
import static com.dorreRo.AppDriver.alertButton;
import static com.dorreRo.AppDriver.awaitAlertMessage;
import static com.dorreRo.AppDriver.call;
import static com.dorreRo.AppDriver.click;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.inviteProvider;
import static com.dorreRo.AppDriver.nextStarted;
import static com.dorreRo.AppDriver.row;
import static com.dorreRo.AppDriver.settle;
import static com.dorreRo.AppDriver.tap;
import static com.dorreRo.AppDriver.text;
import static com.dorreRo.AppDriver.type;
import static com.dorreRo.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.addModule.doctor.DoctorList;
import com.dorreRo.patientlist.maps.LocationRepo;
import com.dorreRo.patientlist.maps.MapsActivity;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The edit screen that a patient's name opens, and the map and provider screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class EditPatientTest {

    /**
     * The form first shows every stored value, including the stored time zone. The alert that
     * follows offers the device's zone, and accepting it changes the spinner to
     * TimeZone.getDefault(), which the save then writes.
     */
    @Test
    public void editedPatientIsSavedAndListedWithTheChange() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        String ann = createPatient("Ann", "Lee", "timezone:'Pacific/Chatham',email:'ann@example.com',gender:'Male',relationship:'Son'");
        openEdit(taskboard);
        assertEquals("Lee", text(taskboard, R.id.ap_last_name_et));
        assertEquals("ann@example.com", text(taskboard, R.id.ap_email_et));
        assertEquals("Male", selected(taskboard, R.id.ap_gender_sp));
        assertEquals("Son", selected(taskboard, R.id.ap_relationship_sp));
        assertEquals("Pacific/Chatham", selected(taskboard, R.id.ap_time_zone_sp));
        assertTrue(awaitAlertMessage(taskboard).startsWith("Your current time zone has changed."));
        alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        assertEquals(TimeZone.getDefault().getID(), selected(taskboard, R.id.ap_time_zone_sp));

        type(taskboard, R.id.ap_last_name_et, "Leeds");
        click(taskboard, R.id.ap_save_bt);
        RecyclerView list = listShown(taskboard);
        assertEquals("Ann Leeds", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.pl_patient_name_tv)).getText().toString());
        JsonObject stored = call("GET", "service/patient-details/" + ann, null).getAsJsonObject();
        assertEquals("Male", stored.get("gender").getAsString());
        assertEquals(TimeZone.getDefault().getID(), stored.getAsJsonObject("user").getAsJsonObject("contact").get("timezone").getAsString());
        // Exactly one patient remains for caregiver 101, so saving an edit updated the record
        // rather than adding a second one.
        assertEquals(1, call("GET", "service/patient-details?caregiver-id=101", null).getAsJsonArray().size());
    }

    @Test
    public void mapMarkerFollowsTheFixTapsPlacesAndIsSavedForThePatient() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        String ann = createPatient("Ann", "Lee");
        MapsActivity maps = openMap(taskboard, true);
        TextView map = (TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // openMap grants location and feeds in a device location of 40.7128, -74.006, so the first
        // marker is that point printed with five decimals.
        waitUntil(() -> markers(map).equals(List.of("40.71280, -74.00600")));

        // a tap 100 pixels right of the centre, at zoom 10
        float pixelsPerDegree = 256 * 1024 * map.getResources().getDisplayMetrics().density / 360;
        // With density 1 the world is 256 × 1024 = 262144 pixels wide, about 728.18 pixels per
        // degree, so 100 pixels moves the marker about 0.13733 degrees east, to -73.86867, while
        // the latitude stays the same.
        tap(map, map.getWidth() / 2f + 100, map.getHeight() / 2f);
        assertEquals(List.of(String.format(Locale.US, "40.71280, %.5f", -74.006 + 100 / pixelsPerDegree)), markers(map));
        // The current-location button puts the single marker back on the device location,
        // replacing the tapped one.
        click(maps, R.id.map_current_location_fab);
        assertEquals(List.of("40.71280, -74.00600"), markers(map));
        TextView search = (TextView) maps.getFragmentManager().findFragmentById(R.id.autocomplete).getView();
        // Typing coordinates into the search box and sending the search action places the marker
        // on them.
        search.setText("51.5074,-0.1278");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("51.50740, -0.12780"), markers(map));

        // Setting the location confirms with an alert, and its positive button finishes the map.
        // By then the coordinates are kept both in shared preferences and on the patient's
        // contact, as the strings typed without padding zeros.
        click(maps, R.id.map_set_location_btn);
        assertEquals(maps.getString(R.string.location_updated), awaitAlertMessage(maps));
        alertButton(maps, DialogInterface.BUTTON_POSITIVE);
        assertTrue(maps.isFinishing());
        assertEquals("51.5074", SharedPreferenceUtility.getStringFromPreferences("latitude"));
        assertEquals("-0.1278", SharedPreferenceUtility.getStringFromPreferences("longitude"));
        JsonObject contact = call("GET", "service/patient-details/" + ann, null).getAsJsonObject()
                .getAsJsonObject("user").getAsJsonObject("contact");
        assertEquals("51.5074", contact.get("latitude").getAsString());
        assertEquals("-0.1278", contact.get("longitude").getAsString());
        // a save tapped before the map has loaded and placed its first marker sends nothing
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The device location is kept so it can be fed in again once the new map exists; clearing
        // the last known location and the repo's value makes that map start with no location at
        // all.
        Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        LocationRepo.getInstance().mLocation.setValue(null);
        click(taskboard, R.id.ap_gps_ib);
        // Robolectric launches nothing itself, so the map is built from the intent that the gps
        // button started.
        MapsActivity early = Robolectric.buildActivity(MapsActivity.class, nextStarted(taskboard)).setup().get();
        shadowOf(locationManager).simulateLocation(fix);
        // Main-thread tasks run one at a time and stop as soon as the save button gets its
        // listener, so the tap lands at the earliest moment it can act; the idle check fails the
        // test instead of looping forever if the queue runs dry first.
        while (!early.findViewById(R.id.map_set_location_btn).hasOnClickListeners()) {
            assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        click(early, R.id.map_set_location_btn);
        settle();
        // The absence of the confirmation alert is how the test sees that nothing was sent.
        assertNull(alert(early));
    }

    @Test
    public void mapAsksForTheLocationPermissionOpensOnTheStoredLocationAndCancelSavesNothing() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        String ann = createPatient("Ann", "Lee");
        // Seeds a stored location for the patient; the map must open on it rather than on the
        // device location that openMap simulates.
        call("POST", "service/user/patient/" + ann + "/gps", "{latitude:'48.8566',longitude:'2.3522'}");
        MapsActivity maps = openMap(taskboard, false);
        // the user allows what is asked
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, AppDriver.allowRequestedPermissions(maps));
        TextView map = (TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The single marker sits on the stored coordinates, not on the simulated device location.
        waitUntil(() -> markers(map).equals(List.of("48.85660, 2.35220")));
        // A tap moves the marker, but cancel finishes the map without saving, so the stored
        // latitude is unchanged.
        tap(map, 10, 10);
        click(maps, R.id.map_cancel_bt);
        assertTrue(maps.isFinishing());
        settle();
        assertEquals("48.8566", call("GET", "service/patient-details/" + ann, null).getAsJsonObject()
                .getAsJsonObject("user").getAsJsonObject("contact").get("latitude").getAsString());
    }

    @Test
    public void providersTickedOnTheLinkScreenAreLinkedToThePatient() {
        // Two patients each get one invited provider; the link screen for the first patient must
        // list both providers and tick only the one already linked to it.
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        String ann = createPatient("Ann", "Lee");
        String bob = createPatient("Bob", "Stone");
        call("POST", "service/user", "{email:'paul@example.com',firstName:'Paul',lastName:'Doc',role:'CO_INVESTIGATOR'}");
        inviteProvider("doctor@example.com", ann);
        inviteProvider("paul@example.com", bob);
        openEdit(taskboard);
        click(taskboard, R.id.ap_link_fab);
        List<CheckBox> boxes = providerBoxes(taskboard, 2);
        assertEquals("Dana Medic", boxes.get(0).getText().toString());
        assertTrue(boxes.get(0).isChecked());
        assertEquals("Paul Doc", boxes.get(1).getText().toString());
        assertFalse(boxes.get(1).isChecked());

        // Ticking the second provider and saving moves to the doctor list, and the first patient's
        // providers then include both, in the order shown.
        boxes.get(1).performClick();
        click(taskboard, R.id.pl_save_bt);
        waitUntil(() -> current(taskboard) instanceof DoctorList);
        List<String> linked = new ArrayList<>();
        for (JsonElement provider : call("GET", "service/doctor/?patient-id=" + ann, null).getAsJsonArray()) {
            linked.add(provider.getAsJsonObject().get("email").getAsString());
        }
        assertEquals(List.of("doctor@example.com", "paul@example.com"), linked);
    }

    @Test
    public void linkScreenRefusesToSaveWithoutProvidersOrWithNoneTicked() {
        // With no provider yet, save only shows a toast. Once one is invited and linked, unticking
        // it and saving shows an alert, and the link stays.
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        String ann = createPatient("Ann", "Lee");
        openEdit(taskboard);
        click(taskboard, R.id.ap_link_fab);
        settle();
        click(taskboard, R.id.pl_save_bt);
        assertEquals("No Providers to continue.", ShadowToast.getTextOfLatestToast());

        inviteProvider("doctor@example.com", ann);
        click(taskboard, R.id.pl_cancel_bt);
        // Cancel returns to the edit form, which fills itself again; waiting for the first name
        // makes the link button act on a loaded form.
        waitUntil(() -> current(taskboard) instanceof AddPatient && !text(taskboard, R.id.ap_first_name_et).isEmpty());
        click(taskboard, R.id.ap_link_fab);
        CheckBox dana = providerBoxes(taskboard, 1).get(0);
        // The only provider starts ticked because it is linked to this patient, so this click
        // unticks it.
        dana.performClick();
        click(taskboard, R.id.pl_save_bt);
        assertEquals("Please select patient.", awaitAlertMessage(taskboard));
        assertEquals(1, call("GET", "service/doctor/?patient-id=" + ann, null).getAsJsonArray().size());
    }

    /** Reloads the list and opens the first patient's edit screen, filled from the stand-in. */
    private static void openEdit(TaskboardActivity taskboard) {
        // Row 0 is whichever patient the list shows first; the wait on the first name covers the
        // form filling its fields after it opens.
        click(taskboard, R.id.toolbar_back_ibtn);
        RecyclerView list = listShown(taskboard);
        row(list, 0).findViewById(R.id.pl_patient_name_tv).performClick();
        settle();
        waitUntil(() -> !text(taskboard, R.id.ap_first_name_et).isEmpty());
    }

    /** Gives the device a location fix and opens the map from the first patient's edit screen. */
    private static MapsActivity openMap(TaskboardActivity taskboard, boolean locationAllowed) {
        LocationRepo.getInstance().mLocation.setValue(null); // the process-wide repo starts without a fix, as in a new process
        if (locationAllowed) {
            grantLocation();
        }
        // Enabling GPS and simulating a device location before the form opens gives the map a
        // current location to start from.
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.006);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        openEdit(taskboard);
        click(taskboard, R.id.ap_gps_ib);
        // The gps button only records an intent under Robolectric, so the test checks that the
        // intent targets MapsActivity and builds the activity from it, with setup taking it to
        // resumed.
        Intent intent = nextStarted(taskboard);
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        settle();
        return maps;
    }

    private static void grantLocation() {
        // Granted before the map is built, so the map's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The markers the map shows, as "latitude, longitude". */
    private static List<String> markers(TextView map) {
        // Keeps only lines that start with an asterisk and a space, drops that prefix and keeps
        // their order; an empty list means no marker.
        List<String> markers = new ArrayList<>();
        for (String line : map.getText().toString().split("\n")) {
            if (line.startsWith("* ")) markers.add(line.substring(2));
        }
        return markers;
    }

    private static List<CheckBox> providerBoxes(TaskboardActivity taskboard, int rows) {
        // Waits for the link screen, then for exactly the expected number of rows, and settles so
        // each row's view exists before its checkbox is looked up.
        waitUntil(() -> current(taskboard) instanceof SelectProvider);
        RecyclerView list = current(taskboard).getView().findViewById(R.id.pl_rv);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        settle();
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            boxes.add(row(list, i).findViewById(R.id.cv_select_provider_cb));
        }
        return boxes;
    }

    private static RecyclerView listShown(TaskboardActivity taskboard) {
        // Waits for the list screen and at least one loaded row, then settles so the rows are laid
        // out.
        waitUntil(() -> current(taskboard) instanceof PatientListFragment);
        RecyclerView list = taskboard.findViewById(R.id.pl_rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        settle();
        return list;
    }

    private static String selected(TaskboardActivity taskboard, int spinnerId) {
        // Text of the spinner's selected entry, compared with stored values such as a gender or a
        // time zone name.
        return ((Spinner) taskboard.findViewById(spinnerId)).getSelectedItem().toString();
    }
}
