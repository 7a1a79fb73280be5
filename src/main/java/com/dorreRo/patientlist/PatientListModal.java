package com.dorreRo.patientlist;

/**
 * The id, name and image of a listed patient. PatientListFragment stores the list as JSON under
 * the "list" preference and Village reads it back with Gson, so the field names are the JSON
 * keys.
 */
public class PatientListModal {

    private String id;
    /**
     * "First Last".
     */
    private String name;
    /**
     * Profile image URL, or null when the patient has none.
     */
    private String path;

    public PatientListModal(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

}
