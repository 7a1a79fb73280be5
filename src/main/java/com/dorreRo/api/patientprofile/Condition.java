/*
 * Holds one condition entry as Gson decodes it from JSON, reached through PatientMedicalCondition;
 * the getters and setters only store and return values.
 */
package com.dorreRo.api.patientprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Condition {

    @SerializedName("conditionId")
    @Expose
    private String conditionId;
    @SerializedName("condition")
    @Expose
    private String condition;
    /**
     * custom and primary are boxed Boolean, so a key missing from the JSON stays null, and
     * unboxing it into a boolean throws NullPointerException.
     */
    @SerializedName("custom")
    @Expose
    private Boolean custom;
    @SerializedName("primary")
    @Expose
    private Boolean primary;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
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
