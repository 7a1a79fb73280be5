/*
 * Joins one grant to a grant-user id. Gson reads the nested "grant" object into the Grant of this
 * package and the id as text. Either field is left null when its key is missing.
 */
package com.dorreRo.api.response.village;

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
        // Keeps the passed reference itself rather than a copy, so edits made later through that
        // Grant object also show up through getGrant.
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
