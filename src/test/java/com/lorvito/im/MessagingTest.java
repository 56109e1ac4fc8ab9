/*
 * Sends and receives messages through the chat client against ChatService. send builds a text
 * message in a conversation, attaches a Result as its completion callback and requires both code 0
 * and a send_success status. user wraps the asynchronous user lookup. The tests cover single,
 * group and chat-room sends with one retraction, an incoming message that creates a conversation
 * and an event, and the updating and deletion of a conversation.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.ChatRoomDetail;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.util.ApiHelper;
import stub.chat.ChatService;

public class MessagingTest extends ChatTestBase {
    /**
     * Holds the last MessageEvent delivered while registered with the chat client; it stays null
     * until one arrives.
     */
    private final AtomicReference<MessageEvent> received = new AtomicReference<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        received.set(event);
    }

    private UserInfo user(String name) throws Exception {
        AtomicReference<UserInfo> found = new AtomicReference<>();
        JMessageClient.getUserInfo(name, new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String msg, UserInfo info) {
                found.set(info);
            }
        });
        // If no user is found within await's roughly five seconds, null is returned and the
        // caller's next call fails.
        await(() -> found.get() != null);
        return found.get();
    }

    private Message send(InternalConversation conversation, String text) throws Exception {
        Message m = conversation.createSendMessage(new TextContent(text));
        Result sent = new Result();
        ((ChatMessage) m).setOnSendCompleteCallback(sent);
        JMessageClient.sendMessage(m);
        assertEquals(0, sent.await());
        assertEquals(MessageStatus.send_success, m.getStatus());
        return m;
    }

    @Test
    public void singleGroupAndChatRoomMessagesReachTheSenderAndOneIsRetracted() throws Exception {
        ChatService.addUser("m2", "p");
        assertEquals(0, signInChat("m1", "p", "p"));
        // The numeric id of m2 is needed later to add it to the group.
        long m2 = user("m2").getUserID();
        InternalConversation single = ConversationManager.getInstance().getOrCreateSingleConversation("m2", "");
        Message hello = send(single, "hello");
        // A positive server id shows the service acknowledged and numbered the message.
        assertTrue(hello.getServerMessageId() > 0);

        long gid = createGroup();
        Result added = new Result();
        RequestDispatcher.requestGroupAddMembers(gid, Collections.singletonList(m2), ApiHelper.nextRequestId(), added);
        assertEquals(0, added.await());
        send(ConversationManager.getInstance().getOrCreateGroupConversation(gid), "to the group");

        AtomicReference<Conversation> room = new AtomicReference<>();
        // Entering chat room 77 hands back its conversation through the callback; it is cast so
        // send can use it.
        RequestDispatcher.requestChatRoomEnter(new ChatRoomDetail(77), ApiHelper.nextRequestId(), new RequestCallback<Conversation>() {
            @Override
            public void gotResult(int code, String msg, Conversation conversation) {
                room.set(conversation);
            }
        });
        await(() -> room.get() != null);
        send((InternalConversation) room.get(), "to the room");

        Result retracted = new Result();
        // Retracting the first message must also remove it from the conversation's local list.
        single.retractMessage(hello, retracted);
        assertEquals(0, retracted.await());
        assertFalse(single.getAllMessage().contains(hello));
    }

    @Test
    public void anIncomingMessageBecomesAConversationAndAnEvent() throws Exception {
        ChatService.addUser("r2", "p");
        assertEquals(0, signInChat("r1", "p", "p"));
        // Registering before the message is injected means the event cannot slip past unobserved.
        JMessageClient.registerEventReceiver(this);
        assertTrue(ChatService.sendText("r2", "r1", "hi"));
        await(() -> received.get() != null);
        JMessageClient.unRegisterEventReceiver(this);

        // The response description is the failure message if the event carries a non-zero code.
        assertEquals(received.get().getResponseDesc(), 0, received.get().getResponseCode());
        Message m = received.get().getMessage();
        assertEquals("hi", ((TextContent) m.getContent()).getText());
        assertEquals("r2", m.getFromID());
        InternalConversation c = JMessageClient.getSingleConversation("r2");
        assertNotNull(c);
        assertTrue(JMessageClient.getConversationList().contains(c));
        assertEquals(m, c.getLatestMessage());
    }

    @Test
    public void conversationsAreUpdatedAndRemovedAndUsersLookedUp() throws Exception {
        ChatService.addUser("c2", "p");
        assertEquals(0, signInChat("c1", "p", "p"));
        UserInfo c2 = user("c2");
        assertEquals("c2", c2.getUserName());
        InternalConversation c = ConversationManager.getInstance().getOrCreateSingleConversation("c2", "");
        assertEquals(c2, c.getTargetInfo());
        assertTrue(JMessageClient.getConversationList().contains(c));
        // The count set on c is read back through getSingleConversation, so both calls must reach
        // the same stored state.
        c.setUnReadMessageCnt(3);
        assertEquals(3, JMessageClient.getSingleConversation("c2").getUnReadMsgCnt());
        assertTrue(JMessageClient.deleteSingleConversation("c2"));
        assertFalse(JMessageClient.getConversationList().contains(c));
    }
}
