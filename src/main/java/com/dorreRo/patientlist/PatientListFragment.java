/*
 * Shows the patients belonging to the logged-in user and opens a per-patient screen when one of a
 * row's parts is tapped. onCreateView calls init, which wires the views, hides the activity
 * footer, turns the activity's toolbar back button into a refresh button and queues the first
 * fetchPatientList. fetchPatientList clears mPatientLists, picks a Retrofit call by role in
 * getCall and enqueues it; setPatientListData refills the list handed to the adapter and stores a
 * patient count and a Gson summary in shared preferences. Row callbacks call onPatientSelect to
 * store the chosen patient, then show another fragment through initializingFragment. onDestroy
 * restores the footer and the toolbar's back-arrow icon.
 */
package com.dorreRo.patientlist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.google.gson.Gson;
import com.dorreRo.R;
import com.dorreRo.addModule.doctor.DoctorList;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.bloodPressure.BpIFragment;
import com.dorreRo.caregiver.modal.PatientList;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.constants.UnitConstant;
import com.dorreRo.glucose.GIFragment;
import com.dorreRo.observation.log.ObservationLogFragment;
import com.dorreRo.pain.PIFragment;
import com.dorreRo.patientlist.modal.PatientListResponse;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.temperature.TIFragment;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.TinyDB;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;
import com.dorreRo.utils.ValidatorUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PatientListAdapter.OnItemClickListener,
        View.OnKeyListener, View.OnClickListener, IntegerConstants, SPConstant, UnitConstant, BundleConstant, StringConstant, NetConstants, AlertDFragment.AlertListener {

    /**
     * Built in initList over mPatientLists; fetchPatientList and setPatientListData notify it
     * whenever that list changes.
     */
    private PatientListAdapter mPatientListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared at the start of every fetch and refilled only by setPatientListData; every click
     * callback indexes it with the adapter position it receives.
     */
    private final List<PatientList> mPatientLists = new ArrayList<>();
    private Button mAddPatientBTN;
    private TinyDB tinydb;
    /**
     * The activity's toolbar back button, given a refresh icon in setUpToolbar and its back-arrow
     * icon again in onDestroy.
     */
    private Button refreshBTN;
    /**
     * Activity footer, hidden in init and shown again in onDestroy.
     */
    private LinearLayout footerLL;
    /**
     * Set by openingDialogueFragment before each dialog so onOkayClicked can tell which alert was
     * confirmed; every call here passes 0.
     */
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.patient_list, container, false);
        init(view);
        return view;
    }

    /**
     * initList must run before the queued fetchPatientList, because that method calls
     * notifyDataSetChanged on mPatientListAdapter; tinydb is set before any row click can reach
     * onPatientSelect.
     */
    public void init(View view) {
        setUpToolbar();
        tinydb = new TinyDB(getActivity());
        swipeRefreshLayout = view.findViewById(R.id.pl_srl);
        swipeRefreshLayout.setOnRefreshListener(this);
        mAddPatientBTN = view.findViewById(R.id.pl_add_new_patient_btn);
        mAddPatientBTN.setOnClickListener(this);
        Button mAddDoctorBTN = view.findViewById(R.id.pl_add_new_doctor_btn);
        mAddDoctorBTN.setOnClickListener(this);
        /*compulsory to hide footer ui controls..*/
        footerLL = getActivity().findViewById(R.id.tb_footer_ll);
        footerLL.setVisibility(View.GONE);

        initList(view);
        // Posting defers the first refresh until the view is attached and laid out, so the swipe
        // spinner can show while the request runs.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            fetchPatientList();
        });
        setBackButtonFlow(view);
    }

    /*call toolbar back button functionality..*/
    private void setBackButtonFlow(View view) {
        // The root view must be focusable and hold focus, or onKey never receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void setUpToolbar() {
        // The button belongs to the activity layout, so this needs the fragment to be attached;
        // clicks now reach onClick, which refetches.
        refreshBTN = getActivity().findViewById(R.id.toolbar_back_ibtn);
        refreshBTN.setOnClickListener(this);
        refreshBTN.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_refresh_white_36dp), null, null, null);
        // Only roles other than patient get the title set here; for patients the toolbar title is
        // left as it was.
        if (ValidatorUtility.getUserRole(SharedPreferenceUtility.getStringFromPreferences("roleKey"))
                != INT_USER_ROLE_PATIENT) {
            ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("MY PATIENTS");
        }
    }

    private void initList(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.pl_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This fragment is the adapter's listener, so each row tap arrives at one of the
        // on...Click methods with the row position.
        mPatientListAdapter = new PatientListAdapter(mPatientLists, this);
        recyclerView.setAdapter(mPatientListAdapter);
    }

    @Override
    public void onObservationLogClick(int position) {
        // Stores the patient as the current selection first, then opens the log with the "Patient
        // List" source tag.
        onPatientSelect(position);
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT", "Patient List");
        initializingFragment(new ObservationLogFragment(), bundle);
    }

    @Override
    public void onPatientNameClick(int position) {
        // Unlike the other row callbacks this does not call onPatientSelect, so the stored
        // selection is unchanged and AddPatient gets the id only through its bundle.
        Bundle bundle = new Bundle();
        bundle.putString("patientID", mPatientLists.get(position).getmPatientId());
        initializingFragment(new AddPatient(), bundle);
    }

    @Override
    public void onPatientImageClick(int position) {
        onPatientSelect(position);
        initializingFragment(new CaregiverTBFragment(), null);
    }

    @Override
    public void onPatientBPClick(int position) {
        onPatientSelect(position);
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT", "Patient List");
        initializingFragment(new BpIFragment(), bundle);
    }

    @Override
    public void onPatientPulseClick(int position) {
        onPatientSelect(position);
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT", "Patient List");
        initializingFragment(new BpIFragment(), bundle);
    }

    @Override
    public void onPatientPainClick(int position) {
        onPatientSelect(position);
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT", "Patient List");
        // setPatientListData passes null instead of an empty pain list; when a value is present,
        // the first entry's level is sent as PAIN_VALUE.
        if (mPatientLists.get(position).getmPain() == null) {
            initializingFragment(new PIFragment(), bundle);
        } else {
            bundle.putInt("PAIN_VALUE", mPatientLists.get(position).getmPain().get(0).getPainLevel());
            initializingFragment(new PIFragment(), bundle);
        }
    }

    @Override
    public void onPatientGlucoseClick(int position) {
        onPatientSelect(position);
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT", "Patient List");
        initializingFragment(new GIFragment(), bundle);
    }

    @Override
    public void onPatientTempClick(int position) {
        onPatientSelect(position);
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT", "Patient List");
        // As with pain, an empty temperature list was passed as null; otherwise the first reading
        // goes in as TEMP_VALUE.
        if (mPatientLists.get(position).getmTemperature() == null) {
            initializingFragment(new TIFragment(), bundle);
        } else {
            bundle.putDouble("TEMP_VALUE", mPatientLists.get(position).getmTemperature().get(0).getTemperature());
            initializingFragment(new TIFragment(), bundle);
        }
    }

    /**
     * Saves the row position in TinyDB under "selected" and the patient's id, full name and
     * temperature unit in shared preferences; the unit is null when the response had no patient
     * preference.
     */
    private void onPatientSelect(int position) {
        tinydb.putInt("selected", position);
        setSharedPreference("patient_id", mPatientLists.get(position).getmPatientId());
        setSharedPreference("PatientName", mPatientLists.get(position).getmPatientName());
        setSharedPreference("patientPrefTempUnit", mPatientLists.get(position).getmTempUnitPref());
    }

    private void setSharedPreference(String keyValue, String valueType) {
        SharedPreferenceUtility.setStringInPreferences(keyValue, valueType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                fetchPatientList();
                break;
            case R.id.pl_add_new_patient_btn:
                initializingFragment(new AddPatient(), null);
                break;
            case R.id.pl_add_new_doctor_btn:
                Bundle bundle = new Bundle();
                // The count is read from mPatientLists, so it is 0 while a fetch is still running,
                // because the list is cleared first.
                bundle.putInt("PatientListSize", mPatientLists.size());
                initializingFragment(new DoctorList(), bundle);
                break;
        }
    }

    private void fetchPatientList() {
        // The list is emptied before the request and the adapter is told at once, so no stale rows
        // stay on screen; it is told again in setPatientListData after a successful response.
        mPatientLists.clear();
        mPatientListAdapter.notifyDataSetChanged();
        // Needed for refreshes started by the toolbar button, which do not set the spinner
        // themselves; a progress dialog is shown as well.
        swipeRefreshLayout.setRefreshing(true);
        ProgressDialog progressBar = showProgressDialog("Fetching Data..");
        Call<List<PatientListResponse>> call = getCall(ServiceGenerator.createService(PatientAPI.class));
        // getCall returns null for any role other than caregiver or co-investigator; the
        // indicators are then stopped and the list stays empty.
        if (call == null) {
            closeProgressDialog(progressBar);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        call.enqueue(new Callback<List<PatientListResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<PatientListResponse>> call,
                                   @NonNull Response<List<PatientListResponse>> response) {
                if (response.isSuccessful()) {
                    // A successful response with a null body leaves the already cleared list
                    // empty.
                    if (response.body() != null) {
                        setPatientListData(response);
                    }
                } else {
                    JSONObject jObjError = null;
                    // These three codes get a fixed message. Any other error code is read as a
                    // JSON body with a "message" field; if reading or parsing fails, the dialog is
                    // shown with a generic message.
                    if ((response.code() == NET_ERROR_403) || (response.code() == NET_ERROR_404)
                            || (response.code() == NET_ERROR_500)) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        try {
                            // If reading or parsing fails, jObjError stays null and
                            // convertingJsonObjectToString falls back to its generic text.
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jObjError);
                    }
                }
                // Both indicators are stopped once the success or error branch has finished.
                closeProgressDialog(progressBar);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull Call<List<PatientListResponse>> call, @NonNull Throwable t) {
                closeProgressDialog(progressBar);
                // Transport failures such as timeouts are passed to ServerErrorHandling; the list
                // stays empty.
                ServerErrorHandling.getAndSetError(t);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * For each patient it builds a full PatientList row for the adapter and a short
     * PatientListModal with id, name and image, then stores the count and the Gson JSON of the
     * short list. Example: a body of 3 patients gives count 3, three rows and a three-element JSON
     * array under "list". An empty body stores count 0 and leaves "list" holding what an earlier
     * fetch saved.
     */
    private void setPatientListData(Response<List<PatientListResponse>> response) {
        ArrayList<PatientListModal> arrayList = new ArrayList<>();
        if (response.body().size() > 0) {
            SharedPreferenceUtility.setIntInPreferences("count", response.body().size());
            for (int s = 0; s < response.body().size(); s++) {
                // The name is first name, a space, then last name, so "Ann" and "Lee" give "Ann
                // Lee"; an empty image path, empty vital lists and a missing preference are all
                // passed as null.
                mPatientLists.add(new PatientList(response.body().get(s).getPatientId(), response.body().get(s).getUser().getContact().getFirstName()
                        .concat(" ").concat(response.body().get(s).getUser().getContact().getLastName()),
                        ((response.body().get(s).getUser().getContact().getProfileImagePath() != null) && (!response.body().get(s).getUser().getContact().getProfileImagePath().isEmpty()))
                                ? response.body().get(s).getUser().getContact().getProfileImagePath() : null,
                        ((response.body().get(s).getBloodPressure() != null) && (!response.body().get(s).getBloodPressure().isEmpty()))
                                ? response.body().get(s).getBloodPressure() : null,
                        ((response.body().get(s).getGlucose() != null) && (!response.body().get(s).getGlucose().isEmpty()))
                                ? response.body().get(s).getGlucose() : null,
                        ((response.body().get(s).getPain() != null) && (!response.body().get(s).getPain().isEmpty()))
                                ? response.body().get(s).getPain() : null,
                        ((response.body().get(s).getTemperature() != null) && (!response.body().get(s).getTemperature().isEmpty()))
                                ? response.body().get(s).getTemperature() : null,
                        (response.body().get(s).getPatientPreference() == null) ? null
                                : response.body().get(s).getPatientPreference().getTemperatureUnit()));

                // Same id, name and image rule as the row above, without the vitals.
                arrayList.add(new PatientListModal(response.body().get(s).getPatientId(),
                        response.body().get(s).getUser().getContact().getFirstName().concat(" ").concat(response.body().get(s).getUser().getContact().getLastName()),
                        ((response.body().get(s).getUser().getContact().getProfileImagePath() != null) && (!response.body().get(s).getUser().getContact().getProfileImagePath().isEmpty()))
                                ? response.body().get(s).getUser().getContact().getProfileImagePath() : null));
            }
            SharedPreferenceUtility.setStringInPreferences("list", new Gson().toJson(arrayList));
        } else {
            SharedPreferenceUtility.setIntInPreferences("count", 0);
        }
        // Notified once, after all rows have been appended.
        mPatientListAdapter.notifyDataSetChanged();
    }

    /**
     * Recolours the add-patient button and sets whether it can be clicked; the colour is skipped
     * when the fragment has no context.
     */
    private void toggleAddDoctor(int colorId, boolean isClickable) {
        if (getContext() != null) {
            mAddPatientBTN.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        }
        mAddPatientBTN.setClickable(isClickable);
    }

    /**
     * The role string saved under "roleKey" picks the endpoint: caregivers get their own patient
     * list, co-investigators the doctor variant, and both send a JSON content type, the token and
     * the user id.
     */
    private Call<List<PatientListResponse>> getCall(PatientAPI patientAPI) {
        Call<List<PatientListResponse>> call = null;
        switch (ValidatorUtility.getUserRole(SharedPreferenceUtility.getStringFromPreferences("roleKey"))) {
            case INT_USER_ROLE_CARE_GIVER:
                call = patientAPI.getPatientList("application/json", UserAndPatientUtility.getToken(), UserAndPatientUtility.getUserId());
                break;
            case INT_USER_ROLE_CO_INVESTIGATOR:
                call = patientAPI.getPatientListForDoctor("application/json", UserAndPatientUtility.getToken(), UserAndPatientUtility.getUserId());
        }
        return call;
    }

    /**
     * The identifier is stored before the dialog opens because the alert callbacks receive no
     * argument to tell alerts apart.
     */
    private void openingDialogueFragment(String message, String alertType, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertType);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    /**
     * getMessage keeps a generic text when the body is missing or lacks "message", and the
     * dialog is opened either way.
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
        String getMessage = STRING_ERROR_FROM_CODE;
        if (jsonObject != null) {
            try {
                getMessage = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(getMessage, "SINGLE", 0);
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
            case 0:
                break;
        }
    }

    @Override
    public void onCanceledClicked() {
    }

    private ProgressDialog showProgressDialog(String title) {
        // Returns the dialog so the callbacks can close the same instance later.
        return ProgressBarUtility.progressBarShow(getActivity(), title);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    private void initializingFragment(Fragment fragment, Bundle bundle) {
        // Every navigation from this list goes to the taskboard_frame_container slot; the bundle
        // may be null.
        Utility.inflateFragment(fragment, getFragmentManager(), R.id.taskboard_frame_container, bundle);
    }

    @Override
    public void onRefresh() {
        fetchPatientList();
    }

    @Override
    public void onDestroy() {
        // Restores the shared activity UI this fragment changed, which needs the fragment to be
        // attached.
        super.onDestroy();
        /*compulsory to show footer ui controls..*/
        footerLL.setVisibility(View.VISIBLE);
        refreshBTN.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp), null, null, null);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only back key events are consumed. Back, on key down only, sends
        // the whole task to the background instead of popping this fragment.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    onBackButtonPressed();
                    return true;
            }
        }
        // A back key-up also returns true without doing anything, so no other handler sees either
        // half of the back press.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * moveTaskToBack(true) hides the whole task, keeping this fragment on top when the user
     * returns; with no activity it only logs.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            getActivity().moveTaskToBack(true);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
