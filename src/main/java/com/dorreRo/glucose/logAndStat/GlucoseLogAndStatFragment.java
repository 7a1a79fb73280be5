/*
 * Hosts a glucose screen with three date-range buttons above a pager of log and statistics tabs.
 * Creating the view sets the toolbar, shows the activity footer, selects the 7-day range and
 * inflates a GlucosePager into the log container. A range button stores its range string in shared
 * preferences under "dateTypeKey", recolours the buttons and asks the visible tab to fetch again.
 * The tabs therefore get the range through preferences rather than from this fragment. Back, from
 * the toolbar button or the hardware key, puts a caregiver task board fragment into the task board
 * container.
 */
package com.dorreRo.glucose.logAndStat;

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

public class GlucoseLogAndStatFragment extends CommonBaseFragment implements View.OnClickListener,
        View.OnKeyListener, StringConstant, SPConstant {

    

    /**
     * Range buttons; the initial setup and each range handler colour one of them green and the
     * other two dark.
     */
    private Button mLast7BTN, mLast30BTN, mAllBTN;
    /**
     * Kept so reloadCurrentTab can reach the pager's adapter and current tab.
     */
    private GlucosePager mLoaderPager;


    /***
     * View Create Method
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.log_layout, container, false);
        init(view);

        return view;
    }

    /***
     * Init Method
     */
    private void init(View view){

        setUpToolbar();

        // The cast assumes the host is a TaskboardActivity; the null check only guards a fragment
        // with no activity.
        if(getActivity() != null) {
            ((TaskboardActivity) getActivity()).showFooter(true);
        }

        initViews(view);

    }

    /***
     * SetUp Toolbar
     */
    private void setUpToolbar(){

        // The toolbar belongs to the activity layout, so its back button is wired here and handled
        // by the toolbar_back_ibtn case in onClick.
        getActivity().findViewById(R.id.toolbar_back_ibtn).
                setOnClickListener(GlucoseLogAndStatFragment.this);
        ((TextView)getActivity().findViewById(R.id.toolbar_title)).setText("Glucose");

    }

    /***
     * Method to call viewPager
     */
     public void initViews(View view){

         mLast7BTN = view.findViewById(R.id.log_last_7_days_btn);
         mLast30BTN = view.findViewById(R.id.log_last_30_days_btn);
         mAllBTN = view.findViewById(R.id.log_all_btn);

         mLast7BTN.setOnClickListener(this);
         mLast30BTN.setOnClickListener(this);
         mAllBTN.setOnClickListener(this);

         setBTNColor(R.color.colorGreenApp, R.color.cardview_dark_background,
                 R.color.cardview_dark_background);

         // The selected range is kept under "dateTypeKey". Each button stores its value before
         // reloadCurrentTab, so the value is in place when the current tab fetches.
         SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "7 Days");

         //init the view pager
        mLoaderPager = new GlucosePager();
        // Placed after the default range is written, so any fetch made while the pager starts
        // finds a stored value.
        initializingFragment(mLoaderPager, R.id.log_container, null);

         setBackButtonFlow(view);

    }

    /***
     * Method to set on back button pressed and handle request focus
     */
    private void setBackButtonFlow(View view){

        // The root view must be focusable and focused to receive key events; without these steps
        // onKey never sees the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

    }

    /***
     * Method to set date type button color
     */
    private void setBTNColor(int resG7, int resG30, int resGA){

        // Arguments are colour resource ids in button order: 7 days, 30 days, all.
        mLast7BTN.setBackgroundColor(ContextCompat.getColor(getContext(), resG7));
        mLast30BTN.setBackgroundColor(ContextCompat.getColor(getContext(), resG30));
        mAllBTN.setBackgroundColor(ContextCompat.getColor(getContext(), resGA));

    }

    /***
     * Method to apply click events
     */
    @Override
    public void onClick(View v) {

        switch(v.getId()){

            case R.id.log_last_7_days_btn:

                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "7 Days");
                setBTNColor(R.color.colorGreenApp, R.color.cardview_dark_background,
                        R.color.cardview_dark_background);
                reloadCurrentTab();

                break;

            case R.id.log_last_30_days_btn:

                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "30 Days");
                setBTNColor(R.color.cardview_dark_background, R.color.colorGreenApp,
                        R.color.cardview_dark_background);
                reloadCurrentTab();

                break;

            case R.id.log_all_btn:

                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "All");
                setBTNColor(R.color.cardview_dark_background, R.color.cardview_dark_background,
                        R.color.colorGreenApp);
                reloadCurrentTab();

                break;

            case R.id.toolbar_back_ibtn:

                // The toolbar back button takes the same path as the hardware back key.
                onBackButtonPressed();
                break;

            default:

                break;

        }

    }

    /***
     * Method to call tab stats and logs fetch service
     */
    private void reloadCurrentTab(){

        // Tab 0 is the log list and tab 1 the statistics. Because of each null check, a range tap
        // before the pager and its tabs exist only stores the preference and recolours the
        // buttons.
        if(mLoaderPager != null){

            GlucosePagerAdapter adapter = mLoaderPager.getAdapter();
            if(adapter != null) {

                int currentTabPosition = mLoaderPager.getCurrentTab();
                if(currentTabPosition == 0){

                    GlucoseLogs glucoseLogs = adapter.tabGlucoseLogs();
                    if(glucoseLogs != null){
                        glucoseLogs.fetchGlucoseService();
                    }

                }else if(currentTabPosition == 1){

                    GlucoseStats glucoseStats = adapter.tabGlucoseStats();
                    if(glucoseStats != null){
                        glucoseStats.fetchGlucoseService();
                    }

                }else{
                    // Any other tab index is only logged, and no fetch runs.
                    MyLog.d("tab no", String.valueOf(currentTabPosition));
                }

            }

        }

    }

    /***
     * Key event listener
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only back events are consumed, and back acts only on ACTION_DOWN, so one press triggers
        // a single navigation. Other keys keep their default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: {

                onBackButtonPressed();
                return true;

            }

            default:
                break;
        }

        return false;
    }

    /***
     * Method intended for back operations
     */
    public void onBackButtonPressed(){

        // Without an activity there is no fragment manager to use, so the press is only logged.
        if(getActivity() != null) {

            //Go back to caregiver Home
            initializingFragment(new CaregiverTBFragment(), R.id.taskboard_frame_container, null);

        }else{
            MyLog.e("Get Activity", "Null Activity Ref");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /***
     * Method to inflate fragment helper
     */
    private void initializingFragment(Fragment fragment, int container, Bundle bundle){
        // Delegates to Utility.inflateFragment with the activity's support fragment manager and
        // the given container id; every call in this fragment passes a null bundle.
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), container, bundle);
    }
}
