/*
 * Runs the last step of entering a side effect observation: it fetches the patient's providers
 * from the server into a checkable list and pre-checks those whose ids were saved in preferences.
 * When the user sends, it builds a request from the values earlier steps left in shared
 * preferences plus the checked provider ids, posts it, and opens the observation log on success.
 * Both network calls follow the same pattern: show a progress dialog, then on an HTTP error show
 * an alert with either a fixed message or the server's "message". A transport failure is passed to
 * ServerErrorHandling instead. init must create the adapter and read the saved ids before the
 * fetch starts, because the asynchronous callback relies on both.
 */
package com.dorreRo.observation.input.sideEffect;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class SideEffectStepFour extends Fragment implements View.OnKeyListener,View.OnClickListener
,StringConstant,BundleConstant,NetConstants,SPConstant, IntegerConstants
,AlertDFragment.AlertListener,DateConstant{
    /**
     * Identifier of the alert currently shown; onOkayClicked switches on it to choose what follows
     * confirmation, with 1 opening the observation log.
     */
    private int mAlertIdentifier;
    private LinearLayout mProviderLL;
    /**
     * Backing list shared with ProviderAdapter by reference; setProviderData appends to it and
     * then notifies the adapter, and getProviders reads each item's selection from it when
     * sending.
     */
    private final List<ProviderModal> mProviderModalList = new ArrayList<>();
    private ProviderAdapter mProviderAdapter;
    private RadioButton mProviderRB;
    private TextView mProviderNATV;
    private Button mSendBTN;
    /**
     * Provider ids saved in preferences under "observationProviderId"; stays null when nothing was
     * saved, which getSelectedProviders treats as no pre-checked provider.
     */
    private String[] mProviderIds;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ob_side_effect_step_four_fragment,container,false);
        init(view);
        return view;
    }

    private void init(View view) {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);//back button clicking
        setBackButtonFlow(view);//Hardware back button
        //send Button
        mSendBTN = view.findViewById(R.id.ob_side_effect_send_to_provider_btn);
        mSendBTN.setOnClickListener(this);
        //provider radio button
        mProviderRB = view.findViewById(R.id.ob_side_effect_provide_rb);
        mProviderRB.setOnClickListener(this);
        mProviderLL = view.findViewById(R.id.ob_side_effect_provider_ll);
        mProviderNATV = view.findViewById(R.id.ob_side_effect_provider_no_available_tv);
        // The list starts hidden with the no-provider text shown; only a successful, non-empty
        // fetch switches this through setProviderData.
        setVisibility(false);
        changeCounterBackground();//changing counter background
        // The adapter must exist before getProviderData runs, because the asynchronous callback
        // ends in mProviderAdapter.notifyDataSetChanged.
        initList(view);
        Set<String> tempSet = SharedPreferenceUtility
                .getStringSetFromPreferences("observationProviderId",null);

        // Read before the fetch so that each provider built from the response can be marked
        // checked when its id was saved earlier.
        if (tempSet != null){//previously selected providers
            mProviderIds = tempSet.toArray(new String[0]);
        }
        getProviderData();
    }

    private void getProviderData() {
        final ProgressDialog progress = showProgressDialog("Fetching Provider List");//show progress dialog
        APIList apiList = ServiceGenerator.createService(APIList.class);
        apiList.getProviderDataForPatient("application/json", UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getPatientId()).enqueue(new Callback<List<ProviderResponse>>() {
            @Override
            public void onResponse(Call<List<ProviderResponse>> call, Response<List<ProviderResponse>> response) {
                // A successful response with a null or empty body leaves the list hidden and the
                // no-provider text visible.
                if (response.isSuccessful()){
                    if (response.body() != null){
                        if (!response.body().isEmpty())
                            setProviderData(response);
                    }
                }else {
                    // These three codes get a fixed message; any other error code shows the
                    // "message" field of the JSON error body when it can be read.
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
                            response.code() == NET_ERROR_500){
                        openingDialogueFragment("Sorry something went wrong, " +
                                "Please contact Administrator.","SINGLE",0);
                    }else {
                        // If the error body is unreadable or not JSON, jsonObject stays null and
                        // the dialog opens with a fixed message.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObject);
                    }
                }
                // Closed after the data is bound or the alert is opened, on every response path.
                closeProgressDialog(progress);//close progress dialog
            }

            @Override
            public void onFailure(Call<List<ProviderResponse>> call, Throwable t) {
                closeProgressDialog(progress);//close progress dialog
                // Network or conversion failures arrive here and never reach the status-code
                // handling above.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    private void setProviderData(Response<List<ProviderResponse>> response) {
        String firstName,lastName;
        if (response.body() != null){
            setVisibility(true);
            // Each entry becomes a ProviderModal of user id, display name and checked state; a
            // missing first or last name becomes an empty string, so first name "A" with no last
            // name shows as "A ".
            for (int counter = 0; counter < response.body().size(); counter++){
                firstName = "";lastName = "";
                if (!TextUtils.isEmpty(response.body().get(counter).getContact().getFirstName()))
                    firstName = response.body().get(counter).getContact().getFirstName();
                if (!TextUtils.isEmpty(response.body().get(counter).getContact().getLastName()))
                    lastName = response.body().get(counter).getContact().getLastName();
                mProviderModalList.add(new ProviderModal(response.body().get(counter).getUserId()
                        ,firstName.concat(" ").concat(lastName),
                        getSelectedProviders(response.body().get(counter).getUserId())));
            }
        }else setVisibility(false);
        // Runs also when the body is null, after the list has been hidden.
        mProviderAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan of the saved ids that returns true on the first exact, case-sensitive match;
     * saved ids ["7","9"] with userid "9" give true, while a null or empty saved array gives
     * false.
     */
    private boolean getSelectedProviders(String userid) {
        boolean checkedStatus = false;
        if (mProviderIds != null){
            if (mProviderIds.length > 0){
                for (String id : mProviderIds){
                    if (userid.equals(id)){
                        checkedStatus = true;
                        break;
                    }
                }
            }
        }
        return checkedStatus;
    }

    /**
     * true shows the provider list and hides the no-provider text, and false does the reverse, so
     * exactly one of the two is visible.
     */
    private void setVisibility(boolean status) {
        if (status){
            mProviderLL.setVisibility(View.VISIBLE);
            mProviderNATV.setVisibility(View.GONE);
        }else {
            mProviderLL.setVisibility(View.GONE);
            mProviderNATV.setVisibility(View.VISIBLE);
        }
    }

    private void enableSaving(int color, boolean status) {
        mSendBTN.setBackgroundColor(ContextCompat.getColor(getContext(),color));
        mSendBTN.setClickable(status);
    }

    private void initList(View view) {
        RecyclerView providerRV = view.findViewById(R.id.ob_side_effect_provider_rv);

        //LayoutManager
        providerRV.setLayoutManager(new LinearLayoutManager(getContext()));

        //Animator
        providerRV.setItemAnimator(new DefaultItemAnimator());

        //Adapter
        mProviderAdapter = new ProviderAdapter(mProviderModalList,mProviderRB);
        providerRV.setAdapter(mProviderAdapter);
    }

    /**
     * Posts the request built by getSideEffectRequest; navigation to the log happens only when the
     * response body carries an id, otherwise the screen stays with the progress dialog closed.
     */
    private void setSideEffectData() {
        final ProgressDialog progress = showProgressDialog("Please wait, Updating Fall Observation");//show progress dialog
        APIList apiList = ServiceGenerator.createService(APIList.class);
        apiList.setSideEffectData("application/json", UserAndPatientUtility.getToken(),
                Utility.getJsonObject(getSideEffectRequest())).enqueue(new Callback<FallResponse>() {
            @Override
            public void onResponse(Call<FallResponse> call, Response<FallResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null && response.body().getId() != null){
                        initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container,null);
                    }
                }else {
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
                            response.code() == NET_ERROR_500){
                        openingDialogueFragment("Sorry something went wrong, " +
                                "Please contact Administrator.","SINGLE",0);
                    }else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObject);
                    }
                }
                closeProgressDialog(progress);//close progress dialog
            }

            @Override
            public void onFailure(Call<FallResponse> call, Throwable t) {
                closeProgressDialog(progress);//close progress dialog
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Assembles the request from values earlier steps left in shared preferences plus the
     * providers checked on this screen.
     */
    private SideEffectRequest getSideEffectRequest() {
        SideEffectRequest request = new SideEffectRequest();
        // The id is added only when the stored observation id is non-empty, so a blank one leaves
        // the request without an id.
        if (!SharedPreferenceUtility.getStringFromPreferences("observationId").equals(""))
            request.setId(SharedPreferenceUtility.getStringFromPreferences("observationId"));
        request.setPatientId(SharedPreferenceUtility.getStringFromPreferences("patient_id"));
        request.setDescription(SharedPreferenceUtility.getStringFromPreferences("observationStepTwo"));
        // Step one stores the displayed text in "MMM dd,yyyy hh:mm a"; this converts it to
        // "yyyy-MM-dd HH:mm:ss" for the request.
        request.setTime(DateUtility.getConverted(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"),
                "MMM dd,yyyy hh:mm a", "yyyy-MM-dd HH:mm:ss"));
        request.setRecordedBy(UserAndPatientUtility.getUserId());
        // Doctor ids are set only when at least one provider is checked.
        if (getProviders().size() > 0)
            request.setDoctorIds(getProviders());

        return request;
    }

    private void onNextScreen() {//setting side effect data
        setSideEffectData();
    }
    /**
     * Collects the user ids of checked providers in list order; returns an empty list when none is
     * checked or the fetch added nothing.
     */
    private ArrayList<String> getProviders() {
        ArrayList<String> providerS = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (ProviderModal modal : mProviderModalList){
            if (modal.isSelected()){
                providerS.add(modal.getUserid());
                if (builder.length() > 0)
                    builder.append(", ");
                builder.append(modal.getUserid());
            }
        }
        return providerS;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ob_side_effect_provide_rb:
                mProviderAdapter.selectAll();
                break;
            case R.id.ob_side_effect_send_to_provider_btn:
                onNextScreen();//setting side effect data
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    /**
     * marks the fourth step in the counter of the hosting observation fragment
     */
    private void changeCounterBackground() {
        // The fragment in taskboard_frame_container must be an ObservationFragment; otherwise the
        // cast throws ClassCastException, and an empty container makes the call throw
        // NullPointerException.
        ObservationFragment fragment = ((ObservationFragment)getFragmentManager().
                findFragmentById(R.id.taskboard_frame_container));
        fragment.changeCounterBackGround(3);
    }

    /**method to inflate a fragment in a frame container already hosted
     * fragment to be inflated is input
     * container which is android id is also an input
     * bundle option
     */
    private void initializingFragment(Fragment fragment, int container,Bundle bundle) {
        // A network callback can arrive after the fragment is detached; then getActivity is null
        // and nothing is replaced.
        if (getActivity() == null) return;
        Utility.inflateFragment(fragment,getActivity().getSupportFragmentManager(),container,bundle);
    }

    private void setBackButtonFlow(View view) {//Hardware back button setting
        // The root view must be focusable in touch mode and hold focus so that it receives key
        // events and onKey sees the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean valueStatus = false;
        // For non-down actions, such as the key-up after a back press, the back key is consumed
        // with no action, so each press navigates once and other keys stay unhandled.
        if (event.getAction() != KeyEvent.ACTION_DOWN){
            valueStatus = keyCode == KeyEvent.KEYCODE_BACK;
        }else {
            switch (keyCode){
                case KeyEvent.KEYCODE_BACK:
                    onBackButtonPressed();
                    valueStatus = true;
                    break;
            }
        }
        return valueStatus;
    }

    /**
     * Opens SideEffectStepThree inside ob_container, while leaving the flow replaces
     * taskboard_frame_container.
     */
    public void onBackButtonPressed() {// when back button is pressed ,opening the previous step
        if (getActivity() != null){//checking activity reference is not null
            initializingFragment(new SideEffectStepThree(),R.id.ob_container,null);
        }else {
            MyLog.e("Get Activity","Null Activity Ref");//logging for debugging
        }
    }

    @Override
    public void onOkayClicked() {
        // Only identifier 1 has a follow-up action; any other value just lets the dialog close.
        switch (mAlertIdentifier){
            case 1:
                initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container,null);
                break;
        }
    }

    @Override
    public void onCanceledClicked() {
    }

    /**
     * setting the error received from server in dialogue and opening dialogue fragment with its tag
     * @param jsonObject to fetch the error
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
        // Stays the fixed message when there is no object or no "message" key, and the dialog
        // is shown with it.
        String messageString = STRING_ERROR_FROM_CODE;
        if (jsonObject != null)
            try {
                messageString = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        openingDialogueFragment(messageString,"SINGLE",0);
    }

    /**
     * opening dialogue to show the user the messageString with its categories
     * @param messageString messege to show to the user
     * @param typeOfAlert it is single or dual buttons
     * @param identifier it will be used to create differnet tag to show the dialogue many times
     */
    private void openingDialogueFragment(String messageString,String typeOfAlert,int identifier) {
        // Stored before the dialog is shown so that onOkayClicked later knows which alert was
        // confirmed.
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey",messageString);
        bundle.putString("typeOfAlertKey",typeOfAlert);
        Utility.showDialogue(this,getFragmentManager(),bundle);
    }
    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }
    /**
     * showing progress dialog and returning it to closing it
     * @param message to show in progress dialog
     * @return progress dialog to stop it
     */
    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getContext(),message);//show progress dialog
    }
    /**
     * closing the progress dialog which is sent to it
     *
     * @param progress progress dialog which is to be closed
     */
    private void closeProgressDialog(ProgressDialog progress) {
        ProgressBarUtility.progressBarStop(progress);//close progress dialog
    }
}
