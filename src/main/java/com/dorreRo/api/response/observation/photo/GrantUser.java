/*
 * Pairs a grant with a grant-user id. Gson reads the nested "grant" object into this package's own
 * Grant type, and leaves either field null when its key is absent.
 */
package com.dorreRo.api.response.observation.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUser {

    @SerializedName("grant")
    @Expose
    private Grant grant;
    @SerializedName("grantUserId")
    @Expose
    private String grantUserId;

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
