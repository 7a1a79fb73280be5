package com.dorreRo.utils;

import android.util.Log;

import com.dorreRo.constants.DateConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.reminder.response.ReminderTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.time.DateUtils;

/**
 * This class deals with Date And Time
 */

public class DateUtility implements StringConstant, DateConstant {

    /**
     * Method to get the Current Date and  Time in String
     *
     * @return Current Date and Time in String
     */
    public static String currentDateAndTimeInString() {
        String currentDateandTime;
        // Locale.ENGLISH keeps the digits Latin whatever the device language is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        currentDateandTime = simpleDateFormat.format(date);
        Log.e("ContentValues", "currentDateAndTimeInString: " + currentDateandTime);
        return currentDateandTime;
    }

    /**
     * Method to get the Current Date
     *
     * @return Current Date in String
     */
    public static String currentDateInString() {
        String currentDate;
        // Locale.getDefault() makes the digits follow the device language, so the text may not
        // match English-locale patterns used elsewhere.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        currentDate = simpleDateFormat.format(date);
        Log.e("ContentValues", "currentDateInString: " + currentDate);
        return currentDate;
    }

    /**
     * Formats the current moment with the caller's pattern. An invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException, which is not caught here.
     */
    public static String getDateAndTime(String pattern) {
        String currentDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = new Date();
        currentDate = simpleDateFormat.format(date);
        Log.e("ContentValues", "currentDateInString: " + currentDate);
        return currentDate;
    }

    /**
     * Method to get the Current Time
     *
     * @return Current Time in String
     */
    public static String currentTimeInString() {
        String currentTime;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
        Date date = new Date();
        currentTime = simpleDateFormat.format(date);
        Log.e("ContentValues", "currentTimeInString: " + currentTime);
        return currentTime;
    }

    /**
     * Method to get the day from a given Date
     *
     * @param data the Date in String format
     * @return the day in String format   ie (Mon)
     */
    public static String getDayFromDate(String data) {
        // Returns the English short day name, such as "Mon". A null input gives today's day. Input
        // that does not parse gives null.
        String dayInString = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);

        if (data == null) {
            dayInString = simpleDateFormat.format(new Date());
            Log.e("ContentValues", "DayInString: " + dayInString);
        } else {
            try {
                // DateFormat.parse reads only a leading match, so trailing text after the seconds
                // is ignored.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
                Date date = sdf.parse(data);
                Log.e("ContentValues", "DayInString: " + date.toString());
                dayInString = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("ContentValues", "DayInString: " + dayInString);
        }
        return dayInString;
    }

    /**
     * Method to get the Time from a given Date
     *
     * @param data the Date in String format
     * @return the Time in String
     */
    public static String getTimeFromDate(String data) {
        // Returns the time as "hh:mm a" in English, for example "14:30:00" becomes "02:30 PM". A
        // null input gives the current time. Unparsable input gives null.
        String currentTime = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        if (data == null) {
            currentTime = simpleDateFormat.format(new Date());
            Log.e("ContentValues", "currentTimeInString: " + currentTime);
        } else {
            try {
                // kk is the 1 to 24 hour field. Under the default lenient parsing, 0 is read as
                // midnight as well.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH);
                Date date = sdf1.parse(data);

                currentTime = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("ContentValues", "currentTime: " + currentTime);
        }
        return currentTime;
    }

    /**
     * Method to get the Date from a given date['Date only']
     *
     * @param data the Date in String format
     * @return the Date in String
     */
    public static String getDateOnlyFromDate(String data) {
        String currentTime = null;
        // Output is the English month abbreviation, the two-digit day and the four-digit year. A
        // null input gives today. Unparsable input gives null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        if (data == null) {
            currentTime = simpleDateFormat.format(new Date());
            Log.e("ContentValues", "currentTimeInString: " + currentTime);
        } else {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
                Date date = sdf1.parse(data);

                currentTime = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("ContentValues", "currentTime: " + currentTime);
        }
        return currentTime;
    }

    /**
     * Method to get the Stats Date Time
     *
     * @param data In String
     * @return The stats Date Time
     */
    public static String getStatsDateTime(String data) {
        String currentTime = null;
        // The pattern ends with a space, so every result also ends with one.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a MMM dd ", Locale.ENGLISH);
        if (data == null) {
            currentTime = simpleDateFormat.format(new Date());
            Log.e("ContentValues", "LogDate: " + currentTime);
        } else {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date date = sdf1.parse(data);

                currentTime = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("ContentValues", "LogDate: " + currentTime);
        }
        return currentTime;
    }

    /**
     * This method returns the date in Format Month/Day
     *
     * @param data is string
     * @return the month and date in string
     */
    public static String getLogDate(String data) {
        String currentTime = null;
        // Both fields are zero-padded to two digits. A null input gives today. Unparsable input
        // gives null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
        if (data == null) {
            currentTime = simpleDateFormat.format(new Date());
            Log.e("ContentValues", "LogDate: " + currentTime);
        } else {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
                Date date = sdf1.parse(data);

                currentTime = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("ContentValues", "LogDate: " + currentTime);
        }
        return currentTime;
    }

    /**
     * This method returns the time Format Hour:Minute AM/PM
     *
     * @param data input as string
     * @return time in a specific pattern
     */
    public static String getLogTime(String data) {
        String currentTime = null;
        // Same output shape as getTimeFromDate. A null input gives the current time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        if (data == null) {
            currentTime = simpleDateFormat.format(new Date());
            Log.e("ContentValues", "LogTime: " + currentTime);
        } else {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date date = sdf1.parse(data);

                currentTime = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("ContentValues", "LogTime: " + currentTime);
        }

        return currentTime;
    }

    /**
     * Method to get the Current Date
     *
     * @return Current Date in String
     */
    public static String getCurrentDate(String date, String pattern) {
        // Reformats a yyyy-MM-dd date into pattern. A null date formats today. An unparsable date
        // gives null.
        String convertedDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);

        if (date == null) {
            convertedDate = simpleDateFormat.format(new Date());
        } else {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date date1 = sdf1.parse(date);

                convertedDate = simpleDateFormat.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return convertedDate;
    }

    /**
     * Method to get the Current Time
     *
     * @return Current Time in String
     */
    public static String getCurrentTime(String time, String pattern) {
        // Reformats an H:mm time, with the hour 0 to 23 in one or two digits, into pattern. With
        // an English device locale and pattern "hh:mm a", "9:05" gives "09:05 AM". A null time
        // formats now. The parsed value lies on the epoch day, so date fields in pattern are not
        // meaningful.
        String convertedTime = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        if (time == null) {
            convertedTime = simpleDateFormat.format(new Date());
        } else {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("H:mm", Locale.getDefault());
                Date date = sdf1.parse(time);
                convertedTime = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return convertedTime;
    }

    /**
     * Method to convert a Date and Time string in the given pattern to the saving format
     *
     * @param date    In String
     * @param pattern In String
     * @return Date and Time in the saving format
     */
    public static String getSaveDateAndTime(String date, String pattern) {
        // Converts from the caller's pattern, parsed in English, to the 24-hour storage form
        // "yyyy-MM-dd HH:mm:ss". date must not be null. A parse failure gives null.
        String convertedDateTime = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(pattern, Locale.ENGLISH);
            Date date1 = sdf1.parse(date);
            convertedDateTime = simpleDateFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDateTime;
    }

    /**
     * Reads the 24-hour storage form and formats it with pattern in the device locale. A parse
     * failure gives null.
     */
    public static String getDateFromString(String date, String pattern) {
        String convertedDateTime = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date1 = sdf1.parse(date);
            convertedDateTime = simpleDateFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDateTime;
    }

    /**
     * @param data input as string
     * @return the time displayed in short form Just now,1h ago,etc..
     */
    public static String getDisplayableTime(String data) {

        // Buckets use whole seconds elapsed. Under 900 gives "JUST NOW". 900 to 3599 gives "1H
        // ago". Under 86400 gives truncated hours, so 9000 s gives "2H ago". Under 7 days gives
        // days, so 90000 s gives "1DAY ago" and 200000 s gives "2DAYS ago". Under 30 days gives
        // weeks, so 29 days gives "4W ago". Under 365 days gives days / 31 months.
        if (data == null)
            return "NA";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = null;

        try {
            date = sdf1.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        long timeInMill = date.getTime();


        Long current = System.currentTimeMillis();

        // A timestamp equal to now or in the future returns null.
        if (current > timeInMill) {

            // get time differenceInTime in seconds
            long diff = (current - timeInMill) / 1000;


            // numbers of seconds in an hour
            long hour = 60 * 60;

            // number hour in a day
            long hourInADay = diff / hour;

            // numbers of seconds in a day
            long day = hour * 24;

            // number of days passed
            long days = diff / day;

            // number of days in week
            long daysInWeek = (diff / day) / 7;

            // get no:of days in a month
            long daysInMonth = (diff / day) / 31;

            // if the time differenceInTime is less than 15min
            if (diff < 15 * 60) {
                return "JUST NOW";
            }
            // if the time differenceInTime is less than 1 hour
            else if (diff < hour) {
                return "1H ago";
            }
            // if the time differenceInTime is greater than hour but less than a day
            else if (diff < 1 * day) {
                return hourInADay + "H" + " ago";
            }
            // if the time differenceInTime is greater than  a day and less than a week
            else if (diff < 7 * day) {

                if (days == 1) {
                    return days + "DAY ago";
                } else {
                    return days + "DAYS ago";
                }
            }
            // if the time differenceInTime is greater than a week and less than a month
            else if (diff < 30 * day) {
                return daysInWeek + "W ago";
            }
            // if the time differenceInTime is greater than  a month
            else if (diff < 365 * day) {
                // days / 31 is 0 for 30 days, so this branch reports "1MO ago" instead of "0MO
                // ago". 100 days gives "3MO ago".
                if (daysInMonth <= 1) {

                    return "1MO ago";
                } else {
                    return daysInMonth + "MO ago";
                }
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy", Locale.ENGLISH);
                Date date1 = null;
                {
                    try {
                        date1 = sdf1.parse(data);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (date1 != null) {
                    return sdf.format(date1);
                } else
                    return null;
            }

        } else return null;
    }

    /**
     * @param data input as string
     * @return the time displayed in short form Just now,1h ago,etc..
     */
    public static String getDisplayableTimeForTaskBoard(String data) {

        // Same buckets as getDisplayableTime, but a null input gives a single space instead of
        // "NA".
        if (data == null)
            return " ";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = null;

        try {
            date = sdf1.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        long timeInMill = date.getTime();


        Long current = System.currentTimeMillis();

        if (current > timeInMill) {

            // get time differenceInTime in seconds
            long diff = (current - timeInMill) / 1000;


            // numbers of seconds in an hour
            long hour = 60 * 60;

            // number hour in a day
            long hourInADay = diff / hour;

            // numbers of seconds in a day
            long day = hour * 24;

            // number of days passed
            long days = diff / day;

            // number of days in week
            long daysInWeek = (diff / day) / 7;

            // get no:of days in a month
            long daysInMonth = (diff / day) / 31;

            // if the time differenceInTime is less than 15min
            if (diff < 15 * 60) {
                return "JUST NOW";
            }
            // if the time differenceInTime is less than 1 hour
            else if (diff < hour) {
                return "1H ago";
            }
            // if the time differenceInTime is greater than hour but less than a day
            else if (diff < 1 * day) {
                return hourInADay + "H" + " ago";
            }
            // if the time differenceInTime is greater than  a day and less than a week
            else if (diff < 7 * day) {

                if (days == 1) {
                    return days + "DAY ago";
                } else {
                    return days + "DAYS ago";
                }
            }
            // if the time differenceInTime is greater than a week and less than a month
            else if (diff < 30 * day) {
                return daysInWeek + "W ago";
            }
            // if the time differenceInTime is greater than  a month
            else if (diff < 365 * day) {
                // days / 31 truncates, so 62 days gives "2MO ago", and 30 days is raised to "1MO
                // ago".
                return Math.max(daysInMonth, 1) + "MO ago";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy", Locale.ENGLISH);
                Date date1 = null;
                {
                    try {
                        date1 = sdf1.parse(data);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (date1 != null) {
                    return sdf.format(date1);
                } else
                    return null;
            }

        } else return null;
    }

    /**
     * Method to set the StartDate and EndDate for a graph or list
     *
     * @param range the selected range ("All", "Today", "7 Days", "30 Days")
     * @param type  "START" for the start date, anything else for the end date
     * @return the date and time, or an empty string for "All"
     */
    public static String getStartOrEndDate(String range, String type) {
        // "All" returns an empty string. Otherwise the result is a "yyyy-MM-dd HH:mm:ss" bound.
        // The end bound is always today at 23:59:59. The start bound is the first day of the range
        // at 00:00:00.
        String date = null;
        if ("All".equals(range)) {
            date = "";
        } else {
            Date today;

            // Only the start bound depends on range. A null range with type "START" reaches the
            // switch in getDate, which throws NullPointerException for a null String.
            if ("START".equals(type)) {
                today = getDate(range);
            } else {
                today = getDate("Today");
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Formatting and then splitting on the single space keeps the date part and replaces
            // only the time part.
            String[] splittedDate = sdf.format(today).split(" ");

            // Objects.equals makes a null type produce the end bound.
            if (Objects.equals(type, "START")) {
                splittedDate[1] = "00:00:00";
            } else {
                splittedDate[1] = "23:59:59";
            }
            date = splittedDate[0] + " " + splittedDate[1];
            Log.e("ContentValues", range + "," + type + "," + date);
        }
        return date;
    }

    private static Date getDate(String date) {
        Date beginDate;
        switch (date) {
            case "7 Days":
                // Going back 6 days, not 7, means today counts as one of the seven days. "30 Days"
                // uses -29 for the same reason.
                beginDate = DateUtils.addDays(new Date(), -6);
                break;
            case "30 Days":
                beginDate = DateUtils.addDays(new Date(), -29);
                break;
            case "Today":
                beginDate = new Date();
                break;
            // Any unrecognised label falls back to now.
            default:
                MyLog.d("date", "inside default");
                beginDate = new Date();
        }
        return beginDate;
    }

    /**
     * Returns day, month and year as "dd", "MM" and "yyyy" strings in that order. If input does
     * not parse, every entry stays null.
     */
    public static String[] getDateForDatePicker(String date) {
        String[] dayMonthYear = new String[3];
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.ENGLISH);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH);
            Date date1 = sdf1.parse(date);

            dayMonthYear[0] = dayFormat.format(date1);
            dayMonthYear[1] = monthFormat.format(date1);
            dayMonthYear[2] = yearFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("ContentValues", "Date for picker: " + dayMonthYear[0] + dayMonthYear[1] + dayMonthYear[2]);
        return dayMonthYear;
    }

    /**
     * Returns the 24-hour hour and the minute as two-digit strings. If input does not parse, both
     * entries stay null.
     */
    public static String[] getTimeForTimePicker(String time) {
        String[] timeInString = new String[2];
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
        SimpleDateFormat minFormat = new SimpleDateFormat("mm", Locale.ENGLISH);
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH);
            Date date1 = sdf1.parse(time);

            timeInString[0] = hourFormat.format(date1);
            timeInString[1] = minFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("ContentValues", "Time for picker: " + timeInString[0] + timeInString[1]);
        return timeInString;
    }

    public static String getTimeForReminder(ReminderTime time) {
        // The returned value is built here, before any parsing, so a ParseException does not
        // change it.
        String reminderTime = time.getHours() + ":" + time.getMinutes();
        try {
            SimpleDateFormat outputFormat= new SimpleDateFormat("H:mm", Locale.getDefault());
            Date date = outputFormat.parse(reminderTime);
            System.out.println(date);
            outputFormat = new SimpleDateFormat("K:mm", Locale.getDefault());
            System.out.println(outputFormat.format(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reminderTime;
    }

    /**
     * Returns the 12-hour hour (01 to 12), the minute and the English AM/PM marker, for example
     * "14:30:00" gives "02", "30", "PM". A null time uses now. Unparsable input leaves all three
     * entries null.
     */
    public static String[] getHoursAndMin(String time) {

        String[] timeForAlarm = new String[3];
        SimpleDateFormat out_hoursFormat = new SimpleDateFormat("hh", Locale.ENGLISH);
        SimpleDateFormat out_minFormat = new SimpleDateFormat("mm", Locale.ENGLISH);
        SimpleDateFormat out_amPmFormat = new SimpleDateFormat("a", Locale.ENGLISH);

        if (time == null) {
            Date date1 = new Date();

            String hour = out_hoursFormat.format(date1);
            String min = out_minFormat.format(date1);
            String amPm = out_amPmFormat.format(date1);

            timeForAlarm[0] = hour;
            timeForAlarm[1] = min;
            timeForAlarm[2] = amPm;
            Log.e("ContentValues", "timeInInt: " + timeForAlarm[0] + timeForAlarm[1] + timeForAlarm[2]);
        } else {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("kk:mm:ss", Locale.ENGLISH);
                Date date1 = sdf1.parse(time);

                String hour = out_hoursFormat.format(date1);
                String min = out_minFormat.format(date1);
                String amPm = out_amPmFormat.format(date1);

                timeForAlarm[0] = hour;
                timeForAlarm[1] = min;
                timeForAlarm[2] = amPm;
                Log.e("ContentValues", "timeInInt: " + timeForAlarm[0] + timeForAlarm[1] + timeForAlarm[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeForAlarm;
    }

    /**
     * Combines today's date with time, which is expected as HH:mm, and seconds set to 00. For
     * example "14:30" gives today's date followed by "14:30:00". time must not be null.
     */
    public static String getReminderDateTime(String time) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String[] splittedDate = sdf.format(date).split(" ");
        String s = time.concat(":00");
        splittedDate[1] = s;
        String data = splittedDate[0] + " " + splittedDate[1];
        Log.e("ContentValues", data);
        return data;
    }

    /**
     * Both patterns use the device locale. A null date formats now. Unparsable input gives null.
     */
    public static String getConverted(String date, String inputFormat, String outputFormat) {
        String currentTime = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(outputFormat, Locale.getDefault());
        if (date == null) {
            currentTime = simpleDateFormat.format(new Date());
        } else {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat(inputFormat, Locale.getDefault());
                Date date1 = sdf1.parse(date);
                currentTime = simpleDateFormat.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return currentTime;
    }

    /**
     * Method to compare two given timings
     *
     * @param inputTime in format HH:mm:ss
     * @return Boolean
     */
    public static boolean compareTimings(String inputTime) {
        // Both values are parsed with the same time-only pattern, so they fall on the same epoch
        // day and only the time of day is compared. The result is true only when now is strictly
        // later. A parse failure gives false.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String currentTime = sdf.format(Calendar.getInstance().getTime());
        MyLog.d("current Time", currentTime);
        boolean status = false;
        try {
            Date date1 = sdf.parse(currentTime);
            Date date2 = sdf.parse(inputTime);
            status = date1.after(date2);
            MyLog.d("Time after comparison ", "" + status);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * To verify the format of the observations
     *
     * @param dateFormat Expected format of observation gotten from backend
     * @param date       Real date the response has
     * @return boolean true or false based on valid or invalid format
     */
    public static boolean isValidObservationFormat(String dateFormat, String date) {
        // Parsing alone accepts a leading match and lenient out-of-range fields such as month 13.
        // Formatting the result back and requiring an exact match rejects both cases. date must
        // not be null. An invalid dateFormat throws IllegalArgumentException.
        Date result = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

            result = sdf.parse(date);

            if (!date.equals(sdf.format(result)))
            {
                result = null;
            }
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        return result != null;
    }
}
