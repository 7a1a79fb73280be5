// Stand-in for the Google Play services class com.google.android.gms.location.LocationResult, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** A batch of fixes, oldest first. */
public class LocationResult {

    private final List<Location> mLocations;

    LocationResult(List<Location> locations) {
        mLocations = locations;
    }

    /** The newest fix of the batch, or null for an empty batch. */
    public Location getLastLocation() {
        return mLocations.isEmpty() ? null : mLocations.get(mLocations.size() - 1);
    }
}
