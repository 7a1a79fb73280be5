package com.dorreRo.patientlist.pd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One patient's details, as AddPatient loads them for editing: id, gender and the user record.
 */
public class PatientDataResponse {

    @SerializedName("patientId")
    @Expose
    private String patientId;
    /**
     * One of the gender spinner's entries.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("user")
    @Expose
    private User user;

    public String getPatientId() {
        return patientId;
    }

    public String getGender() {
        return gender;
    }

    public User getUser() {
        return user;
    }

}
