/*
 * Stand-in for the ad network's native ad loader: no ad network here. loadAd answers on the main
 * looper with the ad listener's onAdFailedToLoad (no fill), unless a test has queued a native ad
 * with queueNativeAdForTest, which is then handed to the native ad listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayDeque;
import java.util.Deque;

public final class AdLoader {

    private static final Deque<NativeAd> queuedAds = new ArrayDeque<>();

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /** Test only: the next native ad load delivers this ad. */
    public static void queueNativeAdForTest(NativeAd nativeAd) {
        queuedAds.add(nativeAd);
    }

    /** Test only: drops queued native ads. */
    public static void resetForTest() {
        queuedAds.clear();
    }

    /**
     * Ignores the request and never goes to a network, while the real loader fetches an ad from
     * the ad server.
     */
    public void loadAd(AdRequest adRequest) {
        final NativeAd nativeAd = queuedAds.poll();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeAd != null) {
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(nativeAd);
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public static final class Builder {

        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * Drops the context and the ad unit id, which the real builder needs to request ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener nativeAdListener) {
            this.nativeAdListener = nativeAdListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }
}
