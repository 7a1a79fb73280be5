/*
 * Receives the user record in the reply body. Gson sets each field from the key named in its
 * @SerializedName and leaves a field null when the reply lacks that key. Contact comes from the
 * shared common response package, while GrantUser resolves from this class's own package.
 */
package com.dorreRo.addModule.addProvider.response.addProvider;

import com.dorreRo.common.Response.Contact;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The saved user as POST service/user returns it. CaregiverProfile only checks that the call
 * succeeded and reads no field.
 */
public class AddProviderResponse {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * This is boxed, unlike the primitive in AddProviderRequest, so a missing key yields null.
     * Unboxing it straight into a boolean would throw a NullPointerException.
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
