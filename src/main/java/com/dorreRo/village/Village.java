/*
 * Shows the "village" (followers) of one patient at a time and lets the user page between
 * patients. The patient list comes from a Gson-encoded JSON string in shared preferences, and the
 * starting index comes from the TinyDB key "selected". Each time the shown patient changes,
 * updatePatientData sets the name and image and fetchVillagersList loads that patient's villagers
 * from the server into mVillageModalList, which the adapter displays. Tapping a row or the add
 * button saves the current index back under "selected" and opens VillageAddEdit. The hardware back
 * key and the toolbar back button both replace this screen with CaregiverTBFragment.
 */
package com.dorreRo.village;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.village.VillagerResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.patientlist.PatientListModal;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.TinyDB;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Village extends Fragment implements BundleConstant, StringConstant, AlertDFragment.AlertListener, View.OnClickListener, View.OnKeyListener, NetConstants {
    /**
     * This one list instance is handed to VillageAdapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private final List<VillageModal> mVillageModalList = new ArrayList<>();
    private VillageAdapter mVillageAdapter;
    private CircleImageView mPatientCIV;
    private TextView mPatientNameTV, mVillagerCountTV;
    private int mAlertIdentifier;
    private String mFragmentName;
    private TinyDB tinyDB;
    /**
     * mSelected is the index read from "selected"; mCurrentPos is the index into mPatientData of
     * the patient on screen, which next/previous change and which is written back before leaving
     * for VillageAddEdit.
     */
    private int mSelected, mCurrentPos;
    private List<PatientListModal> mPatientData = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.village, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        setUpToolbar();
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(true);
        getBundleData();
        // initViews starts the first fetch before initList creates the adapter. fetchVillagersList
        // therefore null-checks the adapter, and the response callback runs later on the main
        // thread, after initList has set it.
        initViews(rootView);
        setBackButtonFlow(rootView);
        initList(rootView);
    }

    private void setBackButtonFlow(View rootView) {
        // The root view must hold focus for its OnKeyListener to receive back key events.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFragmentName = bundle.getString("FRAGMENT");
        }
    }

    private void setUpToolbar() {
        if (getActivity() != null)
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Village");
    }

    public void initViews(View rootView) {
        FloatingActionButton fabAddBtn = rootView.findViewById(R.id.village_add_fab);
        View mNextIB = rootView.findViewById(R.id.village_next_patient_ib);
        View mPrevIB = rootView.findViewById(R.id.village_previous_patient_ib);
        mPatientNameTV = rootView.findViewById(R.id.village_patient_name_tv);
        mVillagerCountTV = rootView.findViewById(R.id.village_follower_count_tv);
        mPatientCIV = rootView.findViewById(R.id.village_patient_civ);
        fabAddBtn.setOnClickListener(this);
        mNextIB.setOnClickListener(this);
        mPrevIB.setOnClickListener(this);

        getDataFromSP();
    }

    private void getDataFromSP() {
        tinyDB = new TinyDB(getActivity());
        mSelected = tinyDB.getInt("selected");
        String json = SharedPreferenceUtility.getStringFromPreferences("list");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PatientListModal>>() {
        }.getType();
        // Parses the JSON array stored under "list" into PatientListModal objects; next/previous
        // step through this list.
        mPatientData = gson.fromJson(json, type);
        MyLog.d("selected :", mSelected + " : size - " + mPatientData.size());
        // The screen resumes at the saved patient, e.g. a stored 2 shows the third patient's name,
        // image and villagers.
        mCurrentPos = mSelected;
        updatePatientData(mCurrentPos);
    }

    private void initList(View rootView) {
        RecyclerView mVillageRV = rootView.findViewById(R.id.village_rv);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mVillageRV.setLayoutManager(mLayoutManager);
        mVillageRV.setItemAnimator(new DefaultItemAnimator());
        mVillageAdapter = new VillageAdapter(mVillageModalList);
        mVillageRV.setAdapter(mVillageAdapter);
        // A second VillageAdapter, built with the listener constructor, only detects row taps;
        // rows themselves come from mVillageAdapter.
        mVillageRV.addOnItemTouchListener(
                new VillageAdapter(getActivity(), new VillageAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {


                        // Saving the index makes getDataFromSP return to the same patient when
                        // this screen is rebuilt after VillageAddEdit.
                        tinyDB.putInt("selected", mCurrentPos);
                        Bundle bundle = new Bundle();
                        bundle.putString("patientID", mPatientData.get(mCurrentPos).getId());
                        bundle.putString("patientName", mPatientData.get(mCurrentPos).getName());
                        // Villager fields come from the tapped row, with position being the
                        // adapter position reported by the touch listener.
                        bundle.putString("id", mVillageModalList.get(position).getId());
                        bundle.putString("firstName", mVillageModalList.get(position).getfName());
                        bundle.putString("lastName", mVillageModalList.get(position).getlName());
                        bundle.putString("email", mVillageModalList.get(position).getEmail());
                        bundle.putString("phone", mVillageModalList.get(position).getPhone());
                        bundle.putString("image", mVillageModalList.get(position).getImage());
                        initializingFragment(new VillageAddEdit(), R.id.taskboard_frame_container, bundle);
                    }
                })
        );

    }

    private void fetchVillagersList(String id) {
        // Clearing first stops the previous patient's villagers from showing while the new request
        // runs; setData appends to this list.
        mVillageModalList.clear();
        if (mVillageAdapter != null)
            mVillageAdapter.notifyDataSetChanged();
        final ProgressDialog mProgressDialog = showProgressDialog("Fetching Data..");
        APIList apiInterface = ServiceGenerator.createService(APIList.class);
        // The request carries the user token and the patient id whose villagers are wanted.
        Call<List<VillagerResponse>> call = apiInterface.getVillagers("application/json", UserAndPatientUtility.getToken(), id);
        call.enqueue(new Callback<List<VillagerResponse>>() {
            @Override
            public void onResponse(Call<List<VillagerResponse>> call, Response<List<VillagerResponse>> response) {
                if (response.isSuccessful()) {
                    setData(response);
                } else {
                    // For 403, 404 and 500 a fixed message is shown. Other error codes show the
                    // "message" field of the JSON error body. If that body cannot be read or
                    // parsed, the dialog gets a generic message.
                    switch (response.code()) {
                        case NET_ERROR_403:
                        case NET_ERROR_404:
                        case NET_ERROR_500:
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                            break;

                        default:
                            JSONObject jsonObject = null;
                            try {
                                // Reading and parsing the error body may fail; jsonObject then
                                // stays null and convertingJsonObjectToString falls back to a
                                // generic message.
                                jsonObject = new JSONObject(response.errorBody().string());
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            convertingJsonObjectToString(jsonObject);
                            break;
                    }
                }
                // The dialog is closed after both branches, and onFailure closes it too, so each
                // request closes the dialog it opened.
                closeProgressDialog(mProgressDialog);
            }

            @Override
            public void onFailure(Call<List<VillagerResponse>> call, Throwable t) {
                closeProgressDialog(mProgressDialog);
                // On a transport failure the list stays empty and the follower count keeps its
                // earlier text.
                ServerErrorHandling.getAndSetError(t);

            }
        });

    }

    private void setData(Response<List<VillagerResponse>> response) {
        if (response.body() != null) {
            for (int i = 0; i < response.body().size(); i++) {
                // Each response item becomes one VillageModal whose display name joins first and
                // last name with a space, e.g. "Ann" and "Lee" give "Ann Lee"; the two names are
                // also kept separately for the edit screen.
                mVillageModalList.add(new VillageModal(response.body().get(i).getUserId(),
                        response.body().get(i).getContact().getFirstName().concat(" ").concat(response.body().get(i).getContact().getLastName()),
                        response.body().get(i).getContact().getProfileImagePath(),
                        response.body().get(i).getContact().getFirstName(),
                        response.body().get(i).getContact().getLastName(),
                        response.body().get(i).getEmail(),
                        response.body().get(i).getContact().getWorkPhone()

                ));
            }
            // The count is the number of items in the body, e.g. 3 gives "3 Followers".
            updateFollowersText(String.valueOf(response.body().size()));
        } else {
            // A successful response with no body shows "0 Followers".
            updateFollowersText("0");
        }
        mVillageAdapter.notifyDataSetChanged();
    }

    private void updatePatientData(int mCurrentPos) {
        mPatientNameTV.setText(mPatientData.get(mCurrentPos).getName());
        // A NullPointerException from the image load is caught and printed, so the villager fetch
        // below still runs.
        try {
            Glide.with(getContext()).load(mPatientData.get(mCurrentPos).getPath())
                    .error(R.drawable.ic_user_default).centerCrop()
                    .into(mPatientCIV);
            MyLog.d("image", mPatientData.get(mCurrentPos).getPath());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        fetchVillagersList(mPatientData.get(mCurrentPos).getId());
    }

    private void updateFollowersText(String s) {
        mVillagerCountTV.setText(s.concat(" Followers"));
    }

    private void onNextPressed() {
        // Paging stops at the ends without wrapping: with 4 patients, next at index 3 does
        // nothing.
        if (mCurrentPos < mPatientData.size() - 1) {
            mCurrentPos++;
            updatePatientData(mCurrentPos);
        }

    }

    private void onPrevPressed() {
        // At index 0, previous does nothing.
        if (mCurrentPos > 0) {
            mCurrentPos--;
            updatePatientData(mCurrentPos);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.village_add_fab:
                // Unlike a row tap, this bundle carries only the patient, so VillageAddEdit gets
                // no villager id.
                tinyDB.putInt("selected", mCurrentPos);
                Bundle bundle = new Bundle();
                bundle.putString("patientID", mPatientData.get(mCurrentPos).getId());
                bundle.putString("patientName", mPatientData.get(mCurrentPos).getName());
                initializingFragment(new VillageAddEdit(), R.id.taskboard_frame_container, bundle);
                break;
            case R.id.village_next_patient_ib:
                onNextPressed();
                break;
            case R.id.village_previous_patient_ib:
                onPrevPressed();
                break;
        }

    }

    // Show Dialog
    private void openingDialogueFragment(String message, String typeOfAlert, int identifier) {
        // The identifier lets onOkayClicked tell which alert was confirmed; every caller here
        // passes 0.
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier = identifier;
    }

    /**
     * Shows the server's "message" field, or STRING_ERROR_FROM_CODE when the object is null or has
     * no such field.
     */
    private void convertingJsonObjectToString(JSONObject jObjError) {
        String errorMessage = STRING_ERROR_FROM_CODE;
        if (jObjError != null) {
            try {
                errorMessage = jObjError.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(errorMessage, "SINGLE", 0);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only back key events are consumed; other keys reach the activity.
        // Back is acted on only for ACTION_DOWN, so one press navigates once and not again on key
        // up.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
            return true;
        }
        return false;
    }

    /* Deals with the case when a person presses the back button in the toolbar */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            // Back builds a new CaregiverTBFragment and puts it into the taskboard container, with
            // no arguments.
            CaregiverTBFragment caregiverTBFragment = new CaregiverTBFragment();
            initializingFragment(caregiverTBFragment, R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    @Override
    public void onOkayClicked() {
        // Identifier 0 needs no action on OK; those alerts only inform.
        switch (mAlertIdentifier) {
            case 0:
                break;
        }

    }

    @Override
    public void onCanceledClicked() {

    }

    private ProgressDialog showProgressDialog(String Progress_Message) {
        return ProgressBarUtility.progressBarShow(getActivity(), Progress_Message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /* Deals with initializing the fragment */
    private void initializingFragment(Fragment fragment, int containerViewID, Bundle bundleData) {
        // Every navigation from this screen goes through here, placing the fragment in the given
        // container with an optional bundle.
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), containerViewID, bundleData);
    }
}
