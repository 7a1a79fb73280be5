/*
 * Mutable holder for one pain reading's request fields. PIFragment creates it with the no-argument
 * constructor, fills it through setters and converts it to JSON for PainAPI.setPainLevel. The
 * six-argument constructor fills a different subset of fields, including lastSeenTime and docName.
 */
package com.dorreRo.pain;

public class PainRequest {

    /**
     * All fields start as null, and any that a caller never sets stay null in the request.
     */
    private String patientId, painLevel, createTime, activityTime, notes, createdBy, recordedBy, updatedBy, readingDeviceInfo;
    private String lastSeenTime, updateTime, docName, readingId;
    /**
     * A primitive, so it is false unless set; PIFragment sets it to false explicitly.
     */
    private boolean notification;

    /**
     * Sets only these six fields; patientId, notes, the create and update fields and the device
     * info stay null, and notification stays false.
     */
    public PainRequest(String iReadingId, String iPainLevel, String iActivityTime, String iLastSeenTime, String iDocName, String iRecordedBy) {
        readingId = iReadingId;
        painLevel = iPainLevel;
        activityTime = iActivityTime;
        lastSeenTime = iLastSeenTime;
        docName = iDocName;
        recordedBy = iRecordedBy;
    }

    /**
     * Leaves every field at its default, so callers must set patientId, painLevel and the times
     * themselves before sending.
     */
    public PainRequest() {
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

    public String getPainLevel() {
        return painLevel;
    }

    public void setPainLevel(String painLevel) {
        this.painLevel = painLevel;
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

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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
