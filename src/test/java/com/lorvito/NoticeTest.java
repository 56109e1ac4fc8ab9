package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.CommonAppConfig;
import org.junit.Test;

public class NoticeTest extends AppTestBase {
    private String me;
    private String other;

    /** Two users: the other one acts, the signed-in one gets the notices. */
    private void signInTwo(String phone) throws Exception {
        launch();
        signIn("1390000" + phone + "1");
        other = CommonAppConfig.getInstance().getUid();
        relaunch();
        device.start("LoginActivity");
        signIn("1390000" + phone + "2");
        me = CommonAppConfig.getInstance().getUid();
    }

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
        assertEquals(2, count("red_view"));
        device.tap("读书会", 1);
        assertEquals("PartyDetailsActivity", screen());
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

    @Test
    public void postNoticesShowTheActOpenThePostAndClear() throws Exception {
        signInTwo("096");
        backend.notice(me, other, "2", "31", "", "", "action_type", "1", "usernews", JSON.parseObject("{images:'http://img/1.png'}"),
                "comment", JSON.parseObject("{content:'拍得真好'}"));
        backend.notice(me, other, "2", "32", "", "", "action_type", "3", "usernews", JSON.parseObject("{images:''}"));
        device.start("NoticeActivity");
        device.tap("动态通知", 1);
        String s = device.screen();
        assertTrue(s, s.contains("评论我的动态") && s.contains("拍得真好") && s.contains("点赞了我") && s.contains("用户" + other));
        device.tap("拍得真好", 1);
        assertEquals("DynamicDetailsActivity", screen());
        assertEquals("31", device.current().getIntent().getStringExtra("id"));
        device.back();
        assertEquals(1, count("redview"));
        device.tap("msg_clear_btn", 1);
        assertEquals(0, count("redview"));
        device.back();
        assertFalse(device.screen().contains("tv_number"));
    }

    private int count(String id) {
        return device.screen().split("\n" + "\\s*" + id + " ", -1).length - 1;
    }
}
