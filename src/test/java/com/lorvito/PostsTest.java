/*
 * Tests posts end to end: likes and comments on a post's details, the counts shown back in the
 * profile list, reply names that link users, a post with a gone author in the feed, and
 * publishing, listing and deleting own posts. Views are looked up by resource id across the whole
 * window and counted from 1 in depth-first order, because several rows share an id.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import com.iubgdfy.common.CommonAppConfig;
import com.lorvito.main.R;
import com.lorvito.main.activity.ReleaseNewsActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import stub.device.Device;

public class PostsTest extends AppTestBase {
    /** The nth (from 1) view with that id on the screen. */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id, int n) {
        // Gathers every view with the id, a parent before its children, and returns the nth;
        // asking for more than were found throws.
        List<View> found = new ArrayList<>();
        collect(device.current().getWindow().getDecorView(), id, found);
        return (T) found.get(n - 1);
    }

    private String text(int id, int n) {
        return this.<TextView>view(id, n).getText().toString();
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /**
     * n picks which of the views named target is tapped, for example the second comment's reply
     * button.
     */
    private void comment(String target, int n, String text) {
        device.tap(target, n);
        device.type("et_comment", text);
        device.tap("btn_send", 1);
    }

    @Test
    public void likesAndCommentsFromTheDetailsReachTheProfileAndRepliesLinkTheirUsers() throws Exception {
        launch();
        signIn("13900000651");
        String first = CommonAppConfig.getInstance().getUid();
        device.start("PersonActivity", "toUid=9001");
        device.tap("动态", 1);
        device.tap("layout", 1);
        device.tap("zan", 1);
        assertEquals("1", text(R.id.tv_like_count, 1));
        comment("btn_comment", 1, "好看");
        comment("tv_reply", 1, "谢谢");
        // The reply counts as a comment too, so two inputs give 2.
        assertEquals("2", text(R.id.comment_count, 1));
        device.back();
        // Back on the profile, the post's row shows the same like and comment counts as the
        // details.
        assertEquals("1", text(R.id.zan_num, 1));
        assertEquals("2", text(R.id.comment_count, 1));

        relaunch();
        device.start("LoginActivity");
        signIn("13900000652");
        device.start("FindDynamicActivity");
        device.tap("layout", 1);
        comment("tv_reply", 2, "我也觉得");
        // The third name is the new reply; its second link must open the first user's profile.
        Spanned name = (Spanned) this.<TextView>view(R.id.tv_name, 3).getText();
        ClickableSpan[] links = name.getSpans(0, name.length(), ClickableSpan.class);
        // Clicks the span itself, then settles so the started profile screen becomes current.
        links[1].onClick(view(R.id.tv_name, 3));
        device.settle();
        assertEquals(first, device.current().getIntent().getStringExtra("toUid"));
    }

    @Test
    public void aPostWhoseAuthorIsGoneShowsInTheFeed() throws Exception {
        launch();
        signIn("13900000654");
        device.start("FindDynamicActivity");
        device.swipe("recyclerView", 10);
        device.pull("refresh_layout", false);
        device.swipe("recyclerView", 10);
        // The placeholder for a missing author shows after one load-more, without a crash.
        assertTrue(device.screen().contains("作者已注销"));
    }

    @Test
    public void publishedPostsAndPhotosShowInTheFeedAndProfileAndOwnPostsCanBeDeleted() throws Exception {
        launch();
        signIn("13900000653");
        String me = CommonAppConfig.getInstance().getUid();
        device.start(new Intent(Device.app(), ReleaseNewsActivity.class).putExtra("type", 1));
        device.tap("btn_release", 1);
        // An empty text is refused with a toast.
        assertEquals("请输入动态内容", toast());
        device.type("et_content", "第一条动态");
        device.type("et_images", "photo/a.jpg, photo/b.jpg");
        device.tap("btn_release", 1);
        assertEquals("发布成功", toast());
        device.start(new Intent(Device.app(), ReleaseNewsActivity.class).putExtra("type", 2));
        device.type("et_images", "photo/c.jpg");
        device.tap("btn_release", 1);

        device.start("PersonActivity", "toUid=" + me);
        device.tap("相册", 1);
        // The album list is the second recycler_view on the screen.
        assertEquals(2, this.<RecyclerView>view(R.id.recycler_view, 2).getAdapter().getItemCount());
        device.tap("动态", 1);
        assertEquals("第一条动态", text(R.id.title, 1));
        device.start("FindDynamicActivity");
        assertEquals("第一条动态", text(R.id.tv_content, 1));
        assertEquals(View.VISIBLE, view(R.id.remove, 1).getVisibility());
        // Only the own post shows its remove button; the next row's is invisible, keeping its
        // space.
        assertEquals(View.INVISIBLE, view(R.id.remove, 2).getVisibility());
        device.tap("remove", 1);
        device.tap("button1", 1);
        // After the delete, the first row is another post.
        assertEquals("今天的心情16", text(R.id.tv_content, 1));
    }
}
