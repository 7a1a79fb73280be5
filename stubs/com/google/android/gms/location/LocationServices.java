// Stand-in for the Google Play services class com.google.android.gms.location.LocationServices, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

/** Entry point to the location clients. */
public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient();
    }
}
