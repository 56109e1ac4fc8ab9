/*
 * Drives the notice hub and its category lists with two users, the other user's actions or seeded
 * notices reaching me. The hub shows an unread count per category beside each category's latest
 * notice; opening a list, tapping a row or pressing the clear button marks notices read, and the
 * hub reflects that when shown again. Counts come from the screen dump text, either by matching a
 * tv_number line or by counting lines that start with a marker id.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.iubgdfy.common.CommonAppConfig;
import com.lorvito.main.R;
import com.lorvito.main.activity.ReleaseNewsActivity;
import org.junit.Test;
import stub.device.Device;

public class NoticeTest extends AppTestBase {
    /**
     * Uid of the user who receives the notices, set by signInTwo or directly in the last test.
     */
    private String me;
    private String other;

    /** Two users: the other one acts, the signed-in one gets the notices. */
    private void signInTwo(String phone) throws Exception {
        launch();
        // For phone "094" the other user signs in as 13900000941 and me as 13900000942; each uid
        // is read right after its own sign-in, while the config holds that session.
        signIn("1390000" + phone + "1");
        other = CommonAppConfig.getInstance().getUid();
        relaunch();
        device.start("LoginActivity");
        signIn("1390000" + phone + "2");
        me = CommonAppConfig.getInstance().getUid();
    }

    /**
     * Me gets two notices with "4" and one with "1": the hub shows a count of 2 with the later "4"
     * text, the "1" notice's text, and an empty line for a category without notices.
     */
    @Test
    public void hubShowsUnreadCountsAndLastNoticesThenMarksAllRead() throws Exception {
        signInTwo("094");
        backend.notice(me, other, "4", "7", "周末烧烤", "有人报名了你的聚会「周末烧烤」");
        backend.notice(me, other, "4", "7", "周末烧烤", "有人取消了报名");
        backend.notice(me, null, "1", "", "系统通知", "欢迎来到这里");
        device.start("NoticeActivity");
        String s = device.screen();
        assertTrue(s, s.contains("tv_number AppCompatTextView \"2\"") && s.contains("有人取消了报名") && s.contains("欢迎来到这里"));
        assertTrue(s.contains("暂无最新通知"));

        device.tap("用户通知", 1);
        assertEquals("NoticeUserActivity", screen());
        assertTrue(device.screen().contains("欢迎来到这里"));
        device.back();
        s = device.screen();
        // Viewing the user notice list removed its "1" badge, while the unread "2" stayed.
        assertTrue(s, s.contains("tv_number AppCompatTextView \"2\"") && !s.contains("tv_number AppCompatTextView \"1\""));

        device.tap("msg_clear_btn", 1);
        assertFalse(device.screen().contains("tv_number"));
        device.back();
        device.start("NoticeActivity");
        assertFalse(device.screen().contains("tv_number"));
    }

    @Test
    public void categoryListOpensTheTargetMarksItReadAndClearsOnlyItsCategory() throws Exception {
        signInTwo("095");
        backend.notice(me, other, "4", "7", "周末烧烤", "有人报名了你的聚会");
        backend.notice(me, other, "4", "8", "读书会", "有人报名了你的读书会");
        backend.notice(me, other, "3", "9", "拍视频", "有人提交了你的任务");
        device.start("NoticeActivity");
        device.tap("聚会通知", 1);
        // Both "4" notices are unread, so two rows carry the red_view marker.
        assertEquals(2, count("red_view"));
        device.tap("读书会", 1);
        assertEquals("PartyDetailsActivity", screen());
        // The opened screen gets the notice's fourth argument, "8", as its tag extra.
        assertEquals("8", device.current().getIntent().getStringExtra("tag"));
        device.back();
        assertEquals(1, count("red_view"));

        device.tap("msg_clear_btn", 1);
        assertEquals(0, count("red_view"));
        device.back();
        String s = device.screen();
        assertTrue(s, s.contains("tv_number AppCompatTextView \"1\"") && !s.contains("tv_number AppCompatTextView \"2\""));
        device.tap("任务通知", 1);
        assertEquals(1, count("red_view"));
    }

    private void as(String phone) throws Exception {
        relaunch();
        device.start("LoginActivity");
        signIn(phone);
    }

    /**
     * Taps the first view named target to open the input, then types and sends: btn_comment
     * comments on the post, tv_reply answers the first comment.
     */
    private void comment(String target, String text) {
        device.tap(target, 1);
        device.type("et_comment", text);
        device.tap("btn_send", 1);
    }

    @Test
    public void aFollowALikeACommentAndAReplyLeaveNoticesThatOpenThePostAndClear() throws Exception {
        signInTwo("096");
        device.start(new Intent(Device.app(), ReleaseNewsActivity.class).putExtra("type", 1));
        device.type("et_content", "海边日落");
        device.tap("btn_release", 1);
        device.start("FindDynamicActivity");
        device.tap("layout", 1);
        // The post id is read from the intent of the details screen the tap opened, so a notice
        // can later be checked to open that same post.
        String post = device.current().getIntent().getStringExtra("id");
        comment("btn_comment", "我拍的");

        as("13900000961");
        device.start("PersonActivity", "toUid=" + me);
        device.tap("btn_follow", 1);
        device.start("DynamicDetailsActivity", "id=" + post);
        device.tap("zan", 1);
        comment("tv_reply", "同意");
        comment("btn_comment", "拍得真好");
        assertFalse(device.screen().contains("天前"));

        as("13900000962");
        device.start("NoticeActivity");
        device.tap("用户通知", 1);
        assertTrue(device.screen().contains("用户" + other + "关注了你"));
        device.back();
        device.tap("动态通知", 1);
        String s = device.screen();
        assertTrue(s, s.contains("评论我的动态") && s.contains("拍得真好") && s.contains("回复我的评论") && s.contains("同意") && s.contains("点赞了我"));
        device.tap("拍得真好", 1);
        assertEquals("DynamicDetailsActivity", screen());
        assertEquals(post, device.current().getIntent().getStringExtra("id"));
        device.back();
        // Opening the comment notice marked only it read; two notices still carry the redview
        // marker.
        assertEquals(2, count("redview"));
        device.tap("msg_clear_btn", 1);
        assertEquals(0, count("redview"));
        device.back();
        assertFalse(device.screen().contains("tv_number"));
        device.start("FindDynamicActivity"); // the feed as the other tests find it
        device.tap("remove", 1);
        device.tap("button1", 1);
    }

    /**
     * Ten "1" notices fill the user list; scrolling to its end and pulling up must add nothing and
     * keep exactly ten rows.
     */
    @Test
    public void anEmptyDynamicListAndAnEmptyPageAfterAFullOneShowWithoutCrashing() throws Exception {
        launch();
        signIn("13900002601");
        me = CommonAppConfig.getInstance().getUid();
        device.start("NoticeDynamicActivity");
        assertTrue(device.screen().contains("暂无通知"));
        for (int i = 0; i < 10; i++) backend.notice(me, null, "1", "", "系统通知", "第" + i + "条");
        device.start("NoticeUserActivity", "type=1");
        device.swipe("recyclerView", 100);
        device.pull("refresh_layout", false);
        assertEquals(10, ((RecyclerView) device.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Splits the dump on a newline, any indent, the id and a space; with limit -1 the piece count
     * is matches plus one, so two lines reading "  red_view ..." give 3 pieces and a count of 2.
     * The trailing space keeps longer ids such as red_view_x out.
     */
    private int count(String id) {
        return device.screen().split("\n" + "\\s*" + id + " ", -1).length - 1;
    }
}
