package com.dorreRo.observation.log.Response;

import com.dorreRo.common.Response.Contact;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of an observation's "log": a provider the observation was sent to, and when that
 * provider saw it. The list of these travels in a Bundle as a Serializable, so this class and
 * everything it holds must be Serializable.
 */
public class Log implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("doctor")
    @Expose
    private Doctor doctor;
    /**
     * Raw "yyyy-MM-dd HH:mm:ss" text; null while the provider has not seen the observation.
     */
    @SerializedName("seenTime")
    @Expose
    private String seenTime;

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public String getSeenTime() {
        return seenTime;
    }

    public void setSeenTime(String seenTime) {
        this.seenTime = seenTime;
    }

    /**
     * The provider of a log entry. getContact() returns null when the JSON has no "contact" key.
     */
    public static class Doctor implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("contact")
        @Expose
        private Contact contact;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Contact getContact() {
            return contact;
        }

        public void setContact(Contact contact) {
            this.contact = contact;
        }
    }
}
