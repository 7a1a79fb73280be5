/*
 * Shows a patient's temperature readings in a list and lets the user edit or delete a reading, or
 * see who has viewed it. fetchTempService loads readings for a date range, and setTempData copies
 * them into mTempList, which backs TempLogAdapter. The adapter reports row taps through
 * onEditOrDeleteClick and onDoctorClick. The edit/delete dialog answers through onEditClicked or
 * onDeleteClicked, which read the row saved in mTempPosition by the last tap. Each request shows a
 * progress dialog, and error responses go through a shared path that opens a single-button alert.
 * The list is refetched when the back stack empties, when the page becomes visible, and after a
 * delete.
 */
package com.dorreRo.temperature.logAndStat;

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
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.temperature.TIFragment;
import com.dorreRo.temperature.TTResponse;
import com.dorreRo.temperature.TempRequest;
import com.dorreRo.temperature.TemperatureAPI;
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

public class TempLogs extends Fragment implements StringConstant, BundleConstant, AlertEditDelete.AlertListener,
        AlertDFragment.AlertListener, NetConstants, SPConstant,IntegerConstants,TempLogAdapter.OnItemClickListener,View.OnClickListener {

    /**
     * Passed by reference to the adapter in initList, so it is cleared and refilled in place
     * rather than reassigned. Every change is followed by notifyDataSetChanged.
     */
    private final List<TempRequest> mTempList = new ArrayList<>();
    private TempLogAdapter mTempLogAdapter;
    /**
     * Row index saved by onEditOrDeleteClick. onEditClicked and onDeleteClicked index mTempList
     * with it as the list stands when the dialog answer arrives.
     */
    private int mTempPosition;
    /**
     * Written by each openingDialogueFragment call; every call in this class passes 0.
     */
    private int mAlertIdentifier;
    /**
     * True only after setUserVisibleHint ran while a view existed; while true, init skips its own
     * first fetch.
     */
    private boolean isViewShown=false;

    /**
     * Runs init, which creates mTempLogAdapter before any fetch can call notifyDataSetChanged on
     * it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.logs_temp, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        initViews(view);
        // initList must run before fetchTempService, because the fetch dereferences
        // mTempLogAdapter at once.
        initList(view);
        if (!isViewShown)
        {
            fetchTempService();
        }
        // A new listener is added on each init. When the entry count on this fragment manager
        // falls to 0, the list is reloaded and the toolbar back button is bound to this fragment
        // again.
        getFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener()
                {
                    public void onBackStackChanged()
                    {
                        int stackHeight = getFragmentManager().getBackStackEntryCount();
                        MyLog.d("count in log",""+stackHeight);
                        if (stackHeight == 0)
                        {
                            fetchTempService();
                            setUpToolbar();
                        }
                    }
                });

    }

    /**
     * The back button lives in the activity's toolbar, so its click listener has to be set again
     * when this fragment becomes the top screen.
     */
    private void setUpToolbar()
    {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Swaps the taskboard container to a new CaregiverTBFragment with no arguments.
            case R.id.toolbar_back_ibtn:
                Utility.inflateFragment(new CaregiverTBFragment(),getActivity().getSupportFragmentManager(),R.id.taskboard_frame_container,null);
                break;
        }

    }

    private void initViews(View view) {
        TextView patientName = view.findViewById(R.id.logs_temp_patient_name_tv);
        patientName.setText(UserAndPatientUtility.getPatientFullName());
    }


    /**
     * Clears the rows and notifies the adapter before the request starts, so old readings are not
     * shown while loading. The date range comes from the "dateTypeKey" preference, which
     * DateUtility turns into START and END bounds. Results are ordered by activityTime, newest
     * first.
     */
    public void fetchTempService() {
        mTempList.clear();
        mTempLogAdapter.notifyDataSetChanged();
        String dateType = SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");
        MyLog.d("datetype",dateType);
        final ProgressDialog progressDialog = showProgressDialog("Fetching Temperature data..");
        final TemperatureAPI apiTemp = ServiceGenerator.createService(TemperatureAPI.class);
        Call<List<TTResponse>> callToken = apiTemp.getTempLogData("application/json", UserAndPatientUtility.getToken(), UserAndPatientUtility.getPatientId(), "activityTime", "desc",
                DateUtility.getStartOrEndDate(dateType, "START"),DateUtility.getStartOrEndDate(dateType, "END"));
        callToken.enqueue(new Callback<List<TTResponse>>() {
            @Override
            public void onResponse(Call<List<TTResponse>> call, Response<List<TTResponse>> response) {
                if (response.isSuccessful()) {
                    setTempData(response);
                } else {
                    // Codes 403, 404 and 500 get a fixed message. Any other error code shows the
                    // "message" field of the JSON error body when it can be read.
                    if (!(response.code()==NET_ERROR_403 || response.code()==NET_ERROR_404 || response.code()==NET_ERROR_500)) {
                        JSONObject jObjError = null;
                        try {
                            // If the body cannot be read or parsed, jObjError stays null and the
                            // dialog is shown with a fixed message.
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jObjError);
                    }else
                    {
                        openingDialogueFragment("Caren", "Sorry something went wrong, Please contact Administrator.", "SINGLE",0);
                    }
                }
                // Runs after both the success branch and the error branch, so the progress dialog
                // closes once the response has been handled.
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<List<TTResponse>> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }


    /**
     * Deletes the reading, keeping the list as it is during the request. After success, and also
     * after a network failure, the whole list is fetched again instead of one row being removed.
     */
    public void onDeleteTempService(String tId) {
        final ProgressDialog progressDialog = showProgressDialog("Deleting Reading data..");
        final TemperatureAPI apiTemp = ServiceGenerator.createService(TemperatureAPI.class);
        Call<String> callToken = apiTemp.deleteTempReading("application/json", UserAndPatientUtility.getToken(), tId);
        callToken.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    fetchTempService();
                } else {
                    // This is the same test as in fetchTempService, written with != instead of a
                    // negated OR.
                    if (response.code()!=NET_ERROR_403 && response.code()!=NET_ERROR_404 && response.code()!=NET_ERROR_500) {
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jObjError);
                    }else
                    {
                        openingDialogueFragment("Caren", "Sorry something went wrong, Please contact Administrator.", "SINGLE",0);
                    }
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                closeProgressDialog(progressDialog);
                // Refetches the list, even though the delete did not complete.
                fetchTempService();
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Replaces the contents of mTempList with the response, so each response yields one copy. A null
     * lastSeenBy gives a null seen-by name, otherwise the name is "First Last". The body is
     * assumed non-null here.
     */
    private void setTempData(Response<List<TTResponse>> response) {
        TempRequest logs;
        mTempList.clear();
        for (int i = 0; i < response.body().size(); i++) {
            // Example: first name "Ann" with an empty or null last name gives "Ann " with a
            // trailing space, because the space is added before the last-name check.
            logs = new TempRequest(response.body().get(i).getReadingId(), response.body().get(i).getTemperature(),
                    response.body().get(i).getActivityTime(), response.body().get(i).getLastSeenTime(),response.body().get(i).getLastSeenBy()!=null?
                    response.body().get(i).getLastSeenBy().getContact().getFirstName().concat(" ")
                            .concat(TextUtils.isEmpty(response.body().get(i).getLastSeenBy().getContact().getLastName()) ? ""
                                    : response.body().get(i).getLastSeenBy().getContact().getLastName()):null
                    ,response.body().get(i).getRecordedBy());
            // Notes are set separately because the constructor takes no notes argument.
            logs.setNotes(response.body().get(i).getNotes());
            mTempList.add(logs);
        }
        mTempLogAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter gets this fragment as its OnItemClickListener, so row taps come back to
     * onEditOrDeleteClick and onDoctorClick.
     */
    private void initList(View view) {
        RecyclerView logsTempRV = view.findViewById(R.id.logs_temp_rv);
        logsTempRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        logsTempRV.setItemAnimator(new DefaultItemAnimator());
        mTempLogAdapter = new TempLogAdapter(mTempList, this);
        logsTempRV.setAdapter(mTempLogAdapter);
    }


    /**
     * This fragment is passed as the dialog's listener; it implements
     * AlertEditDelete.AlertListener.
     */
    private void openingEDDialog(String typeOfAlert) {
        Bundle bundle = new Bundle();
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showEditDeleteDialogue(this,getFragmentManager(),bundle);
    }

    /**
     * The identifier is stored before the dialog is built, so onOkayClicked sees the value for the
     * alert that was opened last.
     */
    private void openingDialogueFragment(String AlertTitle, String AlertMessage, String typeOfAlert, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", AlertMessage);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        bundle.putString("AlertTitleKey", AlertTitle);
        Utility.showDialogue(this,getFragmentManager(),bundle);
    }

    /**
     * A null object, or one without "message", still opens the dialog, with a fixed message.
     */
    private void convertingJsonObjectToString(JSONObject object) {
        // A missing "message" key throws JSONException, which leaves this fallback in place.
        String message = STRING_ERROR_FROM_CODE;
        try {
            if (object!=null)
            {
                message = object.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openingDialogueFragment("Caren", message, "SINGLE",0);
    }

    private void setmAlertIdentifier(int identifier) {
        this.mAlertIdentifier = identifier;
    }

    @Override
    public void onOkayClicked() {
        int i = mAlertIdentifier;
    }



    /**
     * Uses the activity's support fragment manager rather than this fragment's own manager.
     */
    private void initializingFragment( Fragment fragment,int containerId,Bundle bundle) {
        Utility.inflateFragment(fragment,getActivity().getSupportFragmentManager(),containerId,bundle,true,false);
    }

    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(),message);
    }

    private void closeProgressDialog(ProgressDialog progressDailog) {
        ProgressBarUtility.progressBarStop(progressDailog);
    }

    /**
     * Called when the pager changes this page's visibility, possibly before the view exists.
     * When the view exists it refetches only if the page is becoming visible, not when hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            isViewShown = true;
            if (isVisibleToUser) {
                fetchTempService();
            }
        } else {
            isViewShown = false;
        }
    }

    /**
     * Ownership is checked first and seen status second. A reading recorded by another user always
     * gets cannot_edit_reading, whether or not it has been seen.
     */
    @Override
    public void onEditClicked() {
        if (mTempList.get(mTempPosition).getRecordedBy().equals(UserAndPatientUtility.getUserId()))
        {
            if (mTempList.get(mTempPosition).getLastSeenTime() == null)
            {
                // Carries the reading's id, value, notes and time into TIFragment, tagged "Temp
                // Log" under FRAGMENT.
                Bundle bundle = new Bundle();
                bundle.putString("READING_ID",mTempList.get(mTempPosition).getReadingId());
                bundle.putDouble("TEMP_VALUE", mTempList.get(mTempPosition).getTemperature());
                bundle.putString("COMMENTS", mTempList.get(mTempPosition).getNotes());
                bundle.putString("ActivityTime", mTempList.get(mTempPosition).getActivityTime());
                bundle.putString("FRAGMENT","Temp Log");
                initializingFragment(new TIFragment(),R.id.taskboard_frame_container,bundle);
            } else
            {
                openingDialogueFragment("Caren","You cannot edit a reading that has been seen by a doctor.","SINGLE",0);
            }
        } else
        {
            openingDialogueFragment("Caren", getString(R.string.cannot_edit_reading),"SINGLE",0);
        }
    }

    @Override
    public void onDeleteClicked() {
        Log.d("id",mTempList.get(mTempPosition).getReadingId());
        // Here seen status is checked before ownership, the reverse of onEditClicked. So a seen
        // reading recorded by someone else gets cannot_edit_seen_reading on delete, but
        // cannot_edit_reading on edit.
        if (mTempList.get(mTempPosition).getLastSeenTime() == null)
        {
            if (mTempList.get(mTempPosition).getRecordedBy().equals(UserAndPatientUtility.getUserId()))
            {
                // The rows stay as they are during the request; onDeleteTempService reloads the
                // whole list afterwards.
                onDeleteTempService(mTempList.get(mTempPosition).getReadingId());
            } else
            {
                openingDialogueFragment("Caren", getString(R.string.cannot_edit_reading),"SINGLE",0);
            }
        }else
        {
            openingDialogueFragment("Caren", getString(R.string.cannot_edit_seen_reading),"SINGLE",0);
        }
    }

    @Override
    public void onCanceledClicked() {

    }

    /**
     * The position must be saved before the dialog opens, because the dialog callbacks receive no
     * position.
     */
    @Override
    public void onEditOrDeleteClick(int position) {
        this.mTempPosition = position;
        openingEDDialog("edDIALOG");
    }

    /**
     * The position is used at once and not stored, so mTempPosition is left unchanged.
     */
    @Override
    public void onDoctorClick(int position)
    {
        getReadingDetails(mTempList.get(position).getReadingId());
    }


    /**
     * Asks the reading endpoint for the "seenBy" details of one reading. Errors are handled the
     * same way as in fetchTempService.
     */
    private void getReadingDetails(String id) {
        final ProgressDialog progressDailog = showProgressDialog("Fetching Data..");
        final APIList apiService = ServiceGenerator.createService(APIList.class);
        Call<List<ReadingResponse>> callToken = apiService.getReadingData("application/json", UserAndPatientUtility.getToken(), id,"seenBy");
        callToken.enqueue(new Callback<List<ReadingResponse>>() {
            @Override
            public void onResponse(Call<List<ReadingResponse>> call, Response<List<ReadingResponse>> response) {
                if (response.isSuccessful()) {
                    setReadingData(response);
                } else {
                    if (!(response.code()==NET_ERROR_403 || response.code()==NET_ERROR_404 || response.code()==NET_ERROR_500)) {
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jObjError);
                    }else
                    {
                        openingDialogueFragment("Caren", "Sorry something went wrong, Please contact Administrator.", "SINGLE",0);
                    }
                }
                closeProgressDialog(progressDailog);
            }

            @Override
            public void onFailure(Call<List<ReadingResponse>> call, Throwable t) {
                closeProgressDialog(progressDailog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }


    /**
     * Builds one line per viewer in the form "First Last On MMM dd, yyyy hh:mm a", converting
     * seenTime from "yyyy-MM-dd HH:mm:ss". An empty first or last name becomes "", so a viewer
     * with only "Ann" gives "Ann  On <time>", with two spaces. Every line, including the last,
     * ends in a newline. An empty list opens the dialog with an empty message. A null body opens
     * no dialog, while the caller still closes the progress dialog.
     */
    private void setReadingData(Response<List<ReadingResponse>> response) {
        if (response.body()!=null) {
            StringBuilder patientName = new StringBuilder();
            for (int i = 0; i < response.body().size(); i++) {
                String fname = "";
                String lname = "";
                if (!TextUtils.isEmpty(response.body().get(i).getSeenBy().getContact().getFirstName())) {
                    fname = response.body().get(i).getSeenBy().getContact().getFirstName();
                }
                if (!TextUtils.isEmpty(response.body().get(i).getSeenBy().getContact().getLastName())) {
                    lname = response.body().get(i).getSeenBy().getContact().getLastName();
                }
                String getSeenTime = response.body().get(i).getSeenTime();
                String time = DateUtility.getConverted(getSeenTime,"yyyy-MM-dd HH:mm:ss","MMM dd, yyyy hh:mm a");
                patientName.append(fname.concat(" ").concat(lname).concat(" On ").concat(time));
                patientName.append("\n");
            }
            openingDialogueFragment("Seen By",patientName.toString(),"SINGLE",0);
        }
    }
}
