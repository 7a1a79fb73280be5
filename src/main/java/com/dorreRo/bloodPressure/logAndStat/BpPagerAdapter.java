/*
 * Creates the two pages for BpPager: position 0 is a new BpLogs and position 1 is a new BpStats.
 * The latest instance of each is kept for tabBpLogs and tabBpStats.
 */
package com.dorreRo.bloodPressure.logAndStat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class BpPagerAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;
    /**
     * Null until getItem builds that page. A new instance replaces it each time the pager requests
     * that page again.
     */
    BpStats mBpStats = null;
    BpLogs mBpLogs = null;


    public BpPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;

    }


    public BpStats tabBpStats() {
        return mBpStats;
    }

    public BpLogs tabBpLogs() {
        return mBpLogs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                mBpLogs = new BpLogs();
                return mBpLogs;
            case 1:
                mBpStats = new BpStats();
                return mBpStats;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
