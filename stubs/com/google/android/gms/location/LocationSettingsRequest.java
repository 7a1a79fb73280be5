// Stand-in for the Google Play services class com.google.android.gms.location.LocationSettingsRequest, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location;

/**
 * The location requests whose device settings a SettingsClient checks. The stand-in's check passes
 * for every request, so the requests are not kept.
 */
public class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
