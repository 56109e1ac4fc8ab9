/*
 * Checks that the two agreement links shown after launch each open the web screen with the
 * matching title and load the backend's page for that agreement id.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;
import com.lorvito.main.R;
import org.junit.Test;

public class AgreementTest extends AppTestBase {
    /**
     * Reads the last URL the shadowed WebView was asked to load, so the page never has to render;
     * the path is appended to the backend's base URL.
     */
    private void assertPage(String title, String path) {
        assertEquals("WebActivity", screen());
        assertEquals(title, ((TextView) device.current().findViewById(R.id.title)).getText().toString());
        assertEquals(backend.url() + path, shadowOf((WebView) device.current().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void userAgreementAndPrivacyPolicyOpenTheServersPages() {
        launch();
        device.tap("btn_tip", 1);
        assertPage("用户协议", "/agreement/1");
        device.back();
        device.tap("btn_tip2", 1);
        assertPage("隐私政策", "/agreement/3");
    }
}
