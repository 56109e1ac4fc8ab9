/*
 * Thin wrappers over android.util.Log. The one-argument forms use the tag "log" and the
 * two-argument forms take the caller's tag; loge does the same as e with a tag.
 */
package com.iubgdfy.common.utils;

import android.util.Log;

public class L {
    private static final String TAG = "log";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
