package com.iubgdfy.common;

import android.app.Application;

/**
 * The application object, kept for the utilities that need a Context but are called without one.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until the application's onCreate has run.
        sInstance = this;
    }
}
