package com.dorreRo.observation.log;

/**
 * One provider row of a single observation: the provider's first and last name and when the
 * provider saw it. The names are null for an entry without a provider, and the seen time is null
 * while the observation is unseen.
 */
public class OLIndModal {

    private String mFName;
    private String mLName;
    private String mSeenTime;

    public OLIndModal(String fName, String lName, String seenTime) {
        mFName = fName;
        mLName = lName;
        mSeenTime = seenTime;
    }

    public String getmFName() {
        return mFName;
    }

    public String getmLName() {
        return mLName;
    }

    public String getmSeenTime() {
        return mSeenTime;
    }
}
