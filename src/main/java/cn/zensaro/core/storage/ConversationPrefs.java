/*
 * Stores string settings in one shared-preferences file per user, conversation type, target and
 * app key; put, get and remove all derive the same file name.
 */
package cn.zensaro.core.storage;

import android.content.Context;

/** Per-conversation settings of a user (draft, notice), kept in shared preferences. */
public final class ConversationPrefs {

    private ConversationPrefs() {
    }

    private static String name(String uid, String type, String targetId, String appKey) {
        // For example uid 7, type single, target 9 and app key k give conversation_7_single_9_k.
        return "conversation_" + uid + "_" + type + "_" + targetId + "_" + appKey;
    }

    public static void put(Context context, String uid, String type, String targetId, String appKey, String key, String value) {
        // apply updates memory at once and writes to disk later, so a following get already sees
        // the value.
        context.getSharedPreferences(name(uid, type, targetId, appKey), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String uid, String type, String targetId, String appKey, String key) {
        return context.getSharedPreferences(name(uid, type, targetId, appKey), Context.MODE_PRIVATE).getString(key, null);
    }

    public static void remove(Context context, String uid, String type, String targetId, String appKey) {
        // Clears every key of that conversation, not just one.
        context.getSharedPreferences(name(uid, type, targetId, appKey), Context.MODE_PRIVATE).edit().clear().apply();
    }
}
