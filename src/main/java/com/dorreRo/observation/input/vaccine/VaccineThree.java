/*
 * Third step of the vaccine observation flow: it lists the patient's providers for selection and
 * submits an observation assembled from values that earlier steps stored in shared preferences.
 * init wires the send button, the select-all radio button and back handling, and marks step 3 on
 * the parent ObservationFragment. It then builds the list over mProviderModalList, reads any
 * provider ids saved earlier, and fetches providers asynchronously. setProviderData fills that
 * shared list and refreshes the adapter. Send builds a VaccineRequest from preferences plus the
 * selected rows and posts it. Success opens the observation log, errors open a single-button
 * alert, and back returns to VaccineTwo.
 */
package com.dorreRo.observation.input.vaccine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.observation.provider.ProviderResponse;
import com.dorreRo.api.response.observation.vaccine.VaccineResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.DateConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.observation.input.ObservationFragment;
import com.dorreRo.observation.log.ObservationLogFragment;
import com.dorreRo.observation.provider.ProviderAdapter;
import com.dorreRo.observation.provider.ProviderModal;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing the constant interfaces lets names such as NET_ERROR_403 and STRING_ERROR_FROM_CODE
 * be used unqualified; as AlertListener it receives the alert's okay and cancel callbacks.
 */
public class VaccineThree
        extends Fragment
        implements View.OnKeyListener,
        View.OnClickListener,
        StringConstant,
        BundleConstant,
        NetConstants,
        SPConstant,
        IntegerConstants,
        AlertDFragment.AlertListener,
        DateConstant {

    private LinearLayout mProviderLL;
    private TextView mProviderNATV;
    /**
     * Provider ids saved in preferences before this screen; null when nothing was stored, in which
     * case every row starts unselected.
     */
    private String[] mProviderIds;
    private Button mSendBTN;
    /**
     * Passed to ProviderAdapter at construction and appended to later before notifyDataSetChanged;
     * getProviders reads each item's isSelected flag from here when sending.
     */
    private final List<ProviderModal> mProviderModalList = new ArrayList<>();
    private ProviderAdapter mProviderAdapter;
    /**
     * Select-all control; it is also handed to the adapter in initList.
     */
    private RadioButton mProviderRB;
    /**
     * Remembers which alert is showing so onOkayClicked can branch on it; 1 means go to the
     * observation log.
     */
    private int mAlertIdentifier;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View vaccine_view = inflater.inflate(R.layout.ob_vaccine_step_three_fragment,
                container, false);
        init(vaccine_view);
        return vaccine_view;
    }

    /**
     * Order matters: the adapter must exist before getProviderData, whose callback calls
     * notifyDataSetChanged on it, and mProviderIds must be read before the fetch so
     * getSelectedProviders can mark rows.
     */
    private void init(View vaccine_view) {
        // The toolbar back button belongs to the activity layout, so it is looked up through the
        // activity, which is null when the fragment is detached.
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        }

        setBackButtonFlow(vaccine_view);
        mSendBTN = vaccine_view.findViewById(R.id.ob_vaccine_send_to_provider_btn);
        mSendBTN.setOnClickListener(this);
        mProviderRB = vaccine_view.findViewById(R.id.ob_vaccine_provide_rb);
        mProviderRB.setOnClickListener(this);
        mProviderLL = vaccine_view.findViewById(R.id.ob_vaccine_provider_ll);
        mProviderNATV = vaccine_view.findViewById(R.id.ob_vaccine_provider_no_available_tv);
        // Starts in the no-providers state; the list appears only once a non-empty response
        // arrives.
        setVisibility(false);
        changeCounterBackground();
        initList(vaccine_view);
        // Providers chosen earlier are pre-selected in the list
        Set<String> setProviderString = SharedPreferenceUtility.getStringSetFromPreferences("observationProviderId", null);
        if (setProviderString != null) {
            mProviderIds = setProviderString.toArray(new String[0]);
        }
        getProviderData();
    }

    /**
     * Asks for the patient's providers using the stored token and patient id; the progress dialog
     * stays up until one of the callbacks closes it.
     */
    private void getProviderData() {
        ProgressDialog progressDialog = showProgressDialog("Fetching Provider List");
        String token = UserAndPatientUtility.getToken();
        String patientId = UserAndPatientUtility.getPatientId();
        APIList service = ServiceGenerator.createService(APIList.class);
        Call<List<ProviderResponse>> call = service.getProviderDataForPatient("application/json", token, patientId);
        call.enqueue(new Callback<List<ProviderResponse>>() {
            @Override
            public void onResponse(Call<List<ProviderResponse>> call, retrofit2.Response<List<ProviderResponse>> response) {
                if (response.isSuccessful()) {
                    // A missing or empty body leaves the no-providers text showing.
                    if (response.body() != null && !response.body().isEmpty()) {
                        setProviderData(response);
                    }
                } else {
                    // These three codes get a generic message; any other error code tries to read
                    // a message from the JSON error body.
                    if (response.code() == NET_ERROR_403 ||
                            response.code() == NET_ERROR_404 || response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // If the error body was not JSON, jsonObj stays null and the alert opens
                        // with a fixed message.
                        convertingJsonObjectToString(jsonObj);
                    }
                }
                // Reached on every onResponse path, after any list update or alert.
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<List<ProviderResponse>> call, Throwable t) {
                closeProgressDialog(progressDialog);
                // Transport or conversion failure; the throwable is passed to ServerErrorHandling
                // after the dialog closes.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Appends one row per response entry, named "first last" and pre-selected if its userId was
     * saved earlier. For example, first name "Ann" with a blank last name gives "Ann " with a
     * trailing space. Rows are added to whatever the list already holds.
     */
    private void setProviderData(Response<List<ProviderResponse>> response) {
        if (response.body() != null) {
            setVisibility(true);
            for (int i = 0; i < response.body().size(); i++) {
                String firstName = "";
                String lastName = "";
                // TextUtils.isEmpty treats null and "" alike, so a missing name part becomes an
                // empty string rather than the text "null".
                if (!TextUtils.isEmpty(response.body().get(i).getContact().getFirstName())) {
                    firstName = response.body().get(i).getContact().getFirstName();
                }
                if (!TextUtils.isEmpty(response.body().get(i).getContact().getLastName())) {
                    lastName = response.body().get(i).getContact().getLastName();
                }
                mProviderModalList.add(
                        new ProviderModal(response.body().get(i).getUserId(),
                                firstName.concat(" ").concat(lastName),
                                getSelectedProviders(response.body().get(i).getUserId())));
            }
        } else {
            setVisibility(false);
        }
        // Runs on both branches so the adapter redraws from the current list.
        mProviderAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search of the saved ids that returns false when none were stored. For example, saved
     * ids ["a","b"] and userId "b" return true on the second comparison.
     */
    private boolean getSelectedProviders(String userId) {
        boolean ans = false;
        if (mProviderIds != null) {
            if (mProviderIds.length > 0) {
                for (String id : mProviderIds) {
                    if (userId.equals(id)) {
                        ans = true;
                        break;
                    }
                }
            }
        }

        return ans;
    }

    /**
     * true shows the list and hides the no-providers text, and false does the reverse, so exactly
     * one of the two is visible.
     */
    private void setVisibility(boolean flag) {
        if (flag) {
            mProviderLL.setVisibility(View.VISIBLE);
            mProviderNATV.setVisibility(View.GONE);
        } else {
            mProviderLL.setVisibility(View.GONE);
            mProviderNATV.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets the send button's background from a color resource and whether it accepts clicks.
     */
    private void enableSaving(int color, boolean status) {
        mSendBTN.setBackgroundColor(ContextCompat.getColor(this.getContext(), color));
        mSendBTN.setClickable(status);
    }

    /**
     * Vertical list over mProviderModalList; the adapter also receives the select-all radio
     * button.
     */
    private void initList(View vaccine_view) {
        RecyclerView rv_view = vaccine_view.findViewById(R.id.ob_vaccine_provider_rv);
        rv_view.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_view.setItemAnimator(new DefaultItemAnimator());
        mProviderAdapter = new ProviderAdapter(mProviderModalList, mProviderRB);
        rv_view.setAdapter(mProviderAdapter);
    }

    /**
     * Posts the request from getVaccineRequest as JSON. Only a body with a non-null id counts as
     * saved and switches the task board container to ObservationLogFragment. A success without an
     * id leaves this screen in place.
     */
    private void setVaccineData() {
        ProgressDialog progressDialog = showProgressDialog("Please wait, Updating Fall Observation");
        String token = UserAndPatientUtility.getToken();
        APIList service = ServiceGenerator.createService(APIList.class);
        Call<VaccineResponse> call = service.setVaccineData("application/json", token, Utility.getJsonObject(getVaccineRequest()));
        call.enqueue(new Callback<VaccineResponse>() {
            @Override
            public void onResponse(Call<VaccineResponse> call, Response<VaccineResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getId() != null) {
                        initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
                    }
                } else {
                    if (response.code() == NET_ERROR_403 ||
                            response.code() == NET_ERROR_404 || response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response.errorBody().string());

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObj);
                    }
                }
                closeProgressDialog(progressDialog);

            }

            @Override
            public void onFailure(Call<VaccineResponse> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);

            }
        });
    }

    /**
     * Collects the fields earlier steps stored in preferences. The two patterns convert the stored
     * time from 12-hour to 24-hour form, so 02:30 PM comes out as 14:30:00.
     */
    private VaccineRequest getVaccineRequest() {
        VaccineRequest request = new VaccineRequest();
        // A non-empty stored observation id is sent as the id; otherwise the id is left unset.
        if(!(SharedPreferenceUtility.getStringFromPreferences("observationId").equals(""))) {
            request.setId(SharedPreferenceUtility.getStringFromPreferences("observationId"));
        }
        request.setPatientId(SharedPreferenceUtility.getStringFromPreferences("patient_id"));
        // getProviders builds a fresh list on each call, and doctor ids are set only when at least
        // one row is selected.
        if(getProviders().size() > 0){
            request.setDoctorIds(getProviders());
        }
        request.setDate(DateUtility.getConverted(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"),"MMM dd,yyyy hh:mm a", "yyyy-MM-dd HH:mm:ss"));
        request.setRecordedBy(UserAndPatientUtility.getUserId());
        // The vaccine name VaccineTwo stored before opening this screen.
        request.setVaccine(SharedPreferenceUtility.getStringFromPreferences("observationStepTwo"));
        return request;
    }

    private void onNextScreen() {
        setVaccineData();
    }


    /**
     * Returns the user ids of selected rows in list order, and an empty list when none are
     * selected.
     */
    private ArrayList<String> getProviders() {
        ArrayList<String> providerIds = new ArrayList<>();
        StringBuilder providerIdDisp = new StringBuilder();
        for (ProviderModal p : mProviderModalList) {
            if (p.isSelected()) {
                providerIds.add(p.getUserid());
                if (providerIdDisp.length() > 0) {
                    providerIdDisp.append(", ");
                }
                providerIdDisp.append(p.getUserid());
            }
        }
        return providerIds;
    }

    /**
     * Handles the send button, the activity's toolbar back button registered in init, and the
     * select-all radio button, which asks the adapter to select every row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ob_vaccine_send_to_provider_btn:
                onNextScreen();
                break;

            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;

            case R.id.ob_vaccine_provide_rb:
                mProviderAdapter.selectAll();
                break;

        }
    }

    /**
     * Looks up the parent ObservationFragment in the task board container to highlight step 3;
     * that fragment must be present there when this view is created.
     */
    private void changeCounterBackground() {
        ObservationFragment mObsFragment = (ObservationFragment)
                getFragmentManager().findFragmentById(R.id.taskboard_frame_container);
        mObsFragment.changeCounterBackGround(3);
    }

    /**
     * Skips navigation when detached, because the activity's fragment manager is required.
     */
    private void initializingFragment(Fragment fragment, int container, Bundle bundle) {
        if (getActivity() == null) return;
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), container, bundle);
    }

    /**
     * The view needs focus in touch mode to receive key events, which is how the hardware back key
     * reaches onKey.
     */
    private void setBackButtonFlow(View vaccine_view) {
        vaccine_view.setFocusableInTouchMode(true);
        vaccine_view.requestFocus();
        vaccine_view.setOnKeyListener(this);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only back key events are consumed. The back key, acted on at ACTION_DOWN, navigates, so
        // its release does not trigger a second navigation.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        onBackButtonPressed();
        return true;
    }

    /**
     * Goes back to step two by inflating VaccineTwo into the flow's inner container, where it
     * restores the saved vaccine choice.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            initializingFragment(new VaccineTwo(), R.id.ob_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    /**
     * Shows the server's "message" field and falls back to STRING_ERROR_FROM_CODE when the body
     * was not JSON or lacks that field.
     */
    private void convertingJsonObjectToString(JSONObject jsonObj) {
        String message = STRING_ERROR_FROM_CODE;
        if (jsonObj != null) {
            try {
                message = jsonObj.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(message, "SINGLE", 0);
    }

    /**
     * The identifier is stored before the alert shows so the okay callback can branch on it; the
     * bundle carries the text and the alert type, e.g. "SINGLE".
     */
    private void openingDialogueFragment(String alertMessage, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", alertMessage);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int alertIdentifier) {
        this.mAlertIdentifier = alertIdentifier;
    }

    /**
     * Only identifier 1 acts, opening the observation log in the task board container; other
     * values do nothing here.
     */
    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier){
            case 1:
                initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
                break;

        }

    }

    @Override
    public void onCanceledClicked() {

    }

    /**
     * Shown by both network calls and closed in their callbacks.
     */
    private ProgressDialog showProgressDialog(String msg) {

        return ProgressBarUtility.progressBarShow(getContext(), msg);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }
}
