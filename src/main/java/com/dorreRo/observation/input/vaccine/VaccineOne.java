package com.dorreRo.observation.input.vaccine;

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

/**
 * Allows to select the date and time of the observation
 * */

public class VaccineOne extends Fragment implements View.OnKeyListener,View.OnClickListener,
        SPConstant,BundleConstant,StringConstant, AlertDFragment.AlertListener, DateConstant{

    private TextView mDateTimeTV;

    private int mAlertIdentifier;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ob_vaccine_one_fragment, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        // The toolbar listener is only set when the fragment is attached to an activity.
        if (getActivity() != null)
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(view);

        view.findViewById(R.id.ob_vaccine_go_to_step_two_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_vaccine_calendar_ib).setOnClickListener(this);

        changeCounterBackground();

        mDateTimeTV = view.findViewById(R.id.ob_vaccine_date_time_btn);

        // This check assumes the stored value is never null.
        if (!SharedPreferenceUtility.getStringFromPreferences("observationDateTime").equals("")) {
            // A value stored as "yyyy-MM-dd HH:mm:ss" is converted to "MMM dd,yyyy hh:mm a".
            // Anything else is shown as stored, which includes the display text saved by
            // onNextScreen.
            if ((DateUtility.isValidObservationFormat("yyyy-MM-dd HH:mm:ss",
                            SharedPreferenceUtility.getStringFromPreferences("observationDateTime"))))
                mDateTimeTV.setText(DateUtility.getConverted(SharedPreferenceUtility.getStringFromPreferences
                                ("observationDateTime"), "yyyy-MM-dd HH:mm:ss",
                        "MMM dd,yyyy hh:mm a"));
            else
                mDateTimeTV.setText(SharedPreferenceUtility.getStringFromPreferences
                        ("observationDateTime"));
        } else {
            // With nothing stored, the field starts at the current date and time, so it is not
            // empty on first entry.
            mDateTimeTV.setText(DateUtility.getDateAndTime("MMM dd,yyyy hh:mm a"));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ob_vaccine_go_to_step_two_btn:
                onNextScreen();
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ob_vaccine_calendar_ib:
                // Passing null makes the date picker open on today.
                showDatePickerDialogue(null);
                break;
        }
    }

    /**
     * To change the image of the counter to this step.
     */

    private void changeCounterBackground() {

        ObservationFragment observationFragment = (ObservationFragment) getFragmentManager().
                findFragmentById(R.id.taskboard_frame_container);
        // 1 marks this as the first step in the counter.
        observationFragment.changeCounterBackGround(1);
    }
    /**
     * <p>This method is used to redirect the application to next screen</p>
     *
     * Stores the selected date and time.
     */
    private void onNextScreen() {

        if (!mDateTimeTV.getText().toString().equals("")) {

            // Stores the displayed "MMM dd,yyyy hh:mm a" text, not the "yyyy-MM-dd HH:mm:ss" form;
            // init shows that text back unchanged.
            SharedPreferenceUtility.setStringInPreferences("observationDateTime",getDateAndTime());

            initializingFragment(new VaccineTwo(), R.id.ob_container, null);
        } else {

            openingDialogueFragment("Please select date and time before proceeding.","SINGLE",0);
        }

    }


    /**
     * Shows a date picker dialog with default date selected as current and
     * passes the selected date on to the time picker dialog
     *
     * @param date values to be showed in date picker dialog
     */

    private void showDatePickerDialogue(String[] date) {
        int mDate,mMonth,mYear;

        // If date is given then selected date in date picker dialog is from array else current date
        if(date == null)
        {
            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
            mMonth = calendar.get(Calendar.MONTH);
            mDate = calendar.get(Calendar.DAY_OF_MONTH);
        }
        else
        {
            // The array is ordered day, month, year, and the month must already be zero-based
            // because it is passed through unchanged.
            mYear = Integer.parseInt(date[2]);
            mMonth = Integer.parseInt(date[1]);
            mDate = Integer.parseInt(date[0]);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        // Month is shifted to 1-based and not zero-padded. For example, day 5 with
                        // month value 2 gives "3/5/" followed by the year.
                        String iDate = ((month + 1) + "/" +(day)+ "/" + year);

                        // The text only changes after the time is also picked. Cancelling the time
                        // picker drops the chosen date.
                        showTimePickerDialog(null,iDate);
                    }
                },mYear ,mMonth ,mDate);
        datePickerDialog.show();

    }

    /**
     * Shows a time picker dialog with default time selected as current and
     * shows the selected date and time in the text view
     *
     * @param time values to be showed in time picker dialog
     */
    private void showTimePickerDialog(String[] time,String iDate){

        int mHour,mMinute;

        // If time is given then selected time in time picker dialog
        // is from array else current time
        if(time == null)
        {
            Calendar calendar = Calendar.getInstance();
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);

        }
        else
        {
            // The array is ordered hour (0–23), then minute.
            mHour = Integer.parseInt(time[0]);
            mMinute = Integer.parseInt(time[1]);
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), R.style.DialogTheme,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String iMinute;
                        String iHour;

                        // Pads hour and minute to two digits. For example, 9 and 5 become "09:05".
                        if(hourOfDay < 10)
                            iHour = "0" + hourOfDay;
                        else
                            iHour = "" + hourOfDay;
                        if(minute < 10) {
                            iMinute = "0" + minute;
                        }
                        else {
                            iMinute ="" + minute;
                        }
                        String timeValue = iHour + ":" + iMinute;

                        // The time is put through getCurrentTime with pattern "hh:mm a", so the
                        // joined string can be read with "MM/dd/yyyy hh:mm a" and shown as "MMM
                        // dd,yyyy hh:mm a".
                        String mDateAndTime = iDate.concat(" ").concat(DateUtility.getCurrentTime(timeValue, "hh:mm a"));
        mDateTimeTV.setText(DateUtility.getConverted(mDateAndTime,"MM/dd/yyyy hh:mm a",
                "MMM dd,yyyy hh:mm a"));

                    }
                },mHour ,mMinute ,false);

        timePickerDialog.show();
    }

    /**
     * Gives the Date and Time of the currently selected
     *
     * @return String with date and time user has selected
     */
    private String getDateAndTime(){

        return mDateTimeTV.getText().toString();
    }


    /**
     * To show alert popups to the user
     *
     * */

    private void openingDialogueFragment(String message,String typeOfAlert,int identifier) {

        // Identifier 0 from onNextScreen has no case in onOkayClicked, so OK only closes the
        // dialog.
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey",message);
        bundle.putString("typeOfAlertKey",typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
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

    /**
     * <p>This method is used to redirect the application to desired screen</p>
     *
     *
     * @param mFragment Desired Fragment Screen
     * @param mContainerId Container Id from the Parent activity
     * @param mBundle Bundle data from the Fragment to another Fragment
     *
     */


    private void initializingFragment(Fragment mFragment, int mContainerId, Bundle mBundle) {
        Utility.inflateFragment(mFragment,
                getActivity().getSupportFragmentManager(),
                mContainerId, mBundle);
    }

    /**
     * Handles the Back button for the fragment- Part 1
     * */

    private void setBackButtonFlow(View view) {
        // The root view must take focus in touch mode for the back key to reach onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Handles the Back button for the fragment- Part 2
     * */

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Non-down back events are consumed, so back triggers navigation once per press.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Method to redirect to previous screen using initializingFragment method
     * */

    public void onBackButtonPressed() {
        // From the first step, back leaves the flow and puts the log screen into
        // taskboard_frame_container, not into ob_container.
        if (getActivity() != null)
            initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container,null);
        else
            MyLog.e("Get Activity", "Null Activity Ref");
    }
}
