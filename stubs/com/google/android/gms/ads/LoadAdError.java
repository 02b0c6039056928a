/* Stand-in for the ad network's SDK: no ad network here. Why a load failed. */
package com.google.android.gms.ads;

/**
 * Only a message here; the real error also has a code and domain.
 */
public final class LoadAdError {

    private final String message;

    private LoadAdError(String message) {
        this.message = message;
    }

    /** No ad network here, so every load that a test has not queued an ad for fails this way. */
    public static LoadAdError noFill() {
        return new LoadAdError("No fill: there is no ad network here");
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
