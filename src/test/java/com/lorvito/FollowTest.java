package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.iubgdfy.common.CommonAppConfig;
import com.lorvito.main.R;
import org.junit.Test;

public class FollowTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    private void signInAgain(String phone) throws Exception {
        relaunch();
        device.start("LoginActivity");
        signIn(phone);
    }

    @Test
    public void followFromTheProfileAndUnfollowFromTheListAfterConfirm() throws Exception {
        launch();
        signIn("13900000621");
        device.start("PersonActivity", "toUid=9002");
        device.tap("btn_follow", 1);
        assertEquals("已关注", text(R.id.btn_follow));
        device.start("FollowActivity");
        assertEquals("周屿", text(R.id.tv_nickname_item_follow));
        assertEquals("取消关注", text(R.id.tv_cancel_follow));
        device.tap("tv_cancel_follow", 1);
        device.tap("button1", 1);
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.lin_empty).getVisibility());
        device.back();
        assertEquals("+  关注", text(R.id.btn_follow));
    }

    @Test
    public void aFollowerIsFollowedBackFromTheFollowersTab() throws Exception {
        launch();
        signIn("13900000622");
        String first = CommonAppConfig.getInstance().getUid();
        signInAgain("13900000623");
        device.start("PersonActivity", "toUid=" + first);
        device.tap("btn_follow", 1);
        signInAgain("13900000622");
        device.start("FollowActivity");
        device.tap("粉丝", 1);
        assertEquals("回关", text(R.id.tv_cancel_follow));
        device.tap("tv_cancel_follow", 1);
        assertEquals("互相关注", text(R.id.tv_cancel_follow));
        device.tap("iv_avatar_item_follow", 1);
        assertEquals("已关注", text(R.id.btn_follow));
    }
}
