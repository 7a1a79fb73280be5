/*
 * Receives a single patient's profile. Gson sets each top-level field from its key and builds the
 * nested User itself, which is static so no outer instance is needed. The grant, preference and
 * condition types are not nested here and resolve from this package. Only patientId and gender are
 * plain text. The rest are objects or a list that a caller has to null-check before reading into
 * them.
 */
package com.dorreRo.api.patientprofile;

import com.dorreRo.common.Response.Contact;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One patient's profile as GET service/patient/{patientId} returns it: the patient's user
 * record, the patient's grant, the reading bounds and the medical conditions. Nested objects and
 * lists stay null when their key is absent.
 */
public class PatientProfileResponse {

    @SerializedName("patientId")
    @Expose
    private String patientId;
    /**
     * Kept as whatever text the server sends. No set of values is checked here.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * The patient's own grant uses Grant_, a separate class from the Grant reached through
     * user.grantUsers. A change to one mapping therefore does not carry over to the other.
     */
    @SerializedName("grant")
    @Expose
    private Grant_ grant;
    @SerializedName("patientPreference")
    @Expose
    private PatientPreference patientPreference;
    /**
     * Read from "patientMedicalConditions", not from the "conditions" key that LinkResponse uses
     * for a patient's list.
     */
    @SerializedName("patientMedicalConditions")
    @Expose
    private List<PatientMedicalCondition> patientMedicalConditions;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Grant_ getGrant() {
        return grant;
    }

    public void setGrant(Grant_ grant) {
        this.grant = grant;
    }

    public PatientPreference getPatientPreference() {
        return patientPreference;
    }

    public void setPatientPreference(PatientPreference patientPreference) {
        this.patientPreference = patientPreference;
    }

    public List<PatientMedicalCondition> getPatientMedicalConditions() {
        return patientMedicalConditions;
    }

    public void setPatientMedicalConditions(List<PatientMedicalCondition> patientMedicalConditions) {
        this.patientMedicalConditions = patientMedicalConditions;
    }

    /**
     * The patient's user record, whose grants bind to this package's GrantUser and Grant.
     */
    public static class User {

        /**
         * This record maps no "active" key, so that value, if sent, is dropped.
         */
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("contact")
        @Expose
        private Contact contact;
        @SerializedName("grantUsers")
        @Expose
        private List<GrantUser> grantUsers;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Contact getContact() {
            return contact;
        }

        public void setContact(Contact contact) {
            this.contact = contact;
        }

        public List<GrantUser> getGrantUsers() {
            return grantUsers;
        }

        public void setGrantUsers(List<GrantUser> grantUsers) {
            this.grantUsers = grantUsers;
        }
    }
}
