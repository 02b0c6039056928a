/*
 * Static ad coordinator that stores resource strings and a call counter and passes display
 * requests on to GoogleAdsHelper. showAdIfDue reads a stored timestamp and skips if under 60
 * seconds have passed. Otherwise showInterstitialOrLoad shows the cached main interstitial and
 * stores the current time, or starts a load when nothing is cached. loadStrings must run before
 * GoogleAdsHelper is first used, because that class copies the interstitial unit IDs into final
 * fields when it initializes.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

import app.puzzle.PrefsUtil;

public class AdManager {
    // Call counter for throttling native ads
    public static int adCounter = 0;

    // Strings loaded from resources
    public static String adTitle = "";
    public static String interstitialUnitIdMain = "";
    public static String interstitialUnitIdSecondary = "";
    public static String dialogTitle = "";
    public static String nativeAdUnitId = "";
    public static String okButtonText = "";
    public static String cancelButtonText = "";
    public static String laterButtonText = "";
    public static String rateMessage = "";
    public static String rateTitle = "";

    /**
     * Shows a main interstitial ad if the cooldown period (60 seconds) has passed.
     */
    public static void showAdIfDue(Activity activity) {
        long lastShown = PrefsUtil.getLong(activity, "ggp", "dnd");
        // Both values are in milliseconds. For example, a stored 100000 and a current 150000 give
        // 50000, which is below 60000, so nothing is shown.
        long elapsed = System.currentTimeMillis() - lastShown;
        if (elapsed < 60000) {
            return;
        }
        showInterstitialOrLoad(activity);
    }

    /**
     * Show interstitial if loaded, otherwise load it.
     */
    public static void showInterstitialOrLoad(Activity activity) {
        try {
            // Only a successful show restarts the cooldown. A miss starts a load, so a later due
            // call can show that ad.
            if (GoogleAdsHelper.showMainInterstitial(activity)) {
                Toast.makeText(activity, "Advertisement", Toast.LENGTH_SHORT).show();
                PrefsUtil.putLong(activity, "ggp", "dnd", System.currentTimeMillis());    // reset the cooldown timer

            } else {
                GoogleAdsHelper.loadMainInterstitial(activity);
            }
        } catch (Exception e) {
            // Any exception from showing or loading is logged and swallowed, so the caller carries
            // on.
            e.printStackTrace();
        }
    }

    /**
     * Load all string values from resources into the appropriate fields.
     */
    public static void loadStrings(Activity activity) {
        adTitle = activity.getResources().getString(R.string.ad_title);
        interstitialUnitIdMain = activity.getResources().getString(R.string.interstitial_unit_id);
        interstitialUnitIdSecondary = activity.getResources().getString(R.string.interstitial_unit_id_secondary);
        dialogTitle = activity.getResources().getString(R.string.dialog_title);
        nativeAdUnitId = activity.getResources().getString(R.string.native_ad_unit_id);
        okButtonText = activity.getResources().getString(R.string.ok_button_text);
        cancelButtonText = activity.getResources().getString(R.string.cancel_button_text);
        laterButtonText = activity.getResources().getString(R.string.later_button_text);
        rateMessage = activity.getResources().getString(R.string.rate_message);
        rateTitle = activity.getResources().getString(R.string.rate_title);
    }

    /**
     * Collapse the ad container and load a banner into it.
     */
    public static void hideAdContainer(ViewGroup adContainerLayout, Activity activity) {
        // A height of 1 keeps the container collapsed until the banner's onAdLoaded sets
        // WRAP_CONTENT. Passing false means a failed banner does not fall back to a native ad.
        adContainerLayout.getLayoutParams().height = 1;
        GoogleAdsHelper.loadBannerInto(adContainerLayout, false, activity);
    }

    /**
     * Show a native ad every 10 calls.
     */
    public static void showNativeAdThrottled(Activity activity, ViewGroup container) {
        // The check runs before the increment, so call 0 loads, calls 1–9 skip and call 10 loads
        // again.
        if (adCounter % 10 == 0) {
            GoogleAdsHelper.loadNativeAdInto(activity, container);
        }
        adCounter++;
    }
}
