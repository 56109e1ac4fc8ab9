/*
 * Covers the settings screen. Signing out clears the push alias and ends the server session, and
 * the next account gets its own home feed. The version row offers the server's newer build, whose
 * download counts toward the cache size until the cache is cleared. The remaining rows open
 * about-us, the agreement and the dialer. Each test launches the app, and some also sign in first.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.iubgdfy.common.CommonAppConfig;
import com.lorvito.main.R;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import stub.device.Device;

public class SettingsTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    @Test
    public void signOutEndsTheImPushAndServerSessions() throws Exception {
        launch();
        signIn("13900000091");
        // The token is captured before sign-out so that the stale session can be probed against
        // the server afterwards.
        String token = CommonAppConfig.getInstance().getToken();
        device.start("SetActivity");
        device.tap("log_out", 1);
        device.tap("button1", 1);
        assertEquals("LoginActivity", screen());
        // Sign-out must remove the alias stored in the "jpush" preferences.
        assertNull(Device.app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/api/user/logout").openConnection();
        c.setRequestProperty("token", token);
        // The old token is sent straight to the logout endpoint, and the test expects code 700 in
        // that reply.
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":700"));
        // A cold restart must still land on sign-in, so no session survives in storage.
        relaunch();
        assertEquals("LoginActivity", screen());
    }

    @Test
    public void theNextUserSignedInAfterSignOutGetsTheirOwnHome() throws Exception {
        launch();
        signIn("13800000002"); // 杭州
        device.tap("tab_me", 1);
        device.tap("设置", 1);
        device.tap("log_out", 1);
        device.tap("button1", 1);
        signIn("13800000001"); // 上海: only user 103's videos are near
        assertEquals("MainActivity", screen());
        // Every video cached under "videoHomeNear" must belong to user 103, so nothing loaded for
        // the previous account's city is left.
        for (com.lorvito.main.video.bean.VideoBean v : com.lorvito.main.video.utils.VideoStorge.getInstance().get("videoHomeNear"))
            assertEquals("103", v.getUser().getId());
    }

    @Test
    public void aNewVersionIsOfferedAndItsDownloadClearedWithTheCache() throws Exception {
        launch();
        device.start("SetActivity");
        assertEquals("v1.0", text(R.id.tv_ver));
        assertEquals("0B", text(R.id.tv_cache_set));
        device.tap("rl_ver", 1);
        // Tapping the version row with local "v1.0" shows a dialog offering version 1.1.
        assertTrue(device.screen().contains("版本名称：1.1"));
        device.tap("立即升级", 1);
        assertEquals(Intent.ACTION_VIEW, device.outside.getAction());
        // The downloaded file handed to the outside ACTION_VIEW intent must exist on disk.
        assertTrue(new File(device.outside.getData().getPath()).exists());

        device.back();
        device.start("SetActivity");
        // Back on settings, the download now counts in the cache size, which goes from 0B to
        // 4.00KB; confirming the clear dialog resets it to 0B.
        assertEquals("4.00KB", text(R.id.tv_cache_set));
        device.tap("ll_cache_set", 1);
        device.tap("button1", 1);
        assertEquals("0B", text(R.id.tv_cache_set));
    }

    @Test
    public void aServerVersionThatMerelyContainsTheLocalOneIsOffered() throws Exception {
        launch();
        // Sets the installed versionName to "1", which "1.1" contains, and the test requires the
        // 1.1 offer to be shown anyway.
        shadowOf(Device.app().getPackageManager()).getInternalMutablePackageInfo(Device.app().getPackageName()).versionName = "1";
        device.start("SetActivity");
        device.tap("rl_ver", 1);
        assertTrue(device.screen().contains("版本名称：1.1"));
    }

    @Test
    public void rowsOpenAboutUsTheAgreementsAndTheDialer() throws Exception {
        launch();
        device.start("SetActivity");
        device.tap("group_above", 1);
        assertEquals("关于我们", text(R.id.title));
        device.back();
        device.tap("btn_tip", 1);
        assertEquals("用户协议", text(R.id.title));
        device.back();
        device.tap("group_tel", 1);
        // The phone row hands a tel: URI to an outside app instead of opening a screen.
        assertEquals("tel:12345678901", device.outside.getData().toString());
    }
}
