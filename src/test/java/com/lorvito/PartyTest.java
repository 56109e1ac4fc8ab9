package com.lorvito;

import static org.junit.Assert.assertEquals;

import com.iubgdfy.common.http.HttpCallback;
import com.lorvito.main.bean.OfflinePartBean;
import com.lorvito.main.http.MainHttpUtil;
import java.util.List;
import org.junit.Test;

public class PartyTest extends PartyTaskTestBase {

    @Test
    public void listPagesAndJoiningNeedsTheIdentityCheck() throws Exception {
        as(HOST);
        for (int i = 0; i < 15; i++) {
            MainHttpUtil.pubparty("聚会" + i, "2027-06-01 20:00", "南京路", "5", "20", "", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                }
            });
        }
        device.settle();
        discover("party");
        assertEquals(15, rows().size());
        assertEquals("小雨", text("tv_nickName"));
        pullUp();
        List<?> rows = rows();
        assertEquals("周末徒步", ((OfflinePartBean) rows.get(rows.size() - 1)).getTitle());
        int all = rows.size();
        refresh();
        assertEquals(15, rows().size());
        pullUp();
        assertEquals(all, rows().size());
        device.tap("btn_see", 1);
        device.tap("报名", 1);
        assertEquals("无法报名自己发布的聚会", toast());

        as(UNCHECKED);
        discover("party");
        device.tap("btn_see", 1);
        assertEquals("身份审核成功才可以参与聚会", toast());
        assertEquals("PartyListActivity", screen());
    }

    @Test
    public void publishApplyConfirmAndMarkAttended() throws Exception {
        as(HOST);
        discover("party");
        device.tap("release_party", 1);
        device.type("et_title", "读书会");
        device.type("et_time", "2027-03-01 14:00");
        device.type("et_address", "图书馆");
        device.type("et_count", "3");
        device.type("et_reward", "20");
        device.tap("btn_release", 1);
        assertEquals("发布成功", toast());

        as(GUEST);
        discover("party");
        device.tap("btn_see", 1);
        assertEquals("读书会(0/3)", text("tv_title"));
        device.tap("报名", 1);
        assertEquals("等待确认出席", text("tv_confirm"));

        as(HOST);
        discover("party");
        device.tap("party_task", 1);
        device.tap("我发布的", 1);
        device.tap("读书会", 1);
        assertEquals("读书会(1/3)", text("tv_title"));
        device.tap("tv_confirm", 1);
        device.tap("tv_attended", 1);
        assertEquals("已出席", text("tv_status"));

        as(GUEST);
        discover("party");
        device.tap("party_task", 1);
        device.tap("读书会", 1);
        assertEquals("已出席", text("tv_confirm"));
    }
}
