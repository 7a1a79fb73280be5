/*
 * Holds one fall observation for sending: each value is stored by its setter and read back
 * unchanged by its getter, and Gson writes each field under the JSON key named in its annotation.
 * Nothing is checked or converted here, so the values go out exactly as the input steps set them.
 */
package com.dorreRo.observation.input.fall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST service/observation/fall. id is set only when an existing observation is updated,
 * and doctorIds only when a provider is ticked; unset fields are left out of the JSON. time is
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class FallRequest {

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
    /**
     * Plain text; no format check is made here, so a string in any other form is sent as it is.
     */
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * setDoctorIds stores the given list itself, not a copy, so later changes to that list appear
     * in this request.
     */
    @SerializedName("doctorIds")
    @Expose
    private List<String> doctorIds;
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

    public List<String> getDoctorIds() {
        return doctorIds;
    }

    public void setDoctorIds(List<String> doctorIds) {
        this.doctorIds = doctorIds;
    }

    public String getRecordedBy() {
        return recordedBy;
    }

    public void setRecordedBy(String recordedBy) {
        this.recordedBy = recordedBy;
    }
}
