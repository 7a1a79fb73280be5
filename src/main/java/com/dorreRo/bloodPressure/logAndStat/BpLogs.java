/*
 * Shows a patient's blood pressure readings as a list and lets the user edit a reading, delete it
 * or see who viewed it. Each load goes through fetchBpService, which empties the shared mBpList,
 * asks the server for readings in the date range chosen by the "dateTypeKey" preference, and
 * refills the list that BpLogAdapter displays. A row tap stores the row index in mBPPosition
 * before the edit/delete dialog opens, and the dialog callbacks read that index back, so the tap
 * must come first. Each request shows a progress dialog, and error responses end in an alert
 * dialog.
 */
package com.dorreRo.bloodPressure.logAndStat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.reading.ReadingResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.bloodPressure.BPIRequest;
import com.dorreRo.bloodPressure.BpAPI;
import com.dorreRo.bloodPressure.BpIFragment;
import com.dorreRo.bloodPressure.BpResponse;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.AlertEditDelete;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Class contains logs for blood pressure
 */
public class BpLogs extends Fragment implements StringConstant, BundleConstant, AlertDFragment.AlertListener
        , AlertEditDelete.AlertListener, NetConstants, SPConstant, IntegerConstants,
        BpLogAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Handed to BpLogAdapter in initList and never reassigned, since it is final. It is only
     * cleared and refilled in place, and each change is followed by notifyDataSetChanged.
     */
    private final List<BPIRequest> mBpList = new ArrayList<>();
    private BpLogAdapter mBpLogAdapter;
    /**
     * mAlertIdentifier is the value passed to openingDialogueFragment, and every call here passes
     * 0. mBPPosition is the list index of the row last tapped for edit or delete.
     */
    private int mAlertIdentifier, mBPPosition;
    /**
     * Set by setUserVisibleHint. It is true when the hint arrived while a view existed, and init
     * then skips its own fetch.
     */
    private boolean isViewShown = false;
    private boolean mAlreadyLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.logs_bp, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        initViews(view);
        // The adapter must exist before any fetch, because fetchBpService starts by calling
        // notifyDataSetChanged on it.
        initList(view);

        if (!isViewShown)
            fetchBpService();
        // Fires on every back stack change, but acts only when the stack is empty again, for
        // instance after returning from a screen pushed onto it. The list is then reloaded and the
        // toolbar back button is bound to this fragment again.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    fetchBpService();
                    setUpToolbar();
                }
            }
        });
    }

    /**
     * Looks up the back button in the host activity's toolbar, not in this fragment's view, and
     * makes this fragment its click listener so clicks reach onClick.
     */
    private void setUpToolbar() {
        View imageButton = getActivity().findViewById(R.id.toolbar_back_ibtn);
        imageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The only id handled is the toolbar back button. It replaces the task board container
        // with a new CaregiverTBFragment and passes no arguments.
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                CaregiverTBFragment mCaregiverTBFragment = new CaregiverTBFragment();
                Utility.inflateFragment(mCaregiverTBFragment, getActivity().getSupportFragmentManager(), R.id.
                        taskboard_frame_container, null);
        }
    }

    private void initViews(View view) {
        TextView textViewName = view.findViewById(R.id.logs_bp_patient_name_tv);
        textViewName.setText(UserAndPatientUtility.getPatientFullName());
    }

    /**
     * Rows are cleared before the request is sent. The list is therefore empty while loading and
     * stays empty if the request fails or returns an error.
     */
    public void fetchBpService() {
        mBpList.clear();
        mBpLogAdapter.notifyDataSetChanged();
        // The stored date type selects the range. DateUtility turns it into the "START" and "END"
        // bounds sent with the query.
        String DateType = SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");
        MyLog.d("datetype", DateType);
        final ProgressDialog progressDialog = showProgressDialog("Fetching Blood Pressure data..");
        BpAPI bpService = ServiceGenerator.createService(BpAPI.class);
        // Sends the current token and patient id, the fixed strings "activity-time" and "desc",
        // and the two range bounds.
        Call<List<BpResponse>> call = bpService.getBpLog("application/json", UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getPatientId(), "activity-time", "desc",
                DateUtility.getStartOrEndDate(DateType, "START"),
                DateUtility.getStartOrEndDate(DateType, "END"));
        call.enqueue(new Callback<List<BpResponse>>() {
            @Override
            public void onResponse(Call<List<BpResponse>> call, Response<List<BpResponse>> response) {
                // Codes 403, 404 and 500 get the fixed administrator message. Any other error code
                // has its body parsed for a "message" field.
                if (response.isSuccessful()) {
                    setBpDate(response);
                } else if (response.code() != NET_ERROR_403
                        && response.code() != NET_ERROR_404
                        && response.code() != NET_ERROR_500) {
                    // If the error body is not JSON, jsonObject stays null and the alert is shown
                    // with the fixed message.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jsonObject);
                } else {
                    openingDialogueFragment("Caren", "Sorry something went wrong, Please contact Administrator.",
                            "SINGLE", 0);
                }
                // Closed after every response branch. onFailure closes it separately before
                // handing the throwable to ServerErrorHandling.
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<List<BpResponse>> call, Throwable t) {

                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Rebuilds mBpList in response order, one BPIRequest per item, with sys, dia and bpm narrowed
     * by intValue(). The last-seen name is the first name, a space and the last name. An empty
     * last name adds nothing, so first name "X" gives "X ". The name is null when the reading has
     * no lastSeenBy.
     */
    private void setBpDate(Response<List<BpResponse>> response) {
        // Cleared again because fetchBpService can be started from init, the visibility hint and
        // the back stack listener. If two responses arrive, the second must replace the rows, not
        // append to them.
        mBpList.clear();
        for (int i = 0; i < response.body().size(); i++) {
            BPIRequest mBpIRequest;
            mBpIRequest = new BPIRequest(
                    response.body().get(i).getReadingId(),
                    response.body().get(i).getSys().intValue(),
                    response.body().get(i).getDia().intValue(),
                    response.body().get(i).getBpm().intValue(),
                    response.body().get(i).getActivityTime(),
                    response.body().get(i).getLastSeenTime(),
                    response.body().get(i).getNotes(),
                    response.body().get(i).getPosition(),
                    (response.body().get(i).getLastSeenBy() != null) ? response.body().get(i).getLastSeenBy().getContact().getFirstName().concat(" ").concat(
                            TextUtils.isEmpty(response.body().get(i).getLastSeenBy().getContact().getLastName()) ? ""
                                    : response.body().get(i).getLastSeenBy().getContact().getLastName()) : null,
                    response.body().get(i).getRecordedBy()
            );
            mBpList.add(mBpIRequest);
        }
        mBpLogAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up a vertical list. The adapter gets this fragment as its OnItemClickListener, so row
     * taps arrive in onEditOrDeleteClick and onDoctorClick.
     */
    private void initList(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.logs_bp_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mBpLogAdapter = new BpLogAdapter(mBpList, this);
        recyclerView.setAdapter(mBpLogAdapter);
    }

    /**
     * Stores the identifier for onOkayClicked and puts the title, message and alert type in a
     * bundle. This fragment implements AlertDFragment.AlertListener and is passed as the listener.
     */
    private void openingDialogueFragment(String AlertTitle, String AlertMassage, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", AlertMassage);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        bundle.putString("AlertTitleKey", AlertTitle);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    /**
     * Opens the edit/delete chooser. Its choices come back through onEditClicked and
     * onDeleteClicked, which act on the row at mBPPosition.
     */
    private void openingEDDialog(String typeOfAlert) {
        Bundle bundle = new Bundle();
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showEditDeleteDialogue(this, getFragmentManager(), bundle);
    }

    /**
     * message keeps the fixed text when the body was not JSON or has no "message" key.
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
        openingDialogueFragment("Caren", message, "SINGLE", 0);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {

        }
    }

    /**
     * Opens mFragment in targetViewId using this fragment's FragmentManager. Here it is used only
     * to open BpIFragment for editing.
     */
    private void initializingFragment(Fragment mFragment, int targetViewId,
                                      Bundle bundle) {
        Utility.inflateFragment(mFragment, getFragmentManager(), targetViewId, bundle, true, false);
    }

    private ProgressDialog showProgressDialog(String message) {

        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * The pager may call this before onCreateView. The fetch happens only once the view exists,
     * and only when the tab becomes visible. Otherwise the flag is reset so init does the first
     * fetch itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.getView() != null) {
            isViewShown = true;

            if (isVisibleToUser)
                fetchBpService();
        } else {
            isViewShown = false;
        }
    }

    @Override
    public void onCanceledClicked() {
    }

    /**
     * The list is kept as it is during the request. After a successful delete it is rebuilt by a
     * fresh fetch, and an error response or a network failure also refetches it.
     */
    public void onDeleteBPService(final String id) {
        final ProgressDialog progressDialog = showProgressDialog("Deleting Reading data..");
        BpAPI bpService = ServiceGenerator.createService(BpAPI.class);
        Call<String> call = bpService.deleteBPReading("application/json", UserAndPatientUtility.getToken(), id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    fetchBpService();
                } else if (response.code() != NET_ERROR_403
                        && response.code() != NET_ERROR_404
                        && response.code() != NET_ERROR_500) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jsonObject);
                } else {
                    openingDialogueFragment("Caren", "Sorry something went wrong, Please contact Administrator.",
                            "SINGLE", 0);
                }
                closeProgressDialog(progressDialog);
                // The success branch already called fetchBpService. This check limits the second
                // refetch to the error branches, so a successful delete loads the list once.
                if (!response.isSuccessful())
                    fetchBpService();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                closeProgressDialog(progressDialog);
                fetchBpService();
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    @Override
    public void onEditClicked() {

        // Editing needs two conditions: the reading was recorded by the current user, and it has
        // no last-seen time. The recorder check comes first, so a reading that fails both
        // conditions shows cannot_edit_reading.
        if (mBpList.get(mBPPosition).getRecordedBy().equals(UserAndPatientUtility.getUserId())) {
            if (mBpList.get(mBPPosition).getLastSeenTime() == null) {
                // Each reading field is passed as a string, with numbers converted by
                // String.valueOf, so sys 120 becomes "120". "FRAGMENT" is set to "Bp Log" for the
                // opened BpIFragment.
                Bundle args = new Bundle();
                args.putString("READING_ID", mBpList.get(mBPPosition).getReadingId());
                args.putString("BPT_SYS", String.valueOf(mBpList.get(mBPPosition).
                        getSys()));
                args.putString("BPT_DIA", String.valueOf(mBpList.get(mBPPosition).getDia()));
                args.putString("BPT_PULSE", String.valueOf(mBpList.get(mBPPosition).
                        getBpm()));
                args.putString("COMMENTS", mBpList.get(mBPPosition).
                        getNotes());
                args.putString("ActivityTime", mBpList.get(mBPPosition).getActivityTime());

                args.putString("BP_POSITION", mBpList.get(mBPPosition).
                        getPosition());
                args.putString("FRAGMENT", "Bp Log");
                initializingFragment(new BpIFragment(), R.id.taskboard_frame_container, args);
            } else {
                openingDialogueFragment("Caren",
                        "You cannot edit a reading that has been seen by a doctor.",
                        "SINGLE", 0);
            }
        } else {
            openingDialogueFragment("Caren", getString(R.string.cannot_edit_reading), "SINGLE", 0);
        }

    }

    @Override
    public void onDeleteClicked() {
        Log.d("id", mBpList.get(mBPPosition).
                getReadingId());
        // Deleting checks the same two conditions as editing, in the opposite order. A reading
        // that has been seen shows cannot_edit_seen_reading even when someone else recorded it.
        if (mBpList.get(mBPPosition).getLastSeenTime() == null) {
            if (mBpList.get(mBPPosition).getRecordedBy().equals(UserAndPatientUtility.getUserId())) {
                onDeleteBPService(mBpList.get(mBPPosition).
                        getReadingId());
            } else {
                openingDialogueFragment("Caren", getString(R.string.cannot_edit_reading), "SINGLE", 0);
            }
        } else {
            openingDialogueFragment("Caren", getString(R.string.cannot_edit_seen_reading), "SINGLE", 0);
        }
    }

    @Override
    public void onEditOrDeleteClick(int position) {
        // Must be stored before the dialog opens, because the edit and delete callbacks take no
        // position and read mBPPosition instead.
        mBPPosition = position;
        openingEDDialog("edDIALOG");
    }

    @Override
    public void onDoctorClick(int position) {
        // Uses the tapped position directly and leaves mBPPosition unchanged.
        getReadingDetails(mBpList.get(position).
                getReadingId());

    }

    /**
     * Requests the viewers of one reading, with "seenBy" as the last argument. Error codes and
     * failures are handled the same way as in fetchBpService.
     */
    private void getReadingDetails(String id) {
        final ProgressDialog progressDialog = showProgressDialog("Fetching Data..");
        APIList apiList = ServiceGenerator.createService(APIList.class);
        Call<List<ReadingResponse>> call = apiList.getReadingData("application/json",
                UserAndPatientUtility.getToken(), id, "seenBy");
        call.enqueue(new Callback<List<ReadingResponse>>() {
            @Override
            public void onResponse(Call<List<ReadingResponse>> call,
                                   Response<List<ReadingResponse>> response) {
                if (response.isSuccessful()) {
                    setReadingData(response);
                } else if (response.code() != NET_ERROR_403
                        && response.code() != NET_ERROR_404
                        && response.code() != NET_ERROR_500) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jsonObject);
                } else {
                    openingDialogueFragment("Caren", "Sorry something went wrong, Please contact Administrator.",
                            "SINGLE", 0);
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<List<ReadingResponse>> call, Throwable t) {

                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Builds one line per viewer in the form "first last On date". The seen time is reformatted
     * from "yyyy-MM-dd HH:mm:ss" to "MMM dd, yyyy hh:mm a", and a missing first or last name
     * becomes an empty string. Every line ends with a newline. An empty list gives an empty
     * message, while a null body shows no dialog at all.
     */
    private void setReadingData(Response<List<ReadingResponse>> response) {
        if (response.body() != null) {
            String seenBy, firstName, lastName, convertedDT;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < response.body().size(); i++) {
                firstName = "";
                lastName = "";
                if (!TextUtils.isEmpty(response.body().get(i).getSeenBy().getContact().getFirstName()))
                    firstName = response.body().get(i).getSeenBy().getContact().getFirstName();
                if (!TextUtils.isEmpty(response.body().get(i).getSeenBy().getContact().getLastName()))
                    lastName = response.body().get(i).getSeenBy().getContact().getLastName();
                convertedDT = DateUtility.getConverted(response.body().get(i).getSeenTime(),
                        "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy hh:mm a");
                seenBy = firstName.concat(" ").concat(lastName).concat(" On ").concat(convertedDT);
                stringBuilder.append(seenBy);
                stringBuilder.append("\n");

            }
            openingDialogueFragment("Seen By", stringBuilder.toString(), "SINGLE", 0);
        }
    }
}
