/*
 * Walks one user through the three gates before chatting with user 9001: the identity-check toast,
 * then the VIP dialog, then the chat-card confirm that opens the chat room and uses one of three
 * cards.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.iubgdfy.common.CommonAppConfig;
import com.pelbelia.im.utils.ImConfigManager;
import org.junit.Test;

public class ChatGateTest extends AppTestBase {
    private static final String PHONE = "13900000641";

    /**
     * Changes the signed-in user's record on the backend first, then restarts and signs in again
     * so the app reads the new value before the message button is tapped again.
     */
    private void signInAs(String field, int value) throws Exception {
        backend.user(CommonAppConfig.getInstance().getUid()).put(field, value);
        relaunch();
        device.start("LoginActivity");
        signIn(PHONE);
        device.start("PersonActivity", "toUid=9001");
        device.tap("tv_msg", 1);
    }

    private String dialogText() {
        return ((TextView) device.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void chatNeedsTheCheckThenVipThenACard() throws Exception {
        launch();
        signIn(PHONE);
        device.start("PersonActivity", "toUid=9001");
        device.tap("tv_msg", 1);
        assertEquals("身份审核成功后才能聊天哟！", toast());
        signInAs("chk_status", 2);
        assertEquals("需要开通VIP特权解锁", dialogText());
        // Closes the VIP dialog before the next sign-in so that dialog() later finds the card
        // dialog.
        device.back();
        signInAs("viplevel", 1);
        assertEquals("开始新的聊天将消耗1张聊天卡（剩余3张），确定吗？", dialogText());
        device.tap("button1", 1);
        assertEquals("ChatRoomActivity", screen());
        assertEquals("9001", device.current().getIntent().getStringExtra("toUid"));
        assertEquals(2, ImConfigManager.getInstance().getRemainTalkNum());
    }
}
