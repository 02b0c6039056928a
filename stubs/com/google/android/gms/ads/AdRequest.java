/* Stand-in for the ad network's SDK: no ad network here. An empty ad request. */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            // Carries no targeting, unlike the real request.
            return new AdRequest();
        }
    }
}
