/*
 * Shows one patient's reminders of a single type, loaded from the server, and lets the user delete
 * several at once or open one for editing. onCreateView calls init, which reads the type from the
 * arguments, binds the floating buttons and the two RecyclerViews, and then fetches. Each fetch
 * clears two parallel lists and refills them from the response, in the same order, for the normal
 * adapter and for the delete adapter. The delete button works in two steps: the first press
 * switches to delete mode, and the second sends the selected ids as one comma-separated string,
 * after which a successful delete fetches again. Tapping a row, the add button or back replaces
 * this fragment in the taskboard container.
 */
package com.dorreRo.reminder;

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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.common.CommonBaseFragment;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.reminder.add.ReminderAdd;
import com.dorreRo.reminder.response.ReminderResponse;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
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
 * The fragment is its own click, key, adapter-row and alert listener, so every button, row and
 * dialog callback below reaches this one instance.
 */
public class ReminderList extends CommonBaseFragment
        implements View.OnKeyListener,
        View.OnClickListener,
        ReminderAdapter.OnItemClickListener,
        NetConstants,
        StringConstant,
        AlertDFragment.AlertListener,
        BundleConstant {
    /**
     * Comes from the "TypeKey" argument and stays null when there are no arguments. It is sent
     * with each fetch, shown in rl_type_tv and passed to ReminderAdd so the add screen opens for
     * the same type.
     */
    private String mType;

    private RecyclerView recyclerView;
    private FloatingActionButton mDelFAB, mCancelFAB, mAddFAB;
    private LinearLayout mCancelFABLL;

    /**
     * The delete-mode list; only one of it and recyclerView is visible at a time.
     */
    private RecyclerView mDelRV;
    /**
     * The list behind mReminderAdapter. It is filled in place and never reassigned, because the
     * adapter holds this same reference and is only told to redraw.
     */
    private final List<ReminderModal> mReminderResponseList = new ArrayList<>();
    /**
     * The list behind the delete adapter, built from the same response at the same indexes.
     * getDeletion reads the selection state from its entries.
     */
    private final List<ReminderModal> mReminderDeleteResponseList = new ArrayList<>();


    private ReminderAdapter mReminderAdapter;
    private ReminderDeleteAdapter mReminderDeleteAdapter;

    /**
     * Ids of the entries that were selected at the last getDeletion call; each call builds a new
     * list.
     */
    private ArrayList<String> deleteId;
    /**
     * Tells onOkayClicked which alert was shown; every alert opened here stores 0.
     */
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view to
        // the container.
        View view = inflater.inflate(R.layout.reminder_list, container, false);
        if (getActivity() != null) {
            // Makes the window pan instead of resize when the keyboard opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        init(view);
        return view;
    }

    /**
     * The order matters: getBundleData must run before initViews, which shows mType, and both
     * adapters must exist before fetchReminderList, which notifies them.
     */
    private void init(View view) {
        setUpToolbar();
        // Casts the host to TaskboardActivity, so any other host activity throws
        // ClassCastException here.
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(true);
        getBundleData();
        initViews(view);
        initList(view);
        initDelList(view);
        recyclerView.setVisibility(View.VISIBLE);
        mDelRV.setVisibility(View.GONE);
        fetchReminderList();
        setBackButtonFlow(view);
    }

    /** Leaves delete mode: the normal list and the Add button show, the delete list and Cancel hide. */
    private void showNormalMode() {
        recyclerView.setVisibility(View.VISIBLE);
        mDelRV.setVisibility(View.GONE);
        mCancelFAB.hide();
        mCancelFABLL.setVisibility(View.GONE);
        mAddFAB.show();
    }

    /**
     * The view must be focusable in touch mode and hold focus, or its OnKeyListener never receives
     * the back key.
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString("TypeKey");
        }
    }

    /**
     * Both views belong to the host activity's toolbar, not to this fragment's layout.
     */
    private void setUpToolbar() {
        if (getActivity() != null)
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Reminder");
    }

    /**
     * Delete starts hidden and appears only after a fetch returns at least one reminder. Cancel
     * stays hidden until delete mode begins.
     */
    public void initViews(View view) {
        ((TextView) view.findViewById(R.id.rl_patient_name_tv)).setText(UserAndPatientUtility.getPatientFullName());
        mDelFAB = view.findViewById(R.id.rl_del_fab);
        mDelFAB.setOnClickListener(this);
        mDelFAB.hide();


        mCancelFABLL = view.findViewById(R.id.rl_cancel_fab_ll);
        mCancelFABLL.setVisibility(View.GONE);
        mCancelFAB = view.findViewById(R.id.rl_cancel_fab);
        mCancelFAB.setOnClickListener(this);
        mCancelFAB.hide();

        mAddFAB = view.findViewById(R.id.rl_add_fab);
        mAddFAB.setOnClickListener(this);
        mAddFAB.show();
        ((TextView) view.findViewById(R.id.rl_type_tv)).setText(mType);
    }

    /**
     * Empties both lists and redraws them before the request is sent, so old rows disappear while
     * the progress dialog is showing. Retrofit delivers these callbacks on the main thread, so
     * they can change views directly.
     */
    private void fetchReminderList() {
        mReminderResponseList.clear();
        mReminderDeleteResponseList.clear();
        mReminderAdapter.notifyDataSetChanged();
        mReminderDeleteAdapter.notifyDataSetChanged();
        final ProgressDialog progressDialog = showProgressDialog("Fetching Data..");

        APIList apiList = ServiceGenerator.createService(APIList.class);
        Call<List<ReminderResponse>> call = apiList.getReminders("application/json",
                UserAndPatientUtility.getToken(),
                UserAndPatientUtility.getPatientId(),
                mType,
                "reminderTime");

        call.enqueue(new Callback<List<ReminderResponse>>() {
            @Override
            public void onResponse(Call<List<ReminderResponse>> call, Response<List<ReminderResponse>> response) {
                // A successful response with a null body adds nothing and leaves the Delete button
                // as it was.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        setReminderData(response);
                    }
                } else {
                    // 403, 404 and 500 get a fixed message. Any other error code shows the
                    // server's own message taken from the error body.
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
                            response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // If the error body was unreadable, jsonObject stays null.
                        // convertingJsonObjectToString then opens the dialog with a generic
                        // message.
                        convertingJsonObjectToString(jsonObject);
                    }
                }
                // Runs on every onResponse path, so the dialog closes whether the call succeeded
                // or not.
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<List<ReminderResponse>> call, Throwable t) {
                // Network or parsing failure. The lists stay as they were cleared at the start of
                // the fetch.
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Creates two ReminderModal objects for each response item, one per list at the same index, so
     * a position means the same reminder in either list. A null repeat flag becomes false. For
     * example, three items put three entries in each list and show Delete, while an empty body
     * hides Delete.
     */
    private void setReminderData(Response<List<ReminderResponse>> response) {
        if (response.body().size() > 0) {
            mDelFAB.show();
            for (int i = 0; i < response.body().size(); i++) {
                boolean isRepeat;
                if (response.body().get(i).getRepeat() != null) {
                    isRepeat = response.body().get(i).getRepeat();
                } else {
                    isRepeat = false;
                }
                mReminderResponseList.add(new ReminderModal(response.body().get(i).getId(),
                        response.body().get(i).getMonday(),
                        response.body().get(i).getTuesday(),
                        response.body().get(i).getWednesday(),
                        response.body().get(i).getThursday(),
                        response.body().get(i).getFriday(),
                        response.body().get(i).getSaturday(),
                        response.body().get(i).getSunday(),
                        response.body().get(i).getReminderTime(),
                        isRepeat,
                        false));
                // The delete-list copy uses the constructor without the repeat argument.
                mReminderDeleteResponseList.add(new ReminderModal(response.body().get(i).getId(),
                        response.body().get(i).getMonday(),
                        response.body().get(i).getTuesday(),
                        response.body().get(i).getWednesday(),
                        response.body().get(i).getThursday(),
                        response.body().get(i).getFriday(),
                        response.body().get(i).getSaturday(),
                        response.body().get(i).getSunday(),
                        response.body().get(i).getReminderTime(),
                        false));
            }
        } else {
            mDelFAB.hide();
        }
        mReminderAdapter.notifyDataSetChanged();
        mReminderDeleteAdapter.notifyDataSetChanged();
    }

    /**
     * Assumes the fragment is attached, because getActivity() is dereferenced.
     */
    private void initializingFragment(Fragment fragment, int addContainer, Bundle bundle) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), addContainer, bundle);
    }

    /**
     * Goes through the delete list in order, collecting each selected id into deleteId and into a
     * string joined with ", ". For example, selected ids a1 and b2 give "a1, b2", and no selection
     * gives an empty builder.
     */
    private StringBuilder getDeletion() {
        deleteId = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (ReminderModal imgPath : mReminderDeleteResponseList) {
            if (imgPath.isSelected()) {
                deleteId.add(imgPath.getId());
                if (stringBuilder.length() > 0) stringBuilder.append(", ");
                stringBuilder.append(imgPath.getId());
            }
        }
        return stringBuilder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_fab:
                Bundle bundle = new Bundle();
                bundle.putString("TypeKey", mType);
                // Only the type is passed, so ReminderAdd opens with no existing reminder.
                initializingFragment(new ReminderAdd(), R.id.taskboard_frame_container, bundle);
                break;

            case R.id.rl_del_fab:
                // The same button enters delete mode on the first press and deletes on the second.
                if (mDelRV.getVisibility() == View.VISIBLE) {
                    // getDeletion runs twice; each run rebuilds the result from the current
                    // selections, so both give the same string.
                    if (getDeletion().length() > 0) {
                        deleteReminder(getDeletion().toString());
                        // Returns to normal mode as soon as the request is queued, before the
                        // server replies.
                        showNormalMode();
                    } else {
                        Utility.showToast("Please select an item to delete");
                    }
                } else {
                    // Enters delete mode: the delete list replaces the normal one, Cancel appears
                    // and Add is hidden.
                    recyclerView.setVisibility(View.GONE);
                    mDelRV.setVisibility(View.VISIBLE);
                    mCancelFAB.show();
                    mCancelFABLL.setVisibility(View.VISIBLE);
                    mAddFAB.hide();
                }
                break;

            case R.id.rl_cancel_fab:
                showNormalMode();
                break;

            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    private void initList(View view) {
        recyclerView = view.findViewById(R.id.rl_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Passes this fragment as the row listener, so the onTimeClick, onRepeatClick and
        // onLayoutClick callbacks come back here.
        mReminderAdapter = new ReminderAdapter(mReminderResponseList, this);
        recyclerView.setAdapter(mReminderAdapter);
    }

    private void initDelList(View view) {
        mDelRV = view.findViewById(R.id.rl_del_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mDelRV.setLayoutManager(layoutManager);
        mDelRV.setItemAnimator(new DefaultItemAnimator());

        // The delete adapter gets no listener; selections stay in the ReminderModal entries that
        // getDeletion reads.
        mReminderDeleteAdapter = new ReminderDeleteAdapter(mReminderDeleteResponseList);
        mDelRV.setAdapter(mReminderDeleteAdapter);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only back key events are consumed. Only the down action of the back key navigates, so one
        // press navigates once, not twice.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
            return true;
        }
        return false;
    }

    /**
     * Always goes to a new Reminder fragment, not back through the back stack. When the fragment
     * is detached, it only logs the problem.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            initializingFragment(new Reminder(), R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    /**
     * Tapping the time, the repeat control or the whole row all open the same edit screen.
     */
    @Override
    public void onTimeClick(int pos) {
        onAddScreen(pos);
    }

    @Override
    public void onRepeatClick(int pos) {
        onAddScreen(pos);
    }

    @Override
    public void onLayoutClick(int pos) {
        onAddScreen(pos);
    }

    /**
     * pos indexes mReminderResponseList. Every field of that reminder, plus its id under
     * "READING_ID", is copied into the arguments so ReminderAdd opens filled in for that reminder.
     * For example, pos 0 passes the first reminder's time, repeat flag and seven weekday flags.
     */
    private void onAddScreen(int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("TypeKey", mType);
        bundle.putString("TimeKey", mReminderResponseList.get(pos).getReminderTime());
        bundle.putString("READING_ID", mReminderResponseList.get(pos).getId());
        bundle.putBoolean("repeat", mReminderResponseList.get(pos).isRepeat());
        bundle.putBoolean("monday", mReminderResponseList.get(pos).getMonday());
        bundle.putBoolean("tuesday", mReminderResponseList.get(pos).getTuesday());
        bundle.putBoolean("wednesday", mReminderResponseList.get(pos).getWednesday());
        bundle.putBoolean("thursday", mReminderResponseList.get(pos).getThursday());
        bundle.putBoolean("friday", mReminderResponseList.get(pos).getFriday());
        bundle.putBoolean("saturday", mReminderResponseList.get(pos).getSaturday());
        bundle.putBoolean("sunday", mReminderResponseList.get(pos).getSunday());
        initializingFragment(new ReminderAdd(), R.id.taskboard_frame_container, bundle);
    }

    /**
     * itemId may hold several ids joined with ", ", which are all sent in this single call.
     */
    public void deleteReminder(final String itemId) {
        final ProgressDialog progressDialog = showProgressDialog("Deleting Reading data..");

        APIList apiList = ServiceGenerator.createService(APIList.class);
        Call<String> call = apiList.deleteReminder("application/json",
                UserAndPatientUtility.getToken(),
                itemId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Fetching again rebuilds both lists from the server, so deleted rows
                    // disappear.
                    fetchReminderList();
                } else {
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
                            response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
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
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
                // Puts the normal list and Add back in view and reloads, so the screen shows what
                // the server still holds.
                mDelRV.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAddFAB.show();
                fetchReminderList();
            }
        });
    }


    /**
     * Returns the dialog so the matching callback can close that same instance.
     */
    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getActivity(), message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * Stores the identifier before showing the dialog so that onOkayClicked can tell which alert
     * it answers. "SINGLE" is passed as the alert type.
     */
    private void openingDialogueFragment(String alertMsg, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", alertMsg);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    /**
     * Starts from the generic STRING_ERROR_FROM_CODE text, which is used whenever jsonObject is
     * null.
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
        String alert = STRING_ERROR_FROM_CODE;
        if (jsonObject != null) {
            try {
                // Reads the server's "message" field. If the field is missing, alert stays generic.
                alert = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(alert, "SINGLE", 0);
    }

    @Override
    public void onOkayClicked() {
        // Branches on the identifier stored by openingDialogueFragment; every alert here stores 0.
        switch (mAlertIdentifier) {

        }
    }

    @Override
    public void onCanceledClicked() {

    }
}
