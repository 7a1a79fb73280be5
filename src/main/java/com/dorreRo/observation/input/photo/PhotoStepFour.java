/*
 * Final step of a photo observation flow. It lists the patient's providers for selection and then
 * submits the observation to the server. On creation it reads previously chosen provider ids from
 * shared preferences and fetches the provider list asynchronously, pre-marking entries whose user
 * id was stored. The send button builds a PhotoRequest from the values earlier steps left in
 * shared preferences, plus the currently selected provider ids, and posts it. A response carrying
 * an id replaces the task board container with the observation log. Back navigation returns to
 * PhotoStepThree, and error responses raise a single-button alert.
 */
package com.dorreRo.observation.input.photo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.dorreRo.api.response.observation.photo.PhotoResponse;
import com.dorreRo.api.response.observation.provider.ProviderResponse;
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
 * The fragment is also the listener for the alerts it opens, so both alert callbacks arrive here
 * and are told apart only by mAlertIdentifier.
 */
public class PhotoStepFour extends Fragment implements View.OnKeyListener, View.OnClickListener, StringConstant, BundleConstant,
        NetConstants, SPConstant, IntegerConstants, AlertDFragment.AlertListener, DateConstant {

    private Button mSendBTN;
    private RadioButton mProviderRB;
    private LinearLayout mProviderLL;
    private TextView mProviderNATV;
    /**
     * Written by openingDialogueFragment before each alert is shown and read in onOkayClicked to
     * decide what OK does.
     */
    private int mAlertIdentifier;
    private ProviderAdapter mProviderAdapter;
    /**
     * The adapter is handed this same list instance in initList. Appending here and then calling
     * notifyDataSetChanged is how rows appear. Being final keeps the adapter's reference valid.
     */
    private final List<ProviderModal> mProviderModalList = new ArrayList<>();
    /**
     * Stays null when no id set is stored. getSelectedProviders treats null and empty the same
     * way.
     */
    private String[] mProviderIds;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ob_photo_step_four_fragment, container, false);
        init(rootView);
        return rootView;
    }

    /**
     * Order matters. setVisibility(false) shows the "no providers" text until data arrives.
     * initList must create mProviderAdapter before getProviderData, because the response callback
     * calls notifyDataSetChanged on it.
     */
    private void init(View rootView) {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(rootView);
        mSendBTN = rootView.findViewById(R.id.ob_photo_send_to_provider_btn);
        mSendBTN.setOnClickListener(this);
        mProviderRB = rootView.findViewById(R.id.ob_photo_provide_rb);
        mProviderRB.setOnClickListener(this);
        mProviderLL = rootView.findViewById(R.id.ob_photo_provider_ll);
        mProviderNATV = rootView.findViewById(R.id.ob_photo_provider_no_available_tv);
        setVisibility(false);
        changeCounterBackground();
        initList(rootView);
        // The null default lets the check below tell a missing set apart from a stored one.
        Set<String> providerId = SharedPreferenceUtility.getStringSetFromPreferences("observationProviderId", null);
        if (providerId != null) {
            mProviderIds = providerId.toArray(new String[0]);
        }
        getProviderData();

    }

    /**
     * The progress dialog is closed on both callback paths, so it never outlives the request. A
     * successful but empty or null body leaves the "no providers" text from init in place.
     */
    private void getProviderData() {
        ProgressDialog progressDialog = showProgressDialog("Fetching Provider List");
        retrofit2.Call<List<ProviderResponse>> call = ServiceGenerator.createService(APIList.class).getProviderDataForPatient("application/json", UserAndPatientUtility.getToken(), UserAndPatientUtility.getPatientId());
        call.enqueue(new Callback<List<ProviderResponse>>() {
            @Override
            public void onResponse(retrofit2.Call<List<ProviderResponse>> call, Response<List<ProviderResponse>> response) {
                if (response.isSuccessful()) {
                    // An empty list skips setProviderData entirely, so no rows are added and the
                    // visibility set in init is kept.
                    if (response.body() != null && !response.body().isEmpty())
                        setProviderData(response);
                } else {
                    switch (response.code()) {
                        // These status codes get a fixed message. Any other error shows the
                        // "message" field of the JSON error body. If that body can't be parsed,
                        // the dialog is shown with a fixed message.
                        case NET_ERROR_403:
                        case NET_ERROR_500:
                        case NET_ERROR_404:
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                            break;
                        default:
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            convertingJsonObjectToString(jsonObject);
                            break;
                    }
                }
                // Any error alert has already been opened when the progress dialog is dismissed
                // here.
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(retrofit2.Call<List<ProviderResponse>> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });

    }

    /**
     * Appends one ProviderModal per response item without clearing the list first. The display
     * name is first name, a space, then last name, with blank parts replaced by empty strings. For
     * example, first "Ann" with no last name gives "Ann ". Each row's selected flag comes from
     * getSelectedProviders.
     */
    private void setProviderData(Response<List<ProviderResponse>> body) {
        if (body.body() != null) {
            setVisibility(true);
            for (int i = 0; i < body.body().size(); i++) {
                // Despite its name, this variable holds the contact's first name.
                String specialities = "";
                String lastName = "";
                if (!TextUtils.isEmpty(body.body().get(i).getContact().getFirstName())) {
                    specialities = body.body().get(i).getContact().getFirstName();
                }
                if (!TextUtils.isEmpty(body.body().get(i).getContact().getLastName())) {
                    lastName = body.body().get(i).getContact().getLastName();
                }
                mProviderModalList.add(new ProviderModal(body.body().get(i).getUserId(),
                        specialities.concat(" ").concat(lastName), getSelectedProviders(body.body().get(i).getUserId())));
            }
        } else {
            setVisibility(false);
        }
        mProviderAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan with exact string comparison. For example, stored ids {"7","9"} with userId "9"
     * returns true. A null or empty stored array, or no match, returns false.
     */
    private boolean getSelectedProviders(String userId) {
        if (mProviderIds != null) {
            if (mProviderIds.length > 0) {
                for (String providerId : mProviderIds) {
                    if (userId.equals(providerId))
                        return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Keeps exactly one of the provider list and the "no providers" text visible.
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
     * The adapter also receives the select-all radio button, so it can act on that button when
     * rows change.
     */
    private void initList(View view) {
        RecyclerView recyclerProviders = view.findViewById(R.id.ob_photo_provider_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerProviders.setLayoutManager(layoutManager);
        recyclerProviders.setItemAnimator(new DefaultItemAnimator());
        mProviderAdapter = new ProviderAdapter(mProviderModalList, mProviderRB);
        recyclerProviders.setAdapter(mProviderAdapter);
    }

    /**
     * Posts the request built by getPhotoRequest. Navigation to the observation log happens only
     * when the body has a non-null id. A successful response without an id just closes the
     * progress dialog and stays on this screen.
     */
    private void setPhotoData() {
        ProgressDialog progressDialog = showProgressDialog("Please Wait");
        retrofit2.Call<PhotoResponse> call = ServiceGenerator.createService(APIList.class).setPhotoData("application/json", UserAndPatientUtility.getToken(), Utility.getJsonObject(getPhotoRequest()));
        call.enqueue(new Callback<PhotoResponse>() {
            @Override
            public void onResponse(retrofit2.Call<PhotoResponse> call, Response<PhotoResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getId() != null) {
                        initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
                    }
                } else {
                    switch (response.code()) {
                        case NET_ERROR_403:
                        case NET_ERROR_500:
                        case NET_ERROR_404:
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                            break;
                        default:
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            convertingJsonObjectToString(jsonObject);
                            break;
                    }
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(retrofit2.Call<PhotoResponse> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Assembles the request from shared preferences written by the earlier steps. The id is set
     * only when a non-empty observationId is stored; otherwise it is left unset. The stored
     * display time is converted from "MMM dd,yyyy hh:mm a" to "yyyy-MM-dd HH:mm:ss", so a stored
     * 02:30 PM becomes 14:30:00.
     */
    private PhotoRequest getPhotoRequest() {
        PhotoRequest photoRequest = new PhotoRequest();
        if (!SharedPreferenceUtility.getStringFromPreferences("observationId").equals("")) {
            photoRequest.setId(SharedPreferenceUtility.getStringFromPreferences("observationId"));
        }
        photoRequest.setPatientId(SharedPreferenceUtility.getStringFromPreferences("patient_id"));
        MyLog.d("========>image:", SharedPreferenceUtility.getStringFromPreferences("observationStepTwo"));
        // Only a newly picked image is sent; an already uploaded one is stored as a URL
        if (!SharedPreferenceUtility.getStringFromPreferences("observationStepTwo").startsWith("http")) {
            photoRequest.setImage(SharedPreferenceUtility.getStringFromPreferences("observationStepTwo"));
        }
        photoRequest.setDescription(SharedPreferenceUtility.getStringFromPreferences("observationStepThree"));
        photoRequest.setTime(DateUtility.getConverted(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"), "MMM dd,yyyy hh:mm a", "yyyy-MM-dd HH:mm:ss"));
        photoRequest.setRecordedBy(UserAndPatientUtility.getUserId());
        // doctorIds is set only when at least one provider is selected. getProviders runs twice
        // here, and each call builds a fresh list.
        if (getProviders().size() > 0)
            photoRequest.setDoctorIds(getProviders());
        return photoRequest;
    }

    private void onNextScreen() {
        setPhotoData();
    }

    /**
     * Returns the user ids of selected rows, in list order. An empty list means nothing is
     * selected.
     */
    private ArrayList<String> getProviders() {
        ArrayList<String> list = new ArrayList<>();
        StringBuilder result = new StringBuilder();
        for (ProviderModal modal : mProviderModalList) {
            if (modal.isSelected()) {
                list.add(modal.getUserid());
                if (result.length() > 0) {
                    result.append(", ");
                }
                result.append(modal.getUserid());
            }
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        // Tapping the radio button asks the adapter to select every provider. The send button
        // submits immediately, with no check that any provider is selected.
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ob_photo_provide_rb:
                mProviderAdapter.selectAll();
                break;
            case R.id.ob_photo_send_to_provider_btn:
                onNextScreen();
                break;
        }
    }

    /**
     * Assumes the fragment in the task board container is an ObservationFragment. The cast fails
     * otherwise. The argument 4 marks this as the fourth step.
     */
    private void changeCounterBackground() {
        ((ObservationFragment) getFragmentManager().findFragmentById(R.id.taskboard_frame_container)).changeCounterBackGround(4);
    }

    /**
     * The early return stops a callback that arrives after the fragment has been detached from
     * navigating.
     */
    private void initializingFragment(Fragment fragment, int containerView, Bundle bundle) {
        if (getActivity() == null) return;
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), containerView, bundle);
    }

    /**
     * The root view must hold focus to receive key events. setFocusableInTouchMode lets it take
     * focus on touch devices.
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key events are consumed, including ACTION_UP; other keys are not. The activity's
        // default back handling never runs while this view has focus.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                return true;
        }
        return false;
    }

    /**
     * Steps back within the nested ob_container. Leaving the flow for the log uses the outer task
     * board container instead.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            initializingFragment(new PhotoStepThree(), R.id.ob_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    /**
     * Falls back to STRING_ERROR_FROM_CODE when the object is null or has no string "message"
     * field.
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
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

    /**
     * The identifier is stored before the dialog is shown, so onOkayClicked reads the value that
     * belongs to this alert.
     */
    private void openingDialogueFragment(String message, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int alertIdentifier) {
        this.mAlertIdentifier = alertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        // Only identifier 1 navigates to the observation log. Every alert opened in this class
        // passes 0, so OK simply closes those.
        switch (mAlertIdentifier) {
            case 1:
                initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
                break;
        }
    }

    /**
     * Cancel needs no action for any alert here.
     */
    @Override
    public void onCanceledClicked() {

    }

    /**
     * The returned dialog must be passed back to closeProgressDialog, because each request holds
     * its own instance.
     */
    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog pd) {
        ProgressBarUtility.progressBarStop(pd);
    }
}
