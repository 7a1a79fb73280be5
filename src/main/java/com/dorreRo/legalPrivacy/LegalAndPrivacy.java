/*
 * Shows the legal menu screen inside the taskboard activity and routes navigation from it. On
 * creation it hides the activity footer and makes this fragment handle the activity's shared
 * toolbar back button, setting the toolbar title. It also wires three menu buttons, each of which
 * replaces the taskboard frame container with the terms, privacy or security fragment. Back, from
 * the toolbar button or the hardware key, shows the footer again and replaces the container with
 * the patient list. The host activity is cast to TaskboardActivity, so it must be one.
 */
package com.dorreRo.legalPrivacy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.Utility;

public class LegalAndPrivacy extends Fragment implements View.OnKeyListener, View.OnClickListener, StringConstant {
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.legal_privacy, container, false);
		if(getActivity() != null){
			((TaskboardActivity) getActivity()).showFooter(false);
		}
		init(view);
		return view;
	}

	private void init(View view) {
		setUpToolbar();
		initViews(view);
		setBackButtonFlow(view);
	}

	/**
	 * The root view must be focusable in touch mode and hold focus, or its key listener never
	 * receives the hardware back key.
	 */
	private void setBackButtonFlow(View view) {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(this);
	}

	/**
	 * The toolbar views belong to the activity and are shared by every screen, so each fragment
	 * registers itself again here; whichever fragment was created last handles the back tap.
	 */
	private void setUpToolbar() {
		View view = getActivity().findViewById(R.id.toolbar_back_ibtn);
		view.setOnClickListener(this);
		TextView textView = getActivity().findViewById(R.id.toolbar_title);
		textView.setText("Legal & Privacy");
	}


	public void initViews(View view) {
		View terms_of_service = view.findViewById(R.id.lp_terms_service_btn);
		View privacy_policy = view.findViewById(R.id.lp_privacy_policy_btn);
		View security = view.findViewById(R.id.lp_security_btn);
		terms_of_service.setOnClickListener(this);
		privacy_policy.setOnClickListener(this);
		security.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.lp_terms_service_btn:
				initializingFragment(new TermsOfService(), R.id.taskboard_frame_container, null);
				break;

			case R.id.lp_privacy_policy_btn:
				initializingFragment(new PrivacyPolicy(), R.id.taskboard_frame_container, null);
				break;

			case R.id.lp_security_btn:
				initializingFragment(new Security(), R.id.taskboard_frame_container, null);
				break;

			case R.id.toolbar_back_ibtn:
				onBackButtonPressed();
				break;

		}
	}

	private void initializingFragment(Fragment fragment, int container, Bundle bundle) {
		Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), container, bundle);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Other keys return false, so they keep their normal handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Back is consumed on both its down and up events, but navigation runs only on the down
		// event, so one press navigates once.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		onBackButtonPressed();
		return true;
	}

	public void onBackButtonPressed() {
		if (getActivity() != null) {
			if (getActivity() != null) {
				((TaskboardActivity) getActivity()).showFooter(true);
			}
			initializingFragment(new PatientListFragment(), R.id.taskboard_frame_container, null);
		} else {
			MyLog.e("Get Activity", "Null Activity Ref");
		}
	}
}
