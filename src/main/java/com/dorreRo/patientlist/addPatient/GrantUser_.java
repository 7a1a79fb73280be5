/*
 * Same shape as GrantUser but types the nested grant object as Grant___; both read the same JSON,
 * since Grant___ declares the same eight keys as Grant_.
 */
package com.dorreRo.patientlist.addPatient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUser_ {
 @Expose
 @SerializedName("grant")
private Grant___ grant;
 @Expose
 @SerializedName("grantUserId")
private String grantUserId;

public Grant___ getGrant() {
return grant;
}

public void setGrant(Grant___ grant) {
this.grant = grant;
}

public String getGrantUserId() {
return grantUserId;
}

public void setGrantUserId(String grantUserId) {
this.grantUserId = grantUserId;
}

}
