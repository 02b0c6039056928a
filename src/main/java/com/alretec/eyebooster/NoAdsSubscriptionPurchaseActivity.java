/*
 * Subscription screen offering a monthly and a yearly plan through Google Play Billing. onCreate
 * calls initBilling, which builds the client and connects; once setup succeeds,
 * queryProductDetails fills in prices and offer tokens, and queryPurchases marks owned plans,
 * acknowledges new purchases and stores p_status. Tapping a plan copies that plan's product and
 * offer token into the selected fields, and onContinueClick launches checkout with them. Checkout
 * results come back through the purchases listener to onInitPurchases, which records them and
 * queries purchases again. Billing callbacks can run off the main thread, so every view update is
 * posted to the main looper.
 */
package com.alretec.eyebooster;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;

import com.google.common.collect.ImmutableList;

import app.puzzle.PrefsUtil;

import java.util.List;

public class NoAdsSubscriptionPurchaseActivity extends Activity {

    /**
     * Created in initBilling from onCreate; null before that, so no billing call may run earlier.
     */
    private BillingClient billingClient = null;

    /**
     * Copied from monthlyOfferToken or yearlyOfferToken by the plan click handlers and passed to
     * launchBillingFlow; empty until a plan is tapped.
     */
    private String selectedOfferToken = "";
    /**
     * First offer token of each product, set when its details arrive; empty until then.
     */
    private String monthlyOfferToken = "";
    private String yearlyOfferToken = "";

    /**
     * Set once an OK, non-empty details response has been walked; the click handlers show the
     * continue button only after this.
     */
    private boolean productsLoaded = false;

    /**
     * The plan chosen for checkout, copied from monthlyProduct or yearlyProduct; null until a plan
     * is tapped.
     */
    private ProductDetails selectedProduct = null;
    private ProductDetails monthlyProduct = null;
    private ProductDetails yearlyProduct = null;

    /**
     * Asks for owned items of type "subs" and passes the client along so onQueryPurchases can
     * acknowledge through it.
     */
    private void queryPurchases(BillingClient billingClient) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, purchases) -> {
            onQueryPurchases(billingClient, billingResult, purchases);
        });
    }

    /**
     * Requests details for both subscription IDs in one call; the answer arrives asynchronously in
     * the listener below.
     */
    private void queryProductDetails() {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("monthly49")
                                                .setProductType("subs")
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("yearly499")
                                                .setProductType("subs")
                                                .build()
                                ))
                        .build();

        // Only an OK response with a non-empty list changes state. Otherwise productsLoaded stays
        // false, and the continue button never appears.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i("PurchaseActivityTAG", "getProductDetails status ok:");
                    if (list != null && list.size() > 0) {
                        Log.i("PurchaseActivityTAG", "products size :: " + list.size());
                        Log.i("PurchaseActivityTAG", "products 1 :: " + list.get(0));
                        if (list.size() > 1) {
                            Log.i("PurchaseActivityTAG", "products 2 :: " + list.get(1));
                        }
                        for (int i = 0; i < list.size(); i++) {
                            {
                                final ProductDetails product = list.get(i);
                                // Products are matched case-insensitively by ID. A product without
                                // offer details is skipped, which leaves its token empty and its
                                // product null.
                                if (product.getProductId().equalsIgnoreCase("yearly499") && product.getSubscriptionOfferDetails() != null) {
                                    yearlyProduct = product;
                                    yearlyOfferToken = product.getSubscriptionOfferDetails().get(0).getOfferToken();
                                    // The text update reads the product captured in the final
                                    // local, so each posted Runnable shows the product from its
                                    // own loop pass.
                                    new Handler(Looper.getMainLooper()).post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // With two pricing phases the first one is the trial
                                                    if (product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size() >= 2) {
                                                        ((TextView) findViewById(R.id.text_yearly_12)).setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + " - 7 days trial");
                                                        ((TextView) findViewById(R.id.text_yearlypayment)).setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(1).getFormattedPrice() + " / Year");
                                                    } else {
                                                        ((TextView) findViewById(R.id.text_yearlypayment)).setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + " / Year");
                                                        ((TextView) findViewById(R.id.text_yearly_12)).setText(R.string.for_12);
                                                    }
                                                }
                                            });
                                }
                                // Only the first pricing phase of the first offer is shown for the
                                // monthly plan.
                                if (product.getProductId().equalsIgnoreCase("monthly49") && product.getSubscriptionOfferDetails() != null) {
                                    monthlyProduct = product;
                                    monthlyOfferToken = product.getSubscriptionOfferDetails().get(0).getOfferToken();
                                    new Handler(Looper.getMainLooper()).post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((TextView) findViewById(R.id.text_monthly)).setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + " / Month");
                                                }
                                            });
                                }
                            }

                        }
                        // Set after the loop even if neither ID matched, so a plan can then be
                        // selected while its product is still null.
                        productsLoaded = true;
                    }
                }
            }
        });
    }

    /**
     * Only PURCHASED sets the flag. A pending purchase leaves it as it was, and this method never
     * clears it.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            PrefsUtil.putBoolean(NoAdsSubscriptionPurchaseActivity.this, "pedometer", "p_status", true);
        }
    }


    /**
     * Logs the response code and the debug message; used as the acknowledgement callback.
     */
    private static void logBillingResult(BillingResult billingResult) {
        Log.i("PurchaseActivityTAG", billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
    }

    /**
     * The raw list is cast to Purchase. Any purchase with at least one product counts as owned.
     * Owned plans get the check_radio_21 background and the original_purchase label.
     */
    private void onQueryPurchases(BillingClient billingClient, BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            boolean purchased = false;
            for (Purchase purchase : (List<Purchase>) purchases) {
                if (purchase.getProducts().size() > 0) {
                    Log.i("PurchaseActivityTAG", "purchased status ok:");
                    purchased = true;
                }
                if (purchase.getProducts().contains("monthly49")) {
                    new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.image_promotion_1).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_radio_21, null));
                                    ((TextView) findViewById(R.id.text_subscribe)).setText(R.string.original_purchase);
                                }
                            });
                }
                if (purchase.getProducts().contains("yearly499")) {
                    new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.image_promotion).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_radio_21, null));
                                    ((TextView) findViewById(R.id.text_subscribe)).setText(R.string.original_purchase);
                                }
                            });
                }
                // Play Billing refunds purchases that are never acknowledged. Only completed and
                // unacknowledged ones are acknowledged here, and the result is just logged.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(params, ackPurchase -> {
                        logBillingResult(ackPurchase);
                    });
                }
            }
            // Remember whether any subscription is owned
            PrefsUtil.putBoolean(NoAdsSubscriptionPurchaseActivity.this, "pedometer", "p_status", purchased);
        }
    }

    /**
     * Receives checkout results from the PurchasesUpdatedListener. A cancelled checkout is not
     * logged as a failure.
     */
    private void onInitPurchases(BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.i("PurchaseActivityTAG", "initInAppPurchase status ok:");
            for (Purchase purchase : (List<Purchase>) purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i("PurchaseActivityTAG", "initInAppPurchase status FAILED:" + billingResult);
        }
        // Runs on every outcome. The query then writes p_status again from the owned list,
        // replacing the value handlePurchase just stored; for example, a pending-only purchase
        // leads to false once the query returns OK.
        queryPurchases(billingClient);
    }

    /**
     * The continue button is hidden here and appears only through a plan click after the products
     * have loaded.
     */
    public void initBilling() {
        findViewById(R.id.button_continue).setVisibility(View.INVISIBLE);
        PurchasesUpdatedListener purchasesListener = (billingResult, purchases) -> {
            onInitPurchases(billingResult, purchases);
        };
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build();

        // The queries start only after a successful connection. A disconnect is only logged, with
        // no reconnect, so later billing calls use a disconnected client.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Details and owned purchases are requested in parallel; their callbacks can
                // finish in either order.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                    queryPurchases(billingClient);
                } else {
                    Log.i("PurchaseActivityTAG", "initInAppPurchase status finished:" + billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("PurchaseActivityTAG", "initInAppPurchase status onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Relies on the button being visible only after a plan was chosen and the products loaded. The
     * returned result only tells whether the flow started; the purchase outcome goes to
     * onInitPurchases.
     */
    public void onContinueClick(View view) {
        ImmutableList productDetailsParamsList = ImmutableList
                .of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(selectedProduct)
                                .setOfferToken(selectedOfferToken)
                                .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);

        Log.i("PurchaseActivityTAG", billingResult.getResponseCode() + ": payment status");
    }

    /**
     * The layout must be set before initBilling, which looks up button_continue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_layout_1);
        initBilling();
    }

    /**
     * Selects the yearly product and token. If tapped before the details arrive, it copies null
     * and an empty token; tapping again after loading picks up the real values.
     */
    public void onFreeTrialClick(View view) {
        selectedOfferToken = yearlyOfferToken;
        selectedProduct = yearlyProduct;

        // Sets the two plan backgrounds the opposite way to onPerMonthClick.
        findViewById(R.id.image_promotion_1).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.promotion_selected, null));
        findViewById(R.id.image_promotion).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_radio_21, null));

        if (productsLoaded) {
            findViewById(R.id.button_continue).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of onFreeTrialClick for the monthly product and token.
     */
    public void onPerMonthClick(View view) {
        selectedOfferToken = monthlyOfferToken;
        selectedProduct = monthlyProduct;

        findViewById(R.id.image_promotion).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.promotion_selected, null));
        findViewById(R.id.image_promotion_1).setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_radio_21, null));

        if (productsLoaded) {
            findViewById(R.id.button_continue).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handler bound from the layout; it behaves as the system back action.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }


}
