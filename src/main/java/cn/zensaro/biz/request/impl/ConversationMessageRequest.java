/*
 * Sends the ConversationMessage command with the group id, the target user, the conversation's
 * type name and target id, and the message. The message comes from ChatMessage.toJson as a string,
 * so it nests as escaped text rather than as an object.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.request.BaseRequest;

/** Forwards a message of a conversation to a user. */
public class ConversationMessageRequest extends BaseRequest {

    private final long groupId;
    private final long targetUid;
    private final String conversationType;
    private final String conversationTarget;
    private final String message;

    public ConversationMessageRequest(long groupId, long myUid, long targetUid, InternalConversation conversation, ChatMessage message) {
        // targetUid also fills the inherited rid, so both carry the same value in the body.
        super(targetUid, myUid);
        this.groupId = groupId;
        this.targetUid = targetUid;
        this.conversationType = conversation.getType().name();
        this.conversationTarget = conversation.getTargetId();
        this.message = message.toJson();
    }
}
