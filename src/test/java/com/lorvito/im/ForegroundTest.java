/*
 * The app's foreground flag follows its activities: it is true after launch and while another
 * screen is open, and false only once back has closed every activity.
 */
package com.lorvito.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvito.AppTestBase;
import com.pelbelia.im.ImContext;
import org.junit.Test;

public class ForegroundTest extends AppTestBase {
    @Test
    public void theFlagFollowsTheAppsScreens() throws Exception {
        launch();
        assertTrue(ImContext.getInstance().isForeground());
        device.start("ChatRedDetailsActivity", "redId=1");
        assertTrue(ImContext.getInstance().isForeground());
        while (device.current() != null) device.back();
        assertFalse(ImContext.getInstance().isForeground());
    }
}
