/*
 * Tests the main screen's back-key chain. An open drawer closes first, then a back-stack entry is
 * popped, and only then does exit begin. Exit shows the loaded secondary interstitial once; after
 * that it shows the exit dialog for good. InterstitialAd and AdView expose test hooks that queue
 * ad availability, count shows and reset, and GoogleAdsHelper keeps static interstitial slots that
 * outlive a test, so each test begins by clearing them.
 */
package com.alretec.eyebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import ads.GoogleAdsHelper;
import app.puzzle.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {

    @Before public void resetStandIns() {
        // A plain activity is enough context to call the show methods that empty the slots.
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        GoogleAdsHelper.showMainInterstitial(a); // empties both slots, which outlive a test
        GoogleAdsHelper.showSecondaryInterstitial(a);
        // The counters are reset after the show calls above, so those calls do not leak into a
        // test.
        InterstitialAd.resetForTest();
        AdView.resetForTest();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the main screen posted during startup, such as its ad loads, before the test
        // presses back.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test public void backClosesTheDrawerThenPopsAPageBeforeAnyExit() {
        MainActivity main = startMain();
        // The count is reset after startup so only shows caused by back are counted.
        InterstitialAd.resetForTest();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // No draw pass runs here, so the frames that slide the drawer shut are driven by hand.
        for (int i = 0; i < 20; i++) {
            // Each pass moves the looper clock on 50 ms and lets the drawer's scroller move; 20
            // passes cover one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        main.getFragmentManager().beginTransaction()
                .add(R.id.drawer_layout, new Fragment(), "page").addToBackStack(null).commit();
        main.getFragmentManager().executePendingTransactions();
        main.onBackPressed();
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
        assertNull(main.getFragmentManager().findFragmentByTag("page"));

        // Both back presses were used up by the drawer and the back stack: no dialog, no ad and no
        // finish.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, InterstitialAd.getShowCountForTest());
        assertFalse(main.isFinishing());
    }

    @Test public void exitShowsTheSecondaryInterstitialThenTheDialogForGood() {
        // The main screen loads the secondary interstitial at start; it waits for the first back.
        InterstitialAd.queueAdForTest();
        // Queues a banner for the AdView that the exit dialog puts in its cover.
        AdView.queueBannerForTest();
        MainActivity main = startMain();
        InterstitialAd.resetForTest();

        main.onBackPressed();
        // The first back spends the loaded interstitial instead of showing the dialog.
        assertEquals(1, InterstitialAd.getShowCountForTest());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the ad used, the next back shows the exit dialog.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.select_missing), shadowOf(dialog).getMessage().toString());
        ViewGroup cover = dialog.findViewById(R.id.CoverForAds);
        assertTrue(cover.findViewById(R.id.adView) instanceof AdView);
        View buy = dialog.findViewById(R.id.btn_buy_no_ads);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // Buy starts the subscription purchase screen while the dialog stays up.
        buy.performClick();
        assertEquals(NoAdsSubscriptionPurchaseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Dismissing the dialog takes the banner out of its cover.
        assertEquals(0, cover.getChildCount());
        assertFalse(main.isFinishing());

        // Once the dialog has appeared, back shows it again and passes over a loaded secondary ad.
        GoogleAdsHelper.loadSecondaryInterstitial(main);
        main.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());
        // The count stays at 1: the freshly loaded ad is passed over.
        assertEquals(1, InterstitialAd.getShowCountForTest());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Paid: no buy button; Yes ends the main screen.
        PrefsUtil.putBoolean(main, "pedometer", "p_status", true);
        main.onBackPressed();
        again = ShadowAlertDialog.getLatestAlertDialog();
        // With the "p_status" flag set, the dialog hides its buy button entirely.
        assertEquals(View.GONE, again.findViewById(R.id.btn_buy_no_ads).getVisibility());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }
}
