/*
 * Supplies the two pain pages for the pager: position 0 is a PainLogs list and position 1 is a
 * PainStats page. Each getItem call builds a new fragment and keeps it, so tabPainLogs and
 * tabPainStats return the latest one. Each stays null until its page has been requested.
 */
package com.dorreRo.pain.logAndStat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PainPagerAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;
    PainStats mPainStats = null;
    PainLogs mPainLogs = null;

    public PainPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    public PainStats tabPainStats() {
        return mPainStats;
    }

    public PainLogs tabPainLogs() {
        return mPainLogs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                mPainLogs = new PainLogs();
                return mPainLogs;
            case 1:
                mPainStats = new PainStats();
                return mPainStats;
            default:
                // Positions beyond 1 get no fragment; PainPager passes a tab count of two, so the
                // pager only asks for 0 and 1.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
