/*
 * Shows the temperature log and statistics screen, with three range buttons above a TempPager
 * placed in log_container. Each button writes its range to the "dateTypeKey" preference, turns
 * itself green and the others dark, and then asks the pager's current tab to fetch again. Tab 0 is
 * the log and tab 1 is the statistics. Opening the screen resets the range to "7 Days". Both the
 * toolbar back button and the hardware back key return by putting a new CaregiverTBFragment into
 * the task-board container.
 */
package com.dorreRo.temperature.logAndStat;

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

public class TempLogAndStatFragment extends
        CommonBaseFragment implements
        View.OnClickListener,
        View.OnKeyListener, StringConstant, SPConstant {

    /**
     * Kept so reloadCurrentTab can reach the pager's adapter and current tab after creation.
     */
    private TempPager mLoaderPager;

    private Button mLast7BTN;
    private Button mLast30BTN;
    private Button mAllBTN;

    /*______________________________________________
       Life Cycle Methods
       ______________________________________________*/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.log_layout, container, false);

        init(rootView);

        return rootView;
    }


    /*______________________________________________
       Creation Methods
       ______________________________________________*/

    private void init(View view) {

        // The toolbar belongs to the activity, so its back button and title are reached through
        // getActivity, not this fragment's view.
        setUpToolbar();

        // Casts the host to TaskboardActivity, so this fragment only works inside that activity.
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(true);

        initViews(view);
    }

    // Toolbar
    private void setUpToolbar() {

        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Temperature");
    }

    public void initViews(View view) {

        mLast7BTN = view.findViewById(R.id.log_last_7_days_btn);
        mLast30BTN = view.findViewById(R.id.log_last_30_days_btn);
        mAllBTN = view.findViewById(R.id.log_all_btn);

        mLast7BTN.setOnClickListener(this);
        mLast30BTN.setOnClickListener(this);
        mAllBTN.setOnClickListener(this);

        // Arguments in order are the 7-day, 30-day and all buttons, and 7 days starts highlighted
        // to match the preference written next.
        setBTNColor(R.color.colorGreenApp,
                R.color.cardview_dark_background,
                R.color.cardview_dark_background);

        // The range is reset whenever the view is created, so an earlier selection is not carried
        // back into this screen.
        SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "7 Days");

        mLoaderPager = new TempPager();
        // The pager is kept in a field so reloadCurrentTab can reach the fragment of the current tab.
        initializingFragment(mLoaderPager, R.id.log_container, null);

        setBackButtonFlow(view);
    }

    /*______________________________________________
      Back Button Flow
      ______________________________________________*/
    private void setBackButtonFlow(View view) {

        // The view must be focusable in touch mode and hold focus, because its OnKeyListener only
        // receives key events while focused.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /*______________________________________________
     Button Color Methods
     ______________________________________________*/
    private void setBTNColor(int last7Color, int last30Color, int allColor) {

        // Each argument is a colour resource id, resolved through getContext.
        mLast7BTN.setBackgroundColor(ContextCompat.getColor(getContext(), last7Color));
        mLast30BTN.setBackgroundColor(ContextCompat.getColor(getContext(), last30Color));
        mAllBTN.setBackgroundColor(ContextCompat.getColor(getContext(), allColor));
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Each case writes the preference, recolours the buttons and then reloads, so the
            // refetch reads the new range.
            case R.id.log_all_btn:
                // The preference is written before reloadCurrentTab so the refetch uses the new range.
                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "All");
                setBTNColor(R.color.cardview_dark_background,
                        R.color.cardview_dark_background,
                        R.color.colorGreenApp);
                reloadCurrentTab();
                break;

            case R.id.log_last_30_days_btn:
                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "30 Days");
                setBTNColor(R.color.cardview_dark_background,
                        R.color.colorGreenApp,
                        R.color.cardview_dark_background);
                reloadCurrentTab();
                break;

            case R.id.log_last_7_days_btn:
                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "7 Days");
                setBTNColor(R.color.colorGreenApp,
                        R.color.cardview_dark_background,
                        R.color.cardview_dark_background);
                reloadCurrentTab();
                break;

            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;

            default:
                break;
        }
    }


    /**
     * Only the visible tab is refetched. If the pager or its adapter is not ready yet, the click
     * changes the preference and the colours only.
     */
    private void reloadCurrentTab() {

        if (mLoaderPager != null) {
            TempPagerAdapter adapter = mLoaderPager.getAdapter();

            if (adapter != null) {
                int position = mLoaderPager.getCurrentTab();

                // Position 0 maps to the logs tab and 1 to the stats tab. Any other position is
                // only logged.
                if (position == 0) {
                    TempLogs log = adapter.tabTempLogs();
                    if (log != null) {
                        log.fetchTempService();
                    }
                } else if (position == 1) {
                    TempStats stats = adapter.tabTempStats();
                    if (stats != null)
                        stats.fetchTempService();
                } else {
                    MyLog.d("tab no", String.valueOf(position));
                }
            }
        }
    }

    /*______________________________________________
        Back Button methods
        ______________________________________________*/
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Back key events are consumed, including key-up; other keys keep default handling. Only
        // ACTION_DOWN of the back key navigates, so one press navigates once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackButtonPressed();
                return true;
            }
        }
        return false;
    }

    /**
     * Navigates by replacing the task-board container and not by popping the back stack. With no
     * activity attached, it logs and stays put.
     */
    public void onBackButtonPressed() {

        if (getActivity() != null)
            initializingFragment(new CaregiverTBFragment(),
                    R.id.taskboard_frame_container, null);
        else
            MyLog.e("Get Activity", "Null Activity Ref");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /*_________________________________________
              Fragment Inflate Methods
      _______________________________________________ */
    private void initializingFragment(Fragment fragment,
                                      int container,
                                      Bundle extras) {

        // Uses the activity's support fragment manager, so the container id must be in the
        // activity's layout.
        Utility.inflateFragment(fragment, getActivity().
                getSupportFragmentManager(), container, extras);
    }

}
