/*
 * Maps one link entry in which a doctor user and a patient record sit side by side. Gson walks the
 * nested keys and builds a Doctor, a Patient and, inside the patient, a User. Each is a static
 * nested class, so it can be created without an enclosing LinkResponse. The grant, preference and
 * condition types are not nested here and resolve from this package. Every reference field is left
 * null when its key is missing, so code that reads a link must check each level before going
 * deeper.
 */
package com.dorreRo.addModule.addProvider.response.linkResponse;

import com.dorreRo.common.Response.Contact;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One patient-doctor link as the link and unlink calls list them. SelectPatient only checks the
 * HTTP status and reads no field. Nested objects and lists stay null when their key is absent.
 */
public class LinkResponse {

    /**
     * doctor and patient are filled independently. A reply holding only one of the two keys still
     * yields an object, with the other getter returning null.
     */
    @SerializedName("doctor")
    @Expose
    private Doctor doctor;
    @SerializedName("patient")
    @Expose
    private Patient patient;

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    /**
     * The linked provider's user record; its grants bind to GrantUser and Grant.
     */
    public static class Doctor {

        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * This is boxed, so an absent key leaves null. Compare with Boolean.TRUE rather than
         * unboxing, as DoctorListModal does.
         */
        @SerializedName("active")
        @Expose
        private Boolean active;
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

        public Boolean getActive() {
            return active;
        }

        public void setActive(Boolean active) {
            this.active = active;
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

    /**
     * The linked patient: its own grant binds to Grant_, its user's grants to GrantUser_ and
     * Grant__.
     */
    public static class Patient {

        /**
         * The patient's own id comes from "patientId", separate from user.userId. The two are read
         * from different keys, and nothing here ties them together.
         */
        @SerializedName("patientId")
        @Expose
        private String patientId;
        @SerializedName("grant")
        @Expose
        private Grant_ grant;
        @SerializedName("user")
        @Expose
        private User user;
        @SerializedName("patientPreference")
        @Expose
        private PatientPreference patientPreference;
        /**
         * This list is read from the key "conditions", whereas PatientProfileResponse reads its
         * list from "patientMedicalConditions". The two shapes are not interchangeable, and a body
         * that uses the other key leaves this list null.
         */
        @SerializedName("conditions")
        @Expose
        private List<Condition> conditions;

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public Grant_ getGrant() {
            return grant;
        }

        public void setGrant(Grant_ grant) {
            this.grant = grant;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public PatientPreference getPatientPreference() {
            return patientPreference;
        }

        public void setPatientPreference(PatientPreference patientPreference) {
            this.patientPreference = patientPreference;
        }

        public List<Condition> getConditions() {
            return conditions;
        }

        public void setConditions(List<Condition> conditions) {
            this.conditions = conditions;
        }
    }

    /**
     * The linked patient's user record.
     */
    public static class User {

        /**
         * Unlike Doctor, this record maps no "active" key, so any such value in the patient's user
         * object is dropped during parsing.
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
        private List<GrantUser_> grantUsers;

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

        public List<GrantUser_> getGrantUsers() {
            return grantUsers;
        }

        public void setGrantUsers(List<GrantUser_> grantUsers) {
            this.grantUsers = grantUsers;
        }
    }
}
