/*
 * Landing screen for pain logs and statistics, with two tabs held in a PainPager child fragment.
 * On creation it sets the toolbar title and back button, shows the activity footer, and wires
 * three date-range buttons (7 days, 30 days, all). A range tap writes the choice under
 * "dateTypeKey" in shared preferences, highlights that button, and then asks the currently shown
 * tab to fetch its pain data again. The toolbar back button and the hardware back key both replace
 * the taskboard container with CaregiverTBFragment.
 */
package com.dorreRo.pain.logAndStat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.common.CommonBaseFragment;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.Utility;

/**
 * This is the logs and stats landing fragment for pain.
 */


public class PainLogAndStatFragment extends CommonBaseFragment implements View.OnClickListener, View.OnKeyListener, StringConstant, SPConstant {
    /**
     * The three range buttons act as a single-choice group; setBTNColor keeps exactly one of them
     * highlighted.
     */
    private Button mLast7BTN, mLast30BTN, mAllBTN;
    /**
     * Created in initViews. reloadCurrentTab asks it for its adapter and its current tab index.
     */
    private PainPager mLoaderPager;

    public PainLogAndStatFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_layout, container, false);
        init(view);
        return view;
    }

    /**
     * Method use to initialisation.
     */
    private void init(View view) {
        setUpToolbar();
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(true);
        initViews(view);
    }

    /**
     * Method use to initialise toolbar.
     */
    private void setUpToolbar() {
        // The toolbar belongs to the activity, not to this fragment's view, so it is looked up
        // through getActivity(); its back button clicks come to this fragment's onClick.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Pain");
    }

    /**
     * Method used to initialise views.
     */

    public void initViews(View view) {
        mLast7BTN = view.findViewById(R.id.log_last_7_days_btn);
        mLast30BTN = view.findViewById(R.id.log_last_30_days_btn);
        mAllBTN = view.findViewById(R.id.log_all_btn);

        mLast7BTN.setOnClickListener(this);
        mLast30BTN.setOnClickListener(this);
        mAllBTN.setOnClickListener(this);

        // The 7-day button is highlighted and "7 Days" is stored before PainPager is created, so
        // the stored range and the highlighted button agree from the start.
        setBTNColor(R.color.colorGreenApp, R.color.cardview_dark_background, R.color.cardview_dark_background);
        SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "7 Days");
        mLoaderPager = new PainPager();
        // PainPager goes into log_container through the activity's support fragment manager, not a
        // child fragment manager.
        initializingFragment(mLoaderPager, R.id.log_container, null);
        setBackButtonFlow(view);
    }

    /**
     * Method is used to set back button flow.
     */
    private void setBackButtonFlow(View view) {
        // The root view must be focusable in touch mode and focused, otherwise onKey would not
        // receive back key presses.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Method use to set button color.
     */
    private void setBTNColor(int last_7_btn_color, int last_30_btn_color, int all_btn_color) {
        // Arguments are in 7-day, 30-day, all order; callers pass colorGreenApp for the selected
        // button and cardview_dark_background for the other two.
        mLast7BTN.setBackgroundColor(ContextCompat.getColor(getContext(), last_7_btn_color));
        mLast30BTN.setBackgroundColor(ContextCompat.getColor(getContext(), last_30_btn_color));
        mAllBTN.setBackgroundColor(ContextCompat.getColor(getContext(), all_btn_color));
    }

    @Override
    public void onClick(View view) {
        // Each range case writes the preference before reloadCurrentTab, so a tab that fetches
        // again finds the new range already stored.
        switch (view.getId()) {
            case R.id.log_all_btn:
                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "All");
                setBTNColor(R.color.cardview_dark_background, R.color.cardview_dark_background, R.color.colorGreenApp);
                reloadCurrentTab();
                break;
            case R.id.log_last_30_days_btn:
                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "30 Days");
                setBTNColor(R.color.cardview_dark_background, R.color.colorGreenApp, R.color.cardview_dark_background);
                reloadCurrentTab();
                break;
            case R.id.log_last_7_days_btn:
                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "7 Days");
                setBTNColor(R.color.colorGreenApp, R.color.cardview_dark_background, R.color.cardview_dark_background);
                reloadCurrentTab();
                break;
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
        }
    }

    /**
     * Reloads the pain data of the currently shown tab.
     */
    private void reloadCurrentTab() {
        // Each step is null-checked, so a tap before the pager or its adapter exists does nothing.
        // Tab 0 is the logs tab, tab 1 is the stats tab, and any other index is only logged.
        if (mLoaderPager != null) {
            PainPagerAdapter mPainPagerAdapter = mLoaderPager.getAdapter();
            if (mPainPagerAdapter != null) {
                int currentTab = mLoaderPager.getCurrentTab();
                if (currentTab == 0) {
                    PainLogs painLogs = mPainPagerAdapter.tabPainLogs();
                    if (painLogs != null) {
                        painLogs.fetchPainService();
                    }
                } else if (currentTab == 1) {
                    PainStats painStats = mPainPagerAdapter.tabPainStats();
                    if (painStats != null) {
                        painStats.fetchPainService();
                    }
                } else {
                    MyLog.d("tab no", String.valueOf(currentTab));
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only back key events are consumed, so back acts once per press, on ACTION_DOWN; other
        // keys keep their default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Method used to navigate back to the caregiver taskboard.
     */
    public void onBackButtonPressed() {
        // Replaces the whole taskboard frame container with a new CaregiverTBFragment. When the
        // fragment is detached from its activity, it only logs.
        if (getActivity() != null) {
            initializingFragment(new CaregiverTBFragment(), R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Method use to inflate fragment to view.
     */
    private void initializingFragment(Fragment mFragment, int frame_container_id, Bundle mBundle) {
        // Every swap in this file passes a null bundle, so the inserted fragment receives no
        // arguments from here.
        Utility.inflateFragment(mFragment, getActivity().getSupportFragmentManager(), frame_container_id, mBundle);
    }
}
