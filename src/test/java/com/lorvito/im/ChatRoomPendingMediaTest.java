/*
 * Exercises the chat library's request layer. Entering a chat room returns a chatroom conversation
 * whose owner is the signed-in user. A message still pending fails when another account signs in.
 * An image's file is uploaded before its message is sent, and a message whose file does not exist
 * fails. Each test signs in first and awaits callbacks through shared references or Result
 * objects.
 */
package com.lorvito.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.ChatRoomDetail;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.pending.PendingMessages;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.util.ApiHelper;
import stub.chat.ChatService;

public class ChatRoomPendingMediaTest extends ChatTestBase {

    @Test
    public void enteringAChatRoomGivesItsConversationAndOwner() throws Exception {
        assertEquals(0, signInChat("o1", "p", "p"));
        AtomicReference<Conversation> room = new AtomicReference<>();
        // Enters room 88 with a fresh request id; the callback stores the conversation, which the
        // await loop polls for.
        RequestDispatcher.requestChatRoomEnter(new ChatRoomDetail(88), ApiHelper.nextRequestId(), new RequestCallback<Conversation>() {
            @Override
            public void gotResult(int code, String msg, Conversation conversation) {
                room.set(conversation);
            }
        });
        await(() -> room.get() != null);
        assertEquals(ConversationType.chatroom, room.get().getType());
        AtomicReference<UserInfo> owner = new AtomicReference<>();
        // A new ChatRoomDetail for the same room 88 is enough to look up its owner.
        new ChatRoomDetail(88).getOwnerInfo(new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String msg, UserInfo info) {
                owner.set(info);
            }
        });
        await(() -> owner.get() != null);
        assertEquals("o1", owner.get().getUserName());
    }

    @Test
    public void messagesStillPendingFailWhenAnotherUserSignsIn() throws Exception {
        ChatService.addUser("q2", "p");
        assertEquals(0, signInChat("q1", "p", "p"));
        InternalConversation c = ConversationManager.getInstance().getOrCreateSingleConversation("q2", "");
        Message m = c.createSendMessage(new TextContent("lost"));
        // Registers m as pending for q2 under this conversation's app key.
        PendingMessages.addPending("q2", c.getTargetAppKey(), ConversationType.single, m.getId());
        RequestDispatcher.requestLogin(null, "q2", "p", 1, null);
        // Signing in as q2 while m is still pending must mark m as failed.
        await(() -> m.getStatus() == MessageStatus.send_fail);
        assertEquals(MessageStatus.send_fail, m.getStatus());
    }

    @Test
    public void mediaIsUploadedBeforeItsMessageAndAMissingFileFailsIt() throws Exception {
        ChatService.addUser("i2", "p");
        assertEquals(0, signInChat("i1", "p", "p"));
        InternalConversation c = ConversationManager.getInstance().getOrCreateSingleConversation("i2", "");
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), "png".getBytes());
        Message m = c.createSendMessage(new ImageContent(file));
        Result sent = new Result();
        ((ChatMessage) m).setOnSendCompleteCallback(sent);
        JMessageClient.sendMessage(m);
        // The send callback's code is 0 for a successful send.
        assertEquals(0, sent.await());
        // The bytes stored under the message's media id must equal the file's bytes, which shows
        // the upload happened.
        assertArrayEquals("png".getBytes(), ChatService.media(((ImageContent) m.getContent()).getMediaID()));

        // Points at a path with ".gone" appended, which does not exist.
        Message lost = c.createSendMessage(new ImageContent(new File(file.getPath() + ".gone")));
        Result failed = new Result();
        ((ChatMessage) lost).setOnSendCompleteCallback(failed);
        JMessageClient.sendMessage(lost);
        // The missing file fails the send with code 871309 and leaves the message in send_fail.
        assertEquals(871309, failed.await());
        assertEquals(MessageStatus.send_fail, lost.getStatus());
    }
}
