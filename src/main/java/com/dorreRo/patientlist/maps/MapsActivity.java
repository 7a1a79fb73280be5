/*
 * Screen where the user picks a spot on a map and saves it as a patient contact's GPS location.
 * onCreate reads the contact id, patient id and optional coordinates from the intent. next() turns
 * those coordinates into a preset location, makes sure location is available, calls
 * initializeLocationUpdates and observes LocationRepo's LiveData. The first non-null fix is
 * stored, updates are stopped, and init() wires the buttons, the address autocomplete and the map.
 * Map taps, autocomplete picks and the current-location button all move the single marker. Set
 * sends the marker's coordinates to the server, and OK on the success dialog copies them into
 * shared preferences and closes the screen.
 */
package com.dorreRo.patientlist.maps;

import android.Manifest;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorreRo.R;
import com.dorreRo.api.APIList;
import com.dorreRo.api.response.gps.GPSResponse;
import com.dorreRo.api.retrofit.ServiceGenerator;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.permissions.IPermissionGrantListener;
import com.dorreRo.permissions.PermissionEnabledActivity;
import com.dorreRo.utils.AlertDFragment;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.ProgressBarUtility;
import com.dorreRo.utils.ServerErrorHandling;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapsActivity extends PermissionEnabledActivity implements AlertDFragment.AlertListener, BundleConstant, StringConstant, SPConstant, NetConstants, View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private String TAG = MapsActivity.class.getSimpleName();
    /**
     * Zoom level used for every camera move.
     */
    private static final int DEFAULT_ZOOM = 10;
    private GoogleMap mMap;
    private Marker mMarker;
    /**
     * Tells onOkayClicked which dialog is showing: 1 after a successful save, 0 for error dialogs.
     * Only 1 triggers an action.
     */
    private int mAlertIdentifier;
    /**
     * Set only by the LiveData observer, and init runs only after that, so the map code that reads
     * it finds it non-null.
     */
    private Location mLastKnownLocation;
    /**
     * Read from intent extras; any of them stays null when there are no extras or a key is absent.
     */
    private String mContactId, mPatientId, mLatitude, mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // getBundleData ends by calling next, so the whole location flow starts from here.
        getBundleData();

    }

    private void getBundleData() {
        // Keys differ in case ("contactId" and "patientID") and must match what the caller put in.
        Bundle bundle = getIntent().getExtras();
        MyLog.d("outside bundle", "true");
        if (bundle != null) {
            MyLog.d("inside bundle", "true");
            mContactId = bundle.getString("contactId");
            mPatientId = bundle.getString("patientID");
            mLatitude = bundle.getString("latitude");
            mLongitude = bundle.getString("longitude");
        }

        next();
    }

    /**
     * Preset position from the extras; null unless both coordinates were given.
     */
    private Location location;

    private void next() {

        // Both strings must be non-empty. For example, "12.97" and "77.59" give a preset, while a
        // latitude alone gives none. parseDouble throws on text that is not a number.
        if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)) {
            MyLog.d("inside location", "true");
            location = new Location("gps");
            location.setLatitude(Double.parseDouble(mLatitude));
            location.setLongitude(Double.parseDouble(mLongitude));
            MyLog.d("location is", location.getLatitude() + ":" + location.getLongitude());
        }

        // The permission path is taken when either test fails, including when providers are off
        // but permission is already granted.
        if (isLocationEnabled() && checkPermission()) {
            MyLog.d("location permission", "here");
            initializeLocationUpdates();
        } else {
            determinePermissionGrant(new Pair<String, String>(Manifest.permission.ACCESS_FINE_LOCATION, "Please accept permission in order to use map."));
            registerListener(new IPermissionGrantListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    // The request names one permission, so a grant is expected to carry exactly
                    // one entry; anything else asks again.
                    if (permissions != null && permissions.length == 1) {
                        MyLog.d("location permission", "here");
                        initializeLocationUpdates();
                    } else {
                        MyLog.d("location permission2", "here");
                        determinePermissionGrant(new Pair<String, String>(Manifest.permission.ACCESS_FINE_LOCATION, "Please accept permission in order to use map."));
                    }
                }
            });
        }

        // Registered on both paths and bound to this activity's lifecycle. Because the repo is
        // shared, a value left from an earlier screen can be delivered right away, and init then
        // runs with that fix.
        LocationRepo.getInstance().mLocation.observe(this, new Observer<Location>() {
            @Override
            public void onChanged(@Nullable Location location) {
                if (location != null) {
                    MapsActivity.this.mLastKnownLocation = location;
                    MyLog.d("location is", location.getLatitude() + ":" + location.getLongitude());
                    // One fix is enough to centre the map, so further updates are stopped here.
                    LocationRepo.getInstance().removeLocationUpdates();
                    init();
                }
            }

        });
    }

    private void init() {
        findViewById(R.id.map_current_location_fab).setOnClickListener(this);
        findViewById(R.id.map_set_location_btn).setOnClickListener(this);
        findViewById(R.id.map_cancel_bt).setOnClickListener(this);
        setUpAutoComplete();
        // The map lives in the support fragment manager, while the autocomplete fragment is a
        // platform fragment and is looked up with getFragmentManager.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void setUpAutoComplete() {
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.autocomplete);
        // Limits suggestions to addresses.
        AutocompleteFilter filters = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS).build();
        autocompleteFragment.setFilter(filters);
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.i(TAG, "Place: " + place.getName());
                MyLog.d("Place:", place.getLatLng().toString());
                // A picked place moves the marker the same way a map tap does.
                settingLocation(place.getLatLng());
            }

            @Override
            public void onError(Status status) {
                Log.i(TAG, "An error occurred: " + status);
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapClickListener(this);
        // The preset from the extras wins over the current fix. With extras 12.5 and 77.6, the
        // marker starts there wherever the device is.
        settingLocation(location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
    }

    /**
     * Keeps a single marker by removing the old one before adding the new one.
     */
    private void settingLocation(LatLng latLng) {
        if (mMarker != null)
            mMarker.remove();
        MyLog.d("Place:", latLng.latitude + ":" + latLng.longitude);
        // The title is the reverse-geocoded address and may be null.
        mMarker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(getLocationFormMarker(latLng))
        );
        mMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), DEFAULT_ZOOM));
    }

    private String getLocationFormMarker(LatLng latLng) {
        // getFromLocation runs synchronously on the calling thread. At most one result is asked
        // for, and only its first address line is used. The method returns null when nothing is
        // found or the lookup throws IOException.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String result = null;
        try {
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                result = address.getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_current_location_fab:
                // Recentres on the fix stored at startup, not on a fresh one, because updates were
                // stopped after the first fix.
                settingLocation(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
                break;

            case R.id.map_cancel_bt:
                finish();
                break;
            case R.id.map_set_location_btn:
                // Saving sends the marker, which the map places once it has loaded.
                if (mMarker != null)
                    savingLocation();
                break;
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {
        settingLocation(latLng);
    }

    private void savingLocation() {
        final ProgressDialog progressDialog = showProgressDialog("Saving Data..");
        // The body holds the contact id and the marker's coordinates; the token and patient id
        // travel as separate arguments.
        Call<GPSResponse> call = ServiceGenerator.createService(APIList.class).saveGPS("application/json", UserAndPatientUtility.getToken(), mPatientId, Utility.getJsonObject(getGPSData()));
        call.enqueue(new Callback<GPSResponse>() {
            @Override
            public void onResponse(Call<GPSResponse> call, Response<GPSResponse> response) {
                if (response.isSuccessful()) {
                    // Identifier 1 makes OK on this dialog store the coordinates and close the
                    // screen.
                    openingDialogueFragment(getString(R.string.location_updated), "SINGLE", 1);
                } else {
                    JSONObject jsonObject = null;
                    // These three codes show a fixed message. Other failures show the server's
                    // "message" field, or a generic message when the body can't be parsed.
                    if (response.code() == NET_ERROR_403 || response.code() == NET_ERROR_404
                            || response.code() == NET_ERROR_500) {
                        openingDialogueFragment("Sorry something went wrong, Please contact Administrator.", "SINGLE", 0);
                    } else {
                        try {
                            // The error body is read once. If it is not JSON, jsonObject stays
                            // null and the generic message is shown.
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        convertingJsonObjectToString(jsonObject);
                    }
                }
                // Runs after either branch has shown its dialog; the failure path closes the
                // dialog itself and then passes the error on.
                closeProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<GPSResponse> call, Throwable t) {
                closeProgressDialog(progressDialog);
                ServerErrorHandling.getAndSetError(t);
            }
        });
    }

    /**
     * Needs mMarker to be set. Coordinates are sent as decimal strings, so a latitude of 12.97
     * becomes "12.97".
     */
    private GPSRequest getGPSData() {
        GPSRequest gpsRequest = new GPSRequest();
        gpsRequest.setContactId(mContactId);
        gpsRequest.setLatitude(String.valueOf(mMarker.getPosition().latitude));
        gpsRequest.setLongitude(String.valueOf(mMarker.getPosition().longitude));
        return gpsRequest;
    }

    private ProgressDialog showProgressDialog(String message) {
        return ProgressBarUtility.progressBarShow(this, message);
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        ProgressBarUtility.progressBarStop(progressDialog);
    }

    /**
     * The identifier is stored before the dialog appears, so onOkayClicked can tell which dialog
     * was confirmed.
     */
    private void openingDialogueFragment(String message, String alertDialogueSelectionType, int alertIdentifier) {
        setmAlertIdentifier(alertIdentifier);
        Bundle bundle = new Bundle();
        bundle.putString("AlertMessageKey", message);
        bundle.putString("typeOfAlertKey", alertDialogueSelectionType);
        Utility.showDialogue(this, getSupportFragmentManager(), bundle);
    }

    private void setmAlertIdentifier(int alertIdentifier) {
        mAlertIdentifier = alertIdentifier;
    }

    /**
     * Falls back to STRING_ERROR_FROM_CODE when the body could not be parsed or has no "message"
     * field.
     */
    private void convertingJsonObjectToString(JSONObject jsonObject) {
        String message = STRING_ERROR_FROM_CODE;
        if (jsonObject != null) {
            try {
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        openingDialogueFragment(message, "SINGLE", 0);
    }


    @Override
    public void onOkayClicked() {
        // Case 1 stores the marker's current coordinates under "latitude" and "longitude" and
        // finishes. Error dialogs, with identifier 0, leave the screen open.
        switch (mAlertIdentifier) {
            case 1:
                SharedPreferenceUtility.setStringInPreferences("latitude", getGPSData().getLatitude());
                SharedPreferenceUtility.setStringInPreferences("longitude", getGPSData().getLongitude());
                finish();
                break;
        }
    }

    @Override
    public void onCanceledClicked() {

    }

    /**
     * True if either the GPS or the network provider is on.
     */
    private boolean isLocationEnabled() {
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private boolean checkPermission() {
        int check = this.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        //returns either 0 for granted, or -1 for denied
        return check == PackageManager.PERMISSION_GRANTED;
    }
}
