/*
 * Links one grant to a grant-user id. Gson builds the nested "grant" object as this package's
 * Grant and stores "grantUserId" as text, leaving either one null when absent.
 */
package com.dorreRo.api.response.reading;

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
     *
     * @return
     * The grant
     */
    public Grant getGrant() {
        return grant;
    }

    /**
     *
     * @param grant
     * The grant
     */
    public void setGrant(Grant grant) {
        // Stores the reference as given, without copying, so later changes made through the
        // caller's Grant object are visible here too.
        this.grant = grant;
    }

    /**
     *
     * @return
     * The grantUserId
     */
    public String getGrantUserId() {
        return grantUserId;
    }

    /**
     *
     * @param grantUserId
     * The grantUserId
     */
    public void setGrantUserId(String grantUserId) {
        this.grantUserId = grantUserId;
    }

}
