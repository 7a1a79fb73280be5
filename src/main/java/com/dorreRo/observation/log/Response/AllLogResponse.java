package com.dorreRo.observation.log.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One observation of any type as listed for a patient. Only the keys of its own type are present,
 * so the others stay null: photo has imageUrl and description, vaccine has vaccine, notes and
 * date, ER has reason and admitted, side effect has description, fall has location and reason.
 * ObservationLogFragment tells the types apart by which keys are non-null.
 */
public class AllLogResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("vaccine")
    @Expose
    private String vaccine;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Boxed, so it stays null for every type but ER. Unboxing it for another type throws
     * NullPointerException.
     */
    @SerializedName("admitted")
    @Expose
    private Boolean admitted;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Times and dates are kept as raw strings.
     */
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("recordedBy")
    @Expose
    private String recordedBy;
    /**
     * The providers the observation was sent to, with their seen times; null when the key is
     * absent.
     */
    @SerializedName("log")
    @Expose
    private List<Log> log;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public Boolean getAdmitted() {
        return admitted;
    }

    public void setAdmitted(Boolean admitted) {
        this.admitted = admitted;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public List<Log> getLog() {
        return log;
    }

    public void setLog(List<Log> log) {
        this.log = log;
    }
}
