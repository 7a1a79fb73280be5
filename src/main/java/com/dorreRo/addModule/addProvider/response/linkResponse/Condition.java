/*
 * Gson model for one condition entry, binding four JSON keys to fields by their SerializedName
 * annotations.
 */
package com.dorreRo.addModule.addProvider.response.linkResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Condition {

@SerializedName("condition")
@Expose
private String condition;
@SerializedName("conditionId")
@Expose
private String conditionId;
/**
 * Boxed Boolean rather than boolean, so a missing or null custom or primary key stays null instead
 * of false; unboxing needs a null check first.
 */
@SerializedName("custom")
@Expose
private Boolean custom;
@SerializedName("primary")
@Expose
private Boolean primary;

public String getCondition() {
return condition;
}

public void setCondition(String condition) {
this.condition = condition;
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

public Boolean getPrimary() {
return primary;
}

public void setPrimary(Boolean primary) {
this.primary = primary;
}

}
