/*
 * Lets the user choose a reminder time and weekdays, sends them to the server, and then returns to
 * the reminder list. Fragment arguments preload the reading type, an existing time, an id, and the
 * preset days and repeat flag, and initViews builds the hour and minute counters and toggles from
 * them. Toggle and checkbox callbacks flip boolean fields, which the save path validates, packs
 * into a ReminderRequest with a 24-hour time, and posts through Retrofit. Success, the toolbar
 * back button and the hardware back key all replace this fragment with ReminderList for the same
 * reading type, and errors appear in a single-button alert dialog.
 */
package com.dorreRo.reminder.add;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.common.CommonBaseFragment;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.reminder.ReminderList;
import com.dorreRo.reminder.response.ReminderResponse;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.CounterHandlerInteger;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;
import java.text.DateFormatSymbols;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the constant interfaces so that names such as NET_ERROR_403 and
 * STRING_ERROR_FROM_CODE resolve unqualified, and implements the counter and alert listener
 * interfaces so that their callbacks land in this fragment.
 */
public class ReminderAdd extends CommonBaseFragment implements
        View.OnKeyListener,
        View.OnClickListener,
        StringConstant,
        NetConstants,
        BundleConstant,
        IntegerConstants,
        AlertDFragment.AlertListener,
        CompoundButton.OnCheckedChangeListener, CounterHandlerInteger.CounterListener {

    /**
     * The text of these views is the source of the reminder time: the counter callbacks write it
     * and getReminderRequest reads it.
     */
    private TextView mHourTV;
    private TextView mMinTV;
    /**
     * These builders are created and built once in initViews and are kept as fields.
     */
    public CounterHandlerInteger.Builder counterHourHandler;
    public CounterHandlerInteger.Builder counterMinuteHandler;

    /**
     * Flipped by the ra_time_tb listener, and chooses between the PM and AM marker when the time
     * is converted.
     */
    private boolean mTimeIsPM = false;

    /**
     * The current selection sent to the server. Each flag starts false and is flipped once per
     * change, so it matches its control only while every change passes through onCheckedChanged.
     */
    private boolean mMonday = false;
    private boolean mTuesday = false;
    private boolean mWednesday = false;
    private boolean mThursday = false;
    private boolean mFriday = false;
    private boolean mSaturday = false;
    private boolean mSunday = false;
    private boolean mRepeat = false;

    /**
     * Values from the fragment arguments, read only in initViews to preset the controls.
     */
    private boolean mMondayB = false;
    private boolean mTuesdayB = false;
    private boolean mWednesdayB = false;
    private boolean mThursdayB = false;
    private boolean mFridayB = false;
    private boolean mSaturdayB = false;
    private boolean mSundayB = false;
    private boolean mRepeatB = false;

    private ToggleButton mMondayTB;
    private ToggleButton mTuesdayTB;
    private ToggleButton mWednesdayTB;
    private ToggleButton mThursdayTB;
    private ToggleButton mFridayTB;
    private ToggleButton mSaturdayTB;
    private ToggleButton mSundayTB;

    /**
     * Comes from the "READING_ID" argument and stays null when no such argument is given.
     */
    private String mId;

    /**
     * Set by openingDialogueFragment, and every call here passes 0.
     */
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reminder_add, container, false);
        // Pan mode moves the window so the focused view stays visible, rather than resizing the
        // layout, when the soft keyboard opens.
        if(getActivity() != null){
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        init(view);
        return view;
    }

    /**
     * getBundleData must run before initViews, because initViews reads mTime and the preset flags.
     * setBackButtonFlow runs last, on the fully built view.
     */
    private void init(View view) {
        setUpToolbar();
        if(getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(false);
        getBundleData();
        initViews(view);
        setBackButtonFlow(view);
    }

    private String mType;
    private String mTime;

    /**
     * With no arguments every field keeps its default. A missing key gives null for strings and
     * false for booleans.
     */
    private void getBundleData(){
        Bundle bundle = this.getArguments();
        if(bundle != null){
            mType = bundle.getString("TypeKey");
            mTime = bundle.getString("TimeKey");
            mId = bundle.getString("READING_ID");
            mRepeatB = bundle.getBoolean("repeat");
            mMondayB = bundle.getBoolean("monday");
            mTuesdayB = bundle.getBoolean("tuesday");
            mWednesdayB = bundle.getBoolean("wednesday");
            mThursdayB = bundle.getBoolean("thursday");
            mFridayB = bundle.getBoolean("friday");
            mSaturdayB = bundle.getBoolean("saturday");
            mSundayB = bundle.getBoolean("sunday");
        }
    }

    /**
     * The root view must be focusable in touch mode and hold focus, or its OnKeyListener never
     * receives the back key.
     */
    private void setBackButtonFlow(View view){
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }
    /**
     * The toolbar belongs to the activity, not to the inflated layout, so its back button and
     * title are set through getActivity().
     */
    private void setUpToolbar(){
        if(getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        }
        ((TextView) getActivity()
                .findViewById(R.id.toolbar_title)).setText("Reminder");
    }

    public void initViews(View view){
        mHourTV = view.findViewById(R.id.ra_time_hour_tv);
        mMinTV = view.findViewById(R.id.ra_time_min_tv);
        ImageButton hourUp = view.findViewById(R.id.ra_time_hour_up_ib);
        ImageButton hourDown = view.findViewById(R.id.ra_time_hour_down_ib);
        ImageButton minUp = view.findViewById(R.id.ra_time_min_up_ib);
        ImageButton minDown = view.findViewById(R.id.ra_time_min_down_ib);

        counterHourHandler = new CounterHandlerInteger.Builder();
        counterMinuteHandler = new CounterHandlerInteger.Builder();

        String [] hoursAndMinutes;

        // The result is used as the hour at index 0 and the minute at index 1, both parsed with
        // parseInt, which throws NumberFormatException on non-numeric text, and as a marker
        // compared with "PM" at index 2.
        if(mTime == null){
            hoursAndMinutes = DateUtility.getHoursAndMin(null);
        }else {
            hoursAndMinutes = DateUtility.getHoursAndMin(mTime);
        }
        // Hours run from 1 to 12 and minutes from 0 to 59, matching the 12-hour "hh" pattern that
        // getReminderRequest parses.
        initializeCounter(counterHourHandler, hourUp, hourDown, Integer.parseInt(hoursAndMinutes[0]), 12, 1);
        initializeCounter(counterMinuteHandler, minUp, minDown, Integer.parseInt(hoursAndMinutes[1]), 59, 0);

        TextView patientName = view.findViewById(R.id.ra_patient_name_tv);
        patientName.setText(UserAndPatientUtility.getPatientFullName());

        view.findViewById(R.id.ra_save_btn).setOnClickListener(this);

        ToggleButton timeTB = view.findViewById(R.id.ra_time_tb);
        timeTB.setOnCheckedChangeListener(this);

        CheckBox repeat = view.findViewById(R.id.ra_repeat_cb);
        repeat.setOnCheckedChangeListener(this);

        // setChecked(true) fires the listener only because the box changes from unchecked, which
        // flips mRepeat from false to true. The listener must therefore be attached first, or the
        // box would show checked while mRepeat stayed false.
        if(mRepeatB){
            repeat.setChecked(true);
        }

        // Checking the toggle flips mTimeIsPM to true through onCheckedChanged, in the same way as
        // the repeat box.
        if(hoursAndMinutes[2].equals("PM")){
            timeTB.setChecked(true);
        }

        mMondayTB = view.findViewById(R.id.ra_day_mon_tb);
        mTuesdayTB = view.findViewById(R.id.ra_day_tue_tb);
        mWednesdayTB = view.findViewById(R.id.ra_day_wed_tb);
        mThursdayTB = view.findViewById(R.id.ra_day_thu_tb);
        mFridayTB = view.findViewById(R.id.ra_day_fri_tb);
        mSaturdayTB = view.findViewById(R.id.ra_day_sat_tb);
        mSundayTB = view.findViewById(R.id.ra_day_sun_tb);


        // The listeners are attached before the preset setChecked calls below, so each preset day
        // also sets its m-flag through onCheckedChanged.
        mMondayTB.setOnCheckedChangeListener(this);
        mTuesdayTB.setOnCheckedChangeListener(this);
        mWednesdayTB.setOnCheckedChangeListener(this);
        mThursdayTB.setOnCheckedChangeListener(this);
        mFridayTB.setOnCheckedChangeListener(this);
        mSaturdayTB.setOnCheckedChangeListener(this);
        mSundayTB.setOnCheckedChangeListener(this);

        if(mMondayB){
            mMondayTB.setChecked(true);
        }
        if(mTuesdayB){
            mTuesdayTB.setChecked(true);
        }
        if(mWednesdayB){
            mWednesdayTB.setChecked(true);
        }
        if(mThursdayB){
            mThursdayTB.setChecked(true);
        }
        if(mFridayB){
            mFridayTB.setChecked(true);
        }
        if(mSaturdayB){
            mSaturdayTB.setChecked(true);
        }
        if(mSundayB){
            mSundayTB.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each flag is toggled rather than set from b. This is correct only because the listener
        // fires once per real state change and every flag started false with its control
        // unchecked.
        switch (compoundButton.getId()){
            case R.id.ra_day_mon_tb:{
                mMonday = !mMonday;
                break;
            }
            case R.id.ra_day_tue_tb:{
                mTuesday = !mTuesday;
                break;
            }
            case R.id.ra_day_wed_tb:{
                mWednesday = !mWednesday;
                break;
            }
            case R.id.ra_day_thu_tb:{
                mThursday = !mThursday;
                break;
            }
            case R.id.ra_day_fri_tb:{
                mFriday = !mFriday;
                break;
            }
            case R.id.ra_day_sat_tb:{
                mSaturday = !mSaturday;
                break;
            }
            case R.id.ra_day_sun_tb:{
                mSunday = !mSunday;
                break;
            }
            case R.id.ra_time_tb:{
                mTimeIsPM = !mTimeIsPM;
                break;
            }
            case R.id.ra_repeat_cb:{
                mRepeat = !mRepeat;
                break;
            }
         }
    }

    @Override
    public void onClick(View view) {
        // The save button first logs the current flags and then runs validation, which either
        // shows an alert or sends the request.
        switch (view.getId()){
            case R.id.ra_save_btn:{
                MyLog.d("Values","time "+mTimeIsPM+" : "
                        +mMonday+" : "
                        +mTuesday+" : "
                        +mWednesday+" : "
                        +mThursday+" : "
                        +mFriday+" : "
                        +mSaturday+" : "
                        +mSunday);
                validate();
                break;
            }
            case R.id.toolbar_back_ibtn:{
                onBackButtonPressed();
                break;
            }
        }
    }

    private void validate(){
        // At least one weekday must be selected. The time and repeat flag are not checked, and the
        // alert uses identifier 0.
        if(!mMonday && !mTuesday && !mWednesday && !mThursday && !mFriday && !mSaturday && !mSunday){
            openingDialogueFragment("Please select a day to get notified", "SINGLE", 0);
            return;
        }
        setReminder();
    }

    private void setReminder(){
        // The dialog is shown before the call is sent and closed in both callbacks, so it stays up
        // until the server answers or the call fails.
        ProgressDialog progressDialog = showProgressDialog("Saving Data..");
        APIList service =  ServiceGenerator.createService(APIList.class);
        ReminderRequest req = getReminderRequest();
        // The body is the ReminderRequest turned into JSON by Utility.getJsonObject, sent along
        // with the content type and the user's token.
        Call<ReminderResponse> call = service.setReminder("application/json", UserAndPatientUtility.getToken(), Utility.getJsonObject(req));
        MyLog.d("json:",Utility.getJsonObject(req).toString());
        call.enqueue(new Callback<ReminderResponse>() {
            @Override
            public void onResponse(Call<ReminderResponse> call, Response<ReminderResponse> response) {
                // Any 2xx status counts as success and leaves the screen through onSuccess.
                if(response.isSuccessful()){
                    onSuccess();
                }else{
                    // These three statuses get a fixed message without reading the body. Every
                    // other error status shows the server's own "message" if one can be read.
                    if(response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
                            response.code() == NET_ERROR_500){
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.","SINGLE",0);
                    }else{
                        JSONObject jObjError = null;
                        try {
                            // If the body is not valid JSON, jObjError stays null and the dialog
                            // is shown with a generic message.
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jObjError);
                    }
                }
                // Closed after any error dialog has been opened, so the progress dialog does not
                // vanish before the message appears.
                closeProgressDialog(progressDialog);
            }
            @Override
            public void onFailure(Call<ReminderResponse> call, Throwable t) {
                // Reached on a network or conversion failure, where there is no response code, so
                // reporting is left to ServerErrorHandling.
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Built from the current m-flags, which include any preset days because of the listener flips
     * in initViews.
     */
    private ReminderRequest getReminderRequest(){
        ReminderRequest req = new ReminderRequest();
        req.setPatientId(UserAndPatientUtility.getPatientId());
        req.setMonday(mMonday);
        req.setTuesday(mTuesday);
        req.setWednesday(mWednesday);
        req.setThursday(mThursday);
        req.setFriday(mFriday);
        req.setSaturday(mSaturday);
        req.setSunday(mSunday);
        // The creation time is the device's current date and time, as formatted by DateUtility.
        req.setCreateTime(DateUtility.currentDateAndTimeInString());
        req.setReadingType(mType);
        req.setRepeat(mRepeat);
        // For example, hour text "07" and minute text "30" give "07:30:00". The two-digit padding
        // comes from onIncrement and onDecrement.
        String time = mHourTV.getText().toString()+":"+mMinTV.getText().toString()+":00";
        // The id is set only when the arguments supplied one, and otherwise the request's id field
        // is left untouched.
        if(mId != null){
            req.setId(mId);
        }
        // Converts from 12-hour to 24-hour form. For example, "07:30:00 PM" becomes "19:30:00" and
        // "12:05:00 AM" becomes "00:05:00". The markers are the device language's, which
        // getConverted parses in.
        String[] amPm = DateFormatSymbols.getInstance().getAmPmStrings();
        // In DateFormatSymbols, index 1 of getAmPmStrings is the PM string and index 0 is the AM
        // string.
        if(mTimeIsPM){
            String timePM = DateUtility.getConverted(time.concat(" ").concat(amPm[1]),"hh:mm:ss a","HH:mm:ss");
            req.setReminderTime(timePM);
        }else {
            String timePM = DateUtility.getConverted(time.concat(" ").concat(amPm[0]),"hh:mm:ss a","HH:mm:ss");
            req.setReminderTime(timePM);
        }
        return req;
    }

    /**
     * A successful save navigates exactly as the back button does.
     */
    private void onSuccess(){
        onBackButtonPressed();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only back key events are consumed. Only a back key press (keycode 4, KEYCODE_BACK) on
        // ACTION_DOWN navigates, so the matching ACTION_UP does not navigate a second time.
        if(keyEvent.getAction() ==  KeyEvent.ACTION_DOWN) {
            if (keyCode == 4) {
                onBackButtonPressed();
                return true;
            }
            return false;
        } else
            return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Passes mType back under "TypeKey" so that the list opens for the same reading type. This can
     * run from the network callback after the fragment has left its activity, where it only logs.
     */
    public void onBackButtonPressed(){
        if(getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TypeKey",mType);
            initializingFragment(new ReminderList(),R.id.taskboard_frame_container, bundle);
        }else{
            MyLog.e("Get Activity","Null Activity Ref");
        }
    }

    /**
     * Swaps in the given fragment through the activity's support fragment manager, and does
     * nothing when the activity is gone.
     */
    private void initializingFragment(Fragment fragment, int container, Bundle bundle){
        if (getActivity() != null)
            Utility.inflateFragment(fragment,getActivity().getSupportFragmentManager(), container, bundle);
    }

    private ProgressDialog showProgressDialog(String message){
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }
    private void closeProgressDialog(ProgressDialog pd){
        ProgressBarUtility.progressBarStop(pd);
    }

    /**
     * Falls back to STRING_ERROR_FROM_CODE when the object is null or has no string "message". For
     * example, {"message":"Invalid time"} shows "Invalid time".
     */
    private void convertingJsonObjectToString(JSONObject jsonObject){
        String message = STRING_ERROR_FROM_CODE;
        if(jsonObject != null) {
            try {
                message = jsonObject.getString("message");
            } catch (JSONException  e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(message, "SINGLE", 0);
    }

    /**
     * The message and alert type travel to the dialog under "AlertMessageKey" and
     * "typeOfAlertKey". This fragment is passed along with them, and it implements AlertListener.
     */
    private void openingDialogueFragment(String message, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        int mAlertIdentifier = this.mAlertIdentifier;
        }

    @Override
    public void onCanceledClicked() {

    }

    /**
     * Configures a counter with step 1, a delay of 100, cycling on, and this fragment as listener,
     * so each change reaches onIncrement or onDecrement. startNumber sets the starting value from
     * the parsed time.
     */
    private void initializeCounter(CounterHandlerInteger.Builder counterHandler, ImageButton incrementBtn, ImageButton decrementBtn, int defaultNumber, int maxRange, int minRange){
        counterHandler
                .incrementalView(incrementBtn)
                .decrementalView(decrementBtn)
                .minRange(minRange)
                .maxRange(maxRange)
                .isCycle(true)
                .counterDelay(100)
                .counterStep(1L)
                .listener(this)
                .startNumber(defaultNumber)
                .build();
    }

    /**
     * paramView is the button that changed the counter, and only the two up buttons are handled
     * here. Values below 10 get a leading zero, so 5 becomes "05" while 12 stays "12", which keeps
     * the "hh:mm" parse in getReminderRequest valid.
     */
    @Override
    public void onIncrement(View paramView, long paramLong) {
        switch (paramView.getId()){
            case R.id.ra_time_hour_up_ib:{
                if(paramLong < 10) {
                    mHourTV.setText("0".concat(String.valueOf(paramLong)));
                }else {
                    mHourTV.setText(String.valueOf(paramLong));
                }
                break;
            }
            case R.id.ra_time_min_up_ib:{
                if(paramLong < 10) {
                    mMinTV.setText("0".concat(String.valueOf(paramLong)));
                }else {
                    mMinTV.setText(String.valueOf(paramLong));
                }
                break;
            }
        }
    }

    /**
     * Mirrors onIncrement for the two down buttons, with the same two-digit padding, so 9 becomes
     * "09".
     */
    @Override
    public void onDecrement(View paramView, long paramLong) {
        switch (paramView.getId()){
            case R.id.ra_time_hour_down_ib:{
                if(paramLong < 10) {
                    mHourTV.setText("0".concat(String.valueOf(paramLong)));
                }else {
                    mHourTV.setText(String.valueOf(paramLong));
                }
                break;
            }
            case R.id.ra_time_min_down_ib:{
                if(paramLong < 10) {
                    mMinTV.setText("0".concat(String.valueOf(paramLong)));
                }else {
                    mMinTV.setText(String.valueOf(paramLong));
                }
                break;
            }
        }
    }
}
