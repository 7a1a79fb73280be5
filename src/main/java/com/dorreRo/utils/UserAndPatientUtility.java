package com.dorreRo.utils;

import com.dorreRo.constants.SPConstant;

/**
 * The signed-in user and the selected patient, as stored in the preferences by LoginActivity
 * (token, user id, email) and PatientListFragment (patient id and name). A value that was never
 * stored reads as "".
 */
public class UserAndPatientUtility implements SPConstant {

    private UserAndPatientUtility() {
    }

    /**
     * The Basic authorization value built from the user's email and password at login.
     */
    public static String getToken() {
        return SharedPreferenceUtility.getStringFromPreferences(PREF_CONSTANT_AUTH_TOKEN);
    }

    /**
     * Linking calls are made as the signed-in user, so they carry the same token as every other
     * call.
     */
    public static String getLinkToken() {
        return getToken();
    }

    public static String getUserId() {
        return SharedPreferenceUtility.getStringFromPreferences(PREF_USER_ID);
    }

    public static String getUserEmailId() {
        return SharedPreferenceUtility.getStringFromPreferences(PREF_USER_EMAIL);
    }

    public static String getPatientId() {
        return SharedPreferenceUtility.getStringFromPreferences(PREF_PATIENT_ID);
    }

    /**
     * "First Last" of the patient chosen in the patient list.
     */
    public static String getPatientFullName() {
        return SharedPreferenceUtility.getStringFromPreferences(PREF_PATIENT_NAME);
    }
}
