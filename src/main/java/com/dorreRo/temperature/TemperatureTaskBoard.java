/*
 * Shows the most recent temperature reading for the current patient on a task-board tile, and
 * opens the log or vitals screens from it. onCreateView inflates the layout and initViews binds
 * the four tile sections, registers clicks and starts an asynchronous Retrofit fetch behind a
 * progress dialog. A successful, non-empty response fills the reading, unit, day, date, time and
 * doctor-last-seen text from the first list element. It then colours the tiles and, when present,
 * the caregiver board's icon. Failed responses open a single-button alert. mTemp is shared between
 * the fetch result and the vitals click, which passes it on in a Bundle.
 */
package com.dorreRo.temperature;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.temperature.logAndStat.TempLogAndStatFragment;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;
import com.dorreRo.utils.ValidatorUtility;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemperatureTaskBoard extends CommonBaseFragment implements
        View.OnClickListener,
        IntegerConstants,
        BundleConstant,
        AlertDFragment.AlertListener,
        StringConstant,
        SPConstant,
        NetConstants {

    private LinearLayout mChartBTN;
    private LinearLayout mDocLL;
    private LinearLayout mDaysLL;
    private LinearLayout mVitalsFL;

    View rootView;

    /**
     * Reading taken from element 0 of the last successful, non-empty response. It stays 0.0 until
     * then, so the vitals click can pass 0.0 before any data arrives.
     */
    private double mTemp;
    /**
     * Written by openingDialogueFragment before each dialog is shown, so onOkayClicked can tell
     * which alert was acknowledged. Every alert in this class passes 0.
     */
    private int mAlertIdentifier;

    /*--------------------------------------------------
     *             LifeCycle Methods
     --------------------------------------------------*/
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        rootView = getRootView(inflater, container);
        initViews();

        return rootView;
    }

    private View getRootView(
            LayoutInflater inflater, ViewGroup container) {

        // The role is read again from the "roleKey" preference each time the view is created.
        int role = ValidatorUtility.getUserRole(
                SharedPreferenceUtility.getStringFromPreferences("roleKey"));

        if (role != INT_USER_ROLE_CARE_GIVER)
            return inflater.inflate(
                    R.layout.tile_temperature, container, false);
        else
            return inflater.inflate(
                    R.layout.tile_temperature, container, false);
    }

    /*--------------------------------------------------
     *             Creation Methods
     --------------------------------------------------*/
    private void initViews() {

        mChartBTN = rootView.findViewById(R.id.tt_chart_ll);
        mChartBTN.setOnClickListener(this);

        mDocLL = rootView.findViewById(R.id.tt_doc_ll);
        mDocLL.setOnClickListener(this);

        mDaysLL = rootView.findViewById(R.id.tt_days_ll);
        mDaysLL.setOnClickListener(this);

        mVitalsFL = rootView.findViewById(R.id.tt_vitals_ll);
        mVitalsFL.setOnClickListener(this);

        // The fetch starts only after all four fields are bound, because setTempData and
        // setBackgroundColor write to them. Because it runs from onCreateView, the reading is
        // fetched again whenever the view is recreated.
        fetchTempService();
    }

    /*--------------------------------------------------
     *             Service Methods
     --------------------------------------------------*/
    private void fetchTempService() {

        // The dialog is created before the call is queued and closed in both callbacks. In
        // onResponse it is closed only after any alert has been opened.
        final ProgressDialog progressDialog =
                showProgressDialog(getString(R.string.fetching_data));

        TemperatureAPI temperatureAPI =
                ServiceGenerator.createService(TemperatureAPI.class);

        // Arguments in order: content type, auth token, patient id, sort field "activityTime" and
        // order "desc". setTempData relies on that order, because it shows only element 0.
        Call<List<TTResponse>> call = temperatureAPI.getTempData(
                "application/json",
                UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getPatientId(),
                "activityTime",
                "desc");

        // enqueue returns at once. The result arrives later through the callback, possibly after
        // the fragment has left the screen, which is why setBackgroundColor checks getContext.
        call.enqueue(new Callback<List<TTResponse>>() {
            @Override
            public void onResponse(
                    Call<List<TTResponse>> call,
                    Response<List<TTResponse>> response) {

                if (response.isSuccessful()) {
                    // A null or empty body leaves the tile as inflated and shows no alert; the
                    // progress dialog is still closed.
                    if (response.body() != null && !response.body().isEmpty())
                        setTempData(response);
                } else {
                    // These three codes get a fixed message without reading the error body. Any
                    // other unsuccessful code goes through the error body's "message" field.
                    if (response.code() == NET_ERROR_403 ||
                            response.code() == NET_ERROR_404 ||
                            response.code() == NET_ERROR_500)
                        openingDialogueFragment(
                                "Sorry something went wrong, Please contact Administrator.",
                                "SINGLE", 0);
                    else {
                        // This stays null when the error body cannot be read or parsed.
                        // convertingJsonObjectToString then opens the dialog with the fixed message.
                        JSONObject errorBody = null;
                        try {
                            errorBody = new JSONObject(
                                    response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(errorBody);
                    }
                }

                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<List<TTResponse>> call, Throwable t) {

                closeProgressDialog(progressDialog);
                // Covers failures where no HTTP response was received, such as no network. Error
                // display is left to ServerErrorHandling, and this fragment opens no alert of its
                // own.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /*--------------------------------------------------
     *           Data Setting Methods
     --------------------------------------------------*/
    private void setTempData(Response<List<TTResponse>> response) {

        // Only the first element is used, and the rest of the list is ignored. The value is kept
        // in mTemp for the vitals click.
        mTemp = response.body().get(0).getTemperature();

        String activityTime = response.body().get(0).getActivityTime();
        String docSeenTime = response.body().get(0).getLastSeenTime();

        setData(mTemp);
        setDate(activityTime);
        setDocLastSeen(docSeenTime);

        // AlertValidationUtility maps the reading to a colour resource id, which
        // setBackgroundColor resolves.
        setBackgroundColor(
                AlertValidationUtility.getColorCodeForTemp(mTemp));
    }

    private void setData(double mTemp) {

        ((TextView) rootView.findViewById(R.id.tt_temperature_tv))
                .setText(getDataStandard(mTemp));

        // Only the suffix follows the preference; the number is shown as received. For example,
        // "C" gives "°C", and a null or empty value falls back to "°F".
        String tempUnit = SharedPreferenceUtility.getStringFromPreferences(
                        "patientPrefTempUnit");
        if (tempUnit != null && !tempUnit.isEmpty())
            ((TextView) rootView.findViewById(R.id.tt_unit_tv))
                    .setText("°" + tempUnit);
        else
            ((TextView) rootView.findViewById(R.id.tt_unit_tv)).setText("°F");
    }

    private void setDate(String activityTime) {

        ((TextView) rootView.findViewById(R.id.tt_day_tv))
                .setText(DateUtility.getDayFromDate(activityTime));
        ((TextView) rootView.findViewById(R.id.tt_date_tv))
                .setText(DateUtility.getDateOnlyFromDate(activityTime));
        ((TextView) rootView.findViewById(R.id.tt_time_tv))
                .setText(DateUtility.getTimeFromDate(activityTime));
    }

    private void setDocLastSeen(String docSeenTime) {
        ((TextView) rootView.findViewById(R.id.tt_doc_seen_tv)).setText(
                DateUtility.getDisplayableTimeForTaskBoard(docSeenTime));
    }

    private String getDataStandard(double value) {

        // An exact 0.0 is treated as no reading. For example, 0.0 shows "NA", 98.6 shows "98.6"
        // and 100 shows "100.0".
        if (value == 0.0)
            return "NA";
        else
            return String.valueOf(value);
    }

    /**
     * colorCode is a colour resource id, resolved through ContextCompat. The method also tints the
     * temperature icon when the fragment in taskboard_frame_container is a CaregiverTBFragment.
     */
    private void setBackgroundColor(int colorCode) {
        // Without a context, ContextCompat cannot resolve the colour id, so nothing is coloured.
        // The text set earlier by setData stays in place.
        if (getContext() == null)
            return;
        mChartBTN.setBackgroundColor(
                ContextCompat.getColor(getContext(), colorCode));
        mDocLL.setBackgroundColor(
                ContextCompat.getColor(getContext(), colorCode));
        mDaysLL.setBackgroundColor(
                ContextCompat.getColor(getContext(), colorCode));
        mVitalsFL.setBackgroundColor(
                ContextCompat.getColor(getContext(), colorCode));

        // The same colour is forwarded to the caregiver board fragment only when that fragment
        // currently occupies the shared container. Otherwise only the four tile sections change.
        Fragment boardFragment = getFragmentManager().findFragmentById(
                R.id.taskboard_frame_container);
        if (boardFragment instanceof CaregiverTBFragment)
            ((CaregiverTBFragment) boardFragment).setTempIconBackgroundColor(
                    ContextCompat.getColor(getContext(), colorCode));
    }

    private void convertingJsonObjectToString(JSONObject errorBody) {
        String message = null;
        if (errorBody != null) {
            try {
                // getString throws when the key is absent, and that leaves message null. For
                // example, {"message":"Invalid token"} shows "Invalid token".
                message = errorBody.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty message is replaced as well, so the alert never opens blank.
        if (message == null || message.isEmpty())
            message = STRING_ERROR_FROM_CODE;
        openingDialogueFragment(message, "SINGLE", 0);
    }

    /*--------------------------------------------------
     *            Clicking Methods
     --------------------------------------------------*/
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tt_chart_ll:
                initializingFragment(new TempLogAndStatFragment(),
                        R.id.taskboard_frame_container, null);
                break;
            case R.id.tt_vitals_ll:
                Bundle bundle = new Bundle();
                // Passes the last fetched reading, or 0.0 before any has arrived, together with
                // the literal "Taskboard" under "FRAGMENT".
                bundle.putDouble("TEMP_VALUE", mTemp);
                bundle.putString("FRAGMENT", "Taskboard");
                initializingFragment(new TIFragment(),
                        R.id.taskboard_frame_container, bundle);
                break;
            default:
                break;
        }
    }

    private void openingDialogueFragment(
            String message, String alertType, int identifier) {

        // The identifier must be stored before the dialog opens, because the dialog reports back
        // through onOkayClicked and onCanceledClicked.
        setmAlertIdentifier(identifier);
        final Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertType);
        // The message and the alert type go under the keys "AlertMessageKey" and "typeOfAlertKey".
        // This fragment is handed over together with the non-child fragment manager.
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier = identifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
            default:
                break;
        }
    }

    @Override
    public void onCanceledClicked() {

    }

    /*--------------------------------------------------
                 Progress Bar Methods
     --------------------------------------------------*/
    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /*--------------------------------------------------
                 Fragment Inflate Method
     ______________________________________________*/
    private void initializingFragment(Fragment fragment,
                                      int container,
                                      Bundle bundle) {

        // Uses the activity's support fragment manager, so the container id must be in the
        // activity's layout and not inside this fragment's view.
        Utility.inflateFragment(fragment, getActivity()
                .getSupportFragmentManager(), container, bundle);
    }
}
