/*
 * Fills the screen with a WebView and loads the URL from the intent's url extra. Because a plain
 * WebViewClient is set, followed links open inside the view.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;

/** Shows the page of its "url" extra (the licence). */
public class LicenseActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // Without the extra, the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
