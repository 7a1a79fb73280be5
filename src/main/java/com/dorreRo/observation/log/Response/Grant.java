/*
 * Holds one grant record read from or written to JSON with Gson. Each private field is mapped to
 * the JSON key of the same name by @SerializedName and carries @Expose, so it still takes part
 * when Gson is built to skip fields without that annotation. Every value, the dates included, is
 * kept as a plain String with no parsing or checks. The getters and setters only read and write
 * the fields.
 */
package com.dorreRo.observation.log.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Grant {

    @Expose
    @SerializedName("appName")
    private String appName;
    /**
     * Kept as the raw text from the JSON and parsed nowhere here, so its format is whatever the
     * source sends; a missing key leaves it null.
     */
    @Expose
    @SerializedName("closingDate")
    private String closingDate;
    @Expose
    @SerializedName("fundingDate")
    private String fundingDate;
    @Expose
    @SerializedName("grantApplication")
    private String grantApplication;
    /**
     * grantId and grantNumber are separate Strings, and neither is checked for being set, unique
     * or numeric.
     */
    @Expose
    @SerializedName("grantId")
    private String grantId;
    @Expose
    @SerializedName("grantNumber")
    private String grantNumber;
    @Expose
    @SerializedName("grantTitle")
    private String grantTitle;
    /**
     * Like every field here, this stays null unless Gson or the setter fills it, for example when
     * the key is absent from the JSON.
     */
    @Expose
    @SerializedName("grantor")
    private String grantor;

    /**
     * 
     * @return
     *     The appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 
     * @param appName
     *     The appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 
     * @return
     *     The closingDate
     */
    public String getClosingDate() {
        return closingDate;
    }

    /**
     * 
     * @param closingDate
     *     The closingDate
     */
    public void setClosingDate(String closingDate) {
        this.closingDate = closingDate;
    }

    /**
     * 
     * @return
     *     The fundingDate
     */
    public String getFundingDate() {
        return fundingDate;
    }

    /**
     * 
     * @param fundingDate
     *     The fundingDate
     */
    public void setFundingDate(String fundingDate) {
        this.fundingDate = fundingDate;
    }

    /**
     * 
     * @return
     *     The grantApplication
     */
    public String getGrantApplication() {
        return grantApplication;
    }

    /**
     * 
     * @param grantApplication
     *     The grantApplication
     */
    public void setGrantApplication(String grantApplication) {
        this.grantApplication = grantApplication;
    }

    /**
     * 
     * @return
     *     The grantId
     */
    public String getGrantId() {
        return grantId;
    }

    /**
     * 
     * @param grantId
     *     The grantId
     */
    public void setGrantId(String grantId) {
        this.grantId = grantId;
    }

    /**
     * 
     * @return
     *     The grantNumber
     */
    public String getGrantNumber() {
        return grantNumber;
    }

    /**
     * 
     * @param grantNumber
     *     The grantNumber
     */
    public void setGrantNumber(String grantNumber) {
        this.grantNumber = grantNumber;
    }

    /**
     * 
     * @return
     *     The grantTitle
     */
    public String getGrantTitle() {
        return grantTitle;
    }

    /**
     * 
     * @param grantTitle
     *     The grantTitle
     */
    public void setGrantTitle(String grantTitle) {
        this.grantTitle = grantTitle;
    }

    /**
     * 
     * @return
     *     The grantor
     */
    public String getGrantor() {
        return grantor;
    }

    /**
     * 
     * @param grantor
     *     The grantor
     */
    public void setGrantor(String grantor) {
        this.grantor = grantor;
    }

}
