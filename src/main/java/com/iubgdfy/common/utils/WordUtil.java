/*
 * Reads string resources, plain or with format arguments, through the app-wide context, so callers
 * need no Context.
 */
package com.iubgdfy.common.utils;

import com.iubgdfy.common.CommonAppContext;

public class WordUtil {

    public static String getString(int res) {
        return CommonAppContext.sInstance.getString(res);
    }

    public static String getString(int res, Object... args) {
        return CommonAppContext.sInstance.getString(res, args);
    }
}
