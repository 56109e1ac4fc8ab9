/*
 * Reads the display height in pixels from the context's resources.
 */
package com.lorvito.main.utlis;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
