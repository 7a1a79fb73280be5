package com.dorreRo.pain.logAndStat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.pain.PainAPI;
import com.dorreRo.pain.PainResponse;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows details of pain level of the patient
 */

public class PainStats extends Fragment implements StringConstant, BundleConstant, AlertDFragment.AlertListener,
        NetConstants,SPConstant,IntegerConstants {
    private View rootView;
    /**
     * Set to true only when setUserVisibleHint fetches with the view already built. init then
     * skips its own fetch, so the page is not loaded twice.
     */
    private boolean isViewShown = false;
    /**
     * Records which alert was opened last, so onOkayClicked can tell dialogs apart. Every call in
     * this class sets it to 0.
     */
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stats_pain, container, false);
        init();
        return rootView;
    }

    private void init() {
        initViews();

        // If the view is built after the visibility hint, the flag is false and this is the only
        // fetch.
        if (!isViewShown) {
            fetchPainService();
        }
    }

    /**
     * Initializes the views (id) of xml file.
     */

    private void initViews() {
        TextView patientNameTv = rootView.findViewById(R.id.stats_pain_patient_name_tv);
        patientNameTv.setText(UserAndPatientUtility.getPatientFullName());
    }

    public  void fetchPainService(){
        // One stored range key supplies both the start and the end date. The query window
        // therefore matches the range label shown underlined in the stats header.
        String dateSelected=SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");

        final ProgressDialog progressDialog=showProgressDialog("Fetching Pain data..");

        PainAPI painAPI = ServiceGenerator.createService(PainAPI.class);

        // Readings are requested in descending activityTime order, so lower indices hold newer
        // readings.
        Call<List<PainResponse>> painLogCall = painAPI.getPainLogData("application/json",UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getPatientId(),"activityTime","desc", DateUtility.getStartOrEndDate(dateSelected,"START"),DateUtility.getStartOrEndDate(dateSelected,"END"));

        painLogCall.enqueue(new Callback<List<PainResponse>>() {
            @Override
            public void onResponse(Call<List<PainResponse>> call, retrofit2.Response<List<PainResponse>> response) {
                if (response.isSuccessful()){

                    setPainData(response);
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 || response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                }else {
                    JSONObject jObjError = null;
                    try {
                        // If the body is not JSON, jObjError stays null and the dialog still
                        // opens, with a fixed message.
                        jObjError = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jObjError);
                }

                // This runs after every branch, so the dialog is dismissed whether or not data was
                // shown.
                closeProgressDialog(progressDialog);
            }
            @Override
            public void onFailure(Call<List<PainResponse>> call, Throwable t) {
                // Network and conversion failures never reach onResponse, so the dialog must also
                // be closed here.
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Sets pain data to the views
     * @param response= of the list type
     */

    private void setPainData(retrofit2.Response<List<PainResponse>> response) {
        // An empty list shows placeholders instead. This guard means the index helpers never
        // return -1 below.
        if (response.body().size()>0){
            String []mlistArray=new String[response.body().size()];
            for(int index=0;index<response.body().size();index++){
                mlistArray[index]=response.body().get(index).getPainLevel();
            }

            // Ties keep the first index, so with the descending order the newest of equal readings
            // wins. Example: levels "3","7","2","7" give Min 2 and Max 1.
            int Min=findMinIdx(getArrayInInt(mlistArray));
            int Max=findMaxIdx(getArrayInInt(mlistArray));

            setStatsData(response.body().size(),response.body().get(Min).getPainLevel(),response.body().get(Min).getActivityTime(),response.body().get(Max).getPainLevel(),response.body().get(Max).getActivityTime());
        }else{
            setDefaultData();
        }
    }

    /**
     * Converts array of string type to array of integer type
     * @param mList=Array of string type
     * @return =Array of int type
     */

    private int[] getArrayInInt(String []mList){
        int []levels = new int[mList.length];

        int i=0;
        for(String s : mList) {
            // Every pain level must be an integer string. Surrounding spaces are trimmed; anything
            // else throws NumberFormatException and the stats are not shown.
            levels[i++]=Integer.parseInt(s.trim());
        }
        return levels;
    }

    /**
     * Sets default data in case of no data available
     */

    private void setDefaultData() {
        TextView pastText=rootView.findViewById(R.id.stats_pain_days_tv);
        String word=SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");
        SpannableString content = new SpannableString(word);
        // Underlines the whole range label, from index 0 to its length.
        content.setSpan(new UnderlineSpan(),0,content.length(),0);
        pastText.setText(content);

        TextView statsPainCountTv=rootView.findViewById(R.id.stats_pain_count_tv);
        // A count of 0 and dashes mark that no readings fall in the selected range.
        statsPainCountTv.setText("Reading Count :".concat(" ").concat(String.valueOf(0)));

        TextView painMinTv=rootView.findViewById(R.id.stats_pain_min_tv);
        painMinTv.setText("-");

        TextView statsPainMinDateTimeTv=rootView.findViewById(R.id.stats_pain_min_date_time_tv);
        statsPainMinDateTimeTv.setText("-");

        TextView statsPainMaxTv=rootView.findViewById(R.id.stats_pain_max_tv);
        statsPainMaxTv.setText("-");

        TextView statsPainMaxDateTimeTv=rootView.findViewById(R.id.stats_pain_max_date_time_tv);
        statsPainMaxDateTimeTv.setText("-");
    }

    /**
     * Sets all the data to the respective views.
     * @param size=number of items.
     * @param minPainLevel=Minimum pain level
     * @param minActivityTime=Minimum pain level date and time
     * @param maxPainLevel=Maximum pain level
     * @param maxActivityTime=Maximum pain date and time
     */

    private void setStatsData(int size, String minPainLevel, String minActivityTime, String maxPainLevel, String maxActivityTime) {
        TextView pastText=rootView.findViewById(R.id.stats_pain_days_tv);
        String word=SharedPreferenceUtility.getStringFromPreferences("dateTypeKey");
        SpannableString content = new SpannableString(word);
        content.setSpan(new UnderlineSpan(),0,content.length(),0);
        pastText.setText(content);

        TextView statsPainCountTv=rootView.findViewById(R.id.stats_pain_count_tv);
        statsPainCountTv.setText("Reading Count :".concat(" ").concat(String.valueOf(size)));

        TextView painMinTv=rootView.findViewById(R.id.stats_pain_min_tv);
        painMinTv.setText("Min :".concat(" "+minPainLevel));

        TextView statsPainMinDateTimeTv=rootView.findViewById(R.id.stats_pain_min_date_time_tv);
        statsPainMinDateTimeTv.setText(DateUtility.getStatsDateTime(minActivityTime));

        TextView statsPainMaxTv=rootView.findViewById(R.id.stats_pain_max_tv);
        statsPainMaxTv.setText("Max :".concat(" "+maxPainLevel));

        TextView statsPainMaxDateTimeTv=rootView.findViewById(R.id.stats_pain_max_date_time_tv);
        statsPainMaxDateTimeTv.setText(DateUtility.getStatsDateTime(maxActivityTime));
    }

    /**
     * Find the index value of minimum element in the given array.
     * @param arr=Array in which min value has to be searched.
     * @return index value of minimum object.
     */

    public int findMinIdx(final int []arr) {
        // Returns -1 when no index exists, so callers must check the result before using it as a
        // list index.
        if (arr == null || arr.length == 0) return -1; // Saves time for empty arrays


        int idx = 0;
        int min = arr[idx];
        int len = arr.length;

        // Strict less-than keeps the earliest position among equal minimums.
        for (int i=1; i<len; ++i) {
            if (arr[i] < min) {
                min = arr[i];
                idx = i;
            }
        }
        return idx;
    }

    public int findMaxIdx(final int[] a) {
        if (a == null || a.length == 0) return -1;

        int idx = 0;
        int max = a[idx];
        for (int i = 1; i < a.length; ++i) {
            // Strict greater-than keeps the earliest position among equal maximums.
            if (a[i] > max) {
                max = a[i];
                idx = i;
            }
        }
        return idx;
    }

    /**
     * Opens dialogue fragment and sets data to it
     * @param message=String message which has to be shown in AlertDialog
     * @param typeOfAlert=SINGLE or DOUBLE
     * @param identifier=integer value which will help to differentiate between multiple same type of AlertDialog.
     */

    private void openingDialogueFragment(String message, String typeOfAlert, int identifier) {
        // The identifier is stored before the dialog is shown, so the dialog's callback can be
        // matched to this alert.
        setmAlertIdentifier(identifier);

        Bundle b=new Bundle();
        b.putString("AlertMessageKey",message);
        b.putString("typeOfAlertKey", typeOfAlert);


        Utility.showDialogue(this,getFragmentManager(),b);
    }

    /**
     * Converts JsonObject to String message
     * @param jObjError=JsonObject type
     */

    private void convertingJsonObjectToString(JSONObject jObjError) {
        String message = STRING_ERROR_FROM_CODE;

        // A missing or unreadable "message" keeps the fixed message; the dialog is still opened.
        if (jObjError != null) {
            try {
                message = jObjError.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        openingDialogueFragment(message, "SINGLE", 0);
    }

    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier = identifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    public void onCanceledClicked() {
    }

    /**
     * Replaces container view with fragment
     *
     * @param fragment=instance of the fragment to be added to the container
     * @param frameId=container id
     * @param b=bundle for the same.
     */
    private void initializingFragment(Fragment fragment, int frameId, Bundle b) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), frameId, b);
    }

    /**
     * Return progress dialog after starting it
     *
     * @param message=Message which has to set for progress dialog.
     * @return progress bar instance.
     */

    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(), message);
    }

    /**
     * Stops progress dialog
     *
     * @param progressDialog=progress dialog instance which has to be stopped.
     */

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before onCreateView. Fetch only when the view exists and the tab is
        // shown; otherwise leave the fetch to init and reset the flag so init does it.
        if (getView() != null) {
            isViewShown = true;
            if (isVisibleToUser) {
                fetchPainService();
            }
        } else {
            isViewShown = false;
        }
    }
}
