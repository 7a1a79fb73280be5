/*
 * Shows a form for entering or editing one blood pressure reading (systolic, diastolic, pulse,
 * body position, notes, date and time) and posts it to the server through Retrofit. Values come
 * either from typing or from speech recognition, and both paths run the same per-field validators,
 * which tint an icon with the colour AlertValidationUtility picks for the value. When the
 * arguments name "Bp Log", the form is prefilled with an existing reading and its id is sent with
 * the save. Saving reads the fields, requires systolic and diastolic, builds a BPIRequest and
 * enqueues it. A successful save greys out the save button until the date or time is changed, and
 * a tap on save, unlike a long press, also navigates back.
 */
package com.dorreRo.bloodPressure;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorreRo.R;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.common.CommonBaseFragment;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.DateConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.PositionUtility;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;
import com.dorreRo.utils.ValidatorUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click, long-click, key and text-watcher listener, so one onClick and one
 * afterTextChanged serve several views, told apart by view id.
 */
public class BpIFragment extends CommonBaseFragment implements NetConstants, AlertDFragment.AlertListener, DateConstant
        , IntegerConstants, BundleConstant, View.OnClickListener, View.OnKeyListener, StringConstant, SPConstant
        , TextWatcher, View.OnLongClickListener {

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the speech result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Tells onOkayClicked which alert is open. It is set through openingDialogueFragment, and
     * every call in this class passes 0.
     */
    private int mAlertIdentifier;
    private Button mDateBtn, mTimeBtn, mBpBTN;
    private ImageButton mPosIB;
    /**
     * Position shown on the next press of the position button, cycling 1, 2, 3. setPositionSrc
     * advances it after displaying, so it runs one step ahead of mPosTag.
     */
    private int mPos = 1;
    /**
     * mPosTag is the position label sent to the server. mSys, mDia and mPulse first hold the
     * prefilled values and are overwritten with the field text on each save.
     */
    private String mPosTag, mFragmentName, mSys, mDia, mPulse;
    private EditText mSysET, mDiaET, mPulseET, mCommentsET;
    private ImageView mSysIV, mDiaIV, mPulseIV;
    private String mNotes, mReadingId, mActivityTime;
    /**
     * True while a change comes from typing. The validators then only tint the icon instead of
     * writing the value back into the field.
     */
    private boolean mKeyBoardEntry;
    private View rootView;
    /**
     * Recognizer candidates from the last speech result; only the first entry is read.
     */
    ArrayList<String> resultVoiceData = new ArrayList<>();
    private String TAG = BpIFragment.class.getSimpleName();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.input_bp, container, false);
        // With ADJUST_PAN the window pans to keep the focused field visible instead of resizing
        // the layout when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init(rootView);
        return rootView;
    }



    private void init(View view) {

        setUpToolbar();

        if (getActivity() != null) ((TaskboardActivity) getActivity()).showFooter(false);
        // initViews must run before getBundleData and setDataToTextView, because those write into
        // the views it looks up. It fills in today's date, the current time and sitting, which the
        // bundle data overrides when editing.
        initViews(view);
        getBundleData();
        setDataToTextView();
        setBackButtonFlow(view);
    }

    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        // Gives the root view focus so its key listener receives the back key when no field holds
        // focus.
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Only "Bp Log" arguments prefill the form; other arguments leave the new-reading defaults.
     * mFragmentName is still kept for picking the back destination. The position arrives as a tag
     * string and PositionUtility turns it into the number setPositionSrc expects.
     */
    private void getBundleData() {
        Bundle b = getArguments();
        if (b != null) {
            mFragmentName = b.getString("FRAGMENT");
            if ("Bp Log".equals(mFragmentName)) {
                mReadingId = b.getString("READING_ID");
                mSys = b.getString("BPT_SYS");
                mDia = b.getString("BPT_DIA");
                mPulse = b.getString("BPT_PULSE");
                mNotes = b.getString("COMMENTS");
                mActivityTime = b.getString("ActivityTime");
                mPos = PositionUtility.getPosition(b.getString("BP_POSITION"));
                mPosTag = b.getString("BP_POSITION");
            }
        }
    }

    private void setDataToTextView() {
        String[] timeArray;

        if ("Bp Log".equals(mFragmentName)) {
            mSysET.setText(mSys);
            mDiaET.setText(mDia);
            // A stored pulse of "0" is shown as "--", which heartRateValidation and getBPIRequest
            // treat as no pulse.
            String finalPulse = mPulse.equals("0") ? "--" : mPulse;
            mPulseET.setText(finalPulse);
            mCommentsET.setText(mNotes);
            // Displays the loaded position and moves mPos one step ahead, as setPositionSrc always
            // does.
            setPositionSrc(mPos);

            timeArray = DateUtility.getTimeForTimePicker(mActivityTime);
            // Hour and minute are zero-padded to two digits before formatting; for example 9 and 5
            // give "09:05", which DateUtility then renders with the 12-hour pattern of the time
            // button.
            String time = (Integer.parseInt(timeArray[0]) < 10) ? "0" + Integer.parseInt(timeArray[0]) : "" + Integer.parseInt(timeArray[0]);
            time += ":";
            time += (Integer.parseInt(timeArray[1]) < 10) ? "0" + Integer.parseInt(timeArray[1]) : "" + Integer.parseInt(timeArray[1]);
            String currentTime = DateUtility.getCurrentTime(time, "hh:mm a");
            mTimeBtn.setText(currentTime);

            String[] dateArray = DateUtility.getDateForDatePicker(mActivityTime);
            // The date parts come back as day, month, year, the same order showDatePickerDialogue
            // reads. They are reordered to year-month-day before being formatted for the date
            // button.
            String masterDate = dateArray[2] + "-" + dateArray[1] + "-" + dateArray[0];
            String currentDateAndTime = DateUtility.getCurrentDate(masterDate, "EEE, MMM dd, yyyy");
            mDateBtn.setText(currentDateAndTime);
        }
    }

    private void setUpToolbar() {
        // The back arrow belongs to the activity's toolbar, but its clicks are routed to this
        // fragment's onClick.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Blood Pressure");
    }


    public void initViews(View v) {
        mDateBtn = v.findViewById(R.id.bp_input_date_btn);
        // Both buttons start at the current date and time. getDateAndTime later joins and parses
        // their texts, so they must keep these exact patterns.
        String currentDate = DateUtility.getCurrentDate(null, "EEE, MMM dd, yyyy");
        mDateBtn.setText(currentDate);
        mDateBtn.setOnClickListener(this);

        mTimeBtn = v.findViewById(R.id.bp_input_time_btn);
        String currentTime = DateUtility.getCurrentTime(null, "hh:mm a");
        mTimeBtn.setText(currentTime);
        mTimeBtn.setOnClickListener(this);

        mBpBTN = v.findViewById(R.id.bp_input_save_btn);
        mBpBTN.setOnClickListener(this);
        // A tap on save saves and goes back; a long press saves and stays on the form.
        mBpBTN.setOnLongClickListener(this);

        v.findViewById(R.id.bp_input_mic_fab).setOnClickListener(this);

        mPosIB = v.findViewById(R.id.bp_input_position_ibtn);
        mPosIB.setOnClickListener(this);
        // With mPos at 1 this shows sitting and leaves mPos at 2.
        setPositionSrc(mPos);

        ((TextView) v.findViewById(R.id.bp_input_patient_name_tv)).setText(UserAndPatientUtility.getPatientFullName());

        mCommentsET = v.findViewById(R.id.bpi_comments_et);

        mSysIV = v.findViewById(R.id.bpi_sys_iv);
        mDiaIV = v.findViewById(R.id.bpi_dia_iv);
        mPulseIV = v.findViewById(R.id.bpi_pulse_iv);

        mSysET = v.findViewById(R.id.bp_input_sys_et);
        // One watcher serves all three numeric fields, and afterTextChanged revalidates all of
        // them whichever one changed.
        mSysET.addTextChangedListener(this);
        mDiaET = v.findViewById(R.id.bp_input_dia_et);
        mDiaET.addTextChangedListener(this);
        mPulseET = v.findViewById(R.id.bp_input_pulse_et);
        mPulseET.addTextChangedListener(this);

        // Tapping a row focuses its field and opens the keyboard through setImm.
        v.findViewById(R.id.bpi_sys_ll).setOnClickListener(this);
        v.findViewById(R.id.bpi_dia_ll).setOnClickListener(this);
        v.findViewById(R.id.bpi_pulse_ll).setOnClickListener(this);
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
        // The long minimum utterance length lets the user speak a whole reading or comment before
        // the recognizer stops listening.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000L);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "e.g., Say 120 over 80 pulse 72 or say \"COMMENT\" followed by your comments");
        try {
            // If no activity handles speech recognition, startActivityForResult throws
            // ActivityNotFoundException, which is caught to show a toast.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            String text = "Sorry! Your device doesn't support voice input";
            showToast(text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // -1 is Activity.RESULT_OK, so cancelled or data-less results are ignored.
                if (resultCode == -1 && data != null) {
                    resultVoiceData = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    voiceValidation();
                }

                break;
            }
        }
    }

    private void toastForVoiceFailure() {
        String text = "Please correct the statement. You Said " + resultVoiceData.get(0);
        Utility.showToast(text);

    }

    /**
     * Reads the top recognizer result. If its first word is exactly "comment" or "comments" in
     * lower case, everything after that word becomes the notes. Otherwise every word that parses
     * as an integer is collected, and the first three fill systolic, diastolic and pulse in that
     * order. For example, "120 over 80 pulse 72" gives [120, 80, 72], while "120 over 80" fills
     * only the first two fields and leaves the pulse as it was.
     */
    private void voiceValidation() {
        String data = resultVoiceData.get(0);
        String[] arrayString = data.split(" ");
        if ("comment".equals(arrayString[0]) || "comments".equals(arrayString[0])) {
            if (arrayString.length > 1) {
                String spokenText = resultVoiceData.get(0);
                // The limit of 2 keeps the comment's own spaces, so "comment felt dizzy today"
                // yields "felt dizzy today".
                String withoutCommentor[] = spokenText.split(" ", 2);
                if (withoutCommentor[1] != null) mCommentsET.setText(withoutCommentor[1]);
            } else {

                Utility.showToast(STRING_UNABLE_TO_CATCH_COMMENTS);
            }
        } else {
            List<Integer> list = new ArrayList<>();
            for (String s : arrayString) {
                try {
                    int value = Integer.parseInt(s);
                    list.add(value);
                } catch (NumberFormatException nfe) {
                    // Non-numeric words such as "over" and "pulse" land here and are skipped.
                    System.out.println("NumberFormatException : " + s);
                }
            }

            // With no numbers the loop below does nothing, so the toast is the only result.
            if (list.size() == 0) // Failure in voice input
            {
                toastForVoiceFailure();

            }
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    // The flag is reset before each field because writing a value with setText
                    // fires afterTextChanged, which sets mKeyBoardEntry back to true. Without the
                    // reset, the second and third values would only tint their icons and never
                    // reach their fields.
                    mKeyBoardEntry = false;
                    systolicValidation(list.get(0) + "");

                } else if (i == 1) {
                    mKeyBoardEntry = false;
                    diastolicValidation(list.get(1) + "");
                } else if (i == 2) {
                    mKeyBoardEntry = false;
                    heartRateValidation(list.get(2) + "");
                }

            }
        }

    }

    /**
     * Empty input removes the tint. Otherwise the value is parsed as an integer and
     * AlertValidationUtility picks the colour.
     */
    public void systolicValidation(String value) {

        if (value == null || value.isEmpty())
            mSysIV.clearColorFilter();
        else {
            int sys = Integer.parseInt(value);

            setBackgroundColorAndText(mSysIV, AlertValidationUtility.getColorCodeForSys(sys), mSysET, value);

        }
    }

    /**
     * Always tints the icon, but writes the text only for voice input. During typing this runs
     * inside afterTextChanged, where setText would fire the watcher again.
     */
    private void setBackgroundColorAndText(ImageView view, int colorCode, TextView tv, String value) {

        view.setColorFilter(ContextCompat.getColor(getContext(), colorCode));
        if (!mKeyBoardEntry)
            tv.setText(value);
    }

    //DIAS

    public void diastolicValidation(String dia) {
        if (dia == null || dia.isEmpty()) {
            mDiaIV.clearColorFilter();
        } else {
            int di = Integer.parseInt(dia);
            setBackgroundColorAndText(mDiaIV, AlertValidationUtility.getColorCodeForDia(di), mDiaET, dia);
        }
    }

    //PULSE RATE
    public void heartRateValidation(String pulse) {
        // "--" is the placeholder for a zero pulse set in setDataToTextView, so it is treated like
        // an empty field.
        if (pulse == null || pulse.isEmpty() || "--".equals(pulse)) {
            mPulseIV.clearColorFilter();
        } else {
            int pu = Integer.parseInt(pulse);
            setBackgroundColorAndText(mPulseIV, AlertValidationUtility.getColorCodeForPulse(pu), mPulseET, pulse);
        }
    }

    private void showToast(String value) {

        Utility.showToast(value);
    }

    /**
     * Copies the three fields into mSys, mDia and mPulse, which getBPIRequest later parses.
     * Systolic and diastolic are checked in that order, so only the first missing one is reported;
     * pulse and notes are optional. The progress dialog is opened and closed within this same
     * call.
     */
    private void validatingValues(boolean requiredBackScreen) {
        ProgressDialog mProgressBar = showProgressDialog("Validating Data..");
        mSys = mSysET.getText().toString();
        mDia = mDiaET.getText().toString();
        mPulse = mPulseET.getText().toString();
        if (ValidatorUtility.isTextFieldEmpty(mSys)) {
            closeProgressDialog(mProgressBar);
            showToast("Please enter Systolic blood pressure");
        } else if (ValidatorUtility.isTextFieldEmpty(mDia)) {
            closeProgressDialog(mProgressBar);
            showToast("Please enter Diastolic blood pressure");
        } else {
            closeProgressDialog(mProgressBar);
            checkingRange(requiredBackScreen);
        }
    }

    private void checkingRange(boolean requiredBackScreen) {
        sendingValuesToServer(requiredBackScreen);
    }


    private void initializingFragment(Fragment fragment, int transactionID, Bundle bundle) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), transactionID, bundle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bp_input_position_ibtn:
                // Each press shows the position mPos points to and advances it, cycling sitting,
                // standing, laying.
                setPositionSrc(mPos);
                break;
            case R.id.bp_input_save_btn:
                // Takes focus off any field before saving.
                rootView.requestFocus();
                validatingValues(true);
                break;
            case R.id.bpi_sys_ll:
                setImm(mSysET);
                break;
            case R.id.bpi_dia_ll:
                setImm(mDiaET);
                break;
            case R.id.bpi_pulse_ll:
                setImm(mPulseET);
                break;
            case R.id.bp_input_date_btn:
                // Without a loaded reading the pickers open at the current date or time. With one,
                // they open at the reading's stored activity time even if the button text was
                // changed since, because mActivityTime is never updated here.
                if (mActivityTime == null) {
                    showDatePickerDialogue(null);
                } else {
                    String[] myDates = DateUtility.getDateForDatePicker(mActivityTime);
                    showDatePickerDialogue(myDates);
                }
                break;
            case R.id.bp_input_time_btn:
                if (mActivityTime == null) {
                    showTimePickerDialog(null);
                } else {
                    String[] myTimes = DateUtility.getTimeForTimePicker(mActivityTime);
                    showTimePickerDialog(myTimes);
                }
                break;
            case R.id.bp_input_mic_fab:
                promptSpeechInput();
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;


        }
    }


    /**
     * Shows the icon and tag for pos, then sets mPos to the next position, wrapping 3 back to 1.
     * Any other value changes nothing and keeps the previous tag.
     */
    private void setPositionSrc(int pos) {
        switch (pos) {
            case 1:
                mPosTag = "SITTING";
                mPosIB.setImageResource(R.drawable.ic_pos_sitting);
                mPos++;
                break;
            case 2:
                mPosTag = "STANDING";
                mPosIB.setImageResource(R.drawable.ic_pos_standing);
                mPos++;
                break;
            case 3:
                mPosTag = "LAYING";
                mPosIB.setImageResource(R.drawable.ic_pos_recline_new);
                mPos = 1;
                break;
        }
    }

    private void setImm(EditText et) {
        et.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Joins the two button labels, for example date text plus "09:05 PM", and parses them with
     * both display patterns combined, so the button formats must stay in step with this pattern.
     */
    private String getDateAndTime() {
        String date = mDateBtn.getText() + " " + mTimeBtn.getText();
        return DateUtility.getSaveDateAndTime(date, "EEE, MMM dd, yyyy hh:mm a");
    }

    private void sendingValuesToServer(boolean requiredBackScreen) {
        ProgressDialog mProgressDialog = showProgressDialog("Saving Data..");
        // Builds the request, turns it into JSON with Utility.getJsonObject and posts it with the
        // session token. The callback runs later, and the progress dialog opened here is closed in
        // both callback branches.
        BpAPI serviceAPI = ServiceGenerator.createService(BpAPI.class);
        Call<BpResponse> call = serviceAPI.getBloodPressureInputResponse("application/json", UserAndPatientUtility.getToken(),
                Utility.getJsonObject(getBPIRequest()));
        call.enqueue(new Callback<BpResponse>() {
            @Override
            public void onResponse(Call<BpResponse> call, Response<BpResponse> response) {
                // 403, 404 and 500 get a fixed message. Other errors show the "message" field of
                // the JSON error body. If that body cannot be read or parsed, the dialog gets the
                // fixed message.
                if (response.isSuccessful()) {
                    onSuccess(requiredBackScreen);
                } else if(response.code()==NET_ERROR_403||response.code()==NET_ERROR_404
                        ||response.code()==NET_ERROR_500)
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.","SINGLE",0);
                else{
                    JSONObject data=null;
                    try {
                        data = new JSONObject(response.errorBody().string());

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(data);
                }

                // Closed after every response kind, success or error.
                closeProgressDialog(mProgressDialog);
            }

            @Override
            public void onFailure(Call<BpResponse> call, Throwable t) {
                closeProgressDialog(mProgressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * After a success the save button stays disabled until a new date or time is picked, since
     * only the pickers re-enable it.
     */
    private void onSuccess(boolean requiredBackScreen) {
        String text = "Blood Pressure reading is updated. You can continue to save" +
                " more readings or use back button to go back.";
        showToast(text);

        // getContext is null once the fragment is detached, and enableSaving needs a context to
        // resolve the colour.
        if (getContext() != null)
            enableSaving(R.color.colorGreyDark, false);

        // Only the tap path navigates back; the long-press path stays on the form.
        if (requiredBackScreen)
            onBackButtonPressed();
    }

    private void enableSaving(int color, boolean isEnable) {
        mBpBTN.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        mBpBTN.setClickable(isEnable);
        mBpBTN.setEnabled(isEnable);
    }

    private BPIRequest getBPIRequest() {
        BPIRequest request = new BPIRequest();
        request.setPatientId(UserAndPatientUtility.getPatientId());
        // mSys and mDia are parsed directly because validatingValues has already rejected empty
        // values. createTime is the moment of saving, while activityTime is the date and time
        // chosen on the buttons.
        request.setSys(Integer.parseInt(mSys));
        request.setDia(Integer.parseInt(mDia));
        // An empty pulse is sent as 0. A stored 0 is shown as "--" when a reading is loaded for
        // editing, and is sent back as 0.
        request.setBpm(TextUtils.isEmpty(mPulse) || "--".equals(mPulse) ? 0 : Integer.parseInt(mPulse));
        request.setCreateTime(DateUtility.currentDateAndTimeInString());
        request.setPosition(mPosTag);
        request.setNotes(getNotes());
        request.setActivityTime(getDateAndTime());

        // Set only when a Bp Log reading was loaded; new readings leave the id unset.
        if (mReadingId != null) {
            request.setReadingId(mReadingId);
        }
        return request;
    }

    private String getNotes() {
        String notes = mCommentsET.getText().toString();
        // Empty notes are sent as null rather than as an empty string.
        if (notes.isEmpty()) {
            return null;
        } else {
            return mCommentsET.getText().toString();
        }

    }


    private void convertingJsonObjectToString(JSONObject data) {
        String alertMessage = STRING_ERROR_FROM_CODE;
        if (data != null)
            try {
                alertMessage = data.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        openingDialogueFragment(alertMessage,"SINGLE",0);
    }

    private void openingDialogueFragment(String message, String alertType,int identifier) {
        // The identifier is stored before showing so onOkayClicked can tell which alert was
        // confirmed; this fragment is passed in as the dialog's listener.
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertType);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier=identifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier)
        {
            // Identifier 0 needs no action when the alert is confirmed.
            case 0:

                break;
        }
    }

    @Override
    public void onCanceledClicked() {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Set on the root view in setBackButtonFlow. It consumes every key event and navigates
        // back when the back key goes down. onResume later replaces this listener on the root
        // view.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
        }
        return true;
    }

    public void onBackButtonPressed() {

        if (getActivity() != null) {

            MyLog.d("count", "" + getFragmentManager().getBackStackEntryCount());
            // Pops the back stack when it has entries. With an empty stack, it inflates the
            // fragment Utility.getBackFragment picks for mFragmentName into the taskboard
            // container.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                initializingFragment(Utility.getBackFragment(mFragmentName), R.id.taskboard_frame_container, null);
            }
        } else
            MyLog.e(TAG, "Null Activity Ref");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showTimePickerDialog(String[] times) {
        int hour, minute;
        // Without stored values the dialog opens at the current time. The hour is 24-hour, and the
        // false flag below makes the dialog show AM/PM.
        if (times == null) {
            final Calendar calander = Calendar.getInstance();
            hour = calander.get(Calendar.HOUR_OF_DAY);
            minute = calander.get(Calendar.MINUTE);
        } else {
            hour = Integer.parseInt(times[0]);
            minute = Integer.parseInt(times[1]);
        }

        new TimePickerDialog(getContext(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Pads both parts to two digits, as in setDataToTextView, before formatting for
                // the button.
                String time = (hourOfDay < 10) ? "0" + hourOfDay + "" : hourOfDay + "";
                time += ":";
                time += (minuteOfHour < 10) ? "0" + minuteOfHour + "" : minuteOfHour + "";
                String currentTime = DateUtility.getCurrentTime(time, "hh:mm a");
                mTimeBtn.setText(currentTime);
                // A new time re-enables the save button after a successful save.
                enableSaving(R.color.colorGreenApp, true);
            }
        }, hour, minute, false).show();
    }


    private void showDatePickerDialogue(String[] dates) {
        int year, month, day;
        if (dates == null) {
            final Calendar calander = Calendar.getInstance();
            year = calander.get(Calendar.YEAR);
            month = calander.get(Calendar.MONTH);
            day = calander.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(dates[2]);
            // The stored parts are day, month, year with a 1-based month. DatePickerDialog uses a
            // 0-based month, hence the minus one here and the plus one in onDateSet.
            month = Integer.parseInt(dates[1]) - 1;
            day = Integer.parseInt(dates[0]);
        }

        new DatePickerDialog(getContext(), R.style.DialogTheme,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The parts are passed unpadded as year-month-day; for example, the ninth of the
                // third month arrives as month 2 and becomes "year-3-9".
                String currentDate = DateUtility.getCurrentDate(year + "-" + (month + 1) + "-" + day, "EEE, MMM dd, yyyy");
                mDateBtn.setText(currentDate);
                enableSaving(R.color.colorGreenApp, true);
            }
        }, year, month, day).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in the three fields retints all three icons. Setting the flag first keeps the
        // validators from writing text back into the fields.
        mKeyBoardEntry = true;
        systolicValidation(mSysET.getText().toString());
        diastolicValidation(mDiaET.getText().toString());
        heartRateValidation(mPulseET.getText().toString());
    }


    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog mProgressDialog) {
        ProgressBarUtility.progressBarStop(mProgressDialog);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Installed on every resume. Each field's listener moves focus to the root view on the
        // back key and returns false, so the event is not consumed by the field.
        mSysET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mSysET.clearFocus();
                    rootView.requestFocus();
                }
                return false;
            }
        });
        mDiaET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mDiaET.clearFocus();
                    rootView.requestFocus();
                }
                return false;
            }
        });
        mPulseET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPulseET.clearFocus();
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
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Replaces the root listener from setBackButtonFlow. It acts on the back key's up action,
        // shows a toast and navigates back.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode ==  KeyEvent.KEYCODE_BACK) {
                    Utility.showToast("Back press");
                    onBackButtonPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId())

        {
            case R.id.bp_input_save_btn:
                rootView.requestFocus();
                // A long press saves without leaving, so the success toast's suggestion of saving
                // more readings applies to this path.
                validatingValues(false);
                return true;
        }
        return false;
    }
}
