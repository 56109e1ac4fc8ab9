/*
 * Fixed settings for the log file writer, plus the rule that maps a time to its file: the folder,
 * then prefix, formatted date and extension. The fields are final and package-private, and the
 * writer reads them directly.
 */
package com.tencent.open.a;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Log文件写入器的配置
 */
public class b {

    /** Log目录 */
    final File folder;
    /** 写缓冲大小(字符) */
    final int bufferSize;
    /** 文件名: 前缀 + 日期 + 扩展名 */
    final String prefix;
    /**
     * The granularity of this pattern decides how often files roll: a day pattern gives one file
     * per day.
     */
    final String datePattern;
    final String extension;
    /** 每行的时间格式 */
    final String timePattern;
    /** 保留的文件个数 */
    final int maxFiles;
    /** 文件编码 */
    final String charset;
    /** 缓冲刷新到文件的最长间隔(毫秒) */
    final long flushInterval;

    /**
     * Stores every value as given, without checking any of them.
     */
    public b(File folder, int bufferSize, String prefix, String datePattern, String extension,
             String timePattern, int maxFiles, String charset, long flushInterval) {
        this.folder = folder;
        this.bufferSize = bufferSize;
        this.prefix = prefix;
        this.datePattern = datePattern;
        this.extension = extension;
        this.timePattern = timePattern;
        this.maxFiles = maxFiles;
        this.charset = charset;
        this.flushInterval = flushInterval;
    }

    /** 某一时刻写入的文件 */
    File file(long time) {
        // A new formatter is made on every call, so concurrent calls share none. Times on the same
        // formatted date, in the default time zone, map to equal File paths, which is what the
        // writer compares.
        return new File(folder, prefix + new SimpleDateFormat(datePattern, Locale.US).format(time) + extension);
    }
}
