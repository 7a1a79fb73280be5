/*
 * Runs the email and password login screen. A tap on the login button reads both fields, checks
 * the email and then the password, and sends the login request only when both pass. The response
 * either stores the user's details and opens the next activity, or shows an alert. The email and
 * password fields hold the last entered values and feed both the authorization header and the
 * request body, so they must be read before either one is built. Forgot password and sign up both
 * open SignUpActivity, with an extra that names the screen to show.
 */
package com.dorreRo.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorreRo.R;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.signup.SignUpActivity;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.HeaderUtility;
import com.dorreRo.utils.KeyboardUtility;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.Utility;
import com.dorreRo.utils.ValidatorUtility;
import com.dorreRo.walkthrough.OnBoardingActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements NetConstants, AlertDFragment.AlertListener, IntegerConstants, BundleConstant, StringConstant, SPConstant, View.OnClickListener {

	//Declared Global Variables
	private String emailId;
	private String password;
	private EditText mEmailET;
	private EditText mPasswordET;
	private TextInputLayout mEmailTextInputLayout;
	private TextInputLayout mPasswordTextInputLayout;
	/**
	 * Identifier of the latest alert, set by openingDialogueFragment; every call shown passes 0.
	 */
	private int mAlertIdentifier;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		mEmailTextInputLayout = findViewById(R.id.login_input_layout_email);
		mPasswordTextInputLayout = findViewById(R.id.login_input_layout_password);
		mEmailET = findViewById(R.id.login_input_email);
		mPasswordET = findViewById(R.id.login_input_password);
		//Prefilled Username and Password
		String str_username = SharedPreferenceUtility.getStringFromPreferences("email", null);
		String str_password = SharedPreferenceUtility.getStringFromPreferences("password", null);
		if (!TextUtils.isEmpty(str_username) && !TextUtils.isEmpty(str_password)) {
			mEmailET.setText(str_username);
			mPasswordET.setText(str_password);
		}
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_forgot_password_btn).setOnClickListener(this);
		findViewById(R.id.login_sign_up_btn).setOnClickListener(this);
	}

	private void onLoginPressed() {
		getUsernameAndPassword();
		gotoValidation();


	}

	private void getUsernameAndPassword() {
		emailId = mEmailET.getText().toString();
		password = mPasswordET.getText().toString();
	}

	/**
	 * The checks run in order: empty email, then email format, then password. The first failure
	 * sets an error and stops, so the password is checked and the request sent only for a valid
	 * email.
	 */
	private void gotoValidation() {
		if (ValidatorUtility.isTextFieldEmpty(emailId)) {
			setErrorIfEmailIsEmpty();
		} else {
			boolean isValidEmail = ValidatorUtility.isValidEmail(emailId);
			if (isValidEmail) {
				mEmailTextInputLayout.setErrorEnabled(false);
				checkPasswordIsValid();
			} else {
				setErrorForInvalidEmail();
			}
		}
	}

	private void setErrorIfEmailIsEmpty() {
		// The password error is also cleared, so an old password message does not stay beside the
		// email message.
		mEmailTextInputLayout.setErrorEnabled(true);
		mPasswordTextInputLayout.setErrorEnabled(false);
		mEmailTextInputLayout.setError(getResources().getText(R.string.email_empty));

	}

	private void checkPasswordIsValid() {
		boolean isValidPassword = ValidatorUtility.isPasswordLenght(password);
		if (isValidPassword) {
			// The header value is stored before the request runs, so it is saved even if the
			// server then rejects the login.
			setSharedPreference("AuthToken", getAuthorizationToken());
			loginService();
		} else {
			mPasswordTextInputLayout.setErrorEnabled(true);
			mPasswordTextInputLayout.setError("Password should comprise of minimum 8 characters");
		}
	}

	private ProgressDialog showProgressDialog(String message) {
		return ProgressBarUtility.progressBarShow(this, message);
	}

	private void closeProgressDialog(ProgressDialog progressDialog) {
		ProgressBarUtility.progressBarStop(progressDialog);
	}

	private void setErrorForInvalidEmail() {
		mEmailTextInputLayout.setErrorEnabled(true);
		mEmailTextInputLayout.setError(getResources().getText(R.string.email_incorrect));
	}

	private void loginService() {
		// The dialog is closed in both onResponse and onFailure, so it goes away however the call
		// ends.
		final ProgressDialog progressDialog = showProgressDialog("Verifying Data..");
		LoginAPI loginAPI = ServiceGenerator.createService(LoginAPI.class);
		// The Authorization header is built from the same email and password that go into the
		// body.
		Call<LoginResponse> call = loginAPI.getLoginResponse("application/json", getAuthorizationToken(), getJsonObject());
		// enqueue runs the request off the main thread, and on Android Retrofit delivers these
		// callbacks on the main thread, so they may update views.
		call.enqueue(new Callback<LoginResponse>() {
			@Override
			public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
				if (response.isSuccessful()) {
					LoginResponse loginResponsePojo = response.body();
					// A successful response for an account that is not active stores nothing and
					// only shows the verify-email alert.
					if (loginResponsePojo.getActive()) {
						setSharedPreference("roleKey", response.body().getRole().getRole());
						setSharedPreference("user_id", response.body().getUserId());
						setSharedPreference("user_first_name", response.body().getContact().getFirstName());
						setSharedPreference("user_second_name", response.body().getContact().getLastName());
						setSharedPreference("email", emailId);
						setSharedPreference("password", password);
						// The FirstTime flag picks the destination: the taskboard when it is set,
						// onboarding otherwise.
						if (SharedPreferenceUtility.getBooleanFromPreferences("FirstTime")) {
							MyLog.d("here:", "taskboard");
							commonActivityLaunch(TaskboardActivity.class);
						} else {
							MyLog.d("here:", "on board");
							commonActivityLaunch(OnBoardingActivity.class);
						}
					} else {
						String verifyEmail = getString(R.string.verify_email);
						openingDialogueFragment(verifyEmail, "SINGLE", 0);
					}
				} else {
					JSONObject jObjError = null;
					// Codes 403, 404 and 500 get a fixed message. Any other code reads the error
					// body as JSON; if that fails, jObjError stays null and the default message is
					// shown.
					switch (response.code()) {
						case NET_ERROR_403:
							openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
							break;
						case NET_ERROR_404:
							openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
							break;
						case NET_ERROR_500:
							openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
							break;
						default:
							try {
								jObjError = new JSONObject(response.errorBody().string());
							} catch (JSONException | IOException e) {
								e.printStackTrace();
							}
							convertingJsonObjectToString(jObjError);

							break;
					}
				}
				closeProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<LoginResponse> call, Throwable t) {
				closeProgressDialog(progressDialog);
				ServerErrorHandling.getAndSetError(t);
			}
		});
	}

	private String getAuthorizationToken() {
		return HeaderUtility.getAuthorizationToken(emailId, password);
	}

	private void setSharedPreference(String key, String value) {
		SharedPreferenceUtility.setStringInPreferences(key, value);
	}

	private LoginUserRequest getLoginUserRequest() {
		LoginUserRequest loginUserRequest = new LoginUserRequest();
		loginUserRequest.setEmail(emailId);
		loginUserRequest.setPassword(password);
		return loginUserRequest;
	}

	/**
	 * Gson serializes the request to a string, which is then parsed back into the JsonObject body
	 * type that LoginAPI declares.
	 */
	private JsonObject getJsonObject() {
		Gson gson = new Gson();
		String json = gson.toJson(getLoginUserRequest());
		JsonParser parser = new JsonParser();
		return (JsonObject) parser.parse(json);
	}


	/**
	 * Calling finish() removes this activity, so pressing back on the launched screen does not
	 * return to login.
	 */
	private void commonActivityLaunch(Class activityLabel) {
		Intent intent = new Intent(getApplicationContext(), activityLabel);
		startActivity(intent);
		finish();
	}

	private void gotoForgotPasswordActivity() {
		Intent intent = new Intent(this, SignUpActivity.class);
		intent.putExtra("FRAGMENT", "Forgot Password");
		startActivity(intent);
	}

	private void gotoSignUpActivity() {
		Intent intent = new Intent(this, SignUpActivity.class);
		intent.putExtra("FRAGMENT", "Sign Up");
		startActivity(intent);
	}

	/**
	 * The alert text and type go into a bundle under fixed keys; every alert in this activity uses
	 * the SINGLE type.
	 */
	private void openingDialogueFragment(String message, String typeOfAlert, int identifier) {
		setmAlertIdentifier(identifier);
		Bundle bundle = new Bundle();
		bundle.putString("AlertMessageKey", message);
		bundle.putString("typeOfAlertKey", typeOfAlert);
		Utility.showDialogue(this, getSupportFragmentManager(), bundle);
	}

	private void setmAlertIdentifier(int mAlertIdentifier) {
		this.mAlertIdentifier = mAlertIdentifier;
	}

	@Override
	public void onOkayClicked() {
		int alertIdentifier = mAlertIdentifier;
	}

	private void convertingJsonObjectToString(JSONObject jsonObject) {
		// Starts from the generic message, so a null object or a body without a message key still
		// shows an alert.
		String messageToDisplay = STRING_ERROR_FROM_CODE;
		if (jsonObject != null) {
			try {
				messageToDisplay = jsonObject.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		openingDialogueFragment(messageToDisplay, "SINGLE", 0);
	}

	@Override
	public void onCanceledClicked() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.login_btn:
				// The soft keyboard is hidden first, so it is out of the way before any field
				// error or the progress dialog appears.
				KeyboardUtility.hideSoftKeyboard(this);
				onLoginPressed();
				break;
			case R.id.login_forgot_password_btn:
				gotoForgotPasswordActivity();
				break;
			case R.id.login_sign_up_btn:
				gotoSignUpActivity();
				break;
		}
	}
}
