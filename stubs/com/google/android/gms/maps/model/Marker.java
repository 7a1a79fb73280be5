// Stand-in for the Google Play services class com.google.android.gms.maps.model.Marker, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.maps.model;

/** A marker on a GoogleMap; remove() takes it off the map. */
public class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final Runnable mOnRemove;

    /**
     * @param onRemove run by remove(): the map drops the marker and redraws
     */
    public Marker(MarkerOptions options, Runnable onRemove) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mOnRemove = onRemove;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void remove() {
        mOnRemove.run();
    }
}
