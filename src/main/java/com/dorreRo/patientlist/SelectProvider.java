/*
 * Lets the user choose which providers to link to one patient. On creation it first asks the
 * server which providers are already linked to the patient. Only if that call succeeds with a body
 * does it load every provider for the signed-in user, pre-checking those already linked. The
 * checked state lives in mDList, which the list adapter shares and toggles. Save collects the
 * checked IDs and posts them with the patient ID, opening DoctorList on success, while Cancel,
 * toolbar back and the hardware back key rebuild the fragment named in the arguments and pass the
 * patient ID back.
 */
package com.dorreRo.patientlist;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.addModule.addProvider.Request.LinkProviderPatientRequest;
import com.dorreRo.addModule.addProvider.response.linkResponse.LinkResponse;
import com.dorreRo.addModule.doctor.DoctorList;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.observation.provider.ProviderResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.constants.UnitConstant;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the constant interfaces so codes such as NET_ERROR_404 and STRING_ERROR_FROM_CODE can
 * be used unqualified; the fragment is also its own click, key and alert listener.
 */
@SuppressWarnings("WeakerAccess")
public class SelectProvider extends Fragment implements View.OnKeyListener, View.OnClickListener,
        IntegerConstants, SPConstant, UnitConstant, BundleConstant, StringConstant, NetConstants, AlertDFragment.AlertListener {


    /**
     * Both come from the arguments in getBundleData and stay null if no arguments were passed;
     * mPatientId feeds the linked-provider request, the link request and back navigation, and
     * mFragmentName chooses the back destination.
     */
    private String mPatientId, mFragmentName;
    /**
     * Passed by reference to the adapter, which flips each entry's checked flag on tap, and
     * getProviders reads those flags, so this must stay the same list instance. Entries are
     * appended in setProviderData and never cleared.
     */
    private final List<SelectProviderModal> mDList = new ArrayList<>();
    private SelectProviderAdapter mSelectProviderAdapter;
    private TextView mNoProviderTV;
    private LinearLayout mProviderListLL;
    /**
     * Becomes true only once setProviderData runs for a non-empty provider list; until then Save
     * shows a toast instead of linking.
     */
    private boolean mNextScreenTag;
    /**
     * User IDs already linked to the patient, filled by selectedProviders; it stays null when that
     * list is empty, and then no provider is pre-checked.
     */
    private String[] mProviderIds;
    /**
     * Stored by openingDialogueFragment for onOkayClicked to switch on; every call in this class
     * passes 0.
     */
    private int mAlertIdentifier;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.provider_list, container, false);
        // The host is cast to TaskboardActivity, so this fragment must be attached to one; its
        // footer is hidden while this list is shown.
        if (getActivity() != null) {
            ((TaskboardActivity) getActivity()).showFooter(false);
        }
        init(layout);
        return layout;
    }

    /**
     * Order matters: the arguments must be read before fetchLinkList uses mPatientId, and the
     * adapter is created before any response can call notifyDataSetChanged.
     */
    public void init(View view) {
        setUpToolbar();
        setBackButtonFlow(view);
        getBundleData();
        initViews(view);
        initList(view);
        fetchLinkList();
    }

    private void getBundleData() {
        Bundle data = getArguments();
        if (data != null) {
            mPatientId = data.getString("patientID");
            mFragmentName = data.getString("FRAGMENT");
        }
    }

    private void initViews(View view) {
        view.findViewById(R.id.pl_save_bt).setOnClickListener(this);
        view.findViewById(R.id.pl_cancel_bt).setOnClickListener(this);
        mProviderListLL = view.findViewById(R.id.pl_ll);
        mNoProviderTV = view.findViewById(R.id.pl_no_available_tv);
    }

    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        // The root view must hold focus for its key listener to receive the hardware back key.
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void setUpToolbar() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
            TextView toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
            toolbarTitle.setText("Select Provider");
        }
    }

    private void initList(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.pl_rv);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSelectProviderAdapter = new SelectProviderAdapter(mDList);
        mRecyclerView.setAdapter(mSelectProviderAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pl_save_bt:
                onNextScreen();
                break;
            case R.id.pl_cancel_bt:
                onBackButtonPressed();
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    /**
     * First of two chained requests, sent with the link token and the patient ID; only a
     * successful response with a body goes on to getProviderList. A 404, 403 or 500 shows a fixed
     * message, and any other failed status shows the "message" field of the error body. The
     * progress dialog is closed after whichever branch runs.
     */
    private void fetchLinkList() {
        final ProgressDialog progress = showProgressDialog("Fetching Data..");
        ServiceGenerator.createService(APIList.class).getLinkedProviderList("application/json",
                UserAndPatientUtility.getLinkToken(), mPatientId).enqueue(new Callback<List<ProviderResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<ProviderResponse>> call, @NonNull Response<List<ProviderResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        selectedProviders(response);
                    }
                } else if (response.code() == NET_ERROR_404 || response.code() == NET_ERROR_403
                        || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.",
                            "SINGLE", 0);
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jsonObject);
                }
                closeProgressDialog(progress);
            }

            @Override
            public void onFailure(@NonNull Call<List<ProviderResponse>> call, @NonNull Throwable t) {
                closeProgressDialog(progress);
                // Network or parsing failures go to the shared handler; no dialog is opened here
                // and the provider list is not fetched.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Copies the user IDs into mProviderIds in response order, e.g. a body with providers "a" and
     * "b" gives {"a", "b"}; an empty body leaves the array unset but the full list is still
     * loaded.
     */
    private void selectedProviders(Response<List<ProviderResponse>> response) {
        if (response.body().size() > 0) {
            mProviderIds = new String[response.body().size()];
            for (int i = 0; i < response.body().size(); i++) {
                mProviderIds[i] = response.body().get(i).getUserId();
            }
        }
        getProviderList();
    }

    /**
     * Second request: all providers for the signed-in user, sent with the regular token rather
     * than the link token. A null or empty body leaves the list untouched, so mNextScreenTag stays
     * false. Errors are handled the same way as in fetchLinkList.
     */
    private void getProviderList() {
        final ProgressDialog progressDialog = showProgressDialog("Fetching Provider List");
        ServiceGenerator.createService(APIList.class).getProviderData("application/json",
                UserAndPatientUtility.getToken(), UserAndPatientUtility.getUserId()).
                enqueue(new Callback<List<ProviderResponse>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ProviderResponse>> call,
                                           @NonNull Response<List<ProviderResponse>> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null && !response.body().isEmpty()) {
                                setProviderData(response);
                            }
                        } else if (response.code() == NET_ERROR_404 || response.code() == NET_ERROR_403
                                || response.code() == NET_ERROR_500) {
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.",
                                    "SINGLE", 0);
                        } else {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            convertingJsonObjectToString(jsonObject);
                        }
                        closeProgressDialog(progressDialog);
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ProviderResponse>> call, @NonNull Throwable t) {
                        closeProgressDialog(progressDialog);
                        ServerErrorHandling.getAndSetError(t);
                    }
                });
    }

    /**
     * Builds one row per provider, labelled first name, a space, then last name; an empty part
     * becomes "", so a provider with first name "A" and no last name shows "A ". Each row starts
     * checked when its ID is in mProviderIds.
     */
    private void setProviderData(Response<List<ProviderResponse>> response) {
        if (response.body() != null) {
            setVisibility(true);
            mNextScreenTag = true;
            for (int i = 0; i < response.body().size(); i++) {
                String firstName = "";
                String lastName = "";
                if (!TextUtils.isEmpty(response.body().get(i).getContact().getFirstName())) {
                    firstName = response.body().get(i).getContact().getFirstName();
                }
                if (!TextUtils.isEmpty(response.body().get(i).getContact().getLastName())) {
                    lastName = response.body().get(i).getContact().getLastName();
                }
                mDList.add(new SelectProviderModal(response.body().get(i).getUserId(),
                        firstName.concat(" ").concat(lastName),
                        getSelectedProviders(response.body().get(i).getUserId())));
            }
        } else {
            setVisibility(false);
        }
        mSelectProviderAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search of mProviderIds: with {"a", "b"}, "b" returns true and "c" returns false; a
     * null or empty array always returns false.
     */
    private boolean getSelectedProviders(String userId) {
        if (mProviderIds != null) {
            if (mProviderIds.length > 0) {
                for (String list : mProviderIds) {
                    if (userId.equals(list)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Checks run in order: with no loaded providers a toast is shown, with none checked a
     * single-button dialog is shown, otherwise the checked IDs are linked.
     */
    private void onNextScreen() {
        if (!mNextScreenTag) {
            Utility.showToast("No Providers to continue.");
            return;
        }
        if (getProviders().size() > 0) {
            linkProvider(mPatientId);
        } else {
            openingDialogueFragment("Please select patient.",
                    "SINGLE", 0);
        }
    }

    /**
     * Collects the IDs of checked rows in list order; used both to test for a selection and to
     * build the request body.
     */
    private ArrayList<String> getProviders() {
        ArrayList<String> idList = new ArrayList<>();
        for (SelectProviderModal pro : mDList) {
            if (pro.getChecked()) {
                idList.add(pro.getUserid());
            }
        }
        return idList;
    }

    /**
     * Switches between the list container and the no-provider text so that exactly one of them is
     * visible.
     */
    private void setVisibility(boolean tag) {
        if (tag) {
            mProviderListLL.setVisibility(View.VISIBLE);
            mNoProviderTV.setVisibility(View.GONE);
        } else {
            mProviderListLL.setVisibility(View.GONE);
            mNoProviderTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a request built from the current selection; a successful response with a body replaces
     * this fragment with DoctorList without arguments. Error statuses and failures are handled as
     * in the two fetches.
     */
    private void linkProvider(String patientId) {
        final ProgressDialog progressDialog = showProgressDialog("Linking Data..");
        ServiceGenerator.createService(APIList.class).setLinkProviderPatient("application/json",
                UserAndPatientUtility.getToken(), true,
                Utility.getJsonObject(getLinkProviderPatientRequest(patientId))).enqueue(new Callback<List<LinkResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<LinkResponse>> call,
                                   @NonNull Response<List<LinkResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        initializingFragment(new DoctorList(), null);
                    }
                } else if (response.code() == NET_ERROR_404 || response.code() == NET_ERROR_403
                        || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.",
                            "SINGLE", 0);
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jsonObject);
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<List<LinkResponse>> call, @NonNull Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * The request carries exactly one patient ID and every checked provider ID, so all chosen
     * doctors are linked to this patient in one call.
     */
    private LinkProviderPatientRequest getLinkProviderPatientRequest(String patientId) {
        ArrayList<String> patientIds = new ArrayList<>();
        patientIds.add(patientId);
        LinkProviderPatientRequest linkProviderPatientRequest = new LinkProviderPatientRequest();
        linkProviderPatientRequest.setDoctorIds(getProviders());
        linkProviderPatientRequest.setPatientIds(patientIds);
        return linkProviderPatientRequest;
    }

    /**
     * The identifier is stored before the dialog opens so onOkayClicked can read it when the
     * dialog reports back.
     */
    private void openingDialogueFragment(String message, String alertType, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertType);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int alertIdentifier) {
        this.mAlertIdentifier = alertIdentifier;
    }

    /**
     * If the body was not JSON or has no "message", the dialog is still opened, with a generic
     * message.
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

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {

        }
    }

    @Override
    public void onCanceledClicked() {

    }

    /**
     * Each request keeps its own dialog instance so its callback closes the right one.
     */
    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getActivity(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * Replaces the content of taskboard_frame_container with the given fragment and bundle.
     */
    private void initializingFragment(Fragment fragment, Bundle bundle) {
        Utility.inflateFragment(fragment, getFragmentManager(),
                R.id.taskboard_frame_container, bundle);
    }


    /**
     * Returns true for back keys only; other keys keep default handling. Only a back key on
     * ACTION_DOWN navigates, so one press does not navigate twice on down and up.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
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
     * Rebuilds the screen chosen from mFragmentName and hands it the patient ID; with no activity
     * attached it only logs.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("patientID", mPatientId);
            initializingFragment(Utility.getBackFragment(mFragmentName), bundle);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
