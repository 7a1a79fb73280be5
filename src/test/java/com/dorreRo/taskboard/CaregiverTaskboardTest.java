/*
 * Checks a patient's taskboard against readings posted directly to the server before it opens. It
 * covers the latest blood pressure and glucose values, their date and time, the provider-seen
 * label and the range colour on both tile and icon. Pull to refresh is checked by posting a newer
 * reading and waiting for its value to appear. Scrolling is then checked by seeing which two icon
 * rows carry a frame, with the scroll event dispatched by hand. assertColor compares background
 * colours, assertFramed requires exactly two framed rows, and postBloodPressure builds the reading
 * JSON.
 */
package com.dorreRo.taskboard;

import static com.dorreRo.AppDriver.DOCTOR_EMAIL;
import static com.dorreRo.AppDriver.DOCTOR_ID;
import static com.dorreRo.AppDriver.background;
import static com.dorreRo.AppDriver.call;
import static com.dorreRo.AppDriver.colour;
import static com.dorreRo.AppDriver.createPatient;
import static com.dorreRo.AppDriver.current;
import static com.dorreRo.AppDriver.linkProvider;
import static com.dorreRo.AppDriver.openTaskboard;
import static com.dorreRo.AppDriver.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ScrollView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.patientlist.PatientListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaregiverTaskboardTest {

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
        // Two readings on different days. The taskboard must show the one with the later activity
        // time, 170 over 85.
        postBloodPressure(patientId, 120, 80, "2024-03-04 09:00:00");
        postBloodPressure(patientId, 170, 85, "2024-03-05 14:30:00");
        call(AppDriver.CAREGIVER_EMAIL, "POST", "service/reading/glucose", "{\"patientId\":\"" + patientId
                + "\",\"glucose\":410,\"readingType\":\"AM\",\"activityTime\":\"2024-03-05 08:15:00\"}");
        // the provider looks at the latest blood pressure
        linkProvider(DOCTOR_ID, patientId);
        // After this fetch by the doctor, the blood pressure label is expected to read JUST NOW.
        // Glucose is not fetched, so its label is a single space.
        call(DOCTOR_EMAIL, "GET", "service/reading/blood-pressure/patient/last?patient-id=" + patientId, null);

        openTaskboard(activity);

        assertEquals("Pat Lee", AppDriver.text(activity, R.id.toolbar_title));
        // Values arrive asynchronously, so the test waits on the systolic text before reading the
        // tile's other fields.
        AppDriver.waitUntil(() -> "170".equals(AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_systolic)));
        assertEquals("85", AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_distolic));
        assertEquals("Tue Mar 05, 2024 02:30 PM", AppDriver.text(activity, R.id.bpt_day_tv) + " "
                + AppDriver.text(activity, R.id.bpt_date_tv) + " " + AppDriver.text(activity, R.id.bpt_time_tv));
        assertEquals("JUST NOW", AppDriver.text(activity, R.id.bpt_doc_seen_tv));
        // 170 over 85 is expected in the yellow range, a glucose of 410 in red and 110 over 70 in
        // green. Each colour is checked on both the chart and the icon.
        assertColor(activity, R.color.colorVitalYellow, R.id.bpt_chart_ll, R.id.taskboard_icon_bp_iv);

        AppDriver.waitUntil(() -> "410".equals(AppDriver.text(activity, R.id.gt_glucose_tv)));
        assertEquals("AM", AppDriver.text(activity, R.id.gt_glucose_type_tv));
        assertEquals("Tue Mar 05, 2024 08:15 AM", AppDriver.text(activity, R.id.gt_day_tv) + " "
                + AppDriver.text(activity, R.id.gt_date_tv) + " " + AppDriver.text(activity, R.id.gt_time_tv));
        assertEquals(" ", AppDriver.text(activity, R.id.gt_doc_seen_tv));
        assertColor(activity, R.color.colorVitalRed, R.id.gt_chart_ll, R.id.taskboard_icon_glucose_iv);

        // pull to refresh
        postBloodPressure(patientId, 110, 70, "2024-03-06 09:00:00");
        // The newer reading appears only after the swipe-refresh layout is pulled, so the test
        // waits for 110 to replace 170.
        pullToRefresh(activity.findViewById(R.id.cgt_srl));
        AppDriver.waitUntil(() -> "110".equals(AppDriver.text(activity, R.id.timegraph_center_tile_tv_bp_systolic)));
        assertEquals("Wed", AppDriver.text(activity, R.id.bpt_day_tv));
        assertColor(activity, R.color.colorVitalGreen, R.id.bpt_chart_ll, R.id.taskboard_icon_bp_iv);

        // scrolling: the frames start on blood pressure and pain, and follow the fully visible tile
        assertFramed(activity, R.id.taskboard_icon_bp_ll, R.id.taskboard_icon_pain_ll);
        ScrollView scrollView = activity.findViewById(R.id.taskboard_sv);
        // Scrolls until the pain tile is at the top, which moves the frames down one row to pain
        // and glucose.
        scrollView.scrollTo(0, activity.findViewById(R.id.pain_tile_container).getTop());
        // dispatchOnScrollChanged is not public on ViewTreeObserver, so it is called by reflection
        // to run the scroll listeners right after the scroll.
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertFramed(activity, R.id.taskboard_icon_pain_ll, R.id.taskboard_icon_glucose_ll);
        scrollView.scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertFramed(activity, R.id.taskboard_icon_bp_ll, R.id.taskboard_icon_pain_ll);

        AppDriver.click(activity, R.id.toolbar_back_ibtn);
        assertTrue(current(activity) instanceof PatientListFragment);
        // the taskboard that was left, though refreshed, no longer follows scrolling
        ReflectionHelpers.callInstanceMethod(activity.findViewById(R.id.pl_rv).getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private static void assertColor(TaskboardActivity activity, int color, int... viewIds) {
        for (int id : viewIds) {
            // The resource entry name is the assertion message, so a failure names the view whose
            // colour differs.
            assertEquals(activity.getResources().getResourceEntryName(id), colour(activity, color), background(activity, id));
        }
    }

    /** Exactly the two icon rows given carry a frame. */
    private static void assertFramed(TaskboardActivity activity, int top, int bottom) {
        // All four icon rows are checked, and a row with no background counts as unframed.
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

    private static void postBloodPressure(String patientId, int sys, int dia, String time) {
        // Pulse and position are fixed, and only sys, dia and the activity time vary.
        call(AppDriver.CAREGIVER_EMAIL, "POST", "service/reading/blood-pressure/patient", "{\"patientId\":\"" + patientId
                + "\",\"sys\":" + sys + ",\"dia\":" + dia + ",\"bpm\":72,\"position\":\"SITTING\",\"activityTime\":\"" + time + "\"}");
    }
}
