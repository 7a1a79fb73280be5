/*
 * Lets the user enter one blood glucose reading and save it to the server. The value can come from
 * up/down counter buttons, typing, or speech. The user also picks fasting or after-meal type,
 * date, time and optional comments. Arguments from the glucose log prefill an existing reading,
 * whose id then travels with the save. The text field, the counter handler and the tint on the
 * glucose image are kept in step through glucoseColorValidation and initializeCounter, with
 * mKeyBoardEntry deciding whether the field is rewritten. A normal save click leaves after
 * success; a long click stays for more readings.
 */
package com.dorreRo.glucose;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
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
import com.dorreRo.utils.CounterHandlerInteger;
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
 * Implementing the constant interfaces lets names such as NET_ERROR_403 and STRING_ERROR_FROM_CODE
 * be used unqualified. The fragment is its own listener for clicks, long clicks, focus, alert
 * buttons and counter steps.
 */
public class GIFragment extends Fragment implements View.OnClickListener,
        IntegerConstants,
        View.OnFocusChangeListener, BundleConstant,
        AlertDFragment.AlertListener, SPConstant, NetConstants, StringConstant, DateConstant,
        CounterHandlerInteger.CounterListener, View.OnLongClickListener  {

    private ImageButton mFastingIB, mMealIB, mCounterDownBTN, mCounterUpBTN;
    private Button mGlucoseSaveBTN, mDateBtn, mTimeBtn;
    private ImageView mGlucoseIV;
    private EditText mGlucoseET, mCommentsET;
    private String mFragmentName, mActivityTime, mNotes;
    /**
     * When true, setBackgroundColorAndText only recolours the image and leaves the text field and
     * counter alone. Counter callbacks set it true because the counter already holds the value.
     * Voice input sets it false so the spoken number is written into the field and the counter
     * restarts from it.
     */
    private boolean mKeyBoardEntry;
    private View rootView;
    public CounterHandlerInteger.Builder counterHandler;
    /**
     * The type buttons set "F" (fasting) or "AM" (after meal), and this value is sent as-is in the
     * request. mReadingId stays null for a new reading and is set only when the screen is opened
     * from the glucose log.
     */
    private String mReadingType = "F", mReadingId;
    /**
     * Stored by openingDialogueFragment; every call here passes 0.
     */
    private int mAlertIdentifier;

    /**
     * Matched in onActivityResult to pick out the speech recogniser's result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    ArrayList<String> resultVoiceData = new ArrayList<>();

    public GIFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.input_glucose, container, false);
        // Pan mode shifts the window so the focused field stays visible above the keyboard instead
        // of resizing the layout.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init(rootView);
        return rootView;
    }

    /**
     * initViews must run before getBundleData, because getBundleData writes into the views and the
     * counter builder that initViews creates.
     */
    private void init(View view) {
        setUpToolbar();
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(false);
        initViews(view);
        getBundleData();
    }

    private void getBundleData() {
        Bundle args = getArguments();
        if (args != null) {
            // A reading opened from the log keeps its type; otherwise the fasting default stays.
            mReadingType = args.getString("READING_TYPE", mReadingType);
            // Either "Fasting" or "F" highlights the fasting button; any other type highlights the
            // meal button.
            setBtnType(Objects.equals("Fasting", mReadingType) || Objects.equals("F", mReadingType));
            // getInt returns 0 when GLUCOSE_VALUE is absent, so the counter then starts at 0.
            initializeCounter(args.getInt("GLUCOSE_VALUE"));
            mFragmentName = args.getString("FRAGMENT");
            // Only the log screen supplies a reading id, comments and activity time. Other sources
            // leave mReadingId null, so the save sends no reading id.
            if ("Glucose Log".equals(mFragmentName)) {
                mReadingId = args.getString("READING_ID");
                mNotes = args.getString("COMMENTS");
                mActivityTime = args.getString("ActivityTime");
                setAdditionalData();
            }
        }
    }

    /**
     * Rebuilds the time and date labels from the stored activity time so they match the formats
     * getDateAndTime parses back.
     */
    private void setAdditionalData() {
        mCommentsET.setText(mNotes);
        String[] time = DateUtility.getTimeForTimePicker(mActivityTime);

        // Hour and minute are zero-padded before formatting; for example {"7","5"} becomes
        // "07:05", which DateUtility renders in "hh:mm a".
        String hour;
        if (Integer.parseInt(time[0]) < 10)
            hour = "0" + Integer.parseInt(time[0]);
        else hour = "" + Integer.parseInt(time[0]);
        String min;
        if (Integer.parseInt(time[1]) < 10)
            min = "0" + Integer.parseInt(time[1]);
        else min = "" + Integer.parseInt(time[1]);
        String timeInString = hour + ":" + min;
        mTimeBtn.setText(DateUtility.getCurrentTime(timeInString,
                "hh:mm a"));

        String[] date = DateUtility.getDateForDatePicker(mActivityTime);
        // The picker array holds day, month, year at indexes 0, 1, 2, so it is reversed here into
        // year-month-day order.
        String dateMonthYear = date[2] + "-" + date[1] + "-" + date[0];
        mDateBtn.setText(DateUtility.getCurrentDate(dateMonthYear,
                "EEE, MMM dd, yyyy"));
    }

    /**
     * The toolbar belongs to the host activity, so routing its back button to this fragment sends
     * the click to onClick.
     */
    private void setUpToolbar() {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title))
                .setText("Glucose");
    }

    /**
     * Starts every label at the current date and time, highlights fasting, and seeds the counter
     * with 0.
     */
    public void initViews(View rootView) {
        mDateBtn = rootView.findViewById(R.id.gi_date_btn);
        mDateBtn.setText(DateUtility.getCurrentDate(null, "EEE, MMM dd, yyyy"));
        mDateBtn.setOnClickListener(this);
        mTimeBtn = rootView.findViewById(R.id.gi_time_btn);
        mTimeBtn.setText(DateUtility.getCurrentTime(null, "hh:mm a"));
        mTimeBtn.setOnClickListener(this);
        mFastingIB = rootView.findViewById(R.id.gi_fasting_btn);
        mFastingIB.setOnClickListener(this);
        mMealIB = rootView.findViewById(R.id.gi_meal_btn);
        mMealIB.setOnClickListener(this);
        mGlucoseIV = rootView.findViewById(R.id.gi_glucose_iv);
        // Must follow the two findViewById calls for the type buttons, since setBtnType sets their
        // images.
        setBtnType(true);
        mCounterDownBTN = rootView.findViewById(R.id.gi_counter_down_btn);
        mCounterUpBTN = rootView.findViewById(R.id.gi_counter_up_btn);
        mGlucoseSaveBTN = rootView.findViewById(R.id.gi_save_btn);
        mGlucoseSaveBTN.setOnClickListener(this);
        mGlucoseSaveBTN.setOnLongClickListener(this);
        rootView.findViewById(R.id.gi_mic_fab).setOnClickListener(this);
        TextView name = rootView.findViewById(R.id.glucose_input_patient_name_tv);
        name.setText(UserAndPatientUtility.getPatientFullName());
        mCommentsET = rootView.findViewById(R.id.gi_comments_et);
        mGlucoseET = rootView.findViewById(R.id.gi_glucose_et);
        mGlucoseET.setOnFocusChangeListener(this);
        // One builder is created here and reconfigured by initializeCounter whenever the value
        // changes outside the counter.
        counterHandler = new CounterHandlerInteger.Builder();
        initializeCounter(0);
    }

    /**
     * The counter already holds this value, so mKeyBoardEntry is set true to keep
     * glucoseColorValidation from rebuilding the counter in the middle of a press.
     */
    @Override
    public void onIncrement(View view, long value) {
        mKeyBoardEntry = true;
        mGlucoseET.setText(String.valueOf(value));
        glucoseColorValidation(String.valueOf(value));
    }

    @Override
    public void onDecrement(View view, long value) {
        mKeyBoardEntry = true;
        mGlucoseET.setText(String.valueOf(value));
        glucoseColorValidation(String.valueOf(value));
    }

    private void setBtnImage(int fasting, int nonFasting) {
        mFastingIB.setImageResource(fasting);
        mMealIB.setImageResource(nonFasting);
    }

    /**
     * The blue image marks the selected type and the white one the other.
     */
    private void setBtnType(boolean fasting) {
        if (fasting) {
            setBtnImage(R.drawable.ic_glucose_fasting_blue,
                    R.drawable.ic_glucose_non_fasting_white);
        } else {
            setBtnImage(R.drawable.ic_glucose_fasting_white,
                    R.drawable.ic_glucose_non_fasting_blue);
        }
    }

    /**
     * Requests free-form recognition in the device's default language; the result comes back
     * through onActivityResult.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, (long)50000);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "e.g., Say 150 or say \"COMMENT\" followed by your comments");
        // If no activity can handle recognition, a toast is shown instead of letting the exception
        // escape.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            showToast("Sorry! Your device doesn't support voice input");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            // -1 is Activity.RESULT_OK; cancelled or empty results are ignored.
            if (resultCode == -1 && data != null) {
                resultVoiceData = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                voiceValidation();
            }
        }
    }

    /**
     * Only the first recognised phrase is used. If its first word is exactly "comment" or
     * "comments", the rest goes to the comments field. Otherwise every word that parses as an
     * integer is collected and the first one becomes the reading. For example, "150 mg" yields
     * [150], while "one fifty" yields nothing and shows the failure toast.
     */
    private void voiceValidation() {
        ArrayList<Integer> value = new ArrayList<>();
        String[] data = resultVoiceData.get(0).split(" ");
        if ("comment".equals(data[0]) || "comments".equals(data[0])) {
            if (data.length > 1) {
                // A split limit of 2 keeps the whole remainder, spaces included, as the comment.
                String[] texts = resultVoiceData.get(0).split(" ", 2);
                if (texts[1] != null)
                    mCommentsET.setText(texts[1]);
            } else Utility.showToast("Unable to catch comments!");
        } else {
            for (String str : data) {
                try {
                    value.add(Integer.parseInt(str));
                } catch (NumberFormatException nfe) {
                    System.out.println("NumberFormatException : " + str);
                }
            }
            if (value.size() == 0)
                toastForVoiceFailure();

            // Only index 0 is acted on, so any later numbers in the phrase are ignored.
            for (int i = 0; i < value.size(); i++) {
                if (i == 0) {
                    // False makes setBackgroundColorAndText write the number into the field and
                    // restart the counter from it.
                    mKeyBoardEntry = false;
                    glucoseColorValidation(value.get(i) + "");
                }
            }
        }
    }

    /**
     * A null or empty argument falls back to the field text, which lets the type buttons recolour
     * the current value under the new type's thresholds. An empty field clears the tint.
     * Integer.parseInt throws on text that is not a number.
     */
    public void glucoseColorValidation(String value) {
        if (value == null || value.isEmpty()) {
            value = mGlucoseET.getText().toString();
        }
        if (!value.isEmpty()) {
            int glucose = Integer.parseInt(value);
            // The fasting colour table is used for "Fasting" or "F", and the post-meal table for
            // every other type.
            if (Objects.equals("Fasting", mReadingType)
                    || Objects.equals("F", mReadingType)) {
                setBackgroundColorAndText(mGlucoseIV,
                        AlertValidationUtility.getColorCodeForGlucoseFast(glucose),
                        mGlucoseET, value);
            } else {
                setBackgroundColorAndText(mGlucoseIV,
                        AlertValidationUtility.getColorCodeForGlucosePost(glucose),
                        mGlucoseET, value);
            }
        } else {
            mGlucoseIV.clearColorFilter();
        }
    }

    private void setBackgroundColorAndText(ImageView glucoseIV, int color,
                                           EditText glucoseET, String value) {
        glucoseIV.setColorFilter(ContextCompat.getColor(getContext(),
                color));
        if (!mKeyBoardEntry) {
            glucoseET.setText(value);
            initializeCounter(Integer.parseInt(value));
        }
    }

    /**
     * Reconfigures the shared builder with a 0–500 range, cycling, a step of 1, a 100 ms repeat
     * delay and this fragment as listener, then builds it starting at value.
     */
    private void initializeCounter(int value) {
        counterHandler.incrementalView(mCounterUpBTN)
                .decrementalView(mCounterDownBTN)
                .minRange(0).maxRange(500)
                .isCycle(true).counterDelay(100)
                .counterStep(1).listener(this)
                .startNumber(value).build();
    }


    /**
     * Echoes the first recognised phrase so the user can see what was heard.
     */
    public void toastForVoiceFailure() {
        Utility.showToast("Please correct the statement. You Said " +
                resultVoiceData.get(0));
    }

    /**
     * exitScreen is true for a normal click, which leaves the screen after a successful save. A
     * long click passes false and stays so more readings can be entered.
     */
    private void glucoseService(final boolean exitScreen) {
        // Shown before the call is queued; every response branch and onFailure close it.
        final ProgressDialog progressDialog = showProgressDialog(
                "Saving Data..");
        // The request object is turned into a JSON body by Utility.getJsonObject and posted
        // asynchronously with the stored token as Authorization.
        ServiceGenerator.createService(GlucoseAPI.class).setGlucoseLevel("application/json",
                UserAndPatientUtility.getToken(),
                Utility.getJsonObject(getGlucoseRequest())).enqueue(new Callback<GlucoseResponse>() {
            @Override
            public void onResponse(Call<GlucoseResponse> call, Response<GlucoseResponse> response) {
                if (response.isSuccessful()) {
                    onSuccess(exitScreen);
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                        || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.",
                            "SINGLE", 0);
                } else {
                    // Stays null if the body cannot be read or parsed, and the dialog then
                    // shows a general message.
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jObjError);
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<GlucoseResponse> call, Throwable t) {
                closeProgressDialog(progressDialog);
                // Transport failures, where no HTTP response exists, are handed to
                // ServerErrorHandling.
                ServerErrorHandling.getAndSetError(t);
            }

        });
    }

    /**
     * After a save, the save button is greyed and disabled so the same reading is not posted
     * twice. Only picking a new date or time enables it again.
     */
    private void onSuccess(boolean exitScreen) {
        showToast("Glucose reading is updated. You can continue to save more readings or use back button to go back.");
        // enableSaving needs a context for ContextCompat.getColor, so this is skipped once the
        // fragment has none.
        if (getContext() != null)
            enableSaving(R.color.colorGreyDark, false);
        if (exitScreen) {
            onBackButtonPressed();
        }
    }

    /**
     * The glucose text is parsed without a check here, because both save paths reject an empty or
     * zero field first. The create time is now, while the activity time comes from the date and
     * time labels.
     */
    private GlucoseRequest getGlucoseRequest() {
        GlucoseRequest setGlucoseLevel = new GlucoseRequest();
        setGlucoseLevel.setGlucose(Integer.parseInt(mGlucoseET.getText().toString()));
        setGlucoseLevel.setPatientId(UserAndPatientUtility.getPatientId());
        setGlucoseLevel.setCreateTime(DateUtility.currentDateAndTimeInString());
        setGlucoseLevel.setActivityTime(getDateAndTime());
        setGlucoseLevel.setNotes(getNotes());
        setGlucoseLevel.setReadingType(mReadingType);
        if (mReadingId != null) {
            setGlucoseLevel.setReadingId(mReadingId);
        }
        return setGlucoseLevel;
    }

    private String getNotes() {
        // An empty comment is sent as null.
        return (mCommentsET.getText().toString().isEmpty()) ? null : mCommentsET.getText().toString();
    }

    /**
     * Uses the "message" key of the error body when present, otherwise STRING_ERROR_FROM_CODE.
     */
    private void convertingJsonObjectToString(JSONObject jObjError) {
        String message = STRING_ERROR_FROM_CODE;
        if (jObjError != null) {
            try {
                message = jObjError.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(message, "SINGLE", 0);
    }

    /**
     * The date label and time label joined by a space match this pattern exactly, so changing
     * either label format requires changing this pattern too.
     */
    private String getDateAndTime() {
        return DateUtility.getSaveDateAndTime(mDateBtn.getText() + " " + mTimeBtn.getText(),
                "EEE, MMM dd, yyyy hh:mm a");
    }

    /**
     * The bundle keys and the "SINGLE" type are read by the dialog that Utility.showDialogue
     * opens.
     */
    private void openingDialogueFragment(String message, String typeOfAlert, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier = identifier;
    }

    @Override
    public void onOkayClicked() {
        int id = mAlertIdentifier;
    }

    @Override
    public void onCanceledClicked() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gi_date_btn:
                // When editing, the picker opens at the stored activity time; otherwise it opens
                // at now.
                if (mActivityTime == null)
                    showDatePickerDialogue(null);
                else {
                    String[] date = DateUtility.getDateForDatePicker(mActivityTime);
                    showDatePickerDialogue(date);
                }
                break;
            case R.id.gi_time_btn:
                if (mActivityTime == null)
                    showTimePickerDialog(null);
                else {
                    String[] time = DateUtility.getTimeForTimePicker(mActivityTime);
                    showTimePickerDialog(time);
                }
                break;
            case R.id.gi_fasting_btn:
                setBtnType(true);
                mReadingType = "F";
                glucoseColorValidation(null);
                break;
            case R.id.gi_meal_btn:
                setBtnType(false);
                mReadingType = "AM";
                // Switching type re-runs colour validation so the tint reflects the other
                // threshold table.
                glucoseColorValidation(null);
                break;
            case R.id.gi_mic_fab:
                promptSpeechInput();
                break;
            case R.id.gi_save_btn:
                // Moving focus to the root takes it off the glucose field, so onFocusChange
                // reseeds the counter from the typed text before validation.
                rootView.requestFocus();
                // an empty field is treated like a zero reading
                if (mGlucoseET.getText().toString().isEmpty()
                        || Integer.parseInt(mGlucoseET.getText().toString()) == 0) {
                    openingDialogueFragment("Glucose level cannot be zero. Please update the correct level.",
                            "SINGLE", 0);
                } else {
                    // true means the screen is left after a successful save.
                    glucoseService(true);
                }
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    /**
     * Returning true consumes the long press so onClick does not also fire; false is passed so the
     * screen stays after saving.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.gi_save_btn:
                rootView.requestFocus();
                // an empty field is treated like a zero reading
                if (mGlucoseET.getText().toString().isEmpty()
                        || Integer.parseInt(mGlucoseET.getText().toString()) == 0) {
                    openingDialogueFragment("Glucose level cannot be zero. Please update the correct level.",
                            "SINGLE", 0);
                } else {
                    glucoseService(false);
                }
                return true;
            default:
                return false;
        }

    }

    private void showTimePickerDialog(String[] time) {
        int hour, min;
        if (time == null) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        } else {
            // The array holds hour then minute as strings.
            hour = Integer.parseInt(time[0]);
            min = Integer.parseInt(time[1]);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), R.style.DialogTheme,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minOfDay) {
                        // Zero-pads both parts; for example, 9 and 5 become "09:05" before
                        // conversion to the "hh:mm a" label.
                        String hour = "";
                        if (hourOfDay < 10)
                            hour = "0";
                        hour += hourOfDay;
                        String min = "";
                        if (minOfDay < 10)
                            min = "0";
                        min += minOfDay;
                        String timeInString = hour + ":" + min;
                        mTimeBtn.setText(DateUtility.getCurrentTime(timeInString,
                                "hh:mm a"));
                        // A changed time enables saving again after a previous save disabled it.
                        enableSaving(R.color.colorGreenApp, true);
                    }
                }, hour, min, false);
        timePickerDialog.show();
    }

    private void showDatePickerDialogue(String[] date) {
        int day, month, year;
        if (date == null) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(date[2]);
            // DatePicker months run from 0 to 11, so the stored month is reduced by 1 here and
            // onDateSet adds 1 back.
            month = Integer.parseInt(date[1]) - 1;
            day = Integer.parseInt(date[0]);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker,
                                          int year, int month, int day) {
                        String dateMonthYear = year + "-" +
                                (month + 1) + "-" + day;
                        mDateBtn.setText(DateUtility.getCurrentDate(dateMonthYear,
                                "EEE, MMM dd, yyyy"));
                        enableSaving(R.color.colorGreenApp, true);
                    }
                }, year, month, day);
        dialog.show();
    }

    /**
     * The first parameter is any colour resource. Both clickable and enabled are set, so neither
     * click nor long click fires while saving is disabled.
     */
    private void enableSaving(int colorGreyDark, boolean enabled) {
        mGlucoseSaveBTN.setBackgroundColor(ContextCompat.getColor(getContext(),
                colorGreyDark));
        mGlucoseSaveBTN.setClickable(enabled);
        mGlucoseSaveBTN.setEnabled(enabled);
    }

    private void showToast(String message) {
        Utility.showToast(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key in a text field only drops focus to the root; returning false lets the
        // system still handle the key.
        mGlucoseET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mGlucoseET.clearFocus();
                    rootView.requestFocus();
                }
                return false;
            }
        });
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
        // The root must be focusable in touch mode and hold focus to receive the back key through
        // its own listener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each press once rather than on both key down
                // and key up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Utility.showToast("Back press");
                    onBackButtonPressed();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void onBackButtonPressed() {
        if (getActivity() != null) {
            MyLog.e("back pressed", "5");
            MyLog.d("count", "" + getFragmentManager().
                    getBackStackEntryCount());
            // Pops the back stack if it has entries. Otherwise it loads the fragment
            // Utility.getBackFragment chooses for the source screen name into the taskboard
            // container.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                initializingFragment(Utility.getBackFragment(mFragmentName),
                        R.id.taskboard_frame_container,
                        null);
            }
        } else {
            MyLog.e("back pressed", "6");
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    private void initializingFragment(Fragment newInstance, int container, Bundle bundle) {
        Utility.inflateFragment(newInstance, (getActivity()).getSupportFragmentManager(),
                container, bundle);
    }

    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MyLog.d("Got Focus", "true");
        } else {
            MyLog.d("Got Focus", "false");
            String strValue = mGlucoseET.getText().toString();
            if (!strValue.isEmpty())
                initializeCounter(Integer.parseInt(strValue));
        }
    }
}
