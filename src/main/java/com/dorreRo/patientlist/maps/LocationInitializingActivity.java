/*
 * Base activity that checks location settings through the shared LocationRepo, shows the system
 * resolution dialog when the settings client asks for one, and runs the check again once the user
 * accepts that dialog. Subclasses start the flow with initializeLocationUpdates and override the
 * empty hooks to react to the outcome.
 */
package com.dorreRo.patientlist.maps;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.ResolvableApiException;

public abstract class LocationInitializingActivity extends AppCompatActivity
        implements LocationUpdateInitializer {

    /**
     * The same process-wide instance every caller gets, so updates started here feed the one
     * LiveData that other screens observe.
     */
    private LocationRepo mLocationRepo = LocationRepo.getInstance();

    protected void initializeLocationUpdates() {
        mLocationRepo.verifyLocationSettings(this);
    }

    /**
     * The given initializer gets the outcome callbacks and supplies the activity for the settings
     * client; the resolution dialog's result still returns to this activity only if the
     * initializer's startResolution launches it from here.
     */
    protected void initializeLocationUpdates(LocationUpdateInitializer initializer) {
        mLocationRepo.verifyLocationSettings(initializer);
    }

    /**
     * Request code 102 ties the dialog's result to the matching case in onActivityResult.
     */
    @Override
    public void startResolution(ResolvableApiException e) throws IntentSender.SendIntentException {
        // 102: request code for the location settings resolution dialog
        e.startResolutionForResult(this, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 102 is handled. On RESULT_OK the check runs again with this activity as the
        // initializer, even if the first call passed a different one; any other result code, such
        // as a cancel, goes to locationSettingsDenied.
        switch (requestCode) {
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    mLocationRepo.verifyLocationSettings(this);
                } else
                    locationSettingsDenied();
                break;
        }
    }


    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Empty default hooks; subclasses override the ones they need.
     */
    protected void locationSettingsDenied() {
    }

    @Override
    public void locationUpdateAborted(int reason) {
    }

    @Override
    public void locationUpdateStarted() {
    }
}
