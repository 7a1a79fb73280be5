/*
 * Mirrors Grant field for field with the same eight JSON keys, so the same JSON decodes into
 * either class; GrantUser nests Grant, not this class. Every field is marked with @Expose, so all
 * of them are read and written whether or not Gson excludes unmarked fields.
 */
package com.dorreRo.api.patientprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Grant_ {

    /**
     * The keys here are not tied to Grant's in any way, so renaming one in either class makes the
     * two decode the same JSON differently.
     */
    @SerializedName("grantId")
    @Expose
    private String grantId;
    @SerializedName("appName")
    @Expose
    private String appName;
    /**
     * The dates are stored as the raw JSON strings with no parsing or format check, so ordering or
     * comparing them is left to callers.
     */
    @SerializedName("closingDate")
    @Expose
    private String closingDate;
    @SerializedName("fundingDate")
    @Expose
    private String fundingDate;
    @SerializedName("grantApplication")
    @Expose
    private String grantApplication;
    @SerializedName("grantNumber")
    @Expose
    private String grantNumber;
    @SerializedName("grantTitle")
    @Expose
    private String grantTitle;
    @SerializedName("grantor")
    @Expose
    private String grantor;

    public String getGrantId() {
        return grantId;
    }

    public void setGrantId(String grantId) {
        this.grantId = grantId;
    }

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
