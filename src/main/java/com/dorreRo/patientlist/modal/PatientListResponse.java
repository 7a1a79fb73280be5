package com.dorreRo.patientlist.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One patient of the signed-in user: id, the patient's user record with its contact, the latest
 * readings of each vital and the patient's preferences.
 */
public class PatientListResponse {

    @SerializedName("patientId")
    @Expose
    private String patientId;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Latest readings first. Each list is null when its key is absent and may be empty.
     */
    @SerializedName("bloodPressure")
    @Expose
    private List<BloodPressure> bloodPressure;
    @SerializedName("glucose")
    @Expose
    private List<Glucose> glucose;
    /**
     * Newest first; the patient list compares the first two to show the trend.
     */
    @SerializedName("pain")
    @Expose
    private List<Pain> pain;
    @SerializedName("temperature")
    @Expose
    private List<Temperature> temperature;
    /**
     * Null when the patient has no stored preferences.
     */
    @SerializedName("patientPreference")
    @Expose
    private PatientPreference patientPreference;

    public String getPatientId() {
        return patientId;
    }

    public User getUser() {
        return user;
    }

    public List<BloodPressure> getBloodPressure() {
        return bloodPressure;
    }

    public List<Glucose> getGlucose() {
        return glucose;
    }

    public List<Pain> getPain() {
        return pain;
    }

    public List<Temperature> getTemperature() {
        return temperature;
    }

    public PatientPreference getPatientPreference() {
        return patientPreference;
    }

}
