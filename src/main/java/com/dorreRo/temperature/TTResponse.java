/*
 * Gson fills the fields from the JSON keys named in each @SerializedName. Only getters exist, so
 * callers can read a reading but not change it.
 */
package com.dorreRo.temperature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreRo.common.Response.LastSeenBy;

/**
 * One temperature reading as the service returns it.
 */
public class TTResponse {

    /**
     * TempRequest holds this value as readingId when a log row is built from the reading.
     */
    @SerializedName("readingId")
    @Expose
    private String readingId;
    /**
     * In Fahrenheit. Boxed, so a missing value stays null; unboxing it throws NullPointerException.
     */
    @SerializedName("temperature")
    @Expose
    private Double temperature;
    /**
     * Kept as the server's text; it is not parsed here.
     */
    @SerializedName("activityTime")
    @Expose
    private String activityTime;
    /**
     * A nested LastSeenBy object; it is null when the key is missing.
     */
    @SerializedName("lastSeenBy")
    @Expose
    private LastSeenBy lastSeenBy;
    @SerializedName("lastSeenTime")
    @Expose
    private String lastSeenTime;
    @SerializedName("recordedBy")
    @Expose
    private String recordedBy;
    @SerializedName("notes")
    @Expose
    private String notes;

    public String getReadingId() {
        return readingId;
    }

    /**
     * Returns the boxed value, so check it for null before doing any arithmetic.
     */
    public Double getTemperature() {
        return temperature;
    }

    public String getActivityTime() {
        return activityTime;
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

    public String getNotes() {
        return notes;
    }

}
