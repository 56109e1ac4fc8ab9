package com.iubgdfy.common.utils;

import java.util.regex.Pattern;

public class ValidatePhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean validateMobileNumber(String phone) {
        // phone must not be null; spaces or a +86 prefix fail the match.
        return MOBILE.matcher(phone).matches();
    }
}
