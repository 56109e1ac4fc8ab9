/*
 * Checks the gift wall of user 9001: the sent and received totals, a one-row first list, the
 * received tab's fifteen-row first page, and that a refused page-two load leaves fifteen rows
 * until a retry adds the sixteenth.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.lorvito.main.R;
import java.time.Duration;
import org.junit.Test;

public class GiftWallTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    private int rows() {
        return ((RecyclerView) device.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void sentAndReceivedTotalsAndPagedLists() throws Exception {
        launch();
        signIn("13900000631");
        device.start("PersonActivity", "toUid=9001");
        device.tap("iv_wall1", 1);
        assertEquals("1", text(R.id.gift1));
        assertEquals("16", text(R.id.gift2));
        assertEquals(1, rows());
        // Lets delayed main-thread work due within the next second run before the tab is switched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        device.tap("btn_gift2", 1);
        assertEquals(15, rows());
        device.swipe("recyclerView", 10);
        // Code 0 in this reply is the refusal; the second pull gets the normal page, whose single
        // gift shows the count x1.
        backend.answerNext("gift/userreciveGift", "{\"code\":0,\"msg\":\"服务器繁忙\"}"); // page 2 is refused, then loads
        device.pull("refresh_layout", false);
        assertEquals(15, rows());
        device.pull("refresh_layout", false);
        assertEquals(16, rows());
        assertEquals("x1", ((TextView) device.current().findViewById(R.id.gift_num)).getText().toString());
    }
}
