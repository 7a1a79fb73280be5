/*
 * Binds one grant's JSON object to eight String fields by the keys in their @SerializedName
 * annotations, for Gson to fill on reading and emit on writing. The accessors only store and
 * return values, so any format rule for ids, numbers or dates lies outside this class.
 */
package com.dorreRo.patientlist.addPatient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Grant {
 @Expose
 @SerializedName("appName")
private String appName;
 @Expose
 @SerializedName("grantor")
private String grantor;
 @Expose
 @SerializedName("grantTitle")
private String grantTitle;
 @Expose
 @SerializedName("grantId")
private String grantId;
 @Expose
 @SerializedName("grantNumber")
private String grantNumber;
 /**
  * Dates stay raw text, so sorting or comparing them needs parsing first.
  */
 @Expose
 @SerializedName("fundingDate")
private String fundingDate;
 @Expose
 @SerializedName("closingDate")
private String closingDate;
 @Expose
 @SerializedName("grantApplication")
private String grantApplication;

public String getAppName() {
return appName;
}

public void setAppName(String appName) {
this.appName = appName;
}

public String getGrantor() {
return grantor;
}

public void setGrantor(String grantor) {
this.grantor = grantor;
}

public String getGrantTitle() {
return grantTitle;
}

public void setGrantTitle(String grantTitle) {
this.grantTitle = grantTitle;
}

public String getGrantId() {
return grantId;
}

public void setGrantId(String grantId) {
this.grantId = grantId;
}

public String getGrantNumber() {
return grantNumber;
}

public void setGrantNumber(String grantNumber) {
this.grantNumber = grantNumber;
}

public String getFundingDate() {
return fundingDate;
}

public void setFundingDate(String fundingDate) {
this.fundingDate = fundingDate;
}

public String getClosingDate() {
return closingDate;
}

public void setClosingDate(String closingDate) {
this.closingDate = closingDate;
}

public String getGrantApplication() {
return grantApplication;
}

public void setGrantApplication(String grantApplication) {
this.grantApplication = grantApplication;
}

}
