package com.dorreRo.permissions;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;

import com.dorreRo.patientlist.maps.LocationInitializingActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A common class that can be used to check-request permissions required by the app. Abstraction to
 * reduce the complexity/burden on clients.
 *
 * Provides a method that clients can use in an subclass {@link android.app.Activity} to determine
 * whether they have permission to complete the operation they're trying to complete, and also to
 * begin the permission granting process for one or more {@link android.Manifest.permission} objects,
 * showing an AlertDialog that tells the user the reason this permission is needed when a rationale
 * should be shown.
 *
 * This class handles {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])}
 * and provides a default implementation for {@link #permissionGranted(String[])}, a method that is
 * called with the granted permissions once all requested permissions have been handled
 */

public abstract class PermissionEnabledActivity extends LocationInitializingActivity {
	/**
	 * Every request from this class uses this one code, and onRequestPermissionsResult acts only
	 * on it. PermissionEnabledFrag uses the same value.
	 */
	private static final int MY_PERMISSIONS_REQUEST = 101;
	/**
	 * Maps each queued permission to its rationale. Queuing a permission twice keeps only the
	 * latest rationale. Iterators over this map do not throw when the map changes while they are
	 * in use.
	 */
	private ConcurrentHashMap<String, String> mPermissionsRequested;
	/**
	 * Keeps grant order and drops duplicates. Grants build up across calls, so a later
	 * notification also lists permissions granted in an earlier round.
	 */
	private LinkedHashSet<String> mPermissionsGranted;
	/**
	 * Walks the keys of mPermissionsRequested. Its remove() deletes the entry from the map, which
	 * is how a handled permission leaves the queue.
	 */
	private Iterator<String> mPermissionsIterator;
	private ArrayList<IPermissionGrantListener> mListeners;

	public PermissionEnabledActivity() {
		mPermissionsRequested = new ConcurrentHashMap<>();
		mPermissionsGranted = new LinkedHashSet<>();
		mListeners = new ArrayList<>();
	}

	/**
	 * Register a listener to the permission grant engine
	 * @param listener	the listener that needs to be registered
	 */
	public void registerListener(IPermissionGrantListener listener) {
		// Registering the same listener twice has no effect.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}


    /**
     * De register a listener to the permission grant engine
     * @param listener	the listener that needs to be deregistered
     */
	public void deRegisterListener(IPermissionGrantListener listener) {
		mListeners.remove(listener);
	}

    /**
     * Checks to see if the user has permission to do whatever thing they are trying to do. Note
     * that if the user doesn't have permission for the thing they are trying to do, then this will
     * request the permission, showing a dialog that explains to the user why the permission is
     * required when a rationale should be shown. Once all requested permissions have been handled,
     * the activity will get a callback to {@link #permissionGranted(String[])}
     *
     * @param data the Pair of data,(permissions needed, rationale why we need it)
     * @return true if the permissions have already been granted or no data was given, and false
     * otherwise
     */
    @SafeVarargs
	public final boolean determinePermissionGrant(Pair<String, String> ...data) {
        //if there is some data
		if (data != null && data.length > 0) {
			// Reports only the state at call time. It is false when any permission still had to be
			// requested, even though the answer arrives later.
			boolean permissionGranted = true;
			for (Pair<String, String> datum : data) {
                // every permission not yet granted is queued for a request
				boolean denied = (ContextCompat.checkSelfPermission(this, datum.first) != PackageManager.PERMISSION_GRANTED);

				if (denied) {
					mPermissionsRequested.put(datum.first, datum.second);
					permissionGranted = false;
				}
			}
            // A fresh iterator, so permissions queued by an earlier call are walked as well.
            mPermissionsIterator = mPermissionsRequested.keySet().iterator();
            // Only one permission is requested at a time. The next one is requested from
            // onRequestPermissionsResult.
            beginPermissionGrant();
			return permissionGranted;
		}
		return true;
	}

	/**
     * Begins the permission grant process by requesting the next queued permission
     *
     */
	private void beginPermissionGrant() {
		// With an empty queue nothing is requested and listeners are not called. This is the case
		// when every permission was already granted.
		if (mPermissionsIterator.hasNext()) {
            String permission = mPermissionsIterator.next();
            determinePermissionGrant(permission, mPermissionsRequested.get(permission));
        }
	}

	/**
	 * Determines if a particular permission has not been granted. If not, it will also issue
     * a request to the user to grant the specified permission, first using an alert that explains
     * why this permission needs to be granted if a rationale should be shown
	 *
	 * @param permission	the permission that needs to be granted
     * @param rationale the reason why the permission needs to be granted
     *
     * @return true if the permission has been granted or false otherwise
	 */
	private boolean determinePermissionGrant(final String permission, String rationale) {
        boolean granted = (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
        if (!granted) {
            // The request is sent only from the dialog's OK button, which is the only button it
            // sets.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One permission per request, so its result always arrives at index 0.
                        ActivityCompat.requestPermissions(PermissionEnabledActivity.this, new String[] {permission}, MY_PERMISSIONS_REQUEST);
                    }
                })
                .create()
                .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {permission}, MY_PERMISSIONS_REQUEST);
            }
		}
        return granted;
	}

    /**
     * Checks if a new iterator needs to get created
     *
     * @return true if a new iterator needs to get created and false otherwise
     */
    private boolean recreateIterator() {
        // True when the iterator is exhausted but entries remain in the map.
        return (!mPermissionsIterator.hasNext() && mPermissionsRequested.size() > 0);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST: {
                // An interrupted request delivers empty arrays. It is then treated as a
                // cancellation, and the queue is left as it is.
                if (permissions.length > 0) {
                    String permission = permissions[0];
                    // Removes the permission the iterator last returned. This assumes the result
                    // belongs to that permission, and it must happen before the emptiness check
                    // below.
                    mPermissionsIterator.remove();
                    //if the permission was granted by the user
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPermissionsGranted.add(permission);
                    }
                    // Listeners are notified only once the queue is empty.
                    if (!mPermissionsIterator.hasNext() && mPermissionsRequested.size() <= 0) {
                        notifyPermissionGrant(mPermissionsGranted.toArray(new String[0]));
                    } else {
                        // Entries are still left after the iterator ran out, so iteration starts
                        // again over the map.
                        if (recreateIterator()) {
                            mPermissionsIterator = mPermissionsRequested.keySet().iterator();
                        }
                        beginPermissionGrant();
                    }
                }
				// Results with any other request code are left alone.
				return;
			}
		}
	}
	
    /**
     * Notifies all the listeners of the granted permissions
     *
     * @param userGrantedPermissions the permissions the users grants to the application
     */
	private void notifyPermissionGrant(String[] userGrantedPermissions) {
		// Null entries are skipped. Listeners run before the overridable hook.
		for (IPermissionGrantListener listener : mListeners) {
			if (listener != null) {
				listener.permissionGranted(userGrantedPermissions);
			}
		}
		permissionGranted(userGrantedPermissions);
	}

	/**
	 * Called once all requested permissions have been handled
	 *
     * @param permissions the permissions that have been granted
	 */
	public void permissionGranted(String[] permissions) {
	}
}
