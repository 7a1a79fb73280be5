/*
 * Hosts the blood pressure screen as two tabs, logs and stats, inside a ViewPager. The tabs are
 * added before BpPagerAdapter is built, because the adapter takes its page count from the tab
 * count. Selecting a tab moves the pager, and swiping a page selects the matching tab, so the two
 * stay in step. getAdapter and getCurrentTab give other code access to the page fragments and the
 * selected tab.
 */
package com.dorreRo.bloodPressure.logAndStat;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;

public class BpPager extends Fragment implements View.OnClickListener, StringConstant {
    private TabLayout mTabLayout;
    private ViewPager viewPager;

    private BpPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_pager, container, false);

        mTabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.pager);

        initTabsAndAddingTabs();


        return view;
    }

    public void initTabsAndAddingTabs() {
        // Adding Tabs into the TabLayout
        addingTab();

        // Passes the activity's fragment manager, not this fragment's child manager, so the page
        // fragments are registered at activity level.
        adapter = new BpPagerAdapter(getActivity().getSupportFragmentManager(),
                mTabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Makes the tab indicator follow swipes. The tab listener below handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

    }


    private void addingTab() {
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.logs)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.stats)));

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        settingDivider();
    }

    /**
     * Works only when the TabLayout's first child is a LinearLayout. Otherwise no divider is set.
     * Each divider between tabs is a white 2 by 1 pixel drawable with 10 pixels of padding at each
     * end.
     */
    private void settingDivider() {

        //To set colorWhite Divider for Tabs

        View slidingTabStrip = mTabLayout.getChildAt(0);

        if (slidingTabStrip instanceof LinearLayout) {
            LinearLayout mLinear = (LinearLayout) slidingTabStrip;
            mLinear.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable mGradientDrawable = new GradientDrawable();
            mGradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            mGradientDrawable.setSize(2, 1);
            mLinear.setDividerPadding(10);
            mLinear.setDividerDrawable(mGradientDrawable);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public BpPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * TabLayout returns -1 when no tab is selected.
     */
    public int getCurrentTab() {
        return mTabLayout.getSelectedTabPosition();
    }


}
