/*
 * Holds the fields of a user profile that the caller fills through setters and that Gson then
 * turns into the request body. Gson reads the private fields directly rather than going through
 * the accessors. Each field is written under the key named in its @SerializedName, so the JSON
 * keys match the field names one for one. The String fields start null. active starts false, so a
 * request built without setActive(true) sends "active": false.
 */
package com.dorreRo.addModule.addProvider.Request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST service/user, which saves a user's profile. Unset fields stay null and are left
 * out of the JSON; active is a primitive and is always sent.
 */
public class AddProviderRequest {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("workPhone")
    @Expose
    private String workPhone;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("grantId")
    @Expose
    private String grantId;
    /**
     * isActive() and setActive() are the only accessors that use the boolean naming. Gson ignores
     * accessors, so this naming has no effect on the key "active".
     */
    @SerializedName("active")
    @Expose
    private boolean active;
    @SerializedName("profileImagePath")
    @Expose
    private String profileImagePath;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;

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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getGrantId() {
        return grantId;
    }

    public void setGrantId(String grantId) {
        this.grantId = grantId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
