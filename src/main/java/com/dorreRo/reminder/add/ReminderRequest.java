/*
 * Holds one reminder as Gson turns it into JSON. Each key comes from the field's @SerializedName,
 * which here matches the Java name, and @Expose marks every field for both writing and reading.
 * Callers fill it through the setters and hand it to the serializer; nothing here checks or
 * converts a value, so each field leaves exactly as it was set.
 */
package com.dorreRo.reminder.add;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST service/reminder. id is set only when an existing reminder is edited; unset
 * fields are left out of the JSON. reminderTime is 24-hour "HH:mm:ss" text and createTime is the
 * text DateUtility.currentDateAndTimeInString() gives. The day and repeat flags are primitives
 * and are always sent.
 */
public class ReminderRequest {

    /**
     * Stays null unless setId is called, since nothing else in the class assigns it.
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
     * Passed through as given. No setter checks the HH:mm:ss form, so the caller must format the
     * text before calling setReminderTime.
     */
    @SerializedName("reminderTime")
    @Expose
    private String reminderTime;
    @SerializedName("createTime")
    @Expose
    private String createTime;
    /**
     * Primitive, so a request that never calls setRepeat goes out with false.
     */
    @SerializedName("repeat")
    @Expose
    private boolean repeat;
    /**
     * The seven day flags and repeat are independent here. Nothing ties them together, so a
     * request can carry days with repeat false, or repeat with no day set.
     */
    @SerializedName("monday")
    @Expose
    private boolean monday;
    @SerializedName("tuesday")
    @Expose
    private boolean tuesday;
    @SerializedName("wednesday")
    @Expose
    private boolean wednesday;
    @SerializedName("thursday")
    @Expose
    private boolean thursday;
    @SerializedName("friday")
    @Expose
    private boolean friday;
    @SerializedName("saturday")
    @Expose
    private boolean saturday;
    @SerializedName("sunday")
    @Expose
    private boolean sunday;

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

    public boolean isRepeat() {
        return repeat;
    }

    /**
     * Only stores the flag; the day flags keep their values whatever repeat is set to.
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }
}
