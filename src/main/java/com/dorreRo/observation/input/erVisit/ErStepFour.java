/*
 * Final step of the ER/clinic observation flow. On creation it fetches the patient's providers and
 * lists them as selectable items, preselecting any ids saved under "observationProviderId". On
 * send it builds an ERRequest from the values earlier steps saved in shared preferences plus the
 * selected provider ids, posts it and, on success, replaces the taskboard container with the
 * observation log. The back key and the toolbar back button both return to ErStepThree. Errors
 * from either request open a single-button alert through openingDialogueFragment. The parent
 * ObservationFragment must be the fragment in taskboard_frame_container, since the step counter is
 * set through it.
 */
package com.dorreRo.observation.input.erVisit;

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

public class ErStepFour extends Fragment implements View.OnKeyListener, View.OnClickListener, StringConstant, BundleConstant, NetConstants, SPConstant, DateConstant, IntegerConstants, AlertDFragment.AlertListener {
  /**
   * The same list instance is handed to the adapter in initList, so adding to it and calling
   * notifyDataSetChanged updates the screen. Selection state lives in each modal and is read back
   * by getProviders.
   */
  private final List<ProviderModal> mProviderModalList = new ArrayList<>();
  private Button mSendBTN;
  private RecyclerView mProviderRV;
  private RadioButton mProviderRB;
  private ProviderAdapter mProviderAdapter;
  private LinearLayout mProviderLL;
  private TextView mProviderNATV;
  /**
   * Provider ids saved earlier, used only to preselect list items; null when nothing is saved.
   */
  private String[] mProviderIds;
  /**
   * Every alert opened in this class passes 0 here, and onOkayClicked acts only on 1.
   */
  private int mAlertIdentifier;

  public ErStepFour() {
    // Required empty public constructor
  }

  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.ob_er_step_four_fragment, container, false);
    init(view);
    return view;
  }

  /**
   * initList must run before getProviderData because the response callback uses mProviderAdapter,
   * and mProviderIds must be read before the fetch so that setProviderData can preselect.
   * setVisibility(false) shows the "not available" text until provider data arrives, and it stays
   * shown if the list comes back empty or the call fails. Setting the click listener on the
   * activity's toolbar back button replaces any listener set there before.
   */
  private void init(View view) {
    getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
    setBackButtonFlow(view);
    mSendBTN = view.findViewById(R.id.ob_er_send_to_provider_btn);
    mSendBTN.setOnClickListener(this);
    mProviderRB = view.findViewById(R.id.ob_er_provide_rb);
    mProviderRB.setOnClickListener(this);
    mProviderLL = view.findViewById(R.id.ob_er_provider_ll);
    mProviderNATV = view.findViewById(R.id.ob_er_provider_no_available_tv);
    setVisibility(false);
    changeCounterBackground();
    initList(view);

    // For example, a saved set {"a7", "b2"} becomes an array, and a fetched provider with id "b2"
    // is then created already selected.
    Set<String> temp = SharedPreferenceUtility.getStringSetFromPreferences("observationProviderId", null);
    if(temp!=null) {
      mProviderIds = temp.toArray(new String[0]);
    }
    getProviderData();
  }

  private void getProviderData() {
    ProgressDialog progressDoalog = showProgressDialog("Fetching Provider List");
    APIList apiList = ServiceGenerator.createService(APIList.class);
    Call<List<ProviderResponse>> call = apiList.getProviderDataForPatient("application/json", UserAndPatientUtility.getToken(), UserAndPatientUtility.getPatientId());
    call.enqueue(new Callback<List<ProviderResponse>>() {
      @Override public void onResponse(Call<List<ProviderResponse>> call, Response<List<ProviderResponse>> response) {
        if (response.isSuccessful()) {
          // A null or empty body leaves the "not available" text visible and adds nothing to the
          // list.
          if (response.body() != null && !response.body().isEmpty()) {
            setProviderData(response);
          }
        } else {
          JSONObject jObjError = null;
          // 403, 404 and 500 get a fixed message. Other error codes show the body's "message"
          // field. If the body cannot be parsed, jObjError stays null and the dialog opens with a
          // fixed message.
          if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
              response.code() == NET_ERROR_500) {
            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
          } else {
            try {
              jObjError = new JSONObject(response.errorBody().string());
            } catch (JSONException | IOException e) {
              e.printStackTrace();
            }
            convertingJsonObjectToString(jObjError);
          }
        }
        // The dialog is closed after either branch has run, including after an error alert has
        // been opened.
        closeProgressDialog(progressDoalog);
      }

      @Override public void onFailure(Call<List<ProviderResponse>> call, Throwable t) {
        closeProgressDialog(progressDoalog);
        ServerErrorHandling.getAndSetError(t);
      }
    });

  }

  /**
   * Entries are appended to mProviderModalList without clearing it first. Each display name is
   * first and last name joined by a space, with an empty or null part replaced by "", so a first
   * name "Ana" with no last name gives "Ana ".
   */
  private void setProviderData(Response<List<ProviderResponse>> response) {
    if (response.body() != null) {
      setVisibility(true);
      for (int i = 0; i < response.body().size(); i++) {
        String firstName = "";
        String lastName = "";
        if(!TextUtils.isEmpty(response.body().get(i).getContact().getFirstName())) {
          firstName = response.body().get(i).getContact().getFirstName();
        }
        if(!TextUtils.isEmpty(response.body().get(i).getContact().getLastName())) {
          lastName = response.body().get(i).getContact().getLastName();
        }

        mProviderModalList.add(new ProviderModal(response.body().get(i).getUserId(), (firstName+" " + lastName), getSelectedProviders(response.body().get(i).getUserId())));
      }
    } else {
      setVisibility(false);
    }
    mProviderAdapter.notifyDataSetChanged();
  }

  /**
   * Returns true only when providerId equals one of the saved ids; a null or empty saved array
   * gives false.
   */
  private boolean getSelectedProviders(String providerId) {
    boolean isSelected = false;
    if(mProviderIds!=null) {
      if (mProviderIds.length > 0) {
        for (String id : mProviderIds) {
          if (providerId.equals(id)) {
            isSelected = true;
            break;
          }
        }
        return isSelected;
      } else {
        return false;
      }
    } else {
      return false;
    }

  }

  private void setVisibility(boolean isData) {
    if (isData) {
      mProviderLL.setVisibility(View.VISIBLE);
      mProviderNATV.setVisibility(View.GONE);
    } else {
      mProviderLL.setVisibility(View.GONE);
      mProviderNATV.setVisibility(View.VISIBLE);
    }
  }

  private void enableSaving(int color, boolean isSavable) {
    mSendBTN.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    mSendBTN.setClickable(isSavable);
  }

  private void initList(View view) {
    mProviderRV = view.findViewById(R.id.ob_er_provider_rv);
    mProviderRV.setLayoutManager(new LinearLayoutManager(getContext()));
    mProviderRV.setItemAnimator(new DefaultItemAnimator());
    mProviderAdapter = new ProviderAdapter(mProviderModalList, mProviderRB);
    mProviderRV.setAdapter(mProviderAdapter);
  }

  /**
   * The request body is the JSON form of getErRequest(). A successful response with a non-null id
   * replaces the whole taskboard container with the log, which leaves the observation flow. On
   * 403, 404 or 500 a fixed message is shown; any other error code shows the body's "message", and
   * a body that cannot be parsed shows the fixed message directly.
   */
  private void setErData() {
    String stringForProgressDialog = "Please wait, Updating Fall Observation";
    ProgressDialog progressDoalog = showProgressDialog(stringForProgressDialog);
    APIList apiList = ServiceGenerator.createService(APIList.class);
    Call<FallResponse> call = apiList.setErData("application/json", UserAndPatientUtility.getToken(), Utility.getJsonObject(getErRequest()));
    call.enqueue(new Callback<FallResponse>() {
      @Override public void onResponse(Call<FallResponse> call, Response<FallResponse> response) {
        if (response.isSuccessful()) {
          if (response.body() != null && response.body().getId() != null) {
            initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
          }
        } else {
          JSONObject jObjError = null;
          if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 ||
              response.code() == NET_ERROR_500) {
            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
          } else {
            try {
              jObjError = new JSONObject(response.errorBody().string());
              convertingJsonObjectToString(jObjError);
            } catch (JSONException | IOException e) {
              e.printStackTrace();
              openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
            }
          }
        }
        closeProgressDialog(progressDoalog);
      }

      @Override public void onFailure(Call<FallResponse> call, Throwable t) {
        closeProgressDialog(progressDoalog);
        ServerErrorHandling.getAndSetError(t);
      }
    });
  }

  private ERRequest getErRequest() {
    ERRequest erRequest = new ERRequest();
    // The id is set only when a non-empty observationId is saved; otherwise the request is sent
    // without one.
    if (!SharedPreferenceUtility.getStringFromPreferences("observationId").equals("")) {
      erRequest.setId(SharedPreferenceUtility.getStringFromPreferences("observationId"));
    }
    erRequest.setPatientId(SharedPreferenceUtility.getStringFromPreferences("patient_id"));
    erRequest.setReason(SharedPreferenceUtility.getStringFromPreferences("observationStepTwo"));
    // Admitted is false only for the exact value "Released"; any other value, including a missing
    // one, gives true.
    if ("Released".equals(SharedPreferenceUtility.getStringFromPreferences("observationStepThree"))) {
      erRequest.setAdmitted(false);
    } else {
      erRequest.setAdmitted(true);
    }
    // Doctor ids are set only when at least one provider is selected; getProviders builds a new
    // list on each call.
    if (getProviders().size() > 0) {
      erRequest.setDoctorIds(getProviders());
    }

    // Converts the saved 12-hour time with AM/PM into the 24-hour server format, so "02:30 PM"
    // becomes "14:30:00", with the date part reordered to year, month and day.
    erRequest.setTime(DateUtility.getConverted(SharedPreferenceUtility.getStringFromPreferences("observationDateTime"), "MMM dd,yyyy hh:mm a", "yyyy-MM-dd HH:mm:ss"));
    erRequest.setRecordedBy(UserAndPatientUtility.getUserId());
    return erRequest;
  }

  private void onNextScreen() {
    setErData();
  }

  /**
   * Returns the user ids of the selected modals in list order, or an empty list when none is
   * selected.
   */
  private ArrayList<String> getProviders() {
    ArrayList<String> providers = new ArrayList<>();
    StringBuilder builder = new StringBuilder();
    for (ProviderModal modal : mProviderModalList) {
      if (modal.isSelected()) {
        providers.add(modal.getUserid());
        if (builder.length() > 0) {
          builder.append(", ");
        }
        builder.append(modal.getUserid());
      }
    }
    return providers;
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ob_er_send_to_provider_btn:
        onNextScreen();
        break;
      case R.id.toolbar_back_ibtn:
        onBackButtonPressed();
        break;
      case R.id.ob_er_provide_rb:
        // The select-all radio button hands the selection to the adapter, which also holds a
        // reference to this button.
        mProviderAdapter.selectAll();
        break;
    }
  }

  private void changeCounterBackground() {
    // Looks up the parent flow fragment by the taskboard container; the cast fails if any other
    // fragment is there.
    ObservationFragment observationFragment = (ObservationFragment) getFragmentManager().findFragmentById(R.id.taskboard_frame_container);
    observationFragment.changeCounterBackGround(4);
  }

  private void initializingFragment(Fragment fragment, int containerId, Bundle bundle) {
    if (getActivity() == null) return;
    Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), containerId, bundle);
  }

  private void setBackButtonFlow(View view) {
    // The root view must be focusable in touch mode and hold focus to receive key events, which is
    // how the hardware back key reaches onKey.
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(this);
  }

  /**
   * Back key events are consumed, other keys are not. Back acts only on ACTION_DOWN, so one
   * press navigates once and the key-up is ignored.
   */
  @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (event.getAction() != KeyEvent.ACTION_DOWN) {
      return keyCode == KeyEvent.KEYCODE_BACK;
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBackButtonPressed();
      return true;
    }
    return false;
  }

  /**
   * Goes back to step three inside the parent's ob_container and leaves the saved preferences as
   * they are.
   */
  public void onBackButtonPressed() {
    if (getActivity() != null) {
      initializingFragment(new ErStepThree(), R.id.ob_container, null);
    } else {
      MyLog.e("Get Activity", "Null Activity Ref");
    }
  }

  private void convertingJsonObjectToString(JSONObject jObjError) {
    // STRING_ERROR_FROM_CODE is shown when the object is null or has no "message" field.
    String msg = STRING_ERROR_FROM_CODE;
    if (jObjError != null) {
      try {
        msg = jObjError.getString("message");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    openingDialogueFragment(msg, "SINGLE", 0);
  }

  private void openingDialogueFragment(String alertMessage, String typeOfAlert, int identifier) {
    // The identifier is stored before the dialog opens so that onOkayClicked can tell which alert
    // was confirmed. Passing this as the listener routes the dialog's buttons to onOkayClicked and
    // onCanceledClicked.
    setmAlertIdentifier(identifier);
    Bundle bundle = new Bundle();
    bundle.putString("AlertMessageKey", alertMessage);
    bundle.putString("typeOfAlertKey", typeOfAlert);
    Utility.showDialogue(this, getFragmentManager(), bundle);
  }


  private void setmAlertIdentifier(int alertIdentifier) {
    this.mAlertIdentifier = alertIdentifier;
  }

  @Override public void onOkayClicked() {
    // Only identifier 1 navigates to the observation log; any other value, including the 0 used by
    // this class, does nothing.
    switch (mAlertIdentifier) {

      case 1:
        initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
        break;
    }
  }

  @Override public void onCanceledClicked() {

  }


  //get progress dialogue
  private ProgressDialog showProgressDialog(String stringPrgressDialog) {
    // Shows the dialog immediately and returns it, so the same instance can be passed to
    // closeProgressDialog when the request completes or fails.
    return ProgressBarUtility.progressBarShow(getContext(), stringPrgressDialog);
  }

  //close progress dialogue
  private void closeProgressDialog(ProgressDialog progressDoalog) {
    ProgressBarUtility.progressBarStop(progressDoalog);
  }
}
