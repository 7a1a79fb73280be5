package com.dorreRo.addModule.addProvider;

/**
 * One row of the select-patient list: the patient's id, the name shown on the check box and
 * whether the box is ticked. The tick lives here so that it survives view recycling.
 */
public class SelectPatientModal {

    private String userid;
    private String name;
    private boolean checked;

    public SelectPatientModal(String userid, String name, boolean checked) {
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
