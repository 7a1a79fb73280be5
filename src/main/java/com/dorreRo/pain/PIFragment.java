/*
 * Records a pain level from 0 to 10 and posts it as a PainRequest through PainAPI. The level comes
 * from the seek bar or from speech, and the reading also carries an optional comment and a chosen
 * date and time. onCreateView runs init, which wires the toolbar and views and then reads the
 * arguments. When the FRAGMENT argument is "Pain Log", the screen is prefilled from an existing
 * reading and that reading's id is sent back with the save. A tap on save posts and then navigates
 * back, while a long press posts and stays. After a successful save the button stays disabled
 * until a new date or time is picked.
 */
package com.dorreRo.pain;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorreRo.R;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;
import com.dorreRo.utils.ValidatorUtility;
import com.xw.repo.BubbleSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing the constant interfaces lets the class use their constants, such as NET_ERROR_403
 * and STRING_ERROR_FROM_CODE, without qualification; AlertListener receives the alert dialog's
 * button callbacks.
 */
public class PIFragment extends Fragment implements View.OnKeyListener, View.OnClickListener, StringConstant, SPConstant, NetConstants, IntegerConstants, BundleConstant, AlertDFragment.AlertListener, View.OnLongClickListener {

    private Button mDateBtn;
    private Button mTimeBtn;
    private BubbleSeekBar bubbleSeekBar;
    private Button mPainSaveBTN;
    /**
     * Must match the case checked in onActivityResult, or speech results are ignored.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Holds the recognizer's candidate phrases; voiceValidation and toastForVoiceFailure read only
     * element 0.
     */
    ArrayList<String> resultVoiceData = new ArrayList<>();
    /**
     * Kept so that onClick, onLongClick and onResume can move focus back to the root view.
     */
    private View rootView;
    private EditText mCommentsET;
    /**
     * Caller name from the arguments; it decides whether the screen is prefilled and which
     * fragment onBackButtonPressed opens when the back stack is empty.
     */
    private String mFragmentName;
    private String mNotes;
    /**
     * Set only in "Pain Log" mode; getPainRequest adds it to the request only when it is non-null.
     */
    private String mReadingId;
    /**
     * Stored time of the reading being edited, or null otherwise; when it is null both pickers
     * start from the current time.
     */
    private String mActivityTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.input_pain, container, false);
        // Pans the window instead of resizing it, so the comment field stays in view while the
        // keyboard is open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        setUpToolbar();
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(false);
        // initViews must run before getBundleData, because painRangeValidation and
        // setAdditionalData write into the views it looks up.
        initViews(view);
        getBundleData();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a caller without PAIN_VALUE
            // starts the seek bar at 0.
            int mPainValue = bundle.getInt("PAIN_VALUE");
            mFragmentName = bundle.getString("FRAGMENT");
            painRangeValidation(mPainValue);
            // Calling equals on the literal also handles a null FRAGMENT argument, which simply
            // skips the prefill.
            if ("Pain Log".equals(mFragmentName)) {
                mReadingId = bundle.getString("READING_ID");
                mNotes = bundle.getString("COMMENTS");
                mActivityTime = bundle.getString("ActivityTime");
                setAdditionalData();
            }
        }
    }

    /**
     * Prefills the comment and rewrites both buttons from mActivityTime. The time array is read as
     * [hour, minute], and the date array as [day, month, year], the same order
     * showDatePickerDialogue uses.
     */
    private void setAdditionalData() {
        mCommentsET.setText(mNotes);
        String[] mSettingTime = DateUtility.getTimeForTimePicker(mActivityTime);
        // Parsing before padding normalises both "7" and "07" to "07", so hour 7 and minute 5
        // become "07:05" before formatting.
        String mHour = (Integer.parseInt(mSettingTime[0]) < 10) ? ("0" + Integer.parseInt(mSettingTime[0])) : ("" + Integer.parseInt(mSettingTime[0]));
        String mMinute = (Integer.parseInt(mSettingTime[1]) < 10) ? ("0" + Integer.parseInt(mSettingTime[1])) : ("" + Integer.parseInt(mSettingTime[1]));
        String mTime = mHour + ":" + mMinute;
        mTimeBtn.setText(DateUtility.getCurrentTime(mTime, "hh:mm a"));
        String[] mSettingDate = DateUtility.getDateForDatePicker(mActivityTime);
        // Reassembles the date as year-month-day from the [day, month, year] array before it is
        // formatted for display.
        String mDate = mSettingDate[2] + "-" + mSettingDate[1] + "-" + mSettingDate[0];
        mDateBtn.setText(DateUtility.getCurrentDate(mDate, "EEE, MMM dd, yyyy"));
    }

    private void setUpToolbar() {
        // Routes the activity's toolbar back button through this fragment's onClick.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Pain");
    }

    public void initViews(final View iView) {
        mDateBtn = iView.findViewById(R.id.pi_date_btn);
        // The display pattern here must stay the same as the one getDateAndTime parses, because
        // the saved activity time is read back from this button text.
        mDateBtn.setText(DateUtility.getCurrentDate(null, "EEE, MMM dd, yyyy"));
        mDateBtn.setOnClickListener(this);
        mTimeBtn = iView.findViewById(R.id.pi_time_btn);
        mTimeBtn.setText(DateUtility.getCurrentTime(null, "hh:mm a"));
        mTimeBtn.setOnClickListener(this);
        mPainSaveBTN = iView.findViewById(R.id.pi_save_btn);
        mPainSaveBTN.setOnClickListener(this);
        // A long press saves without leaving the screen (see onLongClick).
        mPainSaveBTN.setOnLongClickListener(this);
        iView.findViewById(R.id.pi_mic_fab).setOnClickListener(this);
        ((TextView) iView.findViewById(R.id.pi_patient_name_tv)).setText(UserAndPatientUtility.getPatientFullName());
        mCommentsET = iView.findViewById(R.id.pi_comments_et);
        bubbleSeekBar = iView.findViewById(R.id.bubbleSeekBar);
        // Mirrors each progress change into pi_pain_tv; the other two callbacks are left empty.
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                ((TextView) iView.findViewById(R.id.pi_pain_tv)).setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat){
            }
        });
        setBackButtonFlow(iView);
    }

    /**
     * Makes the root view focusable so it receives key events in onKey. onResume later replaces
     * this listener on the same view, because iView is rootView.
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
        // Asks the recognizer to listen for at least 50000 ms, the unit this extra takes.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000L);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "e.g., Say any number from 0 - 10 or say \"COMMENT\" followed by your comments");
        try {
            // Throws ActivityNotFoundException when no app handles the speech intent, which is
            // reported with a toast.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            showToast("Sorry! Your device doesn't support voice input");
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or a missing result intent leaves the screen unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    resultVoiceData = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    voiceValidation();
                }
                break;
            }
        }
    }

    /**
     * Splits the first candidate on spaces. If the first word is "comment" or "comments", the rest
     * becomes the comment text; otherwise the first word is treated as a pain level.
     */
    private void voiceValidation() {
        String[] values = resultVoiceData.get(0).split(" ");
        if (!"comment".equals(values[0]) && !"comments".equals(values[0])) {
            updateViewWithVoiceInput(values);
        } else {
            if (values.length > 1) {
                // The limit of 2 keeps the remaining words together, so "comment knee hurts" gives
                // ["comment", "knee hurts"].
                String[] mComments = resultVoiceData.get(0).split(" ", 2);
                if (mComments[1] != null) {
                    mCommentsET.setText(mComments[1]);
                }
            } else {
                Utility.showToast("Unable to catch comments!");
            }
        }
    }

    private void updateViewWithVoiceInput(String[] values) {
        // matches needs the whole word to fit, so "0" to "9" and "10" pass while "11" goes on to
        // the word switch.
        if (values[0].matches("[0-9]|10")) {
            painValidation(values[0]);
        } else {
            // Maps each listed word to a level string; any other word is echoed in a toast and the
            // seek bar is left unchanged.
            switch (values[0].toLowerCase()) {
                case "zelo":
                    painValidation("0");
                    break;
                case "zero":
                    painValidation("0");
                    break;
                case "one":
                    painValidation("1");
                    break;
                case "two":
                    painValidation("2");
                    break;
                case "tu":
                    painValidation("2");
                    break;
                case "to":
                    painValidation("2");
                    break;
                case "do":
                    painValidation("2");
                    break;
                case "too":
                    painValidation("2");
                    break;
                case "three":
                    painValidation("3");
                    break;
                case "free":
                    painValidation("3");
                    break;
                case "four":
                    painValidation("4");
                    break;
                case "for":
                    painValidation("4");
                    break;
                case "poor":
                    painValidation("4");
                    break;
                case "pour":
                    painValidation("4");
                    break;
                case "five":
                    painValidation("5");
                    break;
                case "hi":
                    painValidation("5");
                    break;
                case "hive":
                    painValidation("5");
                    break;
                case "six":
                    painValidation("6");
                    break;
                case "sex":
                    painValidation("6");
                    break;
                case "sick":
                    painValidation("6");
                    break;
                case "stick":
                    painValidation("6");
                    break;
                case "seven":
                    painValidation("7");
                    break;
                case "heaven":
                    painValidation("7");
                    break;
                case "eight":
                    painValidation("8");
                    break;
                case "iit":
                    painValidation("8");
                    break;
                case "hate":
                    painValidation("8");
                    break;
                case "it":
                    painValidation("8");
                    break;
                case "eat":
                    painValidation("8");
                    break;
                case "ate":
                    painValidation("8");
                    break;
                case "at":
                    painValidation("8");
                    break;
                case "nine":
                    painValidation("9");
                    break;
                case "nin":
                    painValidation("9");
                    break;
                case "fine":
                    painValidation("9");
                    break;
                case "ten":
                    painValidation("10");
                    break;
                case "then":
                    painValidation("10");
                    break;
                default:
                    Utility.showToast("you said : " + values[0]);
                    break;
            }
        }
    }

    // Validating Pain
    private void painValidation(String painData) {
        // Every caller in this class passes a non-empty digit string, so parseInt gets only values
        // from 0 to 10 here.
        if (painData != null && !painData.isEmpty()) {
            painRangeValidation(Integer.parseInt(painData));
        } else {
            toastForVoiceFailure();
        }
    }

    // Checking Pain Range
    private void painRangeValidation(int painLevel) {
        // An out-of-range value shows a toast and leaves the seek bar where it was; the bounds are
        // decided by ValidatorUtility.
        if (ValidatorUtility.isPainInRange(painLevel)) {
            bubbleSeekBar.setProgress(painLevel);
        } else {
            showToast("The Value must be between 0 to 10");
        }
    }

    /**
     * Toast for Voice failure
     */
    public void toastForVoiceFailure() {
        Utility.showToast("Please correct the statement. You Said " + resultVoiceData.get(0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pi_date_btn:
                // The pickers start from the stored activity time, not from the button text, so
                // reopening a picker after a change starts from the original value again.
                if (mActivityTime == null) {
                    showDatePickerDialogue(null);
                } else {
                    showDatePickerDialogue(DateUtility.getDateForDatePicker(mActivityTime));
                }
                break;
            case R.id.pi_time_btn:
                if (mActivityTime == null) {
                    showTimePickerDialog(null);
                } else {
                    showTimePickerDialog(DateUtility.getTimeForTimePicker(mActivityTime));
                }
                break;
            case R.id.pi_save_btn:
                // Takes focus away from the comment field before the save starts.
                rootView.requestFocus();
                painService(true);
                break;
            case R.id.pi_mic_fab:
                promptSpeechInput();
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.pi_save_btn:
                rootView.requestFocus();
                painService(false);
                return true;
            default:
                return false;
        }
    }

    /*Save Pain Reading*/
    private void painService(final boolean iSwitchScreen) {
        // Shows a progress dialog, builds the request from the current screen state and posts it
        // asynchronously. The dialog is closed on both the response path and the failure path.
        final ProgressDialog mPainDialog = showProgressDialog("Saving Data..");
        PainAPI mPainAPI = ServiceGenerator.createService(PainAPI.class);
        Call<PainResponse> painResponseCall = mPainAPI.setPainLevel("application/json", UserAndPatientUtility.getToken(), Utility.getJsonObject(getPainRequest()));
        painResponseCall.enqueue(new Callback<PainResponse>() {
            @Override
            public void onResponse(Call<PainResponse> call, Response<PainResponse> response) {
                if (response.isSuccessful()) {
                    onSuccess(iSwitchScreen);
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                } else {
                    JSONObject jsonObj = null;
                    try {
                        // If the body is not JSON, jsonObj stays null and the dialog is opened
                        // with a general message.
                        jsonObj = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jsonObj);
                }
                closeProgressDialog(mPainDialog);
            }

            @Override
            public void onFailure(Call<PainResponse> call, Throwable t) {
                closeProgressDialog(mPainDialog);
                // A transport failure, such as no network, is handed to ServerErrorHandling
                // instead of a dialog.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Greys out and disables the save button so the same reading is not posted twice; picking a
     * date or time turns it green and enables it again. The getContext check covers a response
     * that arrives after the fragment has detached.
     */
    private void onSuccess(boolean iSwitchScreen) {
        showToast("Pain reading is updated. You can continue to save more readings or use back button to go back.");
        if (getContext() != null)
            enableSaving(R.color.colorGreyDark, false);
        if (iSwitchScreen)
            onBackButtonPressed();
    }

    /**
     * Sets clickable and enabled together, so a long press is also blocked while saving is
     * disabled.
     */
    private void enableSaving(int iColorId, boolean iTarget) {
        mPainSaveBTN.setBackgroundColor(ContextCompat.getColor(getContext(), iColorId));
        mPainSaveBTN.setClickable(iTarget);
        mPainSaveBTN.setEnabled(iTarget);
    }

    private PainRequest getPainRequest() {
        PainRequest painData = new PainRequest();
        // The level is the seek bar's integer progress sent as a string; the patient id comes from
        // the "patient_id" preference.
        painData.setPainLevel(String.valueOf(bubbleSeekBar.getProgress()));
        painData.setPatientId(SharedPreferenceUtility.getStringFromPreferences("patient_id"));
        painData.setNotification(false);
        painData.setCreateTime(DateUtility.currentDateAndTimeInString());
        // The activity time is parsed from the button texts, while createTime is the moment of
        // saving.
        painData.setActivityTime(getDateAndTime());
        painData.setNotes(getNotes());
        // Only a reading opened from "Pain Log" carries an id, so a new reading is sent without
        // one.
        if (mReadingId != null) {
            painData.setReadingId(mReadingId);
        }
        return painData;
    }

    /**
     * Turns an empty comment into null, so a blank field is sent as no notes instead of an empty
     * string.
     */
    private String getNotes() {
        String mNotes;
        if (mCommentsET.getText().toString().isEmpty()) {
            mNotes = null;
        } else {
            mNotes = mCommentsET.getText().toString();
        }
        return mNotes;
    }

    private void showTimePickerDialog(String[] time) {
        int mHour, mMinute;
        // Passed as is24HourView, so false makes the picker show a 12-hour clock with AM/PM.
        boolean mSetAMorPM = false;
        if (time == null) {
            Calendar mCurrentTime = Calendar.getInstance();
            mHour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
            mMinute = mCurrentTime.get(Calendar.MINUTE);
        } else {
            mHour = Integer.parseInt(time[0]);
            mMinute = Integer.parseInt(time[1]);
        }
        new TimePickerDialog(getContext(), R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads the picked values into "HH:mm", so hour 9 and minute 5 become "09:05"
                // before they are formatted as "hh:mm a".
                String mHour = (hourOfDay < 10) ? ("0" + hourOfDay) : ("" + hourOfDay);
                String mMinute = (minute < 10) ? ("0" + minute) : ("" + minute);
                String mTime = mHour + ":" + mMinute;
                mTimeBtn.setText(DateUtility.getCurrentTime(mTime, "hh:mm a"));
                enableSaving(R.color.colorGreenApp, true);
            }
        }, mHour, mMinute, mSetAMorPM).show();
    }

    private void showDatePickerDialogue(String[] date) {
        int mYear, mMonth, mDay;
        if (date == null) {
            Calendar mCurrentDate = Calendar.getInstance();
            mYear = mCurrentDate.get(Calendar.YEAR);
            mMonth = mCurrentDate.get(Calendar.MONTH);
            mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
        } else {
            mYear = Integer.parseInt(date[2]);
            // Calendar months count from 0 while the stored array counts from 1, hence the minus
            // one here and the plus one in onDateSet.
            mMonth = Integer.parseInt(date[1]) - 1;
            mDay = Integer.parseInt(date[0]);
        }
        new DatePickerDialog(getContext(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month is shifted back to 1-based and left unpadded, so monthOfYear 2 and day
                // 3 give month "3" and day "3".
                String mDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                mDateBtn.setText(DateUtility.getCurrentDate(mDate, "EEE, MMM dd, yyyy"));
                enableSaving(R.color.colorGreenApp, true);
            }
        }, mYear, mMonth, mDay).show();
    }

    /**
     * Falls back to STRING_ERROR_FROM_CODE when the body was not JSON or has no "message" field.
     */
    private void convertingJsonObjectToString(JSONObject error) {
        String errorMessage = STRING_ERROR_FROM_CODE;
        if (error != null) {
            try {
                errorMessage = error.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(errorMessage, "SINGLE", 0);
    }

    private String getDateAndTime() {
        // Joins the two button texts with a space and parses them with the combined pattern, so
        // both display patterns must match its two halves.
        return DateUtility.getSaveDateAndTime(mDateBtn.getText() + " " + mTimeBtn.getText(), "EEE, MMM dd, yyyy hh:mm a");
    }

    /**
     * Records which alert is open; both calls in this class pass 0.
     */
    private int mAlertIdentifier;

    /*Opening AlertDialogue Switching from one alert to another*/
    private void openingDialogueFragment(String iMessage, String iTypeOfAlert, int iAlertIdentifier) {
        setmAlertIdentifier(iAlertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", iMessage);
        bundle.putString("typeOfAlertKey", iTypeOfAlert);
        // This fragment is passed as the alert listener, and its onOkayClicked and
        // onCanceledClicked are empty, so closing the dialog does nothing more.
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier = identifier;
    }

    private void showToast(String iMessage) {
        Utility.showToast(iMessage);
    }

    @Override
    public void onOkayClicked() {

    }

    @Override
    public void onCanceledClicked() {
    }

    /*Converting one Fragment to another*/
    private void initializingFragment(Fragment iFragment, int iFrameContainer, Bundle bundle) {
        // Hands the fragment to Utility.inflateFragment with the activity's own fragment manager,
        // not this fragment's.
        Utility.inflateFragment(iFragment, getActivity().getSupportFragmentManager(), iFrameContainer, bundle);
    }

    private ProgressDialog showProgressDialog(String iMessage) {
        return ProgressBarUtility.progressBarShow(getContext(), iMessage);
    }

    private void closeProgressDialog(ProgressDialog iProgressDialog) {
        ProgressBarUtility.progressBarStop(iProgressDialog);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    onBackButtonPressed();
                    return true;
                default:
                    return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Pops the back stack when it has entries. Otherwise it opens the fragment that
     * Utility.getBackFragment picks for mFragmentName in the taskboard container.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            MyLog.d("count", "" + getFragmentManager().getBackStackEntryCount());
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                Fragment mTargetFragment = Utility.getBackFragment(mFragmentName);
                initializingFragment(mTargetFragment, R.id.taskboard_frame_container, null);
            }
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On back, the comment field gives focus to the root view so that view's listener can
        // handle the next back press. It returns false so the key still reaches its default
        // handling, such as closing the keyboard.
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
        // Replaces the listener set in setBackButtonFlow. Only a back key-up now navigates, and
        // other keys are no longer consumed.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Utility.showToast("Back press");
                    onBackButtonPressed();
                    return true;
                }
                return false;
            }
        });
    }
}
