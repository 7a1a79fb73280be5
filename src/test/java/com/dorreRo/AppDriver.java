package com.dorreRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreRo.login.LoginActivity;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.signup.SignUpActivity;
import com.dorreRo.standin.StandInServer;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.AlertEditDelete;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user would, against the stand-in REST service started once in this JVM
 * on a free port: the app's api.base.url setting points at it before ServiceGenerator loads.
 */
public final class AppDriver {

    public static final String CAREGIVER_EMAIL = "caregiver@example.com";
    public static final String PASSWORD = "Password1";
    public static final String DOCTOR_EMAIL = "doctor@example.com";
    public static final String DOCTOR_ID = "103";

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

    /** The taskboard that a finished one started again (as the language buttons do), set up. */
    public static TaskboardActivity restarted(TaskboardActivity finished) {
        Intent next = nextStarted(finished);
        assertEquals(TaskboardActivity.class.getName(), next.getComponent().getClassName());
        TaskboardActivity restarted = Robolectric.buildActivity(TaskboardActivity.class, next).setup().get();
        settle();
        return restarted;
    }

    /**
     * Allows every permission that the activity (or a fragment in it) asked for last, as the
     * user's Allow does, hands the answer back to the activity and returns what was asked.
     */
    public static String[] allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
        return request.requestedPermissions;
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

    /** Signs in as the caregiver and opens the screen of the menu's entry. */
    public static TaskboardActivity openFromMenu(int entryId) {
        TaskboardActivity taskboard = signInAsCaregiver();
        click(taskboard, R.id.toolbar_menu_ibtn);
        click(taskboard, entryId);
        settle();
        return taskboard;
    }

    /** Follows a link of the launcher screen (sign up, forgot password) to the screen it opens. */
    public static SignUpActivity openFromSignIn(int linkId) {
        LoginActivity login = launch();
        click(login, linkId);
        Intent next = nextStarted(login);
        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        settle();
        return screen;
    }

    // ------------------------------------------------------------ screens

    /** The fragment the taskboard shows in its container. */
    public static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.taskboard_frame_container);
    }

    /** The fragment the sign-up screen shows in its container. */
    public static Fragment shown(SignUpActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.sign_up_frame_container);
    }

    /** Waits for the patient list to show that many patients, laid out. */
    public static RecyclerView patientsShown(TaskboardActivity activity, int patients) {
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.pl_rv);
            return current(activity) instanceof PatientListFragment && list != null && list.getAdapter().getItemCount() == patients
                    && list.getChildCount() == patients;
        });
        settle();
        return activity.findViewById(R.id.pl_rv);
    }

    /** Refreshes the patient list with its toolbar button and waits for its one patient. */
    public static RecyclerView showPatients(TaskboardActivity activity) {
        click(activity, R.id.toolbar_back_ibtn);
        return patientsShown(activity, 1);
    }

    /** Refreshes the patient list and opens the patient's taskboard from the photo, with its four tiles. */
    public static void openTaskboard(TaskboardActivity activity) {
        showPatients(activity).getChildAt(0).findViewById(R.id.pl_patient_ib).performClick();
        waitUntil(() -> current(activity) instanceof CaregiverTBFragment
                && activity.findViewById(R.id.timegraph_center_tile_tv_bp_systolic) != null
                && activity.findViewById(R.id.pt_pain_tv) != null && activity.findViewById(R.id.gt_glucose_tv) != null
                && activity.findViewById(R.id.tt_temperature_tv) != null);
        settle();
    }

    /** The list's row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with that id in the view. */
    public static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id in the list's row at the position. */
    public static String rowText(RecyclerView list, int position, int id) {
        return textOf(row(list, position), id);
    }

    /** A finger's tap at the point of the view. */
    public static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A finger's tap on a row of the list. */
    public static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** The error the EditText shows, or null. */
    public static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The drawable resource that the ImageView shows. */
    public static int drawableOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The colour resource's value. */
    public static int colour(Context context, int colourId) {
        return ContextCompat.getColor(context, colourId);
    }

    /** The colour of the view's plain background. */
    public static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** What the pull gesture does: the layout calls the listener the screen registered. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Waits for the first notification to say the text, and checks the sound it plays. */
    public static void assertNotified(Activity activity, String text, int sound) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()
                && text.equals(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals("android.resource://" + activity.getPackageName() + "/" + sound,
                String.valueOf(shadowOf(manager).getAllNotifications().get(0).sound));
    }

    // ------------------------------------------------------------ dialogs

    /** The dialog of the DialogFragment of that type on screen, or null. */
    public static AlertDialog showing(FragmentActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (AlertDialog) ((DialogFragment) fragment).getDialog();
            }
        }
        return null;
    }

    /** The app's alert (AlertDFragment) on screen, or null. */
    public static AlertDialog alert(FragmentActivity activity) {
        return showing(activity, AlertDFragment.class);
    }

    /** The message of the app's alert on screen, or null when none is showing. */
    public static String alertMessage(FragmentActivity activity) {
        AlertDialog alert = alert(activity);
        return alert == null ? null : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the app's alert and returns its message. */
    public static String awaitAlertMessage(FragmentActivity activity) {
        waitUntil(() -> alert(activity) != null);
        return alertMessage(activity);
    }

    /** Waits for the app's alert and presses one of its buttons. */
    public static void alertButton(FragmentActivity activity, int button) {
        waitUntil(() -> alert(activity) != null);
        alert(activity).getButton(button).performClick();
        settle();
    }

    /** Waits for the app's alert, closes it with OK and returns its message. */
    public static String closedAlertMessage(FragmentActivity activity) {
        String message = awaitAlertMessage(activity);
        alertButton(activity, DialogInterface.BUTTON_POSITIVE);
        return message;
    }

    /** Picks Edit (0) or Delete (1) in the edit-or-delete dialog a log row opened. */
    public static void choose(FragmentActivity activity, int item) {
        waitUntil(() -> showing(activity, AlertEditDelete.class) != null);
        showing(activity, AlertEditDelete.class).getListView().performItemClick(null, item, item);
        settle();
    }

    // ------------------------------------------------------------ the stand-in over HTTP

    /** Calls the stand-in as the user, with a JSON (or lenient JSON) body or none; fails unless it answers 2xx. */
    public static byte[] send(String email, String method, String pathOrUrl, String json) {
        return send(email, method, pathOrUrl, json, 0);
    }

    /** The same, failing unless the answer has the status given (0: any 2xx); returns the answer's body. */
    private static byte[] send(String email, String method, String pathOrUrl, String json, int status) {
        String url = pathOrUrl.startsWith("http") ? pathOrUrl : System.getProperty("api.base.url") + pathOrUrl;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                    .encodeToString((email + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(JsonParser.parseString(json).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            byte[] body;
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                body = in == null ? new byte[0] : in.readAllBytes();
            }
            assertTrue(method + " " + pathOrUrl + " answered " + code + " " + new String(body, StandardCharsets.UTF_8),
                    status == 0 ? code / 100 == 2 : code == status);
            return body;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the stand-in as the user and returns the JSON it answers. */
    public static JsonElement call(String email, String method, String path, String json) {
        return JsonParser.parseString(new String(send(email, method, path, json), StandardCharsets.UTF_8));
    }

    /** Calls the stand-in as the caregiver and returns the JSON it answers. */
    public static JsonElement call(String method, String path, String json) {
        return call(CAREGIVER_EMAIL, method, path, json);
    }

    /** A GET of the full URL (a picture the stand-in serves, say) as the caregiver; fails unless it answers 200. */
    public static byte[] download(String url) {
        return send(CAREGIVER_EMAIL, "GET", url, null, 200);
    }

    /** A patient in the caregiver's care with more (lenient JSON) fields, stored in the stand-in; returns its id. */
    public static String createPatient(String firstName, String lastName, String moreFields) {
        String json = "{firstName:'" + firstName + "',lastName:'" + lastName + "'" + (moreFields.isEmpty() ? "" : ",") + moreFields + "}";
        return JsonParser.parseString(new String(send(CAREGIVER_EMAIL, "POST", "service/patient", json, 201), StandardCharsets.UTF_8))
                .getAsJsonObject().get("patientId").getAsString();
    }

    /** A patient in the caregiver's care, stored in the stand-in; returns its id. */
    public static String createPatient(String firstName, String lastName) {
        return createPatient(firstName, lastName, "");
    }

    /** Links the provider to the caregiver's patient on the stand-in. */
    public static void linkProvider(String providerId, String patientId) {
        send(CAREGIVER_EMAIL, "POST", "service/patient-doctor", "{doctorIds:['" + providerId + "'],patientIds:['" + patientId + "']}");
    }

    /** Invites the provider by email to the caregiver's patient, as the invite screen does. */
    public static void inviteProvider(String email, String patientId) {
        send(CAREGIVER_EMAIL, "POST", "service/doctor/?invite-email=" + email + "&email=true", "['" + patientId + "']");
    }

    /** Sets (or, with an id, changes) a reminder on every day at the given number of seconds from now. */
    public static String setReminder(String patientId, String id, String type, int secondsFromNow) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, secondsFromNow);
        return call(CAREGIVER_EMAIL, "POST", "service/reminder", "{" + (id == null ? "" : "\"id\":\"" + id + "\",")
                + "\"patientId\":\"" + patientId + "\",\"readingType\":\"" + type + "\",\"reminderTime\":\""
                + new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(at.getTime()) + "\",\"repeat\":true,"
                + "\"monday\":true,\"tuesday\":true,\"wednesday\":true,\"thursday\":true,\"friday\":true,"
                + "\"saturday\":true,\"sunday\":true}").getAsJsonObject().get("id").getAsString();
    }

    // ------------------------------------------------------------ dates and times

    /** That day, n days back, at the given time ("HH:mm:ss"), or formatted with the given pattern. */
    public static String daysAgo(int days, String timeOrPattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        if (timeOrPattern.matches("\\d\\d:\\d\\d:\\d\\d")) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()) + " " + timeOrPattern;
        }
        return new SimpleDateFormat(timeOrPattern, Locale.ENGLISH).format(day.getTime());
    }

    /** That day, n days back, at the hour and minute, as the stand-in stores times. */
    public static String at(int daysAgo, int hour, int minute) {
        return daysAgo(daysAgo, String.format(Locale.ENGLISH, "%02d:%02d:00", hour, minute));
    }

    /** That day, n days back, at the hour and minute, as the Stats tabs show it. */
    public static String statsTime(int daysAgo, int hour, int minute) {
        return LocalDate.now().minusDays(daysAgo).atTime(hour, minute).format(DateTimeFormatter.ofPattern("hh:mm a MMM dd ", Locale.ENGLISH));
    }

    /** The date and time buttons' texts ("EEE, MMM dd, yyyy hh:mm a") as the stand-in stores them. */
    public static String savedForm(String shown) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(new SimpleDateFormat("EEE, MMM dd, yyyy hh:mm a", Locale.ENGLISH).parse(shown));
    }

    /** Now as the input screens' date and time buttons show it. */
    public static String now() {
        Date now = new Date();
        return new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH).format(now) + " "
                + new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(now);
    }
}
