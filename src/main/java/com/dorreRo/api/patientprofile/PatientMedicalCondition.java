/*
 * Links one patient to one Condition as decoded by Gson, with an entry id of its own.
 */
package com.dorreRo.api.patientprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientMedicalCondition {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Typed Object, so Gson's default handling yields a map for a JSON object, a Double for a
     * number or a String for text; check the runtime type before casting.
     */
    @SerializedName("patient")
    @Expose
    private Object patient;
    @SerializedName("condition")
    @Expose
    private Condition condition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getPatient() {
        return patient;
    }

    public void setPatient(Object patient) {
        this.patient = patient;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

}
