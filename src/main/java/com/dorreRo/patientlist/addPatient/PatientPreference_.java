/*
 * Same preference record as PatientPreference, with identical JSON keys, except the temperature
 * unit is typed TemperatureUnit_. Gson fills each field by key; the accessors store and return
 * values as given, checking none of the limits.
 */
package com.dorreRo.patientlist.addPatient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientPreference_ {
 /**
  * Nothing keeps highSys above lowSys or either in a plausible range; a value of 0 or a negative
  * number is stored as is.
  */
 @Expose
 @SerializedName("highSys")
private Integer highSys;
 @Expose
 @SerializedName("lowSys")
private Integer lowSys;
 @Expose
 @SerializedName("highDia")
private Integer highDia;
 @Expose
 @SerializedName("lowDia")
private Integer lowDia;
 @Expose
 @SerializedName("highSugarLevel")
private String highSugarLevel;
 @Expose
 @SerializedName("lowSugarLevel")
private String lowSugarLevel;
 @Expose
 @SerializedName("highBpm")
private Integer highBpm;
 @Expose
 @SerializedName("lowBpm")
private Integer lowBpm;
 /**
  * Pain limits are Strings; a numeric JSON value is kept as its text, and comparing "10" with "9"
  * as strings puts "10" first.
  */
 @Expose
 @SerializedName("lowPainLevel")
private String lowPainLevel;
 @Expose
 @SerializedName("highPainLevel")
private String highPainLevel;
 /**
  * TemperatureUnit_ has no fields, so any object under this key loses its contents on reading, and
  * a non-object value such as a string makes Gson throw.
  */
 @Expose
 @SerializedName("temperatureUnit")
private TemperatureUnit_ temperatureUnit;
 @Expose
 @SerializedName("preferenceId")
private String preferenceId;
 /**
  * patientId is the only field tying this record to a patient; it is held as received and may be
  * null.
  */
 @Expose
 @SerializedName("patientId")
private String patientId;

public Integer getHighSys() {
return highSys;
}

public void setHighSys(Integer highSys) {
this.highSys = highSys;
}

public Integer getLowSys() {
return lowSys;
}

public void setLowSys(Integer lowSys) {
this.lowSys = lowSys;
}

public Integer getHighDia() {
return highDia;
}

public void setHighDia(Integer highDia) {
this.highDia = highDia;
}

public Integer getLowDia() {
return lowDia;
}

public void setLowDia(Integer lowDia) {
this.lowDia = lowDia;
}

public String getHighSugarLevel() {
return highSugarLevel;
}

public void setHighSugarLevel(String highSugarLevel) {
this.highSugarLevel = highSugarLevel;
}

public String getLowSugarLevel() {
return lowSugarLevel;
}

public void setLowSugarLevel(String lowSugarLevel) {
this.lowSugarLevel = lowSugarLevel;
}

public Integer getHighBpm() {
return highBpm;
}

public void setHighBpm(Integer highBpm) {
this.highBpm = highBpm;
}

public Integer getLowBpm() {
return lowBpm;
}

public void setLowBpm(Integer lowBpm) {
this.lowBpm = lowBpm;
}

public String getLowPainLevel() {
return lowPainLevel;
}

public void setLowPainLevel(String lowPainLevel) {
this.lowPainLevel = lowPainLevel;
}

public String getHighPainLevel() {
return highPainLevel;
}

public void setHighPainLevel(String highPainLevel) {
this.highPainLevel = highPainLevel;
}

public TemperatureUnit_ getTemperatureUnit() {
return temperatureUnit;
}

public void setTemperatureUnit(TemperatureUnit_ temperatureUnit) {
this.temperatureUnit = temperatureUnit;
}

public String getPreferenceId() {
return preferenceId;
}

public void setPreferenceId(String preferenceId) {
this.preferenceId = preferenceId;
}

public String getPatientId() {
return patientId;
}

public void setPatientId(String patientId) {
this.patientId = patientId;
}

}
