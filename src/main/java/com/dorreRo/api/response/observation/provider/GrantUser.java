/*
 * Gson fills both fields by reflection from the "grant" and "grantUserId" keys and turns the
 * nested object into the Grant class of this same package. Same-named Grant classes in the other
 * response packages are separate types and cannot be assigned here.
 */
package com.dorreRo.api.response.observation.provider;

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
