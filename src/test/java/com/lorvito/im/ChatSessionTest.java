/*
 * Opens chat sessions straight through a login request and checks what follows. A password that
 * differs from the registered one is refused and leaves the uid at 0, while a matching one sets a
 * uid and marks the user signed in on ChatService. Idling the main looper must then move the
 * synced local time forward, and logout must end the session on the service.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import cn.jpush.im.android.api.JMessageClient;
import cn.zensaro.biz.ClientInfo;
import stub.chat.ChatService;

public class ChatSessionTest extends ChatTestBase {

    @Test
    public void wrongPasswordIsRefusedThenSessionHeartbeatAndSignOut() throws Exception {
        // The sent password "other" does not match the registered "pw1", so the login fails with
        // 801004 and no uid is set.
        assertEquals(801004, signInChat("s1", "pw1", "other"));
        assertEquals(0, ClientInfo.getUid());

        assertEquals(0, signInChat("s1", "pw1", "pw1"));
        assertTrue(ClientInfo.getUid() != 0);
        assertTrue(ChatService.isSignedIn("s1"));

        long synced = ClientInfo.getSyncedLocalTime();
        // The 5 ms sleep lets the clock move past synced; idleFor then runs main-looper tasks due
        // within two seconds, which must refresh the synced time.
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> ClientInfo.getSyncedLocalTime() != synced);
        assertTrue(ClientInfo.getSyncedLocalTime() > synced);

        JMessageClient.logout();
        await(() -> !ChatService.isSignedIn("s1"));
        assertFalse(ChatService.isSignedIn("s1"));
    }
}
