package com.dorreRo.village;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorreRo.R;
import com.dorreRo.addModule.addProvider.Request.AddProviderRequest;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.village.VillagePatientLinkResponse;
import com.dorreRo.api.response.village.VillagerResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.permissions.PermissionEnabledFrag;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a follower to one patient's village, or edits a follower. Village opens it with the patient
 * ("patientID", "patientName") and, for an existing follower, the follower's "id", "firstName",
 * "lastName", "email", "phone" and "image". Save stores the follower as a user with the village
 * role (setVillageData); a new follower is then linked to the patient (setLinkVillagePatient).
 * Back, Cancel and a finished save return to Village.
 */
public class VillageAddEdit extends PermissionEnabledFrag implements View.OnClickListener, View.OnKeyListener,
        BundleConstant, StringConstant, NetConstants, AlertDFragment.AlertListener {

    private static final String TAG = VillageAddEdit.class.getSimpleName();
    private static final int SELECT_FILE = 1;
    private static final int CAMERA_REQUEST = 1888;

    private String mPatientId;
    /**
     * The follower's user id; null for a new follower, which the save then links to the patient.
     */
    private String mVillagerId;
    /**
     * The stored photo's URL, or a new photo as Base64; both are null when there is no photo.
     */
    private String mImageInUrl;
    private String mImageInBase;

    private ImageView mVillagerIV;
    private EditText mFirstNameET, mLastNameET, mEmailET, mPhoneET;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.village_add_edit, container, false);
        if (getActivity() != null) {
            ((TaskboardActivity) getActivity()).showFooter(false);
        }
        init(view);
        return view;
    }

    /**
     * The views are looked up before the arguments fill them, and the title depends on whether a
     * follower id came with the arguments.
     */
    private void init(View view) {
        mVillagerIV = view.findViewById(R.id.vae_villager_iv);
        mFirstNameET = view.findViewById(R.id.vae_first_name_et);
        mLastNameET = view.findViewById(R.id.vae_last_name_et);
        mEmailET = view.findViewById(R.id.vae_email_et);
        mPhoneET = view.findViewById(R.id.vae_phone_et);
        view.findViewById(R.id.vae_camera_fab).setOnClickListener(this);
        view.findViewById(R.id.vae_save_bt).setOnClickListener(this);
        view.findViewById(R.id.vae_cancel_bt).setOnClickListener(this);
        getBundleData(view);
        setUpToolbar();
        setBackButtonFlow(view);
    }

    private void getBundleData(View view) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mPatientId = bundle.getString("patientID");
        ((TextView) view.findViewById(R.id.vae_patient_name_tv)).setText(bundle.getString("patientName"));
        mVillagerId = bundle.getString("id");
        mFirstNameET.setText(bundle.getString("firstName"));
        mLastNameET.setText(bundle.getString("lastName"));
        mEmailET.setText(bundle.getString("email"));
        mPhoneET.setText(bundle.getString("phone"));
        mImageInUrl = bundle.getString("image");
        if (mImageInUrl != null) {
            Glide.with(this).load(mImageInUrl).error(R.drawable.ic_user_default).centerCrop().into(mVillagerIV);
        }
    }

    private void setUpToolbar() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
            ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText(mVillagerId == null ? "Add Follower" : "Edit Follower");
        }
    }

    private void setBackButtonFlow(View view) {
        // The root view needs focus in touch mode so that onKey receives the hardware back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
            case R.id.vae_cancel_bt:
                onBackButtonPressed();
                break;
            case R.id.vae_camera_fab:
                selectImage();
                break;
            case R.id.vae_save_bt:
                validate();
                break;
        }
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Delete", "Cancel"};
        new AlertDialog.Builder(getContext())
                .setTitle("Add Photo!")
                .setItems(items, (dialog, item) -> {
                    switch (item) {
                        case 0:
                            takePhoto();
                            break;
                        case 1:
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                            break;
                        case 2:
                            // With both fields cleared the request carries no photo.
                            mImageInUrl = null;
                            mImageInBase = null;
                            Glide.clear(mVillagerIV);
                            mVillagerIV.setImageResource(R.drawable.ic_user_default);
                            break;
                        default:
                            dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The camera needs the camera permission. When it is still to be granted, permissionGranted
     * opens the camera once the user has answered.
     */
    private void takePhoto() {
        if (determinePermissionGrant(new Pair<>(Manifest.permission.CAMERA, "The camera is needed to take the follower's photo."))) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
        }
    }

    @Override
    public void permissionGranted(String[] permissions) {
        if (Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
        } else {
            Utility.showToast("Unable to get Permission");
        }
    }

    /**
     * The camera returns a thumbnail Bitmap in the "data" extra, which is sent as PNG; a picked
     * file is sent with its own bytes. A result without data leaves the photo as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        byte[] bytes = null;
        if (requestCode == CAMERA_REQUEST && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            bytes = outputStream.toByteArray();
        } else if (requestCode == SELECT_FILE && data.getData() != null && getActivity() != null) {
            try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData())) {
                if (inputStream != null) {
                    bytes = IOUtils.toByteArray(inputStream);
                }
            } catch (IOException e) {
                MyLog.e(TAG, "Photo not read: " + e);
            }
        }
        if (bytes != null) {
            mImageInBase = Base64.encodeToString(bytes, Base64.NO_WRAP);
            mImageInUrl = null;
            Glide.with(this).load(bytes).centerCrop().into(mVillagerIV);
        }
    }

    /**
     * First and last name must be filled and the email must be an email address; the phone is
     * optional. The first failing field gets the error and nothing is sent.
     */
    private void validate() {
        String firstName = mFirstNameET.getText().toString().trim();
        String lastName = mLastNameET.getText().toString().trim();
        String email = mEmailET.getText().toString().trim();
        if (firstName.isEmpty()) {
            mFirstNameET.setError("Cannot be empty");
            return;
        }
        if (lastName.isEmpty()) {
            mLastNameET.setError("Cannot be empty");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailET.setError(getString(R.string.incorrect));
            return;
        }
        savingVillager(getVillagerRequest(firstName, lastName, email, mPhoneET.getText().toString().trim()));
    }

    /**
     * The same user body that the caregiver profile saves, with the village role. A stored photo
     * URL is sent back unless it is the no_pic image; a new photo goes as Base64.
     */
    private AddProviderRequest getVillagerRequest(String firstName, String lastName, String email, String phone) {
        AddProviderRequest request = new AddProviderRequest();
        request.setGrantId("1");
        request.setUserId(mVillagerId);
        request.setFirstName(firstName);
        request.setLastName(lastName);
        request.setEmail(email);
        request.setWorkPhone(phone);
        request.setRole(STRING_ROLE_VILLAGE);
        request.setActive(true);
        if (mImageInUrl != null) {
            if (!mImageInUrl.equals(STRING_NO_IMAGE)) {
                request.setProfileImagePath(mImageInUrl);
            }
        } else if (mImageInBase != null) {
            request.setProfileImage(mImageInBase);
        }
        return request;
    }

    private void savingVillager(AddProviderRequest request) {
        final ProgressDialog progressDialog = showProgressDialog("Saving Data..");
        ServiceGenerator.createService(APIList.class).setVillageData("application/json", UserAndPatientUtility.getToken(),
                true, Utility.getJsonObject(request)).enqueue(new Callback<VillagerResponse>() {
            @Override
            public void onResponse(@NonNull Call<VillagerResponse> call, @NonNull Response<VillagerResponse> response) {
                closeProgressDialog(progressDialog);
                if (!response.isSuccessful()) {
                    showError(response);
                } else if (mVillagerId != null) {
                    onBackButtonPressed();
                } else if (response.body() != null && response.body().getUserId() != null) {
                    linkVillager(response.body().getUserId());
                } else {
                    openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE");
                }
            }

            @Override
            public void onFailure(@NonNull Call<VillagerResponse> call, @NonNull Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Makes the new follower a member of the patient's village, then returns to Village.
     */
    private void linkVillager(String villagerId) {
        final ProgressDialog progressDialog = showProgressDialog("Linking Data..");
        JsonObject body = new JsonObject();
        body.addProperty("patientId", mPatientId);
        body.addProperty("userId", villagerId);
        ServiceGenerator.createService(APIList.class).setLinkVillagePatient("application/json", UserAndPatientUtility.getToken(),
                body).enqueue(new Callback<VillagePatientLinkResponse>() {
            @Override
            public void onResponse(@NonNull Call<VillagePatientLinkResponse> call, @NonNull Response<VillagePatientLinkResponse> response) {
                closeProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    onBackButtonPressed();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VillagePatientLinkResponse> call, @NonNull Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * 403, 404 and 500 get a fixed message; any other error shows the "message" of the JSON error
     * body, or a generic message when the body is not such JSON.
     */
    private void showError(Response<?> response) {
        if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404 || response.code() == NET_ERROR_500) {
            openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE");
            return;
        }
        String message = STRING_ERROR_FROM_CODE;
        try {
            message = new JSONObject(response.errorBody().string()).getString("message");
        } catch (JSONException | IOException e) {
            MyLog.e(TAG, "Error body not read: " + e);
        }
        openingDialogueFragment(message, "SINGLE");
    }

    private void openingDialogueFragment(String message, String typeOfAlert) {
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    /**
     * Every alert here only informs, so OK just closes it.
     */
    @Override
    public void onOkayClicked() {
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

    /**
     * Back on ACTION_DOWN returns to Village; only back key events are reported as consumed.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Village reopens on the patient it showed, whose position it saved before opening this screen.
     */
    public void onBackButtonPressed() {
        if (getActivity() != null) {
            Utility.inflateFragment(new Village(), getActivity().getSupportFragmentManager(), R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
