package com.dorreRo.patientlist.request;

/**
 * Body for adding or editing a patient. Gson writes the field names as they are and leaves out
 * null ones.
 */
public class AddPatientRequest {

    /**
     * Set only when an existing patient is edited; null adds a new one.
     */
    private String patientId;
    private String grantId;
    private String firstName;
    private String lastName;
    /**
     * Left null, and so out of the JSON, when no email was entered.
     */
    private String email;
    private String gender;
    private String relationship;
    private String timezone;
    private boolean active;
    /**
     * At most one image field is set: the URL of the current picture, or a new picture as
     * Base64.
     */
    private String profileImagePath;
    private String profileImage;

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setGrantId(String grantId) {
        this.grantId = grantId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

}
