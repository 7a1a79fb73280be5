package com.dorreRo.utils;

import android.app.Application;
import android.content.Context;

/**
 * Application class named in the manifest. It keeps the application context in a static field so
 * that utilities without a Context parameter (toasts, preferences, device checks) can reach it.
 */
public class DorreRoApplication extends Application {

    /**
     * The application context lives as long as the process, so holding it statically leaks
     * nothing. It is null only before onCreate has run.
     */
    private static Context sApplicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplicationContext = getApplicationContext();
    }

    public static Context getIntelliadeApplicationContext() {
        return sApplicationContext;
    }
}
