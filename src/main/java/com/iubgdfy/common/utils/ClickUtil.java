package com.iubgdfy.common.utils;

import android.os.SystemClock;

/**
 * Drops a tap that follows the previous accepted one within half a second.
 */
public class ClickUtil {

    private static long sLastClickTime;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // One time shared by all callers, so a tap on any button blocks every other for 500 ms.
        if (now - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
