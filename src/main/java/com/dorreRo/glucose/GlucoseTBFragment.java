/*
 * Shows the glucose tile of a task board. After inflating the layout it wires click listeners and
 * starts two independent network calls. One fetches the patient's readings sorted by activityTime
 * descending and paints the first one's value, type, time and an AlertValidationUtility colour
 * onto the tile, and also onto a CaregiverTBFragment if one fills the board container. The other
 * fetches glucose reminders, picks today's times and starts a Timer that rewrites the
 * remaining-time text on every tick and may post a local notification. Server errors from both
 * calls go through the same dialog path, and the Timer is cancelled when the view is destroyed.
 */
package com.dorreRo.glucose;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.common.CommonBaseFragment;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.glucose.logAndStat.GlucoseLogAndStatFragment;
import com.dorreRo.reminder.response.ReminderResponse;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.Constants;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;
import com.dorreRo.utils.ValidatorUtility;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlucoseTBFragment extends CommonBaseFragment implements View.OnClickListener, IntegerConstants,
        BundleConstant, AlertDFragment.AlertListener, StringConstant ,SPConstant, NetConstants {

    private LinearLayout mChartBTN;
    private LinearLayout mDocLL;
    private LinearLayout mDaysLL;
    private LinearLayout mVitalsFL;
    private View rootView;
    /**
     * One builder and one manager are created in initNotificationBuilder and reused; each
     * notification only changes the sound and the text.
     */
    NotificationCompat.Builder mBuilder;
    NotificationManager notificationManager;
    /**
     * Value of the reading shown; it stays 0 until a non-empty response arrives.
     */
    private int mGlucose = 0;
    /**
     * Both flags are only ever set to true, so the prepare and time-to-take notifications each
     * post at most once for this fragment instance.
     */
    private boolean mStartTag, mEndTag;
    /**
     * Remembers which dialog was opened last so the AlertListener callbacks can tell them apart;
     * only 0 is passed here.
     */
    private int mAlertIdentifier;
    private TextView mTimeRemainingTV;
    private int mTimeCounter = 0;
    /**
     * Kept so onDestroyView can stop the countdown; startReminderCountdown replaces it with each
     * new Timer.
     */
    private Timer mTimer;


    public GlucoseTBFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before initViews, which looks up every child view through it.
        rootView = getRootView(inflater, container);
        initViews();
        return rootView;

    }

    @Override
    public void onDestroyView() {
        // The Timer runs on its own thread; cancelling it stops ticks that would otherwise keep
        // posting text to mTimeRemainingTV after the view is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroyView();
    }

    private View getRootView(LayoutInflater inflater, ViewGroup container) {
        int userRole = ValidatorUtility.getUserRole(SharedPreferenceUtility.getStringFromPreferences("roleKey"));
        if (userRole != INT_USER_ROLE_CARE_GIVER) {
            return inflater.inflate(R.layout.tile_glucose, container, false);
        }
        return inflater.inflate(R.layout.tile_glucose, container, false);
    }

    private void initViews() {
        mTimeRemainingTV = rootView.findViewById(R.id.gt_remaining_time_tv);
        mChartBTN = rootView.findViewById(R.id.gt_chart_ll);
        mChartBTN.setOnClickListener(this);
        mDocLL = rootView.findViewById(R.id.gt_doc_ll);
        mDocLL.setOnClickListener(this);
        mDaysLL = rootView.findViewById(R.id.gt_days_ll);
        mDaysLL.setOnClickListener(this);
        mVitalsFL = rootView.findViewById(R.id.gt_vitals_ll);
        mVitalsFL.setOnClickListener(this);
        // The builder must exist before fetchReminder can start a countdown that posts
        // notifications; the two fetches then run concurrently, each with its own progress dialog.
        initNotificationBuilder();
        fetchGlucoseLevelService();
        fetchReminder();
    }

    private void initNotificationBuilder() {
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Glucose");

    }

    private void fetchGlucoseLevelService() {
        // Closed at the end of onResponse and in onFailure.
        final ProgressDialog pd = showProgressDialog(getString(R.string.fetching_data));
        GlucoseAPI service = ServiceGenerator.createService(GlucoseAPI.class);
        // Asks for this patient's readings sorted by activityTime in descending order,
        // authenticated with the token from UserAndPatientUtility.
        Call<List<GlucoseResponse>> call = service.getGlucoseData("application/json", UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getPatientId(), "activityTime", "desc");
        call.enqueue(new Callback<List<GlucoseResponse>>() {
            @Override
            public void onResponse(Call<List<GlucoseResponse>> call, Response<List<GlucoseResponse>> response) {
                if (response.isSuccessful()) {
                    // A null or empty list leaves the tile showing its layout defaults.
                    if (response.body() != null && !response.body().isEmpty()) {
                        setGlucoseData(response);
                    }
                } else {
                    // default is written first, but Java still matches the explicit cases: 403,
                    // 404 and 500 get the fixed administrator message, and any other code tries to
                    // show the server's own message.
                    switch (response.code()) {
                        default:
                            JSONObject jsonObject = null;
                            try {
                                // If the error body is not JSON, jsonObject stays null and the
                                // dialog is shown with the fixed message.
                                jsonObject = new JSONObject(response.errorBody().string());
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            convertingJsonObjectToString(jsonObject);
                            break;

                        case NET_ERROR_403:
                        case NET_ERROR_404:
                        case NET_ERROR_500:
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                            break;

                    }
                }
                // Runs after both the success and the error handling.
                closeProgressDialog(pd);
            }

            @Override
            public void onFailure(Call<List<GlucoseResponse>> call, Throwable t) {
                closeProgressDialog(pd);
                ServerErrorHandling.getAndSetError(t);
            }
        });

    }

    private void setGlucoseData(Response<List<GlucoseResponse>> response) {
        // Only element 0 is used; since the request asks for descending activityTime, it is the
        // latest reading returned.
        mGlucose = response.body().get(0).getGlucose();
        String time = response.body().get(0).getActivityTime();
        String type = response.body().get(0).getReadingType();
        String seentime = response.body().get(0).getLastSeenTime();
        setDate(time);
        setDocLastSeen(seentime);
        // Objects.equals tolerates a null type. Fasting or F use the fasting colour scale and
        // label F; anything else, for example Post or null, takes the Post scale and label AM.
        if(Objects.equals("Fasting", type) || Objects.equals("F", type)){
            setBackgroundColor(AlertValidationUtility.getColorCodeForGlucoseFast(mGlucose));
            setData(mGlucose, "F");

        }else {
            setBackgroundColor(AlertValidationUtility.getColorCodeForGlucosePost(mGlucose));
            setData(mGlucose, "AM");
        }
    }

    private void setData(int mGlucose, String m) {
        //GLUCOSE VALUE
        ((TextView) rootView.findViewById(R.id.gt_glucose_tv)).setText(getDataStandard(mGlucose));
        //READING TYPE
        ((TextView) rootView.findViewById(R.id.gt_glucose_type_tv)).setText(m);
    }

    private void setDate(String time) {
        ((TextView) rootView.findViewById(R.id.gt_day_tv)).setText(DateUtility.getDayFromDate(time));
        //DATE
        ((TextView) rootView.findViewById(R.id.gt_date_tv)).setText(DateUtility.getDateOnlyFromDate(time));
        //TIME
        ((TextView) rootView.findViewById(R.id.gt_time_tv)).setText(DateUtility.getTimeFromDate(time));
    }

    /**
     * Treats 0 as no reading: 0 gives NA and 112 gives "112"; negative values print as they are.
     */
    private String getDataStandard(int mData) {
        if (mData == 0) {
            return "NA";
        }
        return String.valueOf(mData);
    }

    private void setDocLastSeen(String stime) {
        ((TextView) rootView.findViewById(R.id.gt_doc_seen_tv)).setText(DateUtility.getDisplayableTimeForTaskBoard
                (stime));

    }

    /**
     * The glucose icon is tinted only when the fragment in taskboard_frame_container is a
     * CaregiverTBFragment.
     */
    private void setBackgroundColor(int clr) {
        // Network callbacks can arrive after the fragment is detached, when getContext() is null
        // and no colour can be resolved.
        if (getContext() == null) {
            return;
        }
        // clr is a colour resource id, resolved to a colour value for each of the four tile
        // sections.
        mChartBTN.setBackgroundColor(ContextCompat.getColor(getContext(), clr));
        mDocLL.setBackgroundColor(ContextCompat.getColor(getContext(), clr));
        mDaysLL.setBackgroundColor(ContextCompat.getColor(getContext(), clr));
        mVitalsFL.setBackgroundColor(ContextCompat.getColor(getContext(), clr));

        // Looks up whatever fragment currently fills the board container; any other type, or none,
        // is skipped by the instanceof check.
        Fragment boardFragment = getFragmentManager().findFragmentById(R.id.taskboard_frame_container);
        if (boardFragment instanceof CaregiverTBFragment)
            ((CaregiverTBFragment) boardFragment)
                    .setGlucoseIconBackgroundColor(ContextCompat.getColor(getContext(), clr));
    }

    //-----------------------SERVICE FOR GETTING REMINDER-------------------------------------------

    private void fetchReminder() {
        // Requests only GLUCOSE reminders for the patient, ordered by reminderTime, so the times
        // scanned later keep that order.
        final ProgressDialog pd = showProgressDialog("Fetching Data..");
        APIList service = ServiceGenerator.createService(APIList.class);
        Call<List<ReminderResponse>> call = service.getReminders("application/json",
                UserAndPatientUtility.getToken(), UserAndPatientUtility.getPatientId(), "GLUCOSE", "reminderTime");
        call.enqueue(new Callback<List<ReminderResponse>>() {
            @Override
            public void onResponse(Call<List<ReminderResponse>> call, Response<List<ReminderResponse>> response) {
                if (response.isSuccessful()) {
                    // Unlike the readings call, an empty list is passed on, because
                    // setReminderData checks the size itself.
                    if (response.body() != null) {
                        setReminderData(response);
                    }

                } else {
                    // Same routing as the readings call: 403, 404 and 500 give the fixed message,
                    // and other codes show the server's message field.
                    switch (response.code()) {
                        default:
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            convertingJsonObjectToString(jsonObject);
                            break;

                        case NET_ERROR_403:
                        case NET_ERROR_404:
                        case NET_ERROR_500:
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                            break;

                    }
                }

                closeProgressDialog(pd);
            }

            @Override
            public void onFailure(Call<List<ReminderResponse>> call, Throwable t) {
                closeProgressDialog(pd);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    private void setReminderData(Response<List<ReminderResponse>> response) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the switch maps it to
        // each reminder's day flag; on a Wednesday, for example, day is 4 and only reminders whose
        // getWednesday() is true add their time.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Collects today's reminder times in response order; duplicates are kept.
        ArrayList<String> AValidDaysList = new ArrayList<>();
        MyLog.d("Day : ", " day:" + day);
        if (response.body().size() > 0) {
            for (int i = 0; i < response.body().size(); i++) {
                switch (day) {
                    case 1:
                        if (response.body().get(i).getSunday())
                            AValidDaysList.add(response.body().get(i).getReminderTime());
                        break;
                    case 2:
                        if (response.body().get(i).getMonday())
                            AValidDaysList.add(response.body().get(i).getReminderTime());
                        break;
                    case 3:
                        if (response.body().get(i).getTuesday())
                            AValidDaysList.add(response.body().get(i).getReminderTime());
                        break;
                    case 4:
                        if (response.body().get(i).getWednesday())
                            AValidDaysList.add(response.body().get(i).getReminderTime());
                        break;
                    case 5:
                        if (response.body().get(i).getThursday())
                            AValidDaysList.add(response.body().get(i).getReminderTime());
                        break;
                    case 6:
                        if (response.body().get(i).getFriday())
                            AValidDaysList.add(response.body().get(i).getReminderTime());
                        break;
                    case 7:
                        if (response.body().get(i).getSaturday())
                            AValidDaysList.add(response.body().get(i).getReminderTime());
                        break;

                }
            }
            // The break after the first match means at most one countdown starts per call; if no
            // time qualifies, no Timer runs and the remaining-time text keeps its layout value.
            if (AValidDaysList.size() > 0)
                for (int i = 0; i < AValidDaysList.size(); i++) {
                    MyLog.d("day", "size with time " + AValidDaysList.get(i));
                    // start the countdown for the first reminder time that is still ahead
                    if(!DateUtility.compareTimings(AValidDaysList.get(i))) {
                        startReminderCountdown(AValidDaysList.get(i));
                        break;
                    }
                    MyLog.d("day", "size with time " + AValidDaysList.get(i));

                }


        }
    }

    private void startReminderCountdown( final String iTime) {
        MyLog.d("day", "Time to show"+iTime);
        // The reminder response can arrive after the view is destroyed, and starting a Timer then
        // would touch views that no longer exist.
        if (getView() == null) {
            return;
        }
        final Timer timer = new Timer();
        // Stored before scheduling so onDestroyView can cancel it; the local final copy lets the
        // task cancel its own Timer.
        mTimer = timer;
        TimerTask repeatedTask = new TimerTask() {
            public void run() {
                try {
                    // Formatting the current time to HH:mm:ss and parsing it back drops the date,
                    // so now and the reminder fall on the same base date and can be subtracted
                    // directly.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    Date now = dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime()));

                    // A reminder string that is not in HH:mm:ss makes parse throw; the catch below
                    // absorbs it, so that tick changes nothing.
                    Date reminderTime = dateFormat.parse(iTime);

                    long difference = reminderTime.getTime() - now.getTime();
                    // Once the reminder time has passed, the Timer stops for good and the last
                    // text stays on screen.
                    if (difference < 0) {
                        timer.cancel();
                        return;
                    }
                    /*MILLI SECONDS*/
                    int hours = (int) ((difference / (1000 * 60 * 60)));
                    // Example: a difference of 3,000,000 ms gives hours 0 and mins 50, shown as
                    // 50m; 7,200,000 ms gives hours 2, shown as 2h, because minutes are dropped
                    // whenever hours is above 0.
                    int mins = (int) (difference / (1000 * 60)) % 60;
                    String diff = "";
                    if(hours>0){
                        diff = hours + "h";
                    }else {
                        diff = mins + "m";
                        // mins is truncated, so 0 covers the final minute and 15 covers a
                        // remaining time from 15:00 to 15:59; a notification can only fire inside
                        // those windows, and the tags stop it from repeating on every tick there.
                        if(mins==0){
                            if(!mEndTag){
                                notificationInitiator(mBuilder,notificationManager,"Time to take " +
                                        ""+"Glucose",R.raw.time_to_take_bp);
                                mEndTag = true;
                            }
                        }
                        else if(mins==15){
                            if(!mStartTag){
                                notificationInitiator(mBuilder, notificationManager, "Prepare to " +
                                        "take Glucose", R.raw.prepare_to_take_bp);
                                mStartTag = true;
                            }

                        }

                    }

                    // views may only be touched on the UI thread
                    final String remaining = diff;
                    mTimeRemainingTV.post(new Runnable() {
                        @Override
                        public void run() {
                            mTimeRemainingTV.setText(remaining);
                        }
                    });

                } catch (Exception exc) {
                    // Any exception in a tick, including a failed parse, is printed and the Timer
                    // keeps its schedule.
                    exc.printStackTrace();
                }
            }
        };
        // The first tick runs at once, then one runs every Constants.ONE_SECOND_DURATION
        // milliseconds.
        timer.schedule(repeatedTask, 0, Constants.ONE_SECOND_DURATION);


    }

    private void notificationInitiator(NotificationCompat.Builder builder,
                                       NotificationManager notificationManager2,
                                       CharSequence text, int mSound) {
        builder.setSound(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + mSound));

        builder.setContentText(text);
        // The fixed notification id 0 makes a later notification replace an earlier one still
        // shown, instead of adding a second.
        notificationManager2.notify(0, builder.build());
    }

    /** ------------------------------------------------------------------------------------------------------
     DIALOGUE METHODS & OKAY CANCEL ACTIONS
     ---------------------------------------------------------------------------------------------------------*/

    private void convertingJsonObjectToString(JSONObject jsonObject) {
        // A null object, or one without "message", still opens the dialog, with the fixed message.
        String message = STRING_ERROR_FROM_CODE;
        if (jsonObject != null) {
            try {
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(message, "SINGLE", 0);

    }

    @Override
    public void onClick(View v) {
        // The chart section opens the log-and-stat screen and the vitals section opens GIFragment,
        // both into the board container.
        switch (v.getId()) {
            case R.id.gt_chart_ll:
                initializingFragment(new GlucoseLogAndStatFragment(), R.id.taskboard_frame_container, null);
                break;
            case R.id.gt_vitals_ll:
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT", "Taskboard");
                initializingFragment(new GIFragment(), R.id.taskboard_frame_container, bundle);
                break;

        }

    }

    /*TOASt MESSAGE*/
    private void showToast(String message) {
        Utility.showToast(message);
    }

    /* DIALOGUE METHODS */
    private void openingDialogueFragment(String message, String typeOfAlert, int alertIdentifier) {
        // Stored before the dialog opens so onOkayClicked and onCanceledClicked, called on this
        // fragment as listener, know which alert they answer.
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        // Every caller here passes SINGLE as the alert type, and this fragment is handed over as
        // the listener for the buttons.
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    /* INITIALIZING FRAGMENT*/
    private void initializingFragment(Fragment fragment, int id, Bundle bundle) {
        // Uses the activity's support fragment manager, so the container id is resolved at
        // activity level.
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), id, bundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onCanceledClicked() {
        switch (mAlertIdentifier) {
            case 0:
                break;
        }
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
            case 0:
                break;
        }

    }

    /* PROGRESS DIALOGUE */
    private ProgressDialog showProgressDialog(String message) {
        // Both fetches call this, so two progress dialogs can be open at once, each closed by its
        // own call's callbacks.
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog dialog) {
        ProgressBarUtility.progressBarStop(dialog);
    }


}
