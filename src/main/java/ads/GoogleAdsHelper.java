package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.puzzle.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for loading and displaying Google AdMob ads (banner, interstitials, native).
 */
public class GoogleAdsHelper {
    // Configuration from AdManager
    private final static String interstitialUnitIdMain = AdManager.interstitialUnitIdMain;
    /**
     * These are read once at class initialization. Later assignments to the AdManager fields are
     * not seen here.
     */
    private final static String interstitialUnitIdSecondary = AdManager.interstitialUnitIdSecondary;

    // Cached interstitial instances
    private static InterstitialAd interstitialAdSecondary;
    private static InterstitialAd interstitialAdMain;

    // Cached layouts
    private static RelativeLayout cachedBannerLayout;

    // List cache for native ads
    private static List<NativeAd> nativeAdCache = new ArrayList<>();

    /**
     * Public entry points for loading ads by type.
     */
    public static void loadSecondaryInterstitial(Activity activity) {
        // The load is asynchronous: the ad reaches the secondary slot when it arrives.
        loadInterstitial(activity, interstitialUnitIdSecondary, true);
    }

    public static void loadMainInterstitial(Activity activity) {
        loadInterstitial(activity, interstitialUnitIdMain, false);
    }

    /**
     * Core interstitial loader. Starts loading an interstitial ad for the given unit ID; the
     * callback stores it in the secondary or the main slot.
     */
    private static void loadInterstitial(Context context, String unitId, boolean secondary) {
        // When ads are disabled, no request is sent and both slots stay as they are.
        if (isAdsDisabled(context)) return;

        InterstitialAd.load(
                context,
                unitId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        // Runs later, on the SDK callback, and fills the slot of this load's unit.
                        if (secondary) interstitialAdSecondary = interstitial;
                        else interstitialAdMain = interstitial;
                        Log.d("GOOGLEADS", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.d("GOOGLEADS", error.getMessage());
                        if (!secondary) interstitialAdMain = null;
                    }
                }
        );
    }

    /**
     * Display the secondary interstitial if loaded.
     */
    public static boolean showSecondaryInterstitial(Activity activity) {
        if (isAdsDisabled(activity)) return false;
        if (interstitialAdSecondary != null && activity != null) {
            interstitialAdSecondary.show(activity);
            // Cleared right after showing, so one ad object is shown at most once and a new load
            // is needed.
            interstitialAdSecondary = null;
            return true;
        }
        return false;
    }

    /**
     * Display the main interstitial if loaded.
     */
    public static boolean showMainInterstitial(Activity activity) {
        if (isAdsDisabled(activity)) return false;
        if (interstitialAdMain != null && activity != null) {
            interstitialAdMain.show(activity);
            // Cleared so the next call returns false, which makes AdManager start a fresh load.
            interstitialAdMain = null;
            Log.d("GOOGLEADS", "displayGoogleInterstitialAd:true");
            return true;
        }
        Log.d("GOOGLEADS", "displayGoogleInterstitialAd:false");
        return false;
    }

    /**
     * Binds the native ad's assets (icon, headline, CTA, etc.) to the provided Native Ad View.
     */
    public static void populateNativeAdView(View adView, NativeAd nativeAd) {
        // The inflated layout must contain native_ad_container as a NativeAdView, plus
        // native_ad_title, cta_button, ad_thumbnail and native_ad_subtitle; otherwise these casts
        // and lookups fail.
        NativeAdView nativeAdLayout = adView.findViewById(R.id.native_ad_container);

        nativeAdLayout.setHeadlineView(nativeAdLayout.findViewById(R.id.native_ad_title));
        nativeAdLayout.setCallToActionView(nativeAdLayout.findViewById(R.id.cta_button));
        nativeAdLayout.setIconView(nativeAdLayout.findViewById(R.id.ad_thumbnail));

        ((TextView) nativeAdLayout.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) nativeAdLayout.getCallToActionView()).setText(nativeAd.getCallToAction());

        // With no icon the view is GONE and frees its space. A missing advertiser below uses
        // INVISIBLE, which keeps the space.
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            nativeAdLayout.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdLayout.getIconView()).setImageDrawable(icon.getDrawable());
            nativeAdLayout.getIconView().setVisibility(View.VISIBLE);
        }

        // One subtitle view serves one role per ad, in this order: store view when storeName is
        // set, else body view when the body is set, else advertiser view.
        String storeName = nativeAd.getStore();
        if (storeName == null) {
            if (nativeAd.getBody() != null) {
                // Description text version
                nativeAdLayout.setBodyView(nativeAdLayout.findViewById(R.id.native_ad_subtitle));
                nativeAdLayout.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdLayout.getBodyView()).setText(nativeAd.getBody());

                // The line count allows about 30 characters per line, capped at 2. 45 chars gives
                // 45/30 = 1, so 1 line; 75 chars gives 2 lines; 200 chars gives 6, capped to 2.
                int lines = 1;
                if ((nativeAd.getBody().length() / 30) > 1) {
                    lines = Math.min(2, (nativeAd.getBody().length() / 30));
                }
                ((TextView) nativeAdLayout.getBodyView()).setLines(Math.min(2, lines));
            } else {
                // Advertiser fallback
                nativeAdLayout.setAdvertiserView(nativeAdLayout.findViewById(R.id.native_ad_subtitle));
                if (nativeAd.getAdvertiser() == null) {
                    nativeAdLayout.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) nativeAdLayout.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    nativeAdLayout.getAdvertiserView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdLayout.getAdvertiserView()).setLines(1);
                }
            }
        } else {
            // Store name version
            nativeAdLayout.setStoreView(nativeAdLayout.findViewById(R.id.native_ad_subtitle));
            ((TextView) nativeAdLayout.getStoreView()).setText(nativeAd.getStore());
            nativeAdLayout.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdLayout.getStoreView()).setLines(1);
        }

        // Called last, after every asset view has been assigned and filled.
        nativeAdLayout.setNativeAd(nativeAd);
    }

    /**
     * Load a native ad and inject into the given container.
     * Falls back to banner ad if native ad fails.
     */
    public static void loadNativeAdInto(Activity activity, ViewGroup adContainerLayout) {
        if (isAdsDisabled(activity)) return;

        AdLoader.Builder loaderBuilder =
                new AdLoader.Builder(activity, activity.getResources().getString(R.string.native_ad_unit_id))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // If the container is null, the loaded ad is dropped without being
                                // shown.
                                if (adContainerLayout != null) {
                                    // The ad shown before is destroyed, so it releases what it holds.
                                    NativeAdView shown = adContainerLayout.findViewById(R.id.native_ad_container);
                                    if (shown != null) shown.destroy();
                                    adContainerLayout.removeAllViews();
                                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // Inflated with no parent and added below. The container is
                                    // emptied first, so it holds a single ad.
                                    View adView = inflater.inflate(R.layout.native_ad_highfive, null);
                                    populateNativeAdView(adView, nativeAd);
                                    adContainerLayout.addView(adView);
                                }
                            }
                        });

        // AdListener to handle load failures
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("GOOGLEADS", "The previous native ad failed to load. Attempting to load another.");
                // Passes false, so a failed banner does not call back into the native loader. This
                // keeps the native and banner fallbacks from retrying each other endlessly.
                loadBannerInto(adContainerLayout, false, activity);
            }
        };

        AdLoader adLoader = loaderBuilder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Load a banner ad and inject into the container layout.
     * If the banner fails and requested, fall back to a native ad.
     */
    public static void loadBannerInto(ViewGroup adContainer, boolean failed, Activity activity) {
        // adContainer must be non-null; it is dereferenced before any check.
        LayoutInflater inflater = (LayoutInflater) adContainer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        if (isAdsDisabled(activity)) return;
        
        // A new layout and AdView are made on every call. The container's current content stays in
        // place until the callback below replaces it.
        RelativeLayout freshAdLayout = (RelativeLayout) inflater.inflate(R.layout.ad_unit, null);
        AdView banner = freshAdLayout.findViewById(R.id.adView);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("GOOGLEADS", "ad loaded");
                super.onAdLoaded();

                // Undoes the 1-pixel height set by AdManager.hideAdContainer.
                adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adContainer.removeAllViews();
                adContainer.addView(freshAdLayout);
                adContainer.requestLayout();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d("GOOGLEADS", "failed");
                super.onAdFailedToLoad(error);
                // Falls back to a native ad only when the caller passed true.
                if (failed) {
                    loadNativeAdInto(activity, adContainer);
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
    }

    /**
     * Preload and cache a banner ad for later reuse.
     */
    public static void preloadBanner(Activity activity) {
        if (isAdsDisabled(activity)) return;

        // Inflated with the application context: the cached layout outlives this activity.
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        RelativeLayout adLayout = (RelativeLayout) inflater.inflate(R.layout.ad_unit_prefetch, null);
        AdView banner = adLayout.findViewById(R.id.adView);

        // Defaults if not set
        if (banner.getAdSize() == null) {
            banner.setAdSize(AdSize.BANNER);
        }
        if (banner.getAdUnitId() == null) {
            banner.setAdUnitId("");
        }

        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("GOOGLEADS", "ad loaded");
                super.onAdLoaded();
                // The layout is cached only when this callback runs. On failure, any earlier
                // cached layout is kept.
                cachedBannerLayout = adLayout; // cache preloaded ad
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d("GOOGLEADS", "failed:" + error.getMessage());
                super.onAdFailedToLoad(error);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
    }

    /**
     * Reattach a previously cached (prefetched) banner into the container.
     */
    public static void reattachBanner(ViewGroup adContainer) {
        // Does nothing until a preload has succeeded at least once.
        if (adContainer == null || cachedBannerLayout == null) return;

        if (isAdsDisabled(adContainer.getContext())) return;
        
        adContainer.removeAllViews();
        // A View can have only one parent, and addView throws IllegalStateException if the cached
        // layout is still attached elsewhere, so its old parent is emptied first.
        if (cachedBannerLayout.getParent() != null) {
            ((ViewGroup) cachedBannerLayout.getParent()).removeAllViews();
        }

        adContainer.addView(cachedBannerLayout);
        adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        adContainer.requestLayout();
    }

    /**
     * Check if ads are disabled by the stored preference flag.
     */
    private static boolean isAdsDisabled(Context context) {
        // When this stored flag is true, every load, show and reattach path returns early.
        return PrefsUtil.getBoolean(context, "pedometer", "p_status");
    }
}
