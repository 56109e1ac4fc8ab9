package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.zensaro.common.event.EventBus2;
import com.iubgdfy.common.CommonAppConfig;
import com.lorvito.AppTestBase;
import org.junit.Test;

public class SignedOutElsewhereTest extends AppTestBase {
    @Test
    public void theChatServiceSigningOutShowsSignInAgain() throws Exception {
        launch();
        signIn("13900000661");
        EventBus2.getDefault().post(new LoginStateChangeEvent(null, LoginStateChangeEvent.Reason.user_logout));
        device.settle();
        assertEquals("LoginActivity", screen());
        assertTrue(device.current().getIntent().getBooleanExtra("invalid", false));
        assertFalse(CommonAppConfig.getInstance().isLogin());
        relaunch();
        assertEquals("LoginActivity", screen());
    }
}
