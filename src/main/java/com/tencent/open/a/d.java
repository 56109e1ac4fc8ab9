/*
 * Static helpers for log output: a bitmask test of whether a level is enabled, and a reading of
 * free external storage space wrapped in a small value object.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.os.StatFs;

/**
 * Log级别过滤和存储检查
 */
public class d {

    /**
     * 级别过滤
     */
    public static class a {
        /** 级别是否在允许的级别组合中 */
        public static boolean accepts(int mask, int level) {
            // Every bit of level must be set in mask. For mask 4|8|16|32 = 60, level 8 passes (60
            // & 8 = 8) and level 2 fails (60 & 2 = 0); level 0 always passes.
            return (mask & level) == level;
        }
    }

    /**
     * 存储检查
     */
    public static class b {
        /** sdcard的信息, 未挂载时为null */
        public static c sdcardInfo() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            // Free bytes available to the app at the external storage root, read once when called.
            return new c(new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes());
        }
    }

    /**
     * 存储信息
     */
    public static class c {
        private final long available;

        c(long available) {
            this.available = available;
        }

        /** 可用空间(字节) */
        public long available() {
            return available;
        }
    }
}
