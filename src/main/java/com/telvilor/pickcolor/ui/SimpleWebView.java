package com.telvilor.pickcolor.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;

/**
 * Shows the page at the "url" extra (user agreement, privacy policy) under the top bar.
 */
public class SimpleWebView extends BaseActivity {
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_webview_layout);
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);

        web_view = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link clicks in this view instead of opening a browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
