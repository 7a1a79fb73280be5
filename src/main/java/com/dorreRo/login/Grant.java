/*
 * Holds one grant record mapped to and from JSON by Gson, with a getter and a setter for each
 * field. Every field carries @Expose and a @SerializedName equal to its own name. As a result, the
 * JSON keys match the field names, and the fields still take part when Gson is built to skip
 * unexposed fields. GrantUser nests one instance of this class.
 */
package com.dorreRo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Grant {
	@Expose
	@SerializedName("grantId")
	private String grantId;
	@Expose
	@SerializedName("appName")
	private String appName;
	/**
	 * Stored as a primitive long, so a key missing from the JSON leaves it at 0 rather than null;
	 * fundingDate behaves the same way.
	 */
	@Expose
	@SerializedName("closingDate")
	private long closingDate;
	@Expose
	@SerializedName("fundingDate")
	private long fundingDate;
	@Expose
	@SerializedName("grantApplication")
	private String grantApplication;
	@Expose
	@SerializedName("grantNumber")
	private String grantNumber;
	@Expose
	@SerializedName("grantTitle")
	private String grantTitle;
	@Expose
	@SerializedName("grantor")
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

	public long getClosingDate() {
		return closingDate;
	}

	public void setClosingDate(long closingDate) {
		this.closingDate = closingDate;
	}

	public long getFundingDate() {
		return fundingDate;
	}

	public void setFundingDate(long fundingDate) {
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
