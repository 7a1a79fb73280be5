/*
 * Date and time patterns in SimpleDateFormat syntax: "hh" is the 12-hour clock paired with "a" for
 * AM/PM, "HH" and "H" are the 24-hour clock. TIME_INPUT_FORMAT and TIME_OBSERVATION_FORMAT hold
 * the same pattern.
 */
package com.dorreRo.constants;

public interface DateConstant {

    String TIME_INPUT_FORMAT = "hh:mm a";
    String DATE_INPUT_FORMAT = "EEE, MMM dd, yyyy";
    String DATE_TIME_INPUT_FORMAT = "EEE, MMM dd, yyyy hh:mm a";
    String TIME_REMINDER_FORMAT = "hh:mm:ss a";
    String TIME_OBSERVATION_FORMAT = "hh:mm a";
    String TIME_REMINDER_SAVE_FORMAT = "HH:mm:ss";
    String DATE_DEFAULT_FORMAT = "yyyy-MM-dd";
    /**
     * A single "H" does not zero-pad, so 9:05 in the morning formats as "9:05", not "09:05".
     */
    String TIME_DEFAULT_FORMAT = "H:mm";


    String DATE_FORMAT_DATE_ONLY = "MM-dd-yyyy";
    String DATE_FORMAT_DATE_WITHOUT_SECONDS = "yyyy-MM-dd HH:mm";
    String DATE_FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    String DATE_FORMAT_TIME ="HH:mm:ss";
    String DATE_FORMAT_DATE_WITHOUT_YEAR_SECONDS = "MM-dd HH:mm";

    String DATE_OB_IND_FORMAT = "MMM dd, yyyy hh:mm a";
    /**
     * Gives month and day only, such as "Mar, 07".
     */
    String DATE_TIME_OBSERVATION_LOG_FORMAT = "MMM, dd";
    String DATE_TIME_OBSERVATION_DISPLAY_FORMAT = "MM/dd/yyyy hh:mm a";
    String DATE_TIME_OBSERVATION_FORMAT = "MMM dd,yyyy hh:mm a";


}
