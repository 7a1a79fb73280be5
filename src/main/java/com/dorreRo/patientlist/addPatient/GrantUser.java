/*
 * Links a grant user id to the nested grant object stored under the key grant, which Gson reads as
 * a Grant_ with its eight String keys.
 */
package com.dorreRo.patientlist.addPatient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUser {
 @Expose
 @SerializedName("grant")
private Grant_ grant;
 @Expose
 @SerializedName("grantUserId")
private String grantUserId;

public Grant_ getGrant() {
return grant;
}

public void setGrant(Grant_ grant) {
this.grant = grant;
}

public String getGrantUserId() {
return grantUserId;
}

public void setGrantUserId(String grantUserId) {
this.grantUserId = grantUserId;
}

}
