/*
 * Appends timestamped log lines to one file per date, named from the configuration. Each write
 * asks the configuration which file its time belongs to. When that differs from the open file, the
 * old writer is closed and the new file is opened for appending, and opening also prunes old
 * files. Output is buffered and flushed once a write's time is at least flushInterval past the
 * last flush. write, flush and close share the object lock, so lines from several threads never
 * interleave.
 */
package com.tencent.open.a;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import android.util.Log;

/**
 * Log文件写入器: 每天一个文件, 目录中只保留最近的几个
 */
public class a {

    /** 配置 */
    private final b config;

    /** 每行的时间格式 */
    private final SimpleDateFormat timeFormat;

    /** 当前文件和它的写入流 */
    private File file;
    /**
     * Null before the first write and after close.
     */
    private Writer out;

    /** 上次刷新的时间 */
    private long lastFlush;

    public a(b config) {
        this.config = config;
        // Locale.US keeps digits in the line timestamps the same whatever the device locale.
        timeFormat = new SimpleDateFormat(config.timePattern, Locale.US);
    }

    /**
     * 写一行Log, 级别1/2/4/8/16/32记为V/D/I/W/E/A
     */
    public synchronized void write(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        try {
            File target = config.file(time);
            // file is null at first and after close, so this also opens the first file. When the
            // time crosses into the next date, the target changes and the writer rolls over.
            if (!target.equals(file)) {
                close();
                open(target);
            }
            // level must be one single bit from 1 to 32. Its trailing-zero count picks the letter:
            // 1 gives 0 and 'V', 8 gives 3 and 'W', 32 gives 5 and 'A'.
            out.write(timeFormat.format(time) + " " + "VDIWEA".charAt(Integer.numberOfTrailingZeros(level))
                    + "/" + tag + " [" + thread.getName() + "]: " + msg + "\n");
            if (tr != null) {
                out.write(Log.getStackTraceString(tr) + "\n");
            }
            // Uses the log times, not the wall clock. lastFlush starts at 0, so the first write
            // flushes. With a 10000 ms interval, a write 4000 ms later stays buffered, and one
            // 10000 ms after the last flush flushes.
            if (time - lastFlush >= config.flushInterval) {
                flush();
                lastFlush = time;
            }
        } catch (IOException e) {
            // The failing line is dropped and the writer is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * 把缓冲写入文件
     */
    public synchronized void flush() {
        try {
            if (out != null) {
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭文件
     */
    public synchronized void close() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
        // Clearing file makes the next write reopen its target.
        file = null;
    }

    /** 打开(追加)目标文件, 删除超出个数的旧文件 */
    private void open(File target) throws IOException {
        File folder = target.getParentFile();
        folder.mkdirs();
        // Append mode means reopening the same date's file continues it instead of truncating it.
        out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target, true), config.charset),
                config.bufferSize);
        file = target;
        File[] logs = folder.listFiles();
        if (logs != null) {
            // 文件名中的日期按时间排序
            Arrays.sort(logs);
            int count = 0;
            // Walks from the newest name back, counting only files with the prefix and extension,
            // and the file just opened counts too. With maxFiles 3 and five matching files, the
            // two oldest are deleted.
            for (int i = logs.length - 1; i >= 0; i--) {
                String name = logs[i].getName();
                if (name.startsWith(config.prefix) && name.endsWith(config.extension) && ++count > config.maxFiles) {
                    logs[i].delete();
                }
            }
        }
    }
}
