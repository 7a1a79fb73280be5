/*
 * Runs the first step of the fall observation input, where the user picks when the fall happened.
 * init shows the stored "observationDateTime" value, converted from server format if it matches
 * that pattern, or else the current time. The calendar button opens a date picker and then a time
 * picker, which writes the chosen moment back to the TextView in display format. Next saves that
 * text under "observationDateTime" and moves to FallStepTwo; back leaves the flow for the
 * observation log.
 */
package com.dorreRo.observation.input.fall;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class FallStepOne extends  Fragment implements View.OnKeyListener,View.OnClickListener,SPConstant,BundleConstant,StringConstant , AlertDFragment.AlertListener,DateConstant {

    /**
     * Set by openingDialogueFragment but not read, because onOkayClicked does nothing here.
     */
    private int mAlertIdentifier;
    /**
     * Holds the chosen date and time as display text; getDateAndTime reads it back when moving to
     * step two.
     */
    private TextView mDateTimeTV;

    public FallStepOne() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ob_fall_one_fragment,container,false);
        init(view);
        return view;
    }

    private void init(View view){

        // Binds the shared toolbar back button to this step, replacing the listener a previous
        // step set.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(view);
        view.findViewById(R.id.ob_fall_go_to_step_two_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_fall_calendar_ib).setOnClickListener(this);

        // Highlights counter 1 in the parent ObservationFragment.
        changeCounterBackground();

        mDateTimeTV = view.findViewById(R.id.ob_fall_date_time_btn);

        // An empty stored value means no earlier choice, and the current time is shown instead.
        if (!SharedPreferenceUtility.getStringFromPreferences("observationDateTime").equals("")){
            // Two formats can be stored under this key, server format or display format, so the
            // value is checked against the server pattern first.
            if(DateUtility.isValidObservationFormat("yyyy-MM-dd HH:mm:ss",
                    SharedPreferenceUtility.getStringFromPreferences("observationDateTime"))){

                //stored value is in server format, convert it for display
                mDateTimeTV.setText(DateUtility.getConverted(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"),
                        "yyyy-MM-dd HH:mm:ss","MMM dd,yyyy hh:mm a"));
            } else {

                //stored value is already in display format
                mDateTimeTV.setText(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"));
            }
        } else {
            // Defaults to the current date and time in the same display format the pickers
            // produce.
            mDateTimeTV.setText(DateUtility.getDateAndTime("MMM dd,yyyy hh:mm a"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ob_fall_go_to_step_two_btn:
                onNextScreen();
                break;
            case R.id.ob_fall_calendar_ib:
                // null makes both pickers open at the current date and time.
                showDatePickerDialogue(null);
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
        }
    }

    private void changeCounterBackground(){
        ObservationFragment fragment = (ObservationFragment)(getFragmentManager().findFragmentById(R.id.taskboard_frame_container));
        fragment.changeCounterBackGround(1);
    }

    /*  method to next screen  */
    private void onNextScreen(){
        // A message is shown instead of moving on when the text is empty.
        if (!mDateTimeTV.getText().toString().equals("")){
            // Stores the display-format text; FallStepFour converts it to server format when it
            // builds the request.
            SharedPreferenceUtility.setStringInPreferences("observationDateTime",getDateAndTime());
            initializingFragment(new FallStepTwo(),R.id.ob_container,null);
        } else {
            openingDialogueFragment("Please select date and time before proceeding.","SINGLE",0 );
        }
    }

    /**
     * A non-null date array is read as day, month, year, and the month is passed to the picker as
     * its zero-based value.
     */
    private void showDatePickerDialogue(String[] date) {
        int mYear,mMonth,mDay;
        if(date == null){
            final Calendar mcurrentDate = Calendar.getInstance();
            mYear = mcurrentDate.get(Calendar.YEAR);
            mMonth = mcurrentDate.get(Calendar.MONTH);
            mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        }else{
            mYear = Integer.parseInt(date[2]);
            mMonth = Integer.parseInt(date[1]);
            mDay = Integer.parseInt(date[0]);
        }
        DatePickerDialog datePickerDialog= new DatePickerDialog(getContext(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker month is zero-based, so 1 is added. The pieces are joined as
                // month/day/year without zero padding and passed on to the time picker.
                showTimePickerDialog(null,((month + 1) + "/" + day + "/" + year));
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void showTimePickerDialog(String[] time,final String date) {
        int mHour, mMinute;
        if (time == null){
            final Calendar mcurrentTime = Calendar.getInstance();

            mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            mMinute = mcurrentTime.get(Calendar.MINUTE);
        } else {
            // A non-null time array is read as hour, then minute.
            mHour = Integer.parseInt(time[0]);
            mMinute = Integer.parseInt(time[1]);
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),R.style.DialogTheme,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
                        // Zero-pads the 24-hour values, so hour 9 and minute 5 become "09:05".
                        String setTime = (hour < 10 ? "0":"")+hour+":"+(minutes < 10 ? "0":"")+minutes;

                        // getCurrentTime formats the padded time with the 12-hour pattern "hh:mm
                        // a" before it is joined to the date.
                        String setMyTime = date.concat(" ").concat(DateUtility.getCurrentTime(setTime,"hh:mm a"));

                        mDateTimeTV.setText(DateUtility.getConverted(setMyTime,"MM/dd/yyyy hh:mm a","MMM dd,yyyy hh:mm a"));
                    }
                },mHour,mMinute,false);
        timePickerDialog.show();
    }

    private String getDateAndTime(){
        return mDateTimeTV.getText().toString();
    }

    private void initializingFragment(Fragment fragment, int container, Bundle bundle) {
        // Uses getActivity() without a null check, so this must only run while the fragment is
        // attached.
        Utility.inflateFragment(fragment,getActivity().getSupportFragmentManager(),container,bundle);
    }

    private void openingDialogueFragment(String message, String key, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey",message);
        bundle.putString("typeOfAlertKey",key);
        Utility.showDialogue(this,getFragmentManager(),bundle);
    }

    /*
    ** setting alert identifier
    */
    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    /*  method for alert okay button */
    @Override
    public void onOkayClicked() {
    }

    @Override
    public void onCanceledClicked() {

    }

    /*
    ** method to manage back button
    */
    private void setBackButtonFlow(View view){
        // Focus is required for the root view to receive the back key event.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key events are consumed, including key-up; other keys pass on. Only a back key-down
        // navigates, and the default back handling never runs.
        if (!(event.getAction() == KeyEvent.ACTION_DOWN))
            return keyCode == KeyEvent.KEYCODE_BACK;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                return true;
            default:
                return false;
        }
    }

    /*  method to back previous screen  */
    public void onBackButtonPressed() {
     	if(getActivity() != null){
          	// Back from the first step leaves the input flow and replaces the whole taskboard
          	// container with the observation log.
          	initializingFragment(new ObservationLogFragment(),R.id.taskboard_frame_container,null);
     	} else {
     		MyLog.e("Get Activity", "Null Activity Ref");
     	}
    }
}
