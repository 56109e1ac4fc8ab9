/*
 * Sends the MessageRetract command for one message. On success, every conversation in the
 * manager's list is told the message id. Then the retract callback stored for that id gets the
 * code and message.
 */
package cn.zensaro.biz.request.impl;

import com.google.gson.JsonElement;

import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.request.BaseRequest;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.CallbackStore;

/** Withdraws a sent message; on success it leaves the user's conversation. */
public class MessageRetractRequest extends BaseRequest {

    private final long targetId;
    private final int targetType;
    private final int type;
    private final long messageId;

    public MessageRetractRequest(long targetId, int targetType, int type, long messageId, long myUid) {
        // rid is always 0 for this request.
        super(0, myUid);
        this.targetId = targetId;
        this.targetType = targetType;
        this.type = type;
        this.messageId = messageId;
    }

    @Override
    protected void onResponse(int code, String message, JsonElement data) {
        if (code == 0) {
            for (InternalConversation c : ConversationManager.getInstance().getConversationList()) {
                c.onMessageRetracted(messageId);
            }
        }
        // This callback comes from CallbackStore keyed by messageId, not from the callback field,
        // and it is posted on failure too.
        ApiHelper.postResult(CallbackStore.takeRetractCallback(messageId), code, message);
    }
}
