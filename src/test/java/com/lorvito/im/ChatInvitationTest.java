/*
 * Covers publishing a date invitation from chat. The title, time, region and reward are each
 * checked, and a reward is paid from the user's diamond balance. A daily VIP limit blocks further
 * invitations. Publishing sends a notice the invitee can accept, which in turn notifies the
 * inviter.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import com.lorvito.AppTestBase;
import com.pelbelia.im.R;
import java.util.Calendar;
import org.junit.Test;

public class ChatInvitationTest extends AppTestBase {
    /**
     * The dialog on top, cast to AlertDialog so that its buttons and views can be reached.
     */
    private AlertDialog dialog() {
        return (AlertDialog) device.dialog();
    }

    /**
     * Confirms the top dialog by clicking its positive button, then settles the UI.
     */
    private void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
    }

    /** Picks a time a year ahead (now, when future is false) and the first region; fills in the rest. */
    private void fill(boolean future, String reward) {
        device.type("et_title", "看电影");
        device.tap("group_time", 1);
        // Sets January 1 of next year on the date picker; without this the picker keeps the
        // current time, which the screen refuses.
        if (future) ((DatePicker) dialog().findViewById(R.id.date_picker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        ok();
        device.tap("group_address", 1);
        ok();
        device.type("detailed_address", "万达影城");
        device.type("et_reward", reward);
        device.type("et_content", "一起看");
    }

    @Test
    public void anInvitationIsPublishedUntilTheDailyVipLimit() throws Exception {
        backend.user("8802").put("diamondmeal", 30);
        launch();
        signIn("13800880002");
        device.start("ChatInvitationActivity", "toUid=8804");
        Activity screen = device.current();
        fill(true, "20");
        // Accepting the region picker's first entry gives "北京市-北京市-东城区".
        assertEquals("北京市-北京市-东城区", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        device.tap("btn_release", 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Publishing with a reward of 20 takes the balance from 30 to 10.
        assertEquals(10, backend.user("8802").getIntValue("diamondmeal"));
        device.start("InvitationDetailsActivity", "invitation_id=" + shadowOf(screen).getResultIntent().getStringExtra("invititaionid"));
        assertEquals("看电影", ((TextView) device.current().findViewById(com.lorvito.main.R.id.party_name)).getText().toString());

        device.start("ChatInvitationActivity", "toUid=8804");
        fill(true, "10");
        device.tap("btn_release", 1);
        assertTrue(device.screen().contains("您的会员权益已达上限"));
        // The refused second invitation leaves the balance at 10.
        assertEquals(10, backend.user("8802").getIntValue("diamondmeal"));
        device.start("LoginActivity"); // the invitee's notice opens it; accepting it tells the inviter
        signIn("13800880004");
        device.start("NoticeActivity");
        device.tap("邀约通知", 1);
        device.tap("小雨邀请你赴约「看电影」", 1);
        assertEquals("PartyInvitationActivity", screen());
        device.tap("btn_next", 1);
        device.start("LoginActivity");
        signIn("13800880002");
        device.start("NoticeActivity");
        device.tap("邀约通知", 1);
        assertTrue(device.screen().contains("阿伟接受了你的邀约「看电影」"));
    }

    @Test
    public void eachFieldIsCheckedAndTheBalanceAnswered() throws Exception {
        backend.user("8801").put("diamondmeal", 15);
        launch();
        signIn("13800880001");
        device.start("ChatInvitationActivity", "toUid=8804");
        device.tap("btn_release", 1);
        assertEquals("请先输入主题", toast());
        fill(false, "9");
        device.tap("btn_release", 1);
        // Time is checked before the reward, so the past time is reported even though 9 is also
        // too low.
        assertEquals("邀约时间必须大于当前时间", toast());
        fill(true, "99999999999");
        device.tap("btn_release", 1);
        assertEquals("邀约奖励金额最少为10钻石", toast());
        device.type("et_reward", "20");
        device.tap("btn_release", 1);
        // A valid reward of 20 against a balance of 15 is refused, and the balance stays at 15.
        assertTrue(device.screen().contains("钻石余额不足"));
        assertEquals(15, backend.user("8801").getIntValue("diamondmeal"));
    }
}
