/*
 * Stores one preference record that Gson fills from JSON: paired low and high Integer values for
 * bpm, dia, sys, pain level and sugar level, plus a patient id, a temperature unit and the
 * record's own id. Nothing here checks that a low value sits below its high partner or that either
 * is present. Any code comparing a reading against these bounds must allow for null and for
 * inverted pairs.
 */
package com.dorreRo.patientlist.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientPreference {

    @SerializedName("preferenceId")
    @Expose
    private String preferenceId;

    public String getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    /**
     * Boxed Integer, so a key missing from the JSON leaves null, and auto-unboxing it, as in
     * highBpm > reading, throws NullPointerException.
     */
    @SerializedName("highBpm")
    @Expose
    private Integer highBpm;
    @SerializedName("highDia")
    @Expose
    private Integer highDia;
    /**
     * Typed Integer here, so a JSON value such as 7 binds directly, while a fractional value such
     * as 7.5 makes Gson fail with a JsonSyntaxException instead of rounding.
     */
    @SerializedName("highPainLevel")
    @Expose
    private Integer highPainLevel;
    @SerializedName("highSugarLevel")
    @Expose
    private Integer highSugarLevel;
    @SerializedName("highSys")
    @Expose
    private Integer highSys;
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
    @SerializedName("patientId")
    @Expose
    private String patientId;
    /**
     * A plain String, not a dedicated type, and no set of allowed values is enforced here.
     */
    @SerializedName("temperatureUnit")
    @Expose
    private String temperatureUnit;

    /**
     * Returns the stored Integer as is, so the result may be null; no default value is substituted
     * for a missing bound.
     */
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

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }
}
