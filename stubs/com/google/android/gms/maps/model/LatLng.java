// Stand-in for the Google Play services class com.google.android.gms.maps.model.LatLng, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.maps.model;

import java.util.Locale;

/** A position in degrees. */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "lat/lng: (%.6f,%.6f)", latitude, longitude);
    }
}
