package com.iubgdfy.common.utils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens screens of other modules by their route path.
 */
public class RouteUtil {

    public static final String PATH_LOGIN = "/main/LoginActivity";

    public static void forwardLogin() {
        ARouter.getInstance().build(PATH_LOGIN).navigation();
    }
}
