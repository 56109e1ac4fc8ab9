/*
 * Holds one application Context in a static field and derives from it the package name with its
 * version name, and the files directory. a(Context) must run first, or both readers return an
 * empty string or null.
 */
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * OpenSdk的应用信息: 版本号和应用目录
 */
public class e {

    private static Context context;

    /** 设置应用的Context, 在写Log之前调用 */
    public static void a(Context ctx) {
        // Keeping the application context rather than ctx itself stops the static field from
        // holding the caller's Activity.
        context = ctx.getApplicationContext();
    }

    /** 版本号信息: 包名和版本名称, 没有Context时为空 */
    public static String versionInfo() {
        if (context == null) {
            return "";
        }
        String pkg = context.getPackageName();
        try {
            return pkg + " " + context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // An unknown package yields just its name, with no version and no trailing space.
            return pkg;
        }
    }

    /** 应用的文件目录, 没有Context时为null */
    public static File filesDir() {
        return context == null ? null : context.getFilesDir();
    }
}
