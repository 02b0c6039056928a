/*
 * Robolectric tests for the app's ad handling. They cover native and banner ads filling or
 * collapsing their holders, which subtitle a native ad shows, the interstitial cooldown kept in
 * the ggp/dnd preference, the two interstitial slots, the one-in-ten native throttle, and the
 * p_status preference that blocks every ad. Each test queues ads through test hooks on the ad
 * classes, then idles the main looper so posted load callbacks run before it asserts.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.eyebooster.EyeExcercise;
import com.alretec.eyebooster.MainActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.puzzle.ExerciseCatalog;
import app.puzzle.PrefsUtil;

/** Ads through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs before and after every test because the ad classes keep queued ads and show counts in
     * static state, and one test's leftovers would otherwise fill or be counted in the next.
     */
    @Before @After public void resetStandIns() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleAdsHelper.showMainInterstitial(a); // empties both slots, which outlive a test
        GoogleAdsHelper.showSecondaryInterstitial(a);
        AdView.resetForTest();
        AdLoader.resetForTest();
        InterstitialAd.resetForTest();
    }

    /**
     * Idling after setup lets ad loads posted during onCreate deliver their results before the
     * caller looks at the holders.
     */
    private static MainActivity startMain() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Builds a detached holder as wide as its parent (-1, MATCH_PARENT) and as tall as its content
     * (-2, WRAP_CONTENT), the height that the hide and fill paths change.
     */
    private static LinearLayout holder(Activity a) {
        LinearLayout holder = new LinearLayout(a);
        holder.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return holder;
    }

    /**
     * The icon and the call to action are fixed; passing null for store, body or advertiser steers
     * which subtitle populateNativeAdView picks.
     */
    private static NativeAd ad(String headline, String store, String body, String advertiser) {
        return new NativeAd(headline, "Install", new NativeAd.Image(new ColorDrawable(0)), store, body, advertiser);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Calls showAdIfDue, idling between calls, until an interstitial shows; returns the calls made or -1. */
    private static int callsUntilShown(Activity a, int max) {
        // Counting from the show count at entry lets the helper detect a new showing even when
        // earlier showings already happened in the same test.
        int before = InterstitialAd.getShowCountForTest();
        for (int i = 1; i <= max; i++) {
            AdManager.showAdIfDue(a);
            ShadowLooper.idleMainLooper();
            if (InterstitialAd.getShowCountForTest() > before) return i;
        }
        return -1;
    }

    @Test public void gridAndEyeTestTabsCollapseTheirHolderAndFillItWhenAnAdLoads() {
        MainActivity a = startMain();
        // With nothing queued, both holders end up collapsed to height 1 and empty.
        for (int id : new int[] {R.id.nativeAdView, R.id.plus_one_button_container}) {
            ViewGroup empty = a.findViewById(id);
            assertEquals(1, empty.getLayoutParams().height);
            assertEquals(0, empty.getChildCount());
        }
        AdLoader.queueNativeAdForTest(ad("Native headline", null, "Body", null));
        a = startMain();
        assertEquals("Native headline", text(a.findViewById(R.id.nativeAdView), R.id.native_ad_title));

        // The main screen preloads one banner, then the grid and the eye-test list each load one.
        for (int i = 0; i < 3; i++) AdView.queueBannerForTest();
        // With a banner for every request, both holders grow back to WRAP_CONTENT and each
        // contains an AdView.
        a = startMain();
        for (int id : new int[] {R.id.nativeAdView, R.id.plus_one_button_container}) {
            ViewGroup filled = a.findViewById(id);
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, filled.getLayoutParams().height);
            assertTrue(filled.findViewById(R.id.adView) instanceof AdView);
        }
    }

    @Test public void populateBindsHeadlineActionIconAndOneSubtitle() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View v = LayoutInflater.from(a).inflate(R.layout.native_ad_highfive, null);
        NativeAdView adView = v.findViewById(R.id.native_ad_container);
        // Store text wins when it is present, and the store view registered on the NativeAdView is
        // that same subtitle view.
        GoogleAdsHelper.populateNativeAdView(v, ad("Head", "Store", "Body", "Adv"));
        assertEquals("Head", text(v, R.id.native_ad_title));
        assertEquals("Install", text(v, R.id.cta_button));
        assertTrue(((android.widget.ImageView) adView.getIconView()).getDrawable() instanceof ColorDrawable);
        assertEquals(adView.getStoreView(), v.findViewById(R.id.native_ad_subtitle));
        assertEquals("Store", text(v, R.id.native_ad_subtitle));

        String body = "A body of seventy-five characters, which is long enough for two lines.....";
        v = LayoutInflater.from(a).inflate(R.layout.native_ad_highfive, null);
        // Without a store, the body fills the subtitle and is limited to two lines.
        GoogleAdsHelper.populateNativeAdView(v, ad("Head", null, body, "Adv"));
        assertEquals(body, text(v, R.id.native_ad_subtitle));
        assertEquals(2, ((TextView) v.findViewById(R.id.native_ad_subtitle)).getMaxLines());

        v = LayoutInflater.from(a).inflate(R.layout.native_ad_highfive, null);
        GoogleAdsHelper.populateNativeAdView(v, ad("Head", null, null, "Adv"));
        assertEquals("Adv", text(v, R.id.native_ad_subtitle));

        v = LayoutInflater.from(a).inflate(R.layout.native_ad_highfive, null);
        // With no subtitle source and no image, the subtitle stays INVISIBLE and keeps its space,
        // while the thumbnail is GONE.
        GoogleAdsHelper.populateNativeAdView(v, new NativeAd("Head", "Go", null, null, null, null));
        assertEquals(View.INVISIBLE, v.findViewById(R.id.native_ad_subtitle).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ad_thumbnail).getVisibility());
    }

    @Test public void mainInterstitialShowsOnlyAfterTheSixtySecondCooldown() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Six queued fills keep loads from running dry across the phases below.
        for (int i = 0; i < 6; i++) InterstitialAd.queueAdForTest();
        // A last showing 61 s ago is past the 60 s cooldown.
        PrefsUtil.putLong(a, "ggp", "dnd", System.currentTimeMillis() - 61_000);
        assertTrue(callsUntilShown(a, 3) > 0);
        // Showing an ad rewrites dnd to the current time, which is checked here to within 5 s.
        assertTrue(System.currentTimeMillis() - PrefsUtil.getLong(a, "ggp", "dnd") < 5_000);

        assertEquals(-1, callsUntilShown(a, 3)); // loaded ads wait while the last showing is recent
        // 45 s is still inside the cooldown, so three more calls show nothing.
        PrefsUtil.putLong(a, "ggp", "dnd", System.currentTimeMillis() - 45_000);
        assertEquals(-1, callsUntilShown(a, 3));
        PrefsUtil.putLong(a, "ggp", "dnd", System.currentTimeMillis() - 61_000);
        assertTrue(callsUntilShown(a, 3) > 0);
        // Only the two allowed showings happened across all four phases.
        assertEquals(2, InterstitialAd.getShowCountForTest());
    }

    @Test public void eachInterstitialSlotGetsOnlyTheAdLoadedForItsUnitAndShowsItOnce() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The queued ad goes to the main slot's load; the secondary load that follows finds the
        // queue empty.
        InterstitialAd main = InterstitialAd.queueAdForTest();
        GoogleAdsHelper.loadMainInterstitial(a);
        ShadowLooper.idleMainLooper();
        GoogleAdsHelper.loadSecondaryInterstitial(a); // no fill
        ShadowLooper.idleMainLooper();
        assertFalse(GoogleAdsHelper.showSecondaryInterstitial(a));
        assertTrue(GoogleAdsHelper.showMainInterstitial(a));
        assertSame(main, InterstitialAd.getLastShownForTest());

        GoogleAdsHelper.loadMainInterstitial(a); // no fill: the shown ad is not handed back
        ShadowLooper.idleMainLooper();
        // Once its ad has been shown the main slot is empty, so a second show returns false and
        // the count stays at 1.
        assertFalse(GoogleAdsHelper.showMainInterstitial(a));
        assertEquals(1, InterstitialAd.getShowCountForTest());
    }

    @Test public void nativeAdIsLoadedOnEveryTenthThrottledCall() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout holder = holder(a);
        // adCounter is static, so it is zeroed to make the first call the one that loads.
        AdManager.adCounter = 0;
        AdLoader.queueNativeAdForTest(ad("first", null, null, null));
        AdLoader.queueNativeAdForTest(ad("second", null, null, null));
        // Call 1 loads and shows first, calls 2 to 10 keep it, and call 11 loads second; idling
        // after each call lets a load land before the headline is read.
        for (int call = 1; call <= 11; call++) {
            AdManager.showNativeAdThrottled(a, holder);
            ShadowLooper.idleMainLooper();
            assertEquals("call " + call, call < 11 ? "first" : "second", text(holder, R.id.native_ad_title));
        }
        // The new ad replaces the old view rather than being added beside it.
        assertEquals(1, holder.getChildCount());

        // A plate page of an eye test counts as a call: the first one shows the ad under the plates.
        AdManager.adCounter = 0;
        AdLoader.queueNativeAdForTest(ad("plates", null, null, null));
        Bundle state = new Bundle();
        state.putSerializable("type", ExerciseCatalog.ExerciseType.BTEST);
        EyeExcercise eyeTest = Robolectric.buildActivity(EyeExcercise.class).setup(state).get();
        ShadowLooper.idleMainLooper();
        // The ad holder is looked up through the plate pager's parent, so this checks that the ad
        // sits beside the plates.
        View plates = (View) eyeTest.findViewById(R.id.plates_viewpager).getParent();
        assertEquals("plates", text(plates.findViewById(R.id.container), R.id.native_ad_title));
    }

    @Test public void ownedNoAdsStopsEveryLoadShowAndReattach() {
        AdView.queueBannerForTest(); // taken by the main screen's preload: a banner to reattach
        MainActivity a = startMain();
        // Setting p_status to true under the pedometer preferences must block every ad path that
        // follows.
        PrefsUtil.putBoolean(a, "pedometer", "p_status", true);
        LinearLayout holder = holder(a);
        AdView.queueBannerForTest();
        AdLoader.queueNativeAdForTest(ad("Native", null, null, null));
        for (int i = 0; i < 4; i++) InterstitialAd.queueAdForTest();
        // A dnd of 0 puts the last showing far in the past, so only p_status can be what blocks
        // the interstitial.
        PrefsUtil.putLong(a, "ggp", "dnd", 0);

        // Each of the calls below would fill something with p_status off: the hide, the throttled
        // native load, the banner reattach, the secondary load and the due interstitials.
        AdManager.hideAdContainer(holder, a);
        AdManager.adCounter = 0;
        AdManager.showNativeAdThrottled(a, holder);
        GoogleAdsHelper.reattachBanner(holder);
        GoogleAdsHelper.loadSecondaryInterstitial(a);
        assertEquals(-1, callsUntilShown(a, 3));
        assertFalse(GoogleAdsHelper.showSecondaryInterstitial(a));
        ShadowLooper.idleMainLooper();
        assertEquals(0, holder.getChildCount());
        // The holder is still empty and collapsed to height 1, and no interstitial was shown.
        assertEquals(1, holder.getLayoutParams().height);
        assertEquals(0, InterstitialAd.getShowCountForTest());

        // Switched back on, the same calls fill: the ads were there all along.
        PrefsUtil.putBoolean(a, "pedometer", "p_status", false);
        // The banner kept from the main screen's preload is reattached as soon as the flag is
        // cleared.
        GoogleAdsHelper.reattachBanner(holder);
        assertTrue(holder.findViewById(R.id.adView) instanceof AdView);
        // Calling hideAdContainer again now grows the holder back to WRAP_CONTENT instead of
        // collapsing it.
        AdManager.hideAdContainer(holder, a);
        ShadowLooper.idleMainLooper();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.getLayoutParams().height);
        assertTrue(callsUntilShown(a, 3) > 0);
    }
}
