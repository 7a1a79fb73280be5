/*
 * Network constants for the HTTP layer: status codes, header names, query parameter names and
 * relative endpoint paths. A path with a {name} segment needs that segment replaced before use;
 * for example URL_PAIN_GET_DATA with patient 42 becomes service/reading/pain-level/patient/42.
 * Paths carry no leading slash.
 */
package com.dorreRo.constants;

public interface NetConstants {

    /**
     * Status codes: 500 server error, 403 forbidden, 404 not found.
     */
    int NET_ERROR_500 = 500;
    int NET_ERROR_403 = 403;
    int NET_ERROR_404 = 404;

    String HEADER_CONTENT_TYPE = "Content-Type";
    String HEADER_CONTENT_TYPE_VALUE = "application/json";
    String HEADER_CAREGIVER_ID = "caregiver-id";
    String HEADER_DOCTOR_ID = "doctor-id";
    /**
     * Two spellings of the patient header, "patient-id" and "patientId"; HTTP header names ignore
     * case but not the dash, so the spelling must match what the endpoint expects.
     */
    String HEADER_PATIENT_ID = "patient-id";
    String HEADER_PATIENT_ID_NEW = "patientId";
    /**
     * The header name is plural, "reminder-ids".
     */
    String HEADER_REMINDER_ID = "reminder-ids";
    String HEADER_AUTH = "Authorization";
    /**
     * These values match the {observationId} and {observationType} placeholders of
     * URL_OBSERVATION_DELETE.
     */
    String HEADER_OBSERVATION_ID = "observationId";
    String HEADER_OBSERVATION_TYPE = "observationType";
    String ERROR_MESSAGE = "message";
    String HEADER_READING_ID = "reading-id";

    String QUERY_SORT_BY = "sort-by";
    String QUERY_SORT_BY_ACTIVITY_TIME = "activity-time";
    String QUERY_SORT_DIR = "sort-dir";
    String QUERY_SORT_BY_DESC = "desc";
    /**
     * Unlike the temperature, glucose and pain GET paths, this one has no patient placeholder.
     */
    String URL_BPI = "service/reading/blood-pressure/patient";

    String QUERY_ACTIVITY_TIME = "activityTime";
    String QUERY_REMINDER_TIME = "reminderTime";
    String URL_BP_DELETE_DATA = "service/reading/blood-pressure/{reading-id}";
    String URL_BP_GET_LAST_DATA = "service/reading/blood-pressure/patient/last";
    String URL_TEMPERATURE_SAVE_DATA = "service/reading/temperature";
    String URL_TEMPERATURE_GET_DATA = "service/reading/temperature/patient/{patient-id}";
    String URL_TEMPERATURE_DELETE_DATA = "service/reading/temperature/{reading-id}";
    String URL_READING_LOG = "service/reading/log/reading-id/{reading-id}";

    String URL_OBSERVATION_ER_DATA = "service/observation/ervisit";
    String URL_OBSERVATION_ER_DATA_GET = "service/observation/ervisit/patient/{patient-id}";
    String URL_OBSERVATION_FALL_DATA = "service/observation/fall";
    String URL_OBSERVATION_FALL_DATA_GET = "service/observation/fall/patient/{patient-id}";
    String URL_OBSERVATION_SIDE_EFFECT_DATA = "service/observation/sideeffect";
    String URL_OBSERVATION_SIDE_EFFECT_DATA_GET = "service/observation/sideeffect/patient/{patient-id}";
    String URL_OBSERVATION_VACCINE_DATA = "service/observation/vaccine";
    String URL_OBSERVATION_PHOTO_DATA = "service/observation/photo";
    /**
     * Uses {patientId}, not {patient-id} as most paths here do, so the filled placeholder name
     * must match this spelling exactly.
     */
    String URL_OBSERVATION_ALL_LOG_GET = "service/observation/patient/{patientId}";
    String URL_OBSERVATION_DELETE = "service/observation/{observationType}/{observationId}";

    String URL_GLUCOSE_SAVE_DATA = "service/reading/glucose";
    String URL_GLUCOSE_GET_DATA = "service/reading/glucose/patient/{patient-id}";
    String URL_GLUCOSE_DELETE_DATA = "service/reading/glucose/{reading-id}";

    String URL_PAIN_SAVE_DATA = "service/reading/pain-level";
    String URL_PAIN_GET_DATA = "service/reading/pain-level/patient/{patient-id}";
    String URL_PAIN_DELETE_DATA = "service/reading/pain-level/{reading-id}";

    String URL_CHANGE_PASSWORD = "service/user/change-password";

    String QUERY_SEND_EMAIL = "send-email";

    String URL_PROVIDER_PATIENT_LINK = "service/patient-doctor";

    String URL_VILLAGE_PATIENT_LINK = "service/patient-village";

    String URL_PATIENT_DETAILS = "service/patient-details";
    String URL_PATIENT_INDIVIDUAL_DATA = "service/patient-details/{patientId}";

    /**
     * Ends with a slash, unlike the other paths, so appending an id directly gives, say,
     * service/doctor/7.
     */
    String URL_PROVIDER_DATA = "service/doctor/";

    String QUERY_EMAIL = "email";
    String URL_FORGOT_PASSWORD = "service/forgot-password";
    String URL_FEEDBACK = "service/feedback";
    /**
     * Post, get and delete reminder paths share one value; only the HTTP method tells the requests
     * apart.
     */
    String URL_REMINDER_POST = "service/reminder";
    String URL_REMINDER_GET = "service/reminder";
    String URL_REMINDER_DELETE = "service/reminder";
    String SEEN_BY = "seenBy";
    String URL_LOGIN="login";
    /**
     * Two query naming schemes exist side by side: "to"/"from" here and "to-date"/"from-date"
     * below.
     */
    String QUERY_TO_DATE = "to";
    String QUERY_FROM_DATE = "from";

    String URL_PATIENT_ADD ="service/patient";
    /**
     * URL_PROVIDER_ADD and URL_VILLAGE_ADD both resolve to "service/user".
     */
    String URL_PROVIDER_ADD ="service/user";

    String URL_VILLAGE_ALL_GET="service/village";
    String URL_VILLAGE_ADD ="service/user";

    String QUERY_READING_TYPE ="reading-type" ;
    String QUERY_INVITE_EMAIL ="invite-email" ;

    String QUERY_FROM_DATE_NEW ="from-date";
    String QUERY_TO_DATE_NEW ="to-date";

    String URL_SAVE_GPS = "service/user/patient/{patientId}/gps";

}
