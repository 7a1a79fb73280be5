/*
 * Shared string keys named for Bundle use, so the code that stores a value and the code that reads
 * it agree on one name. As interface fields each is implicitly public static final and is inlined
 * where used, so changing a value needs a rebuild of every class that refers to it. Keys are
 * case-sensitive: a reader retyping the literal with different case gets nothing back.
 */
package com.dorreRo.constants;

public interface BundleConstant {

    String BUNDLE_BP_POS = "BP_POSITION";
    String BUNDLE_BPT_POS = "BPT_POS";
    String BUNDLE_BPT_SYS = "BPT_SYS";
    String BUNDLE_BPT_DIA = "BPT_DIA";
    String BUNDLE_BPT_PULSE = "BPT_PULSE";
    String BUNDLE_TEMP_VALUE = "TEMP_VALUE";
    String BUNDLE_BPT_DATE = "BPT_DATE";
    String BUNDLE_BPT_LIMIT = "BPT_LIMIT";
    String BUNDLE_COMMENTS = "COMMENTS";
    String BUNDLE_READING_ID = "READING_ID";
    /**
     * "PatientListSize" breaks the upper-case style of its neighbours; use the constant rather
     * than retyping the literal on either side.
     */
    String BUNDLE_PATIENT_LIST_SIZE = "PatientListSize";
    String BUNDLE_BPT_MAX_VALUE = "BPT_MAX_VALUE";
    String BUNDLE_BPT_MIN_VALUE = "BPT_MIN_VALUE";
    String BUNDLE_BPT_INI_VALUE = "BPT_INI_VALUE";
    String BUNDLE_BPT_DEF_MAX_VALUE = "BPT_DEF_MAX_VALUE";
    String BUNDLE_BPT_DEF_MIN_VALUE = "BPT_DEF_MIN_VALUE";
    String BUNDLE_BPT_DEF_INI_VALUE = "BPT_DEF_INI_VALUE";
    String BUNDLE_BPT_LAST_DATE_REC = "BPT_LAST_DATE_REC";
    String BUNDLE_BPT_LAST_TIME_REC = "BPT_LAST_TIME_REC";
    /**
     * The value is "DOC_SEEN_TIME" without the BPT_ prefix the constant's name carries, so a
     * hand-written "BPT_DOC_SEEN_TIME" would not match it.
     */
    String BUNDLE_BPT_DOC_SEEN_TIME = "DOC_SEEN_TIME";
    String BUNDLE_PATIENT_NAME = "patientName";
    String BUNDLE_PAIN_VALUE = "PAIN_VALUE";
    String BUNDLE_FIRST_NAME = "firstName";
    String BUNDLE_LAST_NAME = "lastName";

    //Reminder
    String BUNDLE_REMINDER_MONDAY = "monday";
    String BUNDLE_REMINDER_TUESDAY = "tuesday";
    String BUNDLE_REMINDER_WEDNESDAY = "wednesday";
    String BUNDLE_REMINDER_THURSDAY = "thursday";
    String BUNDLE_REMINDER_FRIDAY = "friday";
    String BUNDLE_REMINDER_SATURDAY = "saturday";
    String BUNDLE_REMINDER_SUNDAY = "sunday";
    String BUNDLE_REMINDER_REPEAT = "repeat";
    String BUNDLE_FRAGMENT = "FRAGMENT";

    String BUNDLE_OBSERVATION = "ObservationKey";
    String BUNDLE_TIME = "TimeKey";
    String BUNDLE_TYPE = "TypeKey";
    String KEY_ALERT_TITLE = "AlertTitleKey";
    String KEY_ALERT_MESSAGE = "AlertMessageKey";
    String KEY_ALERT_TWO_BUTTON = "AlertTwoButtonKey";
    String BUNDLE_PAGER_NO = "PagerNo";
    String BUNDLE_GLUCOSE_VALUE = "GLUCOSE_VALUE";
    String BUNDLE_EDITABLE = "Editable";
    String BUNDLE_TAB_NO_INT = "pagerNoInt";
    String BUNDLE_ACTIVITY_TIME = "ActivityTime";

    //Patient Pass Key
    String BUNDLE_ID = "id";
    String BUNDLE_PROVIDER_ID = "providerID";
    String BUNDLE_PATIENT_ID = "patientID";
    String BUNDLE_QUICK_TOUR = "quickTour";
    String BUNDLE_EMAIL = "email";
    String BUNDLE_LATITUDE = "latitude";
    String BUNDLE_LONGITUDE = "longitude";
    String BUNDLE_PHONE = "phone";
    String BUNDLE_IMAGE = "image";

    //Contact Pass Key
    String BUNDLE_CONTACT_ID = "contactId";


    //Alerts

    String BUNDLE_ALERT_KEY_FOR_ALERT_TYPE = "typeOfAlertKey";
    String BUNDLE_ALERT_MESSAGE_TAG = "messageTag";





}
