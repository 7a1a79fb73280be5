/*
 * Holds the fields of one glucose reading as mutable properties, with a getter and setter for each
 * field. Every time value is kept as a String with no parsing or checking, and the glucose level
 * is an int. Objects come either from the eight-argument constructor, which fills the reading's
 * own fields, or from the empty constructor followed by setters.
 */
package com.dorreRo.glucose;

public class GlucoseRequest {

    /**
     * No constructor sets createdBy, updatedBy, createTime or updateTime, so they stay null until
     * their setters are called.
     */
    private String createdBy;

    private String recordedBy;
    private String updatedBy;
    private String createTime;
    private String updateTime;

    /**
     * patientId and readingDeviceInfo are also left null by both constructors and are only filled
     * through setters.
     */
    private String readingId;
    private String patientId;
    private String docName;
    private String activityTime;
    /**
     * Primitive, so it reads 0 rather than null when never set.
     */
    private int glucose;
    private String readingDeviceInfo;
    private String readingType;
    private String lastSeenTime;
    private String notes;


    /**
     * Copies its arguments straight into fields with no null or range checks; the note argument is
     * stored in the notes field.
     */
    public GlucoseRequest(String readingId, int glucose, String readingType,
                   String activityTime, String lastSeenTime, String docName, String recordedBy, String note) {

        this.readingId = readingId;
        this.glucose = glucose;
        this.readingType = readingType;
        this.activityTime = activityTime;
        this.lastSeenTime = lastSeenTime;
        this.docName = docName;
        this.recordedBy = recordedBy;
        this.notes = note;
    }

    /**
     * Leaves every String field null and glucose at 0.
     */
    public GlucoseRequest() {

    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }


    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setGlucose(int glucose) {
        this.glucose = glucose;
    }

    public int getGlucose() {
        return glucose;
    }

    public String getReadingType() {
        return readingType;
    }

    public void setReadingType(String readingType) {
        this.readingType = readingType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(String lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }
}
