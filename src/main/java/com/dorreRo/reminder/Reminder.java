/*
 * Shows the reminder type screen inside the taskboard. It inflates the layout, sets the toolbar
 * title and back button, shows the footer, and opens a ReminderList for blood pressure or glucose
 * in the taskboard frame container. The toolbar back button and the hardware back key both lead to
 * onBackButtonPressed, which swaps in the caregiver taskboard fragment. The toolbar and footer
 * belong to the host activity, so the fragment must be attached to a TaskboardActivity when
 * onCreateView runs.
 */
package com.dorreRo.reminder;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.common.CommonBaseFragment;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.Utility;

/**
 * Reminder fragment lets the user choose between blood pressure and glucose reminders.
 */

public class Reminder extends CommonBaseFragment implements View.OnKeyListener, View.OnClickListener, BundleConstant {
    
    public Reminder() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reminder,container,false);
        // Panning instead of resizing keeps the layout from being squeezed when the soft keyboard
        // opens.
        if(getActivity()!=null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init(view);
        return view;
    }

    private void init(View view) {
        setUpToolbar();
        if(getActivity()!=null)
            ((TaskboardActivity)getActivity()).showFooter(true);
        initViews(view);
        setBackButtonFlow(view);
    }

    private void setBackButtonFlow(View view) {
        // The root view has to be focusable and hold focus, or it never receives key events and
        // onKey would not see the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    private void setUpToolbar() {
        if(getActivity()!=null) {
            getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        }
        TextView mTitle = getActivity().findViewById(R.id.toolbar_title);
        mTitle.setText("Reminder");

    }
    /**
     * Sets the click listeners of the reminder type buttons
     *
     */

    public void initViews(View view) {
        view.findViewById(R.id.reminder_bp_btn).setOnClickListener(this);
        view.findViewById(R.id.reminder_glucose_btn).setOnClickListener(this);
    }

    /**
     * All navigation from this screen goes through Utility.inflateFragment, with the activity's
     * support fragment manager and the given container id.
     */
    private void initializingFragment(Fragment fragment, int id, Bundle bundle) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), id, bundle);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle=new Bundle();
        // Both type buttons open a new ReminderList in the same container. They differ only in the
        // TypeKey string placed in the bundle.
        switch (view.getId()){
            case R.id.reminder_bp_btn:
                bundle.putString("TypeKey","BLOOD PRESSURE");
                initializingFragment(new ReminderList(),R.id.taskboard_frame_container,bundle);
                break;
            case R.id.reminder_glucose_btn:
                bundle.putString("TypeKey","GLUCOSE");
                initializingFragment(new ReminderList(),R.id.taskboard_frame_container,bundle);
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    public void onBackButtonPressed() {
        // No bundle is passed to the taskboard fragment. When the fragment is detached, navigation
        // is skipped and only an error is logged.
        if(getActivity()!=null)
            initializingFragment(new CaregiverTBFragment(),R.id.taskboard_frame_container, null);
        else
            MyLog.e("Get Activity","Null Activity Ref");
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only back key events are consumed. Only a back key down navigates, so the matching up
        // event does not trigger it a second time.
        if(event.getAction()!=KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        else if(keyCode!=KeyEvent.KEYCODE_BACK){
            return false;
        }
        else{
            onBackButtonPressed();
        }
        return true;
    }
}
