package com.dorreRo.taskboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.patientlist.PatientListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CaregiverTaskboardTest {

    private static final String DOCTOR = "doctor@example.com";

    /**
     * The patient's photo in the patient list opens the taskboard with the latest blood pressure
     * and glucose readings, their day and time, how long ago the provider saw them and the colour
     * of their range; pull to refresh shows a new reading; scrolling moves the icon frames; back
     * leads to the patient list.
     */
    @Test
    public void patientPhotoOpensTheTaskboardWithTheLatestReadings() {
        TaskboardActivity activity = AppDriver.signInAsCaregiver();
        String patientId = createPatient("Pat", "Lee");
        postBloodPressure(patientId, 120, 80, "2024-03-04 09:00:00");
        postBloodPressure(patientId, 170, 85, "2024-03-05 14:30:00");
        call(AppDriver.CAREGIVER_EMAIL, "POST", "service/reading/glucose", "{\"patientId\":\"" + patientId
                + "\",\"glucose\":410,\"readingType\":\"AM\",\"activityTime\":\"2024-03-05 08:15:00\"}");
        // the provider looks at the latest blood pressure
        call(AppDriver.CAREGIVER_EMAIL, "POST", "service/patient-doctor",
                "{\"doctorIds\":[\"103\"],\"patientIds\":[\"" + patientId + "\"]}");
        call(DOCTOR, "GET", "service/reading/blood-pressure/patient/last?patient-id=" + patientId, null);

        openTaskboard(activity);

        assertEquals("Pat Lee", AppDriver.text(activity, R.id.toolbar_title));
        AppDriver.waitUntil(() -> "170".equals(AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_systolic)));
        assertEquals("85", AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_distolic));
        assertEquals("Tue Mar 05, 2024 02:30 PM", AppDriver.text(activity, R.id.bpt_day_tv) + " "
                + AppDriver.text(activity, R.id.bpt_date_tv) + " " + AppDriver.text(activity, R.id.bpt_time_tv));
        assertEquals("JUST NOW", AppDriver.text(activity, R.id.bpt_doc_seen_tv));
        assertColor(activity, R.color.colorVitalYellow, R.id.bpt_chart_ll, R.id.taskboard_icon_bp_iv);

        AppDriver.waitUntil(() -> "410".equals(AppDriver.text(activity, R.id.gt_glucose_tv)));
        assertEquals("AM", AppDriver.text(activity, R.id.gt_glucose_type_tv));
        assertEquals("Tue Mar 05, 2024 08:15 AM", AppDriver.text(activity, R.id.gt_day_tv) + " "
                + AppDriver.text(activity, R.id.gt_date_tv) + " " + AppDriver.text(activity, R.id.gt_time_tv));
        assertEquals(" ", AppDriver.text(activity, R.id.gt_doc_seen_tv));
        assertColor(activity, R.color.colorVitalRed, R.id.gt_chart_ll, R.id.taskboard_icon_glucose_iv);

        // pull to refresh
        postBloodPressure(patientId, 110, 70, "2024-03-06 09:00:00");
        pullToRefresh(activity.findViewById(R.id.cgt_srl));
        AppDriver.waitUntil(() -> "110".equals(AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_systolic)));
        assertEquals("Wed", AppDriver.text(activity, R.id.bpt_day_tv));
        assertColor(activity, R.color.colorVitalGreen, R.id.bpt_chart_ll, R.id.taskboard_icon_bp_iv);

        // scrolling: the frames start on blood pressure and pain, and follow the fully visible tile
        assertFramed(activity, R.id.taskboard_icon_bp_ll, R.id.taskboard_icon_pain_ll);
        ScrollView scrollView = activity.findViewById(R.id.taskboard_sv);
        scrollView.scrollTo(0, activity.findViewById(R.id.pain_tile_container).getTop());
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertFramed(activity, R.id.taskboard_icon_pain_ll, R.id.taskboard_icon_glucose_ll);
        scrollView.scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertFramed(activity, R.id.taskboard_icon_bp_ll, R.id.taskboard_icon_pain_ll);

        AppDriver.click(activity, R.id.toolbar_back_ibtn);
        assertTrue(current(activity) instanceof PatientListFragment);
    }

    private static void assertColor(TaskboardActivity activity, int color, int... viewIds) {
        for (int id : viewIds) {
            assertEquals(activity.getResources().getResourceEntryName(id), ContextCompat.getColor(activity, color),
                    ((ColorDrawable) activity.findViewById(id).getBackground()).getColor());
        }
    }

    /** Exactly the two icon rows given carry a frame. */
    private static void assertFramed(TaskboardActivity activity, int top, int bottom) {
        for (int id : new int[]{R.id.taskboard_icon_bp_ll, R.id.taskboard_icon_pain_ll,
                R.id.taskboard_icon_glucose_ll, R.id.taskboard_icon_temp_ll}) {
            View row = activity.findViewById(id);
            if (id == top || id == bottom) {
                assertNotNull(activity.getResources().getResourceEntryName(id), row.getBackground());
            } else {
                assertNull(activity.getResources().getResourceEntryName(id), row.getBackground());
            }
        }
    }

    /** What the pull gesture does: the layout calls the listener the screen registered. */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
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

    private static String createPatient(String first, String last) {
        return call(AppDriver.CAREGIVER_EMAIL, "POST", "service/patient",
                "{\"firstName\":\"" + first + "\",\"lastName\":\"" + last + "\"}").getAsJsonObject().get("patientId").getAsString();
    }

    private static void postBloodPressure(String patientId, int sys, int dia, String time) {
        call(AppDriver.CAREGIVER_EMAIL, "POST", "service/reading/blood-pressure/patient", "{\"patientId\":\"" + patientId
                + "\",\"sys\":" + sys + ",\"dia\":" + dia + ",\"bpm\":72,\"position\":\"SITTING\",\"activityTime\":\"" + time + "\"}");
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
