package com.dorreRo.patientlist;

/**
 * One row of the select-provider list: the provider's user id, name and ticked state.
 */
public class SelectProviderModal {

    private String userid;
    /**
     * "First Last".
     */
    private String name;
    /**
     * Whether the provider's row is ticked.
     */
    private boolean checked;

    public SelectProviderModal(String userid, String name, boolean checked) {
        this.userid = userid;
        this.name = name;
        this.checked = checked;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
