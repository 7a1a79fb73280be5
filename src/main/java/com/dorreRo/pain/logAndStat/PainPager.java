/*
 * Hosts the pain screen as two tabs, logs and stats, over a ViewPager. onCreateView looks up the
 * tab layout and pager, then adds both tabs before creating PainPagerAdapter, since the adapter's
 * page count is read from the tab layout at that moment. Two listeners keep the pager and the tabs
 * in step: swiping selects the matching tab and tapping a tab moves the pager. The adapter and
 * selected tab are exposed so other code can reach the current page fragments.
 */
package com.dorreRo.pain.logAndStat;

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

public class PainPager extends Fragment implements View.OnClickListener, StringConstant {

    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private PainPagerAdapter adapter;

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
        addingTab();
        // The adapter uses the activity's fragment manager, not this fragment's child manager.
        adapter = new PainPagerAdapter(getActivity().getSupportFragmentManager(), mTabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager updates the selected tab, and the listener below moves the pager when
        // a tab is tapped.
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

    private void settingDivider() {
        // The tab strip is taken to be the tab layout's first child. If it is a LinearLayout, it
        // gets a white divider between tabs, 2 pixels wide and 10 pixels padded at each end.
        View root = mTabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) root;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
            drawable.setSize(2,1);
            linearLayout.setDividerPadding(10);
            linearLayout.setDividerDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    public PainPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentTab() {
        return mTabLayout.getSelectedTabPosition();
    }
}
