/*
 * Gson model for one grant record in a server response. Each field is bound to the JSON key of the
 * same name and marked for exposure, and is read or replaced through plain getters and setters
 * that make no checks or conversions.
 */
package com.dorreRo.common.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Grant {

    /**
     * A key missing from the JSON leaves its field null, so any getter here may return null and
     * callers must allow for that.
     */
    @SerializedName("grantId")
    @Expose
    private String grantId;
    @SerializedName("grantNumber")
    @Expose
    private String grantNumber;
    @SerializedName("grantTitle")
    @Expose
    private String grantTitle;
    @SerializedName("grantApplication")
    @Expose
    private String grantApplication;
    /**
     * Funding and closing dates stay as the raw strings the server sent; nothing here parses or
     * validates them, so any caller comparing or showing dates must apply its own format.
     */
    @SerializedName("fundingDate")
    @Expose
    private String fundingDate;
    @SerializedName("closingDate")
    @Expose
    private String closingDate;
    @SerializedName("appName")
    @Expose
    private String appName;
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
