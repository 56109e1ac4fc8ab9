/*
 * Checks how chat events from the service reach the app. This test registers itself as an event
 * receiver, records the first matching event, and awaits it. A password change elsewhere signs the
 * user out, and a group announcement is delivered and stored. A read mark from the receiver clears
 * a sent message's unread count and moves the conversation's last-message time forward.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.GroupAnnouncementChangedEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.Message;
import cn.zensaro.biz.conversation.AnnouncementStore;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import stub.chat.ChatService;

public class ChatEventsTest extends ChatTestBase {
    /**
     * Holds the last event received; it is an AtomicReference so that an event set on another
     * thread is seen by the await loop.
     */
    private final AtomicReference<Object> event = new AtomicReference<>();

    /**
     * Subscriber methods pick events by parameter type; both write into the same slot, so each
     * test registers only around the one event it waits for.
     */
    @Subscribe
    public void onEvent(LoginStateChangeEvent e) {
        event.set(e);
    }

    @Subscribe
    public void onEvent(GroupAnnouncementChangedEvent e) {
        event.set(e);
    }

    @Test
    public void aPasswordChangedElsewhereSignsTheUserOut() throws Exception {
        assertEquals(0, signInChat("e1", "p", "p"));
        JMessageClient.registerEventReceiver(this);
        ChatService.changePassword("e1", "new");
        // Waits until both the event has arrived and the service no longer counts e1 as signed in.
        await(() -> event.get() != null && !ChatService.isSignedIn("e1"));
        JMessageClient.unRegisterEventReceiver(this);
        assertEquals(LoginStateChangeEvent.Reason.user_password_change, ((LoginStateChangeEvent) event.get()).getReason());
        assertFalse(ChatService.isSignedIn("e1"));
    }

    @Test
    public void announcementsAreSavedAndReceiptsAndReadCountsApplied() throws Exception {
        ChatService.addUser("e3", "p");
        assertEquals(0, signInChat("e2", "p", "p"));
        long gid = createGroup();
        JMessageClient.registerEventReceiver(this);
        ChatService.announce(gid, "e3", "meet at 8");
        await(() -> event.get() != null);
        JMessageClient.unRegisterEventReceiver(this);
        GroupAnnouncementChangedEvent changed = (GroupAnnouncementChangedEvent) event.get();
        assertEquals("meet at 8", changed.getChangeEntities().get(0).getAnnouncement().getText());
        // The announcement must also be saved locally under the group id, not only delivered in
        // the event.
        assertEquals("meet at 8", AnnouncementStore.getAnnouncements(gid).get(0).getText());

        InternalConversation c = ConversationManager.getInstance().getOrCreateSingleConversation("e3", "");
        Message m = c.createSendMessage(new TextContent("read me"));
        Result sent = new Result();
        ((ChatMessage) m).setOnSendCompleteCallback(sent);
        JMessageClient.sendMessage(m);
        assertEquals(0, sent.await());
        // Right after sending, the one recipient has not read the message, so one receipt is
        // outstanding.
        assertEquals(1, ((ChatMessage) m).getUnreceiptCnt());
        long before = c.getLastMsgDate();
        // The 5 ms pause ensures that a later last-message time can compare strictly greater than
        // before.
        Thread.sleep(5);
        ChatService.markRead("e3", m.getServerMessageId());
        // The read mark must both clear the count and advance the conversation's last-message
        // time.
        await(() -> ((ChatMessage) m).getUnreceiptCnt() == 0 && c.getLastMsgDate() > before);
        assertEquals(0, ((ChatMessage) m).getUnreceiptCnt());
        assertEquals(true, c.getLastMsgDate() > before);
    }
}
