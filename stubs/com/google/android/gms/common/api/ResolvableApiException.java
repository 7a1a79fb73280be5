// Stand-in for the Google Play services class com.google.android.gms.common.api.ResolvableApiException, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/** A failure the user can fix on a screen that the resolution PendingIntent opens. */
public class ResolvableApiException extends ApiException {

    private final PendingIntent mResolution;

    public ResolvableApiException(Status status, PendingIntent resolution) {
        super(status);
        mResolution = resolution;
    }

    /**
     * Opens the resolution screen; its result comes back to the activity's onActivityResult with
     * requestCode.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
