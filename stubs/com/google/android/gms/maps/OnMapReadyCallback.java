// Stand-in for the Google Play services class com.google.android.gms.maps.OnMapReadyCallback, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.maps;

/** Gets the map of a SupportMapFragment once it can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
