package com.dorreRo.temperature;

/**
 * Carries one temperature reading: the body TIFragment saves, and a row of the temperature log.
 * Gson writes the field names as they are and leaves out null ones.
 */
public class TempRequest {

    private String readingId;
    private String patientId;
    /**
     * Always in Fahrenheit; TIFragment converts a Celsius entry before setting it.
     */
    private Double temperature;
    private String createTime;
    private String activityTime;
    private String notes;
    /**
     * Log rows only: when a doctor saw the reading, and the doctor's "First Last" name.
     */
    private String lastSeenTime;
    private String docName;
    private String recordedBy;

    public TempRequest() {
    }

    /**
     * Builds one log row from a reading. patientId, createTime and notes stay null.
     */
    public TempRequest(String readingId, Double temperature, String activityTime,
            String lastSeenTime, String docName, String recordedBy) {
        this.readingId = readingId;
        this.temperature = temperature;
        this.activityTime = activityTime;
        this.lastSeenTime = lastSeenTime;
        this.docName = docName;
        this.recordedBy = recordedBy;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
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

    public String getLastSeenTime() {
        return lastSeenTime;
    }

    public String getDocName() {
        return docName;
    }

    public String getRecordedBy() {
        return recordedBy;
    }

}
