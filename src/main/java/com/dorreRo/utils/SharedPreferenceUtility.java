package com.dorreRo.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Reads and writes values on the app's default shared preferences through the application
 * context, so callers need no Context. The same file is cleared key by key elsewhere through
 * PreferenceManager.getDefaultSharedPreferences.
 */
public class SharedPreferenceUtility {

    private SharedPreferenceUtility() {
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(DorreRoApplication.getIntelliadeApplicationContext());
    }

    public static void setStringInPreferences(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * A key that was never stored reads as "", so callers can compare with "" without a null
     * check.
     */
    public static String getStringFromPreferences(String key) {
        return getStringFromPreferences(key, "");
    }

    public static String getStringFromPreferences(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void setIntInPreferences(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getIntFromPreferences(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void setBooleanInPreferences(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never stored reads as false.
     */
    public static boolean getBooleanFromPreferences(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void setStringSetInPreferences(String key, Set<String> value) {
        getPreferences().edit().putStringSet(key, value).apply();
    }

    /**
     * The returned set belongs to the preferences; read it, do not change it.
     */
    public static Set<String> getStringSetFromPreferences(String key, Set<String> defaultValue) {
        return getPreferences().getStringSet(key, defaultValue);
    }

    /**
     * Removes every stored value, e.g. on logout.
     */
    public static void emptySharedPreferences() {
        getPreferences().edit().clear().apply();
    }
}
