package com.dorreRo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreRo.common.Response.Contact;
import com.dorreRo.common.Response.Role;

/**
 * Reply to a successful login: the user's id, whether the account is active, the role and the
 * contact details.
 */
public class LoginResponse {

    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * false until the user has verified the email address. A primitive, so an absent or null
     * value reads as false rather than failing on unboxing.
     */
    @SerializedName("active")
    @Expose
    private boolean active;
    @SerializedName("role")
    @Expose
    private Role role;
    @SerializedName("contact")
    @Expose
    private Contact contact;

    public String getUserId() {
        return userId;
    }

    public boolean getActive() {
        return active;
    }

    public Role getRole() {
        return role;
    }

    public Contact getContact() {
        return contact;
    }

}
