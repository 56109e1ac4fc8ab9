/*
 * Tests another user's profile, a profile that failed to load, the own profile and the photo
 * preview. The profile's tab lists share the id recycler_view: list(n) finds them in window order,
 * and rows(n) counts a list's rows without a trailing footer item. Paging is checked as 15 rows
 * for the first page, 16 after scrolling to the end, and 15 again after a pull to refresh.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.event.FollowEvent;
import com.lorvito.main.R;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class ProfileTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    /** The rows of the nth list (from 0) with that id on the screen, the "more" footer left out. */
    private RecyclerView list(int n) {
        // Lists all views with the id recycler_view, a parent before its children, and returns the
        // nth counting from 0.
        List<View> lists = new ArrayList<>();
        collect(device.current().getWindow().getDecorView(), lists);
        return (RecyclerView) lists.get(n);
    }

    private int rows(int n) {
        RecyclerView rv = list(n);
        int count = rv.getAdapter().getItemCount();
        // A last item with a negative view type is taken as the footer: 16 items ending in one
        // give 15 rows, and an empty adapter gives 0.
        return count > 0 && rv.getAdapter().getItemViewType(count - 1) < 0 ? count - 1 : count;
    }

    private static void collect(View v, List<View> out) {
        if (v.getId() == R.id.recycler_view) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void anotherUsersProfileShowsHeaderAndPagesItsTabs() throws Exception {
        launch();
        signIn("13900000601");
        device.start("PersonActivity", "toUid=9001");
        assertEquals("林夏", text(R.id.name2));
        assertTrue(text(R.id.info).startsWith("粉丝：2  |  165cm   48kg  "));
        assertEquals("喜欢看海和拍照", text(R.id.desc));
        // Both tags must be tappable on the screen.
        assertTrue(device.tap("温柔", 1) && device.tap("旅行", 1));
        assertEquals("私信", text(R.id.tv_msg));
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.iv_report).getVisibility());
        assertEquals(15, rows(0));
        device.swipe("recycler_view", 10);
        // Scrolling to the end loads the next page, one more row.
        assertEquals(16, rows(0));
        device.tap("相册", 1);
        assertEquals(15, rows(1));
        device.swipe("recycler_view", 10);
        assertEquals(16, rows(1));
        device.tap("动态", 1);
        assertEquals(15, rows(2));
        device.swipe("recycler_view", 20);
        assertEquals(16, rows(2));
        // Pulling down reloads the first page only.
        device.pull("refreshLayout", true);
        assertEquals(15, rows(2));
    }

    @Test
    public void aProfileThatFailedToLoadStillTakesAFollowEventAFollowAndAReport() throws Exception {
        launch();
        signIn("13900000604");
        device.start("PersonActivity", "toUid=9000"); // no such user
        EventBus.getDefault().post(new FollowEvent("9000", 1));
        // The event for this uid with 1 sets the follow button even though the profile did not
        // load.
        assertEquals("已关注", text(R.id.btn_follow));
        device.tap("btn_follow", 1);
        // Following a missing user is refused with a toast.
        assertEquals("不能关注该用户", toast());
        device.tap("iv_report", 1);
        assertEquals("9000", device.current().getIntent().getStringExtra("userId"));
    }

    @Test
    public void ownProfileOffersEditAndHidesReportAndChat() throws Exception {
        launch();
        signIn("13900000602");
        device.start("PersonActivity", "toUid=" + CommonAppConfig.getInstance().getUid());
        assertEquals("编辑", text(R.id.tv_msg));
        assertEquals(View.GONE, device.current().findViewById(R.id.iv_report).getVisibility());
        assertEquals(View.GONE, device.current().findViewById(R.id.btn_msg).getVisibility());
        device.tap("tv_msg", 1);
        assertEquals("PersonalInfoActivity", screen());
    }

    @Test
    public void aPhotoOpensInThePreviewWithTheWholeAlbum() throws Exception {
        launch();
        signIn("13900000603");
        device.start("PersonActivity", "toUid=9001");
        device.tap("相册", 1);
        // Child 2 is adapter position 2 only because the list is still at its top.
        list(1).getChildAt(2).findViewById(R.id.bg).performClick();
        device.settle();
        assertEquals("ImagePreviewDelActivity", screen());
        assertEquals(2, device.current().getIntent().getIntExtra("selected_image_position", -1));
        // The preview gets the tapped position and all 15 loaded album items.
        assertEquals(15, ((List<?>) device.current().getIntent().getSerializableExtra("extra_image_items")).size());
    }
}
