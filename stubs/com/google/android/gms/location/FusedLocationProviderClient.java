// Stand-in for the Google Play services class com.google.android.gms.location.FusedLocationProviderClient, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location fixes from Android's LocationManager: the network provider, and the GPS provider too
 * for PRIORITY_HIGH_ACCURACY, whichever of them are enabled. The caller must hold the location
 * permissions, or LocationManager throws SecurityException.
 */
public class FusedLocationProviderClient {

    private final LocationManager mLocationManager;
    private final Map<LocationCallback, LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Reports the newest last known fix of the providers at once, when there is one, then every
     * fix they report. Callbacks run on looper, or on the calling thread's looper when it is null.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper();
        LocationListener listener = location ->
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        removeLocationUpdates(callback);
        mListeners.put(callback, listener);
        Location lastKnown = null;
        for (String provider : providers(request)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                lastKnown = location;
            }
            mLocationManager.requestLocationUpdates(provider, request.getMinTimeMillis(),
                    request.getSmallestDisplacement(), listener, target);
        }
        if (lastKnown != null) {
            final Location fix = lastKnown;
            new Handler(target).post(() -> listener.onLocationChanged(fix));
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = mListeners.remove(callback);
        if (listener != null) {
            mLocationManager.removeUpdates(listener);
        }
    }

    private List<String> providers(LocationRequest request) {
        List<String> providers = new ArrayList<>();
        if (request.isHighAccuracy() && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }
}
