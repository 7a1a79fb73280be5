package com.dorreRo.api.response.invite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to an invitation. responseCode is the outcome code inside the body, not the HTTP status;
 * it is a primitive, so a missing key reads as 0 and falls into SelectPatient's last branch,
 * which shows message.
 */
public class InviteResponse {

    @SerializedName("responseCode")
    @Expose
    private int responseCode;
    @SerializedName("message")
    @Expose
    private String message;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
