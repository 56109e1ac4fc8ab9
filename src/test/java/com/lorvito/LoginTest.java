/*
 * Covers the login screen: phone checks before a code is sent, the sixty-second resend countdown,
 * and the agreement and code checks. It also covers what a sign-in stores (the uid as IM name, a
 * token, the push alias, the last phone) and which profile step a returning user lands on as the
 * steps are completed one by one.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import com.iubgdfy.common.CommonAppConfig;
import com.lorvito.main.R;
import java.time.Duration;
import org.junit.Test;
import stub.device.Device;

public class LoginTest extends AppTestBase {
    private TextView view(int id) {
        return device.current().findViewById(id);
    }

    @Test
    public void emptyOrInvalidPhoneGetsNoCode() {
        launch();
        device.tap("btn_code", 1);
        assertEquals("请输入手机号", view(R.id.edit_phone).getError().toString());
        // Ten digits, so the format check fails and the server never gets a request for a code.
        device.type("edit_phone", "1380013800");
        device.tap("btn_code", 1);
        assertEquals("手机号格式不正确", view(R.id.edit_phone).getError().toString());
        assertNull(backend.lastSmsCode("1380013800"));
    }

    @Test
    public void codeIsSentAndTheButtonCountsDownSixtySeconds() {
        launch();
        device.type("edit_phone", "13900000011");
        device.tap("btn_code", 1);
        assertTrue(backend.lastSmsCode("13900000011") != null);
        assertFalse(view(R.id.btn_code).isClickable());
        // Idling the main looper 30 s takes the countdown from 60 to 30; 31 s more passes zero, so
        // the text resets and the button can be tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("倒计时30s", view(R.id.btn_code).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", view(R.id.btn_code).getText().toString());
        assertTrue(view(R.id.btn_code).isClickable());
    }

    @Test
    public void signInNeedsTheAgreementAndTheRightCode() throws Exception {
        String phone = "13900000012";
        launch();
        device.type("edit_phone", phone);
        device.tap("btn_code", 1);
        // With the agreement unticked, the agreement toast comes before the wrong code is checked.
        device.type("edit_code", "0000");
        device.tap("btn_login", 1);
        assertEquals("请您先阅读并同意相关协议说明", toast());
        device.tap("agreement_img_member", 1);
        device.tap("btn_login", 1);
        assertEquals("验证码错误", toast());
        assertEquals("LoginActivity", screen());

        device.type("edit_code", backend.lastSmsCode(phone));
        device.tap("btn_login", 1);
        assertEquals("GenderSetActivity", screen());
        CommonAppConfig config = CommonAppConfig.getInstance();
        String imName = config.getUserBean().getIm_username();
        assertEquals(config.getUid(), imName);
        assertTrue(config.getToken().length() > 0);
        assertEquals(imName, Device.app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));

        // Reopening login fills in the last phone used.
        device.start("LoginActivity");
        assertEquals(phone, view(R.id.edit_phone).getText().toString());
    }

    @Test
    public void signInOpensTheFirstMissingProfileStep() throws Exception {
        String phone = "13900000013";
        launch();
        signIn(phone);
        assertEquals("GenderSetActivity", screen());
        device.tap("btn_next", 1);
        // Saving the gender asks for a confirm; button1 is the dialog's positive button.
        device.tap("button1", 1);

        // Each new sign-in lands on the first step still missing: info, then labels, then the
        // identity check, then the main screen.
        signInAgain(phone);
        assertEquals("PersonalInfoActivity", screen());
        device.type("et_birthday", "1996-03-08");
        device.tap("btn_save", 1);

        signInAgain(phone);
        assertEquals("LabelActivity", screen());
        device.tap("温柔", 1);
        device.tap("btn_next", 1);

        signInAgain(phone);
        assertEquals("AuthenticationActivity", screen());
        device.tap("btn_submit", 1);

        signInAgain(phone);
        assertEquals("MainActivity", screen());
    }

    /**
     * After the restart, login is opened directly rather than through the launcher.
     */
    private void signInAgain(String phone) throws Exception {
        relaunch();
        device.start("LoginActivity");
        signIn(phone);
    }
}
