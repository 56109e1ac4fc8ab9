/*
 * Runs the SDK log class under Robolectric and checks where each message goes: all three reach
 * logcat under their tag, a header line is logged once, and the app's files folder gets one log
 * file holding the header and the two messages above the file level.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.tencent.open.a.f;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The Open SDK log class, used as the README shows. */
@RunWith(RobolectricTestRunner.class)
public class OpenLogTest {
    @Test
    public void logGoesToLogcatAndAboveTheFileLevelToTheFileAfterOneHeader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        com.tencent.open.utils.e.a(context);
        f.a();
        f.c("Share", "shared");
        f.b("Share", "detail");
        f.d("Share", "again");
        f.b();

        // The second message, absent from the file below, still reaches logcat.
        assertEquals(3, ShadowLog.getLogsForTag("Share").size());
        String header = "com.lorvito.app 1.0 SDK_VERSION:3.3.3.lite";
        assertEquals(1, ShadowLog.getLogsForTag("openSDK_LOG").size());
        assertEquals(header, ShadowLog.getLogsForTag("openSDK_LOG").get(0).msg);
        // No sdcard here: the folder is under the app's files.
        File[] files = new File(context.getFilesDir(), "openSDK_LOG").listFiles();
        assertEquals(1, files.length);
        // Each file line ends with level letter, tag, the writing thread's name and the text; here
        // that thread is the test's own.
        String thread = " [" + Thread.currentThread().getName() + "]: ";
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" A/openSDK_LOG" + thread + header));
        assertTrue(lines.get(1), lines.get(1).endsWith(" I/Share" + thread + "shared"));
        assertTrue(lines.get(2), lines.get(2).endsWith(" W/Share" + thread + "again"));
    }
}
