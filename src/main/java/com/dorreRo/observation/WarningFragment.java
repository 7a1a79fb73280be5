package com.dorreRo.observation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;

/**
 * Caution shown before a new observation is entered. The fragment that shows it sets itself as
 * target with its request code. Accepting calls the target's onActivityResult with that request
 * code and result code 1, and the target then opens the observation input. Cancel only closes
 * the dialog.
 */
public class WarningFragment extends DialogFragment implements View.OnClickListener, BundleConstant {

    /**
     * The result code the target receives when the caution is accepted.
     */
    private static final int RESULT_ACCEPTED = 1;

    public WarningFragment() {
        // Required empty public constructor
    }

    /**
     * @param title : shown as the dialog's heading
     */
    public static WarningFragment newInstance(String title) {
        WarningFragment fragment = new WarningFragment();
        Bundle bundle = new Bundle();
        bundle.putString("AlertTitleKey", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has its own heading, so the window title is left out.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ob_warning_fragment, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // Without a title argument the layout's own heading stays.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("AlertTitleKey") != null) {
            ((TextView) view.findViewById(R.id.ob_warning_title_tv)).setText(bundle.getString("AlertTitleKey"));
        }
        view.findViewById(R.id.ob_warning_accept_btn).setOnClickListener(this);
        view.findViewById(R.id.ob_warning_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ob_warning_accept_btn:
                onAccepted();
                break;
            case R.id.ob_warning_cancel_btn:
                dismiss();
                break;
        }
    }

    private void onAccepted() {
        Fragment target = getTargetFragment();
        dismiss();
        // With no target nothing opens; the dialog only closes.
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), RESULT_ACCEPTED, new Intent());
        }
    }
}
