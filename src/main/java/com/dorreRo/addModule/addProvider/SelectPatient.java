/*
 * Lets the user tick patients from their own patient list, either to link them to a provider or to
 * send an email invite to a provider together with the ticked patient ids. init reads the fragment
 * arguments. When a provider id is present, fetchLinkList first stores the ids of already linked
 * patients, then fetchPatientList builds rows with those ids pre-ticked; without a provider id the
 * patient list loads directly. The adapter flips checked flags in the shared
 * mSelectPatientModalList, and onNextScreen reads them to call linkProvider (followed by deLink
 * for unticked old links) or postEmail. Each dialog stores an identifier that onOkayClicked reads
 * to choose where to navigate.
 */
package com.dorreRo.addModule.addProvider;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.addModule.addProvider.Request.LinkProviderPatientRequest;
import com.dorreRo.addModule.addProvider.response.linkResponse.LinkResponse;
import com.dorreRo.addModule.doctor.DoctorList;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.invite.InviteResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.constants.UnitConstant;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.patientlist.modal.PatientListResponse;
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
 * Implementing the constant interfaces makes NET_ERROR_* and STRING_ERROR_FROM_CODE usable
 * unqualified, and implementing AlertListener lets dialogs opened through openingDialogueFragment
 * report OK and cancel back here.
 */
public class SelectPatient extends Fragment implements View.OnClickListener, View.OnKeyListener,
       IntegerConstants, SPConstant, UnitConstant, BundleConstant, NetConstants, AlertDFragment.AlertListener, StringConstant{

    private TextView mPatientNATV;
    private LinearLayout mSelectPatientLL;
    private SelectPatientAdapter mSelectPatientAdapter;
    /**
     * The adapter is given this same list instance and toggles checked flags in it, so getPatients
     * reads the user's current selection from here; it is cleared before each patient fetch so
     * rows are not duplicated.
     */
    private final List<SelectPatientModal> mSelectPatientModalList = new ArrayList<>();
    /**
     * Read from the "FRAGMENT" argument; it picks the button label in initViews and the back
     * target in onBackButtonPressed, and initViews calls equals on it.
     */
    private String mFragmentName;
    private String mEmail;
    /**
     * Set by every dialog shown; onOkayClicked acts on 4 (patient list) and 5 (go back) and
     * ignores other values such as 0.
     */
    private int mAlertIdentifier;
    /**
     * Becomes true only when setVisibility(true) runs after a patient list response, so until then
     * the action button shows a toast instead of sending anything.
     */
    private boolean mNextScreenTag;
    /**
     * A non-null value puts the screen in link mode, which controls the initial fetch chain, the
     * pre-ticking of rows and what onNextScreen sends.
     */
    private String mProviderId;
    /**
     * Patient ids linked to the provider when the screen loaded; used only to pre-tick rows in
     * getSelectedPatients.
     */
    private String[] mPatientIds;
    /**
     * Ids currently linked to the provider; stays null in invite mode or when the linked list came
     * back empty, and linkProvider adds newly linked ids to it after a successful link.
     */
    private ArrayList<String> mOldIds;
    private ArrayList<String> mNewIds;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                             @Nullable Bundle data) {
        View view = inflater.inflate(R.layout.rv_select_patient, root, false);
        // Hides the activity footer while this screen is shown; the host activity is cast to
        // TaskboardActivity to reach showFooter.
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(false);
        init(view);
        return view;
    }

    /**
     * method to begin to work;
     * @param view: default view perform operation on it
     */
    public void init(View view) {
        setUpToolbar();
        setBackButtonFlow(view);
        // Must run before initViews, which reads mFragmentName to label the button.
        getBundleData();
        initViews(view);
        // The adapter is created here before any fetch is started, so the network callbacks can
        // fill mSelectPatientModalList and call notifyDataSetChanged on it.
        initList(view);
        // In link mode the patient list is fetched only after the linked ids arrive, because
        // getSelectedPatients needs mPatientIds to pre-tick rows.
        if (mProviderId != null)
            fetchLinkList();
        else fetchPatientList();
    }

    /**
     * method to get data from bundle received from another fragment
     */
    private void getBundleData() {
        Bundle data = getArguments();
        // Without arguments all three fields stay null.
        if (data != null) {
            mProviderId = data.getString("providerID");
            mFragmentName = data.getString("FRAGMENT");
            mEmail = data.getString("email");
        }
    }

    /**
     * method to inflate views from Layout
     * @param view: default view perform operation on it
     */
    private void initViews(View view) {
        Button invite = view.findViewById(R.id.sp_invite_bt);
        // "Invite Provider" labels the button Send; any other source fragment name labels it Save.
        if (mFragmentName.equals("Invite Provider"))
            invite.setText(getString(R.string.send));
        else invite.setText(getString(R.string.save));
        invite.setOnClickListener(this);
        view.findViewById(R.id.sp_cancel_bt).setOnClickListener(this);
        mSelectPatientLL = view.findViewById(R.id.select_patient_ll);
        mPatientNATV = view.findViewById(R.id.select_patient_no_available_tv);
    }

    /**
     * Method to manage both hard and soft back button click same
     * @param view: default view perform operation on it
     */
    private void setBackButtonFlow(View view) {
        // The root view has to be focusable and focused to receive key events, so the hardware
        // back key reaches onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * method to set title and back button to toolbar
     */
    private void setUpToolbar() {
        if (getActivity() != null) {
            // The back button lives in the activity toolbar, so its clicks are routed to this
            // fragment's onClick.
            View backButton = getActivity().findViewById(R.id.toolbar_back_ibtn);
            backButton.setOnClickListener(this);
        }
        TextView title = getActivity().findViewById(R.id.toolbar_title);
        title.setText("Select Patient");
    }

    /**
     * method to initialize recyclerview
     * @param view: default view perform operation on it
     */
    private void initList(View view) {
        RecyclerView selectPatientRV = view.findViewById(R.id.select_patient_rv);
        selectPatientRV.setLayoutManager(new LinearLayoutManager(getContext()));
        selectPatientRV.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this list reference, so later additions show up once
        // notifyDataSetChanged is called.
        mSelectPatientAdapter = new SelectPatientAdapter(mSelectPatientModalList);
        selectPatientRV.setAdapter(mSelectPatientAdapter);
    }

    /**
     * method to manage all click of view implemented
     * @param v: view against which perform click
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toolbar back and the cancel button lead to the same screen as the hardware back key.
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.sp_invite_bt:
                onNextScreen();
                break;
            case R.id.sp_cancel_bt:
                onBackButtonPressed();
                break;
        }
    }

    /**
     * method to fetch link list of provider patient
     */
    private void fetchLinkList() {
        // The dialog is closed at the end of every onResponse branch and in onFailure.
        final ProgressDialog progressDialog = showProgressDialog("Fetching Data..");
        // Uses the link token and the provider id to get the patients already linked to that
        // provider.
        ServiceGenerator.createService(APIList.class).getLinkedPatientList("application/json",
                UserAndPatientUtility.getLinkToken(), mProviderId).enqueue(new Callback<List<PatientListResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<PatientListResponse>> call, @NonNull Response<List<PatientListResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An empty successful body does not reach fetchPatientList, so no patient
                        // rows load in that case.
                        selectPatients(response);
                    }
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                        || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                } else {
                    // If the error body is not valid JSON, errorJsonObject stays null and
                    // convertingJsonObjectToString falls back to the default text.
                    JSONObject errorJsonObject = null;
                    try {
                        errorJsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(errorJsonObject);
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<List<PatientListResponse>> call, @NonNull Throwable t) {
                closeProgressDialog(progressDialog);
                // Network failures and conversion errors are handed to ServerErrorHandling instead
                // of showing a dialog here.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Example: a body of [P1, P2] sets mPatientIds to {P1, P2} and mOldIds to [P1, P2]; an empty
     * body leaves both unchanged.
     */
    private void selectPatients(Response<List<PatientListResponse>> response) {
        if (response.body().size() > 0) {
            mOldIds = new ArrayList<>();
            mPatientIds = new String[response.body().size()];
            for (int pos = 0; pos < response.body().size(); pos++) {
                mPatientIds[pos] = response.body().get(pos).getPatientId();
                mOldIds.add(mPatientIds[pos]);
            }
        }
        // The full patient list is requested once the linked ids are stored, so the rows can be
        // pre-ticked from them.
        fetchPatientList();
    }

    /**
     * method to fetch patient list from server
     */
    private void fetchPatientList() {
        mSelectPatientModalList.clear();
        final ProgressDialog progressDialog = showProgressDialog("Fetching Data..");
        // Uses the regular token and the signed-in user's id, so these rows are all of the user's
        // patients, not just the linked ones.
        ServiceGenerator.createService(APIList.class).getPatientList("application/json", UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getUserId()).enqueue(new Callback<List<PatientListResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<PatientListResponse>> call, @NonNull Response<List<PatientListResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        setPatientListData(response);
                    }
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                        || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                } else {
                    JSONObject errorJsonObject = null;
                    try {
                        errorJsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(errorJsonObject);
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<List<PatientListResponse>> call, @NonNull Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * method to manage data response coming from server after service response
     * @param response: response data came from server
     */
    private void setPatientListData(Response<List<PatientListResponse>> response) {
        if (response.body() != null) {
            // Any non-null body, even an empty one, shows the list and sets mNextScreenTag; with
            // zero rows, pressing the button then shows "Please select patient."
            setVisibility(true);
            for (int i = 0; i < response.body().size(); i++) {
                // The row text is first name, a space, then last name, for example "Ann" and "Lee"
                // give "Ann Lee"; the initial tick comes from getSelectedPatients.
                mSelectPatientModalList.add(new SelectPatientModal(response.body().get(i).getPatientId(), response.body().get(i).getUser().getContact  ().getFirstName().concat(" ").concat(response.body().get(i).getUser().getContact().getLastName()),
                        getSelectedPatients(response.body().get(i).getPatientId())));

            }
        } else {
            setVisibility(false);
        }
        // One notify after the whole loop redraws all the newly added rows together.
        mSelectPatientAdapter.notifyDataSetChanged();
    }

    /**
     * method to check whether a patient is already linked to the provider
     * @param patientId: patient id to check
     * @return: true or false according to the patient selected
     */
    private boolean getSelectedPatients(String patientId) {
        // A linear scan over the ids linked at load time. In invite mode it returns false, so
        // every row starts unticked; with mPatientIds {P1, P2}, P2 gives true and P3 gives false.
        boolean flag = false;
        if (mProviderId != null) {
            if (mPatientIds != null && mPatientIds.length > 0) {
                for (String mPatientId: mPatientIds) {
                    if (patientId.equals(mPatientId)) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * method to manage next screen flow
     */
    private void onNextScreen() {
        // Example: in link mode with rows A and B where only B is ticked, linkProvider runs; with
        // no rows ticked, the select-patient dialog appears instead.
        if (mNextScreenTag) {
            if (mProviderId != null) {
                if (getPatients().size() > 0) {
                    linkProvider(mProviderId);
                } else {
                    openingDialogueFragment("Please select patient.", "SINGLE", 0);
                }
            } else if (getPatients().size() > 0) {
                postEmail();
            } else {
                openingDialogueFragment("Please select patient.", "SINGLE", 0);
            }
        } else {
            Utility.showToast("No Patients to continue.");
        }
    }

    /**
     * method to get list of patient with the help of recycler view
     * @return return list of patient
     */
    private ArrayList<String> getPatients() {
        // Builds a new list on each call, in row order, so callers such as
        // getLinkProviderPatientRequest can remove items without touching the row models.
        ArrayList<String> mPatientModals = new ArrayList<>();
        for (SelectPatientModal modal : mSelectPatientModalList) {
            if (modal.getChecked()) {
                mPatientModals.add(modal.getUserid());
            }
        }
        return mPatientModals;
    }

    /**
     * method to manage view visibility of linear layout and textview
     *
     * @param tag: tag is handling to manage which both the visibility
     *             will be manage
     */
    private void setVisibility(boolean tag) {
        // Besides swapping the list and the "not available" text, this sets the flag that allows
        // onNextScreen to proceed.
        if (tag) {
            mSelectPatientLL.setVisibility(View.VISIBLE);
            mPatientNATV.setVisibility(View.GONE);
            mNextScreenTag = true;
        } else {
            mSelectPatientLL.setVisibility(View.GONE);
            mPatientNATV.setVisibility(View.VISIBLE);
            mNextScreenTag = false;
        }
    }

    /**
     * Method to post email to invite a provider
     */
    private void postEmail() {
        final ProgressDialog progressDialog = showProgressDialog(getString(R.string.validating));
        // toArray fills the presized array with the ticked ids, which become the patient ids sent
        // with the invite.
        final String[] patientArray = new String[getPatients().size()];
        String[] patientIds = getPatients().toArray(patientArray);
        // Sends the invite with the stored email and the ticked patient ids, using the regular
        // token.
        ServiceGenerator.createService(APIList.class).inviteProvider("application/json", UserAndPatientUtility.getToken(), mEmail, true, patientIds).enqueue(new Callback<InviteResponse>() {
            @Override
            public void onResponse(@NonNull Call<InviteResponse> call, @NonNull Response<InviteResponse> response) {
                if (response.isSuccessful()) {
                    // Even with HTTP success, the body's own responseCode decides the dialog: 200,
                    // 201, 300 or 301 mean success (identifier 4, OK opens PatientListFragment),
                    // 400 uses identifier 5 (OK goes back), and other codes show the server
                    // message with no follow-up action.
                    if (response.body().getResponseCode() == 200 || response.body().getResponseCode() == 301 || response.body().getResponseCode() == 300 || response.body().getResponseCode() == 201) {
                        openingDialogueFragment(getString(R.string.invite_existing_user_message), "SINGLE", 4);
                    } else if (response.body().getResponseCode() == 400) {
                        openingDialogueFragment(response.body().getMessage(), "SINGLE", 5);
                    } else if (response.body().getResponseCode() == NET_ERROR_500) {
                        openingDialogueFragment(response.body().getMessage(), "SINGLE", 0);
                    } else if (response.body().getResponseCode() == NET_ERROR_403) {
                        openingDialogueFragment(response.body().getMessage(), "SINGLE", 0);
                    } else {
                        openingDialogueFragment(response.body().getMessage(), "SINGLE", 0);
                        MyLog.d("inside Else", "Different code");
                    }
                } else if (response.code() == NET_ERROR_404) {
                    openingDialogueFragment("Email is not registered.", "SINGLE", 0);
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                } else {
                    JSONObject errorJsonObject = null;
                    try {
                        errorJsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(errorJsonObject);
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<InviteResponse> call, @NonNull Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Method to initialize linked for provider and patient
     */
    private void linkProvider(final String iUserId) {
        final ProgressDialog mProgressDialog = showProgressDialog("Linking Data..");
        // The request body holds the provider id and only the ticked ids that are not already
        // linked.
        ServiceGenerator.createService(APIList.class).setLinkProviderPatient("application/json", UserAndPatientUtility.getToken(), true, Utility.getJsonObject(getLinkProviderPatientRequest(iUserId))).enqueue(new Callback<List<LinkResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<LinkResponse>> call, @NonNull Response<List<LinkResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ArrayList<String> patientIds = new ArrayList<>();
                        // This is a copy of mOldIds, so removeAll below leaves mOldIds intact.
                        // Example: old [A, B] and ticked [B, C] leave [A] here, and mOldIds then
                        // also records the newly linked C.
                        patientIds = mOldIds != null ? new ArrayList<>(mOldIds) : null;
                        if (patientIds != null) {
                            patientIds.removeAll(getPatients());
                            for (String id : getPatients()) {
                                if (!mOldIds.contains(id)) mOldIds.add(id);
                            }
                        }
                        // Unticked ids that were linked before are removed through deLink, which
                        // opens DoctorList when it succeeds; with nothing to remove, DoctorList
                        // opens directly.
                        if (patientIds != null && patientIds.size() > 0)
                            deLink(iUserId, patientIds);
                        else initializingFragment(new DoctorList(), null);
                    }
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                        || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                } else {
                    JSONObject errorJsonObject = null;
                    try {
                        errorJsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(errorJsonObject);
                }
                closeProgressDialog(mProgressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<List<LinkResponse>> call, @NonNull Throwable t) {
                closeProgressDialog(mProgressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Method to build the request with doctorId along with list of newly selected patientIds
     *
     * @return postRequest as data
     */
    private LinkProviderPatientRequest getLinkProviderPatientRequest(String providerId) {
        // Example: a provider D with old links [A, B] and ticked rows [B, C] gives doctorIds [D]
        // and patientIds [C]; with mOldIds null, every ticked id is sent.
        ArrayList<String> mDoctorId = new ArrayList<>();
        mDoctorId.add(providerId);
        LinkProviderPatientRequest mLinkRequest = new LinkProviderPatientRequest();
        mLinkRequest.setDoctorIds(mDoctorId);
        ArrayList<String> newIds = new ArrayList<>();
        // getPatients returns a fresh list, so removeAll below changes only this request's copy;
        // if every ticked id is already linked, an empty patient list is sent.
        newIds = getPatients();
        if (mOldIds != null) {
            newIds.removeAll(mOldIds);
        }
        mLinkRequest.setPatientIds(newIds);
        return mLinkRequest;
    }

    /**
     * Removes the given patients' links to the provider; a successful HTTP response opens
     * DoctorList without reading the body.
     */
    public void deLink(String providerId, ArrayList<String> toBeRemovedPatients) {
        final ProgressDialog progressDialog = showProgressDialog(getString(R.string.de_linking_data));
        ServiceGenerator.createService(APIList.class).deLink("application/json",
                UserAndPatientUtility.getToken(), true,
                Utility.getJsonObject(getDeLinkProviderPatientRequest(providerId, toBeRemovedPatients)))
                .enqueue(new Callback<List<LinkResponse>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<LinkResponse>> call,
                                           @NonNull Response<List<LinkResponse>> response) {
                        if (response.isSuccessful()) {
                            initializingFragment(new DoctorList(), null);
                        } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
                                response.code() == NET_ERROR_500) {
                            openingDialogueFragment(
                                    "Sorry something went wrong, Please contact Administrator.",
                                    "SINGLE", 0);
                        } else {
                            JSONObject errorJsonObject = null;
                            try {
                                errorJsonObject =
                                        new JSONObject(response.errorBody().string());
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            convertingJsonObjectToString(errorJsonObject);
                        }
                        closeProgressDialog(progressDialog);
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<LinkResponse>> call,
                                          @NonNull Throwable t) {
                        closeProgressDialog(progressDialog);
                        ServerErrorHandling.getAndSetError(t);
                    }
                });
    }

    /**
     * Same request shape as the link request, but the patient ids are passed in as given instead
     * of being taken from the ticked rows.
     */
    private LinkProviderPatientRequest getDeLinkProviderPatientRequest(String providerId,
                                                                              ArrayList<String> toBeRemovedPatients) {
        ArrayList<String> mDoctorId = new ArrayList<>();
        mDoctorId.add(providerId);
        LinkProviderPatientRequest mLinkRequest = new LinkProviderPatientRequest();
        mLinkRequest.setDoctorIds(mDoctorId);
        mLinkRequest.setPatientIds(toBeRemovedPatients);
        return mLinkRequest;
    }

    /**
     * Method to open alert dialog fragment
     *
     * @param message:   Message to show Alert
     * @param alertType: Option to show two or one button
     * @param identifier identifier to perform action
     */
    private void openingDialogueFragment(String message, String alertType, int identifier) {
        // The identifier is stored before the dialog is shown, and a later dialog overwrites it,
        // so onOkayClicked acts on the last one shown.
        setmAlertIdentifier(identifier);
        final Bundle mDialogArguments = new Bundle();
        mDialogArguments.putString("AlertMessageKey", message);
        mDialogArguments.putString("typeOfAlertKey", alertType);
        // Passing this fragment as the listener routes the dialog's OK and cancel clicks back to
        // onOkayClicked and onCanceledClicked.
        Utility.showDialogue(this, getFragmentManager(), mDialogArguments);
    }

    /**
     * Method to set identifier to perform corresponding action
     *
     * @param mAlertIdentifier: identifier
     */
    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    /**
     * Method to convert jsonObject to string
     *
     * @param mErrorJsonObject jsonObject received
     */
    private void convertingJsonObjectToString(JSONObject mErrorJsonObject) {
        // The message stays null when the error object is null or has no "message" key.
        String message = null;
        if (mErrorJsonObject != null) {
            try {
                message = mErrorJsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When the error body is not JSON or lacks a "message" key, a generic message is shown.
        if (message == null || message.isEmpty())
            message = STRING_ERROR_FROM_CODE;
        openingDialogueFragment(message, "SINGLE", 0);
    }

    /**
     * Method to perform the action belonging to the alert identifier when OK is clicked
     */
    @Override
    public void onOkayClicked() {
        // Only identifier 4 (successful invite) and 5 (invite answered with 400) lead anywhere;
        // every other value just dismisses the dialog.
        switch (mAlertIdentifier) {
            case 4:
                initializingFragment(new PatientListFragment(), null);
                break;
            case 5:
                onBackButtonPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Cancel needs no action here, because every dialog this screen shows is of the "SINGLE" type.
     */
    @Override
    public void onCanceledClicked() {
    }

    /**
     * method to get current instance of activity to show progress bar
     *
     * @param title : title to show on progress bar dialog
     * @return : return object of ProgressDialog to close it further
     */
    private ProgressDialog showProgressDialog(String title) {
        // The returned dialog is kept by each caller so its own callback can close it.
        return ProgressBarUtility.progressBarShow(getActivity(), title);
    }

    /**
     * method to close progress dialog as service has been called
     *
     * @param progressDialog object of ProgressDialog
     */

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * Method to inflate fragment to start action in next fragment screen
     *
     * @param mFragment : Fragment to be inflated
     * @param mBundle   : Bundle data to be sent to next fragment
     */
    private void initializingFragment(Fragment mFragment, Bundle mBundle) {
        // Puts the given fragment into the taskboard frame container, with mBundle as its
        // arguments.
        Utility.inflateFragment(mFragment, getFragmentManager(), R.id.taskboard_frame_container, mBundle);
    }

    /**
     * Registered on the root view in setBackButtonFlow, so the hardware back key on this screen
     * lands here.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every back action is consumed; other keys are not. Back is handled on ACTION_DOWN only,
        // so one press navigates once and not again on release.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Method to open previous screen on hard and soft back button pressed
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            // Provider id and email are sent back so the previous screen can restore its state;
            // the target fragment comes from mFragmentName.
            bundle.putString("providerID", mProviderId);
            bundle.putString("email", mEmail);
            initializingFragment(Utility.getBackFragment(mFragmentName), bundle);
        } else {
            // Without an attached activity there is no fragment manager to navigate with, so the
            // press is only logged.
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
