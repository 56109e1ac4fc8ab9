/*
 * When the chat service ends the session, here by changing the user's password on ChatService, the
 * app must go back to LoginActivity with invalid set to true and stop counting as logged in. The
 * sign-out must persist, so a relaunch still starts at LoginActivity.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iubgdfy.common.CommonAppConfig;
import org.junit.Test;
import stub.chat.ChatService;

public class SignedOutElsewhereTest extends ChatTestBase {
    @Test
    public void theChatServiceSigningOutShowsSignInAgain() throws Exception {
        launch();
        signIn("13900000661");
        // The chat session uses the app's uid as its user name.
        String me = CommonAppConfig.getInstance().getUid();
        assertEquals(0, openSession(me, "p", "p"));
        ChatService.changePassword(me, "changed elsewhere");
        // Waits until the service reports the user signed out, then settles so the app has
        // reacted.
        await(() -> !ChatService.isSignedIn(me));
        device.settle();
        assertEquals("LoginActivity", screen());
        assertTrue(device.current().getIntent().getBooleanExtra("invalid", false));
        assertFalse(CommonAppConfig.getInstance().isLogin());
        relaunch();
        assertEquals("LoginActivity", screen());
    }
}
