package com.dorreRo.patientlist.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A glucose reading as listed with a patient.
 */
public class Glucose {

    /**
     * Boxed, so a missing value stays null; unboxing a null into an int throws
     * NullPointerException.
     */
    @SerializedName("glucose")
    @Expose
    private Integer glucose;
    /**
     * "F" or "Fasting" marks a fasting reading.
     */
    @SerializedName("readingType")
    @Expose
    private String readingType;
    @SerializedName("activityTime")
    @Expose
    private String activityTime;

    public Integer getGlucose() {
        return glucose;
    }

    public String getReadingType() {
        return readingType;
    }

    public String getActivityTime() {
        return activityTime;
    }

}
