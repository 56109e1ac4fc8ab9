/*
 * Turns Unix seconds into strings in the device's zone and locale. Seconds are multiplied by 1000
 * for Date, so 0 gives the epoch.
 */
package com.iubgdfy.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are Unix seconds.
 */
public class DateUtils {

    /**
     * HH gives the hour on a 24-hour clock.
     */
    public static String format_yyyy_MM_dd_hh_mm(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    public static String getDateToHHMM(long seconds) {
        return format("HH:mm", seconds);
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
