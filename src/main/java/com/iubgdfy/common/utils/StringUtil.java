package com.iubgdfy.common.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        // Whitespace only counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /** A count as shown to users: 12345 is "1.2万", below ten thousand the number itself. */
    public static String toWan(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // "#.#" keeps at most one decimal and drops ".0": 20000 is "2万", 12345 is "1.2万".
        return new java.text.DecimalFormat("#.#").format(num / 10000.0) + "万";
    }

    /** A call's length in milliseconds as a clock: 65000 is "01:05", an hour or more "1:01:05". */
    public static String getDurationText(long millis) {
        // Seconds are truncated: 65999 ms is still "01:05".
        long s = millis / 1000, h = s / 3600;
        return h > 0 ? String.format("%d:%02d:%02d", h, s / 60 % 60, s % 60) : String.format("%02d:%02d", s / 60, s % 60);
    }
}
