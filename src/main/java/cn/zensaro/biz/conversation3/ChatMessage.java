/*
 * Models one chat message: the non-transient fields are what Gson writes in toJson, and the
 * transient ones hold local state such as local id, server id, direction, status and receipt
 * counts. A new outgoing message takes its sender from the signed-in client and starts as created
 * with the current time. toJson copies the typed content and content type into their JSON fields
 * before serialising, so those two fields are only current after a call to it. Sender details
 * resolve through the user manager's cache, and send callbacks are registered by target and local
 * id.
 */
package cn.zensaro.biz.conversation3;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.util.CallbackStore;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

/**
 * A message inside the SDK. Its non-transient fields are the JSON that travels to the chat service.
 */
public class ChatMessage extends cn.jpush.im.android.api.model.Message implements Cloneable {

    private static final Gson GSON = new Gson();

    /**
     * Written into every JSON payload; with no setter, it stays 1.
     */
    private int version = 1;
    private ConversationType targetType;
    private String targetID;
    private String targetAppKey;
    private String targetName;
    private String fromID;
    private String fromAppKey;
    private String fromName;
    private Integer fromNameFlag;
    private String contentType;
    /**
     * The content as JSON, filled by toJson from messageContent.
     */
    private JsonElement content;
    private List<Long> atList;
    private boolean atAll;

    /**
     * Transient fields are left out of the Gson output.
     */
    public transient String rawJson;
    private transient int id;
    /**
     * Starts at 0, which the conversation code treats as not yet known to the service.
     */
    private transient Long serverMessageId = 0L;
    private transient long createTime;
    private transient ContentType type;
    private transient MessageContent messageContent;
    private transient MessageDirect direct;
    private transient MessageStatus status;
    private transient MessageSendingOptions sendingOptions;
    private transient Object targetInfo;
    private transient int unreceiptCnt;
    private transient long unreceiptMtime;
    private transient int readFlag;
    private transient int sequence;

    public ChatMessage() {
    }

    /** A message the signed-in user writes to a target. */
    public ChatMessage(int id, ConversationType targetType, String targetID, String targetAppKey, MessageContent content) {
        // The caller picks the local id; the conversation passes its message count plus one.
        this.id = id;
        this.targetType = targetType;
        this.targetID = targetID;
        this.targetAppKey = targetAppKey;
        this.fromID = ClientInfo.getUsername();
        this.fromAppKey = ClientInfo.getAppKey();
        this.direct = MessageDirect.send;
        this.status = MessageStatus.created;
        this.createTime = System.currentTimeMillis();
        // content must not be null, since its content type is read right after.
        setContent(content);
        this.type = content.getContentType();
    }

    public String toJson() {
        // The typed fields are copied first because only non-transient fields reach the output; a
        // null type or content gives a null field.
        contentType = type == null ? null : type.name();
        content = messageContent == null ? null : messageContent.toJsonElement();
        return GSON.toJson(this);
    }

    @Override
    public Object clone() {
        try {
            ChatMessage copy = (ChatMessage) super.clone();
            // The content is cloned too, so editing the copy's content leaves this message's
            // alone; the other fields are shared as in a shallow copy.
            copy.messageContent = messageContent == null ? null : messageContent.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** The chat service's answer to this message reaches callback. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        // The callback is keyed by target id, target app key and local id, so the id must be set
        // before this call.
        CallbackStore.addCompletionCallback(targetID, targetAppKey, id, callback);
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public Long getServerMessageId() {
        return serverMessageId;
    }

    /**
     * Takes a primitive, so once set the server id cannot become null.
     */
    public void setServerMessageId(long serverMessageId) {
        this.serverMessageId = serverMessageId;
    }

    @Override
    public ContentType getContentType() {
        return type;
    }

    public void setContentType(ContentType type) {
        this.type = type;
    }

    public String getContentTypeString() {
        return contentType;
    }

    public void setContentTypeString(String contentType) {
        this.contentType = contentType;
    }

    public JsonElement getContentJson() {
        return content;
    }

    @Override
    public MessageContent getContent() {
        return messageContent;
    }

    public void setContent(MessageContent content) {
        this.messageContent = content;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public ConversationType getTargetType() {
        return targetType;
    }

    public void setTargetType(ConversationType targetType) {
        this.targetType = targetType;
    }

    @Override
    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    @Override
    public Object getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    @Override
    public String getFromID() {
        return fromID;
    }

    public String getFromAppKey() {
        return fromAppKey;
    }

    public void setFromAppKey(String fromAppKey) {
        this.fromAppKey = fromAppKey;
    }

    public String getFromName() {
        return fromName;
    }

    public Integer getFromNameFlag() {
        // A missing flag reads as 0.
        return fromNameFlag == null ? 0 : fromNameFlag;
    }

    @Override
    public UserInfo getFromUser() {
        // Found only among users held in the user manager's cache, by sender id and app key; null
        // when not cached.
        return UserManager.getInstance().getUserInfo(fromID, fromAppKey);
    }

    /** When the sender's profile last changed, as the message says. */
    public long getSenderUserInfoMTime() {
        UserInfo user = getFromUser();
        // 0 when the sender is not cached.
        return user == null ? 0 : user.getmTime();
    }

    @Override
    public MessageDirect getDirect() {
        return direct;
    }

    public void setDirect(MessageDirect direct) {
        this.direct = direct;
    }

    @Override
    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public MessageSendingOptions getSendingOptions() {
        return sendingOptions;
    }

    public void setSendingOptions(MessageSendingOptions sendingOptions) {
        this.sendingOptions = sendingOptions;
    }

    public void setUnreceiptCnt(int unreceiptCnt) {
        this.unreceiptCnt = unreceiptCnt;
    }

    public int getUnreceiptCnt() {
        return unreceiptCnt;
    }

    public long getUnreceiptMtime() {
        return unreceiptMtime;
    }

    public void setUnreceiptMtime(long unreceiptMtime) {
        this.unreceiptMtime = unreceiptMtime;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isAtMe() {
        // True only when the signed-in user's uid is in the mention list; a message with no list
        // mentions nobody.
        return atList != null && atList.contains(ClientInfo.getUid());
    }

    public boolean isAtAll() {
        return atAll;
    }
}
