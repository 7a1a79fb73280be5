package com.dorreRo.observation.input.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.observation.input.ObservationFragment;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Second step of the photo observation flow. The photo is taken with the camera or chosen from
 * the gallery, and saved as Base64 under "observationStepTwo" before PhotoStepThree opens. When an
 * observation is edited, that key holds the URL of the photo already uploaded: it is shown and
 * kept until another photo is picked, and PhotoStepFour then leaves it out of the request. Back
 * returns to PhotoStepOne.
 */
public class PhotoStepTwo extends Fragment implements View.OnKeyListener, View.OnClickListener, SPConstant, BundleConstant, StringConstant, AlertDFragment.AlertListener {

    /**
     * These request codes route onActivityResult. The permission code belongs to
     * onRequestPermissionsResult.
     */
    private static final int SELECT_FILE = 1;
    private static final int CAMERA_REQUEST = 1888;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;

    private ImageView mPhotoIV;
    /**
     * The picked photo as Base64, or the URL of the uploaded photo when editing. Empty until one
     * of them is there.
     */
    private String mImage;
    private int mAlertIdentifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ob_photo_step_two_fragment, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        if (getActivity() != null)
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        setBackButtonFlow(view);
        view.findViewById(R.id.ob_photo_go_to_step_three_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_photo_step_two_pick_btn).setOnClickListener(this);
        changeCounterBackground();
        mPhotoIV = view.findViewById(R.id.ob_photo_step_two_iv);
        mImage = SharedPreferenceUtility.getStringFromPreferences("observationStepTwo");
        setImage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.ob_photo_go_to_step_three_btn:
                onNextScreen();
                break;
            case R.id.ob_photo_step_two_pick_btn:
                selectImage();
                break;
        }
    }

    private void onNextScreen() {
        if (!TextUtils.isEmpty(mImage)) {
            // The photo is persisted only when moving forward, like the other steps' input.
            SharedPreferenceUtility.setStringInPreferences("observationStepTwo", mImage);
            initializingFragment(new PhotoStepThree(), R.id.ob_container, null);
        } else {
            openingDialogueFragment("Please take or choose a photo to proceed.", "SINGLE", 0);
        }
    }

    /**
     * Shows the uploaded photo from its URL, or the picked one from its Base64 text. With neither,
     * the empty frame stays.
     */
    private void setImage() {
        if (TextUtils.isEmpty(mImage)) {
            return;
        }
        // A URL is recognised by its start. Base64 text may hold "http" anywhere inside it.
        if (mImage.startsWith("http")) {
            Glide.with(this).load(mImage).centerCrop().into(mPhotoIV);
        } else {
            try {
                byte[] imageBytes = Base64.decode(mImage, Base64.DEFAULT);
                Glide.with(this).load(imageBytes).centerCrop().into(mPhotoIV);
            } catch (IllegalArgumentException e) {
                MyLog.e("PhotoStepTwo", "Stored photo is not Base64");
            }
        }
    }

    //--------------------------------------camera and gallery-------------------------------------

    private void selectImage() {
        // The click handler matches these labels by text, so renaming one means changing both
        // places.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    checkAndRequestPermission();
                } else if (items[item].equals("Choose from Library")) {
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Only the camera needs a permission: the gallery hands back a content URI that this app may
     * read without one.
     */
    private void checkAndRequestPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraIntent();
        } else {
            // The fragment's own request, so the result comes back to onRequestPermissionsResult
            // here.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CALLBACK_CONSTANT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            // An empty result (the request was interrupted) counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraIntent();
            } else {
                Utility.showToast("Unable to get Permission");
            }
        }
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(intent, CAMERA_REQUEST);
        } catch (ActivityNotFoundException e) {
            Utility.showToast("Sorry! Your device has no camera app");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null result intent (for example a camera app that returns no
        // data) leaves the current photo unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == CAMERA_REQUEST) {
                onCaptureImageResult(data);
            } else if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Without an output URI, the camera intent returns only a small thumbnail Bitmap in the
        // "data" extra.
        if (data.getExtras() == null || data.getExtras().get("data") == null) {
            return;
        }
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        mImage = getByteArrayForImage(thumbnail);
        setImage();
    }

    private void onSelectFromGalleryResult(Intent data) {
        if (data.getData() == null) {
            return;
        }
        // The gallery branch encodes the picked file's raw bytes in whatever format it has. The
        // camera branch always produces PNG.
        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData())) {
            if (inputStream == null) {
                return;
            }
            byte[] bytes = IOUtils.toByteArray(inputStream);
            mImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
            setImage();
        } catch (IOException | SecurityException e) {
            MyLog.e("PhotoStepTwo", "Unable to read the chosen photo " + e);
            Utility.showToast("Unable to read the chosen photo");
        }
    }

    private String getByteArrayForImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
    }

    //---------------------------------------------Helper Methods----------------------------------

    /**
     * The fragment in taskboard_frame_container must be an ObservationFragment. The 2 marks this
     * step in the step counter.
     */
    private void changeCounterBackground() {
        ((ObservationFragment) getFragmentManager().findFragmentById(R.id.taskboard_frame_container)).changeCounterBackGround(2);
    }

    private void openingDialogueFragment(String message, String typeOfAlert, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", typeOfAlert);
        Utility.showDialogue(this, getFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int alertIdentifier) {
        this.mAlertIdentifier = alertIdentifier;
    }

    @Override
    public void onOkayClicked() {
        switch (mAlertIdentifier) {
        }
    }

    @Override
    public void onCanceledClicked() {
    }

    private void initializingFragment(Fragment fragment, int containerView, Bundle bundle) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), containerView, bundle);
    }

    private void setBackButtonFlow(View view) {
        // The root view must be focusable and focused, or it won't receive the hardware back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key events are consumed, so one back press navigates once; other keys are not.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonPressed();
                return true;
        }
        return false;
    }

    public void onBackButtonPressed() {
        if (getActivity() != null) {
            // Back returns to step one; a photo picked here but not yet saved is dropped.
            initializingFragment(new PhotoStepOne(), R.id.ob_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }
}
