/*
 * Shows one observation passed in through arguments: its title, description, formatted date, a
 * type icon, a photo for the photo type, and its log entries turned into rows of doctor name and
 * seen time. Edit and delete are both refused once any log entry has a seen time. Edit stores the
 * observation's fields and provider ids in shared preferences and opens ObservationFragment.
 * Delete asks for confirmation through an alert whose identifier is kept in mAlertIdentifier and,
 * on OK, sends the delete request. Back, by toolbar button or key, and a successful delete all
 * replace this fragment with a new ObservationLogFragment.
 */
package com.dorreRo.observation.log;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.observation.delete.DeleteObservationResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.observation.input.ObservationFragment;
import com.dorreRo.observation.log.Response.Log;
import com.dorreRo.taskboard.TaskboardActivity;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObservationIndividual extends Fragment implements View.OnKeyListener,
        View.OnClickListener, StringConstant, BundleConstant, SPConstant, AlertDFragment.AlertListener, IntegerConstants, NetConstants {

    /**
     * Rows backing the adapter; it is final because the adapter keeps this same list, which
     * initList fills afterwards.
     */
    private final List<OLIndModal> mLogList = new ArrayList<>();
    private int mType;
    private String mTag;
    /**
     * Observation fields by index as used here: 0 title, 1 description, 2 photo source, 3 date and
     * time, 4 id sent with the delete request, 5 compared with the current user id; indices up to
     * 5 must exist.
     */
    private String[] mObservation;
    private ImageView mPhotoIV;
    /**
     * Log entries from the arguments; must be non-null, because initList and checkIfReadingIsSeen
     * read its size without a check.
     */
    private List<Log> mList;
    private OLIndAdapter mOlIndAdapter;
    /**
     * Parallel to mList: slot i holds entry i's doctor user id, or null when that entry has no
     * doctor; the array stays null when mList is empty.
     */
    private String[] mProviderIds;
    /**
     * Last identifier passed to openingDialogueFragment, read by onOkayClicked when the alert's OK
     * is pressed.
     */
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mOIRView = inflater.inflate(R.layout.ob_log_ind, container, false);

        init(mOIRView);

        return mOIRView;
    }

    private void init(View view) {
        // getBundleData must run before initViews, which reads mObservation, mType and mList.
        setUpToolbar();
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(true);

        getBundleData();
        initViews(view);
        setBackButtonFlow(view);
    }

    private void getBundleData() {
        Bundle mBundle = getArguments();
        // Arguments are required: without them mObservation and mList stay null, and initViews and
        // initList dereference both.
        if (mBundle != null) {
            mType = mBundle.getInt("TypeKey");
            mObservation = mBundle.getStringArray("ObservationKey");
            mList = (List<Log>) mBundle.getSerializable("list");
        }
    }

    private void setBackButtonFlow(View view) {
        // The root view must be focusable and focused to receive key events, which is how onKey
        // sees the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void setUpToolbar() {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Observation");
    }

    public void initViews(View view) {
        if (mObservation[0] != null)
            ((TextView) view.findViewById(R.id.ob_ind_title_tv)).setText(mObservation[0]);

        if (mObservation[1] != null)
            ((TextView) view.findViewById(R.id.ob_ind_description_tv)).setText(mObservation[1]);

        if (mObservation[3] != null)
            ((TextView) view.findViewById(R.id.ob_ind_last_seen_tv))
                    .setText(DateUtility.getDateFromString(mObservation[3], "MMM dd, yyyy hh:mm a"));

        // Looked up before setFabData, whose photo case calls setImage and needs this view.
        mPhotoIV = view.findViewById(R.id.ob_log_photo_iv);

        setFabData(view);
        initList(view);
    }


    private void setFabData(View view) {
        FloatingActionButton fab = view.findViewById(R.id.ob_ind_type_fab);
        view.findViewById(R.id.ob_ind_edit_fab).setOnClickListener(this);
        view.findViewById(R.id.ob_ind_delete_fab).setOnClickListener(this);

        // mTag is later sent as the FRAGMENT argument to ObservationFragment on edit; an unknown
        // type leaves it null and the FAB icon unchanged.
        switch (mType) {
            case INT_ER:
                mTag = "ER/CLINIC";
                fab.setIcon(R.drawable.fab_er);
                break;
            case INT_FALL:
                mTag = "Fall";
                fab.setIcon(R.drawable.fab_f);
                break;
            case INT_SE:
                mTag = "Side Effect";
                fab.setIcon(R.drawable.fab_se);
                break;
            case INT_VACCINE:
                mTag = "Vaccine";
                fab.setIcon(R.drawable.fab_v);
                break;
            case INT_PHOTO:
                mTag = "Photo";
                fab.setIcon(R.drawable.observations_camera_icon);
                setImage();
                break;
        }
    }

    private void setImage() {
        // Called only for the photo type; the view is shown before Glide loads mObservation[2]
        // into it.
        mPhotoIV.setVisibility(View.VISIBLE);

        Glide.with(getContext())
                .load(mObservation[2])
                .centerCrop()
                .into(mPhotoIV);
    }

    private void initList(View view) {
        RecyclerView mOlRecyclerView = view.findViewById(R.id.ob_ind_rv);
        mOlRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOlRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached empty and notified after the loop fills mLogList.
        mOlIndAdapter = new OLIndAdapter(mLogList);
        mOlRecyclerView.setAdapter(mOlIndAdapter);

        // Each entry gives one row. For example, three entries where the second has no doctor give
        // mProviderIds {id0, null, id2} and three rows, the second with no name. An entry with a
        // doctor also needs a contact, since its names are read from it.
        if (mList.size() > 0) {
            mProviderIds = new String[mList.size()];
            for (int i = 0; i < mList.size(); i++) {

                if (mList.get(i).getDoctor() != null) {
                    mProviderIds[i] = mList.get(i).getDoctor().getUserId();
                    mLogList.add(new OLIndModal(mList.get(i).getDoctor().getContact().getFirstName(),
                            mList.get(i).getDoctor().getContact().getLastName(), mList.get(i).getSeenTime()));
                } else {
                    mLogList.add(new OLIndModal(null, null, mList.get(i).getSeenTime()));
                }
            }
        }

        mOlIndAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ob_ind_edit_fab:
                // Editing is blocked once any log entry has been seen.
                if (!checkIfReadingIsSeen()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("FRAGMENT", mTag);
                    bundle.putBoolean("Editable", true);

                    SharedPreferenceUtility.setStringInPreferences("observationDateTime", mObservation[3]);
                    // Step two holds the photo source when present, otherwise the title.
                    SharedPreferenceUtility.setStringInPreferences("observationStepTwo", (mObservation[2] != null) ? mObservation[2] : mObservation[0]);
                    SharedPreferenceUtility.setStringInPreferences("observationStepThree", mObservation[1]);
                    SharedPreferenceUtility.setStringInPreferences("observationId", mObservation[4]);

                    // The HashSet drops duplicate ids, so a doctor with several entries is stored
                    // once.
                    Set<String> set = new HashSet<>();
                    // mProviderIds is only filled when the observation has log entries
                    if (mProviderIds != null)
                        Collections.addAll(set, mProviderIds);
                    SharedPreferenceUtility.setStringSetInPreferences("observationProviderId", set);

                    // Opened with Editable true and the type name, replacing this fragment in the
                    // taskboard container.
                    initializingFragment(new ObservationFragment(), R.id.taskboard_frame_container, bundle);

                } else
                    openingDialogueFragment(getString(R.string.cannot_edit_seen_reading), "SINGLE", 0);
                break;
            case R.id.ob_ind_delete_fab:
                if (!checkIfReadingIsSeen()) {
                    // Only the user whose id equals mObservation[5] gets the delete confirmation,
                    // with identifier 2 so OK calls deleteObservation; anyone else gets a
                    // single-button refusal.
                    if (mObservation[5].equals(UserAndPatientUtility.getUserId()))
                        openingDialogueFragment(getString(R.string.delete_observation), "DOUBLE", 2);
                    else
                        openingDialogueFragment(getString(R.string.cannot_edit_reading), "SINGLE", 0);
                } else
                    openingDialogueFragment(getString(R.string.cannot_edit_seen_reading), "SINGLE", 0);

                break;
        }
    }

    private boolean checkIfReadingIsSeen() {
        boolean isSeen = false;

        // ORs every entry's seen state without stopping early: seen times {null, t} give true, and
        // an empty list gives false.
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                isSeen |= mList.get(i).getSeenTime() != null;
            }
        }
        return isSeen;
    }

    public void deleteObservation() {
        // The dialog is closed in every response branch and on failure.
        final ProgressDialog progressDialog = showProgressDialog("Deleting Reading data..");

        // The request carries a JSON content type, the user's token, the type mapped by
        // Utility.getSelectedObservationType and the id in mObservation[4].
        ServiceGenerator.createService(APIList.class)
                .deleteObservation("application/json", UserAndPatientUtility.getToken()
                        , Utility.getSelectedObservationType(mType), mObservation[4])
                .enqueue(new Callback<DeleteObservationResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DeleteObservationResponse> call, @NonNull Response<DeleteObservationResponse> response) {
                        if (response.isSuccessful()) {

                            // Success goes straight back to the log fragment.
                            onBackButtonPressed();

                        } else if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
                                response.code() == NET_ERROR_500) {
                            // Codes 403, 404 and 500 show a fixed message instead of reading the
                            // error body.
                            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                        } else {
                            // For other codes the error body is parsed as JSON; if reading or
                            // parsing fails, errorObject stays null and the fallback text is
                            // shown.
                            JSONObject errorObject = null;
                            try {
                                errorObject = new JSONObject(response.errorBody().string());
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            convertingJsonObjectToString(errorObject);
                        }
                        closeProgressDialog(progressDialog);
                    }

                    @Override
                    public void onFailure(@NonNull Call<DeleteObservationResponse> call, @NonNull Throwable t) {
                        closeProgressDialog(progressDialog);
                        ServerErrorHandling.getAndSetError(t);
                    }
                });
    }

    /**
     * If errorObject is null or has no "message", the alert opens with a fixed message.
     */
    private void convertingJsonObjectToString(JSONObject errorObject) {
        String responseString = STRING_ERROR_FROM_CODE;
        if (errorObject != null)
            try {
                responseString = errorObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        openingDialogueFragment(responseString, "SINGLE", 0);
    }

    /**
     * identifier becomes the alert identifier. 0 means OK does nothing, 2 means OK deletes.
     */
    private void openingDialogueFragment(String message, String alertType, int identifier) {
        // Stored before the dialog is shown, so onOkayClicked acts on the alert just opened.
        setmAlertIdentifier(identifier);

        Bundle mBundle = new Bundle();
        mBundle.putString("AlertMessageKey", message);
        mBundle.putString("typeOfAlertKey", alertType);

        Utility.showDialogue(this, getFragmentManager(), mBundle);
    }

    private void initializingFragment(Fragment fragment, int container, Bundle bundle) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), container, bundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        // Only identifier 2 triggers an action; 0 and any other value do nothing.
        if (mAlertIdentifier != 0)
            switch (mAlertIdentifier) {
                case 2:
                    deleteObservation();
                    break;
            }
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Back key events are consumed. Ignoring everything but ACTION_DOWN makes back act once per
        // press, not again on release.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onCanceledClicked() {
        // Not in use
    }

    public void onBackButtonPressed() {
        if (getActivity() != null) {
            // A new ObservationLogFragment is created each time, with no arguments. The null check
            // matters because this also runs from the delete callback, which can arrive after the
            // fragment is detached.
            initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
        } else
            MyLog.e("Get Activity", "Null Activity Ref");
    }

    private ProgressDialog showProgressDialog(String description) {
        return ProgressBarUtility.progressBarShow(getActivity(), description);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }
}
