/*
 * Displays one web page in a WebView that is created in code and used as the whole content view.
 */
package com.example.cocos_model.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page of the "url" extra. */
public class WebCusActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // getStringExtra gives null when the launching intent has no "url" extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
