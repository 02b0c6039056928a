/*
 * Stand-in for the ad network's SDK: no ad network here. The app subclasses this and calls
 * super, so both callbacks do nothing here. p() is the app's name for "ad loaded".
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void p() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
