/*
 * Covers party tasks between a host and a guest account, switched with as(). Tasks are published,
 * listed ten per page, done by uploading a video link, rewarded, and viewed from both sides. The
 * guest's submission shows as pending until the host rewards it, and the reward then shows on both
 * sides.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.iubgdfy.common.http.HttpCallback;
import com.lorvito.main.R;
import com.lorvito.main.bean.QuweiTaskBean;
import com.lorvito.main.bean.TaskDetailBean;
import com.lorvito.main.http.MainHttpUtil;
import java.time.Duration;
import org.junit.Test;

public class TaskTest extends PartyTaskTestBase {

    @Test
    public void listPagesDoesAnothersTaskAndOpensOwnSubmissions() throws Exception {
        as(HOST);
        for (int i = 0; i < 10; i++) {
            // Publishes ten tasks directly through the HTTP helper so that the list has more than
            // one page; the callbacks ignore their results.
            MainHttpUtil.pubTask("3", "才艺" + i, "0", "1", "1", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                }
            });
        }
        // Lets the ten publish requests finish before the task tab is opened.
        device.settle();
        discover("task");
        assertEquals(10, rows().size());
        pullUp();
        int all = rows().size();
        assertTrue(all > 10);
        // A refresh drops back to the first page of 10, and pulling up again must give the same
        // total as before, not duplicated rows.
        refresh();
        assertEquals(10, rows().size());
        pullUp();
        assertEquals(all, rows().size());
        device.swipe("recyclerView", 1);
        device.tap("去完成", 1);
        device.tap("提交", 1);
        // Submitting with no video link is refused.
        assertEquals("请上传视频", toast());
        device.tap("去完成", 1);
        device.type("et_video", "http://v.example/sing.mp4");
        device.tap("提交", 1);
        assertEquals("提交成功", toast());
        device.tap("查看", 1);
        assertEquals("MyCreateTaskListActivity", screen());
    }

    @Test
    public void publishFromTemplateDoRewardAndView() throws Exception {
        as(HOST);
        discover("task");
        device.tap("release_task", 1);
        device.tap("btn_release", 1);
        assertEquals("请选择任务", toast());
        device.tap("tv_template", 1);
        device.tap("跳一段舞", 1);
        // Idles the main looper for 200 ms after a template is picked, so that its delayed work
        // runs before the fields are typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        device.settle();
        device.type("et_title", "跳舞挑战");
        device.type("et_money", "8");
        device.type("et_count", "2");
        device.tap("btn_release", 1);
        assertEquals("QuweiTaskActivity", screen());
        assertEquals("跳舞挑战", text("party_name"));
        // The first row is the task just published, so its id opens that task's detail screen.
        device.start("ViewTaskActivity", "task_id=" + ((QuweiTaskBean.DataBean) rows().get(0)).getId());
        assertEquals("跳舞挑战", text("tv_title"));
        device.back();
        device.tap("my_task", 1);
        device.tap("我发布的", 1);
        assertTrue(device.screen().contains("跳舞挑战"));

        as(GUEST);
        discover("task");
        device.tap("去完成", 1);
        device.type("et_video", "http://v.example/dance.mp4");
        device.tap("提交", 1);
        device.tap("my_task", 1);
        device.tap("btn_see", 1);
        assertEquals("待审核", text("tv_status"));

        as(HOST);
        discover("task");
        device.tap("查看", 1);
        device.tap("tv_give_reward_item_task_list", 1);
        assertEquals("已奖励", text("status"));
        // The task asked for 2 people, so one reward shows as 1/2.
        assertEquals("已奖励 1/2", text("tv_schedule"));
        RecyclerView list = (RecyclerView) device.onScreen("recyclerView");
        ((TaskDetailBean.UserTaskmemberBean) rows().get(0)).setCurrent_status("0");
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString());

        as(GUEST);
        discover("task");
        device.tap("my_task", 1);
        device.tap("btn_see", 1);
        assertEquals("已奖励", text("tv_status"));
        device.tap("iv_play", 1);
        assertEquals("任务名称：跳舞挑战", text("task_name"));
        device.tap("iv_right_return", 1);
        assertEquals("ViewTaskActivity", screen());
        // Opened with no extras, the details screen still shows its title.
        device.start("MyTaskDetailsyActivity");
        assertEquals("任务详情", text("-"));
    }
}
