/*
 * Screen fragment for entering one temperature reading by typing, by up/down counter buttons or by
 * speech, then posting it to the server. onCreateView builds the views and starts the counter from
 * the bundle arguments. When the screen is opened from the temperature log, it also fills in the
 * stored notes, date and time for editing. Counter, voice and unit changes all pass through
 * tempColorValidation, which tints the thermometer image for the value and unit. Saving builds a
 * TempRequest with the value in Fahrenheit and the date and time read back from the button labels;
 * a tap saves and goes back, a long press saves and stays.
 */
package com.dorreRo.temperature;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorreRo.R;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.DateConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.CounterHandlerDouble;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the constant interfaces so names such as NET_ERROR_403 and STRING_ERROR_FROM_CODE are
 * used unqualified; the fragment is also its own click, long-click, focus, key, counter and alert
 * listener.
 */
public class TIFragment extends Fragment implements View.OnClickListener, IntegerConstants, View.OnFocusChangeListener, BundleConstant, AlertDFragment.AlertListener, SPConstant, DateConstant, NetConstants, StringConstant, CounterHandlerDouble.CounterListener, View.OnKeyListener, View.OnLongClickListener {

    private EditText mTempET;
    private ImageView mTempIV;
    private ImageButton mFahrenheitIB, mCelsiusIB, mCounterUpBTN, mCounterDownBTN;
    private Button mTempSaveBTN, mDateBtn, mTimeBtn;
    /**
     * Speech recognizer matches from the last successful voice result; only element 0, the first
     * match, is read.
     */
    ArrayList<String> resultVoiceData = new ArrayList<>();
    /**
     * Request code matched in onActivityResult to pick out the speech recognizer's result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private EditText mCommentsET;
    /**
     * One builder reused for every rebuild of the counter; it must exist before initializeCounter
     * runs, which is why initViews creates it before getBundleData is called.
     */
    public  CounterHandlerDouble.Builder counterHandler;
    /**
     * True after an up/down counter press, false after a voice value; when false,
     * setBackgroundColorAndText also writes the value into the field and restarts the counter from
     * it.
     */
    private boolean mKeyBoardEntry;//Check by typing or by voice
    /**
     * Reading id, notes and activity time are set only when the screen is opened from the
     * temperature log; mFragmentName also chooses the screen to go back to.
     */
    private String mReadingId, mNotes, mFragmentName, mActivityTime, mReadingType = "F"; // F or C
    private int mAlertIdentifier;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.input_temp, container, false);
        // Pan rather than resize, so the soft keyboard does not squeeze the layout while a field
        // is being typed in.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        // Order matters: initViews creates counterHandler and the views that getBundleData then
        // fills, so swapping those two calls would hit null fields.
        setUpToolbar();
        if (getActivity() != null) {
            (((TaskboardActivity) getActivity())).showFooter(false);
        }
        initViews(rootView);
        getBundleData();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            // A missing TEMP_VALUE gives 0.0 from Bundle.getDouble, so the counter then starts at
            // zero; the text field itself is not filled here.
            initializeCounter(bundle.getDouble("TEMP_VALUE"));

            mFragmentName = bundle.getString("FRAGMENT");

            // Only the log screen passes an existing reading to edit; other callers get a new
            // reading with the current date and time.
            if ("Temp Log".equals(mFragmentName)) {
                mReadingId = bundle.getString("READING_ID");
                mNotes = bundle.getString("COMMENTS");
                mActivityTime = bundle.getString("ActivityTime");
                setAdditionalData();
            }
        }
    }

    /**
     * Replaces the current date and time set by initViews with those of the stored reading.
     */
    private void setAdditionalData() {
        mCommentsET.setText(mNotes);

        String[] time = DateUtility.getTimeForTimePicker(mActivityTime);
        String setTime = null;

        // Zero-pads hour and minute to HH:mm, so a time of {"7","5"} becomes "07:05" before it is
        // reformatted as "hh:mm a".
        if (Integer.parseInt(time[0]) < 10) {
            setTime = "0" + Integer.parseInt(time[0]);
        } else {
            setTime = "" + Integer.parseInt(time[0]);
        }

        if (Integer.parseInt(time[1]) < 10) {
            setTime += ":" + "0" + Integer.parseInt(time[1]);
        } else {
            setTime += ":" + "" + Integer.parseInt(time[1]);
        }

        mTimeBtn.setText(DateUtility.getCurrentTime(setTime, "hh:mm a"));

        String[] date = DateUtility.getDateForDatePicker(mActivityTime);
        // The array is read as day, month, year, the same order showDatePickerDialogue uses, and
        // reassembled year first before formatting.
        String setDate = date[2] + "-" + date[1] + "-" + date[0];

        mDateBtn.setText(DateUtility.getCurrentDate(setDate, "EEE, MMM dd, yyyy"));
    }

    private void setUpToolbar() {
        // The toolbar belongs to the host activity, so its back button is wired to this fragment's
        // onClick.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Temperature");
    }

    public void initViews(View rootView) {
        mDateBtn = rootView.findViewById(R.id.ti_date_btn);
        // The date and time labels are the source of the activity time sent on save, so their
        // formats must match the pattern in getDateAndTime.
        mDateBtn.setText(DateUtility.getCurrentDate(null, "EEE, MMM dd, yyyy"));
        mDateBtn.setOnClickListener(this);

        mTimeBtn = rootView.findViewById(R.id.ti_time_btn);
        mTimeBtn.setText(DateUtility.getCurrentTime(null, "hh:mm a"));
        mTimeBtn.setOnClickListener(this);

        mFahrenheitIB = rootView.findViewById(R.id.ti_fahrenheit_btn);
        mFahrenheitIB.setOnClickListener(this);

        mCelsiusIB = rootView.findViewById(R.id.ti_celsius_btn);
        mCelsiusIB.setOnClickListener(this);

        mTempIV = rootView.findViewById(R.id.ti_temp_iv);

        // Starts with Fahrenheit highlighted, matching the default mReadingType of F.
        setBtnType(true);

        // The up/down buttons get no listener here; the counter builder wires them and reports
        // back through onIncrement and onDecrement.
        mCounterDownBTN = rootView.findViewById(R.id.ti_counter_down_btn);

        mCounterUpBTN = rootView.findViewById(R.id.ti_counter_up_btn);

        mTempSaveBTN = rootView.findViewById(R.id.ti_save_btn);
        // Tap and long press both save; they differ only in whether the screen closes afterwards.
        mTempSaveBTN.setOnClickListener(this);
        mTempSaveBTN.setOnLongClickListener(this);

        rootView.findViewById(R.id.ti_mic_fab).setOnClickListener(this);

        ((TextView) rootView.findViewById(R.id.ti_patient_name_tv)).setText(UserAndPatientUtility.getPatientFullName());

        mCommentsET = rootView.findViewById(R.id.ti_comments_et);

        mTempET = rootView.findViewById(R.id.ti_temp_tv);
        // Losing focus here restarts the counter from the typed value, see onFocusChange.
        mTempET.setOnFocusChangeListener(this);

        counterHandler = new CounterHandlerDouble.Builder();

        initializeCounter(0);

        // Lets the root view take focus and key events so the back key reaches onKey.
        setBackButtonFlow(rootView);
    }

    private void setBackButtonFlow(View rootView) {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
    }

    /**
     * Rebuilds the same builder with a range of 0 to 105 in steps of 0.1, starting at startNumber;
     * it is rerun after voice input and after typing so the buttons continue from the value shown
     * rather than the old count.
     */
    private void initializeCounter(double startNumber) {
        counterHandler.incrementalView(mCounterUpBTN).
                decrementalView(mCounterDownBTN).
                minRange(0.0).
                maxRange(105.0).
                isCycle(true).
                counterDelay(100).
                counterStep(0.1).
                listener(this).
                startNumber(startNumber).
                build();
    }

    @Override
    public void onIncrement(View view, double number) {
        // Marks the value as coming from the counter, so tempColorValidation only recolours and
        // does not restart the counter during the press.
        mKeyBoardEntry = true;
        // One decimal place with an English locale keeps a dot as separator for later parseDouble
        // and hides float drift: 98.6 + 0.1 is 98.69999999999999 as a double but is shown as 98.7.
        String temp = String.format(Locale.ENGLISH, "%.1f", number);
        mTempET.setText(temp);
        tempColorValidation(temp);
    }

    @Override
    public void onDecrement(View view, double number) {
        // Same handling as onIncrement; both directions format and recolour identically.
        mKeyBoardEntry = true;
        String temp = String.format(Locale.ENGLISH, "%.1f", number);
        mTempET.setText(temp);
        tempColorValidation(temp);
    }

    private void setBtnImage(int fahrenheit, int celsius) {
        mFahrenheitIB.setImageResource(fahrenheit);
        mCelsiusIB.setImageResource(celsius);
    }

    /**
     * true highlights Fahrenheit, false highlights Celsius; this only swaps images and does not
     * change mReadingType.
     */
    private void setBtnType(boolean type) {
        if (type) {
            setBtnImage(R.drawable.ic_temp_fahrenheit_blue, R.drawable.ic_temp_celsius_white);
        } else {
            setBtnImage(R.drawable.ic_temp_fahrenheit_white, R.drawable.ic_temp_celsius_blue);
        }
    }

    private void promptSpeechInput() {

        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        // free_form is the value of LANGUAGE_MODEL_FREE_FORM, so any phrase is accepted and
        // interpreted afterwards in voiceValidation.
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                "free_form");
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault().toLanguageTag());
        // Asks the recognizer to listen for at least 50000 ms, that is 50 seconds.
        intent.putExtra(
                RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
                50000L);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "e.g., Say 98.7 or say \"COMMENT\" followed by your comments");

        try {
            // The result comes back through onActivityResult under REQ_CODE_SPEECH_INPUT.
            startActivityForResult(
                    intent,
                    REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            showToast("Sorry! Your device doesn't support voice input");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Cancelled or empty recognitions are ignored, leaving the field and comments
                // unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    resultVoiceData = data.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS);

                    voiceValidation();
                }
                break;
            }

        }
    }

    private void voiceValidation() {
        // Only the recognizer's first match is used, split on single spaces.
        String[] tempTextVoice = resultVoiceData.get(0).split(" ");
        // A leading "comment" word means the rest of the phrase is the comment
        if ("comment".equals(tempTextVoice[0]) || "comments".equals(tempTextVoice[0])) {
            if (tempTextVoice.length > 1) {
                // Limit 2 keeps the rest of the phrase intact, so "comment feeling warm today"
                // puts "feeling warm today" into the comments field.
                String[] temp = resultVoiceData.get(0).split(" ", 2);
                if (temp[1] != null) {
                    mCommentsET.setText(temp[1]);
                }
            } else {
                Utility.showToast("Unable to catch comments!");
            }

        } else {
            // Otherwise every word that parses as a number is collected and the rest skipped, so
            // "98.7 degrees" yields [98.7].
            ArrayList<Double> list = new ArrayList<Double>();
            for (String s : tempTextVoice) {
                try {
                    list.add(Double.parseDouble(s));
                } catch (NumberFormatException nfe) {
                    System.out.println("NumberFormatException : " + s);
                }
            }

            // No number heard: the phrase is echoed back in a toast and nothing changes.
            if (list.size() == 0) {
                toastForVoiceFailure();
            }
            // Only the first number is applied, e.g. "98 or 99" sets "98.0"; it goes through
            // tempColorValidation with mKeyBoardEntry false, so the field and counter are updated
            // too.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    mKeyBoardEntry = false;
                    tempColorValidation(list.get(i) + "");
                }
            }
        }
    }

    /**
     * A null or empty argument means re-read the field, which is how unit switches recolour
     * without changing the text; an empty field removes the tint.
     */
    public void tempColorValidation(String temp) {

        if (temp == null || temp.isEmpty()) {
            temp = mTempET.getText().toString();
        }

        if (!temp.isEmpty()) {
            double tempValue = Double.parseDouble(temp);
            // The same number is judged by a different colour scale per unit, so 37.0 is checked
            // against the Celsius scale when C is selected.
            if (Objects.equals(mReadingType, "F")) {
                setBackgroundColorAndText(mTempIV, AlertValidationUtility.getColorCodeForTemp(tempValue), mTempET, temp);
            } else {
                setBackgroundColorAndText(mTempIV, AlertValidationUtility.getColorCodeForTempCelsius(tempValue), mTempET, temp);
            }
        } else {
            mTempIV.clearColorFilter();
        }

    }

    private void setBackgroundColorAndText(ImageView tempIV, int colorCodeForTemp, TextView tempET, String temp) {
        tempIV.setColorFilter(ContextCompat.getColor(getContext(), colorCodeForTemp));
        // Voice values are also written to the field and become the counter's new start; counter
        // values are already in the field.
        if (!mKeyBoardEntry) {
            tempET.setText(temp);
            initializeCounter(Double.parseDouble(temp));
        }
    }

    public void toastForVoiceFailure() {
        Utility.showToast("Please correct the statement. You Said " + resultVoiceData.get(0));
    }

    /**
     * exitScreen is passed through to onSuccess to decide whether to leave the screen; the
     * progress dialog is closed on every response and on failure.
     */
    private void tempService(boolean exitScreen) {
        final ProgressDialog mProgressDialog = showProgressDialog("Saving Data..");

        // The request is converted to JSON by Utility.getJsonObject and sent with the user's token
        // as the Authorization header.
        Call<TTResponse> call = ServiceGenerator.createService(TemperatureAPI.class).setTempData("application/json", UserAndPatientUtility.getToken(), Utility.getJsonObject(getTempRequest()));
        call.enqueue(new Callback<TTResponse>() {
            @Override
            public void onResponse(Call<TTResponse> call, Response<TTResponse> response) {
                if (response.isSuccessful()) {
                    onSuccess(exitScreen);
                } else if(response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 || response.code() == NET_ERROR_500 ){
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                }else {
                    // If the error body cannot be read or is not JSON, jsonObject stays null and
                    // the default message is shown.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jsonObject);
                }
                closeProgressDialog(mProgressDialog);
            }

            @Override
            public void onFailure(Call<TTResponse> call, Throwable t) {
                closeProgressDialog(mProgressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * The save button is greyed and disabled so the same reading is not sent again; picking a new
     * date or time re-enables it.
     */
    private void onSuccess(boolean exitScreen) {

        showToast("Temperature reading is updated. You can continue to save more readings or use back button to go back.");
        // The callback can arrive after the fragment is detached, when getContext is null and the
        // colour cannot be resolved.
        if (getContext() != null) {
            enableSaving(R.color.colorGreyDark, false);
        }

        if (exitScreen) {
            onBackButtonPressed();
        }
    }

    private void enableSaving(int p, boolean enable) {
        mTempSaveBTN.setBackgroundColor(ContextCompat.getColor(getContext(), p));
        mTempSaveBTN.setClickable(enable);
        mTempSaveBTN.setEnabled(enable);
    }

    /**
     * Temperature is always sent in Fahrenheit; create time is now, activity time comes from the
     * date and time labels, and empty notes are sent as null.
     */
    private TempRequest getTempRequest() {
        TempRequest request = new TempRequest();

        request.setTemperature(getTempInFahrenheit());
        request.setPatientId(UserAndPatientUtility.getPatientId());
        request.setCreateTime(DateUtility.currentDateAndTimeInString());
        request.setActivityTime(getDateAndTime());
        request.setNotes(getNotes());

        // A reading id is set only when editing a reading opened from the log; new readings leave
        // it unset.
        if (mReadingId != null) {
            request.setReadingId(mReadingId);
        }

        return request;
    }

    /**
     * A Celsius entry is converted with Utility.getTempInFahrenheit; the field is parsed directly,
     * so both save handlers check it is non-empty first.
     */
    private Double getTempInFahrenheit() {
        if (Objects.equals(mReadingType, "F")) {
            return Double.parseDouble(mTempET.getText().toString());
        } else {
            return Utility.getTempInFahrenheit(Double.parseDouble(mTempET.getText().toString()));
        }

    }

    private String getNotes() {
        if (mCommentsET.getText().toString().isEmpty()) {
            return null;
        } else {
            return mCommentsET.getText().toString();
        }
    }

    /**
     * Falls back to STRING_ERROR_FROM_CODE when the body is missing or has no message field.
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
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

    private String getDateAndTime() {
        // The date label and time label are joined by a space and parsed with the two display
        // patterns joined the same way; changing either label format requires changing this
        // pattern.
        return DateUtility.getSaveDateAndTime(mDateBtn.getText() + " " + mTimeBtn.getText(), "EEE, MMM dd, yyyy hh:mm a");
    }

    private void openingDialogueFragment(String message, String alertType, int identifier) {
        // The identifier is stored before the dialog is shown so it refers to the alert currently
        // open.
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertType);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier = identifier;
    }

    @Override
    public void onOkayClicked() {
        int currentDialogue = mAlertIdentifier;
    }

    @Override
    public void onCanceledClicked() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ti_mic_fab:
                promptSpeechInput();
                break;
            // Switching units only reinterprets the number already in the field and recolours it;
            // the value itself is not converted.
            case R.id.ti_fahrenheit_btn:
                setBtnType(true);
                mReadingType = "F";
                tempColorValidation(null);
                break;
            case R.id.ti_celsius_btn:
                setBtnType(false);
                mReadingType = "C";
                tempColorValidation(null);
                break;
            case R.id.ti_date_btn:
                String[] date;
                // Opens at the stored reading's date when editing, otherwise at today.
                if (mActivityTime == null) {
                    date = null;
                } else {
                    date = DateUtility.getDateForDatePicker(mActivityTime);
                }
                showDatePickerDialogue(date);
                break;
            case R.id.ti_time_btn:
                String[] time;
                if (mActivityTime == null) {
                    time = null;
                } else {
                    time = DateUtility.getTimeForTimePicker(mActivityTime);
                }
                showTimePickerDialog(time);
                break;
            case R.id.ti_save_btn:
                // Taking focus from the temperature field first fires onFocusChange, which
                // restarts the counter from any typed value.
                rootView.requestFocus();
                // A zero or empty reading is not sent; a dialog is shown instead.
                if (!mTempET.getText().toString().isEmpty() && Double.parseDouble(mTempET.getText().toString()) != 0.0) {
                    // true: save, then leave the screen on success.
                    tempService(true);
                } else {
                    openingDialogueFragment("Temperature cannot be zero. Please update the correct level.", "SINGLE", 0);
                }
                break;

        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Long press saves without leaving; returning true consumes the press so the tap handler
        // does not also save and exit.
        switch (view.getId()) {
            case R.id.ti_save_btn:
                rootView.requestFocus();
                if (!mTempET.getText().toString().isEmpty() && Double.parseDouble(mTempET.getText().toString()) != 0.0) {
                    tempService(false);
                } else {
                    openingDialogueFragment("Temperature cannot be zero. Please update the correct level.", "SINGLE", 0);
                }
                return true;
        }
        return false;
    }

    /**
     * Opens at the stored reading's time when editing, otherwise at the current time, in a 12-hour
     * picker.
     */
    private void showTimePickerDialog(String[] time) {
        int hour, minute;
        if (time == null) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        } else {
            hour = Integer.parseInt(time[0]);
            minute = Integer.parseInt(time[1]);
        }

        new TimePickerDialog(getContext(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String time = "";

                // Zero-pads to HH:mm, e.g. hour 9 and minute 5 give "09:05", which getCurrentTime
                // turns into the hh:mm a label.
                if (hourOfDay < 10)
                    time += "0" + hourOfDay;
                else
                    time += "" + hourOfDay;

                if (minute < 10)
                    time += ":" + "0" + minute;
                else
                    time += ":" + "" + minute;

                mTimeBtn.setText(DateUtility.getCurrentTime(time, "hh:mm a"));
                // A changed time re-enables saving after a successful save greyed the button.
                enableSaving(R.color.colorGreenApp, true);
            }
        }, hour, minute, false).show();

    }

    private void showDatePickerDialogue(String[] date) {
        int year, month, day;
        if (date == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(date[2]);
            // DatePickerDialog months run 0 to 11, so the stored month is lowered by one here and
            // raised again in onDateSet, e.g. picker month 2 becomes 3.
            month = Integer.parseInt(date[1]) - 1;
            day = Integer.parseInt(date[0]);
        }

        new DatePickerDialog(getContext(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Month and day are not zero-padded here, unlike the time in showTimePickerDialog.
                mDateBtn.setText(DateUtility.getCurrentDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "EEE, MMM dd, yyyy"));
                enableSaving(R.color.colorGreenApp, true);
            }
        }, year, month, day).show();
    }

    private void showToast(String mess) {
        Utility.showToast(mess);

    }

    /**
     * Set on the root view by setBackButtonFlow; onResume later replaces that listener with one
     * acting on key release, so this handles keys only before the first resume, and it consumes
     * every key.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    onBackButtonPressed();
                    return true;
            }

        }
        return true;
    }

    /**
     * Pops the fragment back stack when it has entries; otherwise replaces the taskboard container
     * with the screen Utility.getBackFragment picks for mFragmentName.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            MyLog.d("count", "" + getFragmentManager().getBackStackEntryCount());
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                initializingFragment(Utility.getBackFragment(mFragmentName), R.id.taskboard_frame_container, null);
            }
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    private void initializingFragment(final Fragment fragment, int frameId, Bundle bundle) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), frameId, bundle);
    }

    private ProgressDialog showProgressDialog(String m) {
        return ProgressBarUtility.progressBarShow(getContext(), m);
    }

    private void closeProgressDialog(ProgressDialog mProgressDialog) {
        ProgressBarUtility.progressBarStop(mProgressDialog);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Back while typing clears the field's focus, which restarts the counter through
        // onFocusChange, and returns focus to the root; returning false leaves the key unconsumed.
        mTempET.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mTempET.clearFocus();
                    rootView.requestFocus();
                }
                return false;
            }
        });

        // The comments field gets the same focus handoff; it has no focus listener, so nothing
        // else follows.
        mCommentsET.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mCommentsET.clearFocus();
                    rootView.requestFocus();
                }
                return false;
            }
        });

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Replaces the listener from setBackButtonFlow; acting on key release runs the back flow
        // once per press, and other keys are no longer consumed.
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    Utility.showToast("Back press");

                    onBackButtonPressed();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            MyLog.d("Got Focus", "true");

        } else {
            MyLog.d("Got Focus", "false");
            String temperatureValue = mTempET.getText().toString();
            if (!temperatureValue.isEmpty()) {
                initializeCounter(Double.parseDouble(temperatureValue));
            }
        }
    }

}
