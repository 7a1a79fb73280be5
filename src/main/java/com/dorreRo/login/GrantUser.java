/*
 * Pairs a grant-user id with its nested Grant for Gson mapping; both fields are exposed under
 * their own names, and either one stays null when it is absent from the JSON.
 */
package com.dorreRo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUser {

	@Expose
	@SerializedName("grantUserId")
	private String grantUserId;
	@Expose
	@SerializedName("grant")
	private Grant grant;

	public String getGrantUserId() {
		return grantUserId;
	}

	public void setGrantUserId(String grantUserId) {
		this.grantUserId = grantUserId;
	}

	public Grant getGrant() {
		return grant;
	}

	public void setGrant(Grant grant) {
		this.grant = grant;
	}
}
