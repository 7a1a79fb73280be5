package com.dorreRo.reminder;

/**
 * One reminder row. The day flags are kept as given and may be null; the adapters leave a null
 * day's colour unchanged. reminderTime is 24-hour "HH:mm:ss" text. selected is the tick of the
 * delete list.
 */
public class ReminderModal {

    private String id;
    private Boolean monday;
    private Boolean tuesday;
    private Boolean wednesday;
    private Boolean thursday;
    private Boolean friday;
    private Boolean saturday;
    private Boolean sunday;
    private String reminderTime;
    private boolean repeat;
    private boolean selected;

    public ReminderModal(String id, Boolean monday, Boolean tuesday, Boolean wednesday, Boolean thursday,
                         Boolean friday, Boolean saturday, Boolean sunday, String reminderTime,
                         boolean repeat, boolean selected) {
        this.id = id;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.reminderTime = reminderTime;
        this.repeat = repeat;
        this.selected = selected;
    }

    /**
     * For the delete list, which does not show the repeat flag: repeat stays false.
     */
    public ReminderModal(String id, Boolean monday, Boolean tuesday, Boolean wednesday, Boolean thursday,
                         Boolean friday, Boolean saturday, Boolean sunday, String reminderTime,
                         boolean selected) {
        this(id, monday, tuesday, wednesday, thursday, friday, saturday, sunday, reminderTime, false, selected);
    }

    public String getId() {
        return id;
    }

    public Boolean getMonday() {
        return monday;
    }

    public Boolean getTuesday() {
        return tuesday;
    }

    public Boolean getWednesday() {
        return wednesday;
    }

    public Boolean getThursday() {
        return thursday;
    }

    public Boolean getFriday() {
        return friday;
    }

    public Boolean getSaturday() {
        return saturday;
    }

    public Boolean getSunday() {
        return sunday;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
