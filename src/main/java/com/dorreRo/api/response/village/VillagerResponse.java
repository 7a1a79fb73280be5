/*
 * Receives one care-circle user with the same five keys as ProviderResponse and
 * AddProviderResponse. It is kept as a separate class, and its GrantUser resolves from this
 * village package. Gson sets each field from its key and leaves it null when absent.
 */
package com.dorreRo.api.response.village;

import com.dorreRo.common.Response.Contact;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A member of a patient's care circle (a user) as service/village returns it. getContact()
 * returns null when the JSON has no "contact" key.
 */
public class VillagerResponse {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * This is boxed, so a missing key yields null. Unboxing it into a boolean would throw
     * NullPointerException, so test with Boolean.TRUE.equals.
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
