/*
 * Shows the privacy policy screen inside the taskboard activity and returns to the legal menu on
 * back. Creating the view sets the shared toolbar title and makes this fragment the toolbar back
 * button's listener. It then focuses the root view so that it gets hardware key events. Both back
 * routes end in onBackButtonPressed, which replaces the taskboard frame container with a new
 * LegalAndPrivacy.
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
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.Utility;

public class PrivacyPolicy extends Fragment implements View.OnKeyListener, View.OnClickListener, StringConstant {
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.privacy_policy, container, false);

		init(view);
		return view;
	}

	private void init(View view) {
		setUpToolbar();
		setBackButtonFlow(view);
	}

	private void setBackButtonFlow(View view) {
		// Without focus in touch mode, the root view's key listener would not see the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(this);
	}

	private void setUpToolbar() {
		View view = getActivity().findViewById(R.id.toolbar_back_ibtn);
		view.setOnClickListener(this);
		TextView textView = getActivity().findViewById(R.id.toolbar_title);
		textView.setText("Privacy Policy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		// Events other than down are consumed only for back, so the up half of a back press is
		// swallowed and other keys pass through. Navigation runs once, on the down event.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return keyCode == KeyEvent.KEYCODE_BACK;
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		onBackButtonPressed();
		return true;
	}

	public void onBackButtonPressed() {
		if (getActivity() != null) {
			initializingFragment(new LegalAndPrivacy(), R.id.taskboard_frame_container, null);
		} else {
			MyLog.e("Get Activity", "Null Activity Ref");
		}
	}
}
