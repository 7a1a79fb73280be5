// Stand-in for the Google Play services class com.google.android.gms.location.places.Place, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** A place a user chose: its name and position. */
public class Place {

    private final CharSequence mName;
    private final LatLng mLatLng;

    public Place(CharSequence name, LatLng latLng) {
        mName = name;
        mLatLng = latLng;
    }

    public CharSequence getName() {
        return mName;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
