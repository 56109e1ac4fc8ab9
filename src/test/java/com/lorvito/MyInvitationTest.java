/*
 * Checks the user's own invitations list: the first row shows its title and status and opens that
 * invitation by id, and loading more reaches all sixteen of a user's invitations.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.http.HttpCallback;
import com.lorvito.main.R;
import com.pelbelia.im.http.ImHttpUtil;
import org.junit.Test;

public class MyInvitationTest extends AppTestBase {
    @Test
    public void listsTheUsersDatesAndOpensOne() throws Exception {
        launch();
        signIn("13800880001");
        device.start("MyInvitationActivity");
        assertEquals("咖啡小聚", ((TextView) device.current().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("待处理", ((TextView) device.current().findViewById(R.id.tv_status)).getText().toString());
        device.tap("tv_title", 1);
        assertEquals("PartyInvitationActivity", screen());
        assertEquals("502", device.current().getIntent().getStringExtra("invitationId"));
    }

    @Test
    public void loadingMoreBringsTheNextPageOfDates() throws Exception {
        launch();
        signIn("13900002602");
        // Raises this user's VIP level and diamond balance on the backend so that each of the
        // sixteen publish calls is accepted.
        backend.user(CommonAppConfig.getInstance().getUid()).put("viplevel", 3);
        backend.user(CommonAppConfig.getInstance().getUid()).put("diamondmeal", 1000);
        // The time argument is now in seconds plus 86400, one day ahead.
        for (int i = 0; i < 16; i++) ImHttpUtil.pubinvitation("8807", "约会" + i, System.currentTimeMillis() / 1000 + 86400, "", "10", "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
        // settle lets all sixteen requests finish before the list is opened.
        device.settle();
        device.start("MyInvitationActivity");
        // Swipes far down and pulls up to load the next page; 16 rows means page two was appended.
        device.swipe("recyclerView", 100);
        device.pull("refresh_layout", false);
        assertEquals(16, ((RecyclerView) device.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
