package com.dorreRo.api.response.gps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The saved location of a patient's contact, as POST service/user/patient/{patientId}/gps
 * returns it. The coordinates are decimal text, as GPSRequest sends them. MapsActivity reads no
 * field.
 */
public class GPSResponse {

    @SerializedName("contactId")
    @Expose
    private String contactId;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
