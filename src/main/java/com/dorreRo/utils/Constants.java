/*
 * Holds application-wide constants: validation ranges with their error messages, HTTP header
 * values, graph scale defaults, preference key names, timing values and fixed display strings.
 * Every member is a public static final primitive or String set by a constant expression, so the
 * compiler copies the values into each class that uses them, and a change here takes effect only
 * after those classes are recompiled. Several values are defined from others, so changing a base
 * value such as GRAPH_MINIMUM_VALUE_MEAL moves the values derived from it as well.
 */
package com.dorreRo.utils;

/**
 * Constants file for storing constants
 *
 */
public class Constants {
    public static final String EMPTY_STRING = "";
    public static final int ZERO = 0;
    public static final int PASSWORD_MIN_RANGE = 2;
    public static final String VALUE_NOT_IN_INTEGER_FORM_ERROR = "The Value must be in integer form";
    /**
     * The message states the range 30 to 200, the same bounds as HEART_BEAT_MIN_RANGE and
     * HEART_BEAT_MAX_RANGE below; the text does not read those constants, so both must be changed
     * together.
     */
    public static final String HEART_RATE_RANGE_ERROR = "The Value must be between 30 to 200";
    /**
     * States 60 to 300, matching BLOOD_PRESSURE_SYSTOLIC_MIN_RANGE and
     * BLOOD_PRESSURE_SYSTOLIC_MAX_RANGE; keep the text and the numbers in step by hand.
     */
    public static final String BLOOD_PRESSURE_SYSTOLIC_RANGE_ERROR = "The Value must be between 60 to 300";
    /**
     * States 50 to 120, matching BLOOD_PRESSURE_DIASTOLIC_MIN_RANGE and
     * BLOOD_PRESSURE_DIASTOLIC_MAX_RANGE.
     */
    public static final String BLOOD_PRESSURE_DIASTOLIC_RANGE_ERROR = "The Value must be between 50 to 120";
    /**
     * The text gives a 0 to 10 range, but this class declares no numeric bounds for it.
     */
    public static final String PAIN_SYSTOLIC_RANGE_ERROR = "The Value must be between 0 to 10";
    public static final int HEART_BEAT_MIN_RANGE = 30;
    public static final int HEART_BEAT_MAX_RANGE = 200;
    public static final int BLOOD_PRESSURE_SYSTOLIC_MIN_RANGE = 60;
    public static final int BLOOD_PRESSURE_SYSTOLIC_MAX_RANGE = 300;
    public static final int BLOOD_PRESSURE_DIASTOLIC_MIN_RANGE = 50;
    public static final int BLOOD_PRESSURE_DIASTOLIC_MAX_RANGE = 120;
    /**
     * Formatted as a value for an HTTP Authorization header using the Basic scheme.
     */
    public static final String AUTHORIZATION = "Basic <AUTHORIZATION_TOKEN>";
    /**
     * Media type for JSON, meant as a Content-Type header value.
     */
    public static final String CONTENT_TYPE = "application/json";
    public static final String NONE_OF_THE_FIELDS_EMPTY_ERROR = "None of the Fields are Empty";
    public static final String WRONG_EMAIL_PASSWORD = "Wrong email id or password";
    public static final String DAY_TITLE = "Day";
    public static final String GRAPH_WEEK_OF = "Week of";
    public static final String WEEK_TITLE = "Week";
    public static final String MONTH_TITLE = "Month";

    //MealFragment

    public static final String MEAL_LAST_TIME_RECORDED = "08:00 AM";
    public static final String MEAL_REMAINING_TIME = "4 MINS";
    public static final String REMAINING_TIME_UNIT = "MINS";
    public static final String MEAL_TITLE = "Meal";
    public static final String MEAL_TYPE = "Breakfast";
    public static final String USER_EMAIL_ID = "user@mail.example";
    public static final String USER_PASSWORD = "<USER_PASSWORD>";

    // graph properties
    public static final float GRAPH_MINIMUM_VALUE = 0;
    /**
     * Defined from GRAPH_MINIMUM_VALUE, so the graph starts at its minimum of 0.
     */
    public static final float GRAPH_INITIAL_VALUE = GRAPH_MINIMUM_VALUE;

    // meal graph properties
    public static final int GRAPH_MINIMUM_VALUE_MEAL = 0;
    public static final int GRAPH_MAXIMUM_VALUE_MEAL = 100;
    /**
     * The default minimum is defined from GRAPH_MINIMUM_VALUE_MEAL, and GRAPH_INITIAL_VALUE_MEAL
     * is defined from this default, so both resolve to 0.
     */
    public static final int DEFAULT_GRAPH_MINIMUM_VALUE_MEAL = GRAPH_MINIMUM_VALUE_MEAL;
    public static final int GRAPH_INITIAL_VALUE_MEAL = DEFAULT_GRAPH_MINIMUM_VALUE_MEAL;
    public static final int DEFAULT_GRAPH_MAXIMUM_VALUE_MEAL = GRAPH_MAXIMUM_VALUE_MEAL;
    /**
     * This is the literal 100 and is not tied to GRAPH_MAXIMUM_VALUE_MEAL, so changing the maximum
     * leaves this default initial value at 100.
     */
    public static final int DEFAULT_GRAPH_INITIAL_VALUE_MEAL = 100;
    public static final int TIME_1000_SLOT = 1000;
    public static final int TIME_EXTRA_RANGE_OF_30 = 30;

    //service delay
    public static final long DELAY_DURATION = (TIME_1000_SLOT * ZERO) + (TIME_EXTRA_RANGE_OF_30 * ZERO);

    // Preference keys, values names
    public static final String KEY_TB_LAYOUT_TYPE = "KeyLayoutType";
    public static final String KEY_TB_MEAL_TYPE = "KeyMealType";
    /**
     * Unlike KEY_TB_LAYOUT_TYPE, these keys use their own constant names as their values, and
     * every key must stay distinct from the others.
     */
    public static final String KEY_TB_GRAPH_MINIMUM_VALUE = "KEY_TB_GRAPH_MINIMUM_VALUE";
    public static final String KEY_TB_GRAPH_MAXIMUM_VALUE = "KEY_TB_GRAPH_MAXIMUM_VALUE";
    public static final String KEY_TB_GRAPH_INITIAL_VALUE = "KEY_TB_GRAPH_INITIAL_VALUE";
    public static final String KEY_TB_DEFAULT_GRAPH_MINIMUM_VALUE = "KEY_TB_DEFAULT_GRAPH_MINIMUM_VALUE";
    public static final String KEY_TB_DEFAULT_GRAPH_MAXIMUM_VALUE = "KEY_TB_DEFAULT_GRAPH_MAXIMUM_VALUE";
    public static final String KEY_TB_DEFAULT_GRAPH_INITIAL_VALUE = "KEY_TB_DEFAULT_GRAPH_INITIAL_VALUE";
    public static final String KEY_TB_LAST_TIME_RECORDED = "KeyLastTimeRecorded";
    /**
     * 1000 units per second, which points to milliseconds. GRAPHDELAY is defined from this value.
     */
    public static final long ONE_SECOND_DURATION = 1000;
    /**
     * The URI scheme prefix for Android resource URIs. A package name and resource path are
     * appended after it.
     */
    public static final String ANDROID_RESOURCE_STRING = "android.resource://";


    // Add Medication Type values and keys
    public class PreferenceKeyConstants {
        public static final String LOGIN_PREFERENCES = "loginPreferences";
        public static final String ADD_MEDICATION_TYPE = "MEDICATION_TYPE_KEY";
        // Add Medication Type
        public static final String MED_TYPE_DAILY = "DAILY";
        public static final String MED_TYPE_CERTAIN_DAYS = "CERTAIN_DAYS";
        public static final String MED_TYPE_AS_NEEDED = "AS_NEEDED";
        public static final String MED_TYPE_INTERVALS = "INTERVALS";

        // Keys for Tb MEd
        public static final String MED_TYPE_KEY = "MED_TYPE_KEY";
        public static final String MED_NAME_KEY = "MED_NAME_KEY";
        public static final String MED_DRUG_ID_KEY = "MED_DRUG_ID_KEY";
        public static final String MED_PILL_PHOTO_URL_KEY = "MED_PILL_PHOTO_URL_KEY";
        public static final String MED_CONTAINER_PHOTO_URL_KEY = "MED_CONTAINER_PHOTO_URL_KEY";
        public static final String MED_SIDE_EFFECTS_KEY = "MED_SIDE_EFFECTS_KEY";
        public static final String MED_SHAPE_KEY = "MED_SHAPE_KEY";
        public static final String MED_COLOR_KEY = "MED_COLOR_KEY";
        public static final String MED_DOSAGE_KEY = "MED_DOSAGE_KEY";
        public static final String MED_INSTRUCTION_KEY = "MED_INSTRUCTION_KEY";


        public static final String MED_UNITS_KEY = "MED_UNITS_KEY";
        public static final String MED_SPECIFIC_QUANTITY_KEY = "MED_SPECIFIC_QUANTITY_KEY";
        /**
         * The morning, midday, evening and bedtime periods each have a pair of keys, one for the
         * quantity and one for the time.
         */
        public static final String MED_MORNING_QUANTITY_KEY = "MED_MORNING_QUANTITY_KEY";
        public static final String MED_MORNING_TIME_KEY = "MED_MORNING_TIME_KEY";
        public static final String MED_MIDDAY_QUANTITY_KEY = "MED_MIDDAY_QUANTITY_KEY";
        public static final String MED_MIDDAY_TIME_KEY = "MED_MIDDAY_TIME_KEY";
        public static final String MED_EVENING_QUANTITY_KEY = "MED_EVENING_QUANTITY_KEY";
        public static final String MED_EVENING_TIME_KEY = "MED_EVENING_TIME_KEY";
        public static final String MED_BEDTIME_QUANTITY_KEY = "MED_BEDTIME_QUANTITY_KEY";
        public static final String MED_BEDTIME_TIME_KEY = "MED_BEDTIME_TIME_KEY";
        public static final String MED_WHATS_KEY = "MED_WHATS_KEY";

// Meals
        public static final String MEAL_TIME_BREAKFAST_KEY = "BREAKFAST_TIME_KEY";
        public static final String MEAL_TIME_LUNCH_KEY = "LUNCH_TIME_KEY";
        public static final String MEAL_TIME_DINNER_KEY = "DINNER_TIME_KEY";
        public static final String MEAL_TIME_SNACK_KEY = "SNACK_TIME_KEY";
        public static final String MEAL_TIME_BED_KEY = "BED_TIME_KEY";

        // Pain PainTBFragment
        public static final String PAIN_REQUEST_KEY = "PAIN_REQUEST_KEY";
        public static final String PAIN_CREATE_TIME_KEY = "PAIN_CREATE_TIME_KEY";
        public static final String PAIN_ACTIVITY_TIME_KEY = "PAIN_ACTIVITY_TIME_KEY";
        public static final String PAIN_READING_ID_KEY = "PAIN_READING_ID_KEY";
    }

    // blood pressure layout type
    public static final String BLOOD_PRESSURE_TITLE = "Blood Pressure";
    public static final String BLOOD_PRESSURE_SYSTOLIC_TITLE = "systolic";
    public static final String BLOOD_PRESSURE_DIASTOLIC_TITLE = "diastolic";
    public static final String PULSE_TITLE = "pulse";
    public static final String BLOOD_PRESSURE_LAST_DATE_RECORDED = "10/22/16";
    public static final String BLOOD_PRESSURE_LAST_TIME_RECORDED = "08:00AM";
    /**
     * A systolic range of 60 to 300 and a diastolic range of 50 to 120 both cover two-digit and
     * three-digit numbers, which matches a length of 2 to 3.
     */
    public static final int BLOOD_PRESSURE_MAX_LENGTH = 3;
    public static final int BLOOD_PRESSURE_MIN_LENGTH = 2;

    //progress dialogues
    public static final String PROGRESS_DIALOGUE_PLEASE_WAIT = "Please Wait";
    public static final String PROGRESS_DIALOGUE_FETCHING_PATIENT_DATA = "Fetching Patient Data..";

    //heart rate values
    public static final int RED_COLOR_RANGE = 99;
    public static final int YELLOW_COLOR_RANGE = 60;

    public static final String APPLICATION_NAME = "DorreRo";
    public static final String KEY_TB_BP_SYSTOLIC = "KeyBPSystolic";
    public static final String KEY_TB_BP_DIASTOLIC = "KeyBPDiastolic";
    public static final String KEY_TB_BP_HEART_RATE = "KeyHeartRate";
    public static final String KEY_TB_BP_LAST_DATE_RECORDED = "KeyBPLastDateRecorded";
    public static final String KEY_TB_BP_DATE_TAKE = "keyBPDate";
    public static final String KEY_TB_BP_TIME_TAKEN = "keyBPTime";
    public static final String MEAL_WARNING_DID_THE_PATIENT_EAT_THE_MEAL = "Did the patient eat meal ?";
    public static final String MEAL_WARNING_TIME_TO_PREPARE_MEAL = "Time to prepare meal";
    public static final String BLOOD_PRESSURE_WARNING_TIME_TO_TAKE_BLOOD_PRESSURE = "Time to take blood pressure";
    //normal speed rotation values for the scoring layout
    public static final int DECO_VIEW_ANGLE_MAX = 360;
    public static final int DECO_VIEW_ANGLE_MIN = 0;

    public static final String GLUCOSE_WARNING_TIME_TO_TAKE_GLUCOSE = "Time to take Glucose";
    public static final String GLUCOSE_PREPARE_TO_TAKE_THE_GLUCOSE = "Prepare to take Glucose";
    public static final String GLUCOSE_WARNING_DID_YOU_TAKE_BP = "Did you take patient Glucose ?";
    public static final String BLOOD_PRESSURE_WARNING_DID_YOU_TAKE_BP = "Did you take patient blood pressure ?";
    public static final String BLOOD_PRESSURE_PREPARE_TO_TAKE_THE_BLOOD_PRESSUE = "Prepare to take blood pressure";
    public static final String KEY_TB_GRAPH_STARTING_LIMIT_1 = "KeyGraphLimit";
    /**
     * In the units of ONE_SECOND_DURATION, 5000 is five seconds and GRAPHDURATION, 2000, is two.
     */
    public static final long SPLASH_DURATION = 5000;
    public static final long GRAPHDURATION = 2000;
    /**
     * Equal to ONE_SECOND_DURATION, which is 1000.
     */
    public static final long GRAPHDELAY = ONE_SECOND_DURATION;
    public static final int TEN_SECOND = 10;
    /**
     * 24 * 60 * 60 = 86400.
     */
    public static final int TWENTY_FOUR_HOURS_IN_SECONDS = 86400;
    /**
     * The green width, 12.0, is narrower than the default width of 15.0.
     */
    public static final float GRAPH_GREEN_WIDTH = 12.0f;
    public static final float GRAPH_DEFAULT_WIDTH = 15.0f;
    public static final int GRAPH_INITIAL_VALUE_MEDICATION = 0;
    public static final int GRAPH_MINIMUM_VALUE_MEDICATION = 0;
    public static final int GRAPH_MAXIMUM_VALUE_MEDICATION = 500;
    public static final int GRAPH_INITIAL_VALUE_BLOOD_PRESSURE = 0;
    public static final int GRAPH_MINIMUM_VALUE_BLOOD_PRESSURE = 0;
    public static final int GRAPH_MAXIMUM_VALUE_BLOOD_PRESSURE = 300;
    /**
     * Defined from the maximum, so the default initial value is 300, while
     * GRAPH_INITIAL_VALUE_BLOOD_PRESSURE is 0.
     */
    public static final int DEFAULT_GRAPH_INITIAL_VALUE_BLOOD_PRESSURE = GRAPH_MAXIMUM_VALUE_BLOOD_PRESSURE;
    public static final int DEFAULT_GRAPH_MINIMUM_VALUE_BLOOD_PRESSURE = GRAPH_MINIMUM_VALUE_BLOOD_PRESSURE;
    public static final int DEFAULT_GRAPH_MAXIMUM_VALUE_BLOOD_PRESSURE = GRAPH_MAXIMUM_VALUE_BLOOD_PRESSURE;
    /**
     * The float defaults are an initial value of 100, a minimum of 0 taken from
     * GRAPH_MINIMUM_VALUE, and a maximum of 100.
     */
    public static final float DEFAULT_GRAPH_INITIAL_VALUE = 100.0f;
    public static final float DEFAULT_GRAPH_MINIMUM_VALUE = GRAPH_MINIMUM_VALUE;
    public static final float DEFAULT_GRAPH_MAXIMUM_VALUE = 100.0f;
    /**
     * These readings fall inside the ranges above: 90 lies within 50 to 120, 154 within 60 to 300,
     * and 97 within 30 to 200.
     */
    public static final int BLOOD_PRESSURE_DISTOLIC = 90;
    public static final int BLOOD_PRESSURE_SYSTOLIC = 154;
    public static final int HEART_RATE = 97;
    /**
     * This is a long, while the other general graph values above are floats.
     */
    public static final long GRAPH_MAXIMUM_VALUE = 100;

    //Graph properties
    public static final int GRAPH_1_COLOR_LIMIT = 0;
    public static final int GRAPH_2_COLOR_LIMIT = 0;
    public static final String MEDICATION_WARNING_PREPARE_TO_TAKE_THE_MEDICATION = "Prepare to take medication";
    public static final String MEDICATION_WARNING_TIME_TO_TAKE_MEDICATION = "Time to take medication";
    public static final String MEDICATION_NAME_ONE = "Sarfarin Sodium";
    /**
     * The embedded \n splits the text into two lines when it is shown.
     */
    public static final String MEDICATION_PRESCRIPTION_ONE = "1 pill by mouth \n 2 times a day.";
    public static final String MEDICATION_WARNING_ONE = "Only take after eating.";
    public static final String MEDICATION_TIME_ONE = "7:00A";
    public static final String MEDICATION_REMAINING_TIME = "4 MINS";
    public static final String MEDICATION_WARNING_DID_THE_PATIENT_TAKE_THE_MEDICATION = "Did patient take the medication ?";
    public static final String PAIN_WARNING_PLEASE_ENTER_THE_PAIN_LEVEL = "Please enter the PainTBFragment level";
    public static final String MEDICATION_NAME_TWO = "Vicodin";
    public static final String MEDICATION_PRESCRIPTION_TWO = "1 pill by mouth \n 2 times a day.";
    /**
     * This is a single space, not EMPTY_STRING, so any check for an empty value treats it as
     * present.
     */
    public static final String MEDICATION_WARNING_TWO = " ";
    public static final String MEDICATION_TIME_TWO = "12:00P";
    public static final String PATIENT_FULL_NAME = "Alice Sample";
    public static final String PATIENT_FIRST_NAME = "Erin";
    public static final int PATIENT_AGE = 77;
    public static final String PATIENT_BIRTHDATE = "05.28.1938";
    public static final String PATIENT_HEIGHT = "5'2''";
    /**
     * The embedded \n characters break the value into three lines when it is shown.
     */
    public static final String PATIENT_ADDRESS = "100 Example St. \n Springfield, XX 00000 \n 555.010.0001";
    public static final String PATIENT_NAME_ONE = "Brian Example";
    public static final String PATIENT_NAME_TWO = "Carol Example";
    public static final String PATIENT_NAME_THREE = "David Example";
    public static final String PATIENT_NAME_FOUR = "Erin Example";
    public static final String PATIENT_TITLE = "Patients";
    public static final String PATIENT_ONE_NOTIFICATION_MESSAGE = "Missed Medication";
    public static final String PATIENT_THREE_NOTIFICATION_MESSAGE = "Allergic Reaction";
    public static final String MEDICAL_CONDITION_ONE = "Type 2 Diabeties";
    public static final String MEDICAL_CONDITION_TWO = "History of blood pressure";
    public static final String EMERGENCY_CONTACT_PERSON_NAME_ONE = "Frank";
    public static final String EMERGENCY_CONTACT_PERSON_NAME_TWO = "Grace";
    public static final String EMERGENCY_CONTACT_PERSON_RELATION_ONE = "(Spouse)";
    public static final String EMERGENCY_CONTACT_PERSON_RELATION_TWO = "(Child)";
    public static final String EMERGENCY_CONTACT_PERSON_PHONE_ONE = "555.010.0002";
    public static final String EMERGENCY_CONTACT_PERSON_PHONE_TWO = "555.010.0003";
    public static final String DOCTOR_NAME = "Dr. Helen Example";
    public static final String DOCTOR_PHONE = "555.010.0004";
    public static final String DOCTOR_EMAIL = "doctor@hospital.example";
}
