/*
 * Process-wide holder of one high-accuracy LocationRequest and of the fused-provider subscription
 * whose fixes are posted into the mLocation LiveData. verifyLocationSettings asks the settings
 * client to check the request and attaches a SettingsResponseHandler, bound to the caller, to the
 * resulting task. On success, with fine permission granted, updates start and the caller gets
 * locationUpdateStarted. A resolution-required failure hands the exception to the caller's
 * startResolution. removeLocationUpdates detaches the callback through mClient, which is assigned
 * only on a successful check.
 */
package com.dorreRo.patientlist.maps;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationRepo {
    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static LocationRepo sLocationRepo;
    //Minimum time interval between two updates
    private static final long UPDATE_INTERVAL_FASTEST_MS = 10000;
    //Interval at which location updates are requested
    private static final long UPDATE_INTERVAL_MS = 10000; // 10 seconds
    //Minimum distance (meters) between two location updates.
    private static final int SMALLEST_DISPLACEMENT_METERS = 10;
    //request Location
    private LocationRequest mLocationRequest;
    //result of checking location settings
    private Task<LocationSettingsResponse> mTask;

    /**
     * Null until the first successful settings check assigns it in onSuccess.
     */
    private FusedLocationProviderClient mClient;

    /**
     * postValue hands the fix to the main thread. If several fixes are posted before dispatch,
     * observers see only the latest one. A new observer is also given the current value once it
     * becomes active.
     */
    public MutableLiveData<Location> mLocation = new MutableLiveData<>();

    /**
     * Handles one settings check for one initializer. On success, updates start only if the fine
     * permission that MapsActivity asks for is granted; otherwise the initializer gets
     * ABORTED_PERMISSION_DENIED.
     */
    class SettingsResponseHandler implements OnFailureListener, OnSuccessListener<LocationSettingsResponse> {

        private LocationUpdateInitializer mInitializer;

        private SettingsResponseHandler(LocationUpdateInitializer initializer) {
            mInitializer = initializer;
        }


        @Override
        public void onSuccess(final LocationSettingsResponse locationSettingsResponse) {
            //Location setting's are satisfied
            Activity activity = mInitializer.getHostActivity();

            // Built from the application context, so the long-lived singleton keeps no reference
            // to the host activity.
            mClient = LocationServices.getFusedLocationProviderClient(activity.getApplicationContext());
            // Permission is read when the check succeeds, not when it was requested. A null looper
            // makes the callback run on the calling thread's looper.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //start receiving location update
                mClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback,
                        null);
                //notify the initializer
                mInitializer.locationUpdateStarted();
            } else {
                //abort initializer
                mInitializer.locationUpdateAborted(ABORTED_PERMISSION_DENIED);
            }

        }

        @Override
        public void onFailure(@NonNull Exception e) {
            // Only RESOLUTION_REQUIRED is handled. Any other status code ends here without
            // notifying the initializer, so it receives neither started nor aborted.
            int statusCode = ((ApiException) e).getStatusCode();
            switch (statusCode) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    try {
                        mInitializer.startResolution(resolvable);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // If the dialog cannot be launched, the error is only printed and the
                        // initializer gets no further callback.
                        sendEx.printStackTrace();
                    }
                    break;
            }
        }
    }


    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // A result can carry a batch of fixes; only the most recent one is forwarded.
            Location location = locationResult.getLastLocation();
            //location is updated forwarding it to all the observers
            mLocation.postValue(location);

        }
    };

    /**
     * Reason code passed to locationUpdateAborted when fine permission is missing at success time.
     */
    public static int ABORTED_PERMISSION_DENIED = 1;

    /**
     * Fixes come about every 10 s and never faster than 10 s. They also require at least 10 m of
     * movement, so a device that stays still may get no update at all once the interval passes.
     */
    private LocationRepo() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT_METERS);
        mLocationRequest.setInterval(UPDATE_INTERVAL_MS);
        mLocationRequest.setFastestInterval(UPDATE_INTERVAL_FASTEST_MS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public static LocationRepo getInstance() {
        if (sLocationRepo == null)
            sLocationRepo = new LocationRepo();
        return sLocationRepo;
    }

    /**
     * Each call builds a new handler for that initializer. Listeners added to an already completed
     * task still fire.
     */
    public void verifyLocationSettings(@NonNull LocationUpdateInitializer initializer) {
        //Build a location settings request.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // The settings client is bound to the host activity supplied by the initializer.
        SettingsClient client = LocationServices.getSettingsClient(initializer.getHostActivity());
        mTask = client.checkLocationSettings(builder.build());

        SettingsResponseHandler responseHandler = new SettingsResponseHandler(initializer);
        mTask.addOnSuccessListener(responseHandler);
        mTask.addOnFailureListener(responseHandler);
    }

    /**
     * Relies on mClient having been set by an earlier successful settings check.
     */
    public void removeLocationUpdates(){
        mClient.removeLocationUpdates(mLocationCallback);
    }
}
