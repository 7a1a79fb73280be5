/*
 * Same JSON shape as GrantUser, but Gson reads the nested "grant" object into Grant__, so getGrant
 * returns Grant__ instances.
 */
package com.dorreRo.addModule.addProvider.response.linkResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUser_ {

@SerializedName("grant")
@Expose
private Grant__ grant;
@SerializedName("grantUserId")
@Expose
private String grantUserId;

public Grant__ getGrant() {
return grant;
}

public void setGrant(Grant__ grant) {
this.grant = grant;
}

public String getGrantUserId() {
return grantUserId;
}

public void setGrantUserId(String grantUserId) {
this.grantUserId = grantUserId;
}

}
