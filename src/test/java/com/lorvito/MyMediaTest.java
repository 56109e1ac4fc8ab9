/*
 * Covers the user's album and video screens: sixteen items page as fifteen plus one on load more,
 * a photo can be previewed and deleted after a confirm, and photos can be added to an empty album.
 * For videos it covers the identity check, publishing, playing and deleting. loadMore scrolls to
 * the end and pulls up, rows counts the adapter's items, and ignore drops request results.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.http.HttpCallback;
import com.lorvito.main.R;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.video.bean.VideoBean;
import java.time.Duration;
import org.junit.Test;

public class MyMediaTest extends AppTestBase {
    private final HttpCallback ignore = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
        }
    };

    private int rows() {
        return ((RecyclerView) device.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private void loadMore() {
        device.swipe("recyclerView", 100);
        device.pull("refresh_layout", false);
    }

    @Test
    public void albumPagesPreviewsAndDeletesAfterConfirm() throws Exception {
        launch();
        signIn("13900000098");
        // Builds one comma-separated string of sixteen URLs, p0 to p15, released as a single album
        // post.
        StringBuilder urls = new StringBuilder("http://img/p0.png");
        for (int i = 1; i < 16; i++) urls.append(",http://img/p").append(i).append(".png");
        MainHttpUtil.releaseAlbum(urls.toString(), "旅行", ignore);
        device.settle();
        device.start("MyAlbumActivity");
        assertEquals(15, rows());
        loadMore();
        assertEquals(16, rows());

        // Tapping the second image opens the preview; back from it, the list shows only the first
        // fifteen again.
        device.tap("img", 2);
        assertEquals("ImagePreviewDelActivity", screen());
        device.back();
        assertEquals(15, rows());

        device.tap("delete", 1);
        device.tap("button1", 1);
        // Deleting after the confirm removes one row, 15 to 14; reopening and loading more shows
        // the 15 that are left.
        assertEquals(14, rows());
        device.back();
        device.start("MyAlbumActivity");
        loadMore();
        assertEquals(15, rows());
    }

    @Test
    public void sixteenPhotosAddedToAnEmptyAlbumLoadTheSixteenthOnLoadMore() throws Exception {
        launch();
        signIn("13900000096");
        device.start("MyAlbumActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the empty album has said "no more"
        device.tap("tv_upload", 1);
        StringBuilder urls = new StringBuilder("http://img/e0.png");
        for (int i = 1; i < 16; i++) urls.append(",http://img/e").append(i).append(".png");
        device.type("et_images", urls.toString());
        device.tap("btn_release", 1);
        // Releasing returns to the album with the first fifteen, and loading more must still fetch
        // the sixteenth although the empty load had ended paging.
        assertEquals(15, rows());
        loadMore();
        assertEquals(16, rows());
    }

    @Test
    public void videosNeedTheIdentityCheckThenPublishPageAndDelete() throws Exception {
        launch();
        signIn("13900000099");
        device.start("MyVideoActivity");
        device.tap("btn_next", 1);
        assertEquals("身份审核成功才可以发布上传视频哦！", toast());

        // The identity check is passed on the backend, then a new sign-in lets the app see the new
        // status.
        backend.user(CommonAppConfig.getInstance().getUid()).put("chk_status", 2);
        device.start("LoginActivity");
        signIn("13900000099");
        // Fifteen videos are published directly, so the one published below makes sixteen.
        for (int i = 0; i < 15; i++) MainHttpUtil.publishVideo("http://v/" + i + ".mp4", "", "http://v/" + i + ".png", ignore);
        device.settle();
        device.start("MyVideoActivity");
        assertEquals(15, rows());
        device.tap("btn_next", 1);
        device.tap("btn_publish", 1);
        // Publishing with both fields empty shows a toast and leaves the form open.
        assertEquals("请填写视频和封面地址", toast());
        device.type("et_video", "http://v/new.mp4");
        device.type("et_cover", "http://v/new.png");
        device.tap("btn_publish", 1);
        assertEquals("MyVideoActivity", screen());
        assertEquals(15, rows());
        device.tap("img", 1);
        assertEquals(16, played(100).stream().distinct().count()); // the 16th loads at the end
        device.back();
        loadMore();
        assertEquals(16, rows());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) device.current().findViewById(R.id.recyclerView)).getAdapter();
        // Sixteen distinct ids show that page two added the sixteenth video without repeating any
        // video from page one.
        assertEquals(16, adapter.getData().stream().map(v -> ((VideoBean) v).getId()).distinct().count());

        device.tap("delete", 1);
        device.tap("button1", 1);
        // After the delete, the first row still opens the list player.
        assertEquals(15, rows());
        device.tap("img", 1);
        assertEquals("VideoPlayListActivity", screen());
    }
}
