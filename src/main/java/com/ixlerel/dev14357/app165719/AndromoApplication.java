/*
 * Holds the application context in a static field set in onCreate; getAppContext returns null
 * until onCreate has run.
 */
package com.ixlerel.dev14357.app165719;

import android.app.Application;
import android.content.Context;

public class AndromoApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
