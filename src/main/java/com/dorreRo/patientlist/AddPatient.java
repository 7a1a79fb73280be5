/*
 * Provides a form screen, hosted in the taskboard activity's frame, that either adds a patient or
 * shows and edits an existing one. When the fragment arguments carry a "patientID", that record is
 * fetched and fills the form; otherwise the user may be asked whether the patient is themselves,
 * and on OK their own profile fills in and hides the matching inputs. Save copies the inputs and
 * spinner choices into fields, checks them, and posts one request built from those fields; success
 * returns to the patient list. A photo can be taken or picked once camera and storage permissions
 * are granted, and is held as Base64 text until save, while a profile image URL from the server is
 * sent back as a path. One identifier field records which alert is open, so the shared OK callback
 * knows what to do.
 */
package com.dorreRo.patientlist;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.dorreRo.patientlist.addPatient.AddPatientResponse;
import com.dorreRo.patientlist.maps.MapsActivity;
import com.dorreRo.patientlist.pd.PatientDataResponse;
import com.dorreRo.patientlist.request.AddPatientRequest;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for clicks, the back key, spinner selections and alert buttons, so each
 * callback switches on a view ID or on the stored alert identifier to tell its sources apart.
 */
public class AddPatient extends Fragment implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemSelectedListener,
        IntegerConstants, SPConstant, UnitConstant, BundleConstant, StringConstant, NetConstants, AlertDFragment.AlertListener {

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult compare against to tell a
     * gallery pick, a camera capture, a permission request and a return from app settings apart.
     */
    private static final int SELECT_FILE = 1;
    private static final int CAMERA_REQUEST = 1888;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    //General Variables
    private String mGender = "Gender*";
    /**
     * Both fields start as the literal placeholders that validate compares against, so they block
     * saving until a spinner selection or the caregiver profile replaces them.
     */
    private String mRelationship = "Relationship*";
    /**
     * Set by openingDialogueFragment before each alert opens: 0 for plain notices, 1 for the "is
     * this you" question and 3 for the time zone change. Only the latest alert's value is kept,
     * and onOkayClicked acts on it.
     */
    private int mAlertIdentifier;
    /**
     * Holds the time zone ID sent on save; filled from the default-zone selection, a spinner
     * change, or the caregiver profile.
     */
    private String mTimeZone;
    /**
     * The patient ID from the fragment arguments; non-null means edit mode and drives the toolbar
     * title, the record fetch, the link button and the ID passed on to SelectProvider.
     */
    private String mPatienttId;
    /**
     * Set to "Camera" or "Gallery" when a photo option is chosen, so onCaptureImageResult knows
     * how to read the returned intent.
     */
    private String userChosenTask;
    /**
     * The patient ID from the fetched record, null until onSuccessData runs; it is added to the
     * save request and passed to the map screen.
     */
    private String mPatientId = null;
    private LinearLayout mEmailLL;
    private LinearLayout mLNameLL;
    private LinearLayout mFNameLL;
    private LinearLayout mGenderLL;
    private LinearLayout mTimeZoneLL;
    private LinearLayout mRelationShipLL;

    //EditText
    private String mFirstName ;
    /**
     * Values sent on save. validate reads them from the edit texts, except that in "this is me"
     * mode names from the caregiver profile are kept when their rows are hidden.
     */
    private String mLastName;
    private String mEmail;
    private EditText mFirstNameET;
    private EditText mLastNameET;
    private EditText mEmailET;
    //Time Zone Spinner
    private Spinner mTimeZoneSP;
    /**
     * Holds every time zone ID, so onSuccessData and onOkayClicked can look up a zone's position
     * to select it.
     */
    ArrayAdapter<CharSequence> mTimeAdapter;

    //Gender Spinner
    private Spinner mGenderSP;
    ArrayAdapter<CharSequence> mGenderAdapter;

    //Relationship Spinner
    private Spinner mRelationshipSP;
    private ArrayAdapter<CharSequence> mRelationshipArrayAdapter;

    //Patient Iv
    private String mImageInBase = null;
    /**
     * At most one image source is used on save: a server path in mImageInUrl wins, otherwise the
     * Base64 data. A new photo clears the URL and Delete clears both.
     */
    private String mImageInUrl = null;

    private ImageView imageView;
    private FloatingActionButton mLinkFab;

    //location
    private String mLongitude;
    /**
     * Location and contact data from the fetched record, handed to the map screen when no
     * coordinates are saved in preferences.
     */
    private String mLatitude;
    private Button mGPSBtn;
    private String mContactId;
    /**
     * Set when the user answers OK to the "is this you" alert; it changes which name inputs
     * validate reads and marks the preference after a successful save.
     */
    private boolean mIsThisUser = false;

    /**
     * Order matters: index 0, the camera permission, is also the key of the "already asked" flag
     * and the only permission checked on return from settings.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Reads the arguments before init because init and setUpToolbar choose between add and edit
     * mode from mPatienttId. The cast assumes the host is the taskboard activity.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_patient, container, false);
        if (getActivity() != null) {
            ((TaskboardActivity) getActivity()).showFooter(false);
        }
        getBundleData();
        init(view);
        return view;
    }

    /**
     * Resets the ID first, so a fragment without arguments, or without a "patientID" entry, opens
     * in add mode.
     */
    private void getBundleData() {
        mPatienttId = null;
        Bundle b = getArguments();
        if (b != null) {
            mPatienttId = b.getString("patientID");
        }
    }

    /**
     * Wires all controls before loading data, since both data paths write into the edit texts,
     * layouts and spinner adapters set up here.
     */
    public void init(View view) {
        setUpToolbar();
        setBackButtonFlow(view);
        permissionStatus = getActivity().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        view.findViewById(R.id.ap_camera_fab).setOnClickListener(this);
        view.findViewById(R.id.ap_save_bt).setOnClickListener(this);
        view.findViewById(R.id.ap_cancel_bt).setOnClickListener(this);
        mLinkFab = view.findViewById(R.id.ap_link_fab);
        mLinkFab.setOnClickListener(this);
        mGPSBtn = view.findViewById(R.id.ap_gps_ib);
        mGPSBtn.setOnClickListener(this);
        initEditText(view);
        initLinearLayout(view);
        initRelationshipSpinner(view);
        initGenderSpinner(view);
        initTimeZoneSpinner(view);

        // Edit mode fetches the record and shows the link button; add mode hides it and asks "is
        // this you" only until the preference shows a self-patient was saved once.
        if (mPatienttId != null) {
            getPatientData(mPatienttId);
            setLinkVisibility(true);
        } else {
            if (!SharedPreferenceUtility.getBooleanFromPreferences("IsThisMe"))
                thisIsMePopUp();
            setLinkVisibility(false);
        }
    }

    private void setLinkVisibility(boolean isVisible) {
        if (isVisible)
            mLinkFab.show();
        else {
            mLinkFab.hide();
        }
    }

    private void thisIsMePopUp() {
        openingDialogueFragment(getString(R.string.this_for_you), "YesNo", 1);
    }

    /**
     * The root view must be focusable and focused to receive key events, which is how onKey
     * catches the back key.
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * The toolbar lives in the host activity, so its back button is rebound to this fragment each
     * time the form is built.
     */
    private void setUpToolbar() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
            if (mPatienttId != null) {
                ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Patient Profile");
            } else {
                ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Add Patient");
            }
        }
    }

    private void initEditText(View view) {
        imageView = view.findViewById(R.id.ap_patient_iv);
        mFirstNameET = view.findViewById(R.id.ap_first_name_et);
        mLastNameET = view.findViewById(R.id.ap_last_name_et);
        mEmailET = view.findViewById(R.id.ap_email_et);
    }

    private void initLinearLayout(View view) {
        mFNameLL = view.findViewById(R.id.ap_first_name_ll);
        mLNameLL = view.findViewById(R.id.ap_last_name_ll);
        mEmailLL = view.findViewById(R.id.ap_email_ll);
        mGenderLL = view.findViewById(R.id.ap_gender_ll);
        mRelationShipLL = view.findViewById(R.id.ap_relationship_ll);
        mTimeZoneLL = view.findViewById(R.id.ap_time_zone_ll);
    }

    private void initRelationshipSpinner(View view) {
        mRelationshipSP = view.findViewById(R.id.ap_relationship_sp);
        mRelationshipArrayAdapter = ArrayAdapter.createFromResource(getContext(), R.array.relationship_array, android.R.layout.simple_spinner_item);
        mRelationshipArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRelationshipSP.setAdapter(mRelationshipArrayAdapter);
        mRelationshipSP.setOnItemSelectedListener(this);
    }

    private void initGenderSpinner(View view) {
        mGenderSP = view.findViewById(R.id.ap_gender_sp);
        mGenderAdapter = ArrayAdapter.createFromResource(getContext(), R.array.gender_array, android.R.layout.simple_spinner_item);
        mGenderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGenderSP.setAdapter(mGenderAdapter);
        mGenderSP.setOnItemSelectedListener(this);
    }

    private void initTimeZoneSpinner(View view) {
        mTimeZoneSP = view.findViewById(R.id.ap_time_zone_sp);
        mTimeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        mTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Adds each ID that getTimeZone returns only once; the contains check is a linear scan, so
        // building the list takes time quadratic in the number of zones.
        String[] ids = TimeZone.getAvailableIDs();
        List<String> timeZoneIds = new ArrayList<>();
        for (String id : ids) {
            if (!timeZoneIds.contains(TimeZone.getTimeZone(id).getID())) {
                timeZoneIds.add(TimeZone.getTimeZone(id).getID());
            }
        }
        for (int i =0;i <timeZoneIds.size();i++){
            mTimeAdapter.add(timeZoneIds.get(i));
        }
        mTimeZoneSP.setAdapter(mTimeAdapter);
        // Preselects the device's default zone and records it as the zone to save. If the default
        // is not in the list, mTimeZone stays unset here.
        for (int i = 0; i < timeZoneIds.size(); i++) {
            if (timeZoneIds.get(i).equals(TimeZone.getDefault().getID())) {
                mTimeZoneSP.setSelection(i);
                mTimeZone = mTimeZoneSP.getSelectedItem().toString();
            }
        }
        // The listener is attached after the default selection, so later user changes overwrite
        // mTimeZone through onItemSelected.
        mTimeZoneSP.setOnItemSelectedListener(this);
    }

    /**
     * Runs after the user confirms the patient is themselves: loads the signed-in user's profile
     * by email and sends it to onProviderDataResponse. The progress dialog is closed on every
     * path.
     */
    private void getCaregiverData() {
        final ProgressDialog progressDialog = showProgressDialog("Fetching Data..");
        APIList apiList = ServiceGenerator.createService(APIList.class);
        Call<ProviderResponse> call = apiList.getUserDataByEmail("application/json", UserAndPatientUtility.getToken(), UserAndPatientUtility.getUserEmailId());
        call.enqueue(new Callback<ProviderResponse>() {
            @Override
            public void onResponse(Call<ProviderResponse> call, Response<ProviderResponse> response) {
                if (response.isSuccessful()) {
                    onProviderDataResponse(response);
                } else {
                    // These three status codes show a fixed message; any other error status shows
                    // the "message" text from the JSON error body.
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                            || response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // If the error body is unreadable or not JSON, jObjError stays null and
                        // the alert opens with a generic message.
                        convertingJsonObjectToString(jObjError);

                    }
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ProviderResponse> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });

    }

    /**
     * Each profile field that is present fills the saved value and hides its input row, so
     * validate skips those rows. Relationship is forced to "self" and hidden, the email is shown
     * in its still-visible field, and the profile image URL is kept for the save request.
     */
    private void onProviderDataResponse(Response<ProviderResponse> response) {
        // Returns early when the fragment has lost its context, because getString and Glide need
        // one.
        if (getContext() == null) {
            return;
        }
        if (response.body().getContact().getFirstName() != null) {
            mFNameLL.setVisibility(View.GONE);
            mFirstName = response.body().getContact().getFirstName();
        }
        if (response.body().getContact().getLastName() != null) {
            mLNameLL.setVisibility(View.GONE);
            mLastName = response.body().getContact().getLastName();
        }
        if (response.body().getContact().getTimezone() != null) {
            mTimeZoneLL.setVisibility(View.GONE);
            mTimeZone = response.body().getContact().getTimezone();
        }
        if (response.body().getEmail() != null) {
            mEmail = response.body().getEmail();
            mEmailET.setText(mEmail);

        }
        mRelationship = getString(R.string.self);
        mRelationShipLL.setVisibility(View.GONE);
        mImageInUrl = response.body().getContact().getProfileImagePath();
        Glide.with(getContext()).load(mImageInUrl).centerCrop().into(imageView);
    }

    /**
     * Loads one patient by ID and passes a successful body to onSuccessData; errors are handled
     * the same way as in getCaregiverData.
     */
    private void getPatientData(String mPatientId) {
        final ProgressDialog progressDialog = showProgressDialog("Fetching Data..");
        PatientAPI apiList = ServiceGenerator.createService(PatientAPI.class);
        Call<PatientDataResponse> call = apiList.getIndividualPatientDetails("application/json", UserAndPatientUtility.getToken(), mPatientId);
        call.enqueue(new Callback<PatientDataResponse>() {
            @Override
            public void onResponse(Call<PatientDataResponse> call, Response<PatientDataResponse> response) {
                if (response.isSuccessful()) {
                    onSuccessData(response);
                } else {
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                            || response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jObjError);

                    }
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<PatientDataResponse> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Fills the visible inputs rather than the fields, so validate reads them back on save.
     * Gender, relationship and time zone are chosen by finding the server's text among the spinner
     * entries.
     */
    private void onSuccessData(Response<PatientDataResponse> response) {
        if (getContext() == null) {
            return;
        }
        if (response.body().getUser().getContact().getFirstName() != null)
            mFirstNameET.setText(response.body().getUser().getContact().getFirstName());
        if (response.body().getUser().getContact().getLastName() != null)
            mLastNameET.setText(response.body().getUser().getContact().getLastName());
        if (response.body().getUser().getEmail() != null) {
            mEmailET.setText(response.body().getUser().getEmail());
        }
        mImageInUrl = response.body().getUser().getContact().getProfileImagePath();
        Glide.with(getContext()).load(mImageInUrl).centerCrop().into(imageView);
        if (response.body().getGender() != null) {
            int spinnerPosition = mGenderAdapter.getPosition(response.body().getGender());
            mGenderSP.setSelection(spinnerPosition);
        }
        if (response.body().getUser().getRelationship() != null) {
            int spinnerPosition = mRelationshipArrayAdapter.getPosition(response.body().getUser().getRelationship());
            mRelationshipSP.setSelection(spinnerPosition);
        }
        if (response.body().getUser().getContact().getTimezone() != null) {
            int spinnerPosition = mTimeAdapter.getPosition(response.body().getUser().getContact().getTimezone());
            mTimeZoneSP.setSelection(spinnerPosition);
            // If the stored zone differs from the device zone, alert 3 lets the user switch: OK
            // selects the device zone, Cancel keeps the stored one.
            if (!(TimeZone.getDefault().getID()).equals(response.body().getUser().getContact().getTimezone()))
                openingDialogueFragment("Your current time zone has changed. To use the new timezone, press OK. To keep the existing time zone press CANCEL.", "DOUBLE", 3);
        }
        if (response.body().getPatientId() != null) {
            mPatientId = (response.body().getPatientId());
        }
        mLongitude = response.body().getUser().getContact().getLongitude();
        mLatitude = response.body().getUser().getContact().getLatitude();
        mContactId = response.body().getUser().getContact().getContactId();
    }

    /**
     * Builds the request from the current fields. On success a self-patient sets the "IsThisMe"
     * preference, which stops init asking again, and the screen returns to the patient list.
     */
    private void savingPatient() {
        final ProgressDialog progressDialog = showProgressDialog("Saving Data..");
        PatientAPI apiList = ServiceGenerator.createService(PatientAPI.class);
        Call<AddPatientResponse> call = apiList.setPatientData("application/json", UserAndPatientUtility.getToken(), Utility.getJsonObject(getAddPatientResponse()));
        call.enqueue(new Callback<AddPatientResponse>() {
            @Override
            public void onResponse(Call<AddPatientResponse> call, Response<AddPatientResponse> response) {
                if (response.isSuccessful()) {
                    if (mIsThisUser) {
                        SharedPreferenceUtility.setBooleanInPreferences("IsThisMe", true);
                    }
                    MyLog.d("Patient Added", "check");
                    onBackButtonPressed();
                } else {
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                            || response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jObjError);

                    }
                }
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<AddPatientResponse> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Email is sent only when non-empty and the patient ID only once a record was loaded. For the
     * image, a URL equal to STRING_NO_IMAGE sends nothing, any other URL is sent as a path, and
     * with no URL the Base64 data is sent if present.
     */
    private AddPatientRequest getAddPatientResponse() {
        AddPatientRequest addPatientRequest = new AddPatientRequest();
        // The grant ID is always the fixed value "1".
        addPatientRequest.setGrantId("1");
        addPatientRequest.setFirstName(mFirstName);
        addPatientRequest.setLastName(mLastName);
        if (!TextUtils.isEmpty(mEmail)) {
            addPatientRequest.setEmail(mEmail);
        }
        addPatientRequest.setGender(mGender);
        addPatientRequest.setRelationship(mRelationship);
        addPatientRequest.setTimezone(mTimeZone);
        addPatientRequest.setActive(true);
        if (mImageInUrl != null) {
            if (!(mImageInUrl).equals(StringConstant.STRING_NO_IMAGE))
                addPatientRequest.setProfileImagePath(mImageInUrl);
        } else if (mImageInBase != null) {
            addPatientRequest.setProfileImage(mImageInBase);
        }
        if (mPatientId != null) {
            addPatientRequest.setPatientId(mPatientId);
        }
        return addPatientRequest;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ap_cancel_bt:
                onBackButtonPressed();
                break;
            case R.id.ap_camera_fab:
                checkAndRequestPermission();
                break;
            case R.id.ap_save_bt:
                validate();
                break;
            case R.id.ap_gps_ib:
                // Coordinates saved in preferences are used only when both latitude and longitude
                // are non-empty; otherwise the loaded record's values are passed, and these may be
                // null in add mode.
                Intent intent = new Intent(getActivity(), MapsActivity.class);
                intent.putExtra("contactId", mContactId);
                intent.putExtra("patientID", mPatientId);
                if (!TextUtils.isEmpty(SharedPreferenceUtility.getStringFromPreferences("latitude")) && !TextUtils.isEmpty(SharedPreferenceUtility.getStringFromPreferences("longitude"))) {
                    MyLog.d("inside intent", "one");
                    intent.putExtra("latitude", SharedPreferenceUtility.getStringFromPreferences("latitude"));
                    intent.putExtra("longitude", SharedPreferenceUtility.getStringFromPreferences("longitude"));
                } else {
                    MyLog.d("inside intent", "two");
                    intent.putExtra("latitude", mLatitude);
                    intent.putExtra("longitude", mLongitude);
                }
                startActivity(intent);
                break;
            case R.id.ap_link_fab:
                // Hands the argument patient ID, with a marker naming this screen, to
                // SelectProvider, which replaces this form in the taskboard frame.
                Bundle bundle = new Bundle();
                bundle.putString("patientID", mPatienttId);
                bundle.putString("FRAGMENT", "ADD Patient");
                initializingFragment(new SelectProvider(), R.id.taskboard_frame_container, bundle);
                break;

            default:
                break;

        }
    }

    /**
     * Checks run in order and stop at the first failure: first name, last name, gender,
     * relationship. A blank first name shows only that error, even if other checks would also
     * fail.
     */
    private void validate() {
        // In "this is me" mode a name that the caregiver profile gives has its input row hidden,
        // and that edit text is ignored. Email is always read from its field.
        if (!mIsThisUser || mFNameLL.getVisibility() == View.VISIBLE) {
            mFirstName = mFirstNameET.getText().toString();
        }
        if (!mIsThisUser || mLNameLL.getVisibility() == View.VISIBLE) {
            mLastName = mLastNameET.getText().toString();
        }
        mEmail = mEmailET.getText().toString();
        if (mFirstName == null || mFirstName.isEmpty()) {
            mFirstNameET.setError("Cannot be empty");
            return;
        }
        if (mLastName == null || mLastName.isEmpty()) {
            mLastNameET.setError("Cannot be empty");
            return;
        }
        if (("Gender*").equals(mGender)) {
            openingDialogueFragment("Please select one gender", "SINGLE", 0);
            return;
        }
        if (("Relationship*").equals(mRelationship)) {
            openingDialogueFragment("Please select one Relationship", "SINGLE", 0);
            return;
        }
        savingPatient();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.ap_gender_sp:
                mGender = adapterView.getItemAtPosition(i).toString();
                ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                break;
            case R.id.ap_relationship_sp:
                mRelationship = adapterView.getItemAtPosition(i).toString();
                ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                break;
            case R.id.ap_time_zone_sp:
                mTimeZone = adapterView.getItemAtPosition(i).toString();
                ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Remembers, under the camera permission name, that a permission request was already made, so
     * a later refusal with no rationale leads to app settings.
     */
    private SharedPreferences permissionStatus;

    /**
     * All three permissions must be granted to go on. For example, on the first attempt no
     * rationale is due and the flag is unset, so a plain request is made and the flag is set;
     * after a later "Don't ask again", rationale is false and the flag is true, so the settings
     * path is taken.
     */
    private void checkAndRequestPermission() {
        if ((ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED)) {
            proceedAfterPermission();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[2])) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and storage permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        requestPermissions(permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //just request the permission
                requestPermissions(permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }

            // Reached on every not-granted path, so the flag is set after the first attempt
            // whatever branch ran.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions were granted
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[2])) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        requestPermissions(permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                Utility.showToast("Unable to get Permission");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onCaptureImageResult(data);
            } else if (requestCode == CAMERA_REQUEST) {
                onCaptureImageResult(data);
            }

        }
    }

    private void proceedAfterPermission() {
        selectImage();

    }

    /**
     * Delete shows the no-image placeholder and clears both image fields, so the next save sends
     * no image at all.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Delete", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    userChosenTask = "Camera";
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChosenTask = "Gallery";
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                } else if (items[item].equals("Delete")) {
                    Glide.with(getContext()).load(StringConstant.STRING_NO_IMAGE).centerCrop().into(imageView);
                    mImageInUrl = null;
                    mImageInBase = null;
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * A null intent is ignored. Camera results carry only the thumbnail bitmap in the "data"
     * extra, which is PNG-encoded; gallery picks are read in full from the content URI and encoded
     * as the original bytes.
     */
    private void onCaptureImageResult(Intent data) {
        if (data == null) {
            return;
        }
        try {
            if ("Camera".equals(userChosenTask)) {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                mImageInBase = getByteArrayForImage(thumbnail);
                mImageInUrl = null;
                setImage();
            } else {
                InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                try {
                    byte[] bytes = IOUtils.toByteArray(inputStream);
                    mImageInBase = Base64.encodeToString(bytes, Base64.NO_WRAP);
                } finally {
                    // Closes the stream whether reading succeeded or threw, before the URL is
                    // cleared and the preview set.
                    IOUtils.closeQuietly(inputStream);
                }
                mImageInUrl = null;
                setImage();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Utility.showToast("Unable to load image");
        }
    }

    /**
     * Decodes the Base64 string back to bytes so Glide can show exactly what will be uploaded;
     * flag 0 is the default decoding mode. The background is cleared so the placeholder does not
     * show behind the image.
     */
    private void setImage() {
        byte[] imageBytes = Base64.decode(mImageInBase, 0);
        Glide.with(this).load(imageBytes).into(imageView);
        imageView.setBackground(null);
    }

    /**
     * Quality 100 is passed, though PNG compression is lossless; NO_WRAP keeps the Base64 result
     * on one line for the JSON request.
     */
    private String getByteArrayForImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Leaves the form by replacing it with the patient list in the taskboard frame; unsaved input
     * is dropped.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            initializingFragment(new PatientListFragment(), R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    private void initializingFragment(final Fragment call, int currentFrameLayout, Bundle bundle) {
        Utility.inflateFragment(call, getActivity().getSupportFragmentManager(), currentFrameLayout, bundle);
    }

    /**
     * Records the identifier before showing the alert, so the OK callback for this dialog sees the
     * right value.
     */
    private void openingDialogueFragment(String errorMessage, String typeofAlert, int identifier) {
        setmAlertIdentifier(identifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", errorMessage);
        bundle.putString("typeOfAlertKey", typeofAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int mAlertIdentifier) {
        this.mAlertIdentifier = mAlertIdentifier;
    }

    /**
     * A missing "message" key leaves s at a generic message. The alert is still shown.
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
        String s = STRING_ERROR_FROM_CODE;
        if (jsonObject != null) {
            try {
                s = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(s, "SINGLE", 0);
    }

    /**
     * Identifier 1 enters "this is me" mode and loads the user's profile; 3 switches the spinner
     * to the device zone. Other identifiers, such as 0 for notices, do nothing.
     */
    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
            case 1:
                mIsThisUser = true;
                getCaregiverData();
                break;
            case 3:
                mTimeZoneSP.setSelection(mTimeAdapter.getPosition(TimeZone.getDefault().getID()));
                break;
        }
    }

    @Override
    public void onCanceledClicked() {
    }

    /**
     * Both helpers wrap ProgressBarUtility; each network call shows one dialog and closes it in
     * both its response and failure callbacks.
     */
    private ProgressDialog showProgressDialog(String string) {
        return ProgressBarUtility.progressBarShow(getActivity(), string);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * Back on ACTION_DOWN navigates to the patient list. Back key events are reported as consumed,
     * including ACTION_UP; other keys are not.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (i) {
                case KeyEvent.KEYCODE_BACK:
                    onBackButtonPressed();
                    return true;
            }
        }
        return i == KeyEvent.KEYCODE_BACK;
    }
}
