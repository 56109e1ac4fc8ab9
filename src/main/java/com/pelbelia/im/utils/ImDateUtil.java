package com.pelbelia.im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the server's times (Unix seconds) relative to now.
 */
public class ImDateUtil {

    /**
     * "刚刚", "N分钟前", "N小时前", "N天前" within a month, else the date.
     */
    public static String getTimeAgo(long seconds) {
        // A future time gives a negative diff and reads as "刚刚".
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            // For example, 150 s gives "2分钟前" and 7200 s gives "2小时前"; the division truncates.
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 86400L) {
            return diff / 86400 + "天前";
        }
        return format("yyyy-MM-dd", seconds);
    }

    public static String getIMTimeAgo(long seconds) {
        return getTimeAgo(seconds);
    }

    /**
     * The time of day for today, "昨天" and the time for yesterday, else date and time.
     */
    public static String getTimestampString(long seconds) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000);
        Calendar day = Calendar.getInstance();
        // Local midnight today; anything at or after it counts as today.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        if (!then.before(day)) {
            return format("HH:mm", seconds);
        }
        // Moves back to yesterday's midnight, so anything before it falls to the full date.
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (!then.before(day)) {
            return "昨天 " + format("HH:mm", seconds);
        }
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    private static String format(String pattern, long seconds) {
        // A new formatter is made per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
