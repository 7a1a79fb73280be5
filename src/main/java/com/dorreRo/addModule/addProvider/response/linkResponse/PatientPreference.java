/*
 * Gson model for a patient's preferences: pairs of low and high limits for bpm, diastolic,
 * systolic, pain level and sugar level, plus patient and preference ids and a nested temperature
 * unit. The bpm, diastolic and systolic limits are boxed Integers while pain and sugar limits are
 * strings, so Gson checks only the former as numbers while reading.
 */
package com.dorreRo.addModule.addProvider.response.linkResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientPreference {

/**
 * Integer, not int: a missing or null key leaves null rather than 0, and a fractional value such
 * as 72.5 or non-numeric text makes Gson fail the whole parse.
 */
@SerializedName("highBpm")
@Expose
private Integer highBpm;
@SerializedName("highDia")
@Expose
private Integer highDia;
/**
 * A String limit, so Gson accepts either a JSON string or number here; numeric comparison against
 * readings requires parsing it first.
 */
@SerializedName("highPainLevel")
@Expose
private String highPainLevel;
@SerializedName("highSugarLevel")
@Expose
private String highSugarLevel;
@SerializedName("highSys")
@Expose
private Integer highSys;
/**
 * Nothing links a low value to its high counterpart, so a low above its high is stored as given.
 */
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
@SerializedName("preferenceId")
@Expose
private String preferenceId;
/**
 * Read into TemperatureUnit, which declares no fields, so Gson expects a JSON object or null here
 * and keeps none of its contents.
 */
@SerializedName("temperatureUnit")
@Expose
private TemperatureUnit temperatureUnit;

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

public TemperatureUnit getTemperatureUnit() {
return temperatureUnit;
}

public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
this.temperatureUnit = temperatureUnit;
}
}
