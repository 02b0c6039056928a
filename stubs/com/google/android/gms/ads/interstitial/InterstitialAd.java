/*
 * Stand-in for the ad network's interstitial: no ad network here. load answers on the main looper
 * with onAdFailedToLoad (no fill), unless a test has queued an ad with queueAdForTest, which is
 * then delivered to onAdLoaded. show records the showing for tests to read; nothing is drawn.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayDeque;
import java.util.Deque;

public final class InterstitialAd {

    private static final Deque<InterstitialAd> queuedAds = new ArrayDeque<>();
    private static int showCount = 0;
    private static InterstitialAd lastShown = null;

    private InterstitialAd() {
    }

    /** Test only: the next interstitial load, for any unit id, delivers the returned ad. */
    public static InterstitialAd queueAdForTest() {
        InterstitialAd ad = new InterstitialAd();
        queuedAds.add(ad);
        return ad;
    }

    /** Test only: how many times show was called since the last reset. */
    public static int getShowCountForTest() {
        return showCount;
    }

    /** Test only: the ad shown last, or null. */
    public static InterstitialAd getLastShownForTest() {
        return lastShown;
    }

    /** Test only: drops queued ads and forgets showings. */
    public static void resetForTest() {
        queuedAds.clear();
        showCount = 0;
        lastShown = null;
    }

    /**
     * Ignores the context, unit id and request, so a queued ad fills any unit.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        final InterstitialAd ad = queuedAds.poll();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    /**
     * Ignores the activity and draws nothing, unlike the real ad, which shows full-screen.
     */
    public void show(Activity activity) {
        showCount++;
        lastShown = this;
    }
}
