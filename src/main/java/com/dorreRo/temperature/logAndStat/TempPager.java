/*
 * Hosts the logs and stats tabs over a ViewPager fed by TempPagerAdapter. Swipes on the pager
 * update the selected tab, and taps on a tab move the pager.
 */
package com.dorreRo.temperature.logAndStat;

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

public class TempPager extends Fragment implements View.OnClickListener, StringConstant {

    private TabLayout mTabLayout;
    private TempPagerAdapter adapter;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_pager, container, false);
        mTabLayout= view.findViewById(R.id.tab_layout);
        viewPager= view.findViewById(R.id.pager);
        // Adding tabs into Tablayout
        initTabsAndAddingTabs();
        return view;
    }

    public void initTabsAndAddingTabs() {
        addingTab();
        // Tabs are added first so that getTabCount returns 2 here, which becomes the adapter's
        // page count. The adapter uses the activity's fragment manager.
        adapter = new TempPagerAdapter(getActivity().getSupportFragmentManager(), mTabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Pager swipes move the tab indicator; the listener below handles the other direction.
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
     * Assumes the TabLayout's first child is the strip LinearLayout holding the tabs. If it is
     * not, no divider is drawn. Otherwise a 2×1 white divider with 10 padding goes between tabs.
     */
    private void settingDivider() {
        View childAt = mTabLayout.getChildAt(0);
        if (childAt instanceof LinearLayout) {
            LinearLayout vg = (LinearLayout) childAt;
            vg.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            drawable.setSize(2, 1);
            vg.setDividerPadding(10);
            vg.setDividerDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Gives callers access to the adapter and, through it, to the tab fragments it created.
     */
    public TempPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the index of the selected tab; 0 is logs and 1 is stats.
     */
    public int getCurrentTab() {
        return mTabLayout.getSelectedTabPosition();
    }
}
