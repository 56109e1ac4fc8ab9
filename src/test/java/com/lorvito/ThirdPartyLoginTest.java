/*
 * Covers WeChat sign-in. The "wechat.openid" system property stands for a WeChat account that
 * accepts sign-in; without it, sign-in is cancelled. Sign-in needs the agreement checkbox first,
 * and a second sign-in with the same openid must reuse the same account.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import com.iubgdfy.common.CommonAppConfig;
import org.junit.After;
import org.junit.Test;

public class ThirdPartyLoginTest extends AppTestBase {
    /**
     * Clears the openid after each test so that a later test sees WeChat sign-in as cancelled.
     */
    @After
    public void signOutOfWeChat() {
        System.clearProperty("wechat.openid");
    }

    @Test
    public void weChatSignInNeedsTheAgreementThenSignsInTheSameAccount() throws Exception {
        System.setProperty("wechat.openid", "wx-openid-test");
        launch();
        device.tap("icon", 1);
        // Tapping the WeChat icon before ticking the agreement gives only a toast.
        assertEquals("请您先阅读并同意相关协议说明", toast());
        device.tap("agreement_img_member", 1);
        device.tap("icon", 1);
        // A first sign-in goes to gender setup, and the uid it created is kept for comparison.
        assertEquals("GenderSetActivity", screen());
        String uid = CommonAppConfig.getInstance().getUid();

        relaunch();
        device.start("LoginActivity");
        device.tap("agreement_img_member", 1);
        device.tap("icon", 1);
        // A second sign-in after relaunch, with the same openid, must give the same uid.
        assertEquals(uid, CommonAppConfig.getInstance().getUid());
    }

    @Test
    public void cancelledWeChatSignInStaysOnLogin() {
        launch();
        device.tap("agreement_img_member", 1);
        device.tap("icon", 1);
        assertEquals("LoginActivity", screen());
        // A cancelled sign-in stays on LoginActivity and leaves no dialog open.
        assertEquals(null, device.dialog());
    }
}
