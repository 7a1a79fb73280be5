package com.dorreRo.bloodPressure;

/**
 * Carries one blood-pressure reading: the body BpIFragment saves, and a row of the BP log.
 * Gson writes the field names as they are and leaves out null ones.
 */
public class BPIRequest {

    /**
     * Set only when an existing reading is edited.
     */
    private String readingId;
    private String patientId;
    /**
     * ints, so an unset value is 0; an empty pulse is sent as 0.
     */
    private int sys;
    private int dia;
    private int bpm;
    private String createTime;
    private String activityTime;
    private String position;
    private String notes;
    /**
     * Log rows only: when a doctor saw the reading, and the doctor's "First Last" name.
     */
    private String lastSeenTime;
    private String docName;
    private String recordedBy;

    public BPIRequest() {
    }

    /**
     * Builds one log row from a reading. patientId and createTime stay null.
     */
    public BPIRequest(String readingId, int sys, int dia, int bpm, String activityTime,
            String lastSeenTime, String notes, String position, String docName, String recordedBy) {
        this.readingId = readingId;
        this.sys = sys;
        this.dia = dia;
        this.bpm = bpm;
        this.activityTime = activityTime;
        this.lastSeenTime = lastSeenTime;
        this.notes = notes;
        this.position = position;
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

    public int getSys() {
        return sys;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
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
