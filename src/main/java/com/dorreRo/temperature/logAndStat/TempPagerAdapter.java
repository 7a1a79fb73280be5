/*
 * Supplies the pager's pages: TempLogs at position 0 and TempStats at 1. It keeps the last
 * instance created for each so callers can reach them.
 */
package com.dorreRo.temperature.logAndStat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TempPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Stays null until getItem builds that page. It is replaced each time getItem runs for that
     * position.
     */
    TempLogs mTempLogs=null;
    TempStats mTempStats =null;
    private final int mNumOfTabs;

    public TempPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    public TempStats tabTempStats()
    {
        return mTempStats;
    }

    public TempLogs tabTempLogs()
    {
        return mTempLogs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                mTempLogs = new TempLogs();
                return mTempLogs;
            case 1:
                mTempStats = new TempStats();
                return mTempStats;
            default:
                // Returned for any position other than 0 or 1, which happens if the tab count
                // passed in is above 2.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
