package com.dorreRo.permissions;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helper class that is responsible for managing the permissions for the application. It also
 * abstracts that bulk of the work involved in requesting a permission thereby reducing the
 * complexity/burden on the client
 */

public abstract class PermissionEnabledFrag extends Fragment {
    /**
     * Every request from this class uses this one code, and onRequestPermissionsResult acts only
     * on it. PermissionEnabledActivity uses the same value.
     */
    private static final int MY_PERMISSIONS_REQUEST = 101;
    /**
     * Maps each queued permission to its rationale. A duplicate keeps the latest rationale.
     * Iterators over this map do not throw when the map changes.
     */
    private ConcurrentHashMap<String, String> mPermissionsRequested;
    /**
     * Grants build up across calls, so a later notification also lists earlier grants.
     */
    private LinkedHashSet<String> mPermissionsGranted;
    /**
     * Its remove() deletes the entry from mPermissionsRequested, which takes a handled permission
     * out of the queue.
     */
    private Iterator<String> mPermissionsIterator;
    private ArrayList<IPermissionGrantListener> mListeners;

    public PermissionEnabledFrag() {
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
     * the fragment will get a callback to {@link #permissionGranted(String[])}
     *
     * @param data the Pair of data,(permissions needed, rationale why we need it)
     * @return true if the permissions have already been granted or no data was given, and false
     * otherwise
     */
    @SafeVarargs
    public final boolean determinePermissionGrant(Pair<String, String> ...data) {
        //if there is some data
        if (data != null && data.length > 0) {
            // Reports only the state at call time. It is false when any permission had to be
            // requested.
            boolean permissionGranted = true;
            for (Pair<String, String> datum : data) {
                // every permission not yet granted is queued for a request
                boolean denied = (ContextCompat.checkSelfPermission(getActivity(), datum.first) != PackageManager.PERMISSION_GRANTED);

                if (denied) {
                    mPermissionsRequested.put(datum.first, datum.second);
                    permissionGranted = false;
                }
            }
            // A fresh iterator, so permissions queued earlier are walked too.
            mPermissionsIterator = mPermissionsRequested.keySet().iterator();
            beginPermissionGrant();
            return permissionGranted;
        }
        return true;
    }

    /**
     * Begins the permission grant process by requesting the next queued permission. A permission
     * that is already granted is handled right away
     *
     * @return true if the permission has been granted and false otherwise
     */
    private boolean beginPermissionGrant() {
        // An empty queue requests nothing and notifies no one.
        boolean permissionGranted = false;
        if (mPermissionsIterator.hasNext()) {
            String permission = mPermissionsIterator.next();
            permissionGranted = determinePermissionGrant(permission, mPermissionsRequested.get(permission));
            if (permissionGranted) {
                // A permission granted in the meantime gets no system callback. It is handled here
                // directly so the queue still advances, and this repeats through consecutive
                // granted entries.
                handlePermissionGrant(permission, PackageManager.PERMISSION_GRANTED);
            }
        }
        return permissionGranted;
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
        boolean granted = (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED);
        if (!granted) {
            // The request is sent only from the dialog's OK button.
            if (shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Fragment.requestPermissions routes the result to this fragment's
                                // onRequestPermissionsResult.
                                requestPermissions(new String[] {permission}, MY_PERMISSIONS_REQUEST);
                            }
                        })
                        .create()
                        .show();
            } else {
                requestPermissions(new String[] {permission}, MY_PERMISSIONS_REQUEST);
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
        return (!mPermissionsIterator.hasNext() && mPermissionsRequested.size() > 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // Empty arrays mean the request was interrupted. The queue is left untouched.
                if (permissions.length > 0) {
                    handlePermissionGrant(permissions[0], grantResults[0]);

                }
                return;
            }
        }
    }

    /**
     * Shared by system results and already-granted permissions. The iterator's last returned
     * element must be this permission, because remove() acts on it. A fragment restored after
     * recreation has no iterator and an empty queue, so the result is passed straight on.
     */
    private void handlePermissionGrant(String permission, int grantResult) {
        if (mPermissionsIterator != null)
            mPermissionsIterator.remove();
        //if the permission was granted by the user
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            mPermissionsGranted.add(permission);
        }
        // Listeners are notified only once the queue is empty.
        if ((mPermissionsIterator == null || !mPermissionsIterator.hasNext())
                && mPermissionsRequested.size() <= 0) {
            notifyPermissionGrant(mPermissionsGranted.toArray(new String[0]));
        } else {
            // Entries remain after the iterator ran out, so iteration restarts over the map.
            if (recreateIterator()) {
                mPermissionsIterator = mPermissionsRequested.keySet().iterator();
            }
            beginPermissionGrant();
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
