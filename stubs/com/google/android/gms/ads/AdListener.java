/*
 * Stand-in for the ad network's SDK: no ad network here. The app subclasses this and calls
 * super, so both callbacks do nothing here.
 */
package com.google.android.gms.ads;

/**
 * Lacks the real class's other callbacks, such as onAdClicked and onAdOpened.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
