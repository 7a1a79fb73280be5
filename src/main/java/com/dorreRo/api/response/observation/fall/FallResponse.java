package com.dorreRo.api.response.observation.fall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved fall observation. The fall, ER and side-effect saves all reply through this class, and
 * their callers only check that id is non-null; keys of other types are ignored. time is raw
 * text.
 */
public class FallResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("reason")
    @Expose
    private String reason;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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
