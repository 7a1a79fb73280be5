/*
 * Holds one blood-pressure reading as Gson reads it from the BpAPI responses. Each field is bound
 * to the JSON key in its SerializedName and exposed through a plain getter and setter.
 */
package com.dorreRo.bloodPressure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreRo.common.Response.LastSeenBy;

/**
 * Expose has an effect only when Gson is built with excludeFieldsWithoutExposeAnnotation; the
 * default Gson from GsonConverterFactory.create() in ServiceGenerator reads and writes every field
 * regardless.
 */
public class BpResponse {

    /**
     * Boxed Integer, so a reading missing sys, dia or bpm leaves the field null rather than 0;
     * callers unboxing these values must check for null.
     */
    @SerializedName("sys")
    @Expose
    private Integer sys;
    @SerializedName("dia")
    @Expose
    private Integer dia;
    @SerializedName("bpm")
    @Expose
    private Integer bpm;
    /**
     * Like the other time fields, this is kept as the raw JSON string, and no date parsing happens
     * in this class.
     */
    @SerializedName("activityTime")
    @Expose
    private String activityTime;
    /**
     * Free text taken from the JSON; no set of allowed values is checked here.
     */
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("readingDeviceInfo")
    @Expose
    private String readingDeviceInfo;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    /**
     * A nested JSON object that Gson maps into LastSeenBy rather than into a string.
     */
    @SerializedName("lastSeenBy")
    @Expose
    private LastSeenBy lastSeenBy;
    @SerializedName("lastSeenTime")
    @Expose
    private String lastSeenTime;
    @SerializedName("recordedBy")
    @Expose
    private String recordedBy;
    @SerializedName("readingId")
    @Expose
    private String readingId;
    @SerializedName("createTime")
    @Expose
    private String createTime;
    @SerializedName("updateTime")
    @Expose
    private String updateTime;
    @SerializedName("updatedBy")
    @Expose
    private String updatedBy;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;

    public Integer getSys() {
        return sys;
    }

    public void setSys(Integer sys) {
        this.sys = sys;
    }

    public Integer getDia() {
        return dia;
    }

    public void setDia(Integer dia) {
        this.dia = dia;
    }

    public Integer getBpm() {
        return bpm;
    }

    public void setBpm(Integer bpm) {
        this.bpm = bpm;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReadingDeviceInfo() {
        return readingDeviceInfo;
    }

    public void setReadingDeviceInfo(String readingDeviceInfo) {
        this.readingDeviceInfo = readingDeviceInfo;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * Returns the nested object itself, so changes made through it show up in this reading.
     */
    public LastSeenBy getLastSeenBy()
    {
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

    public String getRecordedBy() {
        return recordedBy;
    }

    public void setRecordedBy(String recordedBy) {
        this.recordedBy = recordedBy;
    }

    public String getReadingId() {
        return readingId;
    }

    /**
     * Setters only change this local object; no BpAPI call here takes a BpResponse, so nothing is
     * sent to the service from it.
     */
    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    /**
     * Like every getter here, this returns null when the key was absent from the JSON.
     */
    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

}
