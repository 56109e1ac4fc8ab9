/*
 * Checks push handling through the PushServer stub and the shadowed notification manager. With the
 * app closed, a tapped notification opens LoginActivity on either channel and is removed; in
 * front, a notification whose extras carry a type becomes a NoticeEvent instead of a system
 * notification. An alias whose setting timed out is retried a minute later, but only if the user
 * is still signed in. Launch must also start PushService and log a wake.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import com.iubgdfy.common.CommonAppConfig;
import com.lorvito.AppTestBase;
import com.pelbelia.im.event.NoticeEvent;
import com.pelbelia.im.service.PushService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import stub.device.Device;
import stub.push.PushServer;

public class PushTest extends AppTestBase {
    private final List<NoticeEvent> notices = new ArrayList<>();

    @Subscribe
    public void onNotice(NoticeEvent e) {
        notices.add(e);
    }

    /**
     * PushServer.reachable is static, so it is restored after each test to keep a test that ends
     * with it false from affecting the next.
     */
    @After
    public void reachAgain() {
        PushServer.reachable = true;
    }

    private int shown() {
        // Counts the notifications posted to the shadowed NotificationManager.
        return shadowOf((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    private String alias() {
        // The alias is read from the "jpush" preferences; null means none has been set.
        return Device.app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    private void closeApp() {
        while (device.current() != null) device.back();
    }

    @Test
    public void aTappedNotificationOpensTheClosedAppOnEitherChannel() {
        launch();
        closeApp();
        PushServer.notification(Device.app(), "tom:hi", null);
        device.settle();
        assertEquals(1, shown());
        assertTrue(device.openNotification());
        assertEquals("LoginActivity", screen());
        // Opening the notification removes it, so the count falls from 1 to 0.
        assertEquals(0, shown());
        closeApp();
        assertTrue(PushServer.miPush(Device.app(), "tom:hi", "{\"type\":2}"));
        device.settle();
        assertTrue(device.openNotification());
        assertEquals("LoginActivity", screen());
    }

    @Test
    public void inFrontANotificationWithATypeIsPostedAsANotice() {
        launch();
        EventBus.getDefault().register(this);
        PushServer.notification(Device.app(), "tom:hi", "{\"type\":2}");
        // "{}" has no type, so only the first notification becomes a notice.
        PushServer.notification(Device.app(), "no type", "{}");
        device.settle();
        EventBus.getDefault().unregister(this);
        assertEquals(1, notices.size());
        assertEquals(2, notices.get(0).getType());
        assertEquals("tom:hi", notices.get(0).getContent());
        // In the foreground the notice replaces the system notification.
        assertEquals(0, shown());
    }

    @Test
    public void anAliasThatTimedOutIsSetAgainAMinuteLaterOnlyWhileSignedIn() throws Exception {
        // Signing in while the push server is unreachable makes setting the alias time out; the
        // server is reachable again before the retry.
        PushServer.reachable = false;
        launch();
        signIn("13900000711");
        String name = CommonAppConfig.getInstance().getUserBean().getIm_username();
        PushServer.reachable = true;
        device.start("SetActivity");
        // Logging out, then confirming with button1, happens before the minute passes, so 60 s
        // later the retry must leave the alias unset.
        device.tap("log_out", 1);
        device.tap("button1", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        device.settle();
        assertNull(alias());

        PushServer.reachable = false;
        signIn("13900000711");
        PushServer.reachable = true;
        // After 59 s the alias is still unset, and one more second brings the retry that stores
        // the im username.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        device.settle();
        assertNull(alias());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        device.settle();
        assertEquals(name, alias());
    }

    @Test
    public void theStartReachesThePushServiceAndTheWakeReceiver() {
        launch();
        // The first service started after launch must be PushService, and a wake must be logged
        // under the tag "log".
        assertTrue(device.services.get(0) instanceof PushService);
        assertTrue(ShadowLog.getLogsForTag("log").stream().anyMatch(l -> l.msg.equals("JIGUANG: onWake i1")));
    }
}
