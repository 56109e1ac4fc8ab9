/*
 * Converts dp to whole pixels, rounding to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, cut to
 * 28.
 */
package com.iubgdfy.common.indicator.buildins;

import android.content.Context;

public class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
