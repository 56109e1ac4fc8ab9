/*
 * Implements a chat-room conversation on top of InternalConversation in which only the latest
 * message is ever looked up: read receipts, read flags and unreceipt counts are applied only when
 * an id matches that message. Saved messages get a per-instance sequence number and replace the
 * manager's last message when they are at least as new. Counters, drafts, notices, removal and
 * retraction only log a warning and then return 0, false or an error result. Message setters first
 * pass ApiHelper.checkInitAndUid, then null-check their arguments, then write straight onto the
 * ChatMessage cast of the message. Room details load lazily through getTargetInfo, which hands
 * this instance to RoomInfoCallback so the response can fill them in.
 */
package cn.zensaro.biz.conversation3;

import cn.zensaro.core.task.Task;
import cn.zensaro.core.log.Logger;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.zensaro.biz.request.proto.ConversationProto;
import cn.zensaro.biz.util.ApiHelper;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class ChatRoomConversation extends InternalConversation {
    static final String TAG = "";
    /**
     * Thirty log and tag texts, filled once by the static block and indexed 0 to 29 by the methods
     * below; some indexes are shared, for example 8 is used by both setMessageStatus and
     * setMessageTime, and 6 by all three updateMessageExtra overloads.
     */
    private static final String[] strings;
    /**
     * Next value handed out by nextSequence; it is only read and written under this instance's
     * monitor.
     */
    private int sequence = 0;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[30];
        String encoded = "";
        // The state starts at -1, so the first finished string falls to the default branch and
        // lands in slot 0; each later case stores into the current slot and moves both slot and
        // state on by one, so slots fill strictly from 0 to 29, and case 28 publishes the array
        // after writing slot 29.
        int state = -1;
        int slot = 0;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int pending;
            // With zero or one characters the transform is armed at once; with more, the first
            // pass skips it and only sets pending, so each character is still transformed exactly
            // once, one character per pass.
            if (length <= 1) {
                pos = 0;
                pending = 1;
            } else {
                pos = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0 && pos < length) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        // Each character is XORed with one of five fixed values chosen by its
                        // index mod 5, so the character at index 7 uses the value from case 2.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 47;
                                break;
                            case 1:
                                key = 116;
                                break;
                            case 2:
                                key = 27;
                                break;
                            case 3:
                                key = 87;
                                break;
                            default:
                                key = 38;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        // Since a character was just read, length is non-zero here, so this inner
                        // loop always exits after handling one character.
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    pending = 0;
                    continue;
                }
                // Once every character is handled, the interned string is stored in the current
                // slot and the state moves on to the next input.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            break;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            state = 2;
                            break;
                        case 2:
                            decoded[slot] = value;
                            slot = 4;
                            encoded = "";
                            state = 3;
                            break;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            break;
                        case 4:
                            decoded[slot] = value;
                            slot = 6;
                            encoded = "";
                            state = 5;
                            break;
                        case 5:
                            decoded[slot] = value;
                            slot = 7;
                            encoded = "";
                            state = 6;
                            break;
                        case 6:
                            decoded[slot] = value;
                            slot = 8;
                            encoded = "";
                            state = 7;
                            break;
                        case 7:
                            decoded[slot] = value;
                            slot = 9;
                            encoded = "";
                            state = 8;
                            break;
                        case 8:
                            decoded[slot] = value;
                            slot = 10;
                            encoded = "";
                            state = 9;
                            break;
                        case 9:
                            decoded[slot] = value;
                            slot = 11;
                            encoded = "";
                            state = 10;
                            break;
                        case 10:
                            decoded[slot] = value;
                            slot = 12;
                            encoded = "";
                            state = 11;
                            break;
                        case 11:
                            decoded[slot] = value;
                            slot = 13;
                            encoded = "";
                            state = 12;
                            break;
                        case 12:
                            decoded[slot] = value;
                            slot = 14;
                            encoded = "";
                            state = 13;
                            break;
                        case 13:
                            decoded[slot] = value;
                            slot = 15;
                            encoded = "";
                            state = 14;
                            break;
                        case 14:
                            decoded[slot] = value;
                            slot = 16;
                            encoded = "";
                            state = 15;
                            break;
                        case 15:
                            decoded[slot] = value;
                            encoded = "";
                            state = 16;
                            slot = 17;
                            break;
                        case 16:
                            decoded[slot] = value;
                            encoded = "";
                            state = 17;
                            slot = 18;
                            break;
                        case 17:
                            decoded[slot] = value;
                            encoded = "";
                            state = 18;
                            slot = 19;
                            break;
                        case 18:
                            decoded[slot] = value;
                            encoded = "";
                            state = 19;
                            slot = 20;
                            break;
                        case 19:
                            decoded[slot] = value;
                            encoded = "";
                            state = 20;
                            slot = 21;
                            break;
                        case 20:
                            decoded[slot] = value;
                            encoded = "";
                            state = 21;
                            slot = 22;
                            break;
                        case 21:
                            decoded[slot] = value;
                            encoded = "";
                            state = 22;
                            slot = 23;
                            break;
                        case 22:
                            decoded[slot] = value;
                            encoded = "";
                            state = 23;
                            slot = 24;
                            break;
                        case 23:
                            decoded[slot] = value;
                            encoded = "";
                            state = 24;
                            slot = 25;
                            break;
                        case 24:
                            decoded[slot] = value;
                            encoded = "";
                            state = 25;
                            slot = 26;
                            break;
                        case 25:
                            decoded[slot] = value;
                            encoded = "";
                            state = 26;
                            slot = 27;
                            break;
                        case 26:
                            decoded[slot] = value;
                            encoded = "";
                            state = 27;
                            slot = 28;
                            break;
                        case 27:
                            decoded[slot] = value;
                            slot = 29;
                            encoded = "";
                            state = 28;
                            break;
                        case 28:
                            decoded[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    // Leaves the per-string loop so the outer loop starts over on the next input
                    // string.
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * Returns the current value and then increments it. On reaching Integer.MAX_VALUE the counter
     * is reset to 0 before returning, so that value is never issued and the counter never turns
     * negative: at MAX_VALUE the call returns 0 and leaves 1. It is synchronized so concurrent
     * saves get distinct numbers.
     */
    private synchronized int nextSequence() {
        if (this.sequence == Integer.MAX_VALUE) {
            this.sequence = 0;
        }
        int i = this.sequence;
        this.sequence = i + 1;
        return i;
    }

    @Override
    public final Task<Long> getMessageCountBetween(long from, long to) {
        Logger.warn(TAG, strings[29]);
        return Task.forResult(Long.valueOf(0));
    }

    @Override
    public final Task<Void> updateReceipts(Collection<ConversationProto.ProtoMemberEntry> entries) {
        if (!ApiHelper.checkInitAndUid(strings[18], null)) {
            return null;
        }
        // Only the latest message is compared, and it is re-read on each iteration. An entry whose
        // message id equals that message's server id sets both its unreceipt count and its mtime;
        // every other entry is ignored.
        for (ConversationProto.ProtoMemberEntry protoMemberEntry : entries) {
            ChatMessage latestMessage = (ChatMessage) getLatestMessage();
            if (latestMessage != null && protoMemberEntry.getMsgId() == latestMessage.getServerMessageId().longValue()) {
                latestMessage.setUnreceiptCnt(protoMemberEntry.getUnreceiptCount());
                latestMessage.setUnreceiptMtime(protoMemberEntry.getMtime());
            }
        }
        return Task.forResult(null);
    }

    @Override
    protected final Message saveMessage(ChatMessage chatMessage) {
        // Every saved message gets a fresh sequence number, even when it does not become the last
        // message.
        chatMessage.setSequence(nextSequence());
        // The >= comparison lets a message with the same create time as the current last message
        // replace it; an older message is returned without updating the manager.
        if (chatMessage.getCreateTime() >= getLastMsgDate()) {
            ConversationManager.getInstance().updateLastMessage(this.type, this.targetId, this.conversationCache, chatMessage);
        }
        // Nothing is stored here; the same instance is returned to the caller.
        return chatMessage;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void setDraft(String draft) {
        Logger.warn(TAG, strings[26]);
    }

    @Override
    protected final boolean removeMessage(long id) {
        // Always reports failure; no message is removed.
        Logger.warn(TAG, strings[3]);
        return false;
    }

    @Override
    public final boolean updateUnreceiptCount(Message message, int count, long mtime) {
        if (!ApiHelper.checkInitAndUid(strings[27], null)) {
            return false;
        }
        ChatMessage chatMessage = (ChatMessage) message;
        // Only strictly newer updates are applied: with a stored mtime of 100, an mtime of 100
        // returns false and leaves the count unchanged, while 101 writes both values and returns
        // true.
        if (mtime <= chatMessage.getUnreceiptMtime()) {
            return false;
        }
        chatMessage.setUnreceiptCnt(count);
        chatMessage.setUnreceiptMtime(mtime);
        return true;
    }

    @Override
    public final boolean setMessageId(Message message, long serverMsgId) {
        if (!ApiHelper.checkInitAndUid(strings[28], null)) {
            return false;
        }
        ((ChatMessage) message).setServerMessageId(serverMsgId);
        return true;
    }

    @Override
    public final boolean setMessageContent(Message message, MessageContent messageContent) {
        if (!ApiHelper.checkInitAndUid(strings[21], null)) {
            return false;
        }
        // Both arguments are required; the error log prints both, so a null shows which one was
        // missing.
        if (message == null || messageContent == null) {
            StringBuilder sb = new StringBuilder();
            Logger.error(TAG, sb.append(strings[22]).append(message).append(strings[23]).append(messageContent).toString());
            return false;
        }
        ((ChatMessage) message).setContentType(messageContent.getContentType());
        ((ChatMessage) message).setContentTypeString(messageContent.getContentType().toString());
        ((ChatMessage) message).setContent(messageContent);
        return true;
    }

    @Override
    public final boolean setMessageStatus(Message message, MessageStatus messageStatus) {
        if (!ApiHelper.checkInitAndUid(strings[12], null)) {
            return false;
        }
        if (message == null || messageStatus == null) {
            StringBuilder sb = new StringBuilder();
            Logger.error(TAG, sb.append(strings[8]).append(message).append(strings[13]).append(messageStatus).toString());
            return false;
        }
        ((ChatMessage) message).setStatus(messageStatus);
        return true;
    }

    @Override
    public final boolean setMessageTime(Message message, Long time) {
        if (!ApiHelper.checkInitAndUid(strings[10], null)) {
            return false;
        }
        // Non-positive times are rejected: a time of 0 logs an error and returns false, leaving
        // the create time unchanged.
        if (message == null || 0 >= time.longValue()) {
            StringBuilder sb = new StringBuilder();
            Logger.error(TAG, sb.append(strings[8]).append(message).append(strings[9]).append(time).toString());
            return false;
        }
        ((ChatMessage) message).setCreateTime(time.longValue());
        return true;
    }

    @Override
    public final synchronized int getMessageCount() {
        Logger.warn(TAG, strings[11]);
        return 0;
    }

    @Override
    public final void setNotice(String notice) {
        Logger.warn(TAG, strings[25]);
    }

    @Override
    public final boolean setMessagesRead(Collection<Long> serverMsgIds) {
        if (!ApiHelper.checkInitAndUid(strings[20], null)) {
            return false;
        }
        // As in updateReceipts, only the latest message can be marked: an id equal to its server
        // id sets read flag 1, other ids are skipped, and true is returned whether or not anything
        // matched.
        for (Long id : serverMsgIds) {
            ChatMessage chatMessage = (ChatMessage) getLatestMessage();
            if (chatMessage != null && id.equals(chatMessage.getServerMessageId())) {
                chatMessage.setReadFlag(1);
            }
        }
        return true;
    }

    @Override
    public Object getTargetInfo() {
        if (!ApiHelper.checkInitAndUid(strings[24], null)) {
            return null;
        }
        // The first call builds a placeholder holding only the room id parsed from targetId, which
        // throws NumberFormatException for a non-numeric id, and starts one asynchronous room-info
        // request. Later calls return the same object while it is non-null, so no second request
        // is made until RoomInfoCallback clears it after a failure.
        if (this.targetInfo == null) {
            ChatRoomDetail chatRoomDetail = new ChatRoomDetail(Long.parseLong(this.targetId));
            // When the title equals targetId, the name is left unset.
            if (!this.targetId.equals(this.title)) {
                chatRoomDetail.setName(this.title);
            }
            this.targetInfo = chatRoomDetail;
            // RoomInfoCallback copies the response into the placeholder assigned just above, which
            // is why targetInfo has to be set before the request starts.
            new GetChatRoomInfoTask(Collections.singleton(Long.valueOf(Long.parseLong(this.targetId))), new RoomInfoCallback(this), false).execute();
        }
        // Returns the placeholder immediately; its fields are filled in later, and a
        // ConversationRefreshEvent is posted when that happens.
        return this.targetInfo;
    }

    @Override
    public int getUnReadMsgCnt() {
        Logger.warn(TAG, strings[19]);
        return 0;
    }

    @Override
    public synchronized boolean resetUnreadCount() {
        Logger.warn(TAG, strings[17]);
        return false;
    }

    @Override
    public void retractMessage(Message message, BasicCallback basicCallback) {
        Logger.warn(TAG, strings[16]);
        // Reports failure to the callback with a fixed error code and message; the message itself
        // is left untouched.
        ApiHelper.postResult(basicCallback, 871326, strings[15]);
    }

    @Override
    public synchronized boolean setUnReadMessageCnt(int count) {
        Logger.warn(TAG, strings[14]);
        return false;
    }

    @Override
    public boolean updateMessageExtra(Message message, String key, Boolean value) {
        if (!ApiHelper.checkInitAndUid(strings[6], null)) {
            return false;
        }
        // Each overload needs the message, its content, the key and the value all to be non-null;
        // the error log prints all four, so the missing one can be seen.
        if (message == null || message.getContent() == null || key == null || value == null) {
            StringBuilder sb = new StringBuilder();
            Logger.error(TAG, sb.append(strings[4]).append(message).append(strings[5]).append(key).append(strings[7]).append(value).toString());
            return false;
        }
        ((ChatMessage) message).getContent().setBooleanExtra(key, value.booleanValue());
        return true;
    }

    @Override
    public boolean updateMessageExtra(Message message, String key, Number value) {
        if (!ApiHelper.checkInitAndUid(strings[6], null)) {
            return false;
        }
        if (message == null || message.getContent() == null || key == null || value == null) {
            StringBuilder sb = new StringBuilder();
            Logger.error(TAG, sb.append(strings[4]).append(message).append(strings[5]).append(key).append(strings[7]).append(value).toString());
            return false;
        }
        ((ChatMessage) message).getContent().setNumberExtra(key, value);
        return true;
    }

    @Override
    public boolean updateMessageExtra(Message message, String key, String value) {
        if (!ApiHelper.checkInitAndUid(strings[6], null)) {
            return false;
        }
        if (message == null || message.getContent() == null || key == null || value == null) {
            StringBuilder sb = new StringBuilder();
            Logger.error(TAG, sb.append(strings[4]).append(message).append(strings[5]).append(key).append(strings[7]).append(value).toString());
            return false;
        }
        ((ChatMessage) message).getContent().setStringExtra(key, value);
        return true;
    }

    @Override
    public boolean updateMessageExtras(Message message, Map<String, String> extras) {
        if (!ApiHelper.checkInitAndUid(strings[2], null)) {
            return false;
        }
        // Only the map itself must be non-null; it is handed to the content's setExtras as given.
        if (message == null || message.getContent() == null || extras == null) {
            StringBuilder sb = new StringBuilder();
            Logger.error(TAG, sb.append(strings[0]).append(message).append(strings[1]).append(extras).toString());
            return false;
        }
        ((ChatMessage) message).getContent().setExtras(extras);
        return true;
    }
}
