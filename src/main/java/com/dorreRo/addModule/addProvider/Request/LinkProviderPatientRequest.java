package com.dorreRo.addModule.addProvider.Request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the patient-doctor link and unlink calls: every listed doctor is linked to, or
 * unlinked from, every listed patient.
 */
public class LinkProviderPatientRequest {

    @SerializedName("doctorIds")
    @Expose
    private List<String> doctorIds;
    @SerializedName("patientIds")
    @Expose
    private List<String> patientIds;

    public List<String> getDoctorIds() {
        return doctorIds;
    }

    public void setDoctorIds(List<String> doctorIds) {
        this.doctorIds = doctorIds;
    }

    public List<String> getPatientIds() {
        return patientIds;
    }

    public void setPatientIds(List<String> patientIds) {
        this.patientIds = patientIds;
    }
}
