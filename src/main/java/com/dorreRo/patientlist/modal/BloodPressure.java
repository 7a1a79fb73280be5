package com.dorreRo.patientlist.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A blood-pressure reading as listed with a patient.
 */
public class BloodPressure {

    /**
     * Boxed, so a missing value stays null; unboxing a null into an int throws
     * NullPointerException.
     */
    @SerializedName("sys")
    @Expose
    private Integer sys;
    @SerializedName("dia")
    @Expose
    private Integer dia;
    @SerializedName("bpm")
    @Expose
    private Integer bpm;
    @SerializedName("activityTime")
    @Expose
    private String activityTime;

    public Integer getSys() {
        return sys;
    }

    public Integer getDia() {
        return dia;
    }

    public Integer getBpm() {
        return bpm;
    }

    public String getActivityTime() {
        return activityTime;
    }

}
