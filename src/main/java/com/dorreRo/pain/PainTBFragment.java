/*
 * Shows the newest pain reading on a taskboard tile and routes taps to the pain screens.
 * onCreateView inflates the tile, binds its views and starts one Retrofit request for the
 * patient's pain records. On success the first record fills the level text, date, emoticons,
 * doctor's last-seen text and tile colour, and a second record, if any, sets an up or down trend
 * arrow. Failed responses open an alert dialog, and the progress dialog opened before the call is
 * closed on every path. Taps on the chart or vitals areas replace the taskboard container with a
 * log/statistics fragment or PIFragment.
 */
package com.dorreRo.pain;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.common.CommonBaseFragment;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.pain.logAndStat.PainLogAndStatFragment;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;
import com.dorreRo.utils.ValidatorUtility;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PainTBFragment extends CommonBaseFragment implements View.OnClickListener, IntegerConstants, BundleConstant, AlertDFragment.AlertListener, StringConstant, SPConstant, NetConstants {
    private LinearLayout mChartBTN;
    private LinearLayout mDocLL;
    private LinearLayout mDaysLL;
    private FrameLayout mVitalsFL;
    /**
     * Log tag used by the MyLog.d calls.
     */
    private String mTag = PainTBFragment.class.getSimpleName();
    private TextView mPainLevelTV;

    /**
     * Written by openingDialogueFragment and read by onOkayClicked to tell which alert the user
     * answered.
     */
    private int mAlertIdentifier;
    /**
     * Assigned in onCreateView before initViews runs. Every findViewById lookup in this class
     * depends on it.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(inflater, container);
        initViews();
        return rootView;
    }

    private View getRootView(LayoutInflater inflater, ViewGroup container) {
        // The role comes from the string stored under "roleKey", but both branches inflate
        // tile_pain, so the role does not change the layout.
        int userRole = ValidatorUtility.getUserRole(SharedPreferenceUtility.getStringFromPreferences("roleKey"));
        if (userRole != INT_USER_ROLE_CARE_GIVER) {
            return inflater.inflate(R.layout.tile_pain, container, false);
        } else {
            return inflater.inflate(R.layout.tile_pain, container, false);
        }
    }

    private void initViews() {
        mPainLevelTV = rootView.findViewById(R.id.pt_pain_tv);

        mChartBTN = rootView.findViewById(R.id.pt_chart_btn);
        mChartBTN.setOnClickListener(this);

        mDocLL = rootView.findViewById(R.id.pt_doc_ll);
        mDocLL.setOnClickListener(this);

        mDaysLL = rootView.findViewById(R.id.pt_days_ll);
        mDaysLL.setOnClickListener(this);

        mVitalsFL = rootView.findViewById(R.id.pt_vitals_fl);
        mVitalsFL.setOnClickListener(this);
        // The fetch starts only after every listener and view field is bound, because the response
        // callbacks write into those views.
        fetchPainLevelService();
    }

    private void fetchPainLevelService() {
        ProgressDialog pd = showProgressDialog(getString(R.string.fetching_data));
        PainAPI service = ServiceGenerator.createService(PainAPI.class);
        // setPainData treats element 0 as the current reading and element 1 as the previous one,
        // which matches the "activityTime", "desc" arguments passed here.
        service.getPainLevelRecord("application/json", UserAndPatientUtility.getToken(), UserAndPatientUtility.getPatientId(), "activityTime", "desc").enqueue(new Callback<List<PainResponse>>() {
            @Override
            public void onResponse(Call<List<PainResponse>> call, Response<List<PainResponse>> response) {
                if (response.isSuccessful()) {
                    // A null or empty list leaves the tile as inflated, and no dialog is shown.
                    if (response.body() != null && !response.body().isEmpty()) {
                        setPainData(response);
                    }
                } else {
                    // 403, 404 and 500 get a fixed message. Any other error shows the body's
                    // "message" field. If the body is not JSON, the dialog gets a fixed message.
                    if (response.code() != NET_ERROR_403 && response.code() != NET_ERROR_404 && response.code() != NET_ERROR_500) {
                        JSONObject jObjError = null;
                        try {
                            // If the error body is not JSON or cannot be read, jObjError stays
                            // null and convertingJsonObjectToString falls back to its default
                            // message.
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jObjError);
                    } else {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    }
                }
                // Runs after any dialog is opened, on every success and error path of onResponse.
                closeProgressDialog(pd);
            }

            @Override
            public void onFailure(Call<List<PainResponse>> call, Throwable t) {
                closeProgressDialog(pd);
                // Network or conversion failures skip the dialog here and are passed to
                // ServerErrorHandling.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    private void setPainData(Response<List<PainResponse>> response) {
        // The second slot is filled only when a previous reading exists. It stays null for a
        // one-record list, which suppresses the arrow.
        String[] painData = {response.body().get(0).getPainLevel(), null};
        try {
            // Index 1 is read directly and IndexOutOfBoundsException is caught, so a single record
            // is handled by the exception path.
            painData[1] = response.body().get(1).getPainLevel();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        String dateAndTime = response.body().get(0).getActivityTime();
        String lastSeenTime = response.body().get(0).getLastSeenTime();
        setPainLevel(painData[0]);
        setDate(dateAndTime);
        setImagePosition(painData[0]);
        setDocLastSeen(lastSeenTime);
        // Requires the current level to be integer text. A null or non-numeric level throws
        // NumberFormatException here, after the text, date and icons have already been set.
        int color = AlertValidationUtility.getColorCodeForPain(Integer.parseInt(painData[0]));
        setBackgroundColor(color, painData[0]);
        if (painData[1] == null) {
            MyLog.d(mTag, "No comparision");
        } else {
            // Both levels are parsed again inside setArrow, so the previous level must also be
            // integer text.
            setArrow(painData[0], painData[1]);
        }
    }

    private void setPainLevel(String painLevel) {
        // A null or empty level displays "NA", which getPain later maps to 0.
        mPainLevelTV.setText(getPainDataStandard(painLevel));
    }

    private void setDate(String dateAndTime) {
        TextView day = rootView.findViewById(R.id.pt_day_tv);
        day.setText(DateUtility.getDayFromDate(dateAndTime));
        TextView month = rootView.findViewById(R.id.pt_date_tv);
        month.setText(DateUtility.getDateOnlyFromDate(dateAndTime));
        TextView time = rootView.findViewById(R.id.pt_time_tv);
        time.setText(DateUtility.getTimeFromDate(dateAndTime));
    }

    private void setDocLastSeen(String dateAndTime) {
        TextView docSeen = rootView.findViewById(R.id.pt_doc_seen_tv);
        // Shows the latest record's lastSeenTime in the format DateUtility uses for the taskboard.
        docSeen.setText(DateUtility.getDisplayableTimeForTaskBoard(dateAndTime));
    }

    private void setImagePosition(String painLevel) {
        ImageView painIcon = rootView.findViewById(R.id.pt_emoticon_iv);
        // Two emoticon views are set from the same level, one from getPainEmoticon and one from
        // getPainTBEmoticon.
        painIcon.setImageResource(AlertValidationUtility.getPainEmoticon(painLevel));
        ImageView painIconTB = rootView.findViewById(R.id.pt_tb_emoticon_iv);
        painIconTB.setImageResource(AlertValidationUtility.getPainTBEmoticon(painLevel));
    }

    private String getPainDataStandard(String painLevel) {
        String data = "NA";
        if (painLevel != null && !painLevel.isEmpty()) {
            data = String.valueOf(painLevel);
        }
        return data;
    }

    private void setBackgroundColor(int color, String painLevel) {
        // Skips all colouring when the fragment is detached, because ContextCompat.getColor needs
        // a context.
        if (getContext() == null) {
            return;
        }
        // The same colour resource is resolved once per view, so all four tile areas always match.
        mChartBTN.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        mDocLL.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        mDaysLL.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        mVitalsFL.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        // The icon is tinted only when taskboard_frame_container holds a CaregiverTBFragment.
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.taskboard_frame_container);
        if (fragment instanceof CaregiverTBFragment) {
            ((CaregiverTBFragment) fragment).setPainIconBackgroundColor(ContextCompat.getColor(getContext(), color), AlertValidationUtility.getPainTBEmoticon(painLevel));
        }
    }

    private void setArrow(String currentData, String prevData) {
        // Equal levels leave the arrow as the layout provides it. For example, current "7" and
        // previous "4" pick the upward arrow, and current "3" and previous "5" pick the downward
        // arrow.
        if (Integer.parseInt(currentData) == (Integer.parseInt(prevData))) {
            MyLog.d(mTag, "PainTBFragment is same");
        } else if (Integer.parseInt(currentData) > (Integer.parseInt(prevData))) {
            ImageView painArrow = rootView.findViewById(R.id.pt_pain_arrow_iv);
            painArrow.setImageResource(R.drawable.ic_arrow_upward_white_48dp);
        } else {
            ImageView painArrow = rootView.findViewById(R.id.pt_pain_arrow_iv);
            painArrow.setImageResource(R.drawable.ic_arrow_downward_white_48dp);
        }
    }

    private void convertingJsonObjectToString(JSONObject jObjError) {
        String errorMessage = STRING_ERROR_FROM_CODE;
        try {
            // A JSON body without a "message" key throws JSONException, and the default
            // STRING_ERROR_FROM_CODE is shown instead.
            errorMessage = jObjError != null ? jObjError.getString("message") : errorMessage;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openingDialogueFragment(errorMessage, "SINGLE", 0);
    }

    @Override
    public void onClick(View view) {
        // Only the chart and vitals views are handled. Taps on mDocLL and mDaysLL reach this
        // switch but match no case.
        switch (view.getId()) {
            case R.id.pt_chart_btn:
                PainLogAndStatFragment plasf = new PainLogAndStatFragment();
                initializingFragment(plasf, R.id.taskboard_frame_container, null);
                break;
            case R.id.pt_vitals_fl:
                Bundle bundle = new Bundle();
                // The current tile value goes to PIFragment under "PAIN_VALUE", with "Taskboard"
                // under "FRAGMENT".
                bundle.putInt("PAIN_VALUE", getPain());
                bundle.putString("FRAGMENT", "Taskboard");
                PIFragment pif = new PIFragment();
                initializingFragment(pif, R.id.taskboard_frame_container, bundle);
                break;

        }
    }

    /**
     * Empty text or "NA" (no reading yet) gives 0. Otherwise the text must parse as an integer.
     */
    private int getPain() {
        return mPainLevelTV.getText().toString().isEmpty() || Objects.equals(mPainLevelTV.getText().toString(), "NA") ? 0 : Integer.parseInt(mPainLevelTV.getText().toString());
    }

    private void showToast(String message) {
        Utility.showToast(message);
    }

    private void openingDialogueFragment(String message, String alertType, int identifier) {
        // Stores the identifier before the dialog appears, so onOkayClicked sees the right value.
        // Every call in this class passes 0.
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertType);
        // The message and alert type travel in the bundle under "AlertMessageKey" and
        // "typeOfAlertKey", and this fragment is passed as the listener.
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier = identifier;
    }

    @Override
    public void onOkayClicked() {
        // Branches on the identifier saved by setmAlertIdentifier, and the
        // PAIN_TILE_ALERT_IDENTIFIER branch takes no action.
        switch (mAlertIdentifier) {
            case PAIN_TILE_ALERT_IDENTIFIER:

                break;
        }
    }

    @Override
    public void onCanceledClicked() {

    }

    private ProgressDialog showProgressDialog(String message) {
        // Uses getContext(), so it should be called only while the fragment is attached.
        return ProgressBarUtility.progressBarShow(getContext(), message);

    }

    private void closeProgressDialog(ProgressDialog pd) {
        ProgressBarUtility.progressBarStop(pd);
    }

    private void initializingFragment(Fragment fragment, int container, Bundle bundle) {
        // Goes through the activity's support FragmentManager, so the fragment must be attached.
        // getActivity() is null otherwise, and this line would throw.
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), container, bundle);
    }
}
