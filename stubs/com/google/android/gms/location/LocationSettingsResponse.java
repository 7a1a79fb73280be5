// Stand-in for the Google Play services class com.google.android.gms.location.LocationSettingsResponse, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location;

/** The result of a location settings check that passed. */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
