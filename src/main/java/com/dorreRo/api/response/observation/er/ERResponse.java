/*
 * Receives a saved visit in which every field except admitted is plain text. Gson sets each field
 * from its key and leaves it null when the key is absent, without checking formats or values.
 */
package com.dorreRo.api.response.observation.er;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved ER or clinic visit. admitted is boxed and stays null when the key is missing. time is
 * raw text.
 */
public class ERResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("admitted")
    @Expose
    private Boolean admitted;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("recordedBy")
    @Expose
    private String recordedBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the boxed value untouched. Unboxing it into a boolean throws NullPointerException
     * when the key was missing, so test with Boolean.TRUE.equals, as DoctorListModal does.
     */
    public Boolean getAdmitted() {
        return admitted;
    }

    public void setAdmitted(Boolean admitted) {
        this.admitted = admitted;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRecordedBy() {
        return recordedBy;
    }

    public void setRecordedBy(String recordedBy) {
        this.recordedBy = recordedBy;
    }
}
