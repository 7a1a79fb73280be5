// Stand-in for the Google Play services class com.google.android.gms.common.api.Status, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.common.api;

/** The outcome of a call: a status code and a message for the log. */
public class Status {

    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + ", message=" + mStatusMessage + "}";
    }
}
