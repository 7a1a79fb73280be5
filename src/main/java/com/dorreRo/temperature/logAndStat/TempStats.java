/*
 * Shows the minimum, the maximum and the reading count for the current patient's temperature log
 * over the period saved under the "dateTypeKey" preference. fetchTempService turns that period
 * into start and end dates and requests the readings through Retrofit while a progress dialog is
 * up. On success, setTempData finds the lowest and highest readings by position and setStatsData
 * fills the text views, while an empty list falls back to setDefaultData. Error responses open a
 * single-button alert, with this fragment acting as the AlertListener. The isViewShown flag,
 * shared by init and setUserVisibleHint, decides whether onCreateView or the pager's visibility
 * hint starts the fetch.
 */
package com.dorreRo.temperature.logAndStat;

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
import com.dorreRo.temperature.TTResponse;
import com.dorreRo.temperature.TemperatureAPI;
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

public class TempStats extends Fragment implements StringConstant, BundleConstant,
        AlertDFragment.AlertListener, NetConstants, SPConstant, IntegerConstants {

    /**
     * Inflated layout, assigned in onCreateView; every findViewById in the setters goes through
     * it, so they work only after onCreateView has run.
     */
    private View rootView;
    /**
     * Becomes true once setUserVisibleHint runs while a view exists; from then on onCreateView
     * leaves the fetch to the visibility hint.
     */
    private boolean isViewShown = false;
    /**
     * Identifier of the alert opened last, kept so onOkayClicked can tell which dialog an OK press
     * belongs to.
     */
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stats_temp, container, false);
        init();
        return rootView;
    }

    /**
     * Views are set up before any fetch, so the patient name shows while the request is still
     * running.
     */
    private void init() {
        initViews();
        if (!isViewShown) {
            fetchTempService();
        }
    }


    private void initViews() {
        TextView statsPatientName = rootView.findViewById(R.id.stats_temp_patient_name_tv);
        statsPatientName.setText(UserAndPatientUtility.getPatientFullName());
    }

    /**
     * Making web call to get Temperature Data on time_period basis
     */
    public void fetchTempService() {
        // The same period string sets the date range here and the period label written in
        // setDefaultData and setStatsData, so the heading matches the data that was fetched.
        String days = SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");
        final ProgressDialog progressBar;
        progressBar = showProgressDialog("Fetching Temperature data..");
        // Asks for the readings between the computed START and END dates, sorted by activityTime
        // in descending order.
        Call<List<TTResponse>> temperatureCall = ServiceGenerator.createService(TemperatureAPI.class).getTempLogData("application/json", UserAndPatientUtility.getToken(), UserAndPatientUtility.getPatientId(), "activityTime", "desc", DateUtility.getStartOrEndDate(days, "START"), DateUtility.getStartOrEndDate(days, "END"));
        temperatureCall.enqueue(new Callback<List<TTResponse>>() {
            @Override
            public void onResponse(Call<List<TTResponse>> call, Response<List<TTResponse>> response) {
                if (response.isSuccessful()) {
                    setTempData(response);
                } else {
                    // These three codes get a fixed message; any other error code shows the
                    // server's own "message" field when it can be read.
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 || response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        // Stays null if the error body cannot be read or is not JSON. A dialog is
                        // still shown, with a fixed message.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObject);
                    }
                }
                // Closed after any alert has been opened, on both the success and error paths;
                // onFailure closes it as well, so the dialog goes away whichever callback runs.
                closeProgressDialog(progressBar);
            }

            @Override
            public void onFailure(Call<List<TTResponse>> call, Throwable t) {
                closeProgressDialog(progressBar);
                // Failures that produce no HTTP response skip the alert path here and go to the
                // shared error handler.
                ServerErrorHandling.getAndSetError(t);
            }


        });
    }

    /**
     * Copies the temperatures into an array so the index helpers can find the min and max
     * positions, then reads the temperature and activity time from those same list entries.
     * Example: readings 36.8, 36.2 and 37.5 give minPos 1 and maxPos 2, so the screen shows count
     * 3, Min 36.2° and Max 37.5° with their times.
     */
    private void setTempData(Response<List<TTResponse>> response) {
        if (response.body().size() > 0) {
            double[] temperatureArray = new double[response.body().size()];
            for (int i = 0; i < response.body().size(); i++) {
                temperatureArray[i] = response.body().get(i).getTemperature();
            }
            int minPos = findMinIdx(temperatureArray);
            int maxPos = findMaxIdx(temperatureArray);
            setStatsData(response.body().size(), response.body().get(minPos).getTemperature(), response.body().get(minPos).getActivityTime(), response.body().get(maxPos).getTemperature(), response.body().get(maxPos).getActivityTime());
        } else {
            setDefaultData();
        }
    }

    /**
     * Display for an empty period: it keeps the period label, shows a count of 0 and puts dashes
     * in the min, max and time fields.
     */
    private void setDefaultData() {
        TextView tempStatsDays = rootView.findViewById(R.id.stats_temp_days_tv);
        SpannableString content = new SpannableString(SharedPreferenceUtility.getStringFromPreferences("dateTypeKey"));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tempStatsDays.setText(content);

        TextView tempStatsCount = rootView.findViewById(R.id.stats_temp_count_tv);
        tempStatsCount.setText("Reading Count :".concat(" ").concat(String.valueOf(0)));

        TextView tempStatsMinimum = rootView.findViewById(R.id.stats_temp_min_tv);
        tempStatsMinimum.setText("-");

        TextView tempStatsMinimumDateAndTime = rootView.findViewById(R.id.stats_temp_min_date_time_tv);
        tempStatsMinimumDateAndTime.setText("-");

        TextView tempStatsMaximum = rootView.findViewById(R.id.stats_temp_max_tv);
        tempStatsMaximum.setText("-");

        TextView tempStatsMaximumDateAndTime = rootView.findViewById(R.id.stats_temp_max_date_time_tv);
        tempStatsMaximumDateAndTime.setText("-");
    }


    /**
     * Writes the period label, underlined across its full length, the reading count, and the min
     * and max values with their formatted times into the layout.
     */
    private void setStatsData(int size, double minStats, String minDateAndTime, double maxStats, String maxDateAndTime) {
        TextView tempStatsDays = rootView.findViewById(R.id.stats_temp_days_tv);
        SpannableString content = new SpannableString(SharedPreferenceUtility.getStringFromPreferences("dateTypeKey"));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tempStatsDays.setText(content);

        TextView tempStatsCount = rootView.findViewById(R.id.stats_temp_count_tv);
        tempStatsCount.setText("Reading Count :".concat(" ").concat(String.valueOf(size)));

        TextView tempStatsMinimum = rootView.findViewById(R.id.stats_temp_min_tv);
        tempStatsMinimum.setText("Min :".concat(" " + getDataStandard(minStats)));

        TextView tempStatsMinimumDateAndTime = rootView.findViewById(R.id.stats_temp_min_date_time_tv);
        tempStatsMinimumDateAndTime.setText(DateUtility.getStatsDateTime(minDateAndTime));

        TextView tempStatsMaximum = rootView.findViewById(R.id.stats_temp_max_tv);
        tempStatsMaximum.setText("Max :".concat(" " + getDataStandard(maxStats)));

        TextView tempStatsMaximumDateAndTime = rootView.findViewById(R.id.stats_temp_max_date_time_tv);
        tempStatsMaximumDateAndTime.setText(DateUtility.getStatsDateTime(maxDateAndTime));
    }

    /**
     * A value of exactly 0.0 is shown as "NA" instead of a temperature; any other value gets a
     * degree sign, so 36.6 becomes "36.6°".
     */
    private String getDataStandard(double firstValue) {
        String data;
        if (firstValue == 0.0) {
            data = "NA";
        } else {
            data = String.valueOf(firstValue).concat("\u00b0");
        }
        return data;
    }


    //To find the Minimum value on its Position
    public int findMinIdx(double[] numbers) {
        // Returns -1 for null or empty input. The strict comparison keeps the first of equal
        // minima, so {36.6, 36.2, 36.2} gives 1.
        if (numbers == null || numbers.length == 0) {
            return -1;
        }

        int pos = 0;
        double min = numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            if (numbers[i] < min) {
                pos = i;
                min = numbers[i];
            }
        }
        return pos;
    }

    //To find the Maximum value on its Position
    public int findMaxIdx(double[] numbers) {
        // Same scan as findMinIdx with the comparison reversed. Ties keep the first position, so
        // {37.0, 38.1, 38.1} gives 1.
        if (numbers == null || numbers.length == 0) {
            return -1;
        }

        int pos = 0;
        double min = numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            if (numbers[i] > min) {
                pos = i;
                min = numbers[i];
            }
        }
        return pos;
    }


    /**
     * Stores the identifier first so onOkayClicked can tell which alert was answered, then packs
     * the message and type under the keys AlertDFragment reads back.
     */
    private void openingDialogueFragment(String message, String alertType, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundleVal = new Bundle();
        bundleVal.putString("AlertMessageKey", message);
        bundleVal.putString("typeOfAlertKey", alertType);
        Utility.showDialogue(TempStats.this, getFragmentManager(), bundleVal);
    }

    /**
     * @param jsonObject helps in converting Json object in String
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
        // Falls back to STRING_ERROR_FROM_CODE when the error body was not JSON or has no string
        // "message" field.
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

    private void setmAlertIdentifier(int alertIdentifier) {
        mAlertIdentifier = alertIdentifier;
    }


    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {

        }
    }

    @Override
    public void onCanceledClicked() {
    }

    private void initializingFragment(Fragment fragmentName, int fragmentsState, Bundle bundleValue) {
        Utility.inflateFragment(fragmentName, getActivity().getSupportFragmentManager(), fragmentsState, bundleValue);
    }

    /**
     * Returns the dialog so that the callbacks close the same instance that was shown.
     */
    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * A pager can call this before onCreateView. With no view yet, the flag is cleared so
     * onCreateView does the fetch. With a view, this fetches only when isVisibleToUser is
     * true, so hiding the tab does not refetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getView() != null) {
            isViewShown = true;
            if (isVisibleToUser) {
                fetchTempService();
            }
        } else {
            isViewShown = false;
        }
    }


}
