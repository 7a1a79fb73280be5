/*
 * Shows blood pressure statistics for the current patient over a period read from shared
 * preferences under "dateTypeKey". fetchBpService asks the server for that period's readings. On
 * success, setBpDate picks the readings with the lowest and highest systolic value and passes them
 * to setStatsData, while an empty list goes to setDefaultData. Both display methods look up views
 * in rootView, so onCreateView must have run before a response arrives. Fetching starts from
 * onCreateView or from setUserVisibleHint, and isViewShown decides which one does it.
 */
package com.dorreRo.bloodPressure.logAndStat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.bloodPressure.BpAPI;
import com.dorreRo.bloodPressure.BpResponse;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constant interfaces supply NET_ERROR codes and STRING_ERROR_FROM_CODE used unqualified
 * below, and AlertListener lets the alert dialog call back into this fragment.
 */
public class BpStats extends Fragment implements StringConstant, BundleConstant, AlertDFragment.AlertListener, NetConstants, SPConstant, IntegerConstants {


    /**
     * Root of the inflated layout, kept so the asynchronous response handlers can find the text
     * views after onCreateView has returned.
     */
    private View rootView;
    /**
     * Set by openingDialogueFragment before each dialog and read in onOkayClicked; every dialog
     * opened here uses 0.
     */
    private int mAlertIdentifier;
    /**
     * True when setUserVisibleHint last ran while the view existed.
     */
    private boolean isViewShown=false;

    public BpStats() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stats_bp, container, false);
        init();
        return rootView;
    }

    private void init() {
        initViews();
        // Fetches only while isViewShown is false; once setUserVisibleHint has seen an existing
        // view, it fetches on visibility itself.
        if (!isViewShown)
            fetchBpService();
    }

    private void initViews() {
        TextView patientNameTV = rootView.findViewById(R.id.stats_patient_name_tv);
        patientNameTV.setText(UserAndPatientUtility.getPatientFullName());
    }

    public void fetchBpService() {

        // The same preference value picks both range bounds here and is read again for the period
        // label when results are shown.
        String statsType = SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");

        // The dialog is closed in both callbacks, after any error dialog has been opened.
        final ProgressDialog progressDialog = showProgressDialog("Fetching Blood Pressure data..");

        BpAPI bpAPI = ServiceGenerator.createService(BpAPI.class);

        // Readings are requested sorted by activity time, descending, between the start and end
        // dates that DateUtility derives from the period type.
        Call<List<BpResponse>> call = bpAPI.getBpLog("application/json", UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getPatientId(), "activity-time", "desc", DateUtility.getStartOrEndDate(statsType, "START"),
                DateUtility.getStartOrEndDate(statsType, "END"));

        call.enqueue(new Callback<List<BpResponse>>() {
            @Override
            public void onResponse(Call<List<BpResponse>> call, Response<List<BpResponse>> response) {
                if (response.isSuccessful()) {
                    setBpDate(response);
                } else {
                    // These three codes get a fixed message. Any other error code must carry a
                    // JSON body with "message". If the body does not parse, jsonObject stays null
                    // and the dialog falls back to the fixed message.
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                            || response.code() == NET_ERROR_500) {
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObject);
                    }
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<List<BpResponse>> call, Throwable t) {
                closeProgressDialog(progressDialog);
                // Retrofit calls onFailure when no HTTP response was received, so the status-code
                // branches above never see these errors.
                ServerErrorHandling.getAndSetError(t);
            }
        });

    }

    /**
     * Both extremes are chosen by systolic value alone, and the diastolic value and time shown
     * beside each come from that same reading. For systolic values [120, 110, 130, 110] the
     * minimum index is 1 and the maximum index is 2, because ties keep the first index. Only a
     * non-empty body reaches findMinIdx and findMaxIdx, so their -1 result never becomes a list
     * index.
     */
    private void setBpDate(Response<List<BpResponse>> response) {

        if (response.body().size()>0) {
            int[] sysArray = new int[response.body().size()];

            for (int i = 0; i < response.body().size(); i++)
                sysArray[i] = response.body().get(i).getSys();

            int minIdx = findMinIdx(sysArray);
            int maxIdx = findMaxIdx(sysArray);

            setStatsData(response.body().size(), response.body().get(minIdx).getSys(), response.body().get(minIdx).getDia(),
                    response.body().get(minIdx).getActivityTime(), response.body().get(maxIdx).getSys(), response.body().get(maxIdx).getDia(),
                    response.body().get(maxIdx).getActivityTime());
        }else{

            // An empty list shows a count of zero and dashes in every value field, but still shows
            // the period label.
            setDefaultData();

        }

    }

    private void setDefaultData() {

        TextView tv = rootView.findViewById(R.id.stats_bp_days_tv);
        SpannableString spanString = new SpannableString(SharedPreferenceUtility.getStringFromPreferences("dateTypeKey"));
        // The underline spans the whole label, from 0 to its length.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        tv.setText(spanString);

        TextView countTV = rootView.findViewById(R.id.stats_bp_count_tv);
        countTV.setText("Reading Count :".concat(" ").concat(String.valueOf(0)));

        TextView minSysTV = rootView.findViewById(R.id.stats_bp_min_sys_tv);
        minSysTV.setText("-");

        TextView minDiaTV = rootView.findViewById(R.id.stats_bp_min_dia_tv);
        minDiaTV.setText("-");

        TextView minDateTimeTV = rootView.findViewById(R.id.stats_bp_min_date_time_tv);
        minDateTimeTV.setText("-");

        TextView maxSysTV = rootView.findViewById(R.id.stats_bp_max_sys_tv);
        maxSysTV.setText("-");

        TextView maxDiaTV = rootView.findViewById(R.id.stats_bp_max_dia_tv);
        maxDiaTV.setText("-");

        TextView maxDateTimeTV = rootView.findViewById(R.id.stats_bp_max_date_time_tv);
        maxDateTimeTV.setText("-");

    }

    /**
     * rc is the reading count. The min and max arguments are the systolic value, diastolic value
     * and raw time of each chosen reading, and the times are formatted by
     * DateUtility.getStatsDateTime.
     */
    private void setStatsData(int rc, int minS, int minD, String minDateTime, int maxS, int maxD, String maxDateTime) {

        TextView tv = rootView.findViewById(R.id.stats_bp_days_tv);
        SpannableString spanString = new SpannableString(SharedPreferenceUtility.getStringFromPreferences("dateTypeKey"));
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        tv.setText(spanString);

        TextView countTV = rootView.findViewById(R.id.stats_bp_count_tv);
        countTV.setText("Reading Count :".concat(" ").concat(String.valueOf(rc)));

        TextView minSysTV = rootView.findViewById(R.id.stats_bp_min_sys_tv);
        minSysTV.setText(String.valueOf(minS));

        TextView minDiaTV = rootView.findViewById(R.id.stats_bp_min_dia_tv);
        minDiaTV.setText(String.valueOf(minD));

        TextView minDateTimeTV = rootView.findViewById(R.id.stats_bp_min_date_time_tv);
        minDateTimeTV.setText(DateUtility.getStatsDateTime(minDateTime));

        TextView maxSysTV = rootView.findViewById(R.id.stats_bp_max_sys_tv);
        maxSysTV.setText(String.valueOf(maxS));

        TextView maxDiaTV = rootView.findViewById(R.id.stats_bp_max_dia_tv);
        maxDiaTV.setText(String.valueOf(maxD));

        TextView maxDateTimeTV = rootView.findViewById(R.id.stats_bp_max_date_time_tv);
        maxDateTimeTV.setText(DateUtility.getStatsDateTime(maxDateTime));

    }

    /**
     * Returns the index of the first smallest value, or -1 for a null or empty array. For [5, 3,
     * 7, 3] the scan lowers min at index 1, and the later 3 is not strictly smaller, so the result
     * is 1.
     */
    public int findMinIdx(int[] numArray) {
        if (numArray == null || numArray.length == 0) return -1;
        int index = 0;
        int min = numArray[index];
        for (int i = 1; i < numArray.length; i++) {
            if (numArray[i] < min) {
                min = numArray[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * Mirrors findMinIdx for the largest value: for [5, 9, 2, 9] the result is 1, the first 9, and
     * null or empty input gives -1.
     */
    public int findMaxIdx(int[] numArray) {
        if (numArray == null || numArray.length == 0) return -1;
        int index = 0;
        int max = numArray[index];
        for (int i = 1; i < numArray.length; i++) {
            if (numArray[i] > max) {
                max = numArray[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * Records the identifier before showing the dialog so onOkayClicked can tell which alert was
     * confirmed; the message and alert type travel in the bundle.
     */
    private void openingDialogueFragment(String mAlertMessage, String mAlertType, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", mAlertMessage);
        bundle.putString("typeOfAlertKey", mAlertType);
        Utility.showDialogue(BpStats.this, getFragmentManager(), bundle);
    }

    /**
     * Starts from STRING_ERROR_FROM_CODE and replaces it with the JSON "message" value when that
     * key is present. A null object or a missing key keeps the default, and a dialog opens in
     * every case.
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
        String errorMessage = STRING_ERROR_FROM_CODE;
        if (jsonObject != null) {
            try {
                errorMessage = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        openingDialogueFragment(errorMessage, "SINGLE", 0);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
            case 0:
                break;
            case 1:
                break;

        }
    }

    @Override
    public void onCanceledClicked() {
    }

    private void initializingFragment(Fragment fr, int layoutContainer, Bundle bundle) {
        Utility.inflateFragment(fr, getActivity().getSupportFragmentManager(), layoutContainer, bundle);
    }

    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * If the view already exists, this marks isViewShown and fetches now when the tab becomes
     * visible. Otherwise it clears the flag so onCreateView fetches instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getView() != null) {
            isViewShown = true;
            if (isVisibleToUser)
                fetchBpService();
        } else
            isViewShown = false;
    }

}
