/*
 * Shows one patient's pain readings as a list and lets the caregiver edit them, delete them or see
 * who viewed them. fetchPainService asks the server for readings in the date range named by the
 * stored date type, newest activity first. setPainData copies each response into mPainList, which
 * PainLogAdapter displays. A row's edit/delete tap stores its index in mPainPosition and opens a
 * dialog whose callbacks read that index. Each request shows a progress dialog and reports errors
 * in the shared alert dialog, and a successful delete or an empty back stack starts a new fetch.
 */
package com.dorreRo.pain.logAndStat;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.dorreRo.pain.PIFragment;
import com.dorreRo.pain.PainAPI;
import com.dorreRo.pain.PainRequest;
import com.dorreRo.pain.PainResponse;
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

public class PainLogs extends Fragment implements StringConstant,
        BundleConstant, AlertDFragment.AlertListener,
        AlertEditDelete.AlertListener,NetConstants, SPConstant,
        IntegerConstants,PainLogAdapter.OnItemClickListener,View.OnClickListener {

    private PainLogAdapter mPainLogAdapter;
    /**
     * The adapter holds this same list object, so every change is made in place and followed by
     * notifyDataSetChanged; the list is never replaced.
     */
    private final List<PainRequest> mPainList = new ArrayList<>();
    /**
     * Set by onEditOrDeleteClick before the edit/delete dialog opens, and read by onEditClicked
     * and onDeleteClicked when the user picks an option.
     */
    private int mPainPosition;
    private int mAlertIdentifier;
    /**
     * True only after setUserVisibleHint has run while a view existed; init then skips its own
     * fetch.
     */
    private boolean isViewShown = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.logs_pain, container, false);
        init(view);
        return view;
    }

    /**
     * initList must run before fetchPainService, because the fetch calls notifyDataSetChanged on
     * mPainLogAdapter, which initList creates.
     */
    private void init(View view) {
        initViews(view);
        initList(view);
        if(!isViewShown) {
            fetchPainService();
        }
        // When the back stack empties again, for example after leaving the edit screen opened from
        // onEditClicked, the list is reloaded and the toolbar back button is bound to this
        // fragment again.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                int count = getFragmentManager().getBackStackEntryCount();
                MyLog.d("count in log",count+"");
                if(getFragmentManager().getBackStackEntryCount()==0){
                    fetchPainService();
                    setUpToolbar();
                }
            }
        });
    }

    private void setUpToolbar() {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The toolbar back button replaces the current screen with the caregiver task board in the
        // task board container.
        if(view.getId()==R.id.toolbar_back_ibtn) {
            Utility.inflateFragment(new CaregiverTBFragment(),getActivity()
                    .getSupportFragmentManager(),R.id.taskboard_frame_container,null);
        }
    }

    private void initViews(View view) {
        TextView mPatientNameTv=view.findViewById(R.id.logs_pain_patient_name_tv);
        mPatientNameTv.setText(UserAndPatientUtility.getPatientFullName());
    }

    /**
     * Needs mPainLogAdapter to exist, so it is only called from init or after a view has been
     * created.
     */
    public void fetchPainService(){
        // Old rows are removed before the request starts, so the list stays empty while loading
        // and after any failure.
        mPainList.clear();
        mPainLogAdapter.notifyDataSetChanged();
        String dateType = SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");
        MyLog.d("datetype",dateType);
        final ProgressDialog pDialog = showProgressDialog("Fetching Pain data..");
        PainAPI mPainAPI = ServiceGenerator.createService(PainAPI.class);

        // The arguments ask for the current patient's readings sorted by activityTime descending,
        // between the start and end dates that DateUtility derives from the stored date type.
        Call<List<PainResponse>> call = mPainAPI.
                getPainLogData("application/json",
                        UserAndPatientUtility.getToken(), UserAndPatientUtility.getPatientId(),
                        "activityTime","desc", DateUtility.getStartOrEndDate(dateType,"START"),
                        DateUtility.getStartOrEndDate(dateType,"END"));
        call.enqueue(new Callback<List<PainResponse>>() {
            @Override
            public void onResponse( Call<List<PainResponse>> call, Response<List<PainResponse>> response) {
                // Codes 403, 404 and 500 get a fixed message; for any other error code, the
                // server's JSON error body is read for its message.
                if (response.isSuccessful()) {
                    setPainData(response);
                }
                else if (response.code()==NET_ERROR_403||response.code()==NET_ERROR_404||response.code()==NET_ERROR_500){
                    openingDialogueFragment("Caren","Sorry something went wrong, Please contact Administrator.","SINGLE",0);
                }
                else {
                    // Stays null if the error body cannot be read or parsed. The dialog is then
                    // shown with a fixed message.
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                    } catch (JSONException |IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jObjError);
                }
                // Every onResponse branch ends here, so the progress dialog closes whether the
                // data was loaded or an error dialog was opened.
                closeProgressDialog(pDialog);
            }

            @Override
            public void onFailure(Call<List<PainResponse>> call, Throwable throwable) {
                closeProgressDialog(pDialog);
                ServerErrorHandling.getAndSetError(throwable);
            }
        });
    }

    /**
     * Builds one PainRequest per response entry, in server order, and then refreshes the list
     * once.
     */
    private void setPainData(Response<List<PainResponse>> response) {
        mPainList.clear();
        for(int i=0;i<response.body().size();i++) {
            // The seen-by name is first name plus a space plus last name, with an empty last name
            // giving a trailing space: first name X with no last name gives "X ". When no one has
            // seen the reading, the name is null.
            PainRequest painLog = new PainRequest(response.body().get(i)
                    .getReadingId(), response.body().get(i)
                    .getPainLevel(), response.body().get(i)
                    .getActivityTime(), response.body().get(i)
                    .getLastSeenTime(), response.body()
                    .get(i).getLastSeenBy()!=null?response.body()
                    .get(i).getLastSeenBy().getContact().getFirstName()
                    .concat(" ").concat(TextUtils.isEmpty(response.body().get(i).getLastSeenBy()
                    .getContact().getLastName())?"":response.body().get(i).getLastSeenBy()
                    .getContact().getLastName()):null,
                    response.body()
                    .get(i).getRecordedBy());
            // Notes are not a constructor argument, so they are copied after the object is built.
            painLog.setNotes(response.body().get(i).getNotes());
            mPainList.add(painLog);
        }
        mPainLogAdapter.notifyDataSetChanged();
    }


    private void openingEDDialog(String type) {
        Bundle bundle=new Bundle();
        bundle.putString("typeOfAlertKey",type);
        Utility.showEditDeleteDialogue(this,getFragmentManager(),bundle);
    }

    private void initList(View view){
        RecyclerView mPainLv = view.findViewById(R.id.logs_pain_rv);
        mPainLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPainLv.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets this fragment as its click listener, so row taps arrive in
        // onEditOrDeleteClick and onDoctorClick.
        mPainLogAdapter = new PainLogAdapter(mPainList, this);
        mPainLv.setAdapter(mPainLogAdapter);
    }

    /**
     * identifier is stored as mAlertIdentifier so onOkayClicked can tell which dialog was confirmed.
     */
    private void openingDialogueFragment(String title, String message, String alertType,int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle=new Bundle();
        bundle.putString("AlertMessageKey",message);
        bundle.putString("typeOfAlertKey",alertType);
        bundle.putString("AlertTitleKey",title);
        Utility.showDialogue(this,getFragmentManager(),bundle);
    }



    /**
     * message is a fixed text when there is no JSON object or no "message" key. A dialog is shown
     * either way.
     */
    private void convertingJsonObjectToString(JSONObject jObjError) {
        String message=STRING_ERROR_FROM_CODE;
        if(jObjError!=null) {
            try {
                message = jObjError.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment("Caren",message,"SINGLE",0);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }
    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
            case 0:
                break;

        }
    }

    private void initializingFragment(Fragment fragment, int fragmentContainer,Bundle bundle) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(),
                fragmentContainer,bundle,true,false);
    }

    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(),message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * Called when this page's visibility changes in the pager. It refetches when a view exists
     * and the page is being shown, not when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getView() != null) {
            // The flag is set whether or not the page is becoming visible; it is cleared only when
            // the hint arrives before a view exists.
            isViewShown=true;
            if (isVisibleToUser)
                fetchPainService();
        }
        else
            isViewShown = false;
    }

    @Override
    public void onCanceledClicked() {

    }

    /**
     * The list is kept as it is during the delete request. Success and network failure both
     * refetch to fill it again.
     */
    public void onDeletePainService(final String id) {
        final ProgressDialog pDialog = showProgressDialog("Deleting Reading data..");
        PainAPI mPainAPI = ServiceGenerator.createService(PainAPI.class);
        Call<String> call = mPainAPI.
                deletePainReading("application/json",
                        UserAndPatientUtility.getToken(),id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse( Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    fetchPainService();
                }
                else if (response.code()==NET_ERROR_403||response.code()==NET_ERROR_404||response.code()==NET_ERROR_500){
                    openingDialogueFragment("Caren","Sorry something went wrong, Please contact Administrator.","SINGLE",0);
                }
                else {
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                    } catch (JSONException |IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jObjError);
                }
                closeProgressDialog(pDialog);
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                closeProgressDialog(pDialog);
                // Refetch the list even though the delete did not reach the server.
                fetchPainService();
                ServerErrorHandling.getAndSetError(throwable);
            }
        });
    }

    /**
     * Only the user who recorded a reading may edit it, and only while it has no last-seen time;
     * each failed rule opens its own message.
     */
    @Override
    public void onEditClicked() {
        if (mPainList.get(mPainPosition).getRecordedBy()
                .equals(UserAndPatientUtility.getUserId())) {
            if(mPainList.get(mPainPosition).getLastSeenTime()==null) {
                Bundle bundle = new Bundle();
                bundle.putString("READING_ID", mPainList.get(mPainPosition).getReadingId());
                // The pain level is stored as text and must be a whole number here, because
                // Integer.parseInt throws on anything else.
                bundle.putInt("PAIN_VALUE", Integer.parseInt(mPainList.get(mPainPosition).getPainLevel()));
                bundle.putString("COMMENTS", mPainList.get(mPainPosition).getNotes());
                bundle.putString("ActivityTime", mPainList.get(mPainPosition).getActivityTime());
                bundle.putString("FRAGMENT", "Pain Log");

                // The bundle keys carry the reading back into PIFragment, and the "Pain Log" value
                // names the screen it was opened from.
                initializingFragment(new PIFragment(), R.id.taskboard_frame_container, bundle);
            }
            else {
                openingDialogueFragment("Caren","You cannot edit a reading that has been seen by a doctor.","SINGLE",0);
            }
        }
        else {
            openingDialogueFragment("Caren",getString(R.string.cannot_edit_reading),"SINGLE",0);
        }
    }

    /**
     * The checks run in the opposite order to onEditClicked: a seen reading shows the seen-reading
     * message even if another user recorded it.
     */
    @Override
    public void onDeleteClicked() {
        Log.d("id", mPainList.get(mPainPosition).getReadingId());
        if(mPainList.get(mPainPosition).getLastSeenTime()==null) {
            if (mPainList.get(mPainPosition).getRecordedBy()
                    .equals(UserAndPatientUtility.getUserId())) {
                onDeletePainService(mPainList.get(mPainPosition).getReadingId());
            } else {
                openingDialogueFragment("Caren", getString(R.string.cannot_edit_reading), "SINGLE", 0);
            }
        }
        else {
            openingDialogueFragment("Caren",getString(R.string.cannot_edit_seen_reading),"SINGLE",0);
        }
    }

    /**
     * Remembers the tapped row first, because the dialog callbacks get no position of their own.
     */
    @Override
    public void onEditOrDeleteClick(int position) {
        this.mPainPosition=position;
        openingEDDialog("edDIALOG");
    }

    @Override
    public void onDoctorClick(int position) {
        // Looks up the tapped row's reading id and asks the server who has seen that reading.
        getReadingDetails(mPainList.get(position).getReadingId());
    }

    /**
     * Requests the reading with its "seenBy" data expanded and handles errors in the same way as
     * fetchPainService.
     */
    private void getReadingDetails(String readingId) {
        final ProgressDialog pDialog = showProgressDialog("Fetching Data..");
        APIList mRAPIList = ServiceGenerator.createService(APIList.class);

        Call<List<ReadingResponse>> call = mRAPIList.
                getReadingData("application/json",
                        UserAndPatientUtility.getToken(),readingId,"seenBy");
        call.enqueue(new Callback<List<ReadingResponse>>() {
            @Override
            public void onResponse( Call<List<ReadingResponse>> call, Response<List<ReadingResponse>> response) {
                if (response.isSuccessful()) {
                    setReadingData(response);

                }
                else if (response.code()==NET_ERROR_403||response.code()==NET_ERROR_404||response.code()==NET_ERROR_500){

                    openingDialogueFragment("Caren","Sorry something went wrong, Please contact Administrator.","SINGLE",0);
                }
                else {
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                    } catch (JSONException |IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jObjError);
                }
                closeProgressDialog(pDialog);
            }

            @Override
            public void onFailure(Call<List<ReadingResponse>> call, Throwable throwable) {
                closeProgressDialog(pDialog);
                ServerErrorHandling.getAndSetError(throwable);
            }
        });
    }

    /**
     * A null body shows nothing. Otherwise, each entry adds one line of the form "first last On
     * date", and an empty list opens the dialog with empty text.
     */
    private void setReadingData(Response<List<ReadingResponse>> response) {
        if(response.body()!=null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < response.body().size(); i++) {
                String firstName = "", lastName = "";
                // A missing or empty first or last name becomes an empty string, so the line still
                // has its spaces.
                if(!TextUtils.isEmpty(response.body().get(i).getSeenBy()
                        .getContact().getFirstName())){
                    firstName = response.body().get(i).getSeenBy()
                        .getContact().getFirstName();
                }
                if(!TextUtils.isEmpty(response.body().get(i).getSeenBy()
                        .getContact().getLastName())){
                    lastName = response.body().get(i).getSeenBy()
                        .getContact().getLastName();
                }
                // The seen time arrives as "yyyy-MM-dd HH:mm:ss" and is shown with a month
                // abbreviation and a 12-hour clock.
                String convertedDate = DateUtility.getConverted(response.body()
                        .get(i).getSeenTime(), "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy hh:mm a");
                stringBuilder.append(firstName.concat(" ").concat(lastName).concat(" On ")
                    .concat(convertedDate));
                stringBuilder.append("\n");
            }

            openingDialogueFragment("Seen By", stringBuilder.toString(), "SINGLE", 0);
        }

    }


}
