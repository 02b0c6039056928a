/*
 * Lets WebView JavaScript write and read the integer gamescore stored in the ggp preferences.
 */
package com.alretec.eyebooster;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.puzzle.PrefsUtil;

public class ScoreJsBridge {

    Activity activity;

    ScoreJsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores value as gamescore; getMaxScore reads it back.
     */
    @JavascriptInterface
    public void showToast(int value) {
        PrefsUtil.putInt(activity,"ggp","gamescore",value);
    }

    @JavascriptInterface
    public int getMaxScore() {
        return PrefsUtil.getInt(activity,"ggp","gamescore");
    }

}
