package com.dorreRo.patientlist.maps;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;

/**
 * Callbacks LocationRepo uses to reach the screen that asked for updates. getHostActivity supplies
 * the context for the settings and location clients.
 */
public interface LocationUpdateInitializer {
    void locationUpdateStarted();
    void locationUpdateAborted(int reason);

    Activity getHostActivity();

    /**
     * called when user device isn't configured to location update.
     * @param exception exception to be resolved
     */
    void startResolution(ResolvableApiException exception) throws IntentSender.SendIntentException;
}
