/*
 * Pairs a nested Grant object with a String id for JSON use with Gson; the grant key holds a whole
 * object that Gson maps onto Grant through that class's own annotated fields.
 */
package com.dorreRo.observation.log.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUser {

    /**
     * Null if the JSON has no grant key.
     */
    @Expose
    @SerializedName("grant")
    private Grant grant;
    @Expose
    @SerializedName("grantUserId")
    private String grantUserId;

    /**
     * 
     * @return
     *     The grant
     */
    public Grant getGrant() {
        return grant;
    }

    /**
     * 
     * @param grant
     *     The grant
     */
    public void setGrant(Grant grant) {
        this.grant = grant;
    }

    /**
     * 
     * @return
     *     The grantUserId
     */
    public String getGrantUserId() {
        return grantUserId;
    }

    /**
     * 
     * @param grantUserId
     *     The grantUserId
     */
    public void setGrantUserId(String grantUserId) {
        this.grantUserId = grantUserId;
    }

}
