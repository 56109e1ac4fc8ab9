/*
 * Stores each string as a UTF-8 file named by its key under the ACache folder of the app cache;
 * get prepares the folder, put writes, getAsString reads the whole file back and remove deletes
 * it.
 */
package com.lorvito.main.utlis;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small disk cache of strings by key, in the app's cache folder.
 */
public class ACache {
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The result is ignored; a folder that already exists is fine.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        // Overwrites any earlier value for the key; an IOException is only printed, so callers
        // cannot tell a failed write.
        try (FileOutputStream out = new FileOutputStream(new File(mDir, key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored string, or null. */
    public String getAsString(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            // read returns -1 for an empty file; Math.max turns that into an empty string.
            return new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void remove(String key) {
        // The result is ignored, so removing a missing key is no error.
        new File(mDir, key).delete();
    }
}
