/*
 * Receives one reminder from JSON through Gson, key by key as named in each @SerializedName, and
 * exposes it through plain getters and setters. Because the flags are boxed, a caller that writes
 * if (getMonday()) unboxes the value, and that throws NullPointerException when the key was
 * absent. Check for null, or compare with Boolean.TRUE, before branching on any flag.
 */
package com.dorreRo.reminder.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reminder as the server returns it. The day and repeat flags are boxed and stay null when a
 * key is missing; ReminderList treats a null repeat as not repeating. reminderTime is 24-hour
 * "HH:mm:ss" text, the same form ReminderRequest sends.
 */
public class ReminderResponse {

    /**
     * Identifies the reminder on the server; this is the value a ReminderRequest carries in its id
     * when that reminder is edited.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    @SerializedName("readingType")
    @Expose
    private String readingType;
    /**
     * Kept as the server's text with no parsing here, so a malformed time only shows up where the
     * string is read.
     */
    @SerializedName("reminderTime")
    @Expose
    private String reminderTime;
    @SerializedName("createTime")
    @Expose
    private String createTime;
    /**
     * Three states: true, false, or null when the key is missing from the JSON.
     */
    @SerializedName("repeat")
    @Expose
    private Boolean repeat;
    /**
     * Like repeat, each day flag may be null. Auto-unboxing a null flag throws
     * NullPointerException.
     */
    @SerializedName("monday")
    @Expose
    private Boolean monday;
    @SerializedName("tuesday")
    @Expose
    private Boolean tuesday;
    @SerializedName("wednesday")
    @Expose
    private Boolean wednesday;
    @SerializedName("thursday")
    @Expose
    private Boolean thursday;
    @SerializedName("friday")
    @Expose
    private Boolean friday;
    @SerializedName("saturday")
    @Expose
    private Boolean saturday;
    @SerializedName("sunday")
    @Expose
    private Boolean sunday;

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

    public String getReadingType() {
        return readingType;
    }

    public void setReadingType(String readingType) {
        this.readingType = readingType;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored object, null included; no default is applied here.
     */
    public Boolean getRepeat() {
        return repeat;
    }

    public void setRepeat(Boolean repeat) {
        this.repeat = repeat;
    }

    public Boolean getMonday() {
        return monday;
    }

    public void setMonday(Boolean monday) {
        this.monday = monday;
    }

    public Boolean getTuesday() {
        return tuesday;
    }

    public void setTuesday(Boolean tuesday) {
        this.tuesday = tuesday;
    }

    public Boolean getWednesday() {
        return wednesday;
    }

    public void setWednesday(Boolean wednesday) {
        this.wednesday = wednesday;
    }

    public Boolean getThursday() {
        return thursday;
    }

    public void setThursday(Boolean thursday) {
        this.thursday = thursday;
    }

    public Boolean getFriday() {
        return friday;
    }

    public void setFriday(Boolean friday) {
        this.friday = friday;
    }

    public Boolean getSaturday() {
        return saturday;
    }

    public void setSaturday(Boolean saturday) {
        this.saturday = saturday;
    }

    public Boolean getSunday() {
        return sunday;
    }

    public void setSunday(Boolean sunday) {
        this.sunday = sunday;
    }
}
