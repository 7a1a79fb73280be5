package com.dorreRo.village;

import static com.dorreRo.AppDriver.click;
import static com.dorreRo.AppDriver.settle;
import static com.dorreRo.AppDriver.text;
import static com.dorreRo.AppDriver.type;
import static com.dorreRo.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.taskboard.TaskboardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** A patient's village, opened from the footer of the patient's taskboard. */
@RunWith(RobolectricTestRunner.class)
public class VillageTest {

    @Test
    public void addedFollowerJoinsThePatientsVillageAndTheArrowsStepThroughPatients() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        addPatient("Ann", "Lee");
        String bob = addPatient("Bob", "Stone");
        openVillageOfSecondPatient(taskboard);
        assertEquals("Bob Stone", text(taskboard, R.id.village_patient_name_tv));
        assertEquals("0 Followers", text(taskboard, R.id.village_follower_count_tv));

        click(taskboard, R.id.village_add_fab);
        settle();
        assertEquals("Bob Stone", text(taskboard, R.id.vae_patient_name_tv));
        type(taskboard, R.id.vae_first_name_et, "Vera");
        type(taskboard, R.id.vae_last_name_et, "Friend");
        type(taskboard, R.id.vae_email_et, "vera@example.com");
        click(taskboard, R.id.vae_save_bt);
        RecyclerView villagers = villagersShown(taskboard, 1);
        assertEquals("Bob Stone", text(taskboard, R.id.village_patient_name_tv));
        assertEquals("1 Followers", text(taskboard, R.id.village_follower_count_tv));
        assertEquals("Vera Friend", name(villagers, 0));
        JsonArray stored = call("GET", "service/village?patient-id=" + bob, null).getAsJsonArray();
        assertEquals("vera@example.com", stored.get(0).getAsJsonObject().get("email").getAsString());

        click(taskboard, R.id.village_previous_patient_ib);
        waitUntil(() -> text(taskboard, R.id.village_follower_count_tv).equals("0 Followers"));
        assertEquals("Ann Lee", text(taskboard, R.id.village_patient_name_tv));
        click(taskboard, R.id.village_previous_patient_ib);
        assertEquals("Ann Lee", text(taskboard, R.id.village_patient_name_tv));
        click(taskboard, R.id.village_next_patient_ib);
        waitUntil(() -> text(taskboard, R.id.village_follower_count_tv).equals("1 Followers"));
        assertEquals("Bob Stone", text(taskboard, R.id.village_patient_name_tv));
    }

    @Test
    public void followerTappedInTheVillageIsEditedAndShownChanged() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        addPatient("Ann", "Lee");
        String bob = addPatient("Bob", "Stone");
        String vera = call("POST", "service/user", "{email:'vera@example.com',firstName:'Vera',lastName:'Friend',role:'VILLAGE'}")
                .getAsJsonObject().get("userId").getAsString();
        call("POST", "service/patient-village", "{patientId:'" + bob + "',userId:'" + vera + "'}");
        openVillageOfSecondPatient(taskboard);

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
        assertEquals(vera, stored.get("userId").getAsString());
        assertEquals("Fields", stored.getAsJsonObject("contact").get("lastName").getAsString());
    }

    @Test
    public void followerWithoutNamesOrWithAMalformedEmailIsRefused() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        addPatient("Ann", "Lee");
        String bob = addPatient("Bob", "Stone");
        openVillageOfSecondPatient(taskboard);
        click(taskboard, R.id.village_add_fab);
        settle();
        click(taskboard, R.id.vae_save_bt);
        assertEquals("Cannot be empty", error(taskboard, R.id.vae_first_name_et));
        type(taskboard, R.id.vae_first_name_et, "Vera");
        click(taskboard, R.id.vae_save_bt);
        assertEquals("Cannot be empty", error(taskboard, R.id.vae_last_name_et));
        type(taskboard, R.id.vae_last_name_et, "Friend");
        type(taskboard, R.id.vae_email_et, "vera@");
        click(taskboard, R.id.vae_save_bt);
        assertEquals(taskboard.getString(R.string.incorrect), error(taskboard, R.id.vae_email_et));
        settle();
        assertTrue(current(taskboard) instanceof VillageAddEdit);
        assertEquals(0, call("GET", "service/village?patient-id=" + bob, null).getAsJsonArray().size());
    }

    /** Reloads the patient list, opens the second patient's taskboard by the photo and its village by the footer. */
    private static void openVillageOfSecondPatient(TaskboardActivity taskboard) {
        click(taskboard, R.id.toolbar_back_ibtn);
        RecyclerView patients = taskboard.findViewById(R.id.pl_rv);
        waitUntil(() -> patients.getAdapter().getItemCount() == 2);
        settle();
        patients.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pl_patient_ib).performClick();
        settle();
        assertEquals(View.VISIBLE, taskboard.findViewById(R.id.tb_footer_ll).getVisibility());
        click(taskboard, R.id.tb_footer_village_ibtn);
        settle();
        assertTrue(current(taskboard) instanceof Village);
    }

    private static RecyclerView villagersShown(TaskboardActivity taskboard, int rows) {
        waitUntil(() -> current(taskboard) instanceof Village);
        RecyclerView villagers = taskboard.findViewById(R.id.village_rv);
        waitUntil(() -> villagers.getAdapter().getItemCount() == rows);
        settle();
        return villagers;
    }

    private static String name(RecyclerView villagers, int position) {
        return ((TextView) villagers.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.village_rv_villager_name_tv)).getText().toString();
    }

    /** A finger's tap on a row of the list. */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static Fragment current(TaskboardActivity taskboard) {
        return taskboard.getSupportFragmentManager().findFragmentById(R.id.taskboard_frame_container);
    }

    private static String error(TaskboardActivity taskboard, int id) {
        CharSequence error = ((EditText) taskboard.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** A patient in the caregiver's care, stored in the stand-in; returns its id. */
    private static String addPatient(String firstName, String lastName) {
        return call("POST", "service/patient", "{firstName:'" + firstName + "',lastName:'" + lastName + "'}")
                .getAsJsonObject().get("patientId").getAsString();
    }

    /** A call to the stand-in as the signed-in caregiver; the body is lenient JSON. */
    private static JsonElement call(String method, String path, String lenientJson) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.base.url") + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                    .encodeToString((AppDriver.CAREGIVER_EMAIL + ":" + AppDriver.PASSWORD).getBytes(StandardCharsets.UTF_8)));
            connection.setRequestProperty("Content-Type", "application/json");
            if (lenientJson != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(JsonParser.parseString(lenientJson).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                in.transferTo(body);
            }
            assertTrue(path + " answered " + code + " " + body, code < 300);
            return JsonParser.parseString(body.toString("UTF-8"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
