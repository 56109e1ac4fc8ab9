/*
 * Turns incoming message packets into chat messages and drives what follows: optional media
 * download, conversation bookkeeping, event posting and a status-bar notification. Single packets
 * enter through buildMessage or receiveMessage and batches through fetchMessages. Each message
 * either starts an automatic download, whose MediaDownloadCallback later calls enqueue, or goes to
 * enqueue directly. Until start is called, enqueue buffers PendingMessage entries in a shared
 * queue; start sets the started flag, and a worker thread drains the queue through
 * dispatchMessage, after which new messages are dispatched at once. dispatchMessage fetches
 * missing group or user info, records the latest message, posts an event and passes received
 * messages to showNotification, which applies mute checks, a five-second sound throttle and
 * per-conversation notification ids.
 */
package cn.zensaro.biz.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.zensaro.common.event.SdkEventBus;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.queue.MessageQueue;
import cn.zensaro.core.task.ContinuationCallback;
import cn.zensaro.core.task.Task;
import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.DeviceConfig;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupManager;
import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.conversation3.InternalGroupInfo;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.media.MediaDownloader;
import cn.zensaro.biz.message.convert.MessageConverter;
import cn.zensaro.biz.request.proto.ConversationProto.ProtoMemberEntry;
import cn.zensaro.biz.request.proto.MessageProto.ContentBody;
import cn.zensaro.biz.request.proto.MessageProto.PushMessage;
import cn.zensaro.biz.request.proto.PacketProto.MessagePacket;
import cn.zensaro.biz.util.ApiHelper;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.IMReceiver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance per process, shared by every caller, so the flag, queue, throttle timestamp and
 * manager below are global state for all conversations.
 */
public final class MessageNotifier {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static MessageNotifier instance;
    /**
     * Filled once by the static initializer. Every index used in this class (log tags, log texts,
     * intent extra keys, format patterns, resource and reflective method names) refers to a
     * position in this table.
     */
    private static final String[] strings;
    /**
     * False means enqueue buffers messages in the queue. start sets it and reset clears it.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Time of the last notification that kept its sound, vibration and light flags. Starting at 0
     * lets the first notification through unthrottled.
     */
    private long lastNotifyTime = 0L;
    /**
     * Holds PendingMessage entries while not started. It is drained by the thread in start and
     * emptied by reset.
     */
    private MessageQueue queue = new MessageQueue();
    /**
     * Fetched once, when the singleton is built, from DeviceConfig.context, so that context must
     * be set before the first getInstance call. The static table is already filled here because
     * class initialization finishes before any instance exists.
     */
    private NotificationManager notificationManager = (NotificationManager) DeviceConfig.context.getSystemService(strings[20]);

    static {
        // Each entry is passed through decode and stored at the same position, so an entry's place
        // in this array is the index the rest of the class reads.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to match the sixty entries above. A longer source array would overflow it.
        String[] decoded = new String[60];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    private MessageNotifier() {}

    /**
     * Synchronized so that two threads making the first call at the same time still get one shared
     * instance.
     */
    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    /**
     * Handles a push-style packet. It returns null without converting anything when the uid check
     * fails, and otherwise returns the converted message whether or not a download was started.
     */
    private ChatMessage buildMessage(PushMessage pushMessage, boolean notify, int unreceiptCount)
  {
    if (!ApiHelper.checkUid(strings[12]))
    {
      Logger.error(strings[1], strings[10]);
      return null;
    }
    ContentBody body = pushMessage.getBody();
    // Logs the body as UTF-8 text and then the header's version, command and sequence, for tracing
    // only.
    Logger.debug(strings[1], new StringBuilder(strings[14]).append(body.getData().toStringUtf8()).toString());
    Logger.debug(strings[1], new StringBuilder(strings[9]).append(pushMessage.getHeader().getVersion()).append(strings[11]).append(pushMessage.getHeader().getCommand()).append(strings[13]).append(pushMessage.getHeader().getSequence()).toString());
    // When the converter returns null, nothing is queued and null is returned.
    ChatMessage chatMessage = (ChatMessage)MessageConverter.fromPushPacket(pushMessage, unreceiptCount);
    // A true result means the download callback will enqueue the message once the download ends.
    // Enqueueing here only on false makes each message reach enqueue through exactly one of the
    // two paths.
    if (chatMessage != null && !tryAutoDownload(chatMessage, notify, true, false))
    {
      enqueue(chatMessage, notify, true);
    }
    return chatMessage;
  }

    /**
     * Returns true only when it has handed the message to a download whose callback will later
     * call enqueue. Images fetch just a thumbnail sized by the content's width and height, voice
     * fetches the whole media, compound content starts its own download, and every other content
     * type returns false so the caller must enqueue itself.
     */
    private boolean tryAutoDownload(ChatMessage chatMessage, boolean notify, boolean fromReceive, boolean isBatch)
  {
    MediaDownloader downloader = MediaDownloader.getInstance();
    MediaDownloadCallback callback = new MediaDownloadCallback(chatMessage, notify, fromReceive);
    if ((chatMessage.getContent() instanceof ImageContent))
    {
      ImageContent imageContent = (ImageContent)chatMessage.getContent();
      downloader.downloadThumbnail(chatMessage, imageContent.getWidth(), imageContent.getHeight(), imageContent.getMediaID(), callback, isBatch);
      return true;
    }
    if ((chatMessage.getContent() instanceof VoiceContent))
    {
      VoiceContent content = (VoiceContent)chatMessage.getContent();
      downloader.downloadMedia(chatMessage, content.getMediaID(), callback, isBatch);
      return true;
    }
    if ((chatMessage.getContent() instanceof CompoundContent))
    {
      CompoundContent compoundContent = (CompoundContent)chatMessage.getContent();
      compoundContent.autoDownloadWhenMsgReceived(chatMessage, callback);
      return true;
    }
    return false;
  }

    public final Task<Collection<ChatMessage>> fetchMessages(long id, List<PushMessage> messages, Map<Long, ProtoMemberEntry> memberEntries, final Collection<Long> userIds, Collection<Long> groupIds)
  {
    // A failed uid check yields a task that is already complete with a null result, and no
    // conversion is run.
    if (!ApiHelper.checkUid(strings[8]))
    {
      Logger.error(strings[1], strings[7]);
      return Task.forResult(null);
    }
    return MessageConverter.convertMessages(id, messages, memberEntries, userIds, groupIds).continueWith(new ContinuationCallback()
    {
      @Override
      public final Object then(Task task) throws Exception
      {
        // A null converter result makes the continuation return null as well.
        List list = (List)task.getResult();
        if (list == null)
          return null;
        Object[] array = list.toArray();
        // Whether the batch may notify depends only on userIds being non-empty. Even then, only
        // the final message of the loop can trigger a notification.
        boolean notify = !userIds.isEmpty();
        int length = array.length;
        // Tracks the most recent message in the batch whose sending options allow a notification.
        // It stays null if none do, and dispatchMessage then logs the null and returns.
        ChatMessage lastNotifiable = null;
        boolean last = false;
        for (int index = 0; index < length; index++)
        {
          // With 25 messages, indexes 0 to 4 satisfy length - 20 > index and are never downloaded
          // here. Indexes 5 to 24 are downloaded when their content asks for it.
          ChatMessage chatMessage = (ChatMessage)array[index];
          if (chatMessage.getSendingOptions().isShowNotification())
            lastNotifiable = chatMessage;

          // only the last 20 messages of a batch are downloaded automatically
          boolean download = !(length > 20 && length - 20 > index) && chatMessage.getContent().needAutoDownloadWhenRecv();

          // Marks the final element, the only one for which notify && last can be true.
          if (length - 1 == index)
            last = true;

          // A downloaded message is enqueued later by its callback, with fromReceive false and
          // notification only when it is the final one. Messages that are neither downloaded nor
          // final are not enqueued by this loop.
          if (download)
          {
            tryAutoDownload(chatMessage, notify && last, false, true);
          }
          else if (notify && last)
          {
            // When the final message is not downloaded, the notification goes to lastNotifiable
            // rather than the final message. fromReceive false means dispatchMessage posts no
            // event and does not update the latest message for it.
            enqueue(lastNotifiable, true, false);
          }
        }
        // Returns the converter's collection unchanged. The loop only schedules downloads and
        // notifications.
        return (Collection)task.getResult();
      }
    });
  }

    /**
     * Handles a sync-style packet and passes the caller's notify and fromReceive on to the
     * download or enqueue step. It returns null when the uid check fails or conversion yields
     * nothing.
     */
    public final ChatMessage receiveMessage(MessagePacket packet, boolean notify, boolean fromReceive, int unreceiptCount)
  {
    if (!ApiHelper.checkUid(strings[16]))
    {
      Logger.error(strings[1], strings[17]);
      return null;
    }
    // The payload is decoded as UTF-8 only for the debug log.
    String data = packet.getData().toStringUtf8();
    Logger.debug(strings[1], new StringBuilder(strings[15]).append(data).toString());
    ChatMessage chatMessage = (ChatMessage)MessageConverter.fromSyncPacket(packet, unreceiptCount);
    if (chatMessage != null && !tryAutoDownload(chatMessage, notify, fromReceive, false))
      enqueue(chatMessage, notify, fromReceive);
    return chatMessage;
  }

    /**
     * Goes straight to showNotification, skipping dispatchMessage, so no info fetching or event
     * posting happens. A null message is ignored.
     */
    public final void notifyMessage(ChatMessage message)
  {
    if (message != null)
      showNotification(message);
  }

    /**
     * Runs receiveMessage on a background thread with notification and fromReceive enabled and an
     * unreceipt count of 0. The resulting task is not kept, so callers get no result or error
     * back.
     */
    public final void processInBackground(final MessagePacket packet)
  {
    Task.callInBackground(new Callable<ChatMessage>()
    {
      @Override
      public ChatMessage call() throws Exception
      {
        return receiveMessage(packet, true, true, 0);
      }
    });
  }

    /**
     * Background counterpart of buildMessage, with notification enabled. The returned task is
     * likewise discarded.
     */
    public final void processMessageAsync(final PushMessage pushMessage, final int unreceiptCount)
  {
    Task.callInBackground(new Callable<ChatMessage>()
    {
      @Override
      public ChatMessage call() throws Exception
      {
        return buildMessage(pushMessage, true, unreceiptCount);
      }
    });
  }

    /**
     * The single funnel that every path, download callbacks included, goes through before
     * dispatch.
     */
    private void enqueue(ChatMessage message, boolean notify, boolean fromReceive)
  {
    // Before start, the message and its flags are wrapped in a PendingMessage so the worker thread
    // can replay them unchanged later.
    if (!this.started.get())
    {
      Logger.debug(strings[1], new StringBuilder(strings[18]).append(this.queue.size).toString());
      this.queue.add(new PendingMessage(message, notify, fromReceive));
    }
    else
    {
      Logger.debug(strings[1], strings[19]);
      // After start, dispatch runs right away on the calling thread, which may be a background
      // task or a download callback.
      dispatchMessage(message, notify, fromReceive);
    }
  }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded)
    {
        // XORs each character with one of five masks chosen by index % 5. For example, index 7
        // gives 7 % 5 = 2 and mask 105. Applying the same masks again restores the input.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[index] = (char)(chars[index] ^ mask);
            index++;
        }
        // Interned so that equal table entries share one String instance.
        return new String(chars).intern();
    }

    /**
     * Switches from buffering to direct dispatch and replays whatever was buffered before.
     */
    public final void start()
    {
        this.started.set(true);
        if (this.started.get())
        {
            Logger.debug(strings[1], new StringBuilder(strings[0]).append(this.queue.size).toString());
            // Draining happens on a new thread, so start returns at once, and buffered messages
            // may be dispatched alongside messages that now go straight through enqueue.
            new Thread(new Runnable(){
                    private static final String[] strings;

                    static
                    {
                        // A separate two-entry table for this thread's log tag and log text,
                        // decoded with its own masks.
                        strings = new String[] { decode(""), decode("") };
                    }

                    // XOR-decodes an obfuscated string literal
                    private static String decode(String encoded)
                    {
                        // Same cycling XOR scheme as the outer decode, but with different masks.
                        // For example, index 3 uses 35.
                        char[] chars = encoded.toCharArray();
                        int index = 0;
                        while (index < chars.length)
                        {
                            int mask;
                            switch (index % 5)
                            {
                                case 0:
                                    mask = 86;
                                    break;
                                case 1:
                                    mask = 5;
                                    break;
                                case 2:
                                    mask = 15;
                                    break;
                                case 3:
                                    mask = 35;
                                    break;
                                default:
                                    mask = 99;
                                    break;
                            }
                            chars[index] = (char)(chars[index] ^ mask);
                            index++;
                        }
                        return new String(chars).intern();
                    }

                    @Override
                    public final void run()
                    {
                        // Loops until the queue reports nothing left, dispatching each buffered
                        // message with the notify and fromReceive values captured at enqueue time.
                        while (MessageNotifier.this.queue.hasNext())
                        {
                            Logger.debug(strings[0], new StringBuilder(strings[1]).append(MessageNotifier.this.queue.size).toString());
                            MessageNotifier.PendingMessage pendingMessage = (MessageNotifier.PendingMessage)MessageNotifier.this.queue.poll();
                            MessageNotifier.this.dispatchMessage(pendingMessage.message, pendingMessage.notify, pendingMessage.fromReceive);
                        }
                    }
                }).start();
        }
    }

    /**
     * Makes sure the sender or group data needed later is being fetched, updates the conversation,
     * posts an event and possibly shows a notification. A null message is only logged.
     */
    private void dispatchMessage(ChatMessage message, boolean notify, boolean fromReceive)
  {
    if (message == null)
    {
      Logger.info(strings[1], strings[2]);
      return;
    }
    // Looks up or creates the conversation for the message's target. A null result skips
    // everything below except the debug log.
    InternalConversation conversation = ConversationManager.getInstance().getOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
    if (conversation != null)
    {
      switch (conversation.getType()){
		case group:
			{
                        long groupId;
                        try
                        {
                            // A group target id must parse as a long. If it does not, the method
                            // logs and returns, with no event and no notification.
                            groupId = Long.parseLong(conversation.getTargetId());
                        }
                        catch (NumberFormatException numberFormatException)
                        {
                            Logger.severe(strings[1], strings[5]);
                            return;
                        }
                        InternalGroupInfo groupInfo = GroupManager.getInstance().getGroupInfo(groupId);
                        if (groupInfo == null)
                        {
                            // Missing group info starts a fetch, and the break skips the member
                            // check because no cached info exists to inspect.
                            new GetGroupInfoTask(groupId, null, false, false).execute();
                            break;
                        }
                        if (groupInfo.getMembers().isEmpty())
                            new GetGroupMembersTask(groupId, false, true).execute();
			break;
			}
		case single:
			// For a single chat, a fetch is started only when the user is not cached. The message
			// is processed either way without waiting for it.
			if (UserManager.getInstance().getUserInfo(conversation.getTargetId(), conversation.getTargetAppKey()) == null)
                    new GetUserInfoTask(conversation.getTargetId(), conversation.getTargetAppKey(), null, false, false, true).execute();
			break;
		default:
			break;
		}
      // Event posting and latest-message updates only happen for messages marked as received, not
      // for batch replays that pass false.
      if (fromReceive)
      {
          UserInfo userInfo = message.getFromUser();
          // Refreshes the sender's profile when the message carries a newer profile modification
          // time than the cached user.
          if ((userInfo != null) && (message.getSenderUserInfoMTime()> userInfo.getmTime()))
        {
          Logger.debug(strings[1], strings[6]);
          new GetUserInfoTask(userInfo.getUserID(), null, true, false, false).execute();
        }
        conversation.updateLatestMessage(message.getServerMessageId().longValue(), message.getCreateTime());
        // Posts the event with response code 0.
        postMessageEvent(0, strings[4], message);
      }
      // Only messages in the receive direction can notify, so this device's own sent messages
      // never raise a notification.
      if ((!notify) || (message.getDirect() != MessageDirect.receive))
        return;
      showNotification(message);
    }
    else
    {
      Logger.debug(strings[1], strings[3]);
    }
  }

  /**
   * Chat-room messages are wrapped as a one-element list in a ChatRoomMessageEvent. Any other
   * message, null included, becomes a MessageEvent.
   */
  public static void postMessageEvent(int responseCode, String responseMessage, Message message)
  {
    MessageBaseEvent event = (message != null) && (message.getTargetType() == ConversationType.chatroom)
        ? new ChatRoomMessageEvent(responseCode, responseMessage, Collections.singletonList(message))
        : new MessageEvent(responseCode, responseMessage, message);
    SdkEventBus.getInstance().post(event);
  }

  private void showNotification(ChatMessage chatMessage) {
        // A device-wide switch that returns before any other check.
        if (DeviceConfig.notificationsDisabled)
        {
            Logger.debug(strings[1], strings[41]);
            return;
        }
        // A value of 1 means global do-not-disturb.
        boolean globalNoDisturb = 1 == ClientInfo.getNoDisturbGlobal();
        ConversationType targetType = chatMessage.getTargetType();
        String conversationKey;
        boolean hasNotDisturb;
        // For a single chat the key joins the target id and app key, and for anything else it is
        // the target id alone. This key is compared with DeviceConfig.currentChatTarget to
        // suppress notifications for the chat currently shown.
        if (ConversationType.single == targetType)
        {
            conversationKey = chatMessage.getTargetID() + chatMessage.getTargetAppKey();
            hasNotDisturb = 1 == ((UserInfo)chatMessage.getTargetInfo()).getNoDisturb();
        }
        else
        {
            conversationKey = chatMessage.getTargetID();
            hasNotDisturb = 1 == ((GroupInfo)chatMessage.getTargetInfo()).getNoDisturb();
        }
        // Messages without sending options default to showing a notification.
        boolean showNotification = chatMessage.getSendingOptions() != null ? chatMessage.getSendingOptions().isShowNotification() : true;
        boolean isCurrentChat = conversationKey.equals(DeviceConfig.currentChatTarget);
        // The top bit of the notification flags mutes every notification.
        boolean notificationsMuted = (ClientInfo.getNotificationFlags() & 0x80000000) != 0;
        // Any one of these conditions suppresses the notification and leaves lastNotifyTime
        // untouched.
        if (globalNoDisturb || hasNotDisturb || !showNotification || isCurrentChat || notificationsMuted)
            return;
        // For example, if lastNotifyTime is 10000 and now is 13000, the 3000 ms gap zeroes the
        // flags and keeps 10000. At 15000 or later, the flags apply and the timestamp moves.
        // Math.abs also throttles when the clock has moved backwards.
        long now = System.currentTimeMillis();
        int flags = ClientInfo.getNotificationFlags();
        // no sound, vibration or light for notifications within 5 seconds of the previous one
        if (Math.abs(now - this.lastNotifyTime) < 5000L)
            flags = 0;
        else
            this.lastNotifyTime = now;
        // A null conversation leaves notification null, so nothing is posted at the end.
        InternalConversation conversation = ConversationManager.getInstance().getOrCreateConversation(chatMessage.getTargetType(), chatMessage.getTargetID(), chatMessage.getTargetAppKey());
        Notification notification;
        if (conversation == null)
        {
            Logger.warn(strings[1], strings[51]);
            notification = null;
        }
        else
        {
            int unReadMsgCnt = conversation.getUnReadMsgCnt();
            InternalUserInfo fromUser = (InternalUserInfo)chatMessage.getFromUser();
            String fromName = chatMessage.getFromName();
            // A sender name is kept only when it is non-empty and its flag equals 1. Otherwise the
            // note name wins if present, and an empty name falls back to the display name or the
            // sender id. For example, name "x" with flag 0 and no note name stays "x".
            if (TextUtils.isEmpty(fromName) || chatMessage.getFromNameFlag().intValue() != 1)
            {
                if (fromUser != null && !TextUtils.isEmpty(fromUser.getNotename()))
                {
                    fromName = fromUser.getNotename();
                }
                else if (TextUtils.isEmpty(fromName))
                {
                    if (fromUser != null)
                        fromName = fromUser.getDisplayName(false);
                    else
                        fromName = chatMessage.getFromID();
                }
            }
            String unreadSuffix = "";
            // The count is appended only when more than one message is unread. A count of 3
            // formats entry 24 with 3, while a count of 1 leaves the suffix empty.
            if (unReadMsgCnt > 1)
                unreadSuffix = String.format(Locale.CHINA, strings[24], Integer.valueOf(unReadMsgCnt));
            String titlePrefix;
            // Group titles fall back from the group name to the conversation title to table entry
            // 21. Other conversations use the resolved sender name.
            if (ConversationType.group == conversation.getType())
            {
                InternalGroupInfo groupInfo = (InternalGroupInfo)conversation.getTargetInfo();
                if ((groupInfo != null) && (!TextUtils.isEmpty(groupInfo.getGroupName())))
                    titlePrefix = groupInfo.getGroupName();
                else if (!TextUtils.isEmpty(conversation.getTitle()))
                    titlePrefix = conversation.getTitle();
                else
                    titlePrefix = strings[21];
            }
            else
            {
                titlePrefix = fromName;
            }

            String title = titlePrefix + unreadSuffix;

            String ticker;
            String contentText;
            // Prompt content uses its prompt text for both the ticker and the body.
            if (ContentType.prompt == chatMessage.getContentType())
            {
                ticker = ((PromptContent)chatMessage.getContent()).getPromptText();
                contentText = ticker;
            }
            else if ((chatMessage.getSendingOptions() == null) || (!chatMessage.getSendingOptions().isCustomNotficationEnabled()))
            {
                // When both at-all and at-me hold, the at-all prefix is used.
                String atPrefix = chatMessage.isAtMe() ? strings[37] : "";
                String senderPrefix = (chatMessage.isAtAll() ? strings[32] : atPrefix) + fromName + "";
                // Each media type takes its body and ticker texts from fixed table entries. Text
                // messages show the actual text in both places, and unlisted types share ticker
                // entry 26 with custom content.
                switch (chatMessage.getContentType())
                {
                    case voice:
                        contentText = senderPrefix + strings[47];
                        ticker = senderPrefix + strings[33];
                        break;
                    case image:
                        contentText = senderPrefix + strings[42];
                        ticker = senderPrefix + strings[28];
                        break;
                    case text:
                        ticker = senderPrefix + ((TextContent)chatMessage.getContent()).getText();
                        contentText = ticker;
                        break;
                    case video:
                        contentText = senderPrefix + strings[44];
                        ticker = senderPrefix + strings[46];
                        break;
                    case file:
                        contentText = senderPrefix + strings[31];
                        ticker = senderPrefix + strings[36];
                        break;
                    case location:
                        contentText = senderPrefix + strings[57];
                        ticker = senderPrefix + strings[50];
                        break;
                    case custom:
                        contentText = senderPrefix + strings[52];
                        ticker = senderPrefix + strings[26];
                        break;
                    default:
                        contentText = senderPrefix + strings[25];
                        ticker = senderPrefix + strings[26];
                        break;
                }
            }
            else
            {
                // With custom notifications enabled, the sender's title and text replace the
                // generated ones. The sender's at prefix is added only when the message is at-me
                // or at-all.
                title = chatMessage.getSendingOptions().getNotificationTitle();

                String atPrefix = "";
                if ((chatMessage.isAtMe()) || (chatMessage.isAtAll()))
                    atPrefix = "" + chatMessage.getSendingOptions().getNotificationAtPrefix();
                Logger.debug(strings[1], new StringBuilder(strings[45]).append(chatMessage.isAtMe()).append(strings[27]).append(chatMessage.isAtAll()).append(strings[59]).append(chatMessage.getSendingOptions().getNotificationAtPrefix()).toString());
                ticker = atPrefix + chatMessage.getSendingOptions().getNotificationText();
                Logger.debug(strings[1], new StringBuilder(strings[30]).append(ticker).toString());
                contentText = ticker;
            }
            ApplicationInfo applicationInfo = DeviceConfig.context.getApplicationInfo();
            // The tap intent targets IMReceiver and carries the conversation's id, app key, type
            // and server message id, so the receiver can identify what was tapped.
            Intent intent = new Intent(DeviceConfig.context, IMReceiver.class);
            intent.addCategory(DeviceConfig.context.getPackageName());
            intent.putExtra(strings[49], strings[40]);
            intent.putExtra(strings[22], chatMessage.getTargetID());
            intent.putExtra(strings[34], chatMessage.getTargetAppKey());
            intent.putExtra(strings[39], conversation.getType().toString());
            intent.putExtra(strings[38], chatMessage.getServerMessageId());
            // The request code is the same hash used as the notification id. FLAG_UPDATE_CURRENT
            // replaces the extras of an existing intent, so a conversation's notification always
            // opens its newest message.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(DeviceConfig.context, (chatMessage.getTargetID() + chatMessage.getTargetAppKey()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Before Honeycomb, a bare Notification is filled field by field and cleared when
            // tapped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            {
                notification = new Notification();
                notification.setLatestEventInfo(DeviceConfig.context, title, contentText, pendingIntent);
                notification.icon = applicationInfo.icon;
                notification.when = System.currentTimeMillis();
                notification.tickerText = ticker;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }
            else
            {
                // getIdentifier returns 0 when the named resource does not exist, and the app's
                // own icon is used instead.
                int iconId = DeviceConfig.context.getResources().getIdentifier(strings[23], strings[55], DeviceConfig.context.getPackageName());
                if (iconId == 0)
                    iconId = applicationInfo.icon;
                Notification.Builder builder = new Notification.Builder(DeviceConfig.context).setContentTitle(title).setContentText(contentText).setTicker(ticker).setSmallIcon(iconId).setLargeIcon(BitmapFactory.decodeResource(DeviceConfig.context.getResources(), applicationInfo.icon)).setAutoCancel(true).setContentIntent(pendingIntent);
                // The flags are appended to the channel id and name so each flags combination gets
                // its own channel. Android fixes a channel's sound, vibration and light once it is
                // created. For example, a throttled notification (flags 0) lands in a different
                // channel from an unthrottled one with flags 3.
                String channelId = new StringBuilder(strings[58]).append(flags).toString();
                String channelName = new StringBuilder(strings[48]).append(flags).toString();
                // notification channels are set up through reflection on Android O and later
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (DeviceConfig.context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O))
                {
                    // All channel work goes through reflection. Any failure is printed and the
                    // notification is still built, just without a channel id set by this block.
                    try
                    {
                        Class channelClass = Class.forName(strings[29]);
                        Object channel = channelClass.getConstructor(new Class[] { String.class, CharSequence.class, Integer.TYPE }).newInstance(new Object[] { channelId, channelName, Integer.valueOf(NotificationManager.IMPORTANCE_DEFAULT) });
                        boolean enabled = false;
                        // Bit 0x2 of the flags decides the boolean passed to the first reflective
                        // setter, and bit 0x4 decides the second.
                        if ((flags & 0x2) != 0)
                            enabled = true;
                        channelClass.getMethod(strings[53], new Class[] { Boolean.TYPE }).invoke(channel, new Object[] { Boolean.valueOf(enabled) });
                        enabled = false;
                        if ((flags & 0x4) != 0)
                            enabled = true;
                        channelClass.getMethod(strings[43], new Class[] { Boolean.TYPE }).invoke(channel, new Object[] { Boolean.valueOf(enabled) });
                        enabled = false;
                        if ((flags & 0x1) != 0)
                            enabled = true;
                        // When the sound bit 0x1 is clear, a method taking a Uri and
                        // AudioAttributes is invoked on the channel with both arguments null.
                        if (!enabled)
                            channelClass.getMethod(strings[54], new Class[] { Uri.class, AudioAttributes.class }).invoke(channel, new Object[] { null, null });
                        // The channel is registered with the manager first and only then assigned
                        // to the builder by its id.
                        this.notificationManager.getClass().getMethod(strings[56], new Class[] { channelClass }).invoke(this.notificationManager, new Object[] { channel });
                        builder.getClass().getMethod(strings[35], new Class[] { String.class }).invoke(builder, new Object[] { channelId });
                    }
                    catch (NoSuchMethodException noSuchMethodException)
                    {
                        noSuchMethodException.printStackTrace();
                    }
                    catch (IllegalAccessException illegalAccessException)
                    {
                        illegalAccessException.printStackTrace();
                    }
                    catch (InvocationTargetException invocationTargetException)
                    {
                        invocationTargetException.printStackTrace();
                    }
                    catch (ClassNotFoundException classNotFoundException)
                    {
                        classNotFoundException.printStackTrace();
                    }
                    catch (InstantiationException instantiationException)
                    {
                        instantiationException.printStackTrace();
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                // Devices before Jelly Bean use getNotification, and later ones use build.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    notification = builder.getNotification();
                else
                    notification = builder.build();
            }
            // Without channels, the flags go onto the notification itself: 0x1 adds default sound,
            // 0x2 vibration and 0x4 lights. For example, flags 5 give sound and lights but no
            // vibration.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O) || (DeviceConfig.context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O))
            {
                if ((flags & 0x1) != 0)
                    notification.defaults |= Notification.DEFAULT_SOUND;
                if ((flags & 0x2) != 0)
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                if ((flags & 0x4) != 0)
                {
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                }
            }
        }
        // Posting also requires a non-zero uid. The id is the target id plus app key hash, so a
        // newer message replaces the earlier notification of the same conversation.
        if ((notification != null) && (ClientInfo.getUid() != 0L))
            this.notificationManager.notify((chatMessage.getTargetID() + chatMessage.getTargetAppKey()).hashCode(), notification);
    }

  /**
   * Cancels by the same id that showNotification posts under. A null target id or app key is a
   * no-op.
   */
  public final void cancelNotification(String targetID, String appKey)
  {
    if ((targetID == null) || (appKey == null))
      return;
    this.notificationManager.cancel((targetID + appKey).hashCode());
  }

  /**
   * Clears every notification and returns to buffering. The queue is emptied, so anything buffered
   * is dropped, and later messages wait for the next start.
   */
  public final void reset()
  {
    this.notificationManager.cancelAll();
    this.started.set(false);
    this.queue.clear();
  }

  /**
   * Carries a message's notify and fromReceive values across an asynchronous download and hands
   * the message back to enqueue once the download ends.
   */
  private final class MediaDownloadCallback extends DownloadCompletionCallback
  {
    private static final String[] strings;
    private boolean fromReceive = true;
    private boolean notifyOnComplete = true;
    private ChatMessage message;

    /**
     * A response code of 0 counts as success. For voice and image, the downloaded file's absolute
     * path is stored in the content and the content is saved to the conversation.
     */
    @Override
    public final void onComplete(int responseCode, String responseMessage, File file)
    {
      String targetID = this.message.getTargetID();
      ConversationType targetType = this.message.getTargetType();
        // If no conversation can be obtained, this returns without enqueueing, so the message is
        // never dispatched.
        InternalConversation conversation = ConversationManager.getInstance().getOrCreateConversation(targetType, targetID, this.message.getTargetAppKey());
      if (conversation == null)
      {
        Logger.warn(strings[0], strings[1]);
        return;
      }
      // Compound content skips path and status handling here and is only enqueued.
      if (!(this.message.getContent() instanceof CompoundContent))
      {
        MessageStatus status = MessageStatus.receive_success;
        if (responseCode == 0)
        {
          switch (this.message.getContentType())
          {
          case voice:
            ((VoiceContent)this.message.getContent()).setLocalPath(file.getAbsolutePath());
            break;
          case image:
            ((ImageContent)this.message.getContent()).setLocalThumbnailPath(file.getAbsolutePath());
            break;
          default:
            break;
          }
          conversation.updateMessageContent(this.message, this.message.getContent());
        }
        else
        {
          // Any non-zero code marks the message as failed to receive, and the content is left as
          // it was.
          status = MessageStatus.receive_fail;
        }
        // Status is written only for messages in the receive direction.
        if (MessageDirect.receive == this.message.getDirect())
          conversation.updateMessageStatus(this.message, status);
      }
      // Runs after both success and failure, so a failed download still leads to dispatch and a
      // possible notification.
      enqueue(this.message, this.notifyOnComplete, this.fromReceive);
    }

    MediaDownloadCallback(ChatMessage message, boolean notifyOnComplete, boolean fromReceive)
    {
      super(false);
      this.message = message;
      this.notifyOnComplete = notifyOnComplete;
      this.fromReceive = fromReceive;
    }

    static {
        // Two entries, a log tag and a log text, decoded with this class's own masks.
        strings = new String[] { decode(""), decode("") };
    }

        // XOR-decodes an obfuscated string literal
        private static String decode(String encoded)
        {
            // Same cycling XOR, with masks 71, 102, 38, 62 and 116. For example, index 4 uses 116.
            char[] chars = encoded.toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                int mask;
                switch (index % 5)
                {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                chars[index] = (char)(chars[index] ^ mask);
                index++;
            }
            return new String(chars).intern();
        }
  }

  /**
   * A buffered dispatch request that keeps the arguments enqueue received, so the worker thread in
   * start can replay them.
   */
  private final class PendingMessage
  {
    public ChatMessage message;
    boolean notify;
    boolean fromReceive;

    public PendingMessage(ChatMessage message, boolean notify, boolean fromReceive)
    {
      this.message = message;
      this.notify = notify;
      this.fromReceive = fromReceive;
    }
  }
}
