/*
 * Opens each ARouter path in turn in one launched app and checks that the screen reached is the
 * activity named by the path's last segment.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import org.junit.Test;

public class RoutesTest extends AppTestBase {
    @Test
    public void eachRouteOpensItsScreen() {
        String[] paths = {"/app/LauncherActivity", "/main/LoginActivity", "/main/GenderSetActivity",
                "/main/PersonalInfoActivity", "/main/LabelActivity", "/main/AuthenticationActivity"};
        launch();
        for (String path : paths) {
            ARouter.getInstance().build(path).navigation();
            device.settle();
            String expected = path.substring(path.lastIndexOf('/') + 1);
            // With no one signed in, the launcher route ends on LoginActivity; for example,
            // "/app/LauncherActivity" expects "LoginActivity". Every other path expects its own
            // last segment.
            assertEquals(expected.equals("LauncherActivity") ? "LoginActivity" : expected, screen());
        }
    }
}
