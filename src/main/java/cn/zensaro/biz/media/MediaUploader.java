/*
 * Tracks a single media upload and reports how it ended. startUpload checks the file and records
 * the upload context: the callback, an optional ChatMessage, a resource key, the content type and
 * a cancel flag. finishUpload then settles the result in one of two ways. With a message attached,
 * it updates that message in its conversation, posts the outcome to the callback and unregisters
 * the message from UploadRegistry. Without one, it passes the resulting media ID to the callback
 * as an extra result.
 */
package cn.zensaro.biz.media;

import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.cancel.CancelFlag;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

import java.io.File;

class MediaUploader implements Uploader {

    /**
     * Three-entry table filled by the static block below. Index 2 is the error text used when the
     * file is missing. Indexes 1 and 0 are the two log arguments used in finishUpload.
     */
    private static final String[] STRINGS;

    /**
     * Set only when a ChatMessage is attached. It stays null otherwise, and finishUpload reads it
     * only on the hasMessage path.
     */
    MediaContent mediaContent;
    File file;

    ContentType contentType;
    CancelFlag cancelFlag;

    ChatMessage message;
    private BasicCallback callback;

    /**
     * With a message, this is the last segment of the message content's media ID; without one, it
     * is an ID generated from mediaName.
     */
    String resourceKey;

    boolean hasMessage = false;
    String mediaName = null;

    // Decodes the obfuscated string table.
    static {
        // Each slot is filled in turn, and the finished array is assigned to STRINGS only after
        // the last slot is set.
        String[] strings = new String[3];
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
                                key = 79;
                                break;
                            case 1:
                                key = 103;
                                break;
                            case 2:
                                key = 114;
                                break;
                            case 3:
                                key = 87;
                                break;
                            default:
                                key = 4;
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
                            slot = 2;
                            encoded = "";
                            stage = 1;
                            continue outer;
                        case 1:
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

    @Override
    public boolean startUpload(File file, String mediaName, ContentType type, ChatMessage chatMessage, BasicCallback callback,
                               CancelFlag cancelFlag) {
        this.callback = callback;
        // Callback and message are stored before the file check so that an early failure can still
        // reach the callback and mark the message as failed.
        hasMessage = chatMessage != null;
        message = chatMessage;
        if (file == null || !file.exists()) {
            // A missing or nonexistent file fails at once: the callback gets error 871309 and the
            // caller gets false, leaving file, key and cancelFlag unset.
            finishUpload(false, 871309, STRINGS[2], null);
            return false;
        }
        this.mediaName = mediaName;
        String key;

        if (chatMessage != null) {
            hasMessage = true;
            message = chatMessage;
            // The cast assumes the message content is a MediaContent; any other content type
            // throws ClassCastException here.
            mediaContent = (MediaContent) chatMessage.getContent();
            key = StringUtils.lastSegment(mediaContent.getMediaID());
        } else {
            hasMessage = false;
            key = StringUtils.generateId(mediaName);
        }
        resourceKey = key;
        contentType = type;
        this.file = file;
        // A null flag is replaced by one that is never cancelled, so cancelFlag is non-null after
        // any successful start.
        this.cancelFlag = cancelFlag == null ? new CancelFlag() {
            @Override
            public final boolean isCancelled() {
                return false;
            }
        } : cancelFlag;
        return true;
    }

    /**
     * A nonzero errorCode takes the failure path whatever success says. With a message, the
     * message is marked send_fail; with errorCode 0, the uploaded flag is set from success and the
     * content is written back. The callback fires in every case, and failures to update the
     * conversation are only logged.
     */
    final void finishUpload(boolean success, int errorCode, String errorMessage, String mediaId) {
        if (errorCode != 0 && hasMessage) {
            MessageStatus status = MessageStatus.send_fail;
            boolean handled = false;
            InternalConversation conversation = ConversationManager.getInstance().getConversation(message.getTargetType(),
                    message.getTargetID(), message.getTargetAppKey());
            if (conversation != null) {
                handled = conversation.updateMessageStatus(message, status);
            }
            // The update is false when the conversation is not found or refuses the status change;
            // it is only logged and does not stop the callback.
            if (! handled) {
                Logger.warn(STRINGS[1], STRINGS[0]);
            }
        } else if (hasMessage) {
            mediaContent.setFileUploaded(success);
            if (!sendContent()) {
                Logger.warn(STRINGS[1], STRINGS[0]);
            }
        }
        // The callback is optional; with no callback the conversation is still updated and the
        // registry still cleaned.
        if (callback != null) {
            if (hasMessage) {
                ApiHelper.postResult(callback, errorCode, errorMessage);
            } else {
                ApiHelper.postResult(callback, errorCode, errorMessage, new Object[]{mediaId});
            }
        }
        // Unregistering happens on success and failure alike, so a message leaves the registry
        // once its upload is settled.
        if (hasMessage) {
            UploadRegistry.unregister(message.getTargetID(), message.getTargetAppKey(),
                    message.getId());
        }
    }

    /**
     * Returns false when no conversation matches the message's target or when the conversation
     * rejects the content update.
     */
    final boolean sendContent() {
        InternalConversation conversation = ConversationManager.getInstance().getConversation(message.getTargetType(),
                message.getTargetID(), message.getTargetAppKey());
        return conversation != null && conversation.updateMessageContent(message, mediaContent);
    }
}
