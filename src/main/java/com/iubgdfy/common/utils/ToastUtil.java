/*
 * Shows a short toast through the app-wide context, and does nothing for null or empty text.
 */
package com.iubgdfy.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.iubgdfy.common.CommonAppContext;

public class ToastUtil {

    public static void show(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Toast.makeText(CommonAppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }
}
