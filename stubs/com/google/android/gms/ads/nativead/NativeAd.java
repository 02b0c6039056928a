/*
 * Stand-in for the ad network's native ad: no ad network here. Plain fields set by the test that
 * queues the ad (see AdLoader.queueNativeAdForTest).
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * No price, star rating, images or destroy, unlike the real NativeAd.
 */
public class NativeAd {

    private final String headline;
    private final String callToAction;
    private final Image icon;
    private final String store;
    private final String body;
    private final String advertiser;

    /** Test only: any field may be null. */
    public NativeAd(String headline, String callToAction, Image icon, String store, String body,
                    String advertiser) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.icon = icon;
        this.store = store;
        this.body = body;
        this.advertiser = advertiser;
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public String getStore() {
        return store;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /** An ad image. */
    public static class Image {

        private final Drawable drawable;

        /** Test only. */
        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
