/*
 * Checks the membership screen: buying needs the agreement, a paid plan ends on the main screen
 * with its level and expiry shown, and a pay tap after the plans failed to load leaves the user on
 * the membership screen.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.iubgdfy.common.CommonAppConfig;
import com.lorvito.main.R;
import org.junit.Test;

public class MemberTest extends AppTestBase {
    private String status() {
        return ((TextView) device.current().findViewById(R.id.tv_status_member)).getText().toString();
    }

    @Test
    public void aPaidPlanOpensItsLevel() throws Exception {
        launch();
        signIn("13800880002");
        relaunch();
        device.start("MemberActivity");
        assertEquals("暂未开通会员", status());
        device.tap("btn_next_member", 1);
        assertEquals("请您先阅读并同意相关协议说明", toast());
        device.tap("agreement_img_member", 1);
        device.tap("黄金会员", 1);

        // Set up before the pay tap so that the next order goes through; waitForToast then gives
        // its answer time to arrive.
        PayTask.payNextOrder();
        device.tap("btn_next_member", 1);
        device.tap("btn_alipay", 1);
        waitForToast("开通会员成功");
        assertEquals("MainActivity", screen());
        // The gold plan sets viplevel to 2, and the status shows the plan name with a yyyy-MM-dd
        // expiry date.
        assertEquals(2, CommonAppConfig.getInstance().getUserBean().getViplevel());
        device.start("MemberActivity");
        assertTrue(status(), status().matches("黄金会员 \\d{4}-\\d{2}-\\d{2} 到期"));
    }

    @Test
    public void aPayChosenWhenThePlansFailedToLoadBuysNothing() throws Exception {
        launch();
        System.setProperty("app.host", "http://127.0.0.1:9"); // unreachable, so the plans fail to load
        try {
            device.start("MemberActivity");
        } finally {
            // Restored in finally so that later tests in the same process still reach the backend.
            System.setProperty("app.host", backend.url());
        }
        device.tap("agreement_img_member", 1);
        device.tap("btn_next_member", 1);
        device.tap("btn_alipay", 1);
        assertEquals("MemberActivity", screen());
    }
}
