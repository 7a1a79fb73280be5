/*
 * Shows the user's providers in a list. When the view is created, it sets up the toolbar, reads
 * the patient count argument and wires the RecyclerView. It then fetches providers over Retrofit
 * and fills a list that it shares with the adapter. A successful, non-empty response turns each
 * provider into a DoctorListModal and shows the list; in other cases the empty-state text stays
 * visible, and error codes lead to a single-button alert. Tapping a row opens AddProvider with
 * that provider's details. The floating button opens InviteProvider when the stored count is above
 * zero. Back, from the toolbar or the key, goes to the patient list.
 */
package com.dorreRo.addModule.doctor;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.addModule.InviteProvider;
import com.dorreRo.addModule.addProvider.AddProvider;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.observation.provider.ProviderResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.constants.UnitConstant;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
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
 * Flow :
 * All users doctor list are listing in this class.
 */
public class DoctorList extends Fragment implements View.OnKeyListener, View.OnClickListener, IntegerConstants,
        SPConstant, UnitConstant, BundleConstant, StringConstant, NetConstants, AlertDFragment.AlertListener {

    /**
     * Holder for the list and the text shown when no providers are available; setVisibility shows
     * exactly one of the two.
     */
    private RelativeLayout mDLLL;
    private TextView mDLNATV;
    private DoctorListAdapter mDoctorListAdapter;
    /**
     * mAlertIdentifier is set before each dialog so that onOkayClicked can tell alerts apart;
     * every call in this class passes 0.
     */
    private int mPatientListSize, mAlertIdentifier;

    /**
     * The same list instance is handed to the adapter by reference and only appended to here, so
     * notifyDataSetChanged makes new rows visible without passing a new list; row taps also read
     * it by position.
     */
    private final List<DoctorListModal> mProviderModalList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_list, container, false);
        // The cast requires the host activity to be a TaskboardActivity; any other host throws
        // ClassCastException.
        if (getActivity() != null)
            ((TaskboardActivity)getActivity()).showFooter(false);
        init(view);
        return view;
    }

    public void init(View view){
        setUpToolbar();
        getBundleData();
        initList(view);
        mDLLL = view.findViewById(R.id.dl_ll);
        mDLNATV = view.findViewById(R.id.dl_no_available_tv);
        View inviteProviderFAB = view.findViewById(R.id.dl_fab);
        inviteProviderFAB.setOnClickListener(this);
        // Must run after the two views above are looked up; it shows the empty-state text until
        // data arrives.
        setVisibility(false);
        // The request starts only after the adapter and views exist, because its callback changes
        // both.
        getProviderData();
        setBackButtonFlow(view);
    }

    private void getBundleData(){
        Bundle mBundle = getArguments();
        if(mBundle != null) {
            // Bundle.getInt gives 0 when the key is absent.
            mPatientListSize = mBundle.getInt("PatientListSize");
        }
    }

    private void setBackButtonFlow(View view){
        // The root view must be focused to receive key events; without focus, onKey never fires
        // and the back key skips this fragment's navigation.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void setUpToolbar(){
        if (getActivity() != null) {
            // The back button belongs to the host activity's toolbar, so this fragment becomes its
            // click listener and onClick routes it by view id.
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
            TextView mTitleTV = getActivity().findViewById(R.id.toolbar_title);
            mTitleTV.setText(getString(R.string.my_providers));
        }
    }

    private void initList(View view){
        RecyclerView mPatientRV = view.findViewById(R.id.dl_rv);
        mPatientRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPatientRV.setItemAnimator(new DefaultItemAnimator());
        mDoctorListAdapter = new DoctorListAdapter(mProviderModalList);
        mPatientRV.setAdapter(mDoctorListAdapter);
        // A second DoctorListAdapter, built with the click constructor, acts only as the touch
        // listener, and the position it reports indexes mProviderModalList.
        mPatientRV.addOnItemTouchListener(new DoctorListAdapter(getActivity(), new DoctorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle mBundle = new Bundle();
                mBundle.putString("FRAGMENT", "MY DOCTORS");
                mBundle.putString("providerID", mProviderModalList.get(position).getUserid());
                mBundle.putString("email", mProviderModalList.get(position).getEmail());
                mBundle.putString("phone", mProviderModalList.get(position).getPhone());
                mBundle.putString("image", mProviderModalList.get(position).getPath());
                initializingFragment(new AddProvider(), mBundle);
            }
        }));
    }

    @Override
    public void onClick(View bV) {
        switch (bV.getId()){
            case R.id.dl_fab:
                // Invite is allowed only when the stored "count" value, which defaults to 0, is
                // above zero; otherwise a single-button alert shows no_patient_message.
                if(SharedPreferenceUtility.getIntFromPreferences("count", 0) > 0) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("FRAGMENT", "MY DOCTORS");
                    initializingFragment(new InviteProvider(), mBundle);
                }else {
                    String mMessage = getString(R.string.no_patient_message);
                    openingDialogueFragment(mMessage, "SINGLE", 0);
                }
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    private void getProviderData(){
        // The dialog is closed on both the response path and the failure path.
        ProgressDialog mProgressDialog = showProgressDialog("Fetching Provider List");
        ServiceGenerator.createService(APIList.class).getProviderData("application/json", UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getUserId()).enqueue(new Callback<List<ProviderResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<ProviderResponse>> call, @NonNull Response<List<ProviderResponse>> response) {
                if(response.isSuccessful()){
                    // A null or empty body skips setProviderData, so the empty-state text stays
                    // visible.
                    if(response.body() != null) {
                        if (!response.body().isEmpty())
                            setProviderData(response);
                    }
                }else {
                    // These three codes show one fixed message. Any other error code is parsed for
                    // a "message" field. If parsing fails, the dialog gets a general message.
                    if(response.code() == NET_ERROR_403 ||  response.code() == NET_ERROR_404
                            || response.code() == NET_ERROR_500){
                        String mMessage = "Sorry something went wrong, Please contact Administrator.";
                        openingDialogueFragment(mMessage, "SINGLE", 0);
                    }else {
                        JSONObject mJsonObject = null;
                        try {
                            // If reading or parsing the error body fails, mJsonObject stays null
                            // and the next call falls back to the general message.
                            mJsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException bE) {
                            bE.printStackTrace();
                        }
                        convertingJsonObjectToString(mJsonObject);
                    }
                }
                // Runs after every response branch, including the ones that open an alert.
                closeProgressDialog(mProgressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<List<ProviderResponse>> call, @NonNull Throwable bT) {
                closeProgressDialog(mProgressDialog);
                // Network or conversion failures, as opposed to HTTP error codes, go to
                // ServerErrorHandling.
                ServerErrorHandling.getAndSetError(bT);
            }
        });
    }

    private void setProviderData(Response<List<ProviderResponse>> response){
        if (response.body() != null) {
            setVisibility(true);
            for (int i = 0; i < response.body().size(); i++) {
                // Builds the display name: first "Ann" and last "Lee" give "Ann Lee"; an empty or
                // null last name leaves just "Ann".
                String mName = response.body().get(i).getContact().getFirstName();
                String mLastName = response.body().get(i).getContact().getLastName();
                if(!TextUtils.isEmpty(mLastName)){
                    mName = mName.concat(" ").concat(mLastName);
                }
                // Rows are appended in response order, with the work phone as the phone and the
                // active flag driving the adapter's icon.
                mProviderModalList.add(new DoctorListModal(response.body().get(i).getUserId(), mName,
                        response.body().get(i).getContact().getProfileImagePath(), response.body().get(i).getEmail(),
                        response.body().get(i).getContact().getWorkPhone(), response.body().get(i).getActive()));
            }
        }else {
            setVisibility(false);
        }
        // One full refresh after all rows are added, rather than one notification per row.
        mDoctorListAdapter.notifyDataSetChanged();
    }

    private void setVisibility(boolean bFlag){
        if(bFlag){
            mDLLL.setVisibility(View.VISIBLE);
            mDLNATV.setVisibility(View.GONE);
        }else {
            mDLLL.setVisibility(View.GONE);
            mDLNATV.setVisibility(View.VISIBLE);
        }
    }

    private void openingDialogueFragment(String bMessage, String bAlertType, int bIdentifier) {
        // The identifier is stored before the dialog opens, so the okay callback reads the value
        // that belongs to this dialog.
        setmAlertIdentifier(bIdentifier);
        Bundle mBundle = new Bundle();
        mBundle.putString("AlertMessageKey", bMessage);
        mBundle.putString("typeOfAlertKey", bAlertType);
        // Passing this fragment as the listener routes the dialog's okay and cancel clicks back to
        // onOkayClicked and onCanceledClicked.
        Utility.showDialogue(DoctorList.this, getFragmentManager(), mBundle);
    }

    private void setmAlertIdentifier(int bIdentifier) {
        mAlertIdentifier = bIdentifier;
    }

    private void convertingJsonObjectToString(JSONObject bJsonObject) {
        String mMessage = "Sorry something went wrong, Please contact Administrator.";
        if (bJsonObject != null) {
            try {
                // If the "message" key is missing, getString throws JSONException and the default
                // message is kept.
                mMessage = bJsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(mMessage, "SINGLE", 0);
    }

    @Override
    public void onCanceledClicked() {
    }

    @Override
    public void onOkayClicked() {
        if (mAlertIdentifier != 0) {
        }
    }

    private ProgressDialog showProgressDialog(String bMessage) {
        return ProgressBarUtility.progressBarShow(getActivity(), bMessage);
    }

    private void closeProgressDialog(ProgressDialog bProgressDialog) {
        ProgressBarUtility.progressBarStop(bProgressDialog);
    }

    private void initializingFragment(Fragment bFragment, Bundle bBundle) {
        // Every navigation in this class goes through here, always into taskboard_frame_container
        // with the given arguments.
        Utility.inflateFragment(bFragment, getFragmentManager(), R.id.taskboard_frame_container, bBundle);
    }

    @Override
    public boolean onKey(View bView, int bKeyCode, KeyEvent bKeyEvent) {
        // Returns true only for back events; other keys keep their default handling. Back
        // navigates only on ACTION_DOWN, which gives one navigation per press.
        if (bKeyEvent.getAction() != KeyEvent.ACTION_DOWN)
            return bKeyCode == KeyEvent.KEYCODE_BACK;
        switch (bKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                return true;
        }
        return false;
    }

    public void onBackButtonPressed() {
        // Without an attached activity there is no fragment manager to navigate with, so the press
        // is only logged.
        if (getActivity() != null) {
            initializingFragment(new PatientListFragment(), null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
