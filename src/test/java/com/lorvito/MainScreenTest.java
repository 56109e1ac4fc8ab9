/*
 * Drives the main screens end to end: a new user signs up through the gender, info and label
 * steps, then the home feeds, the discover entries, the me-screen links and the single-video
 * player are checked. signUp sets the area that picks the city feed, authors reads the nicknames
 * cached under a feed key, and playing reports the URL of the video on screen only while it plays.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dueeeke.videoplayer.player.VideoView;
import com.lorvito.main.R;
import com.lorvito.main.video.bean.VideoBean;
import com.lorvito.main.video.utils.VideoStorge;
import com.tencent.rtmp.TXVodPlayer;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import stub.device.Device;

public class MainScreenTest extends AppTestBase {
    /** A new man signs up from the start and fills in his profile with the given area. */
    private void signUp(String phone, String area) {
        launch();
        signIn(phone);
        device.tap("btn_man", 1);
        device.tap("btn_next", 1);
        device.tap("button1", 1);
        device.type("et_birthday", "1990-01-01");
        device.type("et_area", area);
        device.tap("btn_save", 1);
        device.tap("跑步", 1);
        device.tap("btn_next", 1);
    }

    /**
     * VideoStorge caches each loaded feed by key; mapping to nicknames gives the author order the
     * server returned.
     */
    private static List<String> authors(String key) {
        return VideoStorge.getInstance().get(key).stream().map(v -> v.getUser().getNickname()).collect(Collectors.toList());
    }

    private String playing() {
        VideoView v = device.current().findViewById(R.id.video_view);
        return v.isPlaying() ? v.getUrl() : null;
    }

    @Test
    public void newAndReturningUsersEndOnTheMainScreen() throws Exception {
        signUp("13900000051", "杭州");
        assertEquals("MainActivity", screen());

        // Clearing this preferences file drops the saved session, so the relaunch opens login
        // instead of the main screen.
        Device.app().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        relaunch();
        assertEquals("LoginActivity", screen());
        signIn("13900000051");
        assertEquals("MainActivity", screen());
    }

    @Test
    public void homeListsTheCitysVideosAndNewPeoplePageByPage() {
        signUp("13900000052", "杭州");
        List<VideoBean> near = VideoStorge.getInstance().get("videoHomeNear");
        // Signing up with area 杭州 gives a near feed of five videos by two authors in turn.
        assertEquals(List.of("林小雨", "阿泽", "林小雨", "阿泽", "林小雨"), authors("videoHomeNear"));
        assertEquals(near.get(0).getUrls(), playing());
        device.swipe("recyclerView", 1);
        assertEquals(near.get(1).getUrls(), playing());

        device.tap("tab_new", 1);
        assertEquals(10, authors("videoHomeNew").size());
        // Page one of the new feed holds ten, so swiping through eleven needs page two, and eleven
        // distinct URLs show that each swipe played a different video.
        assertEquals(11, played(11).stream().distinct().count()); // the 11th from page 2
    }

    @Test
    public void discoverEntriesAndMeLinksOpenTheirScreens() throws Exception {
        signUp("13900000053", "上海");
        device.tap("tab_find", 1);
        // Lets delayed main-thread work due within a second run so the tab's entries can be
        // tapped.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        String[][] entries = {{"wechat_moments", "FindDynamicActivity"}, {"task", "QuweiTaskActivity"}, {"party", "PartyListActivity"}};
        for (String[] entry : entries) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            device.tap(entry[0], 1);
            assertEquals(entry[1], screen());
            device.back();
        }
        device.tap("tab_me", 1);
        ViewGroup links = device.current().findViewById(R.id.me_links);
        for (int i = 0; i < links.getChildCount(); i++) {
            device.tap(((TextView) links.getChildAt(i)).getText().toString(), 1);
            // Each link's tag holds the class name of the screen it opens, so the expected screen
            // comes from the layout itself.
            assertEquals(Class.forName((String) links.getChildAt(i).getTag()).getSimpleName(), screen());
            device.back();
        }
    }

    @Test
    public void pathPlayerPlaysPausesOnLeaveAndResumes() throws Exception {
        String path = backend.url() + "/video/1.mp4";
        launch();
        device.start("VideoPlayActivity", "videoPath=" + path);
        // Reads the private player field so that playback can be checked directly.
        TXVodPlayer player = ReflectionHelpers.getField(device.current(), "mVodPlayer");
        View play = device.current().findViewById(R.id.btn_play);
        assertEquals(path, player.getUrl());
        assertTrue(player.isPlaying());
        // Opening another screen on top must pause the player; going back resumes it with the play
        // button hidden.
        device.start("MainActivity");
        assertFalse(player.isPlaying());
        device.back();
        assertEquals("VideoPlayActivity", screen());
        assertTrue(player.isPlaying());
        assertEquals(View.INVISIBLE, play.getVisibility());
    }
}
