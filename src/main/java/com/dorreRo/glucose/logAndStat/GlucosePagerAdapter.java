/*
 * Supplies the pager's pages: position 0 is GlucoseLogs and position 1 is GlucoseStats. Each
 * getItem call creates a fresh fragment and keeps it in a field, which the tab accessors return.
 * Those fields stay null until the pager first asks for that page.
 */
package com.dorreRo.glucose.logAndStat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class GlucosePagerAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;
    GlucoseStats mGlucoseStats =null;
    GlucoseLogs mGlucoseLogs =null;



    public GlucosePagerAdapter(FragmentManager supportFragmentManager, int mTabCount)
    {
        super(supportFragmentManager);
        this.mNumOfTabs=mTabCount;


    }

    public GlucoseStats tabGlucoseStats(){
        return mGlucoseStats;
    }

    public GlucoseLogs tabGlucoseLogs() {
        return mGlucoseLogs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                mGlucoseLogs=new GlucoseLogs();
                return mGlucoseLogs;

            case 1:
                mGlucoseStats =new GlucoseStats();
                return mGlucoseStats;

            default:
                // Positions other than 0 and 1 get null, so the tab count given to the constructor
                // must not exceed 2.
                return null;


        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }


}
