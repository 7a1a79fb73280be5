package com.dorreRo.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Header Utility to build a Basic authorization value using {@link android.util.Base64}
 */

public class HeaderUtility {

    /**
     * Method to get Authorization encoded string from given login and password
     *
     * @param login    The username
     * @param password The password
     * @return the encoded string
     */
    public static String getAuthorizationToken(String login, String password) {
        // Builds an HTTP Basic credential as "Basic " followed by Base64 of "login:password".
        // NO_WRAP keeps it on one line, because a newline would split the header.
        byte[] data = new byte[0];
        String encodedString = login.concat(":").concat(password);
        try {
            data = encodedString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "Basic ".concat(Base64.encodeToString(data, Base64.NO_WRAP));
    }
}
