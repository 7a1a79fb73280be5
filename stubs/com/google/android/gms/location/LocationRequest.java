// Stand-in for the Google Play services class com.google.android.gms.location.LocationRequest, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location;

/** How often, how far apart and how precisely location fixes are wanted. */
public class LocationRequest {

    /** Asks for the most precise fixes: the GPS provider is used besides the network one. */
    public static final int PRIORITY_HIGH_ACCURACY = 1;

    private long mInterval;
    private long mFastestInterval;
    private float mSmallestDisplacement;
    private int mPriority;

    /** Wished interval between fixes, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    /** Shortest interval between two fixes, in milliseconds; the interval when not set. */
    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    /** Distance in meters the device must move before the next fix. */
    public LocationRequest setSmallestDisplacement(float meters) {
        mSmallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    long getMinTimeMillis() {
        return mFastestInterval > 0 ? mFastestInterval : mInterval;
    }

    float getSmallestDisplacement() {
        return mSmallestDisplacement;
    }

    boolean isHighAccuracy() {
        return mPriority == PRIORITY_HIGH_ACCURACY;
    }
}
