/*
 * Shows and edits the signed-in caregiver's profile: first and last name, work phone, a read-only
 * email, a time zone and a profile photo. init wires the views, fills the time-zone spinner from
 * the device's zone IDs, then fetches the user by email; the response fills the fields and may ask
 * whether to switch to the device's zone. Save validates the names, builds a request from the
 * fields and the current image state (either the existing image URL or a new Base64 image), and
 * posts it. The camera button runs a permission flow before offering camera, gallery or delete,
 * and the chosen picture comes back through onActivityResult. Every alert shares mAlertIdentifier,
 * so onOkayClicked can tell which dialog was answered.
 */
package com.dorreRo.fragments;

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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorreRo.R;
import com.dorreRo.addModule.addProvider.Request.AddProviderRequest;
import com.dorreRo.addModule.addProvider.response.addProvider.AddProviderResponse;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.observation.provider.ProviderResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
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

public class CaregiverProfile extends Fragment implements View.OnClickListener,
	View.OnKeyListener, BundleConstant, StringConstant,
	AdapterView.OnItemSelectedListener, AlertDFragment.AlertListener, NetConstants{
	private ImageView imageView;
	private static final int SELECT_FILE = 1;
	/**
	 * Set to "Camera" or "Gallery" in selectImage before an intent is launched;
	 * onCaptureImageResult reads it to decide how to decode the returned data.
	 */
	private String userChosenTask;
	private static final int CAMERA_REQUEST = 1888;
	private String mFragmentName;
	private EditText mFirstNameET, mLastNameET, mPhoneET;
	private TextView mEmailTV;
	private Spinner mGenderSP, mTimeZoneSP;
	private ArrayAdapter<CharSequence> mGenderAdapter, mTimeAdapter;
	private int mAlertIdentifier;
	/**
	 * Index 0 is the camera permission, and it doubles as the key of the "already asked" flag in
	 * permissionStatus.
	 */
	String[] permissionsRequired = new String[]{Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Preferences file holding the flag that records whether the permission request has been made
	 * before.
	 */
	private SharedPreferences permissionStatus;
	private static final int PERMISSION_CALLBACK_CONSTANT = 100;
	private static final int REQUEST_PERMISSION_SETTING = 101;
	private boolean sentToSettings = false;
	/**
	 * mTimeZone is sent on save and is updated by the spinner listener. mImageInUrl and
	 * mImageInBase together decide which image field getUserData fills.
	 */
	private String mEmail, mFirstName, mLastName, mGender = "Gender*", mPhone, mTimeZone, mPatientId = null,
		mImageInUrl = null, mImageInBase = null, mImageInString = null;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
		View profilePatientView = inflater.inflate(R.layout.profile_caregiver, container,
			false);

		// Arguments are read before init builds the view.
		getBundleData();
		init(profilePatientView);
		return profilePatientView;
	}

	private void getBundleData(){
		Bundle bundle = getArguments();
		if (bundle != null) {
			mFragmentName = bundle.getString("FRAGMENT");
		}
	}

	public void init(View mView) {

		setUpToolbar();

		// The cast needs the host to be a TaskboardActivity; any other activity throws
		// ClassCastException here.
		if (getActivity() != null) {
			((TaskboardActivity) getActivity()).showFooter(false);
		}
		// Focus is requested on the root view so that onKey receives the hardware back key.
		setBackButtonFlow(mView);
		permissionStatus = getActivity().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
		mView.findViewById(R.id.pc_camera_fab).setOnClickListener(this);
		mView.findViewById(R.id.pc_save_bt).setOnClickListener(this);
		mView.findViewById(R.id.pc_cancel_bt).setOnClickListener(this);

		initEditText(mView);
		initTimeZoneSpinner(mView);

		// The fetch runs last because its response writes into the edit texts and the spinner
		// adapter created just above.
		getCaregiverData();
	}

	private void setBackButtonFlow(View mView){
		mView.setFocusableInTouchMode(true);
		mView.requestFocus();
		mView.setOnKeyListener(this);
	}

	private void setUpToolbar() {
		if (getActivity() != null) {
			// The toolbar lives in the activity's layout, not in this fragment's view, so it is
			// looked up through getActivity.
			getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(
				this);
			TextView toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
			toolbarTitle.setText(getString(R.string.my_profile));
		}
	}


	private void initEditText(View mView) {

		imageView = mView.findViewById(R.id.pc_patient_iv);
		mFirstNameET = mView.findViewById(R.id.pc_first_name_et);
		mLastNameET = mView.findViewById(R.id.pc_last_name_et);
		mPhoneET = mView.findViewById(R.id.pc_phone_et);
		mEmailTV = mView.findViewById(R.id.pc_email_tv);


	}

	private void initTimeZoneSpinner(View view){
		// Time zone Spinner
		mTimeZoneSP = view.findViewById(R.id.pc_time_zone_sp);
		mTimeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
		mTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Each available ID is resolved through getTimeZone and added only the first time it
		// appears, so every zone ID fills a single adapter position.
		String[] allTimeZoneId = TimeZone.getAvailableIDs();
		List<String> timeZoneId = new ArrayList<>();
		for (String id : allTimeZoneId) {
			if(!timeZoneId.contains(TimeZone.getTimeZone(id).getID())){
				timeZoneId.add(TimeZone.getTimeZone(id).getID());
			}
		}
		for(int i = 0; i < timeZoneId.size(); i++)
			mTimeAdapter.add(timeZoneId.get(i));
		mTimeZoneSP.setAdapter(mTimeAdapter);

		// Selects the device's default zone and stores it in mTimeZone. If the default ID is not
		// in the list, mTimeZone stays unset until the user picks a zone.
		for(int i = 0; i < timeZoneId.size(); i++){
			if(timeZoneId.get(i).equals(TimeZone.getDefault().getID())){
				mTimeZoneSP.setSelection(i);
				mTimeZone = mTimeZoneSP.getSelectedItem().toString();
			}
		}

		mTimeZoneSP.setOnItemSelectedListener(this);
	}

	private void getCaregiverData(){

		ProgressDialog progressDialog = showProgressDialog("Fetching Data..");
		// The request is keyed by the stored token and the user's email. The progress dialog is
		// closed in both callbacks, whatever the outcome.
		ServiceGenerator.createService(APIList.class).getUserDataByEmail("application/json",
			UserAndPatientUtility.getToken(), UserAndPatientUtility.getUserEmailId()).enqueue(new Callback<ProviderResponse>() {
			@Override
			public void onResponse(Call<ProviderResponse> call, Response<ProviderResponse> response) {
				if(response.isSuccessful()){
					onProviderDataResponse(response);
				} else {
					JSONObject error = null;

					// 403, 404 and 500 get a fixed message. Other failures show the body's
					// "message" field. If the body cannot be parsed, error stays null and the
					// dialog is given a general message.
					if(response.code() != NET_ERROR_403 && response.code() != NET_ERROR_404 && response.code() != NET_ERROR_500){
						try {
							error = new JSONObject(response.errorBody().string());
						} catch (JSONException | IOException e) {
							e.printStackTrace();
						}

						convertingJsonObjectToString(error);
					} else {
						openingDialogueFragment("Sorry something went wrong, Please "
							+ "contact Administrator.", "SINGLE", 0);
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

	private void onProviderDataResponse(Response<ProviderResponse> response){

		// A null context means the fragment is no longer attached, so the views and Glide are not
		// touched.
		if(getContext() == null)
			return;
		if(response.body().getContact().getFirstName() != null)
			mFirstNameET.setText(response.body().getContact().getFirstName());
		if(response.body().getContact().getLastName() != null)
			mLastNameET.setText(response.body().getContact().getLastName());
		if(response.body().getContact().getWorkPhone() != null)
			mPhoneET.setText(response.body().getContact().getWorkPhone());
		if(response.body().getEmail() != null)
			mEmailTV.setText(response.body().getEmail());

		// The stored image path is kept even when it is null, so that a later save can send the
		// existing image back by URL instead of re-uploading it.
		mImageInUrl = response.body().getContact().getProfileImagePath();
		Glide.with(getContext()).load(mImageInUrl).centerCrop().into(imageView);

		if(response.body().getContact().getTimezone() != null){
			// The position is looked up in the adapter built by initTimeZoneSpinner, so that
			// method has to run before this response arrives.
			mTimeZoneSP.setSelection(mTimeAdapter.getPosition(response.body().getContact().
				getTimezone()));
			// If the saved zone differs from the device zone, a two-button alert with identifier 3
			// appears. OK moves the spinner to the device zone, and Cancel keeps the saved one.
			if(!TimeZone.getDefault().getID().equals(response.body().getContact().
				getTimezone())){
				openingDialogueFragment("Your current time zone has changed. To "
					+ "use the new timezone, press OK. To keep the existing time zone "
					+ "press CANCEL.", "DOUBLE", 3);
			}
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

		// Only the time-zone spinner is handled. The chosen ID becomes mTimeZone, which
		// getUserData sends. Child 0 is the spinner's displayed item view, which is recoloured
		// black.
		if(adapterView.getId() == R.id.pc_time_zone_sp){
			mTimeZone = adapterView.getItemAtPosition(i).toString();
			((TextView)adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) { }

	private void updatingUser(){

		ProgressDialog progressDialog = showProgressDialog("Please Wait");
		// Utility converts the request built by getUserData into a JSON object for the body.
		// Success shows an alert with identifier 1, so that pressing OK navigates away.
		ServiceGenerator.createService(APIList.class).setProviderData("application/json",
			UserAndPatientUtility.getToken(), true, Utility.getJsonObject(getUserData())).
			enqueue(new Callback<AddProviderResponse>() {
				@Override
				public void onResponse(Call<AddProviderResponse> call,
					Response<AddProviderResponse> response) {
					if(response.isSuccessful()){
						openingDialogueFragment(getString(R.string.profile_updated), "SINGLE", 1);
					} else {
						JSONObject error = null;

						// Error handling matches getCaregiverData: fixed text for 403, 404 and
						// 500, and the body's "message" for any other code.
						if(response.code() != NET_ERROR_403 && response.code() != NET_ERROR_404 && response.code() != NET_ERROR_500){
							try {
								error = new JSONObject(response.errorBody().string());
							} catch (JSONException | IOException e) {
								e.printStackTrace();
							}

							convertingJsonObjectToString(error);
						} else {
							openingDialogueFragment("Sorry something went wrong, Please "
								+ "contact Administrator.", "SINGLE", 0);
						}
					}
					closeProgressDialog(progressDialog);
				}

				@Override
				public void onFailure(Call<AddProviderResponse> call, Throwable t) {
					closeProgressDialog(progressDialog);
					ServerErrorHandling.getAndSetError(t);
				}
			});
	}



	/**
	 * The name and phone fields are filled by validate, so this must be called after validate. The
	 * email comes from UserAndPatientUtility, not from the text view.
	 */
	private AddProviderRequest getUserData(){
		AddProviderRequest addProviderRequest = new AddProviderRequest();
		addProviderRequest.setGrantId("1");
		addProviderRequest.setFirstName(mFirstName);
		addProviderRequest.setLastName(mLastName);
		addProviderRequest.setUserId(UserAndPatientUtility.getUserId());
		addProviderRequest.setTimezone(mTimeZone);
		addProviderRequest.setActive(true);
		addProviderRequest.setEmail(UserAndPatientUtility.getUserEmailId());
		addProviderRequest.setWorkPhone(mPhone);
		addProviderRequest.setRole("CAREGIVER");
		// A non-null URL wins. It is sent only if it is not STRING_NO_IMAGE, and in that case no
		// Base64 image is sent even when one is set. With a null URL, mImageInBase is sent if
		// present. For example, after a gallery pick the URL is null and the Base64 bytes go in
		// profileImage. After Delete both are null and neither field is set.
		if(mImageInUrl != null) {
			if(!mImageInUrl.equals(StringConstant.STRING_NO_IMAGE)) {
				addProviderRequest.setProfileImagePath(mImageInUrl);
			}
		} else if(mImageInBase != null){
			addProviderRequest.setProfileImage(mImageInBase);
		}

		return addProviderRequest;
	}

	/**
	 * Cancel, the toolbar back button and the device back key all replace this fragment with
	 * PatientListFragment in the taskboard container.
	 */
	public void onBackButtonPressed() {
		if (getActivity() != null) {
			Utility.inflateFragment(new PatientListFragment(), getActivity().getSupportFragmentManager(),
				R.id.taskboard_frame_container, null);
		} else
			MyLog.e("Get Activity", "Null Activity Ref");
	}

	@Override
	public void onClick(View view) {
		// The toolbar back button is also routed here because setUpToolbar registered this
		// fragment as its listener.
		switch (view.getId()) {
			case R.id.pc_camera_fab:
				checkAndRequestPermission();
				break;

			case R.id.pc_save_bt:
				validate();
				break;

			case R.id.pc_cancel_bt:
				onBackButtonPressed();
				break;

			case R.id.toolbar_back_ibtn:
				onBackButtonPressed();
				break;
		}
	}

	/**
	 * The fields are checked in order, and only the first empty one gets an error; nothing is sent
	 * until both names are filled. The phone may be empty.
	 */
	private void validate(){

		mFirstName = mFirstNameET.getText().toString();
		mLastName = mLastNameET.getText().toString();
		mPhone = mPhoneET.getText().toString();

		if(TextUtils.isEmpty(mFirstName)){
			mFirstNameET.setError("Cannot be empty");
		} else if(TextUtils.isEmpty(mLastName)){
			mLastNameET.setError("Cannot be empty");
		} else {

			updatingUser();
		}
	}

	@Override
	public void onOkayClicked() {

		// The identifier comes from the last openingDialogueFragment call: 0 for errors, which
		// needs no action, 1 for a successful save, and 3 for the time-zone prompt.
		switch(mAlertIdentifier) {
			case 1:

				onBackButtonPressed();
				// falls through

			case 3:

				mTimeZoneSP.setSelection(mTimeAdapter.getPosition(TimeZone.
					getDefault().getID()));
				break;
		}
	}

	@Override
	public void onCanceledClicked() { }

	/**
	 * Only one identifier is held, so a dialog opened later overwrites the one before. It is
	 * stored before the dialog shows so that the OK callback reads the right value.
	 */
	private void openingDialogueFragment(String message, String type, int identifier){

		setmAlertIdentifier(identifier);
		Bundle args = new Bundle();
		args.putString("AlertMessageKey", message);
		args.putString("typeOfAlertKey", type);
		Utility.showDialogue(this, getFragmentManager(), args);
	}

	private void setmAlertIdentifier(int alertIdentifier){
		mAlertIdentifier = alertIdentifier;
	}


	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

		// Returning true consumes the back key so that the activity does not also handle it. Every
		// other key passes through.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			MyLog.d("tag", "onKey Back listener is working!!!");
			onBackButtonPressed();
			return true;
		}

		return false;
	}

	/**
	 * Three paths. With all three permissions granted, the photo menu opens at once. If Android
	 * says a rationale should be shown, a dialog explains before the request. If the flag says the
	 * request was already made once, the user is offered the app's settings screen. Otherwise the
	 * permissions are requested directly.
	 */
	private void checkAndRequestPermission() {
		if (ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
			&& ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
			&& ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED) {

			proceedAfterPermission();
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[0])
				|| ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[1])
				|| ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[2])) {
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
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
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
				builder.setTitle("Need Multiple Permissions");
				builder.setMessage("This app needs Camera and Location permissions.");
				builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						sentToSettings = true;
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
						intent.setData(uri);
						// sentToSettings is set before leaving. The result comes back in
						// onActivityResult under REQUEST_PERMISSION_SETTING.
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
				requestPermissions(permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
			}

			// The flag is written on every path that lacks permission, so the next call can tell a
			// first request from a repeat one.
			SharedPreferences.Editor editor = permissionStatus.edit();
			editor.putBoolean(permissionsRequired[0], true);
			editor.apply();
		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
			boolean allgranted = false;
			// allgranted ends up true only if every result is granted; one denial breaks the loop
			// with false, and an empty result array also leaves it false.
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
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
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
				// Reached when a permission was denied and no rationale is due, which means the
				// system will not prompt again.
				Utility.showToast("Unable to get Permission");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the settings screen, only the camera permission (index 0) is checked
		// before the photo menu opens.
		if (requestCode == REQUEST_PERMISSION_SETTING) {
			if (ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
				//Got Permission
				proceedAfterPermission();
			}
		} else {
			if (resultCode == Activity.RESULT_OK) {
				// Gallery and camera results share a handler, which tells them apart by
				// userChosenTask rather than by request code. Cancelled results are ignored.
				if (requestCode == SELECT_FILE)
					onCaptureImageResult(data);
				else if (requestCode == CAMERA_REQUEST)
					onCaptureImageResult(data);
			}
		}
	}

	private void proceedAfterPermission() {
		selectImage();
	}


	private void selectImage() {
		final CharSequence[] items = {"Take Photo", "Choose from Library",
			"Delete", "Cancel"};
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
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
				} else if(items[item].equals("Delete")){
					// Delete shows the no-image placeholder and clears both image fields, so a
					// following save sends no image field.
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
		startActivityForResult(Intent.createChooser(intent, "Select File"),
			SELECT_FILE);
	}

	private void cameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, CAMERA_REQUEST);
	}

	/**
	 * Both branches end with mImageInBase set and mImageInUrl cleared, so getUserData sends the
	 * new picture instead of the old path.
	 */
	private void onCaptureImageResult(Intent data) {
		if (data == null)
			return;
		try {

			if ("Camera".equals(userChosenTask)) {
				// The camera intent has no output URI here, so the picture arrives as the
				// thumbnail bitmap in the "data" extra.
				Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
				mImageInBase = getByteArrayForImage(thumbnail);
				mImageInUrl = null;
				setImage();
			} else {

				// Gallery picks come as a content URI; the raw file bytes are read and encoded
				// unchanged, without decoding to a bitmap.
				InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
				try {
					byte[] inputData = IOUtils.toByteArray(inputStream);
					// NO_WRAP leaves out line breaks, so the string can go into the JSON field as
					// one value.
					mImageInBase = Base64.encodeToString(inputData, Base64.NO_WRAP);
				} finally {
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

	private void setImage(){
		// Decoding with flag 0 (DEFAULT) also reads NO_WRAP output. Glide loads the resulting byte
		// array directly.
		Glide.with(this)
			.load(Base64.decode(mImageInBase, 0))
			.into(imageView);
		// Clears the view's background once a real image is shown.
		imageView.setBackground(null);
	}


	private String getByteArrayForImage(Bitmap bitmap) {
		ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; the bitmap is encoded the
		// same way as gallery bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outPutStream);
		byte[] byteArray = outPutStream.toByteArray();
		return Base64.encodeToString(byteArray, Base64.NO_WRAP);
	}

	/**
	 * Shows the server's "message" text in a single-button alert. Any parse failure leaves the
	 * general message.
	 */
	private void convertingJsonObjectToString(JSONObject error) {
		// This default is shown when the error body was missing, could not be parsed, or has no
		// "message" key.
		String errorMessage = STRING_ERROR_FROM_CODE;
		if (error != null) {
			try {
				errorMessage = error.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		openingDialogueFragment(errorMessage, "SINGLE", 0);

	}

	private ProgressDialog showProgressDialog(String message){
		// The helper takes the activity and returns the dialog; the caller keeps it and passes it
		// to closeProgressDialog when the request finishes.
		return ProgressBarUtility.progressBarShow(
			getActivity(), message);
	}

	private void closeProgressDialog(ProgressDialog progressDialog){
		ProgressBarUtility.progressBarStop(progressDialog);
	}
}
