/*
 * Runs the last step of the fall observation input. It loads the patient's providers into a
 * selectable list, ticking those whose ids were saved in shared preferences under
 * "observationProviderId". On send it builds a FallRequest from the values the earlier steps
 * stored in preferences, plus the ids of the ticked providers, and posts it. A response with an id
 * opens the observation log; a failed response opens an alert. init must create the adapter before
 * getProviderData, because the response callback fills mProviderModalList, which the adapter
 * shares, and then calls notifyDataSetChanged on it.
 */
package com.dorreRo.observation.input.fall;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.dorreRo.api.response.observation.fall.FallResponse;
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
 * Implements the constant interfaces so that codes such as NET_ERROR_403 and
 * STRING_ERROR_FROM_CODE can be used unqualified, and implements AlertListener so the alert dialog
 * can call back into onOkayClicked.
 */
public class FallStepFour extends Fragment implements View.OnKeyListener,View.OnClickListener,StringConstant,
        BundleConstant,NetConstants,SPConstant,IntegerConstants,AlertDFragment.AlertListener,DateConstant {

    /**
     * Chooses what onOkayClicked does: 1 opens the observation log and any other value does
     * nothing; openingDialogueFragment sets it before each alert.
     */
    private int mAlertIdentifier;
    private Button mSendBTN;
    private RadioButton mProviderRB;
    private TextView mProviderNATV;
    private LinearLayout mProviderLL;

    private ProviderAdapter mProviderAdapter;
    /**
     * Final because ProviderAdapter holds this same list instance. setProviderData adds to it and
     * getProviders reads the selection flags the adapter changes.
     */
    private final List<ProviderModal> mProviderModalList = new ArrayList<>();

    /**
     * Stays null when no provider set was saved; getSelectedProviders treats null and empty alike.
     */
    private String [] mProviderIds;

    public FallStepFour() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ob_fall_step_four_fragment,container,false);
        init(view);
        return view;
    }

    private void init(View view){
        // The toolbar back button lives in the activity layout, so it is looked up through
        // getActivity(); setting the listener here replaces the listener of whichever step set it
        // before.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(view);

        mSendBTN = view.findViewById(R.id.ob_fall_send_to_provider_btn);
        mSendBTN.setOnClickListener(this);

        mProviderRB = view.findViewById(R.id.ob_fall_provide_rb);
        mProviderRB.setOnClickListener(this);

        mProviderLL = view.findViewById(R.id.ob_fall_provider_ll);
        mProviderNATV = view.findViewById(R.id.ob_fall_provider_no_available_tv);

        // Starts with the list hidden and the "not available" text shown, and stays that way if
        // the request fails or returns an empty list.
        setVisibility(false);

        // Highlights counter 4 in the parent ObservationFragment.
        changeCounterBackground();
        // Must run before getProviderData so that mProviderAdapter is non-null when the response
        // arrives.
        initList(view);

        //getting previous selected provider id's from shared preferences
        Set<String> providerIds = SharedPreferenceUtility.getStringSetFromPreferences("observationProviderId",null);

        //putting that id's in array
        if (providerIds != null){
            // Only membership is used later, so losing the set's order does not matter.
            mProviderIds = providerIds.toArray(new String[0]);
        }

        getProviderData();
    }

    /*
    **  Calling provider api service and getting provider data
    */
    private void getProviderData(){
        // Both onResponse and onFailure close this dialog, so it is dismissed whatever the
        // outcome.
        final ProgressDialog dialog = showProgressDialog("Fetching Provider List");

        Call<List<ProviderResponse>> call = ServiceGenerator.createService(APIList.class).getProviderDataForPatient("application/json", UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getPatientId());

        call.enqueue(new Callback<List<ProviderResponse>>() {
            @Override
            public void onResponse(Call<List<ProviderResponse>> call, Response<List<ProviderResponse>> response) {
                if (response.isSuccessful()){
                    // A successful response with a null or empty body shows no message and leaves
                    // the "not available" text visible.
                    if (response.body() != null && !(response.body().isEmpty())){
                        setProviderData(response);
                    }
                } else {
                    JSONObject jObjError = null;

                    // 403, 404 and 500 get a fixed message. Other error codes are expected to
                    // carry a JSON body with a "message" key. If parsing fails, jObjError stays
                    // null and the fixed message is shown instead.
                    if (response.code() != NET_ERROR_403 && response.code() != NET_ERROR_404 &&
                            response.code() != NET_ERROR_500){
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e1) {
                            e1.printStackTrace();
                        }
                        if (jObjError != null) {
                            // Shows the body's "message" value, or the fixed error text if that
                            // key is missing.
                            convertingJsonObjectToString(jObjError);
                        } else {
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.","SINGLE",0);
                        }
                    } else {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.","SINGLE",0);
                    }
                }
                closeProgressDialog(dialog);
            }

            @Override
            public void onFailure(Call<List<ProviderResponse>> call, Throwable t ) {
                closeProgressDialog(dialog);
                // Handles transport failures such as no connection, where no HTTP response exists.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /*
    **  method for set provider data in recycler view
    */
    private void setProviderData(Response<List<ProviderResponse>> response){
        // Reached only with a non-empty body from getProviderData, so the visible branch is the
        // one taken from there.
        if (response.body() != null){
            setVisibility(true);
            for (int i=0;i<response.body().size();i++){
                String firstName = "";
                String lastName = "";

                // A missing first or last name becomes empty, so a provider with only a first name
                // is shown as that name followed by a single space.
                if (!TextUtils.isEmpty(response.body().get(i).getContact().getFirstName())){
                    firstName = response.body().get(i).getContact().getFirstName();
                }

                if (!TextUtils.isEmpty(response.body().get(i).getContact().getLastName())){
                    lastName = response.body().get(i).getContact().getLastName();
                }
                // The third argument preselects the row when the provider's user id was among the
                // saved ids.
                mProviderModalList.add(new ProviderModal(response.body().get(i).getUserId(),
                        firstName.concat(" ".concat(lastName)),getSelectedProviders(response.body().get(i).getUserId())));
            }
        } else {
            setVisibility(false);
        }
        mProviderAdapter.notifyDataSetChanged();
    }

    /*
    **  method for set provider selected on recycler view
    */
    private boolean getSelectedProviders(String userId){
        // Linear scan of the saved ids. For example, saved {"a","b"} with userId "b" gives true,
        // and userId "c" gives false; a null or empty array always gives false.
        if (mProviderIds != null){
            if (mProviderIds.length > 0 ){
                boolean isMatched = false;
                for (String providerId : mProviderIds){
                    if (userId.equals(providerId)){
                       isMatched = true;
                       break;
                    }
                }
               return isMatched;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /*
    **  method for set visibility of providers and provider not available text view
    */
    private void setVisibility(boolean isVisible){
        if (isVisible){
            mProviderLL.setVisibility(LinearLayout.VISIBLE);
            mProviderNATV.setVisibility(TextView.GONE);
        } else {
            mProviderLL.setVisibility(LinearLayout.GONE);
            mProviderNATV.setVisibility(TextView.VISIBLE);
        }
    }

    /*
    **  method for enable and disable save button
    */
    private void enableSaving(int color,boolean isEnabled){
        mSendBTN.setBackgroundColor(ContextCompat.getColor(getContext(),color));
        mSendBTN.setClickable(isEnabled);
    }

    /*
	**  method to initializing recycler view
	*/
    private void initList(View view){
        RecyclerView mRecyclerView = view.findViewById(R.id.ob_fall_provider_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the "all providers" radio button, and onClick calls selectAll on it.
        mProviderAdapter = new ProviderAdapter(mProviderModalList,mProviderRB);
        mRecyclerView.setAdapter(mProviderAdapter);
    }

    /*
    * Calling fall api service and setting observation data
    * */
    private void setFallData() {
        final ProgressDialog dialog = showProgressDialog("Please wait, Updating Fall Observation");

        // The request object is converted to a JSON body by Utility.getJsonObject before the call
        // is made.
        Call<FallResponse> call = ServiceGenerator.createService(APIList.class).setFallData("application/json",
                UserAndPatientUtility.getToken(), Utility.getJsonObject(getFallRequest()));

        call.enqueue(new Callback<FallResponse>() {
            @Override
            public void onResponse(Call<FallResponse> call, Response<FallResponse> response) {
                if (response.isSuccessful()) {
                    // Navigation happens only when the body has an id; a body without one closes
                    // the dialog and leaves the screen unchanged.
                    if (response.body() != null && response.body().getId() != null) {
                        initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container,null);
                    }
                } else {
                    JSONObject jObjError = null;
                    if (response.code() != NET_ERROR_403 && response.code() != NET_ERROR_404 &&
                            response.code() != NET_ERROR_500) {
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // jObjError is null when the error body could not be read or parsed;
                        // convertingJsonObjectToString then falls back to the fixed message.
                        convertingJsonObjectToString(jObjError);
                    } else {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    }
                }
                closeProgressDialog(dialog);
            }

            @Override
            public void onFailure(Call<FallResponse> call, Throwable t) {
                closeProgressDialog(dialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    private FallRequest getFallRequest(){
        FallRequest mFallAPIRequest = new FallRequest();

        // The id is included only when a non-empty "observationId" is stored; otherwise the
        // request has no id.
        if (!SharedPreferenceUtility.getStringFromPreferences("observationId").equals("")){
            mFallAPIRequest.setId(SharedPreferenceUtility.getStringFromPreferences("observationId"));
        }

        mFallAPIRequest.setPatientId(SharedPreferenceUtility.getStringFromPreferences("patient_id"));
        // Steps two and three store their answers under these keys before this step runs.
        mFallAPIRequest.setLocation(SharedPreferenceUtility.getStringFromPreferences("observationStepTwo"));
        mFallAPIRequest.setReason(SharedPreferenceUtility.getStringFromPreferences("observationStepThree"));
        // FallStepOne stores the text shown to the user in "MMM dd,yyyy hh:mm a"; this converts it
        // to the "yyyy-MM-dd HH:mm:ss" form sent in the request.
        mFallAPIRequest.setTime(DateUtility.getConverted(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"),
                "MMM dd,yyyy hh:mm a","yyyy-MM-dd HH:mm:ss"));

        // Doctor ids are left unset when no provider is ticked, rather than sent as an empty list.
        if (getProviders().size() > 0){
          mFallAPIRequest.setDoctorIds(getProviders());
        }
        mFallAPIRequest.setRecordedBy(UserAndPatientUtility.getUserId());
        return mFallAPIRequest;
    }

    /*  method to next screen  */
    private void onNextScreen(){
        setFallData();
    }

    //returning providers id to list on selected checkbox value
    private ArrayList<String> getProviders(){
        // Ids are collected in list order, one per ticked provider.
        ArrayList<String> mProviderIdList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (ProviderModal providerModal:mProviderModalList){
            if(providerModal.isSelected()){
                mProviderIdList.add(providerModal.getUserid());

                if (stringBuilder.length() > 0){
                    stringBuilder.append(", ");
                }

                stringBuilder.append(providerModal.getUserid());
            }
        }
        return mProviderIdList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ob_fall_provide_rb:
                mProviderAdapter.selectAll();
                break;
            case R.id.ob_fall_send_to_provider_btn:
                onNextScreen();
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
        }
    }

    private void changeCounterBackground(){
        // Casts whatever fragment is in taskboard_frame_container; this needs ObservationFragment
        // to host this step, or the cast throws.
        ObservationFragment fragment = (ObservationFragment)(getFragmentManager().findFragmentById(R.id.taskboard_frame_container));
        fragment.changeCounterBackGround(4);
    }


    private void initializingFragment(Fragment fragment, int container, Bundle bundle) {
        // Skips navigation when the fragment is detached, which can happen when a network callback
        // arrives after the user has left.
        if (getActivity() == null) return;
        Utility.inflateFragment(fragment,getActivity().getSupportFragmentManager(),container,bundle);
    }

    /*
    ** method to manage back button
    */
    private void setBackButtonFlow(View view){
        // The root view must hold focus to receive key events, so it is made focusable and focused
        // before the listener is added.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key events are consumed, including key-up; other keys pass on. Only a back key-down
        // navigates, and the default back handling never runs.
        if (!(event.getAction() == KeyEvent.ACTION_DOWN))
            return keyCode == KeyEvent.KEYCODE_BACK;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                return true;
            default:
                return false;
        }
    }

    /*  method to back previous screen  */
    public void onBackButtonPressed() {
     	if(getActivity() != null){
          	// Returns to step three inside the inner ob_container, keeping the parent
          	// ObservationFragment in place.
          	initializingFragment(new FallStepThree(),R.id.ob_container,null);
     	} else {
     		MyLog.e("Get Activity", "Null Activity Ref");
     	}
    }

    private void openingDialogueFragment(String message, String key, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey",message);
        bundle.putString("typeOfAlertKey",key);
        Utility.showDialogue(this,getFragmentManager(),bundle);
    }

    /*
    ** setting alert identifier
    */
    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    /*  method for alert okay button */
    @Override
    public void onOkayClicked() {
        // Every alert raised in this class passes 0, so OK only closes those alerts.
        switch (mAlertIdentifier){
            case 1:
                initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container,null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCanceledClicked() {

    }

    /*
    **  converting json object to string by getting message value from json object
    */
    private void convertingJsonObjectToString(JSONObject jsonObject){
        // The fixed message stays when there is no parsed body or it has no "message" key.
        String message = STRING_ERROR_FROM_CODE;
        if (jsonObject != null){
            try {
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(message,"SINGLE",0);
    }

    /*
    **  get progress dialog
    */
    private ProgressDialog showProgressDialog(String message){
        // The returned dialog is passed back to closeProgressDialog to dismiss it.
        return ProgressBarUtility.progressBarShow(getContext(),message);
    }

    /*
    **  progress dialog stop
    */
    private void closeProgressDialog(ProgressDialog progressDialog){
        ProgressBarUtility.progressBarStop(progressDialog);
    }
}
