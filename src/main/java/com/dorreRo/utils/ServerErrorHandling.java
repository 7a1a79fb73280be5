package com.dorreRo.utils;

import com.dorreRo.constants.StringConstant;

import java.io.IOException;

/**
 * Tells the user, with a toast on the application context, why a request failed without a
 * server response.
 */
public class ServerErrorHandling implements StringConstant {

    private static final String TAG = ServerErrorHandling.class.getSimpleName();

    private ServerErrorHandling() {
    }

    /**
     * No network gives the "connect to internet" message; any other I/O failure (server
     * unreachable, timeout) the connection message; anything else, such as a body that could not
     * be read, the general error message.
     */
    public static void getAndSetError(Throwable throwable) {
        MyLog.e(TAG, "Request failed: " + throwable);
        String message;
        if (!Utility.isConnectedToInternet()) {
            message = CONNECT_TO_INTERNET;
        } else if (throwable instanceof IOException) {
            message = STRING_ERROR_CONNECTION;
        } else {
            message = STRING_ERROR_FROM_CODE;
        }
        Utility.showToast(message);
    }
}
