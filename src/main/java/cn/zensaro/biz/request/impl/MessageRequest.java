/*
 * Base for the message-sending commands. targetId and content form the body. The ChatMessage being
 * sent is kept aside so the answer can update it, and its status becomes send_success or
 * send_fail.
 */
package cn.zensaro.biz.request.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.request.BaseRequest;
import cn.zensaro.biz.util.ApiHelper;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

/** Sends a message; its answer sets the message's server id and status and reaches its send callbacks. */
public abstract class MessageRequest extends BaseRequest {

    protected final long targetId;
    protected final String content;
    /**
     * transient keeps the message out of the Gson body.
     */
    private final transient ChatMessage message;

    protected MessageRequest(long targetId, String content, long rid, long myUid, Message message) {
        super(rid, myUid);
        this.targetId = targetId;
        this.content = content;
        // The cast throws ClassCastException unless the Message passed in is a ChatMessage.
        this.message = (ChatMessage) message;
    }

    @Override
    protected void onResponse(int code, String msg, JsonElement data) {
        if (code == 0) {
            // On success, data must be an object holding msgId, ctime and unreceipt.
            JsonObject sent = data.getAsJsonObject();
            message.setServerMessageId(sent.get("msgId").getAsLong());
            message.setCreateTime(sent.get("ctime").getAsLong());
            message.setUnreceiptCnt(sent.get("unreceipt").getAsInt());
        }
        message.setStatus(code == 0 ? MessageStatus.send_success : MessageStatus.send_fail);
        // Callbacks are found through ApiHelper by the message's target, app key, type and local
        // id. The request's own callback field is not used, because the base onResponse is never
        // called.
        ApiHelper.dispatchMessageCallbacks(message.getTargetID(), message.getTargetAppKey(), message.getTargetType(),
                message.getId(), code, msg);
    }
}
