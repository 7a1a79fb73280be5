/*
 * First step of an ER visit entry: it shows an observation date-time and lets the user change it
 * through a date dialog followed by a time dialog. On creation it reads the "observationDateTime"
 * preference, converting it from "yyyy-MM-dd HH:mm:ss" when it matches that pattern, showing it
 * unchanged otherwise, and falling back to the current time when it is empty. Next saves the shown
 * text under that same key and replaces ob_container with ErStepTwo. Back, from the toolbar or the
 * device key, leaves the flow by putting ObservationLogFragment into taskboard_frame_container.
 */
package com.dorreRo.observation.input.erVisit;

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

public class ErStepOne extends Fragment implements View.OnKeyListener, View.OnClickListener, SPConstant, BundleConstant, StringConstant, AlertDFragment.AlertListener, DateConstant {
    /**
     * Set by openingDialogueFragment just before an alert is shown, so onOkayClicked can tell
     * which alert was confirmed.
     */
    private int mAlertIdentifier;
    /**
     * Its text is both the display and the value stored on next, always written in the "MMM
     * dd,yyyy hh:mm a" pattern by this class.
     */
    private TextView mDateTimeTV;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ob_er_one_fragment, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        // The toolbar button belongs to the activity layout, so each step re-registers itself as
        // its listener to route back presses to its own handler.
        if (getActivity() != null)
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        // Gives the root view focus so the device back key reaches onKey.
        setBackButtonFlow(view);
        view.findViewById(R.id.ob_er_go_to_step_two_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_er_calendar_ib).setOnClickListener(this);
        changeCounterBackground();
        mDateTimeTV = view.findViewById(R.id.ob_er_date_time_btn);
        // The stored value may be in the storage format or already in the display format
        if (!SharedPreferenceUtility.getStringFromPreferences("observationDateTime").equals("")) {
            // A value saved by onNextScreen is already in display format and fails this check, so
            // it is shown as stored; only a storage-format value is converted.
            if (DateUtility.isValidObservationFormat("yyyy-MM-dd HH:mm:ss",
                    SharedPreferenceUtility.getStringFromPreferences("observationDateTime"))) {
                mDateTimeTV.setText(DateUtility.getConverted(SharedPreferenceUtility.getStringFromPreferences("observationDateTime")
                        , "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy hh:mm a"));
            } else
                mDateTimeTV.setText(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"));
        } else {
            mDateTimeTV.setText(DateUtility.getDateAndTime("MMM dd,yyyy hh:mm a"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ob_er_go_to_step_two_btn:
                onNextScreen();
                break;
            case R.id.ob_er_calendar_ib:
                // Null makes the date dialog open on today.
                showDatePickerDialogue(null);
                break;
        }
    }

    private void changeCounterBackground() {
        // Requires the fragment in taskboard_frame_container to be an ObservationFragment; the
        // cast and call have no fallback.
        ObservationFragment observationFragment = (ObservationFragment) getFragmentManager().findFragmentById(R.id.taskboard_frame_container);
        observationFragment.changeCounterBackGround(1);
    }

    private void onNextScreen() {
        // Empty text shows a single-button alert with identifier 0 instead of moving on.
        if (!mDateTimeTV.getText().toString().equals("")) {
            // Stored in display format, which init later shows unchanged.
            SharedPreferenceUtility.setStringInPreferences("observationDateTime", getDateAndTime());
            initializingFragment(new ErStepTwo(), R.id.ob_container, null);
        } else
            openingDialogueFragment("Please select date and time before proceeding.", "SINGLE", 0);
    }

    /**
     * A non-null array must hold day, month and year at indexes 0, 1 and 2, with a zero-based
     * month as DatePickerDialog expects.
     */
    private void showDatePickerDialogue(String[] date) {
        int year, month, day;
        if (date == null) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(date[2]);
            month = Integer.parseInt(date[1]);
            day = Integer.parseInt(date[0]);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                // DatePicker months are zero-based, so 1 is added without padding: month 2, day 5
                // gives "3/5/" followed by the year.
                String observationDate = (mMonth + 1) + "/" + mDay + "/" + mYear;
                // The date string is carried into the time dialog, which builds the full value
                // only once both parts are picked.
                showTimePickerDialog(null, observationDate);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * A non-null array must hold a 24-hour hour at index 0 and minutes at index 1.
     */
    private void showTimePickerDialog(String[] time, final String iDate) {
        int hour, min;
        if (time == null) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        } else {
            hour = Integer.parseInt(time[0]);
            min = Integer.parseInt(time[1]);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads to two digits, so 9:05 becomes "09:05" while 14:30 stays "14:30".
                String hours = (hourOfDay < 10 ? "0" : "") + hourOfDay;
                String minutes = (minute < 10 ? "0" : "") + minute;
                String observationTime = hours + ":" + minutes;
                // The converted time is appended after a space, so the joined string must match
                // "MM/dd/yyyy hh:mm a" for the conversion on the next line.
                String dateTime = iDate.concat(" ".concat(DateUtility.getCurrentTime(observationTime, "hh:mm a")));
                mDateTimeTV.setText(DateUtility.getConverted(dateTime, "MM/dd/yyyy hh:mm a", "MMM dd,yyyy hh:mm a"));
            }
        }, hour, min, false);
        timePickerDialog.show();
    }

    private String getDateAndTime() {
        return mDateTimeTV.getText().toString();
    }

    private void openingDialogueFragment(String message, String alertType, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle sendDataToDialogueFragment = new Bundle();
        sendDataToDialogueFragment.putString("AlertMessageKey", message);
        sendDataToDialogueFragment.putString("typeOfAlertKey", alertType);
        Utility.showDialogue(this, getFragmentManager(), sendDataToDialogueFragment);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
        }
    }

    @Override
    public void onCanceledClicked() {
    }

    private void initializingFragment(Fragment newFragment, int containerId, Bundle bundle) {
        // Needs an attached activity, since getActivity() is used without a check here.
        Utility.inflateFragment(newFragment, getActivity().getSupportFragmentManager(), containerId, bundle);
    }

    private void setBackButtonFlow(View view) {
        // Without this, requestFocus fails in touch mode and back key events would not reach this
        // view.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key events return true. This consumes the ACTION_UP of back as well, so only one
        // back navigation happens per press. Other keys return false.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        onBackButtonPressed();
        return true;
    }

    public void onBackButtonPressed() {
        if (getActivity() != null) {
            // Unlike later steps, which return to the previous step in ob_container, step one
            // replaces the whole taskboard frame and so leaves the ER flow.
            initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
        } else
            MyLog.e("Get Activity", "Null Activity Ref");
    }
}
