/*
 * A lazily created singleton over one private SharedPreferences file, opened through the
 * application instance held in CommonAppContext. That instance must exist before the first
 * getInstance. Reads fall back to an empty string, and writes are applied in the background.
 */
package com.iubgdfy.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iubgdfy.common.CommonAppContext;

/**
 * Key-value strings kept across restarts.
 */
public class SpUtil {

    private static SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            // The lock is taken only while the instance is still unset; the second check stops two
            // threads from each creating one.
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public String getStringValue(String key) {
        // A missing key reads as an empty string, the same as a key stored empty.
        return mSharedPreferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        // apply writes to disk in the background; reads see the new value at once.
        mSharedPreferences.edit().putString(key, value).apply();
    }
}
