package com.iubgdfy.common.utils;

import com.iubgdfy.common.CommonAppContext;

/**
 * The running app's version, for requests made without a Context at hand.
 */
public class VersionUtil {

    public static String getVersion() {
        // Empty when the package can't be looked up.
        return DeviceUtil.getVersionName(CommonAppContext.sInstance);
    }
}
