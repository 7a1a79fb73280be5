package com.dorreRo.patientlist.pd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreRo.common.Response.Contact;

/**
 * The provider who last saw a reading of this package's BloodPressure and Pain. Same shape as
 * common.Response.LastSeenBy; getContact() returns null when the key is absent.
 */
public class LastSeenBy {

    @SerializedName("contact")
    @Expose
    private Contact contact;

    public Contact getContact() {
        return contact;
    }

}
