/* Stand-in for the ad network's SDK: no ad network here. A banner size in dp. */
package com.google.android.gms.ads;

/**
 * No getWidth or getHeight here, unlike the real AdSize.
 */
public final class AdSize {

    /** The banner size the app sets when its layout gives none. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
