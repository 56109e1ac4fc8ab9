/*
 * Checks that opening login with invalid=true after a sign-in clears the push alias and ends the
 * session on the server, so a later profile update comes back with code 700.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import com.iubgdfy.common.http.HttpCallback;
import com.lorvito.main.http.MainHttpUtil;
import org.junit.Test;
import stub.device.Device;

public class ForcedSignOutTest extends AppTestBase {
    private int code;

    @Test
    public void invalidSessionSignsOutOfImPushAndTheServer() throws Exception {
        launch();
        signIn("13900000021");
        device.start("LoginActivity", "invalid=true");
        assertNull(Device.app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertEquals("LoginActivity", screen());

        MainHttpUtil.updateUserInfo("nickname", "新昵称", new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                code = c;
            }
        });
        // settle runs the request and its callback before code is read; without it code would
        // still be 0.
        device.settle();
        assertEquals(700, code);
    }
}
