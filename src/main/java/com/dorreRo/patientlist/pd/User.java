package com.dorreRo.patientlist.pd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreRo.common.Response.Contact;

/**
 * The user record of a patient: email, relationship and contact details.
 */
public class User {

    @SerializedName("email")
    @Expose
    private String email;
    /**
     * One of the relationship spinner's entries.
     */
    @SerializedName("relationship")
    @Expose
    private String relationship;
    @SerializedName("contact")
    @Expose
    private Contact contact;

    public String getEmail() {
        return email;
    }

    public String getRelationship() {
        return relationship;
    }

    public Contact getContact() {
        return contact;
    }

}
