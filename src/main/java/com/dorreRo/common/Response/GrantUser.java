/*
 * Gson model pairing a grant-user identifier with a nested Grant, which Gson builds from the
 * "grant" JSON object; getGrant returns null when that key is absent.
 */
package com.dorreRo.common.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUser {

    @SerializedName("grantUserId")
    @Expose
    private String grantUserId;
    @SerializedName("grant")
    @Expose
    private Grant grant;

    public Grant getGrant() {
        return grant;
    }

    public void setGrant(Grant grant) {
        this.grant = grant;
    }

    public String getGrantUserId() {
        return grantUserId;
    }

    public void setGrantUserId(String grantUserId) {
        this.grantUserId = grantUserId;
    }

}
