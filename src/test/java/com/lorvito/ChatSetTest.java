/*
 * Checks that pinning and muting a chat with user 9001 stay as set after the app process restarts
 * and the settings screen is opened again.
 */
package com.lorvito;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvito.main.R;
import org.junit.Test;

public class ChatSetTest extends AppTestBase {
    private boolean checked(int id) {
        return ((CheckBox) device.current().findViewById(id)).isChecked();
    }

    @Test
    public void pinAndMuteAreKeptOnTheServer() throws Exception {
        launch();
        signIn("13900000651");
        // Opens the screen through its router path; settle then runs the pending work so the tap
        // lands on a loaded screen.
        ARouter.getInstance().build("/main/ChatSetActivity").withString("toUid", "9001").navigation();
        device.settle();
        device.tap("cb_top", 1);
        assertTrue(checked(R.id.cb_top));
        assertFalse(checked(R.id.cb_disturb));

        relaunch();
        device.start("ChatSetActivity", "toUid=9001");
        assertTrue(checked(R.id.cb_top));
        device.tap("cb_top", 1);
        device.tap("cb_disturb", 1);
        relaunch();
        device.start("ChatSetActivity", "toUid=9001");
        assertFalse(checked(R.id.cb_top));
        assertTrue(checked(R.id.cb_disturb));
    }
}
