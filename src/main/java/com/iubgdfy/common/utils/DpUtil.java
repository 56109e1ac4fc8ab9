package com.iubgdfy.common.utils;

import android.content.res.Resources;

/**
 * Converts dp to pixels at the screen's density.
 */
public class DpUtil {

    public static int dp2px(int dp) {
        // Adding 0.5 rounds to nearest: 5dp at density 2.75 is 13.75, giving 14 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
