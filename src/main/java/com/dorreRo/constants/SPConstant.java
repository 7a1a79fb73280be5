/*
 * Key names for values stored in preferences: auth token, user profile and password, observation
 * progress, selected patient, role, location and temperature unit.
 */
package com.dorreRo.constants;

public interface SPConstant {

    String PREF_CONSTANT_AUTH_TOKEN = "AuthToken";

    String PREF_USER_FIRST_NAME = "user_first_name";
    /**
     * The stored key is "user_second_name"; a retyped "user_last_name" would find nothing.
     */
    String PREF_USER_LAST_NAME = "user_second_name";
    String PREF_USER_EMAIL = "email";
    String PREF_USER_PASSWORD = "password";
    String PREF_USER_ID = "user_id";

    String PREF_OBSERVATION_DATE_TIME = "observationDateTime";
    String PREF_OBSERVATION_READING_ID = "observationId";
    String PREF_OBSERVATION_STEP_TWO = "observationStepTwo";
    String PREF_OBSERVATION_STEP_THREE = "observationStepThree";
    String PREF_OBSERVATION_PROVIDER_ID = "observationProviderId";

    String PREF_PATIENT_COUNT = "count";
    String PREF_PATIENT_ID = "patient_id";
    String PREF_PATIENT_NAME = "PatientName";



    String PREF_USER_ROLE="roleKey";

    String PREF_LOGS_DATE_TYPE="dateTypeKey";

    String PREF_IS_FIRST_TIME = "FirstTime";

    /**
     * The constant is spelled PREF_LATTITUDE, but its value is "latitude", the same string as
     * BundleConstant.BUNDLE_LATITUDE.
     */
    String PREF_LATTITUDE = "latitude";
    String PREF_LONGITUDE = "longitude";

    String PREF_PATIENT_PREF_TEMP_UNIT = "patientPrefTempUnit";

    String PREF_IS_THIS_ME = "IsThisMe";


}
