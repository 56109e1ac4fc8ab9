package com.iubgdfy.common.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** A count as shown to users: 12345 is "1.2万", below ten thousand the number itself. */
    public static String toWan(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return new java.text.DecimalFormat("#.#").format(num / 10000.0) + "万";
    }
}
