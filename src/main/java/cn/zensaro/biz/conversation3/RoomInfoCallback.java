/*
 * Receives the room-info response started by ChatRoomConversation.getTargetInfo and applies it to
 * that conversation, reading and writing its targetInfo, title and targetId fields directly. On
 * success it fills the existing placeholder, sets the title and posts a ConversationRefreshEvent.
 * On failure it clears targetInfo so the next getTargetInfo call sends a new request.
 */
package cn.zensaro.biz.conversation3;

import cn.zensaro.common.event.SdkEventBus;
import cn.zensaro.core.log.Logger;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;

import java.util.List;

final class RoomInfoCallback extends RequestCallback {
    private static final String logTag;
    /**
     * The conversation that started the request; its targetInfo is expected to still be the
     * ChatRoomDetail placeholder when the response arrives.
     */
    final ChatRoomConversation conversation;

    // Decodes the obfuscated log message.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length > pos) {
            do {
                int keyIndex = pos;
                while (true) {
                    char ch = chars[pos];
                    int key;
                    switch (keyIndex % 5) {
                        case 0:
                            key = 95;
                            break;
                        case 1:
                            key = 45;
                            break;
                        case 2:
                            key = 100;
                            break;
                        case 3:
                            key = 86;
                            break;
                        default:
                            key = 77;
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
            } while (length > pos);
        }
        logTag = new String(chars).intern();
    }

    RoomInfoCallback(ChatRoomConversation conversation) {
        super();
        this.conversation = conversation;
    }

    @Override
    public final void gotResult(int code, String msg, Object result) {
        List list = (List) result;
        // A non-zero code or an empty list drops the placeholder and logs at debug level.
        if (code != 0 || list.size() <= 0) {
            this.conversation.targetInfo = null;
            Logger.debug(ChatRoomConversation.TAG, logTag);
            return;
        }
        ChatRoomDetail chatRoomDetail = (ChatRoomDetail) this.conversation.targetInfo;
        // Copies into the existing object rather than swapping it, so any caller already holding
        // the getTargetInfo result sees the new fields.
        chatRoomDetail.copyFrom((ChatRoomDetail) list.get(0));
        // A room without a name falls back to targetId as its title.
        this.conversation.title = chatRoomDetail.getName() == null ? this.conversation.targetId : chatRoomDetail.getName();
        // Listeners are told the conversation info changed only after both the details and the
        // title have been updated.
        SdkEventBus.getDefault().post(new ConversationRefreshEvent(this.conversation, ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED));
    }
}
