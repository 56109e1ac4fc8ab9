/*
 * Keeps an in-memory list of keys for messages that are in flight, shared through static state.
 * addPending and removePending maintain the list and ignore chatroom conversations. resendPending
 * walks the list and marks each recorded message as send_fail in its conversation's table, then
 * empties the list. Each key joins the target, an app key or group marker, and the message ID with
 * File.separator. It is split back on that separator, so the three segment positions must stay in
 * step between buildKey, parseMessageId and resendPending.
 */
package cn.zensaro.biz.pending;

import android.database.sqlite.SQLiteException;

import cn.zensaro.biz.conversation2.MessageDao;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.core.log.Logger;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PendingMessages {

    private static final String[] STRINGS;

    /**
     * Entries are plain strings from buildKey; duplicates are kept, since add does not check for
     * an existing key.
     */
    private static List<String> pendingKeys = new ArrayList<String>();

    // Decodes the obfuscated string table.
    static {
        String[] strings = new String[5];
        String encoded = "";
        int stage = -1;
        int slot = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decoding;
            if (length <= 1) {
                pos = 0;
                decoding = 1;
            } else {
                pos = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0 && pos < length) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 15;
                                break;
                            case 1:
                                key = 20;
                                break;
                            case 2:
                                key = 120;
                                break;
                            case 3:
                                key = 92;
                                break;
                            default:
                                key = 125;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decoding = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            strings[slot] = value;
                            encoded = "";
                            stage = 1;
                            slot = 2;
                            continue outer;
                        case 1:
                            strings[slot] = value;
                            encoded = "";
                            stage = 2;
                            slot = 3;
                            continue outer;
                        case 2:
                            strings[slot] = value;
                            slot = 4;
                            encoded = "";
                            stage = 3;
                            continue outer;
                        case 3:
                            strings[slot] = value;
                            STRINGS = strings;
                            break outer;
                        default:
                            strings[slot] = value;
                            encoded = "";
                            stage = 0;
                            slot = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }

    /**
     * Records a pending message under the key
     * targetId + File.separator + (appKey, or the type name for groups) + File.separator + messageId.
     */
    public static void addPending(String targetId, String appKey, ConversationType type, int messageId) {
        // Chatroom messages are logged and skipped, so they never enter the list and resendPending
        // never touches them.
        if (type == ConversationType.chatroom) {
            Logger.info(STRINGS[1], STRINGS[4]);
            return;
        }
        String key = buildKey(targetId, appKey, type, messageId);
        if (key != null) {
            pendingKeys.add(key);
        }
    }

    public static void removePending(String targetId, String appKey, ConversationType type, int messageId) {
        if (type == ConversationType.chatroom) {
            Logger.info(STRINGS[1], STRINGS[0]);
            return;
        }
        String key = buildKey(targetId, appKey, type, messageId);
        if (key != null) {
            // List.remove drops only the first equal entry, so a key added twice needs two
            // removals.
            pendingKeys.remove(key);
        }
    }

    /**
     * Example with "/" as separator: single, target "alice", appKey "k1", ID 7 gives "alice/k1/7";
     * group, target "123", ID 7 gives "123/group/7". Any other type leaves the middle empty, as in
     * "x//7". A null type throws NullPointerException at the switch.
     */
    private static String buildKey(String targetId, String appKey, ConversationType type, int messageId) {
        String segment = "";
        switch (type) {
            case single:
                segment = appKey;
                break;
            case group:
                segment = type.name();
                break;
            default:
                segment = "";
                break;
        }

        return targetId + File.separator + segment + File.separator + messageId;
    }

    /**
     * Reads the third segment as the ID; a non-numeric segment is logged and yields 0, and a null
     * key also yields 0.
     */
    private static int parseMessageId(String key) {
        int messageId = 0;
        if (key != null) {
            // String.split treats the separator as a regular expression.
            String[] strs = key.split(File.separator);
            String idString = strs[2];
            try {
                messageId = Integer.parseInt(idString);
            } catch (NumberFormatException e) {
                Logger.error(STRINGS[1], STRINGS[2]);
            }
        }
        return messageId;
    }

    public static void resendPending() {
        for (String key : pendingKeys) {
            String appKey = "";
            if (key != null) {
                String[] strs = key.split(File.separator);
                appKey = strs[1];
            }
            String targetId = null;
            if (key != null) {
                String[] strs = key.split(File.separator);
                targetId = strs[0];
            }
            int messageId = parseMessageId(key);

            ConversationType type;
            String targetAppKey = "";
            // Example: "123/group/7" resolves to a group conversation with target "123", empty app
            // key and ID 7. Any other middle segment, including an empty one, is treated as a
            // single conversation whose app key is that segment.
            if (ConversationType.group.name().equals(appKey)) {
                type = ConversationType.group;
            } else {
                type = ConversationType.single;
                targetAppKey = appKey;
            }
            InternalConversation conversation = ConversationManager.getInstance().getConversation(type, targetId, targetAppKey);
            if (conversation != null) {
                try {
                    // The status is written straight to the conversation's table by message ID; a
                    // database error is printed and the loop moves on to the next key.
                    MessageDao.updateMessageStatus(conversation.getTableName(), messageId, MessageStatus.send_fail);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            } else {
                // No matching conversation means the entry is only logged and its message status
                // is left unchanged.
                Logger.info(STRINGS[1], STRINGS[3]);
            }
        }
        // The list is cleared only after the loop, since removing from an ArrayList while
        // iterating it with for-each would throw ConcurrentModificationException; every key is
        // dropped whether or not its update succeeded.
        pendingKeys.clear();
    }
}
