/*
 * Keeps conversations in an insertion-ordered map in front of the conversation store, keyed by
 * type, target id and, for single chats only, app key. Lookups try the cache, then the store, and
 * cache only what is found; openConversation also creates a stored conversation when both miss.
 * The map is guarded by this instance, while the store calls in openConversationAt and
 * deleteConversation run outside that lock. The update methods reach a conversation through
 * getOrCreateConversation, so they change only one that already exists.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.zensaro.biz.conversation2.ConversationStore;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.jpush.im.android.api.enums.ConversationType;

/** The signed-in user's conversations: a cache in front of the conversation store. */
public final class ConversationManager {

    private static final ConversationManager INSTANCE = new ConversationManager();
    private final Map<String, InternalConversation> cache = new LinkedHashMap<>();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    private static String key(ConversationType type, String targetId, String appKey) {
        // Example: a single chat with target "amy" and app key "K" gives the type's string
        // followed by "|amy|K"; group 42 gives the type's string and "|42" with the app key
        // dropped, so group lookups match whatever app key is passed.
        return type + "|" + targetId + (type == ConversationType.single ? "|" + appKey : "");
    }

    /** The conversation in the cache, else the stored one; null when there is none. */
    public synchronized InternalConversation getOrCreateConversation(ConversationType type, String targetId, String appKey) {
        InternalConversation c = cache.get(key(type, targetId, appKey));
        if (c == null) {
            // Only a found conversation is cached, so a miss asks the store again next time.
            c = ConversationStore.findConversation(type, targetId, appKey);
            if (c != null) {
                cache.put(key(type, targetId, appKey), c);
            }
        }
        return c;
    }

    public synchronized InternalConversation getConversation(ConversationType type, String targetId, String appKey) {
        return cache.get(key(type, targetId, appKey));
    }

    /** The conversation with the target, created and stored when there is none. */
    public InternalConversation openConversation(ConversationType type, String targetId, String appKey) {
        return openConversationAt(type, targetId, appKey, null, System.currentTimeMillis());
    }

    public InternalConversation openConversationAt(ConversationType type, String targetId, String appKey, String targetName, long createTime) {
        InternalConversation c = getOrCreateConversation(type, targetId, appKey);
        if (c == null) {
            // Neither the cache nor the store had it, so the store creates it with the given name
            // and creation time.
            c = ConversationStore.createConversation(type, targetId, appKey, targetName, createTime, true);
            if (c != null) {
                synchronized (this) {
                    cache.put(key(type, targetId, c.getTargetAppKey()), c);
                }
            }
        }
        return c;
    }

    public InternalConversation getOrCreateSingleConversation(String userName, String appKey) {
        return openConversation(ConversationType.single, userName, appKey);
    }

    public InternalConversation getOrCreateGroupConversation(long groupId) {
        // Group conversations use the group id as a decimal string and an empty app key.
        return openConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    /** Every conversation, the stored ones first loaded into the cache. */
    public synchronized List<InternalConversation> getConversationList() {
        // Each call reads every stored conversation, but they fill only keys the cache lacks, so a
        // cached object and any changes made to it win over the stored copy.
        for (InternalConversation c : ConversationStore.loadConversations(new ArrayList<InternalConversation>())) {
            String k = key(c.getType(), c.getTargetId(), c.getTargetAppKey());
            if (!cache.containsKey(k)) {
                cache.put(k, c);
            }
        }
        return new ArrayList<>(cache.values());
    }

    public boolean deleteConversation(ConversationType type, String targetId, String appKey) {
        InternalConversation c;
        synchronized (this) {
            // Removed under the lock; the removed conversation's message table name, or null when
            // it was not cached, is then passed to the store.
            c = cache.remove(key(type, targetId, appKey));
        }
        boolean removed = ConversationStore.removeConversation(type, targetId, appKey, c == null ? null : c.getMessageTableName());
        // True when either the cache or the store had the conversation.
        return c != null || removed;
    }

    public void setLastMsgDate(ConversationType type, String targetId, String appKey, long date) {
        InternalConversation c = getOrCreateConversation(type, targetId, appKey);
        // Only moves the date forward: with 1000 held, a date of 900 leaves 1000 and a date of
        // 1200 sets 1200.
        if (c != null && date > c.getLastMsgDate()) {
            c.setLastMsgDate(date);
        }
    }

    public void updateLastMessage(ConversationType type, String targetId, List<ChatMessage> messages, ChatMessage message) {
        // Found by the message's own target app key; unlike setLastMsgDate, the date is set even
        // when older than the current one.
        InternalConversation c = getOrCreateConversation(type, targetId, message.getTargetAppKey());
        if (c != null) {
            c.setLastMsgDate(message.getCreateTime());
            c.setLatestType(message.getContentType());
        }
    }

    public void setConversationName(ConversationType type, String userName, String appKey, String name) {
        InternalConversation c = getOrCreateConversation(type, userName, appKey);
        if (c != null) {
            c.setDisplayTitle(name);
        }
        // The store is written even when no conversation is found in memory.
        ConversationStore.setTitle(type, userName, appKey, name);
    }

    public void setConversationExtra(ConversationType type, String userName, String appKey, String avatarPath) {
        InternalConversation c = getOrCreateConversation(type, userName, appKey);
        if (c != null) {
            c.setAvatarPath(avatarPath);
        }
        ConversationStore.setAvatar(type, userName, appKey, avatarPath);
    }

    /** The user's profile changed: the single conversation with them shows it anew. */
    public void updateTargetInfo(String userName, String appKey, ContentValues values) {
        InternalConversation c = getOrCreateConversation(ConversationType.single, userName, appKey);
        if (c != null) {
            // Clearing first means an empty display name, which setTitle ignores, leaves the title
            // null; when the user is not cached, the user name becomes the title.
            c.setDisplayTitle(null);
            c.setTitle(UserManager.getInstance().getUserInfo(userName, appKey) == null ? userName
                    : UserManager.getInstance().getUserInfo(userName, appKey).getDisplayName());
        }
    }

    public synchronized void clearCache() {
        cache.clear();
    }
}
