package com.dorreRo.glucose;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreRo.common.Response.LastSeenBy;

/**
 * One glucose reading as the service returns it.
 */
public class GlucoseResponse {

    @SerializedName("readingId")
    @Expose
    private String readingId;
    /**
     * Boxed, so a missing value stays null; unboxing it into an int throws NullPointerException.
     */
    @SerializedName("glucose")
    @Expose
    private Integer glucose;
    /**
     * "F" or "Fasting" for a fasting reading, anything else for a non-fasting one.
     */
    @SerializedName("readingType")
    @Expose
    private String readingType;
    @SerializedName("activityTime")
    @Expose
    private String activityTime;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("lastSeenBy")
    @Expose
    private LastSeenBy lastSeenBy;
    @SerializedName("lastSeenTime")
    @Expose
    private String lastSeenTime;
    @SerializedName("recordedBy")
    @Expose
    private String recordedBy;

    public String getReadingId() {
        return readingId;
    }

    public Integer getGlucose() {
        return glucose;
    }

    public String getReadingType() {
        return readingType;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getNotes() {
        return notes;
    }

    public LastSeenBy getLastSeenBy() {
        return lastSeenBy;
    }

    public String getLastSeenTime() {
        return lastSeenTime;
    }

    public String getRecordedBy() {
        return recordedBy;
    }

}
