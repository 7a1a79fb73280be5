package com.dorreRo.observation.provider;

/**
 * One provider row of the observation send step: the provider's user id, the name shown on the
 * check box and whether it is ticked. ProviderAdapter writes the tick back here.
 */
public class ProviderModal {

    private String userid;
    private String name;
    private boolean selected;

    public ProviderModal(String userid, String name, boolean selected) {
        this.userid = userid;
        this.name = name;
        this.selected = selected;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
