/*
 * Shows a patient's glucose readings as a list and lets the user edit a reading, delete it, or see
 * who has viewed it. Readings are fetched into mGlucoseList, which the adapter shares and draws. A
 * fetch runs on first view creation, when the tab becomes visible, when the back stack empties and
 * after a delete. Tapping a row's edit/delete control stores its position in mGlucosePosition
 * before opening the edit/delete dialog, whose onEditClicked and onDeleteClicked callbacks read
 * that stored position. Failed HTTP responses end in a single-button alert: 403, 404 and 500 get a
 * fixed message, and other codes get the server's "message" field.
 */
package com.dorreRo.glucose.logAndStat;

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
import com.dorreRo.glucose.GIFragment;
import com.dorreRo.glucose.GlucoseAPI;
import com.dorreRo.glucose.GlucoseRequest;
import com.dorreRo.glucose.GlucoseResponse;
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

public class GlucoseLogs extends Fragment implements StringConstant,BundleConstant,AlertEditDelete.AlertListener,AlertDFragment.AlertListener,NetConstants,SPConstant,IntegerConstants,GlucoseLogAdapter.OnItemClickListener,View.OnClickListener {
    /**
     * The adapter holds this same list object, passed in initList, so it is cleared and refilled
     * in place rather than replaced. A new list would leave the adapter drawing the old one.
     */
    private final List<GlucoseRequest> mGlucoseList=new ArrayList<>();
    private GlucoseLogAdapter mGlucoseLogAdapter;
    /**
     * Index of the row last chosen through onEditOrDeleteClick. onEditClicked and onDeleteClicked
     * use it to pick the reading they act on.
     */
    private int mGlucosePosition;
    /**
     * Tells onOkayClicked which alert was confirmed. Every alert in this class passes 0.
     */
    private int mAlertIdentifier;

    /**
     * Set by setUserVisibleHint. It is true when a visibility hint arrived while the view existed,
     * which already triggers a fetch there, so init skips its own first fetch.
     */
    private boolean isViewShown = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.logs_glucose,container,false);
        init(view);

        return view;
    }

    /**
     * initList must run before fetchGlucoseService, because the fetch calls notifyDataSetChanged
     * on the adapter that initList creates.
     */
    private void init(final View view) {
         initViews(view);
        initList(view);
        if (!isViewShown)
        {
            fetchGlucoseService();

        }

        // When the back stack drains to zero, for example after leaving a screen opened on top of
        // this one, the list is reloaded and the toolbar back button is pointed at this fragment
        // again.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                MyLog.d("count in log",""+getFragmentManager().getBackStackEntryCount());
                if (getFragmentManager().getBackStackEntryCount()==0)
                {
                    fetchGlucoseService();
                    setUpToolbar();
                }
            }
        });

    }

    /**
     * Binds the activity's toolbar back button to this fragment's onClick.
     */
    private void setUpToolbar() {


        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back_ibtn:
                // The back button swaps the taskboard container to a new CaregiverTBFragment.
                Utility.inflateFragment(new CaregiverTBFragment(), getActivity().getSupportFragmentManager(), R.id.taskboard_frame_container, null);
                break;
            default:
                break;
        }
    }

    private void initViews(View view) {

        ((TextView) view.findViewById(R.id.logs_glucose_patient_name_tv)).setText(UserAndPatientUtility.getPatientFullName());
    }

    /**
     * Replaces the list with readings from the date range stored under "dateTypeKey", newest
     * activityTime first. The list is emptied, and the adapter told, before the request.
     */
    public void fetchGlucoseService(){

        mGlucoseList.clear();
        // The adapter is told at once, so the RecyclerView does not keep drawing rows from a list
        // that is now empty while the request runs.
        mGlucoseLogAdapter.notifyDataSetChanged();
        // Both the start and the end of the requested range are derived from this one stored date
        // type through DateUtility.
        String typeOfDate=SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");
        MyLog.d("datetype",typeOfDate);
        final ProgressDialog progressDialog =showProgressDialog("Fetching Glucose data..");

        // Readings are requested for the current patient, sorted by activityTime descending,
        // within the start and end bounds, with the user's token.
        ServiceGenerator.createService(GlucoseAPI.class).getGlucoseLogData("application/json",UserAndPatientUtility.getToken(),UserAndPatientUtility.getPatientId(),"activityTime","desc", DateUtility.getStartOrEndDate(typeOfDate,"START"), DateUtility.getStartOrEndDate(typeOfDate,"END")).enqueue(new Callback<List<GlucoseResponse>>() {
            @Override
            public void onResponse(Call<List<GlucoseResponse>> call, Response<List<GlucoseResponse>> response) {
                if (response.isSuccessful()){
                    setGlucoseData(response);

                }
                else {
                    // These three codes get a fixed message. Any other error code has its body
                    // parsed for a server message.
                    if (response.code()==NET_ERROR_403||response.code()==NET_ERROR_404
                            ||response.code()==NET_ERROR_500){
                        openingDialogueFragment("Caren","Sorry something went wrong, Please contact Administrator.","SINGLE",0);
                    }
                    else {
                        // If the error body is not readable JSON, jsonObject stays null and the
                        // dialog shows the fixed message.
                        JSONObject jsonObject=null;
                        try {
                             jsonObject= new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObject);

                    }

                }
                // Runs after both the success and the error branch, so the dialog closes either
                // way.
                closeProgressDialog(progressDialog);


            }

            @Override
            public void onFailure(Call<List<GlucoseResponse>> call, Throwable t) {
                closeProgressDialog(progressDialog);
                // On a transport failure nothing is shown in the list, and the error goes to
                // ServerErrorHandling.
                ServerErrorHandling.getAndSetError(t);


            }
        });
    }

    /**
     * Replaces the rows with one per reading in server order, then redraws the whole list.
     * lastSeenBy becomes "First Last", or null when nobody has seen the reading.
     */
    private void setGlucoseData(Response<List<GlucoseResponse>> response) {
        // Clearing again here means that when two fetches overlap, for example one from a
        // visibility change and one from the back-stack listener, the rows come only from the last
        // response handled rather than both.
        mGlucoseList.clear();
        GlucoseRequest glucoseRequest;
        for (int i=0;i<response.body().size();i++){

            // The name is first name plus a space plus last name. An empty last name gives "Ann "
            // with a trailing space, and "Ann" with "Lee" gives "Ann Lee". lastSeenTime and
            // recordedBy are kept, because the edit and delete checks depend on them.
            glucoseRequest=new GlucoseRequest(response.body().get(i).getReadingId(),response.body().get(i).getGlucose(),response.body().get(i).getReadingType(),response.body().get(i).getActivityTime(),response.body().get(i).getLastSeenTime(),((response.body().get(i).getLastSeenBy())!=null)?(response.body().get(i).getLastSeenBy().getContact().getFirstName().concat(" ").concat(TextUtils.isEmpty(response.body().get(i).getLastSeenBy().getContact().getLastName())?"":response.body().get(i).getLastSeenBy().getContact().getLastName())):null,response.body().get(i).getRecordedBy(),response.body().get(i).getNotes());
            mGlucoseList.add(glucoseRequest);

        }
        mGlucoseLogAdapter.notifyDataSetChanged();
    }

    private void initList(View view) {

        RecyclerView recyclerView=view.findViewById(R.id.logs_glucose_rv);
        // Vertical linear list with default add and remove animations.
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mGlucoseLogAdapter=new GlucoseLogAdapter(mGlucoseList,GlucoseLogs.this);
        recyclerView.setAdapter(mGlucoseLogAdapter);


    }
    private void openingEDDialog(String typeOfAlert){
        Bundle bundle=new Bundle();

        bundle.putString("typeOfAlertKey",typeOfAlert);
        // This fragment is passed as the listener, so the dialog's edit and delete choices come
        // back to onEditClicked and onDeleteClicked.
        Utility.showEditDeleteDialogue(GlucoseLogs.this,getFragmentManager(),bundle);
    }
    private void openingDialogueFragment(String mainTitle,String message,String typeOfAlert,int alertIdentifier) {
        // The identifier is stored before the dialog is shown, so onOkayClicked can tell which
        // alert was confirmed.
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle=new Bundle();
        bundle.putString("AlertMessageKey",message);
        bundle.putString("typeOfAlertKey",typeOfAlert);
        bundle.putString("AlertTitleKey",mainTitle);
        Utility.showDialogue(GlucoseLogs.this,getFragmentManager(),bundle);

    }

    /**
     * Shows the server's "message" field. A null object or a missing field leaves the fixed
     * message.
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {

        // The fallback message is used when the error body was not JSON or has no "message" field.
        String errorMessage=STRING_ERROR_FROM_CODE;

        if (jsonObject!=null){
            try {
                errorMessage=jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        openingDialogueFragment("Caren",errorMessage,"SINGLE",0);
    }

    private void setmAlertIdentifier(int alertIdentifier) {
        mAlertIdentifier=alertIdentifier;
    }

    @Override
    public void onOkayClicked() {

        // The only case is 0, and it does nothing, so confirming any alert here just dismisses it.
        switch (mAlertIdentifier){
            case 0:
                break;
        }
    }

    @Override
    public void onCanceledClicked() {

    }

    @Override
    public void onEditClicked() {

        // An edit needs both conditions: the current user recorded the reading, and nobody has
        // seen it yet (lastSeenTime is null). Ownership is checked first, so a reading recorded by
        // someone else shows the ownership message even if it was also seen.
        if (mGlucoseList.get(mGlucosePosition).getRecordedBy().equals(UserAndPatientUtility.getUserId())){

            if (mGlucoseList.get(mGlucosePosition).getLastSeenTime()==null){


                Bundle bundle=new Bundle();
                // These values prefill GIFragment. The "FRAGMENT" entry tells it the request came
                // from the glucose log.
                bundle.putString("READING_ID",mGlucoseList.get(mGlucosePosition).getReadingId());
                bundle.putInt("GLUCOSE_VALUE",mGlucoseList.get(mGlucosePosition).getGlucose());
                bundle.putString("COMMENTS",mGlucoseList.get(mGlucosePosition).getNotes());
                bundle.putString("ActivityTime",mGlucoseList.get(mGlucosePosition).getActivityTime());
                bundle.putString("READING_TYPE",mGlucoseList.get(mGlucosePosition).getReadingType());
                bundle.putString("FRAGMENT","Glucose Log");

                initializingFragment(new GIFragment(),R.id.taskboard_frame_container,bundle);
            }
            else {
                openingDialogueFragment("Caren","You cannot edit a reading that has been seen by a doctor.","SINGLE",0);
            }
        }
            else{
                openingDialogueFragment("Caren",getString(R.string.cannot_edit_reading),"SINGLE",0);

        }


    }

    private void initializingFragment(Fragment fragment,int framelayout,Bundle bundle){
        // Opens the edit screen in the taskboard container through the activity's fragment
        // manager.
        Utility.inflateFragment(fragment,getActivity().getSupportFragmentManager(),framelayout,bundle, true,false);
    }

    @Override
    public void onDeleteClicked() {
        Log.d("id",mGlucoseList.get(mGlucosePosition).getReadingId());
        // Delete uses the same two rules as edit but in the opposite order. A reading that was
        // seen and recorded by someone else shows the "seen" message here, whereas edit shows the
        // ownership message.
        if (mGlucoseList.get(mGlucosePosition).getLastSeenTime()==null){
            if (mGlucoseList.get(mGlucosePosition).getRecordedBy().equals(UserAndPatientUtility.getUserId())){
                // Only this branch sends the delete request.
                onDeleteGlucoseService(mGlucoseList.get(mGlucosePosition).getReadingId());
            }
            else {
                openingDialogueFragment("Caren",getString(R.string.cannot_edit_reading),"SINGLE",0);
            }

        }
        else {
            openingDialogueFragment("Caren",getString(R.string.cannot_edit_seen_reading),"SINGLE",0);
        }
    }

    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    @Override
    public void onEditOrDeleteClick(int position) {
        // The position is stored before the dialog opens, because the dialog's callbacks carry no
        // position of their own.
        mGlucosePosition=position;

        openingEDDialog("edDIALOG");
    }

    @Override
    public void onDoctorClick(int position) {
        // Looks up the reading id at the tapped row and asks the server who has seen it.
        getReadingDetails(mGlucoseList.get(position).getReadingId());
    }

    private void getReadingDetails(String readingId) {
        final ProgressDialog progressDialog=showProgressDialog("Fetching Data..");

        // Requests the reading with its "seenBy" details expanded. Errors are handled the same way
        // as in fetchGlucoseService.
        ServiceGenerator.createService(APIList.class).getReadingData("application/json", UserAndPatientUtility.getToken(),readingId,"seenBy").enqueue(new Callback<List<ReadingResponse>>() {
            @Override
            public void onResponse(Call<List<ReadingResponse>> call, Response<List<ReadingResponse>> response) {
                if (response.isSuccessful()){
                    setReadingData(response);
                }
                else {
                    if (response.code()==NET_ERROR_403||response.code()==NET_ERROR_404
                            ||response.code()==NET_ERROR_500){
                        openingDialogueFragment("Caren","Sorry something went wrong, Please contact Administrator.","SINGLE",0);
                    }
                    else {
                        JSONObject jsonObject=null;
                        try {
                            jsonObject= new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObject);

                    }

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
     * Builds one line per viewer in the form "First Last On <seen time>". The seen time is
     * reformatted from "yyyy-MM-dd HH:mm:ss" to "MMM dd, yyyy hh:mm a". A missing first name
     * leaves the line starting with a space, as in " Lee On ...". A null body shows nothing.
     */
    private void setReadingData(Response<List<ReadingResponse>> response) {

        if (response.body()!=null){
            StringBuilder stringBuilder=new StringBuilder();
            for (int i=0;i<response.body().size();i++){
                String firstName="";
                String lastName="";

                if (!TextUtils.isEmpty(response.body().get(i).getSeenBy().getContact().getFirstName())){
                    firstName=response.body().get(i).getSeenBy().getContact().getFirstName();
                }
                if (!TextUtils.isEmpty(response.body().get(i).getSeenBy().getContact().getLastName())){
                    lastName=response.body().get(i).getSeenBy().getContact().getLastName();
                }

                String dateAndTime= DateUtility.getConverted(response.body().get(i).getSeenTime(),"yyyy-MM-dd HH:mm:ss","MMM dd, yyyy hh:mm a");

                String name=firstName.concat(" ").concat(lastName).concat(" On ").concat(dateAndTime);
                stringBuilder.append(name);
                stringBuilder.append("\n");

            }

            // An empty response list still opens the "Seen By" dialog, with an empty message.
            openingDialogueFragment("Seen By",stringBuilder.toString(),"SINGLE",0);

        }



    }

    // Reload when the tab becomes visible after the view exists; otherwise init() does the first load.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the view exists, no fetch happens here, and init later does the first load
        // because isViewShown stays false.
        if (getView() != null) {
            isViewShown=true;
            if (isVisibleToUser) {
                fetchGlucoseService();
            }

        } else {
           isViewShown=false;

        }


    }
    /**
     * Keeps the list as it is during the request. A successful delete and a network failure both
     * refetch to refill it. An HTTP error response shows a message without refetching.
     */
    public void onDeleteGlucoseService(final String readingId) {
        final ProgressDialog deleteProgressDialog = showProgressDialog("Deleting Reading data..");
        // Deletes the reading by id with the user's token. The response body is read as a plain
        // String.
        ServiceGenerator.createService(GlucoseAPI.class).deleteGlucoseReading("application/json", UserAndPatientUtility.getToken(), readingId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // A successful delete refetches the list so the removed row disappears.
                    fetchGlucoseService();
                } else {
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                            || response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Caren", "Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObject);

                    }

                }

                closeProgressDialog(deleteProgressDialog);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                closeProgressDialog(deleteProgressDialog);
                // The list is refetched even on a transport failure, so it reflects the server's
                // current state before the error is reported.
                fetchGlucoseService();

                ServerErrorHandling.getAndSetError(t);

            }
        });
    }

}
