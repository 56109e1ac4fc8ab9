package com.iubgdfy.common.utils;

import android.util.Log;

public class L {
    private static final String TAG = "log";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
