// Stand-in for the Google Play services class com.google.android.gms.location.LocationCallback, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location;

/** Receives the fixes that FusedLocationProviderClient.requestLocationUpdates asked for. */
public class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
