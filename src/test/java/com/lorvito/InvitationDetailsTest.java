/*
 * Checks that invitation 501 shows its name, both people, amount and place to a user it belongs
 * to, and that another user gets a "not found" toast and an empty name field.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.lorvito.main.R;
import org.junit.Test;

public class InvitationDetailsTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnInvitationOfTheUserOnly() throws Exception {
        launch();
        signIn("13800880001");
        device.start("InvitationDetailsActivity", "invitation_id=501");
        assertEquals("周末看电影", text(R.id.party_name));
        assertEquals("阿杰", text(R.id.tv_name1));
        assertEquals("小美", text(R.id.tv_name2));
        assertEquals("¥50", text(R.id.tv_money));
        assertEquals("万达影城", text(R.id.party_address));

        // Restarts and signs in as a second user, who must not see invitation 501.
        relaunch();
        device.start("LoginActivity");
        signIn("13800880002");
        device.start("InvitationDetailsActivity", "invitation_id=501");
        assertEquals("邀约不存在", toast());
        assertEquals("", text(R.id.party_name));
    }
}
