/*
 * An invitee, user 8803, goes through invitation 503 in two taps of btn_next: the first accepts it
 * and hides btn_next2, the second takes part, pays the reward and hides btn_next. EventBus must
 * report each step as id and status, and the wallet reached from the me tab must show the 30 paid.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.lorvito.AppTestBase;
import com.lorvito.main.R;
import com.pelbelia.im.event.InvitationEvent;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class PartyInvitationTest extends AppTestBase {
    /**
     * Each InvitationEvent is stored as "id:status", so the order of status changes can be
     * compared as a list.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(InvitationEvent e) {
        events.add(e.getId() + ":" + e.getStatus());
    }

    @Test
    public void theInviteeAcceptsThenTakesPartAndIsPaid() throws Exception {
        // Registered before launch so every invitation event from this run is recorded.
        EventBus.getDefault().register(this);
        launch();
        signIn("13800880003");
        device.start("PartyInvitationActivity", "invitationId=503", "mToNickName=阿杰", "mToUserAvatar=");
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.btn_next2).getVisibility());
        device.tap("btn_next", 1);
        assertEquals(View.GONE, device.current().findViewById(R.id.btn_next2).getVisibility());
        device.tap("btn_next", 1);
        // Status 1 comes from accepting and 2 from taking part, in that order.
        assertEquals(List.of("503:1", "503:2"), events);
        // Taking part credits the 30 reward to 8803 on the backend.
        assertEquals(30, backend.user("8803").getIntValue("diamondmeal"));
        assertEquals(View.GONE, device.current().findViewById(R.id.btn_next).getVisibility());
        device.back(); // the wallet opened from the "me" page shows the reward
        device.tap("tab_me", 1);
        device.tap("我的钱包", 1);
        assertEquals("30", ((TextView) device.current().findViewById(R.id.balance)).getText().toString());
        EventBus.getDefault().unregister(this);
    }
}
