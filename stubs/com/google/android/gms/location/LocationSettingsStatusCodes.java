// Stand-in for the Google Play services class com.google.android.gms.location.LocationSettingsStatusCodes, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location;

/** Status codes of a failed location settings check. */
public final class LocationSettingsStatusCodes {

    /** The settings fall short and the user can change them on a screen that the failure opens. */
    public static final int RESOLUTION_REQUIRED = 1;

    private LocationSettingsStatusCodes() {
    }
}
