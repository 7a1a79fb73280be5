package com.dorreRo.village;

/**
 * One villager of the care circle. name is the display name ("first last"); the first and last
 * names are also kept apart for the edit screen.
 */
public class VillageModal {

    private String id;
    private String name;
    private String image;
    private String fName;
    private String lName;
    private String email;
    private String phone;

    public VillageModal(String id, String name, String image, String fName, String lName, String email, String phone) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.fName = fName;
        this.lName = lName;
        this.email = email;
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The profile image path, or null when the villager has none.
     */
    public String getImage() {
        return image;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
