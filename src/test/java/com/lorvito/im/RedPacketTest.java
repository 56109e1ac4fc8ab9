/*
 * Sends and claims red packets between users 8801 and 8802 against the stub backend.
 * ChatRedSendActivity checks the amount, deducts it and returns it in its result intent. The
 * recipient claims it through ImHttpUtil after a relaunch, and ChatRedDetailsActivity shows the
 * claim. Empty amounts, amounts under 10, amounts over the balance and unknown packet ids are each
 * refused with a toast.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.http.HttpCallback;
import com.lorvito.AppTestBase;
import com.pelbelia.im.R;
import com.pelbelia.im.http.ImHttpUtil;
import org.junit.Test;

public class RedPacketTest extends AppTestBase {
    private Activity open(String screen) throws Exception {
        // Every screen opened here targets user 8802 as the recipient.
        device.start(screen, "toUid=8802");
        return device.current();
    }

    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    @Test
    public void aSentPacketIsClaimedAndItsDetailsShown() throws Exception {
        backend.user("8801").put("diamondmeal", 30);
        launch();
        signIn("13800880001");
        Activity send = open("ChatRedSendActivity");
        device.type("et_coin", "25");
        device.tap("btn_send", 1);
        // The sending screen reports the packet back through its result intent: desc, red_num and
        // red_id.
        Intent result = shadowOf(send).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertEquals("恭喜发财，大吉大利", result.getStringExtra("desc"));
        assertEquals(25, result.getIntExtra("red_num", 0));
        // 30 - 25 = 5, both in the app's cached balance and on the backend.
        assertEquals(5, CommonAppConfig.getInstance().getDiamondmeal());
        assertEquals(5, backend.user("8801").getIntValue("diamondmeal"));

        String id = "" + result.getIntExtra("red_id", 0);
        relaunch();
        device.start("LoginActivity");
        signIn("13800880002");
        int before = backend.user("8802").getIntValue("diamondmeal");
        // The recipient claims through the HTTP call directly, and its callback expects code 200.
        ImHttpUtil.getRedRecive(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                assertEquals(200, code);
            }
        });
        device.settle();
        // Claiming adds the whole 25 to the recipient's balance.
        assertEquals(before + 25, backend.user("8802").getIntValue("diamondmeal"));
        device.start("ChatRedDetailsActivity", "redId=" + id);
        assertEquals("小美", text(R.id.name));
        assertEquals("红包总金额 25钻石 (已领取)", text(R.id.red_status));
        assertEquals("小雨", text(R.id.receive_name));
        assertEquals("25", text(R.id.receive_coin));
        // Details show the total with the claimed status and the claimant's name, amount and "刚刚"
        // for a claim just made.
        assertEquals("刚刚", text(R.id.receive_time));
    }

    @Test
    public void amountsUnderTenOrOverTheBalanceAreRefused() throws Exception {
        backend.user("8801").put("diamondmeal", 30);
        launch();
        signIn("13800880001");
        Activity send = open("ChatRedSendActivity");
        // In order: an empty amount, 9 (below the minimum of 10) and 31 (above the balance of 30)
        // are each refused with their own toast.
        device.tap("btn_send", 1);
        assertEquals("请输入钻石数量", toast());
        device.type("et_coin", "9");
        device.tap("btn_send", 1);
        assertEquals("钻石数量最小为10", toast());
        device.type("et_coin", "31");
        device.tap("btn_send", 1);
        assertEquals("钻石余额不足", toast());
        // No refused attempt touches the balance, and the screen stays open.
        assertEquals(30, backend.user("8801").getIntValue("diamondmeal"));
        assertTrue(!send.isFinishing());

        // Unknown id 999 gives a toast and keeps the receive_red view invisible.
        device.start("ChatRedDetailsActivity", "redId=999");
        assertEquals("红包不存在", toast());
        assertEquals(View.INVISIBLE, device.current().findViewById(R.id.receive_red).getVisibility());
    }
}
