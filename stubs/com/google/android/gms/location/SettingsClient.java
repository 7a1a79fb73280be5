// Stand-in for the Google Play services class com.google.android.gms.location.SettingsClient, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;

/** Checks that the device settings allow the location requests: here every check passes. */
public class SettingsClient {

    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return new Task<>(new LocationSettingsResponse(), null);
    }
}
