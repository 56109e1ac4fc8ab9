/*
 * Sends the ChatRoomMessage command. The body and the answer handling all come from
 * MessageRequest.
 */
package cn.zensaro.biz.request.impl;

import cn.jpush.im.android.api.model.Message;

public class ChatRoomMessageRequest extends MessageRequest {

    public ChatRoomMessageRequest(long targetId, String content, long myUid, long rid, Message message) {
        super(targetId, content, rid, myUid, message);
    }
}
