/*
 * Tests the feedback screen, which each test opens from the navigation menu, by sending, refusing
 * and dictating comments. What was sent is read not over HTTP but from the feedback list inside
 * AppDriver's server object, reached by reflection. Voice input is tested by making Robolectric
 * check that started activities resolve, then registering a recognizer for the speech action and
 * answering its request.
 */
package com.dorreRo.account;

import static com.dorreRo.AppDriver.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.feedback.Feedback;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sentFeedbackIsStoredWithTheUserAndLeadsBackToThePatients() {
        TaskboardActivity taskboard = openFeedback();
        Spinner type = taskboard.findViewById(R.id.feedback_sp);
        assertEquals(Arrays.asList(taskboard.getResources().getStringArray(R.array.feedback_array)), items(type));
        // Position 2 of feedback_array is expected to be stored as "Suggestion"; settle lets the
        // spinner's selection callback run.
        type.setSelection(2);
        AppDriver.settle();
        AppDriver.type(taskboard, R.id.feedback_et, "The charts are easy to read.");
        AppDriver.click(taskboard, R.id.footer_save_bt);

        // Waiting for the patient list gives the send time to reach the server before the store is
        // read.
        AppDriver.waitUntil(() -> current(taskboard) instanceof PatientListFragment);
        List<JsonObject> stored = storedFeedback();
        assertEquals(1, stored.size());
        assertEquals("101", stored.get(0).get("userId").getAsString());
        assertEquals("Suggestion", stored.get(0).get("type").getAsString());
        assertEquals("The charts are easy to read.", stored.get(0).get("description").getAsString());
    }

    @Test
    public void emptyCommentsAreRefused() {
        TaskboardActivity taskboard = openFeedback();
        AppDriver.click(taskboard, R.id.footer_save_bt);
        AppDriver.settle();
        assertEquals("Cannot be empty", String.valueOf(((EditText) taskboard.findViewById(R.id.feedback_et)).getError()));
        assertTrue(current(taskboard) instanceof Feedback);
        // An empty list shows nothing was sent; the first test expects exactly one entry after a
        // single send, so the list starts empty for each test.
        assertTrue(storedFeedback().isEmpty());
    }

    @Test
    public void spokenCommentsFillTheBoxWhereARecognizerExists() {
        TaskboardActivity taskboard = openFeedback();
        EditText comments = taskboard.findViewById(R.id.feedback_et);
        // With activity checks on, the first click has no recognizer to start and ends in the
        // unsupported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        AppDriver.click(taskboard, R.id.feedback_mic_fab);
        assertEquals("Sorry! Your device doesn't support voice input", ShadowToast.getTextOfLatestToast());

        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "com.example.speech.Recognizer";
        // Registering a ResolveInfo for the speech action lets the next click start recognition.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

        AppDriver.click(taskboard, R.id.feedback_mic_fab);
        speak(taskboard, "please call me back");
        assertEquals("please call me back", comments.getText().toString());

        // A second recognition, "hello", is turned down with a toast and the box keeps the earlier
        // words instead of taking the new ones.
        AppDriver.click(taskboard, R.id.feedback_mic_fab);
        speak(taskboard, "hello");
        assertEquals("Unable to catch comments!", ShadowToast.getTextOfLatestToast());
        assertEquals("please call me back", comments.getText().toString());
    }

    /** The recognizer answers the request the screen started. */
    private static void speak(TaskboardActivity taskboard, String words) {
        ShadowActivity.IntentForResult request = shadowOf(taskboard).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        Intent result = new Intent();
        // The recognized words come first with an "other" alternative after, so the screen is
        // expected to use the first entry.
        result.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words, "other")));
        shadowOf(taskboard).receiveResult(request.intent, Activity.RESULT_OK, result);
        // settle runs the main-looper work the result posts before the box is read.
        AppDriver.settle();
    }

    private static TaskboardActivity openFeedback() {
        TaskboardActivity taskboard = AppDriver.openFromMenu(R.id.nav_feedback_btn);
        assertEquals("Feedback", AppDriver.text(taskboard, R.id.toolbar_title));
        return taskboard;
    }

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        // Collects every entry's text so the list can be compared with the string array.
        for (int i = 0; i < spinner.getCount(); i++) out.add(spinner.getItemAtPosition(i).toString());
        return out;
    }

    /** The feedback the stand-in keeps (the app has no screen that lists it). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> storedFeedback() {
        try {
            // Walks AppDriver.server, then store, then feedback by field name; renaming any of
            // them breaks this at run time with an AssertionError, not at compile time.
            Field serverField = AppDriver.class.getDeclaredField("server");
            serverField.setAccessible(true);
            // The server field is static, so get takes null.
            Object server = serverField.get(null);
            Field storeField = server.getClass().getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(server);
            Field feedbackField = store.getClass().getDeclaredField("feedback");
            feedbackField.setAccessible(true);
            // The cast is unchecked; the list returned is the field's own object, so later sends
            // would show up in it.
            return (List<JsonObject>) feedbackField.get(store);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
