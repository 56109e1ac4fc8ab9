/*
 * Forwards every call to android.util.Log with the given tag: verbose, debug, info and warn map to
 * v, d, i and w, while error, severe, logException and errorWithCause all map to e. Nothing
 * filters by level here.
 */
package cn.zensaro.core.log;

import android.util.Log;

/** The SDK's log. */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Same call as info; no level check applies.
     */
    public static void infoAlways(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Same call as error.
     */
    public static void severe(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
