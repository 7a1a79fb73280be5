/*
 * Stateless checks for form input and user roles: email format, empty or digits-only text, limits
 * for blood pressure, heart rate, password and pain values from Constants and IntegerConstants,
 * and mapping of role strings to integer codes.
 */
package com.dorreRo.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.StringConstant;

import org.apache.commons.lang3.StringUtils;

public class ValidatorUtility implements StringConstant,IntegerConstants {
    public static boolean isValidEmail(CharSequence email) {
        // Null returns false instead of reaching the matcher.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isTextFieldEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isTextFieldEmpty(int length) {
        return length == 0;
    }

    public static boolean isCharNumeric(CharSequence str) {
        // StringUtils.isNumeric accepts only Unicode digits, so "-1", "1.5" and "" all return
        // false.
        return StringUtils.isNumeric(str);
    }

    public static boolean isBloodPressureAndHeartBeatLength(String value) {
        // Counts the characters of the raw text; a null value throws NullPointerException.
        return value.length() <= Constants.BLOOD_PRESSURE_MAX_LENGTH
                && value.length() >= Constants.BLOOD_PRESSURE_MIN_LENGTH;
    }

    public static boolean isPasswordLenght(String password) {
        return password.length() >= Constants.PASSWORD_MIN_RANGE;
    }

    public static boolean isBloodPressureSystolicRange(int value) {
        // Both limits are exclusive, so a value equal to either one fails; the diastolic and heart
        // rate checks work the same way.
        return value > Constants.BLOOD_PRESSURE_SYSTOLIC_MIN_RANGE
                && value < Constants.BLOOD_PRESSURE_SYSTOLIC_MAX_RANGE;
    }

    public static boolean isBloodPressureDiastolicRange(int value) {
        return value > Constants.BLOOD_PRESSURE_DIASTOLIC_MIN_RANGE
                && value < Constants.BLOOD_PRESSURE_DIASTOLIC_MAX_RANGE;
    }

    public static boolean isHeartBeatRange(int value) {
        return (value > Constants.HEART_BEAT_MIN_RANGE && value < Constants.HEART_BEAT_MAX_RANGE);
    }

    public static boolean isPainInRange(int value) {
        // Inclusive on both ends, unlike the blood pressure and heart rate checks.
        return  value>=INT_PAIN_MIN_RANGE&&value<=INT_PAIN_MAX_RANGE;
    }

    public static boolean isUserRoleCaregiver(String userRole){
        // Exact, case-sensitive match; null gives false.
        return "CAREGIVER".equals(userRole);
    }

    public static boolean isUserRoleCoInvestigator(String userRole){
        return "CO_INVESTIGATOR".equals(userRole);
    }

    public static boolean isUserRolePatient(String userRole) {
        return "PATIENT".equals(userRole);
    }
    public static int getUserRole(String role) {
        // A null role throws NullPointerException in the string switch; any other unlisted role
        // maps to INT_USER_ROLE_DEFAULT.
        switch (role) {
            case "CAREGIVER":
                return INT_USER_ROLE_CARE_GIVER;
            case "CO_INVESTIGATOR":
                return INT_USER_ROLE_CO_INVESTIGATOR;
            case "PATIENT":
                return INT_USER_ROLE_PATIENT;
        }
        return INT_USER_ROLE_DEFAULT;
    }
}
