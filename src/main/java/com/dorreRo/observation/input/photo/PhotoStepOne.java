/*
 * First step of the photo observation flow, which picks the observation date and time. It shows
 * the value in the display pattern "MMM dd,yyyy hh:mm a" and saves that text to shared preferences
 * as observationDateTime before moving to PhotoStepTwo. On creation the text shows the stored
 * value, converted if it is in server format, or else the current date and time. The calendar
 * button chains a date picker into a time picker, and their combined result replaces the text.
 * Back leaves the flow for the observation log.
 */
package com.dorreRo.observation.input.photo;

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

public class PhotoStepOne extends Fragment implements View.OnKeyListener, View.OnClickListener, SPConstant, BundleConstant, StringConstant, AlertDFragment.AlertListener, DateConstant {


    /**
     * Holds the chosen date and time as display text. It is both what the user sees and what gets
     * saved.
     */
    private TextView mDateTimeTV;
    private int mAlertIdentifier;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ob_photo_one_fragment, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(rootView);
        rootView.findViewById(R.id.ob_photo_go_to_step_two_btn).setOnClickListener(this);
        rootView.findViewById(R.id.ob_photo_calendar_ib).setOnClickListener(this);
        // Marks step 1 in the hosting ObservationFragment's counter. This requires that fragment
        // to be in the task board container.
        changeCounterBackground();
        mDateTimeTV = rootView.findViewById(R.id.ob_photo_date_time_btn);

        // The stored value may be in server format or in the display format that onNextScreen
        // writes. Only server-format text is converted; anything else is shown unchanged.
        if (!SharedPreferenceUtility.getStringFromPreferences("observationDateTime").equals("")) {
            boolean formatTypeCheck = DateUtility.isValidObservationFormat("yyyy-MM-dd HH:mm:ss", SharedPreferenceUtility.getStringFromPreferences("observationDateTime"));
            if (formatTypeCheck) {
                mDateTimeTV.setText(DateUtility.getConverted(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"),
                        "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy hh:mm a"));
            } else {
                mDateTimeTV.setText(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"));
            }
        } else {
            // With nothing stored, the current date and time are shown in display format.
            mDateTimeTV.setText(DateUtility.getDateAndTime("MMM dd,yyyy hh:mm a"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ob_photo_go_to_step_two_btn:
                onNextScreen();
                break;
            case R.id.ob_photo_calendar_ib:
                showDatePickerDialogue(null);
                break;
        }
    }

    private void changeCounterBackground() {
        ((ObservationFragment) getFragmentManager().findFragmentById(R.id.taskboard_frame_container)).changeCounterBackGround(1);
    }

    /**
     * Saves the display-format text as is. PhotoStepFour later parses it with the same "MMM
     * dd,yyyy hh:mm a" pattern, so the two patterns must stay in step. The empty-text branch can
     * only be reached if the text view was somehow cleared, since init always fills it.
     */
    private void onNextScreen() {
        if (!mDateTimeTV.getText().toString().equals("")) {
            SharedPreferenceUtility.setStringInPreferences("observationDateTime", getDateAndTime());
            initializingFragment(new PhotoStepTwo(), R.id.ob_container, null);
        } else {
            openingDialogueFragment("Please select date and time before proceeding.", "SINGLE", 0);
        }
    }

    /**
     * With null, the picker opens on today. Otherwise the array is read as day, month, year, and
     * the month is passed unchanged to the zero-based picker. The only caller here passes null.
     */
    private void showDatePickerDialogue(String[] dates) {
        int year;
        int month;
        int day;
        if (dates == null) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(dates[2]);
            month = Integer.parseInt(dates[1]);
            day = Integer.parseInt(dates[0]);
        }
        DatePickerDialog mDatePicker;
        mDatePicker = new DatePickerDialog(getContext(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // DatePicker months are zero-based, hence the +1. Picking March 5 arrives as month
                // 2 and is written as "3/5/" followed by the year.
                String iDate = (selectedmonth + 1) + "/" + selectedday + "/" + selectedyear;
                showTimePickerDialog(null, iDate);
            }
        }, year, month, day);

        mDatePicker.show();
    }

    /**
     * With null, the picker opens at the current hour and minute. The false argument selects the
     * 12-hour clock view. iDate is final so the anonymous listener can capture it.
     */
    private void showTimePickerDialog(String[] times, final String iDate) {
        int hour;
        int minute;
        if (times == null) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            hour = Integer.parseInt(times[0]);
            minute = Integer.parseInt(times[1]);
        }
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getContext(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // onTimeSet reports the hour as 0–23. Both fields are zero-padded, so 9 and 5
                // become "09:05".
                String hours = (hour < 10) ? "0" + hour : "" + hour;
                String minutes = (minute < 10) ? "0" + minute : "" + minute;

                String time = hours + ":" + minutes;
                // The padded time is passed to DateUtility.getCurrentTime with pattern "hh:mm a"
                // and appended after the date. The whole string is then parsed as "MM/dd/yyyy
                // hh:mm a".
                String dateAndTime = iDate.concat(" ").concat(DateUtility.getCurrentTime(time, "hh:mm a"));
                mDateTimeTV.setText(DateUtility.getConverted(dateAndTime, "MM/dd/yyyy hh:mm a", "MMM dd,yyyy hh:mm a"));
            }
        }, hour, minute, false);

        mTimePicker.show();
    }

    /**
     * Returns the display text exactly as shown, with no format conversion.
     */
    private String getDateAndTime() {
        return mDateTimeTV.getText().toString();
    }

    private void initializingFragment(Fragment fragment, int containerView, Bundle bundle) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), containerView, bundle);
    }

    /**
     * Root view focus is required for onKey to receive the hardware back key.
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key events are consumed, so the activity's default back handling never runs while
        // this view has focus. Other keys are not consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                return true;
        }
        return false;
    }

    /**
     * Back from the first step leaves the flow and replaces the task board container with the
     * observation log.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    /**
     * Stores the identifier before the dialog is shown, so onOkayClicked can act on the right
     * alert.
     */
    private void openingDialogueFragment(String message, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int alertIdentifier) {
        this.mAlertIdentifier = alertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        // No identifier triggers any action. The only alert opened here passes 0, so OK just
        // dismisses it.
        switch (mAlertIdentifier) {
            case 1:
                break;
        }
    }

    @Override
    public void onCanceledClicked() {

    }
}
