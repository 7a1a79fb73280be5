package com.dorreRo.patientlist.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreRo.common.Response.Contact;

/**
 * The user record of a listed patient. Only its contact details are read.
 */
public class User {

    @SerializedName("contact")
    @Expose
    private Contact contact;

    public Contact getContact() {
        return contact;
    }

}
