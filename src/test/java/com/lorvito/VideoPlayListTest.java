/*
 * Checks that a profile's video player runs through the profile's videos once each, in turn,
 * fetching the next page when it reaches the end. The profile tab pages its own list and must hold
 * the same 16 videos without repeats.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import com.lorvito.main.person.adapter.PseronVideoAdapter;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

public class VideoPlayListTest extends AppTestBase {
    /**
     * Requires exactly count items and count distinct ones, so that a repeat or a missing video
     * fails the test.
     */
    private static void assertEachOnce(int count, List<String> videos) {
        assertEquals(count, videos.size());
        assertEquals(count, videos.stream().distinct().count());
    }

    @Test
    public void theProfilesVideosPlayInTurnOnceEachAndTheTabKeepsItsOwnPages() throws Exception {
        launch();
        signIn("13900000671");
        device.start("PersonActivity", "toUid=9001");
        device.tap("bg", 1);
        assertEquals("VideoPlayListActivity", screen());
        assertEachOnce(16, played(100)); // page 1 holds 15: the 16th loads at the end
        device.back();
        device.tap("bg", 1);
        // Reopening the player must start over with the same 16, not continue the earlier run.
        assertEachOnce(16, played(100));
        device.back();

        device.swipe("recycler_view", 10); // the tab loads its page 2 itself; the player goes on from it
        PseronVideoAdapter tab = (PseronVideoAdapter) ((RecyclerView) device.onScreen("recycler_view")).getAdapter();
        // After the tab loads its second page, its adapter must hold the 16 video ids, each once.
        assertEachOnce(16, tab.getAllData().stream().map(v -> String.valueOf(v.getId())).collect(Collectors.toList()));
        device.swipe("recycler_view", -10);
        device.tap("bg", 1);
        // With the tab's pages already loaded, the player must still give 16 distinct videos.
        assertEachOnce(16, played(100));
    }
}
