/*
 * Pairs a grant user id with a nested grant, which Gson fills by reading the JSON "grant" object
 * into this package's Grant.
 */
package com.dorreRo.addModule.addProvider.response.addProvider;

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
