/*
 * Shows the current patient's observation log as a list fetched from the server, and lets the
 * caregiver open one entry or start a new observation. On view creation, init wires the toolbar,
 * reads the arguments, binds the floating buttons, builds the RecyclerView and starts
 * fetchObservation. The asynchronous reply is mapped by setData into mOlModalList, the list the
 * adapter renders and row taps read from. A floating button stores its type in mTag and shows a
 * warning dialog aimed at this fragment; a matching result in onActivityResult then opens the
 * input screen for that type, while row taps and back navigation swap other fragments into the
 * taskboard container.
 */
package com.dorreRo.observation.log;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.observation.WarningFragment;
import com.dorreRo.observation.input.ObservationFragment;
import com.dorreRo.observation.log.Response.AllLogResponse;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing the constant interfaces lets codes such as NET_ERROR_403 and INT_PHOTO be used
 * unqualified; the fragment is its own click, key and alert listener.
 */
public class ObservationLogFragment extends Fragment implements View.OnClickListener, View.OnKeyListener,
        BundleConstant, StringConstant, SPConstant, AlertDFragment.AlertListener, NetConstants, IntegerConstants {

    /**
     * One list instance shared by the adapter and the row-tap handler; it is cleared and refilled
     * in place, so the adapter never needs a new reference.
     */
    private final List<OLModal> mOlModalList = new ArrayList<>();
    /**
     * Set from the "FRAGMENT" argument when arguments exist, otherwise left null.
     */
    private String mFragmentName;
    private OLAdapter mOlAdapter;
    /**
     * Observation type of the last floating-button tap, kept until the warning dialog reports back
     * through onActivityResult.
     */
    private String mTag;
    /**
     * Rewritten each time an alert is opened; every alert opened here passes 0.
     */
    private int mAlertIdentifier;

    public ObservationLogFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_observation, container, false);
        init(view);
        return view;
    }

    /**
     * The toolbar and footer belong to the host activity, so the cast means this fragment must be
     * hosted by TaskboardActivity; the list is built last because it starts the network fetch.
     */
    private void init(View view) {
        setUpToolbar();
        if (getActivity() != null) {
            ((TaskboardActivity) getActivity()).showFooter(true);
        }
        getBundleData();
        initViews(view);
        setBackButtonFlow(view);
        initList(view);
    }

    /**
     * The root view must hold focus for key events, and so the back key, to reach onKey.
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFragmentName = bundle.getString("FRAGMENT");
        }
    }

    private void setUpToolbar() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        }
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Observation");
    }

    public void initViews(View view) {
        FloatingActionButton mFallFab = view.findViewById(R.id.log_fall_fab);
        FloatingActionButton mErFab = view.findViewById(R.id.log_er_fab);
        FloatingActionButton mSideEffectFab = view.findViewById(R.id.log_side_effect_fab);
        FloatingActionButton mVaccineFab = view.findViewById(R.id.log_vaccine_fab);
        FloatingActionButton mPhotoFab = view.findViewById(R.id.log_photo_fab);
        TextView mPatientNameTv = view.findViewById(R.id.log_ob_patient_name_tv);
        mPatientNameTv.setText(UserAndPatientUtility.getPatientFullName());
        mFallFab.setOnClickListener(this);
        mErFab.setOnClickListener(this);
        mSideEffectFab.setOnClickListener(this);
        mVaccineFab.setOnClickListener(this);
        mPhotoFab.setOnClickListener(this);
    }

    private void initList(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.log_ob_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter wraps mOlModalList directly, so later changes to that list show up after a
        // notify call.
        mOlAdapter = new OLAdapter(mOlModalList);
        recyclerView.setAdapter(mOlAdapter);
        // A second OLAdapter, built with the activity and a listener, serves only as a touch
        // listener that reports the tapped row position.
        recyclerView.addOnItemTouchListener(new OLAdapter(getActivity(), new OLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Time is preferred over date; a vaccine entry has a null time and a date, so its
                // date is passed, while a row with neither passes null.
                String timeOrDate = null;
                if (!TextUtils.isEmpty(mOlModalList.get(position).getTime())) {
                    timeOrDate = mOlModalList.get(position).getTime();
                } else if (!TextUtils.isEmpty(mOlModalList.get(position).getDate())) {
                    timeOrDate = mOlModalList.get(position).getDate();
                }
                // The receiving screen reads this array by position: title, description, image
                // URL, time or date, id, recorder.
                String[] observationArray = new String[]{mOlModalList.get(position).getTitle(),
                        mOlModalList.get(position).getDescription(),
                        mOlModalList.get(position).getImageUrl(), timeOrDate, mOlModalList.get(position).getId(), mOlModalList.get(position).getRecordedBy()};
                bundle.putInt("TypeKey", mOlModalList.get(position).getType());
                bundle.putStringArray("ObservationKey", observationArray);
                // The cast only succeeds if the object returned by getmLog is Serializable at run
                // time.
                bundle.putSerializable("list", (Serializable) mOlModalList.get(position).getmLog());
                initializingFragment(new ObservationIndividual(), R.id.taskboard_frame_container, bundle);
            }
        }));
        // Fetching after the adapter is attached lets setData's notify reach the visible list.
        fetchObservation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.log_er_fab:
                openObservationInput("ER/CLINIC");
                break;
            case R.id.log_fall_fab:
                openObservationInput("Fall");
                break;
            case R.id.log_photo_fab:
                openObservationInput("Photo");
                break;
            case R.id.log_side_effect_fab:
                openObservationInput("Side Effect");
                break;
            case R.id.log_vaccine_fab:
                openObservationInput("Vaccine");
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    private void fetchObservation() {
        // Clearing first keeps a repeated fetch from appending duplicates; the list shows empty
        // until the reply arrives.
        mOlModalList.clear();
        final ProgressDialog progressDialog = showProgressDialog("Fetching Data..");
        // The request runs in the background and Retrofit delivers both callbacks on the main
        // thread, so the list can be changed there directly.
        ServiceGenerator.createService(APIList.class).getAllLog("application/json", UserAndPatientUtility.getToken(), UserAndPatientUtility.getPatientId()).enqueue(new Callback<List<AllLogResponse>>() {
            @Override
            public void onResponse(Call<List<AllLogResponse>> call, Response<List<AllLogResponse>> response) {
                // A reply that arrives after the screen is left only closes the dialog.
                if (getContext() == null) {
                    closeProgressDialog(progressDialog);
                    return;
                }
                if (response.isSuccessful()) {
                    setData(response);
                } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
                        response.code() == NET_ERROR_500) {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                } else {
                    // If the error body cannot be read or parsed, this stays null and the alert is
                    // opened with a fixed message.
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    convertingJsonObjectToString(jObjError);
                }
                // The progress dialog is closed on every path that reaches the context check with
                // a live context, after any alert has been opened.
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<List<AllLogResponse>> call, Throwable t) {
                closeProgressDialog(progressDialog);
                // Network or conversion failures never reach setData, so the list stays empty.
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    // Observation types: 1 ER, 2 fall, 3 side effect, 4 vaccine, 5 photo
    private void setData(Response<List<AllLogResponse>> response) {
        // Each entry is classified by the first check that matches: an image URL makes a photo, a
        // vaccine name a vaccine, an admitted flag an ER visit, a description without image a side
        // effect, and anything else a fall. For example, an entry with description "rash" and no
        // image, vaccine or admitted flag becomes a side effect titled "rash" with an empty
        // description.
        if (response.body() != null) {
            for (int i = 0; i < response.body().size(); i++) {
                if (response.body().get(i).getImageUrl() != null) {
                    // A photo row takes its title from a string resource and keeps the
                    // description, image URL and time.
                    mOlModalList.add(new OLModal(getString(R.string.photo), response.body().get(i).getDescription(), response.body().get(i).getImageUrl(), response.body().get(i).getTime(), response.body().get(i).getLog(), INT_PHOTO, response.body().get(i).getId(), null, response.body().get(i).getRecordedBy()));
                } else if (response.body().get(i).getVaccine() != null) {
                    // Only vaccine rows carry a date instead of a time, which is why the row-tap
                    // handler falls back to the date.
                    mOlModalList.add(new OLModal(response.body().get(i).getVaccine(), response.body().get(i).getNotes(), null, null, response.body().get(i).getLog(), INT_VACCINE, response.body().get(i).getId(), response.body().get(i).getDate(),response.body().get(i).getRecordedBy()));
                } else if (response.body().get(i).getAdmitted() != null) {
                    // The admitted flag becomes the row's description text, "Admitted" for true
                    // and "Released" for false.
                    mOlModalList.add(new OLModal(response.body().get(i).getReason(), (response.body().get(i).getAdmitted()) ? "Admitted" : "Released", null, response.body().get(i).getTime(), response.body().get(i).getLog(), INT_ER, response.body().get(i).getId(), null, response.body().get(i).getRecordedBy()));
                } else if (response.body().get(i).getDescription() != null && response.body().get(i).getImageUrl() == null) {
                    mOlModalList.add(new OLModal(response.body().get(i).getDescription(), "", null, response.body().get(i).getTime(), response.body().get(i).getLog(), INT_SE, response.body().get(i).getId(), null, response.body().get(i).getRecordedBy()));
                } else {
                    // A fall row shows the location as its title and the reason as its
                    // description.
                    mOlModalList.add(new OLModal(response.body().get(i).getLocation(), response.body().get(i).getReason(), null, response.body().get(i).getTime(), response.body().get(i).getLog(), INT_FALL, response.body().get(i).getId(), null, response.body().get(i).getRecordedBy()));
                }
            }
        }
        // Runs even when the body is null, so the list cleared by fetchObservation is redrawn
        // empty.
        mOlAdapter.notifyDataSetChanged();
    }

    private void openObservationInput(String observationType) {
        // Each tap overwrites the stored type, so only the latest choice is used when the dialog
        // answers.
        mTag = observationType;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        WarningFragment fragment = WarningFragment.newInstance("Warning");
        // Request code 1 is what onActivityResult matches to tell this dialog's answer apart.
        fragment.setTargetFragment(this, 1);
        fragment.show(fm, "Warning");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 1; any other answer leaves the current screen in place.
        if (requestCode == 1 && resultCode == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT", mTag);
            initializingFragment(new ObservationFragment(), R.id.taskboard_frame_container, bundle);
        }
    }

    private void openingDialogueFragment(String message, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        // The fragment itself is passed as the listener, so the dialog's buttons come back to
        // onOkayClicked and onCanceledClicked.
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    private void convertingJsonObjectToString(JSONObject jObjError) {
        // The fixed message is used when the error body could not be parsed or has no "message"
        // string.
        String message = STRING_ERROR_FROM_CODE;
        if (jObjError != null) {
            try {
                message = jObjError.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(message, "SINGLE", 0);
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {

        }
    }

    @Override
    public void onCanceledClicked() {
    }

    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getActivity(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    private void initializingFragment(Fragment fragment, int container, Bundle bundle) {
        // Replaces whatever the given container shows; passing null is how the back flow opens the
        // taskboard without arguments.
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), container, bundle);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Navigation happens only on key-down, so one press of back opens the taskboard once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    onBackButtonPressed();
                    return true;
            }
        }
        // Back key events are reported as consumed; other keys are not.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Shared by the toolbar back button and the hardware back key; both return to the caregiver
     * taskboard in the same container.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            initializingFragment(new CaregiverTBFragment(), R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
