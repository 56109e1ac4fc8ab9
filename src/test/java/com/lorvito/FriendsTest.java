/*
 * Checks the invite-friends screen for a user with code MEI881: the code, its image, the reward,
 * the invited friend, the invite screen and the inviter link. It also checks that inviting is
 * refused with a toast for a user whose identity check is not done, or whose level is too low.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.TextView;
import com.lorvito.main.R;
import org.junit.Test;

public class FriendsTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    /**
     * Restarts and signs in as the given user before opening the screen, so each check runs with
     * that user's data.
     */
    private void openAs(String phone) throws Exception {
        relaunch();
        device.start("LoginActivity");
        signIn(phone);
        device.start("FriendsActivity");
    }

    @Test
    public void codeRewardAndInvitedFriends() throws Exception {
        launch();
        signIn("13800880001");
        device.start("FriendsActivity");
        assertEquals("邀请码 MEI881", text(R.id.tv_invite_code));
        assertNotNull(((ImageView) device.current().findViewById(R.id.code)).getDrawable());
        assertEquals("10", text(R.id.tv_reward));
        assertEquals("阿伟", text(R.id.tv_name));
        device.tap("btn_invite", 1);
        assertEquals("MEI881", text(R.id.tv_invite_code));
        device.back();
        device.tap("iv_invite", 1);
        assertEquals("MyInviterActivity", screen());
    }

    @Test
    public void invitingNeedsIdentityCheckAndLevel() throws Exception {
        launch();
        openAs("13800880004");
        device.tap("btn_invite", 1);
        assertEquals("身份审核成功才可以邀请好友哦！", toast());
        openAs("13800880002");
        device.tap("btn_invite", 1);
        assertEquals("当前权限不足，无法邀请好友！", toast());
        assertEquals("FriendsActivity", screen());
    }
}
