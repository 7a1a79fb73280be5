/*
 * Plain data holder for one pain reading, filled from JSON by Gson. Each @SerializedName gives the
 * exact JSON key for its field, and @Expose matters only when the Gson instance is built to
 * exclude fields without it. A key absent from the JSON leaves its field null, including the
 * Boolean. Times and the pain level stay as raw strings, so their parsing and formatting happen in
 * the code that reads them.
 */
package com.dorreRo.pain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreRo.common.Response.LastSeenBy;

public class PainResponse {
    /**
     * PainTBFragment passes this string straight to DateUtility for the tile's day, date and time,
     * so its format must suit those helpers.
     */
    @SerializedName("activityTime")
    @Expose
    private String activityTime;
    @SerializedName("createTime")
    @Expose
    private String createTime;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    /**
     * Nested object, not a string. It is left null when the key is missing.
     */
    @SerializedName("lastSeenBy")
    @Expose
    private LastSeenBy lastSeenBy;
    @SerializedName("lastSeenTime")
    @Expose
    private String lastSeenTime;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * A boxed Boolean, so a reading without this key gives null rather than false. Unboxing it
     * without a null check would throw.
     */
    @SerializedName("notification")
    @Expose
    private Boolean notification;
    /**
     * Kept as text, but PainTBFragment runs Integer.parseInt on it. A value such as "7" works,
     * while null, empty or "seven" throws NumberFormatException there.
     */
    @SerializedName("painLevel")
    @Expose
    private String painLevel;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    @SerializedName("readingDeviceInfo")
    @Expose
    private String readingDeviceInfo;
    @SerializedName("readingId")
    @Expose
    private String readingId;
    @SerializedName("recordedBy")
    @Expose
    private String recordedBy;
    @SerializedName("updateTime")
    @Expose
    private String updateTime;
    @SerializedName("updatedBy")
    @Expose
    private String updatedBy;

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public LastSeenBy getLastSeenBy() {
        return lastSeenBy;
    }

    public void setLastSeenBy(LastSeenBy lastSeenBy) {
        this.lastSeenBy = lastSeenBy;
    }

    public String getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(String lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Boolean getNotification() {
        return notification;
    }

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }

    public String getPainLevel() {
        return painLevel;
    }

    public void setPainLevel(String painLevel) {
        this.painLevel = painLevel;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getReadingDeviceInfo() {
        return readingDeviceInfo;
    }

    public void setReadingDeviceInfo(String readingDeviceInfo) {
        this.readingDeviceInfo = readingDeviceInfo;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public String getRecordedBy() {
        return recordedBy;
    }

    public void setRecordedBy(String recordedBy) {
        this.recordedBy = recordedBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

}
