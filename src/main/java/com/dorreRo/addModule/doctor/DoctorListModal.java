package com.dorreRo.addModule.doctor;

/**
 * One row of the provider list, built from a provider response.
 */
public class DoctorListModal {

    private String userid;
    private String name;
    private String path;
    private String email;
    private String phone;
    private boolean active;

    /**
     * A null active flag, as when the response has no "active" key, counts as not active, so the
     * row shows the pending icon.
     */
    public DoctorListModal(String userid, String name, String path, String email, String phone, Boolean active) {
        this.userid = userid;
        this.name = name;
        this.path = path;
        this.email = email;
        this.phone = phone;
        this.active = Boolean.TRUE.equals(active);
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    /**
     * The profile image path, or null when the provider has none.
     */
    public String getPath() {
        return path;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isActive() {
        return active;
    }
}
