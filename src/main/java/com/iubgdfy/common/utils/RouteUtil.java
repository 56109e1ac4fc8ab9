package com.iubgdfy.common.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens screens of other modules by their route path.
 */
public class RouteUtil {

    /**
     * These must match the paths the target screens are registered under.
     */
    public static final String PATH_LOGIN = "/main/LoginActivity";
    public static final String PATH_LAUNCHER = "/app/LauncherActivity";

    public static void forwardLogin() {
        ARouter.getInstance().build(PATH_LOGIN).navigation();
    }

    /**
     * Opens the app at its start from outside a screen (a tapped notification), in a new task. The
     * launcher reads no extras, so the sender's name goes no further.
     */
    public static void forwardLauncher(Context context, String username) {
        // NEW_TASK is needed to start an activity from a context that isn't one.
        ARouter.getInstance().build(PATH_LAUNCHER).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
    }
}
