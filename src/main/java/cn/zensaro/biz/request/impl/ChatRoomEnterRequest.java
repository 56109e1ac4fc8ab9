/*
 * Sends the ChatRoomEnter command. Only the room id, copied from the ChatRoomInfo at construction,
 * goes into the body.
 */
package cn.zensaro.biz.request.impl;

import com.google.gson.JsonElement;

import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.request.BaseRequest;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.ChatRoomInfo;

/** Enters a chat room; the callback gets its conversation. */
public class ChatRoomEnterRequest extends BaseRequest {

    private final long roomId;

    public ChatRoomEnterRequest(ChatRoomInfo room, long myUid, long rid) {
        super(rid, myUid);
        this.roomId = room.getRoomID();
    }

    @Override
    protected Object result(JsonElement data) {
        // The answer's data is ignored. The callback gets the chatroom conversation that the
        // manager opens under the room id as a string.
        return ConversationManager.getInstance().openConversation(ConversationType.chatroom, String.valueOf(roomId), "");
    }
}
