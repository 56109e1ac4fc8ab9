/*
 * Measures and empties the internal cache folder and, when one exists, the external one. Both
 * public methods walk the same list from cacheDirs; sizing sums file lengths recursively and
 * formats them as B, KB or MB, while clearing deletes each folder's contents but keeps the
 * folders.
 */
package com.lorvito.main.utlis;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its size for the settings screen, and clearing it.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable, so only the
        // internal folder is used then.
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File f) {
        File[] files = f.listFiles();
        if (files == null) {
            // listFiles is null for a plain file, so its own length counts.
            return f.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        // Children go first because File.delete fails on a non-empty folder.
        f.delete();
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // E.g. 1536 bytes gives 1.50KB; Locale.US keeps a dot as the decimal mark.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        // E.g. 3145728 bytes gives 3.00MB.
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }
}
