package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.dueeeke.videoplayer.player.VideoView;
import com.lorvito.main.R;
import com.lorvito.main.video.bean.VideoBean;
import com.lorvito.main.video.utils.VideoStorge;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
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

        Device.app().getSharedPreferences("SharedPreferences", 0).edit().clear().commit();
        relaunch();
        assertEquals("LoginActivity", screen());
        signIn("13900000051");
        assertEquals("MainActivity", screen());
    }

    @Test
    public void homeListsTheCitysVideosAndNewPeoplePageByPage() {
        signUp("13900000052", "杭州");
        List<VideoBean> near = VideoStorge.getInstance().get("videoHomeNear");
        assertEquals(List.of("林小雨", "阿泽", "林小雨", "阿泽", "林小雨"), authors("videoHomeNear"));
        assertEquals(near.get(0).getUrls(), playing());
        device.swipe("recyclerView", 1);
        assertEquals(near.get(1).getUrls(), playing());

        device.tap("tab_new", 1);
        assertEquals(10, authors("videoHomeNew").size());
        device.swipe("recyclerView", 9);
        List<VideoBean> all = VideoStorge.getInstance().get("videoHomeNew");
        assertEquals(12, all.stream().map(VideoBean::getId).distinct().count());
        assertEquals(all.get(9).getUrls(), playing());
    }
}
