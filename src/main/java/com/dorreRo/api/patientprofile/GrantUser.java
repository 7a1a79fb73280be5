/*
 * Pairs a grant-user ID with the nested Grant that Gson decodes from the grant key; a missing key
 * leaves grant null, so callers of getGrant must check before dereferencing.
 */
package com.dorreRo.api.patientprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUser {

    @SerializedName("grantUserId")
    @Expose
    private String grantUserId;
    @SerializedName("grant")
    @Expose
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
