package com.dorreRo.permissions;

/**
 * A listener used to get permission grant updates from a PermissionEnabledActivity or a
 * PermissionEnabledFrag
 */

public interface IPermissionGrantListener {
	/**
	 * Called once after every queued request has been answered. The array holds only granted
	 * permissions and may be empty.
	 */
	public void permissionGranted(String[] permissions);
}
