/*
 * Drives NoAdsSubscriptionPurchaseActivity and MainActivity against the billing stub. Each test
 * first seeds the stub's static store with products and purchases, then opens a screen. Opening
 * idles the main looper, so the stub's posted answers (connection, queries, acknowledgment) reach
 * the activity before anything is asserted. Results are read from view texts, from the resource
 * each row's picture was created from, from response-code lines logged under PurchaseActivityTAG,
 * and from the no-ads boolean stored under pedometer/p_status.
 */
package com.alretec.eyebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.puzzle.PrefsUtil;

/** The no-ads subscription screen, and MainActivity's own check of the stored flag. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Runs both before and after every test, because the stub keeps its store in static lists;
     * without this, products and purchases seeded in one test would leak into the next.
     */
    @Before @After public void emptyStore() {
        BillingClient.resetForTest();
    }

    private static Activity open(Class<? extends Activity> screen) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // One idle delivers the chain of answers: the connection result, then the queries it
        // starts, then any acknowledgment. Tasks posted while the looper is idling also run before
        // it returns.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the row (the view with the android:onClick) that holds this picture. */
    private static void clickRow(Activity a, int imageId) {
        ((View) a.findViewById(imageId).getParent()).performClick();
    }

    /**
     * Idles after the click so the stub's posted onPurchasesUpdated reaches the screen before the
     * next click or before the log is read.
     */
    private static void clickContinue(Activity a) {
        a.findViewById(R.id.button_continue).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int picture(Activity a, int imageId) {
        // Robolectric's shadow tells which drawable resource the background was created from, so
        // comparing it with R.drawable ids shows which picture a row displays.
        return shadowOf(a.findViewById(imageId).getBackground()).getCreatedFromResId();
    }

    private static boolean noAds() {
        // Gives false on a fresh app, as the first test's check shows.
        return PrefsUtil.getBoolean(RuntimeEnvironment.getApplication(), "pedometer", "p_status");
    }

    /**
     * With no products the query returns an empty list, so the layout's own strings stay. Picking
     * a row gives it promotion_selected and the other row check_radio_21. Continue stays invisible
     * here, yet in the next test it shows even when an unsold row is picked.
     */
    @Test public void emptyStoreKeepsLayoutTextsAndContinueHiddenWhilePickingSwapsPictures() {
        Activity a = open(NoAdsSubscriptionPurchaseActivity.class);
        assertEquals(a.getString(R.string.yearly_plan), text(a, R.id.text_yearlypayment));
        assertEquals(a.getString(R.string.for_12), text(a, R.id.text_yearly_12));
        assertEquals(a.getString(R.string.monthly_plan), text(a, R.id.text_monthly));
        assertEquals(a.getString(R.string.subscribe_title), text(a, R.id.text_subscribe));
        assertFalse(noAds());

        clickRow(a, R.id.image_promotion_1); // yearly
        assertEquals(R.drawable.promotion_selected, picture(a, R.id.image_promotion_1));
        assertEquals(R.drawable.check_radio_21, picture(a, R.id.image_promotion));
        clickRow(a, R.id.image_promotion); // monthly
        assertEquals(R.drawable.promotion_selected, picture(a, R.id.image_promotion));
        assertEquals(R.drawable.check_radio_21, picture(a, R.id.image_promotion_1));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.button_continue).getVisibility());

        ((ViewGroup) a.findViewById(R.id.text_subscribe).getParent()).getChildAt(0).performClick(); // Back
        assertTrue(a.isFinishing());
    }

    /**
     * The yearly offer is seeded with two phases, $0.00 then $4.99. The first phase fills the
     * trial text and the last fills the yearly price; with a single $5.99 phase further down, the
     * yearly text becomes "$5.99 / Year".
     */
    @Test public void knownProductsShowPricesAndContinueBuysThePickedOne() {
        // Only the yearly subscription is sold: the monthly row keeps its text and cannot be bought.
        BillingClient.addProductForTest("yearly499", "offer-y", "$0.00", "$4.99");
        Activity a = open(NoAdsSubscriptionPurchaseActivity.class);
        assertEquals("$0.00 - 7 days trial", text(a, R.id.text_yearly_12));
        assertEquals("$4.99 / Year", text(a, R.id.text_yearlypayment));
        assertEquals(a.getString(R.string.monthly_plan), text(a, R.id.text_monthly));

        clickRow(a, R.id.image_promotion);
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_continue).getVisibility());
        // monthly49 is not among the held products, so launchBillingFlow returns ITEM_UNAVAILABLE
        // at once.
        clickContinue(a);
        clickRow(a, R.id.image_promotion_1);
        // yearly499 is held, so the flow returns OK and the later posted USER_CANCELED update
        // leaves the flag unset.
        clickContinue(a);
        List<String> results = new ArrayList<>();
        // Only lines ending in "payment status" count, and they appear in click order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PurchaseActivityTAG")) {
            if (item.msg.endsWith("payment status")) results.add(item.msg);
        }
        assertEquals("4: payment status", results.get(0)); // monthly: not sold
        assertEquals("0: payment status", results.get(1)); // yearly: the flow starts, then ends unpaid
        assertFalse(noAds());

        // Empties the store mid-test so the next screen sees only the two products seeded after
        // this.
        BillingClient.resetForTest();
        BillingClient.addProductForTest("monthly49", "offer-m", "$0.49");
        BillingClient.addProductForTest("yearly499", "offer-y", "$5.99");
        a = open(NoAdsSubscriptionPurchaseActivity.class);
        assertEquals("$0.49 / Month", text(a, R.id.text_monthly));
        assertEquals("$5.99 / Year", text(a, R.id.text_yearlypayment));
    }

    /**
     * A held, unacknowledged purchase makes the screen show original_purchase, store the flag and
     * acknowledge it. The stub flips the very Purchase object it returned, so owned shows the
     * acknowledgment.
     */
    @Test public void ownedSubscriptionMarksTheTextAndStoresTheFlag() {
        BillingClient.addProductForTest("yearly499", "offer-y", "$4.99");
        Purchase owned = BillingClient.addPurchaseForTest("yearly499", "token-y", false);
        Activity a = open(NoAdsSubscriptionPurchaseActivity.class);
        assertEquals(a.getString(R.string.original_purchase), text(a, R.id.text_subscribe));
        assertTrue(noAds());
        assertTrue(owned.isAcknowledged());
    }

    /**
     * Seeding true first proves MainActivity overwrites the flag from the store. An empty purchase
     * list stores false. A held monthly purchase, with no product seeded at all, stores true and
     * gets acknowledged.
     */
    @Test public void mainActivityStoresTheFlagFromTheStore() {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "pedometer", "p_status", true);
        open(MainActivity.class);
        assertFalse(noAds());

        Purchase owned = BillingClient.addPurchaseForTest("monthly49", "token-m", false);
        open(MainActivity.class);
        assertTrue(noAds());
        assertTrue(owned.isAcknowledged());
    }
}
