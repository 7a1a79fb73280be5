package com.dorreRo.patientlist.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A temperature reading as listed with a patient.
 */
public class Temperature {

    /**
     * In Fahrenheit. Boxed, so unboxing a missing value throws NullPointerException.
     */
    @SerializedName("temperature")
    @Expose
    private Double temperature;
    @SerializedName("activityTime")
    @Expose
    private String activityTime;

    public Double getTemperature() {
        return temperature;
    }

    public String getActivityTime() {
        return activityTime;
    }

}
