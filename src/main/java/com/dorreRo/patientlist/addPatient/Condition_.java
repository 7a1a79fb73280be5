/*
 * Carries the same four JSON keys as Condition, so one condition object can be read into either
 * class; Gson fills the fields by key and the accessors pass values through unchanged.
 */
package com.dorreRo.patientlist.addPatient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Condition_ {
 @Expose
 @SerializedName("condition")
private String condition;
 /**
  * Left null when the key is absent, as is custom; check for null before unboxing to boolean.
  */
 @Expose
 @SerializedName("primary")
private Boolean primary;
 @Expose
 @SerializedName("conditionId")
private String conditionId;
 @Expose
 @SerializedName("custom")
private Boolean custom;

public String getCondition() {
return condition;
}

public void setCondition(String condition) {
this.condition = condition;
}

public Boolean getPrimary() {
return primary;
}

public void setPrimary(Boolean primary) {
this.primary = primary;
}

public String getConditionId() {
return conditionId;
}

public void setConditionId(String conditionId) {
this.conditionId = conditionId;
}

public Boolean getCustom() {
return custom;
}

public void setCustom(Boolean custom) {
this.custom = custom;
}

}
