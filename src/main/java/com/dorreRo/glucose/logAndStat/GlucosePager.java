/*
 * Hosts the glucose screens in a ViewPager under two tabs, Logs and Stats. Tabs are added before
 * the adapter is built, because the adapter takes its page count from the tab count. Page swipes
 * move the tab indicator through TabLayoutOnPageChangeListener, and tab taps move the pager, so
 * the two stay in step. getAdapter and getCurrentTab let other code reach the page fragments and
 * the selected tab.
 */
package com.dorreRo.glucose.logAndStat;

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

public class GlucosePager extends Fragment implements View.OnClickListener,StringConstant {
    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private GlucosePagerAdapter adapter;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tab_pager,container,false);

        mTabLayout=view.findViewById(R.id.tab_layout);
        viewPager=view.findViewById(R.id.pager);
        initTabsAndAddingTabs();
        return view;
    }

    public void initTabsAndAddingTabs(){

        addingTab();

        // The adapter gets the activity's fragment manager and a count of 2, from the two tabs
        // added just before.
        adapter=new GlucosePagerAdapter(getActivity().getSupportFragmentManager(),mTabLayout.getTabCount());
        viewPager.setAdapter(adapter);



        // Keeps the selected tab in step when the user swipes between pages.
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

    private void addingTab(){

        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.logs)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.stats)));
        // GRAVITY_FILL spreads the two tabs across the full width.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        settingDivider();

    }
    private void settingDivider(){

        // The TabLayout's first child is the strip that holds the tab views. Dividers are added
        // only if that strip is a LinearLayout.
        View root=mTabLayout.getChildAt(0);

        if (root instanceof LinearLayout){
            ((LinearLayout)root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable=new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
            // Each divider is a white bar 2 pixels wide, inset 10 pixels at each end by the
            // divider padding.
            drawable.setSize(2,1);
            ((LinearLayout)root).setDividerPadding(10);
            ((LinearLayout)root).setDividerDrawable(drawable);
        }

    }

    @Override
    public void onClick(View v) {
        // No view id has a case, so clicks routed here do nothing.
        switch (v.getId()){

        }
    }


    public GlucosePagerAdapter getAdapter(){
        return adapter;
    }

    public int getCurrentTab() {
        return mTabLayout.getSelectedTabPosition();
    }
}
