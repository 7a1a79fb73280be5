// Stand-in for the Google Play services class com.google.android.gms.maps.model.MarkerOptions, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.maps.model;

/** Where a new marker goes and the title it shows. */
public class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
