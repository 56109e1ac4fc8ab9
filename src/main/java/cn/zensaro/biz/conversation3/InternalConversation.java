/*
 * Represents one conversation, keeping its messages in an in-memory list in arrival order
 * alongside the fields of its stored row, such as unread count, latest message time and type, and
 * avatar. New messages get a local id of list size plus one and pass through saveMessage, which
 * hands newer ones to the conversation manager. Arriving messages are matched by server id so a
 * repeat is not kept twice; retraction, read receipts and read flags also find messages by server
 * id. Most list access locks this instance, and unread count changes reach the conversation store
 * only when the count goes to zero.
 */
package cn.zensaro.biz.conversation3;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupManager;
import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.conversation2.ConversationStore;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request.proto.ConversationProto;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.CallbackStore;
import cn.zensaro.core.task.Task;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * A conversation inside the SDK: its row in the conversation table and its messages.
 */
public class InternalConversation extends Conversation {

    protected ConversationType type;
    protected String targetId;
    protected Object targetInfo;
    protected String title;
    /**
     * Messages in the order saved; the last one counts as the latest message.
     */
    protected final List<ChatMessage> conversationCache = new ArrayList<>();
    private String id;
    /**
     * Empty rather than null by default, so key building and store calls always get a string.
     */
    private String targetAppKey = "";
    private String hashId;
    private String messageTableName;
    private String extra;
    private String avatarPath;
    private String latestText;
    /**
     * Stays unknown until a message sets it.
     */
    private ContentType latestType = ContentType.unknown;
    private long lastMsgDate;
    private long draftChangeTime;
    private int unreadCount;
    private long latestServerMsgId;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    @Override
    public ConversationType getType() {
        return type;
    }

    public void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public String getHashId() {
        return hashId;
    }

    public void setMessageTableName(String messageTableName) {
        this.messageTableName = messageTableName;
    }

    public String getMessageTableName() {
        return messageTableName;
    }

    /**
     * Same value as getMessageTableName; the message dao matches conversations by it.
     */
    public String getTableName() {
        return messageTableName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public File getAvatarFile() {
        // An empty or null path gives null rather than a file.
        return TextUtils.isEmpty(avatarPath) ? null : new File(avatarPath);
    }

    public void setLatestType(ContentType latestType) {
        this.latestType = latestType;
    }

    public ContentType getLatestType() {
        return latestType;
    }

    public void setLatestText(String latestText) {
        this.latestText = latestText;
    }

    public String getLatestText() {
        return latestText;
    }

    public void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public long getLatestMessageTime() {
        return lastMsgDate;
    }

    public void setDraftChangeTime(long draftChangeTime) {
        this.draftChangeTime = draftChangeTime;
    }

    public long getDraftChangeTime() {
        return draftChangeTime;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Sets the title even to null or empty, unlike setTitle.
     */
    public void setDisplayTitle(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        // Empty or null titles are ignored, so a name already shown is kept.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Object getTargetInfo() {
        // Looked up once and then kept; a null result is looked up again on the next call. Single
        // chats search the user cache by target id and app key; groups parse the target id as a
        // number, so a non-numeric group target id throws.
        if (targetInfo == null) {
            if (type == ConversationType.single) {
                targetInfo = UserManager.getInstance().getUserInfo(targetId, targetAppKey);
            } else if (type == ConversationType.group) {
                targetInfo = GroupManager.getInstance().getGroupInfo(Long.parseLong(targetId));
            }
        }
        return targetInfo;
    }

    @Override
    public int getUnReadMsgCnt() {
        return unreadCount;
    }

    /**
     * The store is told only when the count drops to zero; other values stay in memory.
     */
    public synchronized boolean setUnReadMessageCnt(int count) {
        unreadCount = count;
        if (count == 0) {
            ConversationStore.clearUnreadCount(type, targetId, targetAppKey);
        }
        return true;
    }

    public synchronized boolean resetUnreadCount() {
        return setUnReadMessageCnt(0);
    }

    @Override
    public synchronized Message getLatestMessage() {
        // The last saved message, or null when none are cached.
        return conversationCache.isEmpty() ? null : conversationCache.get(conversationCache.size() - 1);
    }

    public synchronized List<Message> getAllMessage() {
        // A copy, so the caller cannot change the cached list through it.
        return new ArrayList<Message>(conversationCache);
    }

    public synchronized int getMessageCount() {
        return conversationCache.size();
    }

    public Task<Long> getMessageCountBetween(long from, long to) {
        long count = 0;
        synchronized (this) {
            for (ChatMessage m : conversationCache) {
                // Both ends are inclusive: with messages at 100, 200 and 300, a range from 100 to
                // 200 counts 2.
                if (m.getCreateTime() >= from && m.getCreateTime() <= to) {
                    count++;
                }
            }
        }
        return Task.forResult(count);
    }

    /** A message the signed-in user writes here; it is kept as created until it is sent. */
    public synchronized Message createSendMessage(MessageContent content) {
        // The local id is the list size plus one, so 3 cached messages give id 4; the target info
        // is looked up before saving.
        ChatMessage message = new ChatMessage(conversationCache.size() + 1, type, targetId, targetAppKey, content);
        message.setTargetInfo(getTargetInfo());
        return saveMessage(message);
    }

    protected Message saveMessage(ChatMessage chatMessage) {
        synchronized (this) {
            // Added under the lock; the date check and manager call run outside it.
            conversationCache.add(chatMessage);
        }
        // Only a message at least as new as the last message date updates the latest type and date
        // of the cached conversation for this target through the manager.
        if (chatMessage.getCreateTime() >= lastMsgDate) {
            ConversationManager.getInstance().updateLastMessage(type, targetId, conversationCache, chatMessage);
        }
        return chatMessage;
    }

    /** Messages fetched in a batch: each one not yet here is kept; the unread count grows. */
    public Task<Boolean> saveMessages(long conversationTypeValue, List<ChatMessage> messages, Collection<Long> needNotice,
            Collection<Long> needDealDelete, ChatMessage latest, long unreadCount) {
        // Each message goes through the same duplicate check as a single arrival, without counting
        // it as unread; the batch's unread count is added once afterwards.
        for (ChatMessage m : messages) {
            insertMessage(m, false, 0);
        }
        synchronized (this) {
            this.unreadCount += unreadCount;
        }
        return Task.forResult(true);
    }

    /** An arriving message; one with a server id already here is the same message and is not kept twice. */
    public ChatMessage insertMessage(ChatMessage message, boolean countUnread, int msgCount) {
        synchronized (this) {
            for (ChatMessage m : conversationCache) {
                // Cached messages with server id 0 are not yet known to the service and never
                // match; a match returns the copy already held and leaves the unread count
                // unchanged.
                if (m.getServerMessageId() != 0 && m.getServerMessageId().equals(message.getServerMessageId())) {
                    return m;
                }
            }
            // The new message's local id follows the list size, set before it is added.
            message.setId(conversationCache.size() + 1);
            if (countUnread) {
                // Grows only when asked, and by msgCount rather than by one.
                unreadCount += msgCount;
            }
        }
        saveMessage(message);
        return message;
    }

    /** The conversation's row follows its newest message. */
    public void updateLatestMessage(long serverMsgId, long createTime) {
        latestServerMsgId = serverMsgId;
        Message latest = getLatestMessage();
        if (latest != null) {
            latestType = latest.getContentType();
            // The latest text is kept only for text content; other content types clear it to null.
            latestText = latest.getContent() instanceof TextContent ? ((TextContent) latest.getContent()).getText() : null;
        }
        // Only moves forward: a last date of 500 and a createTime of 400 keeps 500.
        lastMsgDate = Math.max(lastMsgDate, createTime);
        // The store gets the latest cached message, which is null when none are cached.
        ConversationStore.updateLatestMessage(type, targetId, targetAppKey, latest);
    }

    protected boolean removeMessage(long id) {
        synchronized (this) {
            for (ChatMessage m : conversationCache) {
                // Matches on local id; the first match is removed and its result returned.
                if (m.getId() == id) {
                    return conversationCache.remove(m);
                }
            }
        }
        return false;
    }

    /**
     * Linear search by local id; null when no cached message has it.
     */
    public synchronized ChatMessage getMessage(int id) {
        for (ChatMessage m : conversationCache) {
            if (m.getId() == id) {
                return m;
            }
        }
        return null;
    }

    /** Asks the chat service to withdraw a message the user sent; callback hears its answer. */
    public void retractMessage(Message message, BasicCallback callback) {
        if (!ApiHelper.checkInitAndUid("retractMessage", callback)) {
            return;
        }
        // Only a sent message with a server id can be withdrawn; otherwise the callback gets error
        // code 871301 and no request goes out.
        if (message.getDirect() != MessageDirect.send || message.getServerMessageId() == 0) {
            ApiHelper.postResult(callback, 871301, "message was not sent");
            return;
        }
        CallbackStore.addRetractCallback(message.getServerMessageId(), callback);
        RequestDispatcher.requestMessageRetract(this, 1, message.getServerMessageId());
    }

    /** The service withdrew the message with this server id. */
    public boolean onMessageRetracted(long serverMsgId) {
        synchronized (this) {
            for (ChatMessage m : conversationCache) {
                // Found by server id, then removed by local id; the lock is reentrant, so
                // removeMessage can take it again here.
                if (m.getServerMessageId() == serverMsgId) {
                    return removeMessage(m.getId());
                }
            }
        }
        return false;
    }

    public void applyReadReceipts(List<Long> serverMsgIds) {
        synchronized (this) {
            for (ChatMessage m : conversationCache) {
                // Each listed receipt lowers the count by one but never below 0, so a count of 2
                // becomes 1 and a count of 0 stays 0.
                if (serverMsgIds.contains(m.getServerMessageId()) && m.getUnreceiptCnt() > 0) {
                    m.setUnreceiptCnt(m.getUnreceiptCnt() - 1);
                }
            }
        }
    }

    public Task<Void> updateReceipts(Collection<ConversationProto.ProtoMemberEntry> entries) {
        synchronized (this) {
            for (ConversationProto.ProtoMemberEntry e : entries) {
                for (ChatMessage m : conversationCache) {
                    if (m.getServerMessageId() == e.getMsgId()) {
                        updateUnreceiptCount(m, e.getUnreceiptCount(), e.getMtime());
                    }
                }
            }
        }
        return Task.forResult(null);
    }

    public boolean updateUnreceiptCount(Message message, int count, long mtime) {
        // message must be a ChatMessage, or the cast throws.
        ChatMessage chatMessage = (ChatMessage) message;
        // Older or same-time updates are ignored: with a stored mtime of 50, an update at 50
        // returns false and one at 60 sets both count and time.
        if (mtime <= chatMessage.getUnreceiptMtime()) {
            return false;
        }
        chatMessage.setUnreceiptCnt(count);
        chatMessage.setUnreceiptMtime(mtime);
        return true;
    }

    public boolean updateMessageStatus(ChatMessage message, MessageStatus status) {
        return setMessageStatus(message, status);
    }

    public boolean updateMessageContent(ChatMessage message, MessageContent content) {
        return setMessageContent(message, content);
    }

    /**
     * These setters change only the in-memory message and always return true.
     */
    public boolean setMessageId(Message message, long serverMsgId) {
        ((ChatMessage) message).setServerMessageId(serverMsgId);
        return true;
    }

    public boolean setMessageContent(Message message, MessageContent content) {
        ((ChatMessage) message).setContent(content);
        return true;
    }

    public boolean setMessageStatus(Message message, MessageStatus status) {
        ((ChatMessage) message).setStatus(status);
        return true;
    }

    public boolean setMessageTime(Message message, Long time) {
        ((ChatMessage) message).setCreateTime(time);
        return true;
    }

    public boolean setMessagesRead(Collection<Long> serverMsgIds) {
        synchronized (this) {
            for (ChatMessage m : conversationCache) {
                // Each cached message whose server id is listed gets read flag 1; the others keep
                // theirs.
                if (serverMsgIds.contains(m.getServerMessageId())) {
                    m.setReadFlag(1);
                }
            }
        }
        return true;
    }

    public void setDraft(String draft) {
        draftChangeTime = System.currentTimeMillis();
    }

    public void setNotice(String notice) {
    }

    public boolean updateMessageExtra(Message message, String key, Boolean value) {
        // Extras go on the message's content, so a message with null content throws.
        message.getContent().setBooleanExtra(key, value);
        return true;
    }

    public boolean updateMessageExtra(Message message, String key, Number value) {
        message.getContent().setNumberExtra(key, value);
        return true;
    }

    public boolean updateMessageExtra(Message message, String key, String value) {
        message.getContent().setStringExtra(key, value);
        return true;
    }

    public boolean updateMessageExtras(Message message, Map<String, String> extras) {
        message.getContent().setExtras(extras);
        return true;
    }
}
