/*
 * Covers party lists, publishing, joining and the publisher shown on a row, with a host, a guest
 * and a user without the identity check. Paging is checked by reading the adapter's rows after
 * each pull, while backend.answerNext makes the next call of one API return an empty or refused
 * reply. Parties are created either through the publish screen or straight through MainHttpUtil,
 * then settled before any list is read.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import com.iubgdfy.common.http.HttpCallback;
import com.lorvito.main.R;
import com.lorvito.main.bean.OfflinePartBean;
import com.lorvito.main.http.MainHttpUtil;
import java.time.Duration;
import java.util.List;
import org.junit.Test;

public class PartyTest extends PartyTaskTestBase {
    /**
     * FAILED carries code 0 and an error message; NO_DATA carries code 200 and an empty data
     * object.
     */
    static final String FAILED = "{\"code\":0,\"msg\":\"服务器繁忙\"}", NO_DATA = "{\"code\":200,\"msg\":\"成功\",\"data\":{}}";

    /** Loading more past a page without data and then a refused one still brings the list's next page. */
    private void pagesOnPastAnEmptyAndARefusedPage(String api) {
        // The final size can pass 15 only if a page beyond the first was added after the empty and
        // refused replies.
        backend.answerNext(api, NO_DATA);
        pullUp();
        refresh();
        backend.answerNext(api, FAILED);
        pullUp();
        pullUp();
        assertTrue(rows().size() > 15);
    }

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
        // Lets the 15 publish calls finish before the list is opened.
        device.settle();
        discover("party");
        assertEquals(15, rows().size());
        assertEquals("小雨", text("tv_nickName"));
        pullUp();
        List<?> rows = rows();
        // After one load-more the last row is the party titled 周末徒步, not one of the 15 new ones.
        assertEquals("周末徒步", ((OfflinePartBean) rows.get(rows.size() - 1)).getTitle());
        int all = rows.size();
        refresh();
        assertEquals(15, rows().size());
        backend.answerNext("party/getpartyList", NO_DATA);
        pullUp();
        // A page without data adds no rows.
        assertEquals(15, rows().size());
        refresh();
        pullUp();
        // After a refresh, loading more reaches the same total again, so the empty page did not
        // end paging.
        assertEquals(all, rows().size());
        device.tap("btn_see", 1);
        device.tap("报名", 1);
        // The first row is the host's own party, so applying is refused.
        assertEquals("无法报名自己发布的聚会", toast());
        device.back();
        device.tap("party_task", 1);
        device.tap("我发布的", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        device.onScreen("viewPager").computeScroll(); // the pager scrolls to that page as it draws
        pagesOnPastAnEmptyAndARefusedPage("party/partylist");

        as(GUEST);
        discover("party");
        pullUp();
        // The guest joins every listed party directly, so the joined list has more than 15 rows
        // for the paging check.
        for (Object p : rows()) MainHttpUtil.joinParty(((OfflinePartBean) p).getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
        device.settle();
        device.tap("party_task", 1);
        pagesOnPastAnEmptyAndARefusedPage("party/myjoinparty");

        as(UNCHECKED);
        discover("party");
        device.tap("btn_see", 1);
        // A user without the check is stopped before the details open and stays on the list.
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
        // The title shows joined and allowed counts: none of 3 yet.
        assertEquals("读书会(0/3)", text("tv_title"));
        device.tap("报名", 1);
        assertEquals("等待确认出席", text("tv_confirm"));

        as(HOST);
        discover("party");
        device.tap("party_task", 1);
        device.tap("我发布的", 1);
        device.tap("读书会", 1);
        // The guest's application now shows as 1 of 3 for the host.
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

    @Test
    public void aRowShowsItsOwnPublisher() throws Exception {
        as(HOST);
        discover("party");
        RecyclerView list = (RecyclerView) device.onScreen("recyclerView");
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView head = row.itemView.findViewById(R.id.iv_head);
        Drawable avatar = head.getDrawable();
        OfflinePartBean party = (OfflinePartBean) rows().get(0);
        party.getUser().setAvatar("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");
        list.getAdapter().bindViewHolder(row, 0);
        // Polls up to 100 times, 20 ms apart, about 2 s in all, until the rebind has put a new
        // drawable on the head.
        for (int i = 0; i < 100 && (head.getDrawable() == null || head.getDrawable() == avatar); i++) {
            Thread.sleep(20);
            device.settle();
        }
        avatar = head.getDrawable();
        party.setUser(null);
        list.getAdapter().bindViewHolder(row, 0);
        // A row whose party has no user must not keep the avatar drawn for the previous user, and
        // its nickname is empty.
        assertNotSame(avatar, head.getDrawable());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_nickName)).getText().toString());
        device.tap("btn_see", 1);
        assertEquals("PartyDetailsActivity", screen());
    }
}
