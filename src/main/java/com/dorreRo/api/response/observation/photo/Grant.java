/*
 * Holds one grant record read from a JSON response. Gson matches each key named in @SerializedName
 * to the private String field below it and fills that field directly by reflection, so the getters
 * and setters serve calling code rather than parsing. Every value, the two dates included, keeps
 * the raw JSON text with no parsing or checking. A key missing from the input leaves its field
 * null.
 */
package com.dorreRo.api.response.observation.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Grant {

    @SerializedName("appName")
    @Expose
    private String appName;
    @SerializedName("closingDate")
    @Expose
    private String closingDate;
    @SerializedName("fundingDate")
    @Expose
    private String fundingDate;
    @SerializedName("grantApplication")
    @Expose
    private String grantApplication;
    @SerializedName("grantId")
    @Expose
    private String grantId;
    @SerializedName("grantNumber")
    @Expose
    private String grantNumber;
    @SerializedName("grantTitle")
    @Expose
    private String grantTitle;
    @SerializedName("grantor")
    @Expose
    private String grantor;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(String closingDate) {
        this.closingDate = closingDate;
    }

    public String getFundingDate() {
        return fundingDate;
    }

    public void setFundingDate(String fundingDate) {
        this.fundingDate = fundingDate;
    }

    public String getGrantApplication() {
        return grantApplication;
    }

    public void setGrantApplication(String grantApplication) {
        this.grantApplication = grantApplication;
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

    public String getGrantTitle() {
        return grantTitle;
    }

    public void setGrantTitle(String grantTitle) {
        this.grantTitle = grantTitle;
    }

    public String getGrantor() {
        return grantor;
    }

    public void setGrantor(String grantor) {
        this.grantor = grantor;
    }

}
