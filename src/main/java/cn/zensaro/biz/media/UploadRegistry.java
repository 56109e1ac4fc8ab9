/*
 * Tracks which messages are uploading, keyed by target, app key and message id; every method locks
 * the class.
 */
package cn.zensaro.biz.media;

import java.util.HashSet;
import java.util.Set;

/** The messages whose media is being uploaded. */
public final class UploadRegistry {

    private static final Set<String> ACTIVE = new HashSet<>();

    private UploadRegistry() {
    }

    private static String key(String targetId, String appKey, int msgId) {
        // For example, target "u1", app key "k1" and message 5 give "u1|k1|5".
        return targetId + "|" + appKey + "|" + msgId;
    }

    public static synchronized boolean register(String targetId, String appKey, int msgId) {
        // Answers false when the message is already registered.
        return ACTIVE.add(key(targetId, appKey, msgId));
    }

    public static synchronized boolean isUploading(String targetId, String appKey, int msgId) {
        return ACTIVE.contains(key(targetId, appKey, msgId));
    }

    public static synchronized void unregister(String targetId, String appKey, int msgId) {
        ACTIVE.remove(key(targetId, appKey, msgId));
    }
}
