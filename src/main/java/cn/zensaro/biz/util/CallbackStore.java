/*
 * Keeps callbacks in three static maps guarded by the class lock. Completion and progress
 * callbacks are keyed by target id, app key and message id, may pile up per key, are read back as
 * copies and are dropped together. Retract callbacks are keyed by server message id, one per id,
 * and are removed as they are taken.
 */
package cn.zensaro.biz.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

/** The callbacks the app set on its messages, by target and message id. */
public final class CallbackStore {

    private static final Map<String, List<BasicCallback>> COMPLETION = new HashMap<>();
    private static final Map<String, List<ProgressUpdateCallback>> PROGRESS = new HashMap<>();
    private static final Map<Long, BasicCallback> RETRACT = new HashMap<>();

    private CallbackStore() {
    }

    /**
     * For example key("u1", "k", 5) gives "u1|k|5"; add, lookup and remove all build the same
     * string.
     */
    private static String key(String targetId, String appKey, int messageId) {
        return targetId + "|" + appKey + "|" + messageId;
    }

    /**
     * Creates the list on the first callback for a key; each later call appends, duplicates
     * included.
     */
    private static <T> void add(Map<String, List<T>> map, String key, T callback) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(callback);
    }

    public static synchronized void addCompletionCallback(String targetId, String appKey, int messageId, BasicCallback callback) {
        add(COMPLETION, key(targetId, appKey, messageId), callback);
    }

    public static synchronized void addProgressCallback(String targetId, String appKey, int messageId, ProgressUpdateCallback callback) {
        add(PROGRESS, key(targetId, appKey, messageId), callback);
    }

    /**
     * Returns a copy so callers can iterate after the lock is released; null, not an empty list,
     * when nothing was added.
     */
    public static synchronized Collection<ProgressUpdateCallback> getProgressCallbacks(String targetId, String appKey, int messageId) {
        List<ProgressUpdateCallback> list = PROGRESS.get(key(targetId, appKey, messageId));
        return list == null ? null : new ArrayList<>(list);
    }

    public static synchronized Collection<BasicCallback> getCompletionCallbacks(String targetId, String appKey, int messageId) {
        List<BasicCallback> list = COMPLETION.get(key(targetId, appKey, messageId));
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * Drops the progress callbacks for the same key as well.
     */
    public static synchronized void removeCompletionCallbacks(String targetId, String appKey, int messageId) {
        COMPLETION.remove(key(targetId, appKey, messageId));
        PROGRESS.remove(key(targetId, appKey, messageId));
    }

    public static synchronized void addRetractCallback(long serverMsgId, BasicCallback callback) {
        // One callback per server id; adding again replaces the earlier one.
        RETRACT.put(serverMsgId, callback);
    }

    /**
     * Removing while returning means each callback is taken at most once; null when none is
     * stored.
     */
    public static synchronized BasicCallback takeRetractCallback(long serverMsgId) {
        return RETRACT.remove(serverMsgId);
    }
}
