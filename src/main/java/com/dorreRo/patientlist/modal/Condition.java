/*
 * Holds one condition entry that Gson reads from or writes to JSON, with each private field bound
 * to the key its annotation names. Gson sets the fields directly, so only other code calls the
 * setters.
 */
package com.dorreRo.patientlist.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Condition {

    @SerializedName("conditionId")
    @Expose
    private String conditionId;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    @SerializedName("condition")
    @Expose
    private String condition;

    /**
     * Boolean rather than boolean, so a key missing from the JSON leaves null, and callers must
     * check it before unboxing.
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
