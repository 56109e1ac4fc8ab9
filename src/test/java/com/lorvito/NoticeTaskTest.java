/*
 * Checks the task notice screen: with no notices it shows the empty text, and after notices with
 * "3" and "4" as third argument are seeded for the signed-in user, it lists only the "3" one under
 * its heading.
 */
package com.lorvito;

import static org.junit.Assert.assertTrue;

import com.iubgdfy.common.CommonAppConfig;
import org.junit.Test;

public class NoticeTaskTest extends AppTestBase {
    @Test
    public void taskNoticesListOnlyTheTaskCategory() throws Exception {
        launch();
        signIn("13900000097");
        String me = CommonAppConfig.getInstance().getUid();
        device.start("NoticeTaskActivity");
        assertTrue(device.screen().contains("暂无通知"));
        device.back();
        backend.notice(me, null, "3", "9", "拍视频", "有人提交了你的任务");
        backend.notice(me, null, "4", "7", "周末烧烤", "有人报名了你的聚会");
        device.start("NoticeTaskActivity");
        String s = device.screen();
        assertTrue(s, s.contains("任务通知") && s.contains("有人提交了你的任务") && !s.contains("周末烧烤"));
    }
}
