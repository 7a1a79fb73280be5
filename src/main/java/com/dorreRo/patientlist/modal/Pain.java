package com.dorreRo.patientlist.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A pain reading as listed with a patient.
 */
public class Pain {

    /**
     * 0 to 10. Integer here, unlike pd.Pain, which keeps the level as text. Unboxing a null
     * throws NullPointerException.
     */
    @SerializedName("painLevel")
    @Expose
    private Integer painLevel;
    @SerializedName("activityTime")
    @Expose
    private String activityTime;

    public Integer getPainLevel() {
        return painLevel;
    }

    public String getActivityTime() {
        return activityTime;
    }

}
