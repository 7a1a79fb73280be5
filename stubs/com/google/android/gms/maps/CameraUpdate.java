// Stand-in for the Google Play services class com.google.android.gms.maps.CameraUpdate, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: the position the map centres on and its zoom level. */
public class CameraUpdate {

    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
