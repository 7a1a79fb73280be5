/*
 * Represents one reading record as Gson maps it from JSON. It holds sys, dia and bpm as Integers;
 * patient id, position, notes and device info as text; and create, update, activity and last-seen
 * times along with who set them. lastSeenBy is a nested object bound to the LastSeenBy type, while
 * every time stays a String, so nothing here parses or orders timestamps. The class only holds
 * data: no field is validated or required, and absent keys leave nulls.
 */
package com.dorreRo.patientlist.pd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BloodPressure {

    /**
     * The reading's identifier as the JSON gives it; nothing here ensures it is present or unique.
     */
    @SerializedName("readingId")
    @Expose
    private String readingId;
    @SerializedName("activityTime")
    @Expose
    private String activityTime;
    /**
     * Integer values: a missing key yields null, and a non-integer JSON number makes Gson's parse
     * fail rather than round.
     */
    @SerializedName("bpm")
    @Expose
    private Integer bpm;
    @SerializedName("createTime")
    @Expose
    private String createTime;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("dia")
    @Expose
    private Integer dia;
    /**
     * A nested JSON object that Gson maps into LastSeenBy. A null or absent key leaves this field
     * null, so callers reading through it must check first.
     */
    @SerializedName("lastSeenBy")
    @Expose
    private LastSeenBy lastSeenBy;
    /**
     * Timestamps like this one stay unparsed text, so any ordering by time needs the caller to
     * parse them, and the format is whatever the sender wrote.
     */
    @SerializedName("lastSeenTime")
    @Expose
    private String lastSeenTime;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    /**
     * Free text with no enforced set of values.
     */
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("readingDeviceInfo")
    @Expose
    private String readingDeviceInfo;
    @SerializedName("recordedBy")
    @Expose
    private String recordedBy;
    @SerializedName("sys")
    @Expose
    private Integer sys;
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

    public Integer getBpm() {
        return bpm;
    }

    public void setBpm(Integer bpm) {
        this.bpm = bpm;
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

    public Integer getDia() {
        return dia;
    }

    public void setDia(Integer dia) {
        this.dia = dia;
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

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public Integer getSys() {
        return sys;
    }

    public void setSys(Integer sys) {
        this.sys = sys;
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
