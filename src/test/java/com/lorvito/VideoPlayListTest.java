package com.lorvito;

import static org.junit.Assert.assertEquals;

import com.lorvito.main.video.utils.VideoStorge;
import org.junit.Test;

public class VideoPlayListTest extends AppTestBase {
    @Test
    public void theProfilesVideosPlayInTurnAndTheNextPageLoads() throws Exception {
        launch();
        signIn("13900000671");
        device.start("PersonActivity", "toUid=9001");
        device.tap("bg", 1);
        assertEquals("VideoPlayListActivity", screen());
        assertEquals(15, VideoStorge.getInstance().get("videoList").size());
        device.swipe("recyclerView", 14);
        assertEquals(16, VideoStorge.getInstance().get("videoList").size());

        device.start("PersonActivity", "toUid=9001"); // page 2 loaded on the profile: the player goes on from it
        device.swipe("recycler_view", 10);
        device.tap("bg", 1);
        device.swipe("recyclerView", 16);
        assertEquals(16, VideoStorge.getInstance().get("videoList").size());
    }
}
