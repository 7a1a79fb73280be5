package com.dorreRo.observation.input.vaccine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST service/observation/vaccine. A vaccine carries a date instead of a time, as
 * "yyyy-MM-dd HH:mm:ss" text. id is set only when an existing observation is updated, and
 * doctorIds only when a provider is ticked; unset fields are left out of the JSON.
 */
public class VaccineRequest {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    @SerializedName("vaccine")
    @Expose
    private String vaccine;
    @SerializedName("date")
    @Expose
    private String date;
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

    public String getVaccine() {
        return vaccine;
    }

    public void setVaccine(String vaccine) {
        this.vaccine = vaccine;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
