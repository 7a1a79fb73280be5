package com.dorreRo.common.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A person's contact details, nested as "contact" in user, provider, patient and seen-by objects.
 * Every value is null when its key is absent.
 */
public class Contact implements Serializable {

    @SerializedName("contactId")
    @Expose
    private String contactId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("workPhone")
    @Expose
    private String workPhone;
    @SerializedName("profileImagePath")
    @Expose
    private String profileImagePath;
    /**
     * A time-zone id such as "America/New_York", kept as sent.
     */
    @SerializedName("timezone")
    @Expose
    private String timezone;
    /**
     * Coordinates are kept as text, the way MapsActivity receives and sends them.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getContactId() {
        return contactId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
