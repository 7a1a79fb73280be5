/*
 * Binds one condition entry to and from JSON through Gson, matching each private field to the key
 * its annotation names. Its keys and types match those of modal.Condition, so the same JSON fills
 * either class.
 */
package com.dorreRo.patientlist.pd;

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
     * Boolean rather than boolean, so an absent key gives null, which callers must check before
     * unboxing.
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
