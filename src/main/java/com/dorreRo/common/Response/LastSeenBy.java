package com.dorreRo.common.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The provider who last saw a reading. Only the nested contact is read; getContact() returns
 * null when the response has no "contact" key.
 */
public class LastSeenBy {

    @SerializedName("contact")
    @Expose
    private Contact contact;

    public Contact getContact() {
        return contact;
    }

}
