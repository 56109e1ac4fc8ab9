/*
 * Walks new users through the setup screens after sign-in: gender, profile details, tags and, for
 * the woman but not the man, the identity check, ending on the main screen. Each screen's checks
 * are met by first submitting bad input and reading the toast; saved values are read back from the
 * signed-in user in CommonAppConfig.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.bean.UserBean;
import com.lorvito.main.activity.LabelActivity;
import org.junit.Test;

public class OnboardingTest extends AppTestBase {
    private UserBean user() {
        return CommonAppConfig.getInstance().getUserBean();
    }

    @Test
    public void womanSetsGenderProfileTagsAndAsksForTheCheck() {
        launch();
        signIn("13900000031");
        device.back();
        assertEquals("GenderSetActivity", screen());
        device.tap("btn_next", 1);
        // button1 is the positive button of the confirmation dialog that the next button opens.
        device.tap("button1", 1);

        assertEquals("PersonalInfoActivity", screen());
        device.type("et_nickname", "小雨");
        // A birthday of 2099-01-01 is refused and the screen stays open for a second try.
        device.type("et_birthday", "2099-01-01");
        device.tap("btn_save", 1);
        assertEquals("生日格式不正确", toast());
        device.type("et_birthday", "1998-07-15");
        device.type("et_area", "杭州");
        device.type("et_height", "165");
        device.tap("btn_save", 1);
        // No gender button was tapped, so the saved 2 is the screen's preset choice.
        assertEquals(2, user().getGender());
        assertEquals("小雨", user().getNickname());
        assertEquals("165", user().getHeight());

        assertEquals("LabelActivity", screen());
        device.tap("btn_next", 1);
        assertEquals("请至少选择一个标签", toast());
        device.tap("温柔", 1);
        device.tap("旅行", 1);
        device.tap("btn_next", 1);

        assertEquals("AuthenticationActivity", screen());
        device.tap("btn_submit", 1);
        assertEquals("提交成功，请等待审核", toast());
        // Submitting the check sets the user's check status to 1.
        assertEquals(1, user().getChk_status());
        assertEquals("MainActivity", screen());
    }

    @Test
    public void manIsNotAskedForTheCheckAndGenderIsSetOnce() throws Exception {
        launch();
        signIn("13900000032");
        device.tap("btn_man", 1);
        device.tap("btn_next", 1);
        device.tap("button1", 1);
        device.type("et_birthday", "1990-01-01");
        device.tap("btn_save", 1);
        device.tap("跑步", 1);
        device.tap("btn_next", 1);
        assertEquals("MainActivity", screen());
        assertEquals(1, user().getGender());

        // Once set, the gender can't be changed: confirming again only toasts and the screen
        // stays.
        device.start("GenderSetActivity");
        device.tap("btn_next", 1);
        device.tap("button1", 1);
        assertEquals("性别不可更改", toast());
        assertEquals("GenderSetActivity", screen());

        device.start("LoginActivity");
        signIn("13900000032");
        device.start("LabelActivity");
        // After a fresh sign-in the tag screen shows the tag saved earlier.
        assertEquals("跑步", ((LabelActivity) device.current()).getAllSelectLable());
    }
}
