/*
 * Checks a wallet recharge paid through Alipay: the balance and recharge total update, the new
 * record shows its amount, and switching the record type to spending shows the spending list
 * instead.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.lorvito.main.R;
import java.time.Duration;
import org.junit.Test;

public class WalletTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidRechargeShowsInBalanceAndRecords() throws Exception {
        launch();
        signIn("13800880005");
        relaunch();
        device.start("WalletActivity");
        // Starting state for this seeded user: balance 50 and a recharge total of ¥0.
        assertEquals("50", text(R.id.balance));
        assertEquals("¥0", text(R.id.status_num));

        // Arms the next Alipay order before the flow reaches the pay button.
        PayTask.payNextOrder();
        device.tap("recharege", 1);
        device.tap("agreement_img_member", 1);
        device.tap("num", 1);
        device.tap("btn_next", 1);
        device.tap("btn_alipay", 1);
        waitForToast("充值成功");
        // Idles 1.5 s after the success toast so that the delayed return to the wallet and its
        // reload can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        device.settle();
        assertEquals("WalletActivity", screen());
        // The package picked by tapping "num" raises the balance from 50 to 110 (60 more) and the
        // recharge total from ¥0 to ¥6.
        assertEquals("110", text(R.id.balance));
        assertEquals("¥6", text(R.id.status_num));
        assertEquals("+6", text(R.id.tv_amount));

        device.tap("wallet_type", 1);
        device.tap("btn_pay_log", 1);
        assertEquals("消费记录", text(R.id.wallet_type));
        // The spending view shows the transaction panel and hides the recharge panel.
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.transaction).getVisibility());
        assertEquals(View.GONE, device.current().findViewById(R.id.recharge).getVisibility());
        assertEquals("0", text(R.id.status_num_transaction));
    }
}
