/*
 * Collects a feedback type from a spinner and a comment, either typed or dictated through the
 * system speech recognizer, and posts them to the server as JSON. onCreateView hides the host
 * activity's footer and wires the toolbar, the "FRAGMENT" argument, the views and the back key.
 * Save checks that the comment is not empty, builds a FeedbackRequest from the stored fields and
 * enqueues a Retrofit call. On success it navigates back, and on failure it shows an alert dialog.
 * Toolbar back, cancel and the hardware back key all lead to onBackButtonPressed, which restores
 * the footer and shows the fragment chosen from the stored name.
 */
package com.dorreRo.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.feedback.FeedbackResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single object acts as the click, key, spinner-selection and alert listener, so each callback
 * below switches on the view or request it receives.
 */
public class Feedback extends Fragment implements View.OnKeyListener ,View.OnClickListener, StringConstant , AdapterView.OnItemSelectedListener , BundleConstant , NetConstants , AlertDFragment.AlertListener{

    //Views
    private EditText mCommentsET;

    //Fragment
    private String mFragmentName;

    //Variables
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Holds a snapshot of the text taken by validate at save time, and getFeedback reads it.
     */
    private String mComments;
    /**
     * Set only in onItemSelected and sent as the feedback type; it stays null until a selection
     * callback runs.
     */
    private String mFeedbackTitle;
    /**
     * Written only by openingDialogueFragment, and every call in this class passes 0.
     */
    private int mAlertIdentifier;
    public Feedback() {
        // Required empty public constructor
    }

    /**
     * Replaced by the recognizer's result list, whose first entry is treated as the best match.
     */
    ArrayList<String> resultVoiceData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback, container, false);
        // The footer is hidden because this screen has its own cancel and save buttons, and
        // onBackButtonPressed shows it again. The cast assumes the host is a TaskboardActivity.
        if (null != getActivity()){
            ((TaskboardActivity)getActivity()).showFooter(false);
        }
        init(view);
        return view;

    }


    private void init(View view) {
        setUpToolbar();
        getBundleData();
        initViews(view);
        setBackButtonFlow(view);
    }


    /**
     * With no arguments, mFragmentName stays null and is still passed to Utility.getBackFragment
     * on navigation.
     */
    private void getBundleData() {
        Bundle mExtraData = getArguments();
        if (null != mExtraData){
            mFragmentName = mExtraData.getString("FRAGMENT");
        }
    }

    /**
     * The root view must be focusable and hold focus, or key events never reach onKey and the
     * hardware back key is not intercepted.
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }


    /**
     * The toolbar belongs to the activity, not to this layout, so it is looked up through
     * getActivity and its back button is pointed at this fragment.
     */
    private void setUpToolbar() {
        View ibBack = this.getActivity().findViewById(R.id.toolbar_back_ibtn);
        ibBack.setOnClickListener(this);
        TextView toolbarText = this.getActivity().findViewById(R.id.toolbar_title);
        toolbarText.setText("Feedback");
    }

    public void initViews(View view){
        mCommentsET = view.findViewById(R.id.feedback_et);
        View cancel = view.findViewById(R.id.footer_cancel_bt);
        cancel.setOnClickListener(this);
        View save = view.findViewById(R.id.footer_save_bt);
        save.setOnClickListener(this);
        View micFab = view.findViewById(R.id.feedback_mic_fab);
        micFab.setOnClickListener(this);
        initFeedbackSpinner(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.footer_cancel_bt:
                onBackButtonPressed();
                break;
            case R.id.footer_save_bt:
                validate();
                break;
            case R.id.feedback_mic_fab:
                promptSpeechInput();
                break;
            default:
                break;
        }
    }

    private void initFeedbackSpinner(View view) {
        Spinner feedbackSP= view.findViewById(R.id.feedback_sp);
        // Spinner entries come from the feedback_array resource, and the selected item's displayed
        // text becomes the type.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource (getContext(), R.array.feedback_array, android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        feedbackSP.setAdapter (arrayAdapter);
        feedbackSP.setOnItemSelectedListener (this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.feedback_sp:
                mFeedbackTitle = parent.getItemAtPosition(position).toString();
                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {
        // Asks for free-form English dictation with a prompt, and the result returns through
        // onActivityResult under REQ_CODE_SPEECH_INPUT (100).
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());

        // Sets a minimum input length of 50000 ms, that is 50 seconds.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000l);

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak your comments.");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            // Thrown when no installed activity can handle the recognition intent, so a toast is
            // shown instead of crashing.
            Utility.showToast("Sorry! Your device doesn't support voice input");
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT:
                // A cancelled or empty result is ignored and the comment text is left unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    resultVoiceData = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    voiceValidation();
                }
                break;
        }
    }

    private void voiceValidation(){
        // Results of one word are rejected: "hello" splits to length 1 and shows the toast. "good
        // app" gives length 2 and replaces any typed text in the field.
        if (resultVoiceData.get(0).split(" ").length > 1){
            // On a successful data acquisition
            if (resultVoiceData.get(0) != null) { // Checking if App has successfully received data from Voice Recognizer
                mCommentsET.setText(resultVoiceData.get(0));
            }
        }else{
            Utility.showToast("Unable to catch comments!");
        }
    }

    private void validate() {
        // TextUtils.isEmpty only catches the empty string, so text of spaces such as "  " passes
        // and is posted.
        mComments = mCommentsET.getText().toString();
        if (TextUtils.isEmpty(mComments)) {
            mCommentsET.setError("Cannot be empty");
        } else {
            postingFeedback();

        }

    }

    private void postingFeedback() {
        // The dialog is closed in both onResponse and onFailure, so it is dismissed whether the
        // call succeeds or fails.
        final ProgressDialog pd = showProgressDialog("Saving Data..");
        APIList apiList = ServiceGenerator.createService(APIList.class);
        // The request body is the JSON form of getFeedback, sent with the user token from
        // UserAndPatientUtility.
        Call<FeedbackResponse> customGetRequest = apiList.postFeedback("application/json", UserAndPatientUtility.getToken(),true, Utility.getJsonObject(getFeedback()));
        customGetRequest.enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                if (response.isSuccessful()) {
                    // A successful save leaves the screen the same way as cancel.
                    onBackButtonPressed();
                } else {
                    JSONObject jObjError = null;
                    // For 403, 404 and 500 the error body is not read, and a fixed message is
                    // shown instead.
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                            || response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.","SINGLE", 0);
                    } else {
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // jObjError stays null if the body is not valid JSON or cannot be read,
                        // and the dialog is then opened with a general message.
                        convertingJsonObjectToString(jObjError);
                    }
                }
                closeProgressDialog(pd);
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                closeProgressDialog(pd);
                // Reached on transport failures such as no connection, where no HTTP response
                // exists.
                ServerErrorHandling.getAndSetError(t);
            }
        });

    }

    /**
     * Reads mComments and mFeedbackTitle, so it is only meaningful after validate has stored the
     * comment.
     */
    private FeedbackRequest getFeedback() {
        FeedbackRequest mFeedback = new FeedbackRequest();
        mFeedback.setDescription(mComments);
        mFeedback.setType(mFeedbackTitle);
        mFeedback.setUserId(UserAndPatientUtility.getUserId());
        return mFeedback;
    }

    /**
     * Hands the target fragment, container id and bundle to Utility.inflateFragment using the
     * activity's support fragment manager.
     */
    private void initializingFragment(Fragment fragment, int frameID,Bundle bundle) {
        Utility.inflateFragment(fragment,getActivity().getSupportFragmentManager(),frameID,bundle);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every BACK event reaching this view is marked handled, other keys are not, and only the
        // DOWN event of BACK navigates, so a single back press moves back exactly once.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        onBackButtonPressed();
        return true;
    }

    /**
     * Without an activity nothing is shown and only a log line is written. Otherwise the footer
     * comes back before the previous fragment is shown in taskboard_frame_container.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null){
            if (getActivity() != null){
                ((TaskboardActivity)getActivity()).showFooter(true);
                initializingFragment(Utility.getBackFragment(mFragmentName),R.id.taskboard_frame_container,null);
            }
        }else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    private ProgressDialog showProgressDialog(String loadingMessage) {
        return ProgressBarUtility.progressBarShow(getActivity(), loadingMessage);
    }

    private void closeProgressDialog(ProgressDialog pDialog) {
        ProgressBarUtility.progressBarStop(pDialog);
    }

    /**
     * The dialog reads its text and style from the bundle keys "AlertMessageKey" and
     * "typeOfAlertKey"; "SINGLE" is the only type used here.
     */
    private void openingDialogueFragment(String message, String type, int identifier){
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", type);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int identifier){
        mAlertIdentifier = identifier;
    }

    private void convertingJsonObjectToString(JSONObject jsonObject) {
        // Starts from STRING_ERROR_FROM_CODE and is replaced only when the server JSON holds a
        // readable "message" string.
        String message = STRING_ERROR_FROM_CODE;

        if (jsonObject != null) {
            try {
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The general message is also shown when the JSON has no "message" key.
        openingDialogueFragment(message, "SINGLE", 0);
    }


    @Override
    public void onOkayClicked() {

    }

    @Override
    public void onCanceledClicked() {

    }
}
