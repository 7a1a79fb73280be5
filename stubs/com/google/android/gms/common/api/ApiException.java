// Stand-in for the Google Play services class com.google.android.gms.common.api.ApiException, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.common.api;

/** The failure of a task, carrying the Status that tells why. */
public class ApiException extends Exception {

    private final Status mStatus;

    public ApiException(Status status) {
        super(status.toString());
        mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
