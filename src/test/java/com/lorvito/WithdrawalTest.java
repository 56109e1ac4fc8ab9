/*
 * Checks withdrawal. A rate set on the backend user is shown as a percentage. Amounts are refused
 * when empty, malformed, over the balance, or when no Alipay account is bound. Binding an account
 * lets a withdrawal go through, and the withdrawal log shows the amount after the rate.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.lorvito.main.R;
import org.junit.Test;

public class WithdrawalTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    /**
     * Types an amount, presses next and asserts the refusal toast.
     */
    private void withdraw(String amount, String refusal) {
        device.type("et_amount", amount);
        device.tap("btn_next", 1);
        assertEquals(refusal, toast());
    }

    @Test
    public void withdrawToABoundAccount() throws Exception {
        // A withdraw_per of 0.57 is expected to show as "57%".
        backend.user("8806").put("withdraw_per", 0.57);
        launch();
        signIn("13800880006");
        relaunch();
        device.start("WalletActivity");
        device.tap("withdrawal_layout", 1);
        assertEquals("57%", text(R.id.tv_withdraw_per));
        withdraw("", "请输入提现金额");
        withdraw("99999999999", "请输入正确的提现额度");
        withdraw("300", "提现金额不能大于余额");
        withdraw("100", "请绑定支付宝账号后进行提现");

        device.tap("bind", 1);
        device.tap("tv_submit", 1);
        assertEquals("请输入需要绑定的支付宝账号", toast());
        device.type("et_account", "xue@example.com");
        device.type("et_name", "小雪");
        device.tap("tv_submit", 1);
        assertEquals("xue@example.com", text(R.id.tv_zfb_account));
        device.tap("btn_next", 1);
        device.tap("btn_confirm", 1);
        assertEquals("提现成功", toast());
        // Withdrawing 100 leaves a balance of 100.
        assertEquals("100", text(R.id.balance));

        device.tap("wallet_type", 1);
        device.tap("btn_withdraw_log", 1);
        // The log records 100 × 57% = ¥57.00, pending review.
        assertEquals("¥57.00", text(R.id.status2_num));
        assertEquals("待审核", text(R.id.tv_status));
        assertEquals("+57.00", text(R.id.tv_amount));
        assertEquals("提取率57%", text(R.id.tv_per));

        device.tap("withdrawal_layout", 1);
        device.tap("group_rate", 1);
        assertEquals("57%", text(R.id.tv_withdraw_per));
        device.tap("tv_go", 2);
        // The second "tv_go" tap leads to the friends screen.
        assertEquals("FriendsActivity", screen());
    }
}
