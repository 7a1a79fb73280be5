/*
 * Holds the eight text fields of one grant record as a plain bean, with a getter and a setter for
 * each. Nothing is computed, validated or defaulted, so every field stays null until its setter is
 * called.
 */
package com.dorreRo.patientlist.request;

public class Grant {
    private String appName;
    /**
     * Closing and funding dates are kept as raw strings. No date format is parsed or checked here,
     * so any text, null included, is stored as given.
     */
    private String closingDate;
    private String fundingDate;
    private String grantApplication;
    private String grantId;
    private String grantNumber;
    private String grantTitle;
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
