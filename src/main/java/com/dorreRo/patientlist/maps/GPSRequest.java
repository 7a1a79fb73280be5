package com.dorreRo.patientlist.maps;

/**
 * Body for saving a patient's location on the patient's contact.
 */
public class GPSRequest {

    private String contactId;
    /**
     * Coordinates are sent as text.
     */
    private String latitude;
    private String longitude;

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
