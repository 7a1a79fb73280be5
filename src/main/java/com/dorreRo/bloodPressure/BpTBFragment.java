/*
 * Shows the latest blood pressure reading on a taskboard tile and sends reminder notifications for
 * it. After the view is inflated, initViews starts two independent Retrofit calls. The reading
 * call fills the fields in setBpData and hands off to updateReminderRanges, which works out
 * second-based ranges against a 10:00 limit and then paints the tile. The reminder call picks
 * today's reminder in setReminderData and starts a one-second java.util.Timer that updates the
 * remaining-time label and sends notifications. Both paths share one NotificationCompat.Builder
 * and NotificationManager. Tapping the chart or vitals area opens another fragment in the
 * taskboard container, and onDestroyView cancels the timer.
 */
package com.dorreRo.bloodPressure;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.bloodPressure.logAndStat.BpLogAndStatFragment;
import com.dorreRo.common.CommonBaseFragment;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.LocalTime;
import org.joda.time.Seconds;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AlertDFragment.AlertListener so that error dialogs opened by openingDialogueFragment
 * report back through onOkayClicked and onCanceledClicked.
 */
public class BpTBFragment extends CommonBaseFragment implements View.OnClickListener, StringConstant, BundleConstant, AlertDFragment.AlertListener, NetConstants, SPConstant,IntegerConstants {

    private LinearLayout mChartBTN;
    private LinearLayout mDaysLL;
    private LinearLayout mDocLL;
    private FrameLayout mVitalsFL;
    /**
     * Systolic, diastolic and pulse values from the last reading; they stay 0 until setBpData
     * runs, and they feed both the tile text and the colour lookup.
     */
    private int mBloodPressureSystolic;
    private int mBloodPressureDiastolic;
    private View mRootView;
    private TextView mBloodPressureHeartTextView;
    /**
     * Identifier of the last dialog opened; every call in this class passes 0.
     */
    private int mAlertIdentifier;
    private int mHeartRate;
    /**
     * Date part of the last reading, compared with today's "MM/dd/yyyy" string in
     * updateReminderRanges.
     */
    private String mBloodPressureLastDateRecorded;
    private String mDocSeenTime;
    /**
     * Time part of the last reading, parsed with the "hh:mm" pattern in timeDifferenceIfDone.
     */
    private String mLastTimeRecorded;
    private TextView mTimeRemainingTV;

    /**
     * Created once in initNotificationBuilder and reused for every notification; each send
     * overwrites its text and sound.
     */
    NotificationCompat.Builder mBuilder;
    NotificationManager notificationManager;

    /**
     * Timer length in milliseconds, taken from timeToPlay in setColourRanges.
     */
    private long mTimerRange;
    /**
     * Start of the yellow and red ranges, in seconds after midnight; with the 10:00 limit they are
     * 34200 and 36000.
     */
    private int mYellowRange;
    private int mRedRange;
    /**
     * Seconds after midnight of either the current time or the last reading; the red range
     * compares it with mRedRange + 10.
     */
    private int mTimeCounter;

    /**
     * Set to true only in updateReminderRanges, when the last reading is dated today, and not
     * reset in this class; it silences the first red and yellow alerts.
     */
    private boolean takenToday=false;
    /**
     * nowInSeconds, timeToPlay and limitInSeconds are written by timeDifference or
     * timeDifferenceIfDone and read by setColourRanges.
     */
    private int nowInSeconds;
    private int timeToPlay;
    private int limitInSeconds;
    /**
     * Counters that let each range send its first notification once; they only ever go from 0 to
     * 1.
     */
    private int mCounterForRed;
    private int mCounterForYellow;
    /**
     * Static, so it is shared by every instance of this fragment and can be reached from
     * destroyTimerForBp without an instance.
     */
    private static CountDownTimer mCountDownTimer;
    private String mDate;
    private String mPos;
    /**
     * Once-only flags for the 15-minute and 0-minute reminder notifications in
     * startReminderCountdown; they are written from the Timer thread.
     */
    private boolean mStartTag;
    private boolean mEndTag;
    /**
     * Newest reminder Timer, cancelled and cleared in onDestroyView.
     */
    private Timer mTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view has to be stored before initViews, because every child lookup goes through
        // mRootView.
        mRootView = getRootView(inflater, container);
        initViews();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the per-second task before the view is torn down, so it no longer posts text to a
        // label whose view is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroyView();
    }
    private View getRootView(LayoutInflater inflater, ViewGroup container) {
        // Whatever role the stored "roleKey" value gives, both branches inflate the same tile_bp
        // layout.
        int roleId = ValidatorUtility.getUserRole(SharedPreferenceUtility.getStringFromPreferences("roleKey"));
        switch (roleId) {
            case INT_USER_ROLE_CARE_GIVER:
                return inflater.inflate(R.layout.tile_bp, container, false);
            default:
                return inflater.inflate(R.layout.tile_bp, container, false);
        }
    }

    public void initViews() {
        // The view lookups come first because the network callbacks and setBackgroundColor later
        // use these fields.
        mChartBTN = mRootView.findViewById(R.id.bpt_chart_ll);
        mChartBTN.setOnClickListener(this);
        mDocLL = mRootView.findViewById(R.id.bpt_doc_ll);
        mDocLL.setOnClickListener(this);
        mDaysLL = mRootView.findViewById(R.id.bpt_days_ll);
        mDaysLL.setOnClickListener(this);
        mVitalsFL = mRootView.findViewById(R.id.bpt_vitals_fl);
        mVitalsFL.setOnClickListener(this);
        mTimeRemainingTV = mRootView.findViewById(R.id.bpt_remaining_time_tv);

        // Built before the requests start, because the reminder timer and the range methods read
        // mBuilder and notificationManager.
        initNotificationBuilder();
        // The two requests run side by side, and their callbacks can arrive in either order; each
        // one shows and closes its own progress dialog.
        fetchBpService();
        fetchReminder();

    }

    /****
     * Getting Extra Data for the range of colors red, yellow, and green
     *          default color is green
     * @red -red range starts at the limit time
     * @yellow -yellow range starts 30 min before the limit time
     *
     ***/
    public void setColourRanges() {
        // timeToPlay * 1000 is computed in int before widening to long; the largest value
        // timeDifference can give, 86340 seconds at 00:00, yields 86,340,000, well inside int
        // range.
        mTimerRange = timeToPlay * 1000;// timer length in milliseconds
        // Example: with limitInSeconds at 36000 (10:00), yellow starts at 36000 - 1800 = 34200,
        // which is 09:30.
        mYellowRange = limitInSeconds - (30 * 60);
        mRedRange = limitInSeconds;
        // setColourRanges reads the fields set by timeDifference or timeDifferenceIfDone, so it must
        // run after one of them.
        mTimeCounter = nowInSeconds;

    }

    private void initNotificationBuilder() {
        // Only the icon and title are fixed here; notificationInitiator sets the text and sound
        // for each message.
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Blood Pressure");

    }

    /****
     * This Method is used to make app change for color Red From  TB fragment
     */
    private void makeChangesForRedColorRange(NotificationCompat.Builder mBuilder, NotificationManager notificationManager) {
        addingEventWithTime();
        // isAdded guards the notification path, which needs the fragment's context to build the
        // sound URI.
        if (isAdded()) {
            // The counter goes up even when takenToday suppresses the sound. A reading already
            // taken today therefore also blocks this alert for the rest of this instance's life.
            if (mCounterForRed == 0) {
                if(takenToday==false) {
                    notificationInitiator(mBuilder, notificationManager, "Time to take blood pressure", R.raw.time_to_take_bp);
                }
                mCounterForRed = mCounterForRed + 1;
            }
            // Example: with mRedRange at 36000, this matches only when mTimeCounter equals 36010,
            // that is 10:00:10; unlike the first alert, it is not gated on takenToday.
            if (mTimeCounter == (mRedRange + 10)) {
                notificationInitiator(mBuilder, notificationManager, "Did you take patient blood pressure ?", R.raw.did_you_take_bp);
            }
        }
    }

    private void addingEventWithTime() {
    }

    /****
     * This Method is used to make app change for color Yellow From  TB fragment
     */
    private void makeChangesForYellowColorRange(NotificationCompat.Builder mBuilder, NotificationManager notificationManager) {
        addingEventWithTime();
        if (isAdded()) {
            // Same once-only pattern as the red range: the counter is bumped even when takenToday
            // skips the sound.
            if (mCounterForYellow == 0) {
                if(takenToday==false) {
                    notificationInitiator(mBuilder, notificationManager, "Prepare to take blood pressure", R.raw.prepare_to_take_bp);
                }
                mCounterForYellow = mCounterForYellow + 1;
            }
        }
    }

    /****
     * This Method is used to make app change for default color Green From  TB fragment
     */
    private void makeChangesForDefaultGreenColor() {
        addingEventWithTime();
        if (isAdded()) {

        }
    }

    /***
     *To Create Notification using notification manager and builder of Notification
     */
    private void notificationInitiator(NotificationCompat.Builder mBuilder, NotificationManager notificationManager, CharSequence message, int sound) {

        // Builds an android.resource URI from the package name and the raw resource id, so the
        // sound is played from the app's own raw resources.
        Uri notification = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + sound);
        mBuilder.setContentText(message).setSound(notification);
        // Every notification uses id 0, so a new one replaces the one already shown instead of
        // stacking.
        notificationManager.notify(0, mBuilder.build());
    }

    /***
     * This method is For calculating range in seconds;
     * Limit is 10:00
     ***/
    public void timeDifference() {
        LocalTime timeNow = LocalTime.now(); // in Android devie time zone find
        LocalTime timeForBP = new LocalTime("10:00");
        LocalTime startRange = new LocalTime("00:00");
        LocalTime endRange = new LocalTime("23:59");

        // Example at 09:15:00: nowInSeconds = 33300, timeToPlay = 53040 (up to 23:59:00) and
        // limitInSeconds = 36000. After 23:59:00, timeToPlay comes out negative, for instance -30
        // at 23:59:30.
        nowInSeconds = Seconds.secondsBetween(startRange, timeNow).getSeconds(); // time passed from.  00:00
        timeToPlay = Seconds.secondsBetween(timeNow, endRange).getSeconds();  // remaining time to  23:59
        limitInSeconds = Seconds.secondsBetween(startRange, timeForBP).getSeconds(); // time passed from  00:00 to Limit (10:00)
    }

    /***
     * This method is For calculating range in seconds;
     * based on the time of the last recording
     ***/
    public void timeDifferenceIfDone() {

        // The parse-and-format round trip rewrites mLastTimeRecorded in the same hh:mm pattern
        // before Joda reads it; on a ParseException, changedTime stays null.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        String changedTime = null;
        try {
            Date dt = timeFormat.parse(mLastTimeRecorded);
            changedTime = timeFormat.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LocalTime timeWhenDone = new LocalTime(changedTime);
        LocalTime startRange = new LocalTime("00:00");

        // Example: a reading at 08:45 gives nowInSeconds = 31500, which lies before the yellow
        // start at 34200.
        nowInSeconds = Seconds.secondsBetween(startRange, timeWhenDone).getSeconds();

        // Already recorded today, so the timer length comes to 2 * 1000 = 2000 ms in
        // setColourRanges.
        timeToPlay = 2;// 2 seconds

        limitInSeconds = Seconds.secondsBetween(startRange, new LocalTime("10:00")).getSeconds(); // time passed from  00:00 to 10:00 AM in seconds

    }

    /**
     * Public and static, so callers can cancel the shared countdown without an instance;
     * updateReminderRanges calls it before it recalculates.
     */
    public static void destroyTimerForBp() {
        cancelTimerBP(mCountDownTimer);
    }
    /***
     * This method is to set values to the taskboard bp textviews from fetched data
     ***/
    private void setValuesToTaskboardTextview(View view) {

        // Kept as a field because setBackgroundColor tints this view's text, so the lookup has to
        // happen before the colour call below.
        mBloodPressureHeartTextView = view.findViewById(R.id.bpt_pulse_tv);
        mBloodPressureHeartTextView.setText(String.valueOf(mHeartRate));

        TextView bloodPressureTextView = view.findViewById(R.id.timegraph_center_tile_tv_bp_systolic);
        bloodPressureTextView.setText(String.valueOf(mBloodPressureSystolic));

        TextView bpDistolic = view.findViewById(R.id.timegraph_center_tile_tv_bp_distolic);
        bpDistolic.setText(String.valueOf(mBloodPressureDiastolic));

        TextView dayTBTV = view.findViewById(R.id.bpt_day_tv);
        // mDate is the raw activity time from the response; DateUtility turns it into the separate
        // day, date and time labels.
        dayTBTV.setText(DateUtility.getDayFromDate(mDate));
        TextView dateTBTV = view.findViewById(R.id.bpt_date_tv);
        dateTBTV.setText(DateUtility.getDateOnlyFromDate(mDate));
        TextView timeTBTV = view.findViewById(R.id.bpt_time_tv);
        timeTBTV.setText(DateUtility.getTimeFromDate(mDate));
        TextView docSeenTBTV = view.findViewById(R.id.bpt_doc_seen_tv);
        docSeenTBTV.setText(DateUtility.getDisplayableTimeForTaskBoard(mDocSeenTime));

        // The colour resource id is picked from the systolic and diastolic pair and then applied
        // to the four tile sections and the pulse text.
        setBackgroundColor(view, AlertValidationUtility.getColorCodeForBP(mBloodPressureSystolic, mBloodPressureDiastolic));
        setImagePosition(view);
    }

    /****
     * This method is for setting the drawable color
     */
    private void setBackgroundColor(View view, int colorCode) {
        // getContext() is null once the fragment is detached, which can happen before a late
        // network callback arrives; the colours are then left unchanged.
        if (getContext() == null) {
            return;
        }
        mChartBTN.setBackgroundColor(ContextCompat.getColor(getContext(),colorCode));
        mDocLL.setBackgroundColor(ContextCompat.getColor(getContext(),colorCode));
        mDaysLL.setBackgroundColor(ContextCompat.getColor(getContext(),colorCode));
        mVitalsFL.setBackgroundColor(ContextCompat.getColor(getContext(),colorCode));
        mBloodPressureHeartTextView.setTextColor(ContextCompat.getColor(getContext(),colorCode));
       // The bp icon is tinted only when taskboard_frame_container holds a CaregiverTBFragment;
       // the user may have opened another screen there.
       Fragment caregiverTBFragment = getFragmentManager().findFragmentById(R.id.taskboard_frame_container);
        if (caregiverTBFragment instanceof CaregiverTBFragment)
            ((CaregiverTBFragment) caregiverTBFragment).setBpIconBackgroundColor(ContextCompat.getColor(getContext(),colorCode));
    }

    /***
     * This method is to find icon from postion and set it to position imageview
     ***/
    private void setImagePosition(View view) {

        ImageView posImageView = view.findViewById(R.id.bpt_pos_iv);
        // mPos is the position string from the response; AlertValidationUtility maps it to a
        // drawable resource id.
        posImageView.setImageResource(AlertValidationUtility.getPos(mPos));

    }

    @Override
    public void onClick(View view) {
        // Only the chart and vitals areas navigate; taps on the doc and days sections reach the
        // default branch and do nothing, although initViews registers them.
        switch (view.getId()) {
            case R.id.bpt_chart_ll:
                initializingFragment(new BpLogAndStatFragment(), R.id.taskboard_frame_container, null);
                break;
            case R.id.bpt_vitals_fl:
                // BpIFragment receives "FRAGMENT" = "Taskboard" in its arguments, while
                // BpLogAndStatFragment gets no bundle.
                Bundle data = new Bundle();
                data.putString("FRAGMENT", "Taskboard");
                initializingFragment(new BpIFragment(), R.id.taskboard_frame_container, data);
                break;
            default:
                break;
        }
    }
    /***
     * This method is for fetching the data from server through base url
     ***/
    private void fetchBpService() {
        // The callback captures this dialog, so every branch closes the same instance.
        final ProgressDialog progressBarStart = showProgressDialog(getString(R.string.fetching_data));
        BpAPI bpAPI = ServiceGenerator.createService(BpAPI.class);
        Call<BpResponse> bpResponseCall = bpAPI.getBloodPressureTaskBoardResponse("application/json",UserAndPatientUtility.getToken(),UserAndPatientUtility.getPatientId(),"activity-time");
        bpResponseCall.enqueue(new Callback<BpResponse>() {
            @Override
            public void onResponse(Call<BpResponse> call, Response<BpResponse> response) {
                // Only a successful response with a body updates the tile; 403, 404 and 500 get a
                // fixed dialog, and any other code shows the server's "message" field when the
                // error body is JSON.
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().equals("")) {
                        setBpData(response);
                    }
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                        || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                } else {
                    JSONObject error = null;
                    try {
                        // errorBody().string() consumes the response stream, so the body can be
                        // read only once.
                        error = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    // A null error leads to a dialog with the fixed message.
                    convertingJsonObjectToString(error);
                }
                // Placed after all three branches, so the dialog closes whatever the status code.
                closeProgressDialog(progressBarStart);
            }

            @Override
            public void onFailure(Call<BpResponse> call, Throwable t) {
                // onFailure covers errors where no HTTP response arrived at all, such as a dropped
                // connection.
                closeProgressDialog(progressBarStart);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    private void setBpData(Response<BpResponse> response) {
        // The caller has already checked response.body() for null, so the getters here are called
        // on a present body.
        mHeartRate = response.body().getBpm();
        mBloodPressureDiastolic = response.body().getDia();
        mBloodPressureSystolic = response.body().getSys();
        mDate = response.body().getActivityTime();
        // Element 0 is the date, checked in updateReminderRanges. Element 1 is the time, parsed
        // later as "hh:mm".
        String[] dateAndTime = Utility.convertDateObjectToString(mDate);
        mBloodPressureLastDateRecorded = dateAndTime[0];
        mLastTimeRecorded = dateAndTime[1];
        mDocSeenTime = response.body().getLastSeenTime();
        mPos = response.body().getPosition();
        // updateReminderRanges reads every field set above, so it has to come last.
        updateReminderRanges();
    }
    private void fetchReminder(){
        // Uses fixed text instead of the fetching_data string resource that fetchBpService uses.
        final ProgressDialog progressBarStart = showProgressDialog("Fetching Data..");
        APIList apiList = ServiceGenerator.createService(APIList.class);
        // Passes the "BLOOD PRESSURE" and "reminderTime" strings after the header, token and
        // patient id; the result is one element per reminder.
        Call<List<ReminderResponse>> reminderResponseCall = apiList.getReminders("application/json",UserAndPatientUtility.getToken(),UserAndPatientUtility.getPatientId(), "BLOOD PRESSURE", "reminderTime");
        reminderResponseCall.enqueue(new Callback<List<ReminderResponse>>() {
            @Override
            public void onResponse(Call<List<ReminderResponse>> call, Response<List<ReminderResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An empty list still reaches setReminderData, which returns without
                        // starting a timer.
                        setReminderData(response);

                    }
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                        || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                } else {
                    JSONObject error = null;
                    try {
                        error = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(error);
                }
                closeProgressDialog(progressBarStart);
            }

            @Override
            public void onFailure(Call<List<ReminderResponse>> call, Throwable t) {
                closeProgressDialog(progressBarStart);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    private void setReminderData(Response<List<ReminderResponse>> response) {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK ranges from SUNDAY = 1 to SATURDAY = 7, so one of the seven cases below
        // always matches and the default is never taken.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        List<String> remindersInCurrentWeek = new ArrayList<>();

        MyLog.d("Day : ", " day:" + day);
        if(response.body().size()>0) {
            for (int i = 0; i < response.body().size(); i++) {
                // Example: on a Wednesday, only reminders whose getWednesday() is true add their
                // time, and the times keep the order of the response.
                switch (day) {
                    case Calendar.MONDAY:
                        if (response.body().get(i).getMonday()) {
                            remindersInCurrentWeek.add(response.body().get(i).getReminderTime());
                        }
                        break;
                    case Calendar.TUESDAY:
                        if (response.body().get(i).getTuesday()) {
                            remindersInCurrentWeek.add(response.body().get(i).getReminderTime());
                        }
                        break;
                    case Calendar.WEDNESDAY:
                        if (response.body().get(i).getWednesday()) {
                            remindersInCurrentWeek.add(response.body().get(i).getReminderTime());
                        }
                        break;
                    case Calendar.THURSDAY:
                        if (response.body().get(i).getThursday()) {
                            remindersInCurrentWeek.add(response.body().get(i).getReminderTime());
                        }
                        break;
                    case Calendar.FRIDAY:
                        if (response.body().get(i).getFriday()) {
                            remindersInCurrentWeek.add(response.body().get(i).getReminderTime());
                        }
                        break;
                    case Calendar.SATURDAY:
                        if (response.body().get(i).getSaturday()) {
                            remindersInCurrentWeek.add(response.body().get(i).getReminderTime());
                        }
                        break;
                    case Calendar.SUNDAY:
                        if (response.body().get(i).getSunday()) {
                            remindersInCurrentWeek.add(response.body().get(i).getReminderTime());
                        }
                        break;
                    default:
                        break;
                }
            }
        }else{
            return;
        }
        if(remindersInCurrentWeek.size()>0){
            for(int i = 0; i< remindersInCurrentWeek.size(); i++){

                MyLog.d("day","size with time "+remindersInCurrentWeek.get(i));

                // Walks the times in list order and starts the countdown for the first one that
                // DateUtility.compareTimings returns false for; the break means at most one timer
                // starts per response.
                if (!DateUtility.compareTimings(remindersInCurrentWeek.get(i))) {
                    startReminderCountdown(remindersInCurrentWeek.get(i));
                    break;
                }
                MyLog.d("day","size with time "+remindersInCurrentWeek.get(i));
            }
        }else{
            return;
        }

    }

    private void startReminderCountdown(final  String iTime){


        MyLog.d("day","Time to show"+iTime);


        // Without a view there is no label to update, so no timer is started.
        if (getView() == null) {
            return;
        }
        // mTimer holds only the newest timer, and that is the one onDestroyView cancels.
        Timer timer = new Timer();
        mTimer = timer;
        // The task runs at once and then every Constants.ONE_SECOND_DURATION on the Timer's own
        // background thread.
        timer.schedule(new TimerTask() {

            public void run() {
                try {

                    String sDaysDuration = null;
                    // Both times are parsed with HH:mm:ss, so they fall on the same day and diff
                    // is only the difference in time of day.
                    SimpleDateFormat dateFormatC = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    String strDate = dateFormatC.format(Calendar.getInstance().getTime());
                    Date current = dateFormatC.parse(strDate);
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    Date date = format.parse(iTime);
                    // Example: iTime "14:30:00" at 12:10:20 gives diff = 8,380,000 ms, hours = 2
                    // and the label "2h". At 14:14:30, diff is 930,000 ms, so hours = 0, mins =
                    // 15, and the prepare notification goes out.
                    long diff = date.getTime() - current.getTime();
                    // Once the reminder time has passed, the timer cancels itself and the label
                    // keeps its last text.
                    if (diff < 0) {
                        timer.cancel();
                        return;
                    }


                    int hours = (int) (diff / (1000 * 60 * 60));
                    int mins = (int) (diff / (1000 * 60)) % 60;

                    // At an hour or more, the label shows whole hours only; for example 1h59m left
                    // (7,140,000 ms) shows "1h".
                    if (hours > 0) {
                        sDaysDuration = hours + "h";
                    } else {
                        sDaysDuration = mins + "m";
                        // mins is 0 for the whole minute before the reminder time. The task runs
                        // every second, so the flag keeps this to one notification per fragment
                        // instance instead of about sixty.
                        if(mins==0){
                            if(mEndTag==false) {
                                notificationInitiator(mBuilder, notificationManager, "Time to take blood pressure", R.raw.time_to_take_bp);
                                mEndTag = true;
                            }

                        }else if(mins==15){
                            // mins is 15 for a whole minute as well, so mStartTag limits the
                            // prepare notification to one per fragment instance.
                            if(mStartTag==false) {
                                notificationInitiator(mBuilder, notificationManager, "Prepare to take blood pressure", R.raw.prepare_to_take_bp);
                                mStartTag = true;
                            }
                        }

                    }

                    // views may only be touched on the UI thread
                    final String remaining = sDaysDuration;
                    // post queues the runnable on the UI thread; remaining is copied into a final
                    // local so the anonymous Runnable can capture it.
                    mTimeRemainingTV.post(new Runnable() {
                        @Override
                        public void run() {
                            mTimeRemainingTV.setText(remaining);
                        }
                    });

                } catch (Exception e) {
                    // An iTime that does not fit HH:mm:ss ends up here as a ParseException; the
                    // task keeps running and tries again each second without updating the label.
                    e.printStackTrace();
                }
            }

        }, 0, Constants.ONE_SECOND_DURATION);

    }

    private void isMonday(String time) {
    }

    private void isTuesday(String time) {
    }

    private void isWednesday(String time) {
    }

    private void isThursday(String time) {
    }

    private void isFriday(String time) {
    }

    private void isSaturday(String time) {
    }


    private void updateReminderRanges() {
        // Cancels the shared countdown first, so a new reading does not leave an older countdown
        // running.
        destroyTimerForBp();

        mTimeRemainingTV = mRootView.findViewById(R.id.bpt_remaining_time_tv);

        // The same-day check passes only if element 0 from Utility.convertDateObjectToString uses
        // this exact MM/dd/yyyy pattern.
        SimpleDateFormat dateFormatC = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        String currentDate = dateFormatC.format(new Date());
        if (currentDate.equals(mBloodPressureLastDateRecorded)) {
            // takenToday must be set before any range callback checks it.
            takenToday=true;
            timeDifferenceIfDone();// Already recorded today
        } else {
            timeDifference(); // Not recorded today yet
        }
        // Runs after whichever time method was chosen, and the tile is painted only once the
        // ranges are set.
        setColourRanges();
        setValuesToTaskboardTextview(mRootView);

    }
    private void openingDialogueFragment(String message, String type, int identifier) {
        // Stores the identifier for onOkayClicked, then shows the alert with this fragment passed
        // to Utility.showDialogue as its listener.
        setmAlertIdentifier(identifier);
        Bundle data = new Bundle();
        data.putString("AlertMessageKey", message);
        data.putString("typeOfAlertKey", type);
        Utility.showDialogue(this, getFragmentManager(), data);
    }

    /***
     * This method is to call json object to string.
     * @param error is for errorbody
     ***/
    private void convertingJsonObjectToString(JSONObject error) {
        // message keeps the fixed text when there is no error object or no "message" key.
        String message = STRING_ERROR_FROM_CODE;
        // error is null when the error body was not valid JSON or could not be read.
        if (error != null) {
            try {
                message = error.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(message, "SINGLE", 0);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        int alertIdentifier = mAlertIdentifier;
    }
    @Override
    public void onCanceledClicked() {

    }
    private void initializingFragment(Fragment fragment, int containerId, Bundle data) {
        // Passes the activity's support fragment manager, not this fragment's child manager, to
        // Utility.inflateFragment.
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), containerId, data);
    }
    /***
     * It is to show the progress dialog
     *
     */
    private ProgressDialog showProgressDialog(String message) {
        // Returns the dialog so the caller can hand the same one to closeProgressDialog.
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    /***
     * It is to close the progress dialog
     *
     */
    private void closeProgressDialog(ProgressDialog progressBarStart) {
        ProgressBarUtility.progressBarStop(progressBarStart);
    }
}
