/*
 * Runs the first step of entering a side effect observation, where the user picks the date and
 * time. On creation the field is filled from the "observationDateTime" preference or, if that is
 * empty, with the current time. The calendar button chains a date picker into a time picker, and
 * the combined choice is written back to the field in "MMM dd,yyyy hh:mm a". Next saves the
 * field's text to the preference and opens step two in ob_container. Back, from the toolbar or the
 * hardware key, replaces the taskboard container with the observation log.
 */
package com.dorreRo.observation.input.sideEffect;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.DateConstant;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.observation.input.ObservationFragment;
import com.dorreRo.observation.log.ObservationLogFragment;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.Utility;

import java.util.Calendar;

public class SideEffectStepOne extends Fragment implements View.OnKeyListener,View.OnClickListener
,SPConstant,BundleConstant,StringConstant,AlertDFragment.AlertListener,DateConstant{

    /**
     * Set by openingDialogueFragment; onOkayClicked in this step does not read it.
     */
    private int mAlertIdentifier;
    private TextView mDateTimeTV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ob_side_effect_one_fragment,container,false);
        init(view);
        return view;
    }

    private void init(View view) {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);//back button clicking
        setBackButtonFlow(view);//Hardware back button
        view.findViewById(R.id.ob_side_effect_go_to_step_two_btn).setOnClickListener(this);//next button
        view.findViewById(R.id.ob_side_effect_calendar_ib).setOnClickListener(this);//calendar button
        changeCounterBackground();//changing counter background
        mDateTimeTV = view.findViewById(R.id.ob_side_effect_date_time_btn);//date time
        // A stored value that passes DateUtility.isValidObservationFormat for "yyyy-MM-dd
        // HH:mm:ss" is converted to the display format; any other non-empty value is shown as
        // stored.
        if (!SharedPreferenceUtility.getStringFromPreferences("observationDateTime").equals("")){
            if (DateUtility.isValidObservationFormat("yyyy-MM-dd HH:mm:ss",
                    SharedPreferenceUtility.getStringFromPreferences("observationDateTime")))
                mDateTimeTV.setText(DateUtility.getConverted(SharedPreferenceUtility.
                        getStringFromPreferences("observationDateTime"),"yyyy-MM-dd HH:mm:ss",
                        "MMM dd,yyyy hh:mm a"));
            else
                mDateTimeTV.setText(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"));
        }else
            mDateTimeTV.setText(DateUtility.getDateAndTime("MMM dd,yyyy hh:mm a"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ob_side_effect_go_to_step_two_btn:
                onNextScreen();
                break;
            case R.id.ob_side_effect_calendar_ib:
                showDatePickerDialogue(null);
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    /**
     * marks the first step in the counter of the hosting observation fragment
     */
    private void changeCounterBackground() {
        // Needs an ObservationFragment in taskboard_frame_container; otherwise the cast or the
        // call throws.
        ObservationFragment fragment = ((ObservationFragment)getFragmentManager().
                findFragmentById(R.id.taskboard_frame_container));
        fragment.changeCounterBackGround(1);
    }

    private void onNextScreen() {
        // The saved text keeps the display format, which step four later converts for the request;
        // an empty field shows an alert and stays on this step.
        if (!mDateTimeTV.getText().toString().equals("")){
            SharedPreferenceUtility.setStringInPreferences("observationDateTime",getDateAndTime());
            initializingFragment(new SideEffectStepTwo(),R.id.ob_container,null);
        }else {
            openingDialogueFragment("Please select date and time before proceeding.","SINGLE",0);
        }
    }

    private void showDatePickerDialogue(String[] formattedDate) {
        int year,month,day;

        // Only called here with null, so the picker opens on today; a given array would be read as
        // day, month and year at indexes 0, 1 and 2.
        if (formattedDate == null){
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }else {
            year = Integer.parseInt(formattedDate[2]);
            month = Integer.parseInt(formattedDate[1]);
            day = Integer.parseInt(formattedDate[0]);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String date;
                        // monthOfYear is zero-based, so adding 1 gives the calendar month;
                        // monthOfYear 2 and dayOfMonth 7 give "3/7/" followed by the year, without
                        // zero padding.
                        date = ((monthOfYear + 1 ) + "/" + (dayOfMonth) + "/" + year);
                        // Choosing a date opens the time picker at the current time, and the field
                        // changes only when a time is set, so cancelling the time picker keeps the
                        // old value.
                        showTimePickerDialog(null,date);
                    }
                },year,month,day);
        datePickerDialog.show();
    }

    private void showTimePickerDialog(String[] parse,final String date) {
        int hr,min;
        if (parse == null){
            final Calendar calendar = Calendar.getInstance();
            hr = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }else {
            hr = Integer.parseInt(parse[0]);
            min = Integer.parseInt(parse[1]);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads hour and minute to two digits on the 24-hour clock, so 9 and 5 give
                // "09:05"; DateUtility.getCurrentTime then formats it with "hh:mm a" before it is
                // joined after the date.
                String timeSet = (hourOfDay < 10? "0" + hourOfDay : hourOfDay) + ":" +
                        (minute < 10? "0" + minute : minute);
                String formattedDate = date.concat(" ").concat(DateUtility
                        .getCurrentTime(timeSet, "hh:mm a"));
                // The combined string is read as "MM/dd/yyyy hh:mm a" and shown as "MMM dd,yyyy
                // hh:mm a", the format onNextScreen saves and step four converts.
                mDateTimeTV.setText(DateUtility.getConverted(formattedDate, "MM/dd/yyyy hh:mm a",
                        "MMM dd,yyyy hh:mm a"));
            }
        },hr,min,false);
        timePickerDialog.show();
    }

    private String getDateAndTime() {
        return mDateTimeTV.getText().toString();
    }

    /**
     * opening dialogue to show the user the messageString with its categories
     * @param messageString messege to show to the user
     * @param typeOfAlert it is single or dual buttons
     * @param identifier it will be used to create differnet tag to show the dialogue many times
     */
    private void openingDialogueFragment(String messageString,String typeOfAlert,int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey",messageString);
        bundle.putString("typeOfAlertKey",typeOfAlert);
        Utility.showDialogue(this,getFragmentManager(),bundle);
    }
    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }
    @Override
    public void onOkayClicked() {
        // no follow-up action for the alerts of this step
    }

    @Override
    public void onCanceledClicked() {
    }


    /**method to inflate a fragment in a frame container already hosted
     * fragment to be inflated is input
     * container which is android id is also an input
     * bundle option
     */
    private void initializingFragment(Fragment fragment, int container,Bundle bundle) {
        // Calls getActivity without a check, so the fragment must be attached; onBackButtonPressed
        // checks this before calling.
        Utility.inflateFragment(fragment,getActivity().getSupportFragmentManager(),container,bundle);
    }

    private void setBackButtonFlow(View view) {//Hardware back button setting
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean valueStatus = false;
        // Returns true only for back key events, so other keys keep default handling. Back acts
        // only on ACTION_DOWN, so one press navigates once.
        if (event.getAction() != KeyEvent.ACTION_DOWN){
            valueStatus = keyCode == KeyEvent.KEYCODE_BACK;
        }else {
            switch (keyCode){
                case KeyEvent.KEYCODE_BACK:
                    onBackButtonPressed();
                    valueStatus = true;
                    break;
            }
        }
        return valueStatus;
    }

    public void onBackButtonPressed() {// when back button is pressed ,opening the observation log
        if (getActivity() != null){//checking activity reference is not null
            // Leaving from the first step replaces the whole taskboard container with the log, not
            // only ob_container.
            initializingFragment(new ObservationLogFragment(),R.id.taskboard_frame_container,null);
        }else {
            MyLog.e("Get Activity","Null Activity Ref");//logging for debugging
        }
    }
}
