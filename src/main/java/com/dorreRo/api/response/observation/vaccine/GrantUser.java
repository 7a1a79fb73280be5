/*
 * Maps a JSON object holding a nested "grant" object and a "grantUserId" string. The grant field
 * resolves to the Grant in this package, so a Grant object from another of these packages is a
 * different type and will not fit it.
 */
package com.dorreRo.api.response.observation.vaccine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUser {

    @SerializedName("grant")
    @Expose
    private Grant grant;
    @SerializedName("grantUserId")
    @Expose
    private String grantUserId;

    /**
     * @return The grant
     */
    public Grant getGrant() {
        // Returns null when the response had no "grant" key or held a JSON null there.
        return grant;
    }

    /**
     * @param grant The grant
     */
    public void setGrant(Grant grant) {
        this.grant = grant;
    }

    /**
     * @return The grantUserId
     */
    public String getGrantUserId() {
        return grantUserId;
    }

    /**
     * @param grantUserId The grantUserId
     */
    public void setGrantUserId(String grantUserId) {
        this.grantUserId = grantUserId;
    }

}
