/*
 * Blood-pressure log and statistics screen. Three range buttons each store a range under
 * "dateTypeKey" in shared preferences, highlight themselves, and ask the visible tab of the
 * embedded BpPager to refetch. The range is either "7 Days", "30 Days" or "All". On creation the
 * toolbar is titled, the footer is shown, the first button is highlighted and "7 Days" is stored,
 * all before the pager is added. Both the toolbar back button and the hardware back key lead to
 * onBackButtonPressed. That method replaces the taskboard container with a new
 * CaregiverTBFragment.
 */
package com.dorreRo.bloodPressure.logAndStat;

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
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.taskboard.CaregiverTBFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.Utility;

public class BpLogAndStatFragment extends CommonBaseFragment implements View.OnClickListener,
        BundleConstant, View.OnKeyListener, StringConstant, SPConstant {

    private Button mLast30BTN, mLast7BTN, mAllBTN;
    /**
     * The pager hosting the logs and stats tabs; reloadCurrentTab reads its adapter and current
     * tab.
     */
    private BpPager mLoaderPager;
    private int mTabNo;
    private boolean mTag = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_layout, container, false);
        init(view);
        return view;
    }

    /**
     * The footer call is guarded because it casts the host to TaskboardActivity. setUpToolbar
     * itself dereferences getActivity() without a check, so this must run while the fragment is
     * attached.
     */
    private void init(View view) {
        setUpToolbar();
        if (getActivity() != null)
            ((TaskboardActivity) getActivity()).showFooter(true);
        initViews(view);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String pagerNo = bundle.getString("PagerNo");
            mTag = true;
            switch (pagerNo) {
                case "Today":
                    setBTNColor(R.color.colorGreenApp, R.color.cardview_dark_background, R.color.cardview_dark_background);
                    SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "Today");
                    mTabNo = 0;
                    break;
                case "7 Days":
                    setBTNColor(R.color.cardview_dark_background, R.color.colorGreenApp, R.color.cardview_dark_background);
                    SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "7 Days");
                    mTabNo = 1;
                    break;
                case "30 Days":
                    setBTNColor(R.color.cardview_dark_background, R.color.cardview_dark_background, R.color.colorGreenApp);
                    SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "30 Days");
                    mTabNo = 2;
                    break;
                default:
                    setBTNColor(R.color.colorGreenApp, R.color.cardview_dark_background, R.color.cardview_dark_background);
                    SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "Today");
                    mTabNo = 0;
                    break;
            }
        } else {
            setBTNColor(R.color.colorGreenApp, R.color.cardview_dark_background, R.color.cardview_dark_background);
            SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "Today");
        }
    }

    /**
     * These toolbar views belong to the host activity rather than this fragment's layout. The back
     * button's clicks arrive in this fragment's onClick.
     */
    public void setUpToolbar() {
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Blood Pressure");
    }

    public void initViews(View view) {
        mLast7BTN = view.findViewById(R.id.log_last_7_days_btn);
        mLast30BTN = view.findViewById(R.id.log_last_30_days_btn);
        mAllBTN = view.findViewById(R.id.log_all_btn);
        mLast7BTN.setOnClickListener(this);
        mLast30BTN.setOnClickListener(this);
        mAllBTN.setOnClickListener(this);

        // Initial state matches the first button (log_last_7_days_btn): it is green and "7 Days"
        // is stored.
        setBTNColor(R.color.colorGreenApp, R.color.cardview_dark_background, R.color.cardview_dark_background);
        SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "7 Days");

        // Added to log_container through the activity's fragment manager, not as a child fragment.
        mLoaderPager = new BpPager();
        initializingFragment(mLoaderPager, R.id.log_container, null);

        setBackButtonFlow(view);

    }

    /**
     * The root view must be focusable in touch mode and hold focus to receive key events,
     * including back, through onKey; without this the back key would not reach the handler.
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Arguments are colour resources in button order: the 7-day, 30-day and all buttons. The
     * selected one is passed colorGreenApp, and the others cardview_dark_background.
     */
    private void setBTNColor(int last7, int last30, int all) {
        mLast7BTN.setBackgroundColor(ContextCompat.getColor(getContext(), last7));
        mLast30BTN.setBackgroundColor(ContextCompat.getColor(getContext(), last30));
        mAllBTN.setBackgroundColor(ContextCompat.getColor(getContext(), all));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.log_last_7_days_btn:
                // The range is stored before reloadCurrentTab(), so it is already in place when the tab
                // refetches.
                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "7 Days");
                setBTNColor(R.color.colorGreenApp, R.color.cardview_dark_background, R.color.cardview_dark_background);
                reloadCurrentTab();
                break;
            case R.id.log_last_30_days_btn:
                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "30 Days");
                setBTNColor(R.color.cardview_dark_background, R.color.colorGreenApp, R.color.cardview_dark_background);
                reloadCurrentTab();
                break;
            case R.id.log_all_btn:
                SharedPreferenceUtility.setStringInPreferences("dateTypeKey", "All");
                setBTNColor(R.color.cardview_dark_background, R.color.cardview_dark_background, R.color.colorGreenApp);
                reloadCurrentTab();
                break;
        }
    }

    /**
     * Each step is null-checked, so a pager or tab that is not yet created means nothing is
     * refetched. Tab 0 is the logs tab and tab 1 the stats tab. Only the visible tab is asked to
     * fetch; the other is not refreshed here.
     */
    private void reloadCurrentTab() {
        if (mLoaderPager != null) {
            BpPagerAdapter bpPagerAdapter = mLoaderPager.getAdapter();
            if (bpPagerAdapter != null) {
                int currentTab = mLoaderPager.getCurrentTab();
                if (currentTab == 0) {
                    BpLogs bpLogs = bpPagerAdapter.tabBpLogs();
                    if (bpLogs != null) {
                        bpLogs.fetchBpService();
                    }
                } else if (currentTab == 1) {
                    BpStats bpStats = bpPagerAdapter.tabBpStats();
                    if (bpStats != null) {
                        bpStats.fetchBpService();
                    }
                } else {
                    // Any other tab index is only logged; nothing is reloaded.
                    MyLog.d("tab no", String.valueOf(currentTab));
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only back key events are consumed: back acts once, on the down event, and other keys
        // keep their default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return keyCode == KeyEvent.KEYCODE_BACK;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
            return true;
        }
        return false;
    }

    /**
     * Navigation only happens while attached; otherwise it logs and does nothing. The new fragment
     * replaces the taskboard container rather than popping a back stack.
     */
    public void onBackButtonPressed() {
        MyLog.e("BPLogFrag", "I am pressed");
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
     * Calls getActivity() without a null check, so callers must ensure the fragment is attached.
     */
    private void initializingFragment(Fragment fragment, int resLayoutId, Bundle data) {
        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), resLayoutId, data);
    }
}
