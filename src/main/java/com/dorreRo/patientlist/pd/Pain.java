/*
 * Holds one reading as Gson maps it from JSON: a level, a notification flag, notes, device info
 * and patient id, plus create, update, activity and last-seen times and who set each. It shares
 * readingId and the time and who fields with BloodPressure, but the two classes have no common
 * supertype, so code that treats both alike must handle each class separately. Nothing is
 * validated, and absent keys leave nulls.
 */
package com.dorreRo.patientlist.pd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pain {

    @SerializedName("readingId")
    @Expose
    private String readingId;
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
     * A nested object that Gson binds to LastSeenBy, or null if the key is absent.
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
     * Boolean, not boolean, so it is null when the key is absent, and unboxing it in a condition
     * throws NullPointerException.
     */
    @SerializedName("notification")
    @Expose
    private Boolean notification;
    /**
     * Stored as a String, so a numeric JSON level is kept as its text. Any comparison with
     * pd.PatientPreference's String pain bounds must parse both sides, because comparing the raw
     * strings would order "10" before "9".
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
    @SerializedName("recordedBy")
    @Expose
    private String recordedBy;
    /**
     * Kept as unparsed text like the other time fields, so any ordering by time needs the caller
     * to parse it.
     */
    @SerializedName("updateTime")
    @Expose
    private String updateTime;
    @SerializedName("updatedBy")
    @Expose
    private String updatedBy;

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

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
