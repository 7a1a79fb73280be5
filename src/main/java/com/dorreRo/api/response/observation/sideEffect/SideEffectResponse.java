/*
 * Receives a saved side-effect entry whose fields are all text. Gson sets each field from its key,
 * skips keys it does not map, and leaves a field null when its key is absent.
 */
package com.dorreRo.api.response.observation.sideEffect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved side-effect observation. time is raw text.
 */
public class SideEffectResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * No parsing happens here. A caller that needs a time value must parse this text itself and
     * handle a null or malformed string.
     */
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("recordedBy")
    @Expose
    private String recordedBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRecordedBy() {
        return recordedBy;
    }

    public void setRecordedBy(String recordedBy) {
        this.recordedBy = recordedBy;
    }
}
