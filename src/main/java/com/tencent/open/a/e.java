/*
 * Sends one log line to Logcat, turning the bit level into an android.util.Log priority. The
 * thread and time arguments are not used.
 */
package com.tencent.open.a;

import android.util.Log;

/**
 * 控制台(Logcat)Log输出
 */
public class e {

    /** 单例对象 */
    public static final e INSTANCE = new e();

    /**
     * 输出一条Log, 级别1/2/4/8/16/32对应VERBOSE到ASSERT
     */
    public void println(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        // VERBOSE is 2, so level 1 gives 2 (VERBOSE), 16 gives 6 (ERROR) and 32 gives 7 (ASSERT).
        Log.println(Log.VERBOSE + Integer.numberOfTrailingZeros(level), tag,
                tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr));
    }
}
