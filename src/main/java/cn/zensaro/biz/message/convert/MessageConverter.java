/*
 * Turns message JSON carried in protocol push and sync packets into ChatMessage objects and
 * attaches them to a conversation. buildMessage is the shared core: it parses the JSON, rejects
 * malformed or unsupported messages, fills in defaults, and sets direction and status.
 * convertMessages builds a batch, resolves one conversation from the first valid message, tallies
 * unread counts, and saves the batch asynchronously. fromSyncPacket and fromPushPacket each build
 * one message and insert it through toSdkMessage. Log text and error reasons are read from the
 * strings table, which the static initializer fills once when the class loads.
 */
package cn.zensaro.biz.message.convert;

import android.text.TextUtils;

import cn.zensaro.core.task.ContinuationCallback;
import cn.zensaro.core.task.Task;
import cn.zensaro.core.log.Logger;
import cn.zensaro.common.json.JsonParser;
import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.ConversationProto;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.biz.request.proto.PacketProto;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.base.config.AppKeyProvider;
import com.google.gson.JsonElement;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 消息转换类，负责协议消息与 ChatMessage/Message 之间的转换
 */
public final class MessageConverter {

    /**
     * 批量转换协议消息并保存到会话
     *
     * @param proItemsList 会话对应的应答消息
     * @return 保存成功时返回消息列表，否则为 null
     */
    public static Task<List<ChatMessage>> convertMessages(final long conversationTypeValue,
            List<MessageProto.PushMessage> proItemsList, final Map<Long, ConversationProto.ProtoMemberEntry> userMemMap,
            final Collection<Long> needNoticeSeqIds, Collection<Long> needDealDeleteSeqIds) {
        // Final because the continuation below returns this same list once the save succeeds.
        final List<ChatMessage>
                messages = new ArrayList<ChatMessage>();
        // Compared with each sender uid to decide whether a message was sent by this client or
        // received.
        long myUid = ClientInfo.getUid();
        // Left null until the first message that builds successfully, then reused for the whole
        // batch.
        InternalConversation conversation = null;
        // Sum of msgCount over the received messages that qualify as unread.
        long unreadCount = 0L;
        ChatMessage latestChatMessage = null;
        for (MessageProto.PushMessage message : proItemsList) {
            // A fresh options object per message, filled from that packet's notification fields.
            final MessageSendingOptions
                    options = new MessageSendingOptions();
            options.setShowNotification(!message.getOptions().getNoNotification());
            options.setCustomNotificationEnabled(message.getContent().getNotification().getCustomEnabled());
            options.setNotificationTitle(message.getContent().getNotification().getTitle().toStringUtf8());
            options.setNotificationText(message.getContent().getNotification().getText().toStringUtf8());
            options.setNotificationAtPrefix(message.getContent().getNotification().getAtPrefix().toStringUtf8());
            // Defaults to 1 when the packet carries no count; this is the amount each qualifying
            // message adds to unreadCount.
            options.setMsgCount(message.getOptions().hasMsgCount() ? message.getOptions().getMsgCount() : 1);
            ChatMessage
                    chatMessage = null;
            if (message.getFromUid() == myUid) {
                int unreceiptCount = 0;
                long unreceiptMtime = 0;
                // 自己发出的消息，显示自己的发送状态[已发出][已读][未读]等
                ConversationProto.ProtoMemberEntry entry = userMemMap.get(message.getMsgId());
                // userMemMap is keyed by message ID. With no entry both values stay 0, and
                // buildMessage then replaces the zero mtime with the message's ctime.
                if (entry != null) {
                    unreceiptCount = entry.getUnreceiptCount();
                    unreceiptMtime = entry.getMtime();
                    Logger.debug(strings[1], new StringBuilder(strings[7]).append(unreceiptCount).append(strings[9]).append(unreceiptMtime)
                    .toString());
                }
                // sendNotify is true, so every rejection in buildMessage also posts a notifier
                // event.
                chatMessage = buildMessage(message.getContent().getJson().toStringUtf8(),
                        MessageDirect.send, message.getCtime(), message.getMsgId(), unreceiptCount,
                        unreceiptMtime, options, true);
            } else {
                // 别人发出的消息，需要显示别人的用户信息
                chatMessage = buildMessage(message.getContent().getJson().toStringUtf8(),
                        MessageDirect.receive, message.getCtime(), message.getMsgId(), 0, 0,
                        options, true);
            }

            // Rejected messages are skipped, so the batch fails only when every message in it is
            // rejected.
            if (null == chatMessage) {
                // 消息非法（解析出错或者版本号不支持等）
                continue;
            } else {
                messages.add(chatMessage);
                // The lookup runs once, from the first valid message; later messages are attached
                // to that conversation without another lookup.
                if (conversation == null) {
                    // 获取会话
                    conversation = findConversation(chatMessage);
                }

                if (conversation != null) {
                    // A message counts only if it is received, newer than the conversation's
                    // latest stored time, and listed for notice. Example: two such messages with
                    // msgCount 1 and 4 give unreadCount 5.
                    if (chatMessage.getDirect() == MessageDirect.receive
                            && chatMessage.getCreateTime() > conversation.getLatestMessageTime()
                            && needNoticeSeqIds.contains(chatMessage.getServerMessageId())) {
                        // 累计未读消息数
                        unreadCount += (long)options.getMsgCount();
                    }
                    // 设置会话的targetInfo
                    chatMessage.setTargetInfo(conversation.getTargetInfo());
                }
                // Strict comparison, so on equal create times the message seen first stays latest;
                // this is picked before sorting, so the sort does not change it.
                if (null == latestChatMessage || chatMessage.getCreateTime() > latestChatMessage.getCreateTime()) {
                    latestChatMessage = chatMessage;
                }
            }
        }
        // Both early exits return a completed Task whose result is null rather than a failed Task.
        if (messages.isEmpty()) {
            Logger.error(strings[1], strings[8]);
            return Task.forResult(null);
        }
        if (conversation == null) {
            Logger.error(strings[1], strings[0]);
            return Task.forResult(null);
        }
        // 按时间排序
        Collections.sort(messages, new ApiHelper.MessageTimeComparator());
        // The save receives the sorted list together with the latest message and the unread total
        // gathered in the loop.
        return conversation.saveMessages(conversationTypeValue, messages, needNoticeSeqIds, needDealDeleteSeqIds, latestChatMessage, unreadCount)
                .continueWith(new ContinuationCallback<Boolean, List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> then(Task<Boolean> task) throws Exception {
                        // A null or false save result becomes a null list, matching the early-exit
                        // results above.
                        return null == task.getResult() || !task.getResult() ? null : messages;
                    }
                });
    }

    /**
     * Returns null whenever the JSON is rejected. sendNotify decides whether rejections after a
     * successful parse also post a notifier event. timeInSecond and msgId always overwrite what
     * the JSON carried.
     */
    public static ChatMessage buildMessage(String notificationJson,
            MessageDirect direct, long timeInSecond, long msgId, int unreceiptCount,
            long unreceiptMtime, MessageSendingOptions options, boolean sendNotify) {
        ChatMessage
                chatMessage = JsonParser.fromJson(notificationJson, ChatMessage.class);
        if (chatMessage == null) {
            // 消息接收出错（json解析异常）
            Logger.error(strings[1], strings[18]);
            // 不会弹窗
            return null;
        }
        final int version = chatMessage.getVersion();
        final String targetID = chatMessage.getTargetID();
        final String fromID = chatMessage.getFromID();
        final String contentType = chatMessage.getContentTypeString();
        final JsonElement contentJson = chatMessage.getContentJson();

        // Example: JSON with version 1 and targetID "7" but no fromID fails here, and the log line
        // records every checked field.
        if (version <= 0 || StringUtils.isEmpty(targetID) || StringUtils.isEmpty(fromID) || contentType == null
                || contentJson == null) {
            // 校验消息关键字段非空
            String errReason = strings[13];
            Logger.severe(strings[1], new StringBuilder(strings[19]).append(errReason).append(strings[15]).append(version).append(strings[17]).append(targetID)
            .append(strings[16]).append(fromID).append(strings[14]).append(contentType)
            .append(strings[20]).append(contentJson).toString());
            if (sendNotify){
                MessageNotifier.getInstance().postMessageEvent(871314, errReason, null);
            }
            return null;
        }

        // Versions of 0 or below were already rejected above, so only versions 2 and up reach this
        // branch; for example, version 2 is reported with its own event code.
        if (1 != chatMessage.getVersion()) {
            // 消息版本号非法
            String errReason = strings[11];
            Logger.severe(strings[1], new StringBuilder(strings[19]).append(errReason).append(strings[15]).append(chatMessage.getVersion()).toString());
            if (sendNotify){
                MessageNotifier.getInstance().postMessageEvent(871313, errReason, null);
            }
            return null;
        }

        // A null target type matches neither case, so it skips this numeric check and is defaulted
        // to single further down.
        if (ConversationType.group == chatMessage.getTargetType()
                || ConversationType.chatroom == chatMessage.getTargetType()) {
            // 检查群号/聊天室号是否是数字
            try {
                // Parsed only as a check and the value is discarded: "12" passes, while "g12"
                // throws and the message is rejected.
                Long.parseLong(targetID);
            } catch (NumberFormatException e) {
                String errReason = strings[4];
                Logger.severe(strings[1], strings[21]);
                if (sendNotify){
                    MessageNotifier.getInstance().postMessageEvent(871315, errReason, null);
                }
                return null;
            }
        }

        ConversationType targetType = chatMessage.getTargetType();
        String targetAppKey = chatMessage.getTargetAppKey();
        String fromAppKey = chatMessage.getFromAppKey();
        if (targetType == null) {
            Logger.warn(strings[1], strings[22]);
            chatMessage.setTargetType(ConversationType.single);
            targetType = ConversationType.single;
        }
        // A single-chat message with no target app key is treated as belonging to this client's
        // own app key.
        if (targetType == ConversationType.single && StringUtils.isEmpty(targetAppKey)) {
            chatMessage.setTargetAppKey(AppKeyProvider.getAppKey());
        }
        if (StringUtils.isEmpty(fromAppKey)) {
            Logger.warn(strings[1], strings[12]);
            chatMessage.setFromAppKey(AppKeyProvider.getAppKey());
        }
        // 消息时间
        chatMessage.setCreateTime(timeInSecond);
        // 消息ID
        chatMessage.setServerMessageId(msgId);

        // 根据类型，转换消息内容结构体
        ContentType type;
        try {
            // valueOf needs an exact, case-sensitive match with an enum constant name; anything
            // else lands in the catch block.
            type = ContentType.valueOf(contentType);
        } catch (IllegalArgumentException e){
            // 未知类型
            Logger.error(strings[1], strings[10]);
            type = ContentType.unknown;
            // The full original JSON is kept for unknown types, while the content type string is
            // stored as received.
            chatMessage.rawJson = notificationJson;
        }
        chatMessage.setContentType(type);
        chatMessage.setContentTypeString(contentType);
        // Content is built from the extracted content JSON using the resolved type, including the
        // unknown type.
        chatMessage.setContent(MessageContent.fromJson(contentJson, type));

        chatMessage.setDirect(direct);
        chatMessage.setSendingOptions(options);

        if (direct == MessageDirect.send) {
            // 自己发出的消息，一定发送成功
            chatMessage.setStatus(MessageStatus.send_success);

            chatMessage.setUnreceiptCnt(unreceiptCount);
            // Example: unreceiptMtime 0 with timeInSecond 1700 stores 1700; a nonzero mtime is
            // kept as it is.
            chatMessage.setUnreceiptMtime(0L == unreceiptMtime ? timeInSecond : unreceiptMtime);
        } else {
            // For received single chats the target becomes the sender, so the conversation found
            // later is the one with that peer. Received content that needs automatic download then
            // starts in receive_fail rather than receive_success.
            if(targetType == ConversationType.single){
                chatMessage.setTargetAppKey(chatMessage.getFromAppKey());
                chatMessage.setTargetID(chatMessage.getFromID());
                chatMessage.setTargetName(chatMessage.getFromName());
            }
            // 需要自动下载的内容先标记为接收失败
            chatMessage.setStatus(null != chatMessage.getContent() && chatMessage.getContent().needAutoDownloadWhenRecv()
                    ? MessageStatus.receive_fail : MessageStatus.receive_success);
        }
        return chatMessage;
    }

    /**
     * Inserts one built message into its conversation and returns the message the conversation
     * gives back, with the conversation's target info set on it. Returns null when the input is
     * null or no conversation can be opened.
     */
    private static Message toSdkMessage(ChatMessage chatMessage) {
        if (null == chatMessage){
            return null;
        }
        InternalConversation conversation = findConversation(chatMessage);
        if (conversation == null) {
            Logger.error(strings[1], strings[0]);
            return null;
        }

        long unreadCount = 0;
        // Here the unread flag is only 0 or 1; the message's own count travels separately as
        // realMsgCount.
        if (chatMessage.getDirect() == MessageDirect.receive && chatMessage.getCreateTime() > conversation.getLatestMessageTime()) {
            unreadCount++;
        }
        // The sync path builds messages with null options, so those messages count as 1.
        int realMsgCount = chatMessage.getSendingOptions() != null ? chatMessage.getSendingOptions().getMsgCount() : 1;
        ChatMessage
                mergeMsg = conversation.insertMessage(chatMessage, unreadCount > 0, realMsgCount);

        // 消息的ConversationTargetInfo
        if (mergeMsg != null){
            // Only set when the insert returned a message, which is then returned to the caller.
            mergeMsg.setTargetInfo(conversation.getTargetInfo());
        }

        return mergeMsg;
    }

    /**
     * 协议包消息转换
     */
    public static Message fromSyncPacket(PacketProto.MessagePacket messagePacket, int unreceiptCount) {
        // A null packet logs, posts the same 871315 event as a parse failure, and returns null.
        if (messagePacket != null) {
            ChatMessage chatMessage = null;
            String errorTip;
            // Direction depends only on whether the sender uid equals this client's uid.
            MessageDirect direct = messagePacket.getFromUid() == ClientInfo.getUid() ?
                    MessageDirect.send : MessageDirect.receive;
            String fromApiJson = messagePacket.getContent().toStringUtf8();
            if (!TextUtils.isEmpty(fromApiJson)) {
                try {
                    Logger.debug(strings[1], new StringBuilder(strings[2]).append(fromApiJson).toString());
                    // No sending options exist for synced packets, and the packet's ctime is
                    // passed as the unreceipt mtime, so a sent message's receipt time starts at
                    // its creation time.
                    chatMessage = buildMessage(fromApiJson, direct,
                            messagePacket.getCtime(), messagePacket.getMsgId(), unreceiptCount, messagePacket.getCtime(), null, true);
                    // If buildMessage rejected the JSON, the null passes through toSdkMessage and
                    // is returned from here; no further event is posted, because buildMessage
                    // posts its own event for rejections found after parsing.
                    Message message = toSdkMessage(chatMessage);
                    Logger.debug(strings[1], new StringBuilder(strings[6]).append(message).toString());
                    return message;
                } catch (Exception e) {
                    // 解析异常，上报错误
                    Logger.errorWithCause(strings[1], new StringBuilder(strings[3]).append(e.getMessage()).toString(), e);
                    // Any exception thrown while building or inserting ends in the single error
                    // event posted below.
                    errorTip = strings[4];
                }
            } else {
                // 消息接收出错（数据不可用）
                Logger.severe(strings[1], strings[5]);
                errorTip = strings[4];
            }
            // 上报客户端异常
            MessageNotifier.getInstance().postMessageEvent(871315, errorTip, null);
            // Reached only after an exception or empty JSON content.
            return null;
        } else {
            Logger.severe(strings[1], strings[5]);
            MessageNotifier.getInstance().postMessageEvent(871315, strings[4], null);
            return null;
        }
    }

    /**
     * 消息push转换
     */
    public static Message fromPushPacket(MessageProto.PushMessage messageItem, int unreceiptCount) {
        // Same flow as fromSyncPacket, except that sending options are built from the push
        // packet's notification fields.
        if (messageItem != null) {
            ChatMessage chatMessage = null;
            String errorTip;
            MessageDirect direct = messageItem.getFromUid() == ClientInfo.getUid() ?
                    MessageDirect.send : MessageDirect.receive;
            // The JSON comes from the nested content object, not from the packet's content bytes
            // directly.
            String fromApiJson = messageItem.getContent().getJson().toStringUtf8();
            if (!TextUtils.isEmpty(fromApiJson)) {
                try {
                    Logger.debug(strings[1], new StringBuilder(strings[2]).append(fromApiJson).toString());
                    final MessageSendingOptions
                            options = new MessageSendingOptions();
                    options.setShowNotification(!messageItem.getOptions().getNoNotification());
                    options.setCustomNotificationEnabled(messageItem.getContent().getNotification().getCustomEnabled());
                    options.setNotificationTitle(messageItem.getContent().getNotification().getTitle().toStringUtf8());
                    options.setNotificationText(messageItem.getContent().getNotification().getText().toStringUtf8());
                    options.setNotificationAtPrefix(messageItem.getContent().getNotification().getAtPrefix().toStringUtf8());
                    // Like the batch path, msgCount falls back to 1 when absent, and toSdkMessage
                    // passes it on as realMsgCount.
                    options.setMsgCount(messageItem.getOptions().hasMsgCount() ? messageItem.getOptions().getMsgCount() : 1);
                    // The packet ctime doubles as the unreceipt mtime, as on the sync path.
                    chatMessage = buildMessage(fromApiJson, direct, messageItem.getCtime(),
                            messageItem.getMsgId(), unreceiptCount, messageItem.getCtime(), options, true);
                    Message message = toSdkMessage(chatMessage);
                    Logger.debug(strings[1], new StringBuilder(strings[6]).append(message).toString());
                    return message;
                } catch (Exception e) {
                    // 解析异常，上报错误
                    Logger.errorWithCause(strings[1], new StringBuilder(strings[3]).append(e.getMessage()).toString(), e);
                    errorTip = strings[4];
                }
            } else {
                // 消息接收出错（数据不可用）
                Logger.severe(strings[1], strings[5]);
                errorTip = strings[4];
            }
            // 上报客户端异常
            MessageNotifier.getInstance().postMessageEvent(871315, errorTip, null);
            return null;
        } else {
            Logger.severe(strings[1], strings[5]);
            MessageNotifier.getInstance().postMessageEvent(871315, strings[4], null);
            return null;
        }
    }

    /**
     * Opens the message's conversation at the message's create time and updates its title. Returns
     * null when the manager returns no conversation.
     */
    private static InternalConversation findConversation(ChatMessage chatMessage) {
        InternalConversation conversation;
        final String targetId = chatMessage.getTargetID();
        final String targetName = chatMessage.getTargetName();
        final String targetAppKey = chatMessage.getTargetAppKey();
        final ConversationType targetType = chatMessage.getTargetType();

        // The key is type, target ID and target app key, so buildMessage's defaults for app key
        // and type decide which conversation is opened.
        conversation = ConversationManager.getInstance().openConversationAt(targetType, targetId, targetAppKey, targetName, chatMessage.getCreateTime());
        if (conversation == null) {
            // 会话丢失
            return null;
        }
        // Received single-chat messages title the conversation with the sender's name; all other
        // messages use the target name.
        if (targetType == ConversationType.single && chatMessage.getDirect() == MessageDirect.receive) {
            conversation.setTitle(chatMessage.getFromName());
        } else {
            conversation.setTitle(targetName);
        }

        return conversation;
    }

    /**
     * Filled once in the static initializer, and read by index for every log message and error
     * reason in this class.
     */
    private static final String[] strings;

    // 字符串在运行时解码
    static {
        // Each entry is decoded by position, so the index of each string in this array is the
        // index callers use.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * XORs each character with a mask that cycles every five positions, so applying it twice
     * returns the input unchanged. Empty input returns an empty string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            // The pattern restarts at every multiple of five: positions 0 and 5 share the first
            // mask, positions 4 and 9 the last.
            switch (position % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 10;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        // Interned so that equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
