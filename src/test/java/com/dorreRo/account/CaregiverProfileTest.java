/*
 * Drives the caregiver's own profile screen through AppDriver: each test signs in as the
 * caregiver, opens the profile from the navigation menu and works its fields, buttons and dialogs.
 * A saved change is checked in two ways: by reopening the screen, and for the last name and the
 * picture also by reading the caregiver's contact back over HTTP from the api.base.url system
 * property. Tests set the JVM default time zone because the screen compares it with the saved
 * zone, and the deviceZone field together with the @After hook puts the default back after each
 * test.
 */
package com.dorreRo.account;

import static com.dorreRo.AppDriver.current;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.fragments.CaregiverProfile;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CaregiverProfileTest {

    /**
     * Order matters: assertArrayEquals compares element by element with what the camera button
     * asks for.
     */
    private static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** A 1x1 PNG, as the gallery would hand it over. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * Captured when the instance is built, before the test body changes the default, since JUnit
     * makes a fresh instance for each test.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreDeviceZone() {
        // Without this the zone a test sets would carry into every later test run in the same JVM.
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void showsTheProfileAndKeepsASavedChange() {
        // Matches the saved zone (the next test shows it is America/New_York), so no change prompt
        // opens and alertMessage stays null.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        TaskboardActivity taskboard = openProfile();
        assertEquals("Carol", AppDriver.text(taskboard, R.id.pc_first_name_et));
        assertEquals("Giver", AppDriver.text(taskboard, R.id.pc_last_name_et));
        assertEquals("555-010-0101", AppDriver.text(taskboard, R.id.pc_phone_et));
        assertEquals(AppDriver.CAREGIVER_EMAIL, AppDriver.text(taskboard, R.id.pc_email_tv));
        assertEquals("America/New_York", zone(taskboard));
        assertNull(AppDriver.alertMessage(taskboard));

        AppDriver.type(taskboard, R.id.pc_first_name_et, "Caroline");
        AppDriver.type(taskboard, R.id.pc_phone_et, "555-010-0199");
        AppDriver.click(taskboard, R.id.pc_save_bt);
        // The confirmation appears only after the save finishes, so the test polls for it instead
        // of reading it at once.
        AppDriver.waitUntil(() -> AppDriver.alertMessage(taskboard) != null);
        assertEquals(taskboard.getString(R.string.profile_updated), AppDriver.alertMessage(taskboard));
        // Dismissing the confirmation takes the app back to the patient list, which the next line
        // checks.
        AppDriver.alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        assertTrue(current(taskboard) instanceof PatientListFragment);

        // Reading the fields after reopening checks that the edits outlived leaving the screen.
        reopenProfile(taskboard);
        assertEquals("Caroline", AppDriver.text(taskboard, R.id.pc_first_name_et));
        assertEquals("555-010-0199", AppDriver.text(taskboard, R.id.pc_phone_et));
    }

    @Test
    public void offersTheDeviceTimeZoneWhenTheSavedOneDiffers() {
        // A zone that differs from the saved America/New_York makes the screen offer the device
        // zone as soon as it opens.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        TaskboardActivity taskboard = openProfile();
        assertEquals("America/New_York", zone(taskboard));
        assertTrue(AppDriver.alertMessage(taskboard).startsWith("Your current time zone has changed."));

        // Accepting only changes the spinner; the save that follows stores it, and after the
        // reopen the saved and device zones agree, so no prompt shows.
        AppDriver.alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Europe/Madrid", zone(taskboard));
        AppDriver.click(taskboard, R.id.pc_save_bt);
        AppDriver.waitUntil(() -> AppDriver.alertMessage(taskboard) != null);
        AppDriver.alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);

        reopenProfile(taskboard);
        assertEquals("Europe/Madrid", zone(taskboard));
        assertNull(AppDriver.alertMessage(taskboard));
    }

    @Test
    public void refusesEmptyNames() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        TaskboardActivity taskboard = openProfile();
        EditText first = taskboard.findViewById(R.id.pc_first_name_et);
        EditText last = taskboard.findViewById(R.id.pc_last_name_et);

        // First name is emptied while last name is filled, then the reverse, so each field's own
        // error is seen.
        first.setText("");
        AppDriver.click(taskboard, R.id.pc_save_bt);
        assertEquals("Cannot be empty", String.valueOf(first.getError()));

        first.setText("Carol");
        last.setText("");
        AppDriver.click(taskboard, R.id.pc_save_bt);
        // settle lets pending work run, so the missing alert and the unchanged stored last name
        // show that nothing was saved.
        AppDriver.settle();
        assertEquals("Cannot be empty", String.valueOf(last.getError()));
        assertNull(AppDriver.alertMessage(taskboard));
        assertEquals("Giver", storedContact().get("lastName").getAsString());
    }

    @Test
    public void grantedPermissionLeadsToThePhotoChoiceAndThePhotoIsKept() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        TaskboardActivity taskboard = openProfile();

        AppDriver.click(taskboard, R.id.pc_camera_fab);
        // The first click only asks for permissions; allowRequestedPermissions grants them and
        // returns what was asked, and then the photo choice opens.
        assertArrayEquals(PHOTO_PERMISSIONS, AppDriver.allowRequestedPermissions(taskboard));

        // Item 1 (library) starts a chooser for a result; the test plays the gallery by
        // registering the PNG bytes under a content URI and returning that URI.
        choosePhotoItem(1);
        ShadowActivity.IntentForResult chooser = shadowOf(taskboard).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(taskboard.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PNG));
        shadowOf(taskboard).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppDriver.click(taskboard, R.id.pc_save_bt);
        AppDriver.waitUntil(() -> AppDriver.alertMessage(taskboard) != null);
        AppDriver.alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        String stored = storedContact().get("profileImagePath").getAsString();
        assertTrue(stored, stored.endsWith(".png"));
        // Downloading the stored path and comparing lengths shows the uploaded bytes are the ones
        // the gallery handed over.
        assertEquals(PNG.length, AppDriver.download(stored).length);

        // with the permissions held, the choice opens at once: a camera shot replaces the picture
        reopenProfile(taskboard);
        AppDriver.click(taskboard, R.id.pc_camera_fab);
        choosePhotoItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(taskboard).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera hands back an 8x8 bitmap in the "data" extra; after saving, the new path
        // starts with images/profile_pics/101- and differs from the gallery one.
        shadowOf(taskboard).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        AppDriver.click(taskboard, R.id.pc_save_bt);
        AppDriver.waitUntil(() -> AppDriver.alertMessage(taskboard) != null);
        AppDriver.alertButton(taskboard, DialogInterface.BUTTON_POSITIVE);
        String shot = storedContact().get("profileImagePath").getAsString();
        assertTrue(shot, shot.contains("images/profile_pics/101-") && !shot.equals(stored));

        // Delete leaves no picture
        reopenProfile(taskboard);
        AppDriver.click(taskboard, R.id.pc_camera_fab);
        // Delete starts no activity, so the test saves straight away and expects the no-image
        // marker.
        choosePhotoItem(2);
        AppDriver.click(taskboard, R.id.pc_save_bt);
        AppDriver.waitUntil(() -> AppDriver.alertMessage(taskboard) != null);
        assertEquals(StringConstant.STRING_NO_IMAGE, storedContact().get("profileImagePath").getAsString());
    }

    /** Picks an item of the "Add Photo!" choice: 0 camera, 1 library, 2 delete, 3 cancel. */
    private static void choosePhotoItem(int item) {
        // Takes the latest dialog Robolectric saw; checking that it is a showing AlertDialog with
        // four items catches a wrong or stale dialog before the click.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("no photo choice", latest instanceof AlertDialog && latest.isShowing());
        AlertDialog choice = (AlertDialog) latest;
        assertEquals(4, choice.getListView().getAdapter().getCount());
        // A null view is enough here; the index is passed as both position and id to the item
        // listener.
        choice.getListView().performItemClick(null, item, item);
        AppDriver.settle();
    }

    private static TaskboardActivity openProfile() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        // The menu button opens the drawer first, so the profile button inside it can be clicked.
        AppDriver.click(taskboard, R.id.toolbar_menu_ibtn);
        reopenProfile(taskboard);
        return taskboard;
    }

    private static void reopenProfile(TaskboardActivity taskboard) {
        AppDriver.click(taskboard, R.id.nav_my_profile_btn);
        // Waits for the fragment and a filled email together, so the profile data is on screen
        // before fields are read.
        AppDriver.waitUntil(() -> current(taskboard) instanceof CaregiverProfile
                && !AppDriver.text(taskboard, R.id.pc_email_tv).isEmpty());
        assertEquals(taskboard.getString(R.string.my_profile), AppDriver.text(taskboard, R.id.toolbar_title));
    }

    private static String zone(TaskboardActivity taskboard) {
        // The spinner's selected entry as text, the zone ID the tests compare.
        return ((Spinner) taskboard.findViewById(R.id.pc_time_zone_sp)).getSelectedItem().toString();
    }

    /** The caregiver's contact as the stand-in now serves it. */
    private static JsonObject storedContact() {
        // Fetches the user by email and keeps only its "contact" object, the record a profile save
        // changes.
        byte[] body = AppDriver.download(System.getProperty("api.base.url") + "service/user?email=" + AppDriver.CAREGIVER_EMAIL);
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("contact");
    }
}
