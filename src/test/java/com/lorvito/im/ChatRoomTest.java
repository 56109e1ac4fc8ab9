/*
 * Drives the chat screen end to end for two users, 8807 and 8808. chat and talk sign a user in to
 * the app, open a chat-service session for them and reach ChatRoomActivity through the other
 * user's profile. last reads the text of the final row of the message list, and the tests wait on
 * it after sending from the screen or injecting messages through ChatService. The three tests
 * cover text in both directions, the voice call screen, a background announcement, a red packet
 * and an invitation that the recipient opens after a relaunch, and gifts bounded by the balance.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import cn.jpush.im.android.api.JMessageClient;
import com.iubgdfy.common.CommonAppConfig;
import com.pelbelia.im.R;
import com.pelbelia.im.event.ImBackgroudShowEvent;
import java.util.Calendar;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import stub.chat.ChatService;

/** The chat with a user opened from their profile, signed in to the chat service behind the hidden strings. */
public class ChatRoomTest extends ChatTestBase {
    /**
     * Text of the last ImBackgroudShowEvent seen while this test is registered on EventBus; it
     * stays null until such an event arrives, and the first test waits on that.
     */
    private String background;

    @Subscribe
    public void onEvent(ImBackgroudShowEvent event) {
        background = event.getText();
    }

    /** Signs ME in to the app and the chat service and opens the chat with TO from TO's profile. */
    private void chat(String me, String to) throws Exception {
        launch();
        talk(me, to);
    }

    private void talk(String me, String to) throws Exception {
        // The phone number takes its last digit from the fourth character of me, so "8808" gives
        // "13800880008" and "8807" gives "13800880007".
        signIn("1380088000" + me.charAt(3));
        ChatService.addUser(to, "p");
        // The session name is me with matching passwords "p", so a result of 0 means the chat
        // login succeeded before the UI is used.
        assertEquals(0, openSession(me, "p", "p"));
        // Opens the profile of to through its toUid extra; tapping tv_msg on it must lead to the
        // chat screen.
        device.start("PersonActivity", "toUid=" + to);
        device.tap("tv_msg", 1);
        assertEquals("ChatRoomActivity", screen());
    }

    private String last() throws InterruptedException {
        RecyclerView list = device.current().findViewById(R.id.recyclerView);
        // findViewByPosition only finds rows that are laid out, so this waits for at least one
        // item and then settles; a last row that is not on screen gives null.
        await(() -> list.getAdapter().getItemCount() > 0);
        device.settle();
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return row == null ? null : ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void textGoesBothWaysAndABackgroundMessageIsAnnounced() throws Exception {
        // 8808 is the signed-in user and 8807 is the other side of the chat.
        chat("8808", "8807");
        device.type("edit", "你好");
        device.tap("btn_send_msg", 1);
        // await's lambda cannot throw the checked InterruptedException, so it polls lastQuietly,
        // then the strict last() is asserted.
        await(() -> "你好".equals(lastQuietly()));
        assertEquals("你好", last());
        // An incoming message from 8807 must become the new last row, after the sent "你好".
        ChatService.sendText("8807", "8808", "在吗");
        await(() -> "在吗".equals(lastQuietly()));
        assertEquals("在吗", last());

        // btn_rtc offers a choice in which "语音通话" opens JMRTCActivity; hanging up must return to
        // the same chat.
        device.tap("btn_rtc", 1);
        device.tap("语音通话", 1);
        assertEquals("JMRTCActivity", screen());
        device.tap("btn_hangup", 1);
        assertEquals("ChatRoomActivity", screen());

        // Registers only now, then backs out until no activity is current, so the app is in the
        // background when the next message arrives and its text must come back as the event's
        // text.
        EventBus.getDefault().register(this);
        while (device.current() != null) device.back();
        ChatService.sendText("8807", "8808", "人呢");
        await(() -> background != null);
        // Unregistering happens before the assertion, so a missed event still leaves EventBus
        // clean for later tests.
        EventBus.getDefault().unregister(this);
        assertEquals("人呢", background);
    }

    /**
     * Turns an interruption into null, which simply fails the current poll instead of aborting
     * await.
     */
    private String lastQuietly() {
        try {
            return last();
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * Confirms the dialog open on the device by clicking its positive button, then settles so its
     * listener has run before the next step.
     */
    private void ok() {
        ((AlertDialog) device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
    }

    private String sentId() {
        // Reads the "id" extra of the newest message in the conversation with "8808", so it only
        // gives the red packet or invitation id while signed in as 8807.
        return JMessageClient.getSingleConversation("8808").getLatestMessage().getContent().getStringExtra("id");
    }

    /** Taps the message so many rows above the last. */
    private void open(int up, String screen) throws InterruptedException {
        RecyclerView list = device.current().findViewById(R.id.recyclerView);
        // up counts rows above the last: 0 is the newest message and 1 is the one before it; the
        // row must be laid out or findViewByPosition returns null.
        list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1 - up).findViewById(R.id.content).performClick();
        device.settle();
        assertEquals(screen, screen());
    }

    @Test
    public void aRedPacketAndAnInvitationAreSentThenOpenedFromTheChat() throws Exception {
        // The sender starts with 100 diamondmeal, enough for the 30 packet and the 20 reward
        // below.
        backend.user("8807").put("diamondmeal", 100);
        chat("8807", "8808");
        device.tap("btn_red", 1);
        device.type("et_coin", "30");
        device.tap("btn_send", 1);
        // A sent red packet shows in the list as this preview text rather than as a bare amount.
        await(() -> "[红包] 恭喜发财，大吉大利".equals(lastQuietly()));
        String red = sentId();
        device.tap("btn_invitation", 1);
        device.type("et_title", "看电影");
        device.tap("group_time", 1);
        ((DatePicker) device.dialog().findViewById(R.id.date_picker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        ok();
        device.tap("group_address", 1);
        ok();
        device.type("detailed_address", "万达影城");
        device.type("et_reward", "20");
        device.type("et_content", "一起看");
        device.tap("btn_release", 1);
        await(() -> "[约会邀请]".equals(lastQuietly()));
        // 100 - 30 for the red packet - 20 for the invitation reward leaves 50.
        assertEquals(50, backend.user("8807").getIntValue("diamondmeal"));
        String invitation = sentId();
        open(0, "InvitationDetailsActivity");

        // Restarts as 8808; the sender's two messages are replayed through ChatService with type
        // and id extras, so the recipient's rows carry the same red and invitation ids.
        relaunch();
        device.start("LoginActivity");
        int before = backend.user("8808").getIntValue("diamondmeal");
        talk("8808", "8807");
        ChatService.sendText("8807", "8808", "恭喜发财，大吉大利", Map.of("type", "red", "id", red));
        await(() -> "[红包] 恭喜发财，大吉大利".equals(lastQuietly()));
        ChatService.sendText("8807", "8808", "[约会邀请]", Map.of("type", "invitation", "id", invitation));
        await(() -> "[约会邀请]".equals(lastQuietly()));
        // The red packet is one row above the invitation; opening it claims it, which must add its
        // 30 to the recipient's balance.
        open(1, "ChatRedDetailsActivity");
        assertTrue(device.screen().contains("红包总金额 30钻石 (已领取)"));
        assertEquals(before + 30, backend.user("8808").getIntValue("diamondmeal"));
        device.back();
        open(0, "PartyInvitationActivity");
        // The invitation row opens PartyInvitationActivity with the id saved from the sender's
        // side.
        assertEquals(invitation, device.current().getIntent().getStringExtra("invitationId"));
    }

    @Test
    public void giftsArePickedAndGivenWithinTheBalance() throws Exception {
        // With 25 diamondmeal the gift panel shows 25 and keeps btn_send disabled until a gift is
        // picked.
        backend.user("8807").put("diamondmeal", 25);
        chat("8807", "8808");
        device.tap("btn_gift", 1);
        device.settle();
        assertEquals("25", ((TextView) device.current().findViewById(R.id.coin)).getText().toString());
        assertFalse(device.current().findViewById(R.id.btn_send).isEnabled());
        device.tap("棒棒糖", 1);
        device.tap("赠送", 1);
        await(() -> "[礼物] 棒棒糖".equals(lastQuietly()));
        // 25 - 5 = 20, which is the price of 棒棒糖; the app's cached balance and the panel both drop
        // to 5.
        assertEquals(5, CommonAppConfig.getInstance().getDiamondmeal());
        assertEquals("5", ((TextView) device.current().findViewById(R.id.coin)).getText().toString());
        device.tap("玫瑰", 1);
        device.tap("赠送", 1);
        // 玫瑰 then costs more than the 5 left, so giving it is refused with a toast, and recharge
        // leads to RechargeActivity.
        assertEquals("钻石余额不足", toast());
        device.tap("recharge", 1);
        assertEquals("RechargeActivity", screen());
    }
}
