package com.dorreRo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorreRo.login.LoginActivity;
import com.dorreRo.standin.StandInServer;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.SharedPreferenceUtility;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user would, against the stand-in REST service started once in this JVM
 * on a free port: the app's api.base.url setting points at it before ServiceGenerator loads.
 */
public final class AppDriver {

    public static final String CAREGIVER_EMAIL = "caregiver@example.com";
    public static final String PASSWORD = "Password1";

    private static StandInServer server;

    private AppDriver() {
    }

    /** The stand-in, started on first use and reset to the data file's users on each call. */
    public static synchronized StandInServer server() {
        try {
            if (server == null) {
                server = StandInServer.start(0);
                System.setProperty("api.base.url", server.baseUrl());
            }
            server.reset();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, while the app's calls go to the stand-in. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("the app did not get there within 15 s");
    }

    /** Lets the stand-in answer what the screen asked for, then runs the callbacks. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the steps in a time zone where it is now about ten in the morning, so that times a few
     * minutes ahead fall on today whatever the hour of the run.
     */
    public static void inTheMorning(Runnable steps) {
        TimeZone zone = TimeZone.getDefault();
        long minutesOfDay = System.currentTimeMillis() / 60000 % (24 * 60);
        long offset = Math.floorMod(10 * 60 - minutesOfDay, 24 * 60);
        long minutes = offset > 12 * 60 ? offset - 24 * 60 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        try {
            steps.run();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Starts the launcher activity, as Android does, on the stand-in. */
    public static LoginActivity launch() {
        server();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Signs in on the launcher screen and returns the activity it leads to. */
    public static Intent signIn(LoginActivity login, String email, String password) {
        type(login, R.id.login_input_email, email);
        type(login, R.id.login_input_password, password);
        click(login, R.id.login_btn);
        return nextStarted(login);
    }

    /** Signs in as the data file's caregiver (past the onboarding) and opens the taskboard. */
    public static TaskboardActivity signInAsCaregiver() {
        LoginActivity login = launch();
        SharedPreferenceUtility.setBooleanInPreferences("FirstTime", true);
        Intent next = signIn(login, CAREGIVER_EMAIL, PASSWORD);
        TaskboardActivity taskboard = Robolectric.buildActivity(TaskboardActivity.class, next).setup().get();
        settle();
        return taskboard;
    }
}
