/*
 * Opens a screen with a title above a WebView that loads a URL: showWeb puts both values into the
 * Intent extras, and main reads them back under the same keys.
 */
package com.lorvito.main.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iubgdfy.common.activity.AbsActivity;
import com.lorvito.main.R;

/**
 * Shows a web page (agreements) under a title.
 */
public class WebActivity extends AbsActivity {

    public static void showWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        // The keys "title" and "url" must match the ones main reads; renaming only one side leaves
        // the title or the page empty.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void main() {
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient makes clicked links load inside this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
