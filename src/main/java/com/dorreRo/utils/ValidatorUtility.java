package com.dorreRo.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.StringConstant;

import org.apache.commons.lang3.StringUtils;

public class ValidatorUtility implements StringConstant,IntegerConstants {
    public static boolean isValidEmail(CharSequence email) {
        // Null returns false instead of throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isTextFieldEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isTextFieldEmpty(int length) {
        return length == 0;
    }

    public static boolean isCharNumeric(CharSequence str) {
        // Null or empty input gives false. Only Unicode digits pass, so "-5" and "1.5" are
        // rejected.
        return StringUtils.isNumeric(str);
    }

    public static boolean isBloodPressureAndHeartBeatLength(String value) {
        return value.length() <= 3 && value.length() >= 2;
    }

    public static boolean isPasswordLenght(String password) {
        return password.length() >= 2;
    }

    public static boolean isBloodPressureSystolicRange(int value) {
        // Both bounds are exclusive: 61-299 pass, 60 and 300 fail.
        return value > 60 && value < 300;
    }

    public static boolean isBloodPressureDiastolicRange(int value) {
        return value > 50 && value < 120;
    }

    public static boolean isHeartBeatRange(int value) {
        return (value > 30 && value < 200);
    }

    public static boolean isPainInRange(int value) {
        // Inclusive scale: 0 and 10 both pass.
        return  value>=0&&value<=10;
    }

    public static boolean isUserRoleCaregiver(String userRole){
        // The constant comes first so a null role gives false instead of throwing.
        return "CAREGIVER".equals(userRole);
    }

    public static boolean isUserRoleCoInvestigator(String userRole){
        return "CO_INVESTIGATOR".equals(userRole);
    }

    public static boolean isUserRolePatient(String userRole) {
        return "PATIENT".equals(userRole);
    }
    public static int getUserRole(String role) {
        // Throws NullPointerException on a null role. Matching is case-sensitive and any unknown
        // role maps to 0.
        switch (role) {
            case "CAREGIVER":
                return 1;
            case "CO_INVESTIGATOR":
                return 2;
            case "PATIENT":
                return 3;
        }
        return 0;
    }
}
