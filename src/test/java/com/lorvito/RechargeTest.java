/*
 * Tests buying diamond packs: the recharge screen requires the agreement and a chosen pack, a
 * failed or unpaid payment credits nothing, and a paid one adds the pack's diamonds to the user
 * and the screen. The server side is also called directly to show an unpaid order is not credited,
 * and an unverified user is stopped before paying.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.http.HttpCallback;
import com.lorvito.main.R;
import com.lorvito.main.http.MainHttpUtil;
import java.time.Duration;
import org.junit.Test;

public class RechargeTest extends AppTestBase {
    /**
     * Set by callback(): the first info item, or null if there is none, and the reply message.
     */
    private String[] answer;

    private String diamonds() {
        return ((TextView) device.current().findViewById(R.id.tv_diamond)).getText().toString();
    }

    @Test
    public void onlyAPaidOrderCreditsDiamonds() throws Exception {
        launch();
        signIn("13800880001");
        relaunch();
        device.start("RechargeActivity");
        int before = Integer.parseInt(diamonds());
        device.tap("btn_next", 1);
        assertEquals("请您阅读并同意相关协议后,再进行购买", toast());
        device.tap("agreement_img_member", 1);
        device.tap("btn_next", 1);
        assertEquals("请您选择想要充值的钻石包", toast());
        device.tap("num", 1);
        device.tap("btn_next", 1);
        device.tap("btn_wxpay", 1);
        assertEquals("微信支付失败", toast());

        // Only the order after this call is expected to be paid; the second purchase, made without
        // it, must change nothing.
        PayTask.payNextOrder();
        device.tap("btn_next", 1);
        device.tap("btn_alipay", 1);
        waitForToast("充值成功");
        // Advances the main looper by 1.5 s so delayed work, here the return to the main screen,
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        device.settle();
        assertEquals("MainActivity", screen());
        // The first pack adds 60 diamonds.
        assertEquals(before + 60, CommonAppConfig.getInstance().getUserBean().getDiamondmeal());

        device.start("RechargeActivity");
        assertEquals(String.valueOf(before + 60), diamonds());
        device.tap("agreement_img_member", 1);
        device.tap("num", 2);
        device.tap("btn_next", 1);
        device.tap("btn_alipay", 1);
        // A real wait, then settling, gives the unpaid payment time to end before the checks.
        Thread.sleep(300);
        device.settle();
        assertEquals("RechargeActivity", screen());
        assertEquals(String.valueOf(before + 60), diamonds());
    }

    @Test
    public void theServerCreditsNoUnpaidOrder() throws Exception {
        launch();
        signIn("13800880001");
        MainHttpUtil.rechargeDiamond(3, "alipay", callback());
        device.settle();
        // The order id comes from the JSON in the first info item of the order reply.
        MainHttpUtil.rechargeSuccess(JSON.parseObject(answer[0]).getString("id"), callback());
        device.settle();
        assertEquals("订单未支付", answer[1]);
    }

    @Test
    public void anUnverifiedUserCantRecharge() throws Exception {
        launch();
        signIn("13800880004");
        device.start("RechargeActivity");
        device.tap("agreement_img_member", 1);
        device.tap("num", 1);
        device.tap("btn_next", 1);
        assertEquals("身份审核成功才可以充值哦！", toast());
        // No payment dialog opens.
        assertEquals(null, device.dialog());
    }

    private HttpCallback callback() {
        return new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                answer = new String[] {info.length > 0 ? info[0] : null, msg};
            }
        };
    }
}
