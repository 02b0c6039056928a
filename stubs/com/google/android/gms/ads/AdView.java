/*
 * Stand-in for the ad network's banner view: no ad network here. loadAd answers on the main
 * looper with onAdFailedToLoad (no fill), unless a test has called queueBannerForTest, in which
 * case one queued fill is used up and the listener's onAdLoaded() is called instead.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static int queuedBanners = 0;

    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Test only: the next banner load, on any AdView, fills. */
    public static void queueBannerForTest() {
        queuedBanners++;
    }

    /** Test only: drops queued fills. */
    public static void resetForTest() {
        queuedBanners = 0;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * May be set again here, while the real AdView throws if its size is already set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Nothing checks that the size and unit id are set; the real AdView throws
     * IllegalStateException when either is missing.
     */
    public void loadAd(AdRequest adRequest) {
        final boolean filled = queuedBanners > 0;
        if (filled) {
            queuedBanners--;
        }
        final AdListener listener = adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
