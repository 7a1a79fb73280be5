package com.dorreRo.addModule.addProvider;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.observation.provider.ProviderResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.constants.UnitConstant;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a provider profile loaded by email. The FAB opens SelectPatient to link that provider, and
 * back returns to the screen named by the "FRAGMENT" argument.
 */
public class AddProvider extends Fragment implements View.OnClickListener, IntegerConstants, SPConstant, UnitConstant, BundleConstant, StringConstant, NetConstants, AlertDFragment.AlertListener, View.OnKeyListener {

    // Views Reference
    private FloatingActionButton mLinkFab;
    private ImageView imageView;

    // TextViews
    private TextView mFirstNameET, mLastNameET, mEmailET, mPhoneET;


    /**
     * mId stays null unless the arguments carry "providerID".
     */
    private String mId = null, mFragmentName, mEmail;

    /*******************************************************************************************************************************************
     * Local Variables
     * <p>
     * <p>
     * a) There is local variable mAlertIdentifier which is used for knowing which alert was shown.
     ******************************************************************************************************************************************/
    private int mAlertIdentifier;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_provider, container, false);

        if (getActivity() != null) {
            ((TaskboardActivity) getActivity()).showFooter(false);
        }
        init(view);

        return view;
    }

    public void init(View view) {
        setUpToolbar();
        setBackButtonFlow(view);
        // Must run before the mId/mEmail check further down, which decides whether anything is
        // fetched.
        getBundleData();

        mLinkFab = view.findViewById(R.id.ad_fab);
        mLinkFab.setOnClickListener(this);
        // The text and image views are bound before getProviderData, because its callback writes
        // into them.
        initEditText(view);
        // With neither an id nor an email there is nothing to look up, so the FAB is hidden and no
        // request is made. An email alone is enough to fetch.
        if (mId == null && mEmail == null) {
            mLinkFab.hide();
        } else {
            /** The fab button is shown only when the stored count is greater than zero. ***/
            int count = SharedPreferenceUtility.getIntFromPreferences("count", 0);
            // A missing "count" preference reads as 0, which hides the FAB.
            if (count > 0) {
                mLinkFab.show();
            } else {
                mLinkFab.hide();
            }
            getProviderData();
        }
    }

    private void getBundleData() {

        /** we are extracting values to know where to go back
         * and which provider to show.**/

        Bundle bundle = getArguments();
        if (bundle != null) {
            mFragmentName = bundle.getString("FRAGMENT");
            mEmail = bundle.getString("email");
            // mId is only assigned when "providerID" is present; otherwise it keeps its null
            // default.
            if (bundle.getString("providerID") != null) {
                mId = bundle.getString("providerID");
                mEmail = bundle.getString("email");
            }
        }
    }

    private void getProviderData() {

        // Initializing Progress bar
        final ProgressDialog progressDialog = showProgressDialog("Fetching Data..");

        /** Creating Object of Interface  ***/
        final APIList apiInfo = ServiceGenerator.createService(APIList.class);
        // The lookup is by mEmail only, with a JSON content type and the stored token.
        final Call<ProviderResponse> providerCall = apiInfo.getProviderDataByEmail("application/json", UserAndPatientUtility.getToken(), mEmail);
        providerCall.enqueue(new Callback<ProviderResponse>() {
            @Override
            public void onResponse(Call<ProviderResponse> call, Response<ProviderResponse> response) {
                // Whichever branch runs, the progress dialog is closed afterwards.
                if (response.isSuccessful()) {
                    onProviderDataResponse(response);
                } else {
                    // For 403, 404 and 500 a fixed message is shown without reading the body. Any
                    // other non-success code has its error body parsed for "message".
                    if ((response.code() == NET_ERROR_403) || (response.code() == NET_ERROR_404)
                            || (response.code() == NET_ERROR_500)) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        //Local Variable
                        JSONObject jsonObject = null;
                        try {
                            // If the error body is not JSON or cannot be read, jsonObject stays
                            // null and the alert is shown with a general message.
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        /*****************************************************************************************************************************
                         * Converting ErrorBody from response to String And then Displaying in the Alert Box
                         *****************************************************************************************************************************/
                        convertingJsonObjectToString(jsonObject);
                    }
                }
                // Deactivating Progress Bar
                closeProgressDialog(progressDialog);
            }

            // Called for network or conversion failures, where no HTTP response exists. The dialog
            // is closed before the error is handled.
            @Override
            public void onFailure(Call<ProviderResponse> call, Throwable t) {
                // Deactivating Progress Bar
                closeProgressDialog(progressDialog);
                // Handling the server error
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    private void onProviderDataResponse(Response<ProviderResponse> response) {
        if (getContext() == null) {
            return;
        }
        // Assumes that a successful response always has a body with a non-null contact.
        mFirstNameET.setText(response.body().getContact().getFirstName());
        mLastNameET.setText(response.body().getContact().getLastName());
        mEmailET.setText(response.body().getEmail());
        mPhoneET.setText(response.body().getContact().getWorkPhone());

        // If the image path fails to load, the default user drawable is shown instead.
        Glide.with(getContext())
                .load(response.body().getContact().getProfileImagePath())
                .error(R.drawable.ic_user_default)
                .centerCrop()
                .into(imageView);
    }

    private void setUpToolbar() {
        // Setting up the Back Button
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);

        }
        // Setting up the Title
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Provider Profile");

    }

    private void initEditText(View view) {

        imageView = view.findViewById(R.id.ad_patient_iv);
        // EditTexts
        mFirstNameET = view.findViewById(R.id.ad_first_name_et);
        mLastNameET = view.findViewById(R.id.ad_last_name_et);
        mEmailET = view.findViewById(R.id.ad_email_et);
        mPhoneET = view.findViewById(R.id.ad_phone_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_fab:
                Bundle bundle = new Bundle();
                // mId can be null here when the screen was opened with only an email.
                bundle.putString("providerID", mId);
                bundle.putString("FRAGMENT", "ADD Provider");
                bundle.putString("email", mEmail);
                // The same "FRAGMENT" and "email" keys that getBundleData reads are passed on to
                // SelectPatient.
                initializingFragment(new SelectPatient(), bundle);
                break;

            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    /**
     * Opening Dialog Box
     */


    private void openingDialogueFragment(String message, String alertType, int identifier) {
        /** Setting Alert Identifier **/
        setmAlertIdentifier(identifier);
        /** Initialing The Bundle **/
        Bundle bundle = new Bundle();
        // Putting Data In Bundle
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertType);
        // Calling DialogShow
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    /**
     * Setting the Alert Identifier
     */
    private void setmAlertIdentifier(int identifier) {
        mAlertIdentifier = identifier;
    }

    /**
     * This method is used for converting Json Object to String
     */
    private void convertingJsonObjectToString(JSONObject jObjError) {
        //Local Variables
        String msg = STRING_ERROR_FROM_CODE;
        //If jObjError is not null then get the jObjError.getString("message") else pass the fixed text
        if (jObjError != null) {
            try {
                msg = jObjError.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(msg, "SINGLE", 0);
    }

    /**
     * This method will give the response on Okay button clicked of Alert fragment.
     */
    @Override
    public void onOkayClicked() {
        // Getting Alert Identifier for setting which action to perform
        switch (mAlertIdentifier) {

        }
    }

    @Override
    public void onCanceledClicked() {

    }

    /* * ***********************************************************
     * METHOD : Showing Progress Dialogue
     * * ************************************************************/
    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(getActivity(), message);
    }

    /* * ***********************************************************
     * METHOD : Closing Progress Dialogue
     * * ************************************************************/
    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * This method is used to initialize fragment
     */
    private void initializingFragment(Fragment fragment, Bundle bundle) {
        // Uses this fragment's getFragmentManager(), not the activity's support fragment manager
        // that InviteProvider uses.
        Utility.inflateFragment(fragment, getFragmentManager(), R.id.taskboard_frame_container, bundle);
    }

    //************************************************************** HANDLING BACK BUTTON PRESSED ON DEVICE CODE ************************************************************

    /**
     * SETTING UP THE BACK BUTTON FLOW ( means when a user presses back button then what will happen )
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * HANDLING BACK BUTTON PRESSED
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Consuming every back event, including the ACTION_UP, stops the activity from handling
        // back as well. Navigation happens only on ACTION_DOWN. Other keys are not consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Consuming back events other than ACTION_DOWN
            return keyCode == KeyEvent.KEYCODE_BACK;
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back are not consumed
            return false;
        } else {
            onBackButtonPressed();
            return true;
        }
    }

    /**
     * On back button pressed is called to move to back fragment flow
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            // Moving back to the fragment this screen was opened from
            initializingFragment(Utility.getBackFragment(mFragmentName), null);
        } else {

            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
