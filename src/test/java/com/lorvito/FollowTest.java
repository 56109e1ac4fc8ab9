/*
 * Covers the follow list screen and its two tabs: a first page of ten, loading more, and a refresh
 * back to page one; following from a profile and unfollowing after a confirm; and following back a
 * follower, which turns the button to mutual. The helpers read view text, sign in again after a
 * restart, and list nicknames from the adapter's data.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iubgdfy.common.CommonAppConfig;
import com.lorvito.main.R;
import com.lorvito.main.bean.FollowBean;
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

    /** The names in the list on screen, top to bottom. */
    private String names() {
        StringBuilder sb = new StringBuilder();
        // Each data item is a FollowBean.Data; nicknames are joined by spaces and trimmed, giving
        // for example "小星12 小星11".
        for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) device.onScreen("recyclerView")).getAdapter()).getData()) {
            sb.append(((FollowBean.Data) o).getUser().getNickname()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void bothTabsPageTwelveOnceAndRefreshNewestFirst() throws Exception {
        launch();
        signIn("13800880009"); // follows 小星1 to 小星12, who follow back, in that order
        device.start("FollowActivity");
        String all = "小星12 小星11 小星10 小星9 小星8 小星7 小星6 小星5 小星4 小星3 小星2 小星1";
        for (String tab : new String[] {"关注", "粉丝"}) {
            // indexOf(" 小星2") cannot match 小星12 at index 0, which has no leading space, so first
            // holds 小星12 down to 小星3, the ten names of page one.
            String first = all.substring(0, all.indexOf(" 小星2"));
            device.tap(tab, 1);
            assertEquals(first, names());
            // Scrolling to the bottom and pulling up loads more, which appends 小星2 and 小星1.
            device.swipe("recyclerView", 10);
            device.pull("refresh_layout", false);
            assertEquals(all, names());
            // Scrolling back up and pulling down refreshes, which must drop page two and show only
            // the first ten again.
            device.swipe("recyclerView", -10);
            device.pull("refresh_layout", true);
            assertEquals(first, names());
        }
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
        // Removing the only followed user leaves the empty view visible.
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.lin_empty).getVisibility());
        device.back();
        assertEquals("+  关注", text(R.id.btn_follow));
    }

    @Test
    public void aFollowerIsFollowedBackFromTheFollowersTab() throws Exception {
        launch();
        signIn("13900000622");
        // The first user's uid is kept so the second user can open that profile and follow it.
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
