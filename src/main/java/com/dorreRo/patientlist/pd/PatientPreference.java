/*
 * Holds one preference record that Gson fills from JSON: low and high bounds for bpm, dia and sys
 * as Integers, low and high pain and sugar levels as Strings, plus a patient id, a temperature
 * unit and the record's own id. Because the pain and sugar pairs are text, a JSON number under
 * those keys is kept as its digits and must be parsed before any range test. No check ties each
 * low value to its high value or requires either to be set.
 */
package com.dorreRo.patientlist.pd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientPreference {
    @SerializedName("preferenceId")
    @Expose
    private String preferenceId;
    /**
     * Boxed Integer, so it is null when the key is absent, and unboxing it in a comparison would
     * throw NullPointerException.
     */
    @SerializedName("highBpm")
    @Expose
    private Integer highBpm;
    @SerializedName("highDia")
    @Expose
    private Integer highDia;
    /**
     * String rather than Integer, and comparing two such values as text puts "10" before "9".
     * Parse with Integer.parseInt before comparing; it throws NumberFormatException on blank or
     * non-digit text.
     */
    @SerializedName("highPainLevel")
    @Expose
    private String  highPainLevel;
    @SerializedName("highSugarLevel")
    @Expose
    private String highSugarLevel;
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
    private String lowPainLevel;
    @SerializedName("lowSugarLevel")
    @Expose
    private String lowSugarLevel;
    @SerializedName("lowSys")
    @Expose
    private Integer lowSys;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    /**
     * A plain String, not this package's TemperatureUnit class, with no allowed values enforced.
     */
    @SerializedName("temperatureUnit")
    @Expose
    private String temperatureUnit;

    /**
     * Returns the field as stored, null included; no default stands in for a missing bound.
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

    public String getHighPainLevel() {
        return highPainLevel;
    }

    public void setHighPainLevel(String highPainLevel) {
        this.highPainLevel = highPainLevel;
    }

    public String getHighSugarLevel() {
        return highSugarLevel;
    }

    public void setHighSugarLevel(String highSugarLevel) {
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

    public String getLowPainLevel() {
        return lowPainLevel;
    }

    public void setLowPainLevel(String lowPainLevel) {
        this.lowPainLevel = lowPainLevel;
    }

    public String getLowSugarLevel() {
        return lowSugarLevel;
    }

    public void setLowSugarLevel(String lowSugarLevel) {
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

    public String getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }
}
