/*
 * Shows glucose statistics for the current patient over the period stored under the dateTypeKey
 * preference. Readings are fetched asynchronously with Retrofit, either when the view is first
 * created or when the tab becomes visible again. The callback then either reduces the list to a
 * count plus the lowest and highest reading with their times, or opens an error dialog. A progress
 * dialog spans each request and is closed on every response and failure path. The isViewShown
 * flag, written by setUserVisibleHint, decides whether init starts a fetch of its own.
 */
package com.dorreRo.glucose.logAndStat;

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
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.glucose.GlucoseAPI;
import com.dorreRo.glucose.GlucoseResponse;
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

public class GlucoseStats extends Fragment implements StringConstant, BundleConstant, AlertDFragment.AlertListener,
        NetConstants, SPConstant,IntegerConstants {
    /**
     * The inflated layout is kept so the callbacks and display methods can look up their TextViews
     * after onCreateView has returned.
     */
    private View rootView;
    /**
     * Starts false, so the first view creation fetches. It becomes true only after a visibility
     * hint arrives while a view exists, and then init leaves the fetch to setUserVisibleHint.
     */
    private boolean isViewShown = false;
    private int mAlertIdentifier;

    public GlucoseStats() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.stats_glucose, container, false);

        init();

        return rootView;
    }

    private void init() {
        // The patient name is set before the fetch, so it appears while the request is in flight
        // and also if the request fails.
        initViews();
        if (!isViewShown)
            fetchGlucoseService();
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.stats_glucose_patient_name_tv)).setText(UserAndPatientUtility.getPatientFullName());
    }

    /**
     * fetching Glucose Data from server
     */
    public void fetchGlucoseService() {
        String timeParameter = SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");
        // The dialog is created before the call is enqueued. The callback captures this final
        // variable and closes it on each outcome.
        final ProgressDialog progressDialog=showProgressDialog("Fetching Glucose data..");
        GlucoseAPI glucoseAPI = ServiceGenerator.createService(GlucoseAPI.class);
        // Requests readings sorted by activityTime descending, with the JSON content type and the
        // user's token. The start and end dates are derived by DateUtility from the same
        // preference value.
        Call<List<GlucoseResponse>> call = glucoseAPI.getGlucoseLogData("application/json",
                UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getPatientId(),
                "activityTime",
                "desc",
                DateUtility.getStartOrEndDate(timeParameter, "START"),
                DateUtility.getStartOrEndDate(timeParameter, "END"));

        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so they may update views directly.
        call.enqueue(new Callback<List<GlucoseResponse>>() {
            @Override
            public void onResponse(Call<List<GlucoseResponse>> call, Response<List<GlucoseResponse>> response) {
                // Only 2xx responses reach the statistics. Codes 403, 404 and 500 get a fixed
                // message, and every other error code goes through the server's JSON error body.
                if (response.isSuccessful()) {
                    setGlucoseData(response);
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                        || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                } else {
                    JSONObject jObjError = null;
                    try {
                        // If the error body cannot be read or is not JSON, jObjError stays null
                        // and the dialog opens with a generic message.
                        jObjError = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jObjError);
                }
                // The dialog is closed after whichever branch ran, including a branch that has
                // just opened an error dialog.
                closeProgressDialog(progressDialog);

            }

            @Override
            public void onFailure(Call<List<GlucoseResponse>> call, Throwable t) {
                closeProgressDialog(progressDialog);
                // Transport failures such as no connection or a timeout are reported through
                // ServerErrorHandling rather than through this fragment's dialog.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Example: readings 110, 95 and 140 give a count of 3, a minimum of 95 from index 1 and a
     * maximum of 140 from index 2. Each extreme is shown with that reading's own activity time.
     */
    private void setGlucoseData(Response<List<GlucoseResponse>> response) {
        // An empty list shows the placeholder layout instead of computing extremes, because the
        // index helpers would return -1 for it.
        if ((response.body().size() > 0)) {
            int maxGlucose = 0;
            int minGlucose = 0;
            int dataCount = 0;
            String minGlucoseActivityTime;
            String maxGlucoseActivityTime;
            // The array copies the glucose values in list order, so an index returned by
            // findMaxIdx or findMinIdx points at the same reading in response.body().
            int[] glucoseArray = new int[response.body().size()];
            dataCount = response.body().size();
            for (int i = 0; i < response.body().size(); i++) {
                glucoseArray[i] = response.body().get(i).getGlucose();
            }
            int maxGlucoseIdx = findMaxIdx(glucoseArray);
            int minGlucoseIdx = findMinIdx(glucoseArray);
            maxGlucose = response.body().get(maxGlucoseIdx).getGlucose();
            maxGlucoseActivityTime = response.body().get(maxGlucoseIdx).getActivityTime();
            minGlucose = response.body().get(minGlucoseIdx).getGlucose();
            minGlucoseActivityTime = response.body().get(minGlucoseIdx).getActivityTime();
            setStatsData(dataCount, minGlucose, minGlucoseActivityTime, maxGlucose, maxGlucoseActivityTime);
        } else {
            setDefaultData();
        }
    }

    private void setDefaultData() {
        // Shows the same underlined period label as setStatsData, but with a zero count and dashes
        // where the extremes would be.
        TextView statsGlucoseDaysTv = rootView.findViewById(R.id.stats_glucose_days_tv);
        SpannableString spannableStringDays = new SpannableString(SharedPreferenceUtility.getStringFromPreferences("dateTypeKey"));
        spannableStringDays.setSpan(new UnderlineSpan(), 0, spannableStringDays.length(), 0);
        statsGlucoseDaysTv.setText(spannableStringDays);
        ((TextView) rootView.findViewById(R.id.stats_glucose_count_tv)).setText("Reading Count :" + " " + String.valueOf(0));
        ((TextView) rootView.findViewById(R.id.stats_glucose_min_tv)).setText("-");
        ((TextView) rootView.findViewById(R.id.stats_glucose_min_date_time_tv)).setText("-");
        ((TextView) rootView.findViewById(R.id.stats_glucose_max_tv)).setText("-");
        ((TextView) rootView.findViewById(R.id.stats_glucose_max_date_time_tv)).setText("-");
    }

    private void setStatsData(int dataCount, int minGlucose, String minGlucoseActivityTime, int maxGlucose, String maxGlucoseActivityTime) {
        TextView statsGlucoseDaysTv = rootView.findViewById(R.id.stats_glucose_days_tv);
        SpannableString spannableStringDays = new SpannableString(SharedPreferenceUtility.getStringFromPreferences("dateTypeKey"));
        // The underline covers the whole period text, from 0 to its length.
        spannableStringDays.setSpan(new UnderlineSpan(), 0, spannableStringDays.length(), 0);
        statsGlucoseDaysTv.setText(spannableStringDays);
        ((TextView) rootView.findViewById(R.id.stats_glucose_count_tv)).setText("Reading Count :" + " " + dataCount);
        ((TextView) rootView.findViewById(R.id.stats_glucose_min_tv)).setText("Min :" + " " + minGlucose);
        ((TextView) rootView.findViewById(R.id.stats_glucose_min_date_time_tv)).setText(DateUtility.getStatsDateTime(minGlucoseActivityTime));
        ((TextView) rootView.findViewById(R.id.stats_glucose_max_tv)).setText("Max :" + " " + maxGlucose);
        ((TextView) rootView.findViewById(R.id.stats_glucose_max_date_time_tv)).setText(DateUtility.getStatsDateTime(maxGlucoseActivityTime));
    }

    /**
     * finding the index of the minimum value in the given array, -1 if it is null or empty
     */
    public int findMinIdx(int[] arr) {
        if (null == arr || arr.length == 0) return -1;
        // Starts from the first element and uses a strict comparison, so ties keep the earliest
        // index: [5, 3, 3] gives 1.
        int min = arr[0], minidx = 0;
        for (int i = 1; i < arr.length; i++) {
            if (arr[i] < min) {
                min = arr[i];
                minidx = i;
            }

        }
        return minidx;
    }

    /**
     * finding the index of the maximum value in the given array, -1 if it is null or empty
     */
    public int findMaxIdx(int[] arr) {
        if (null == arr || arr.length == 0) return -1;
        // The strict comparison also keeps the first of equal maxima: [7, 9, 9] gives 1.
        int max = arr[0], maxidx = 0;
        for (int i = 1; i < arr.length; i++) {
            if (arr[i] > max) {
                max = arr[i];
                maxidx = i;
            }

        }
        return maxidx;
    }

    //opening dialogue fragment
    private void openingDialogueFragment(String alertMessage, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        // The message and type travel in the bundle under AlertMessageKey and typeOfAlertKey, and
        // this fragment is passed along with the fragment manager.
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", alertMessage);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    //converting Json object to String
    private void convertingJsonObjectToString(JSONObject jsonObject) {
        // If there is no JSON or no "message" key, the dialog is opened with a generic message.
        String errorMessage = null;
        if (jsonObject != null) {
            try {
                // getString throws when the key is absent, which leaves errorMessage null so the
                // fallback below applies.
                errorMessage = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // An empty message is replaced by STRING_ERROR_FROM_CODE, just like a missing one.
        if (errorMessage == null || errorMessage.isEmpty())
            errorMessage = STRING_ERROR_FROM_CODE;
        openingDialogueFragment(errorMessage, "SINGLE", 0);
    }

    /**
     * The dialog's cancel and OK callbacks are empty, so dismissing an error leaves the screen
     * unchanged.
     */
    @Override
    public void onCanceledClicked() {
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
    }

    //initializing new fragment
    private void initializingFragment(Fragment fragment, int layoutID, Bundle bundle) {

        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), layoutID, bundle);
    }

    //showing the Progress Dialog
    private ProgressDialog showProgressDialog(String message) {
        // Uses getContext(), so the fragment must be attached when a fetch starts.
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog progressBar) {
        ProgressBarUtility.progressBarStop(progressBar);
    }


    /**
     * A hint change while the view exists sets isViewShown, and reloads the data when the tab
     * becomes visible. Before the view exists, init does the fetch instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getView() != null) {
            isViewShown = true;

            // Each time the tab becomes visible with a view present, a fresh request runs, so the
            // stats follow any period change stored in the preference.
            if (isVisibleToUser)
                fetchGlucoseService();

        } else {
            isViewShown = false;
        }
    }
}
