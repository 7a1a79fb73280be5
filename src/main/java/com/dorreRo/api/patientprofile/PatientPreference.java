/*
 * Holds one patient's low and high limits for Bpm, Sys, Dia, pain level and sugar level as Gson
 * reads them from JSON, together with the record's own preferenceId and the owning patientId.
 * Every field is filled from the key in its @SerializedName, and the accessors only store and
 * return values without converting or checking them.
 */
package com.dorreRo.api.patientprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientPreference {

    @SerializedName("preferenceId")
    @Expose
    private String preferenceId;
    /**
     * Every limit is a boxed Integer, so a key absent from the JSON stays null and unboxing it
     * throws NullPointerException; a fractional JSON number such as 1.5 makes Gson parsing into
     * Integer fail.
     */
    @SerializedName("highBpm")
    @Expose
    private Integer highBpm;
    @SerializedName("highDia")
    @Expose
    private Integer highDia;
    @SerializedName("highPainLevel")
    @Expose
    private Integer highPainLevel;
    @SerializedName("highSugarLevel")
    @Expose
    private Integer highSugarLevel;
    @SerializedName("highSys")
    @Expose
    private Integer highSys;
    /**
     * Nothing in this class keeps each low value at or below its high counterpart; the setters
     * store whatever they are given, so any range check belongs to the code that fills or reads
     * the object.
     */
    @SerializedName("lowBpm")
    @Expose
    private Integer lowBpm;
    @SerializedName("lowDia")
    @Expose
    private Integer lowDia;
    @SerializedName("lowPainLevel")
    @Expose
    private Integer lowPainLevel;
    @SerializedName("lowSugarLevel")
    @Expose
    private Integer lowSugarLevel;
    @SerializedName("lowSys")
    @Expose
    private Integer lowSys;
    /**
     * The owning patient's ID is kept inside the record, apart from preferenceId, which identifies
     * the record itself.
     */
    @SerializedName("patientId")
    @Expose
    private String patientId;

    public String getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public Integer getHighBpm() {
        return highBpm;
    }

    public void setHighBpm(Integer highBpm) {
        this.highBpm = highBpm;
    }

    public Integer getHighDia() {
        return highDia;
    }

    public void setHighDia(Integer highDia) {
        this.highDia = highDia;
    }

    public Integer getHighPainLevel() {
        return highPainLevel;
    }

    public void setHighPainLevel(Integer highPainLevel) {
        this.highPainLevel = highPainLevel;
    }

    public Integer getHighSugarLevel() {
        return highSugarLevel;
    }

    public void setHighSugarLevel(Integer highSugarLevel) {
        this.highSugarLevel = highSugarLevel;
    }

    public Integer getHighSys() {
        return highSys;
    }

    public void setHighSys(Integer highSys) {
        this.highSys = highSys;
    }

    public Integer getLowBpm() {
        return lowBpm;
    }

    public void setLowBpm(Integer lowBpm) {
        this.lowBpm = lowBpm;
    }

    public Integer getLowDia() {
        return lowDia;
    }

    public void setLowDia(Integer lowDia) {
        this.lowDia = lowDia;
    }

    public Integer getLowPainLevel() {
        return lowPainLevel;
    }

    public void setLowPainLevel(Integer lowPainLevel) {
        this.lowPainLevel = lowPainLevel;
    }

    public Integer getLowSugarLevel() {
        return lowSugarLevel;
    }

    public void setLowSugarLevel(Integer lowSugarLevel) {
        this.lowSugarLevel = lowSugarLevel;
    }

    public Integer getLowSys() {
        return lowSys;
    }

    public void setLowSys(Integer lowSys) {
        this.lowSys = lowSys;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
