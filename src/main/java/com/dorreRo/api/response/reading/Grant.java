/*
 * Carries the grant details found in a reading response as eight String fields. Gson binds each
 * JSON key named in @SerializedName straight to its private field, bypassing the accessors, and
 * leaves a field null when its key is missing or null. The accessors are plain reads and writes
 * with no validation or conversion, so whatever text the server sent is what callers get back.
 */
package com.dorreRo.api.response.reading;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Grant {

    @SerializedName("appName")
    @Expose
    private String appName;
    /**
     * The dates stay as the raw JSON text. Gson does no date conversion for a String field, so
     * code that needs a real date must parse the value itself and cope with a null or unexpected
     * format.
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
    /**
     * The id and number are strings as well. If the JSON carries a number under one of these keys,
     * Gson's String adapter reads it as its text form instead of failing.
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
    @SerializedName("grantor")
    @Expose
    private String grantor;

    /**
     *
     * @return
     * The appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     *
     * @param appName
     * The appName
     */
    public void setAppName(String appName) {
        // Setters only change this object in memory. Gson does not call them while parsing, so
        // logic added to a setter would not run for values that came from JSON.
        this.appName = appName;
    }

    /**
     *
     * @return
     * The closingDate
     */
    public String getClosingDate() {
        return closingDate;
    }

    /**
     *
     * @param closingDate
     * The closingDate
     */
    public void setClosingDate(String closingDate) {
        this.closingDate = closingDate;
    }

    /**
     *
     * @return
     * The fundingDate
     */
    public String getFundingDate() {
        return fundingDate;
    }

    /**
     *
     * @param fundingDate
     * The fundingDate
     */
    public void setFundingDate(String fundingDate) {
        this.fundingDate = fundingDate;
    }

    /**
     *
     * @return
     * The grantApplication
     */
    public String getGrantApplication() {
        return grantApplication;
    }

    /**
     *
     * @param grantApplication
     * The grantApplication
     */
    public void setGrantApplication(String grantApplication) {
        this.grantApplication = grantApplication;
    }

    /**
     *
     * @return
     * The grantId
     */
    public String getGrantId() {
        return grantId;
    }

    /**
     *
     * @param grantId
     * The grantId
     */
    public void setGrantId(String grantId) {
        this.grantId = grantId;
    }

    /**
     *
     * @return
     * The grantNumber
     */
    public String getGrantNumber() {
        return grantNumber;
    }

    /**
     *
     * @param grantNumber
     * The grantNumber
     */
    public void setGrantNumber(String grantNumber) {
        this.grantNumber = grantNumber;
    }

    /**
     *
     * @return
     * The grantTitle
     */
    public String getGrantTitle() {
        return grantTitle;
    }

    /**
     *
     * @param grantTitle
     * The grantTitle
     */
    public void setGrantTitle(String grantTitle) {
        this.grantTitle = grantTitle;
    }

    /**
     *
     * @return
     * The grantor
     */
    public String getGrantor() {
        return grantor;
    }

    /**
     *
     * @param grantor
     * The grantor
     */
    public void setGrantor(String grantor) {
        this.grantor = grantor;
    }

}
