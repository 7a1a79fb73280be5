/*
 * Holds the app's shared text as constants on one interface: messages, dialog titles, screen
 * names, role and type values, and short number labels. Any class can read them by qualified name
 * or by implementing the interface. Every field in an interface is implicitly public, static and
 * final. Fields made only from string literals, which is most of them, are compile-time constants.
 * Java copies those values into each class that reads them, so a changed value only reaches
 * classes that are recompiled.
 */
package com.dorreRo.constants;

import com.dorreRo.api.retrofit.ServiceGenerator;

/**
 * The interface declares no methods, so implementing it only brings these names into scope and
 * adds no behaviour.
 */
public interface StringConstant {
    String CONNECTION_FAILURE = "Network Failure";
    String CONNECT_TO_INTERNET = "Please connect to internet";
    String ERROR_SOCKET_EXCEPTION = "CE Connect was unable to complete request. Please check your internet connection.";

    String SIGN_IN_ERROR_USERNAME = "Please enter the username";
    String SIGN_IN_ERROR_PASSWORD = "Please enter the password";
    String SIGN_IN_PASSWORD_ERROR_TITLE = "Authentication Failed";
    String SIGN_IN_PASSWORD_ERROR_DESCRIPTION = "Please enter the correct password";
    String SIGN_IN_TRY_AGAIN = "Please try again after some time.";
    String SIGN_IN_SOMETHING_WRONG = "Something went wrong";
    String SIGN_IN_INVALID_PASSWORD = "Invalid password";
    /**
     * The minimum of 8 exists only in this message text; nothing here enforces a length, so any
     * check that uses this message has to keep the same number.
     */
    String PASSWORD_LENGTH_ERROR = "Password should comprise of minimum 8 characters";

    String STRING_FEEDBACK = "Feedback";
    String STRING_CHANGE_PASSWORD = "Change Password";
    String STRING_CHANGE_DATE_TIME = "Change Date Time";

    String STRING_APP_NAME = "Caren";
    String STRING_PERMISSION_REQUEST = "Requesting Permission";
    String STRING_PERMISSION_ALREADY_GRANTED = "Permission Already Granted";
    String STRING_PERMISSION_DENIED_REQUEST = "Permission Denied, Requesting again";
    String STRING_PERMISSION_ALREADY_GRANTED_ABOVE_M = "Permission is Already Granted in M above devices" + "Permission Already Granted";
    String PERMISSION_ACCEPT = "Please accept the permission";
    String STRING_TIMES_UPDATED = "Time is Updated";
    String STRING_TIMEZONE_CHANGE = "Your current time zone has changed. To use the new timezone, press OK. To keep the existing time zone press CANCEL.";

    /**
     * Of the relative-time labels, only the one-hour label carries its own count ("1H ago"). "H
     * ago", "DAYS ago", "W ago" and "MO ago" contain no number, so a count has to be joined in
     * front of them wherever they are shown.
     */
    String STRING_DATE_JUST_NOW = "JUST NOW";
    String STRING_DATE_HOUR_AGO = "1H ago";
    String STRING_DATE_HOURS_AGO = "H ago";
    String STRING_DATE_DAYS_AGO = "DAYS ago";
    String STRING_DATE_WEEKS_AGO = "W ago";
    String STRING_DATE_MONTH_AGO = "MO ago";
    String PROGRESS_DIALOGUE_PLEASE_WAIT = "Please Wait";

    String ALERT_DIALOGUE_TITLE = "Alert Dialog Fragment";
    /**
     * The array names STRING_EDIT and STRING_DELETE by qualified name because both are declared
     * further down. A simple-name forward reference in a field initializer would not compile. Both
     * are compile-time constants, so the array holds "Edit" then "Delete", in that order. Only the
     * reference is final, not the array's elements.
     */
    String[] STRING_ALERT_EDIT_DELETE = {StringConstant.STRING_EDIT, StringConstant.STRING_DELETE};
    String STRING_EDIT_DELETE_DIALOG = "edDIALOG";

    String STRING_ALL = "All";
    String STRING_PENDING = "Pending";
    String STRING_ACCEPTED = "Accepted";
    String STRING_REJECTED = "Rejected";
    String STRING_VILLAGE = "Village";
    String STRING_NO_DAY_SELECTED = "Please select a day to get notified";

    String STRING_STARTING = "START";
    String STRING_ENDING = "END";

    String STRING_CHOOSE_OPTION = "Choose an option";
    String STRING_EDIT = "Edit";
    String STRING_DELETE = "Delete";
    String STRING_CAMERA = "Camera";
    String STRING_GALLERY = "Gallery";

    /**
     * This value joins three parts with no separator added, so it is base URL +
     * "images/profile_pics/" + "no_pic.png". Whether the path is well formed depends on how
     * ServiceGenerator.API_BASE_URL ends. It depends on another class, so it is computed when this
     * interface is initialized rather than inlined as a literal.
     */
    String STRING_NO_IMAGE = ServiceGenerator.API_BASE_URL + "images/profile_pics/" + "no_pic.png";

    String STRING_ADMITTED = "Admitted";
    String STRING_RELEASED = "Released";
    String STRING_SUCCESS = "Success";
    /**
     * Literals joined with + still form a single compile-time constant, so splitting the message
     * across lines changes nothing at run time.
     */
    String STRING_ERROR_CONNECTION = "Unable to connect with server, Please contact "
            + "Example Support, " + "555-010-0100";
    String STRING_ERROR_FROM_CODE = "Sorry something went wrong, Please contact Administrator.";
    String STRING_PATIENT_PER_PROVIDER = "Patients per provider";
    String STRING_PROVIDER_PER_PATIENT = "Providers per patient";
    String STRING_NO_COMPARISION = "No comparision";
    String STRING_COMING_SOON = "Coming Soon!";
    String ALERT_TITLE = "Connect";
    String ERROR_PUNCH_LOGOUT = "Please connect to Internet in order to Punch IN/OUT or Logout";
    String STRING_FORGOT_PASSWORD_SENT = "Mail has been sent to you email id. Please follow the steps to reset your password.";
    String FORGOT_PASSWORD_COMING_SOON = "Forgot Password is coming soon";

    String STRING_PAST_READING = "Past Reading";
    String STRING_OBSERVATION = "Observation";
    String STRING_GENDER_TITLE = "Gender*";
    String STRING_RELATIONSHIP = "Relationship*";
    String STRING_RELATIONSHIP_OTHER = "Other";
    String STRING_SELECT_PROVIDER_TITLE = "Select Provider";
    String STRING_SELECT_PATIENT_TITLE = "Select Patient";
    String STRING_REMINDER_TITLE = "Reminder";
    String STRING_REMINDER_BP = "BLOOD PRESSURE";
    String STRING_REMINDER_GLUCOSE = "GLUCOSE";
    String STRING_INVITE_PROVIDER = "Invite Provider";
    String STRING_COMMENT = "comment";
    String STRING_COMMENTS = "comments";
    String STRING_PROVIDER_PROFILE = "Provider Profile";
    String STRING_EDIT_PATIENT_TITLE = "Patient Profile";
    String STRING_ADD_PROVIDER = "Add Provider";
    String STRING_ADD_PATIENT_TITLE = "Add Patient";
    String STRING_ADD_DOCTOR_TITLE = "Add Doctor";

    /**
     * The value ends with a space so that a field name can be appended directly. For example,
     * appending "Pulse" gives "...without entering Pulse".
     */
    String STRING_INCOMPLETE_ENTRY = "Are you sure, you want to proceed without entering ";
    String STRING_ALERT_OK = "OK";
    String STRING_ALERT_CANCEL = "Cancel";
    /**
     * These three values are type markers, not display text. They are compared as exact strings,
     * and the case differs between them ("SINGLE", "DOUBLE", "YesNo"), so any code matching them
     * must use the same spelling.
     */
    String STRING_ALERT_TYPE_SINGLE_OK_BUTTON = "SINGLE";
    String STRING_ALERT_TYPE_DOUBLE_OK_CANCEL_BUTTON = "DOUBLE";
    String STRING_ALERT_TYPE_DOUBLE_YES_NO_BUTTON = "YesNo";
    String STRING_OBSERVATION_SE_MIC_EXAMPLE = "Describe the side effect.";
    String STRING_OBSERVATION_SIDE_EFFECT_MED = "Please enter medicine with similar side effect.";
    String STRING_OBSERVATION_SIDE_EFFECT_DESCRIPTION = "Please describe the side effects.";
    String STRING_OBSERVATION_MIC_EXAMPLE = "Where did the fall occur?";
    String STRING_OBSERVATION_SAVED = "Observation saved.";
    String STRING_OBSERVATION_FALL_REASON = "Please enter the reason to proceed.";
    String STRING_OBSERVATION_FALL_WHERE = "Please enter where did the person fall.";
    String STRING_OBSERVATION_HOW_MIC_EXAMPLE = "Why did the fall occur?";
    String STRING_OBSERVATION_VACCINE_STATUS = "Please select the Vaccine.";
    String STRING_OBSERVATION_ER_REASON = "Please enter the location and reason for the ER visit.";
    String STRING_OBSERVATION_ER_MIC_EXAMPLE = "Describe what happened?";
    String STRING_OBSERVATION_ER_STATUS = "Please select the status.";
    String STRING_OBSERVATION_SELECT_PROVIDER = "Please select provider.";
    String STRING_SELECT_PATIENT = "Please select patient.";
    String STRING_FETCHING_DATA = "Fetching Data..";
    String STRING_LINKING_DATA = "Linking Data..";

    String STRING_VALIDATING_DATA = "Validating Data..";
    String STRING_VERIFYING_DATA = "Verifying Data..";
    String STRING_SAVING_DATA = "Saving Data..";
    String ERROR_CANNOT_BE_EMPTY = "Field Cannot be Empty";

    /**
     * Unlike STRING_INCOMPLETE_ENTRY, neither of these two ends with a space. Any text appended to
     * them must bring its own leading space.
     */
    String TIMES_ALERT = "Are you sure, you want to continue without";
    String TIMES_ALERT_WITH_ALL_FIELDS = "Are you sure, you want to proceed";

    //OBSERVATION_FRAGMENT
    String STRING_SEEN_BY = "Seen By";
    String STRING_OBSERVATION_SIDE_EFFECT_CAPS = "SIDE EFFECT";
    String STRING_OBSERVATION_PHOTO = "Photo";
    String STRING_OBSERVATION_SIDE_EFFECT = "Side Effect";
    String STRING_OBSERVATION_V = "Vaccine";
    /**
     * Each observation type comes as a display form and an upper-case form. The ER pair also
     * differs in wording ("ER/CLINIC" against "ER VISIT"), so one form cannot be got from the
     * other by changing case.
     */
    String STRING_OBSERVATION_V_CAPS="VACCINE";
    String STRING_OBSERVATION_FALL = "Fall";
    String STRING_OBSERVATION_FALL_CAPS="FALL";
    String STRING_OBSERVATION_ER = "ER/CLINIC";
    String STRING_OBSERVATION_ER_CAPS="ER VISIT";
    String STRING_SELECT_DATE = "Please select date and time before proceeding.";
    String STRING_SETTING_PROVIDER_DATA = "Please wait, Updating Fall Observation";
    String STRING_PHOTO_OBSERVATION="PHOTO OBSERVATION";



    /**
     * The text in brackets is part of each vaccine value. An exact-match comparison against these
     * names must include it.
     */
    String STRING_DIPHTHERIA = "Diphtheria";
    String STRING_TETANUS = "Tetanus";
    String STRING_PERTUSSIS = "Pertussis (Whooping Cough)";
    String STRING_SHINGLES = "Shingles (Herpes Zoster)";
    String STRING_PNEUMOCOCCAL = "Pneumococcal disease (Pneumonia)";
    String STRING_INFLUENZA = "Influenza (flu)";

    //Edit Delete Reading
    String STRING_EDIT_DELETE_READING = "Edit/Delete Reading";
    String STRING_EDIT_NOT_POSSIBLE = "You cannot edit a reading that has been seen by a doctor.";
    /**
     * Short placeholder text for a value that is not available.
     */
    String STRING_NOT_AVAILABLE = "NA";

    String STRING_FRAGMENT_TASKBOARD = "Taskboard";

    String STRING_DOCTORS_LIST = "MY DOCTORS";
    String STRING_LOG_MIN_TITLE = "Min :";
    String STRING_LOG_MAX_TITLE = "Max :";
    String STRING_LOG_READING_COUNT = "Reading Count :";
    /**
     * Role values are upper case, and the co-investigator role contains an underscore
     * ("CO_INVESTIGATOR"). String.equals is case-sensitive, so "Patient" would not match
     * STRING_ROLE_PATIENT.
     */
    String STRING_ROLE_PATIENT = "PATIENT";
    String STRING_ROLE_VILLAGE = "VILLAGE";
    String STRING_ROLE_CAREGIVER = "CAREGIVER";
    String STRING_ROLE_COINVESTIGATOR = "CO_INVESTIGATOR";
    String STRING_FRAGMENT_INVITE_PROVIDER = "Invite Provider";
    String STRING_FRAGMENT_PATIENT_LIST = "Patient List";
    String STRING_FRAGMENT_BP_LOG = "Bp Log";
    String STRING_FRAGMENT_TEMP_LOG = "Temp Log";
    String STRING_FRAGMENT_GLUCOSE_LOG = "Glucose Log";
    String STRING_FRAGMENT_PAIN_LOG = "Pain Log";
    String STRING_FRAGMENT_ADD_PROVIDER = "ADD Provider";
    String STRING_FRAGMENT_ADD_PATIENT = "ADD Patient";
    String STRING_FRAGMENT_SIGN_UP = "Sign Up";
    String STRING_FRAGMENT_FORGOT_PASSWORD = "Forgot Password";
    String STRING_FRAGMENT_C_OR_R_PASSWORD = "CreateOrReset Password";
    String STRING_POS_SITTING = "SITTING";
    String STRING_POS_STANDING = "STANDING";
    String STRING_POS_LAYING = "LAYING";
    String STRING_HELP = "Help";
    String STRING_FAQ = "FAQ";
    String STRING_LEGAL_PRIVACY = "Legal & Privacy";
    String STRING_TERMS_OF_SERVICE = "Terms of Service";
    String STRING_LOG_AND_STATS = "Log and Stats";



    // BP LOG AND SLIDING TABS
    String STRING_BLOOD_PRESSURE_TITLE="Blood Pressure";
    String STRING_TEMP_TITLE="Temperature";
    String STRING_GLUCOSE_TITLE="Glucose";
    String STRING_PAIN_TITLE="Pain";
    /**
     * STRING_TEMP_FAHRENHEIT and STRING_GLUCOSE_F both hold "F". Equal literals are interned to
     * the same String object, so neither == nor equals can tell which constant a value came from.
     */
    String STRING_TEMP_CELSIUS="C";
    String STRING_TEMP_FAHRENHEIT="F";
    String STRING_GLUCOSE_F="F";
    String STRING_GLUCOSE_FASTING="Fasting";
    String STRING_GLUCOSE_AFTER_MEAL="After Meal";
    String STRING_GLUCOSE_AM="AM";

    /**
     * Labels for the 7-day and 30-day range choices. The number is part of the text, not a
     * separate value.
     */
    String STRING_LAST_7="7 Days";
    String STRING_LAST_30="30 Days";

    //BOTH BP&Graph constant below :
    String STRING_TODAY="Today";
    /**
     * The digit labels run from "0" to "10" as text, not ints. STRING_SIX is declared first, but
     * declaration order has no effect on the values.
     */
    String STRING_SIX="6";
    String STRING_ZERO= "0";
    String STRING_ONE="1";
    String STRING_TWO="2";
    String STRING_THREE="3";
    String STRING_FOUR="4";
    String STRING_FIVE="5";
    String STRING_SEVEN="7";
    String STRING_EIGHT="8";
    String STRING_NINE="9";
    String STRING_TEN="10";

    //BP log
    String STRING_BP_FETCHING_DATA="Fetching Blood Pressure data..";
    /**
     * The \" escapes place literal double quotes around COMMENT in the hint the user sees.
     */
    String STRING_BP_MIC_EXAMPLE="e.g., Say 120 over 80 pulse 72 or say \"COMMENT\" followed by your comments";
    String STRING_BP_SYS_ERROR_INPUT_MISSING = "Please enter Systolic blood pressure";
    String STRING_BP_DIA_ERROR_INPUT_MISSING = "Please enter Diastolic blood pressure";
    String STRING_BP_PULSE_ERROR_INPUT_MISSING = "Please enter Pulse";
    String STRING_BP_READING_UPDATE="Blood Pressure reading is updated. You can continue to save more readings or use back button to go back.";

    // PAIN LOG
    String STRING_PAIN_FETCHING_DATA="Fetching Pain data..";
    String STRING_PAIN_MIC_EXAMPLE="e.g., Say any number from 0 - 10 or say \"COMMENT\" followed by your comments";
    /**
     * The 0 to 10 range appears only in this message. It is not enforced by any constant here.
     */
    String STRING_PAIN_RANGE_ERROR="The Value must be between 0 to 10";
    String STRING_PAIN_READING_UPDATE="Pain reading is updated. You can continue to save more readings or use back button to go back.";

    //TEMP LOG
    String STRING_TEMP_FETCHING_DATA="Fetching Temperature data..";
    String STRING_TEMP_MIC_EXAMPLE="e.g., Say 98.7 or say \"COMMENT\" followed by your comments";
    String STRING_TEMP_READING_UPDATE="Temperature reading is updated. You can continue to save more readings or use back button to go back.";

    //GLUCOSE LOG
    String STRING_GLUCOSE_FETCHING_DATA="Fetching Glucose data..";
    String STRING_GLUCOSE_MIC_EXAMPLE="e.g., Say 150 or say \"COMMENT\" followed by your comments";
    String STRING_GLUCOSE_RANGE_ERROR="The Value must be between 0 to 10";
    String STRING_GLUCOSE_READING_UPDATE="Glucose reading is updated. You can continue to save more readings or use back button to go back.";

    //Feedback Fragment
    String STRING_FEEDBACK_MIC_EXAMPLE="Speak your comments.";
    String STRING_MIC_NOT_SUPPORTED="Sorry! Your device doesn't support voice input";
    String STRING_MIC_SPEECH_NOT_SUPPORTED="Speech Not Supported";
    String STRING_MIC_SAY="Say something...";
    /**
     * The trailing space lets the recognised speech be appended directly after "You Said".
     */
    String STRING_MIC_WRONG_STATEMENT="Please correct the statement. You Said ";

    String STRING_UNABLE_TO_CATCH_COMMENTS = "Unable to catch comments!";

    //DELETE READING
    String STRING_DELETING_DATA="Deleting Reading data..";

    String STRING_PROVIDER_LIST = "Fetching Provider List";
    String STRING_PATIENT_LIST = "MY PATIENTS";

    String STRING_PROGRESS_DIALOGUE_MESSAGE="Preparing message for future..";

}
