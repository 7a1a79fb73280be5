package com.dorreRo.common.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's role, nested as "role" in the login response.
 */
public class Role {

    /**
     * The role name; ValidatorUtility.getUserRole turns it into a role number.
     */
    @SerializedName("role")
    @Expose
    private String role;

    public String getRole() {
        return role;
    }

}
