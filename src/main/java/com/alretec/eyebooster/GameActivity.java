/*
 * Shows a full-screen WebView that runs the bundled brickbreak.html page, with JavaScript on and a
 * ScoreJsBridge exposed to it.
 */
package com.alretec.eyebooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Brick-break game: the page in assets runs the game and keeps its best score through
 * ScoreJsBridge.
 */
public class GameActivity extends Activity {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge as the global object Android; it is added before loadUrl
        // so the page has it from its first load.
        webView.addJavascriptInterface(new ScoreJsBridge(this), "Android");
        setContentView(webView);
        webView.loadUrl("file:///android_asset/brickbreak.html");
    }
}
