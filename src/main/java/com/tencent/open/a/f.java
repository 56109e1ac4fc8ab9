package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * OpenSdk中的Log统一入口类
 */
public class f {

    /**
     * 单例对象
     */
    public static f instance;

    /**
     * 获取单例对象
     */
    public static f a() {
        // Double-checked creation under the class lock; setting headerPending here means each fresh instance
        // writes the version header once on its first log call.
        if (instance == null) {
            synchronized (f.class) {
                if (instance == null) {
                    instance = new f();
                    headerPending = true;
                }
            }
        }
        return instance;
    }

    /**
     * 初始化成员
     */
    private f() {
        // The writer is built from the static config, which the static block has already set
        // by the time any instance exists.
        writer = new a(config);
    }

    /** 延迟写版本号标志位 */
    private static boolean headerPending = false;

    /** 基础配置 */
    protected static final b config;

    /** 设置配置 */
    static {
        // Runs once at class load, so the log directory is chosen a single time and not
        // re-evaluated if storage changes later.
        File file = logFolder();
        config = new b(file, c.BUFFER_SIZE, c.FILE_PREFIX, c.DATE_PATTERN, c.FILE_EXTENSION, c.TIME_PATTERN, 10,
                c.CHARSET, c.FLUSH_INTERVAL);
    }

    /** 日志写入器 */
    protected a writer;

    /**
     * 写Log
     */
    protected void log(int level, String tag, String msg, Throwable tr) {

        // 写版本号
        if (headerPending) {
            // The header is written only when non-empty; otherwise headerPending stays true and the next
            // call tries again.
            String header = com.tencent.open.utils.e.versionInfo();
            if (!TextUtils.isEmpty(header)) {
                header += " SDK_VERSION:3.3.3.lite";
                if (writer == null) {
                    return;
                }
                // The header goes to both the console and the file writer at level 32, bypassing
                // the file-level filter applied below.
                e.INSTANCE.println(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG",
                        header, null);
                writer.write(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG",
                        header, null);
                // Cleared only after both writes, so the header appears once per instance.
                headerPending = false;
            }
        }

        // 输出日志
        e.INSTANCE.println(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);

        // 过滤写文件的log
        if (!d.a.accepts(c.FILE_LEVELS, level)) {
            // Levels rejected by the filter c.FILE_LEVELS still reach the console output above, but never
            // the file.
            return;
        }
        if (writer == null) {
            return;
        }
        writer.write(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
    }

    /**
     * 以级别1写Log
     */
    public static final void a(String tag, String msg) {
        a().log(1, tag, msg, null);
    }

    /**
     * 以级别2写Log
     */
    public static final void b(String tag, String msg) {
        a().log(2, tag, msg, null);
    }

    /**
     * 以级别2写Log, 附带异常
     */
    public static final void a(String tag, String msg, Throwable tr) {
        a().log(2, tag, msg, tr);
    }

    /**
     * 以级别4写Log
     */
    public static final void c(String tag, String msg) {
        a().log(4, tag, msg, null);
    }

    /**
     * 以级别8写Log
     */
    public static final void d(String tag, String msg) {
        a().log(8, tag, msg, null);
    }

    /**
     * 以级别16写Log
     */
    public static final void e(String tag, String msg) {
        a().log(16, tag, msg, null);
    }

    /**
     * 以级别16写Log, 附带异常
     */
    public static final void b(String tag, String msg, Throwable tr) {
        a().log(16, tag, msg, tr);
    }

    /**
     * 关闭和清理资源
     */
    public static void b() {
        // Closing and clearing under the same lock as creation, so a later a() builds a new
        // instance with a new writer. Note that a() itself creates an instance if none exists
        // before closing it.
        synchronized (f.class) {
            f.a().close();
            if (instance != null) {
                instance = null;
            }
        }
    }

    /**
     * 创建日志目录文件
     */
    protected static File logFolder() {

        File target = null;

        // 文件夹名称
        String folderName = c.FOLDER_NAME;

        boolean useSDCard = false;

        // 判断是否使用sdcard
        try {
            d.c info = d.b.sdcardInfo();
            if (info != null) {
                // External storage is used only when the reported value exceeds c.SDCARD_MIN_FREE; a failure
                // while checking falls back to internal storage.
                if (info.available() > c.SDCARD_MIN_FREE) {
                    useSDCard = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (useSDCard) {
            target = new File(Environment.getExternalStorageDirectory(), folderName);
        } else {
            target = new File(com.tencent.open.utils.e.filesDir(), folderName);
        }
        return target;
    }

    /**
     * 关闭资源
     */
    protected void close() {
        // The writer is nulled after closing so later log calls return early instead of writing to
        // a closed writer.
        if (writer != null) {
            writer.flush();
            writer.close();
            writer = null;
        }
    }
}
