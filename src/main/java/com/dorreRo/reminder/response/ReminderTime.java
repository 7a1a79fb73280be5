package com.dorreRo.reminder.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A time of day sent as separate hour and minute numbers. DateUtility.getTimeForReminder joins
 * them as "H:m", so 9 and 5 give "9:5". Both are boxed and stay null when a key is missing.
 */
public class ReminderTime {

    @SerializedName("hours")
    @Expose
    private Integer hours;
    @SerializedName("minutes")
    @Expose
    private Integer minutes;

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }
}
