/*
 * Receives a saved vaccine entry whose six fields are all text. Gson sets each field from its key,
 * ignores unmapped keys such as a time field, and leaves a field null when its key is absent.
 */
package com.dorreRo.api.response.observation.vaccine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved vaccine observation, which carries a date instead of a time. VaccineThree only checks
 * that id is non-null. date is raw text.
 */
public class VaccineResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    @SerializedName("vaccine")
    @Expose
    private String vaccine;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Read from the key "date", so a reply that sends "time" instead leaves this null. No parsing
     * into a date type happens here.
     */
    @SerializedName("date")
    @Expose
    private String date;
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecordedBy() {
        return recordedBy;
    }

    public void setRecordedBy(String recordedBy) {
        this.recordedBy = recordedBy;
    }
}
