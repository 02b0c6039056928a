/*
 * Stand-in for the store's billing client: no store here. Every answer is posted to the main
 * looper. The store holds no products and no purchases: queries answer OK with empty lists, and a
 * launched billing flow ends unpaid (USER_CANCELED, no purchases). Only a test's own call to
 * addProductForTest / addPurchaseForTest puts anything in the store; resetForTest empties it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    private static final List<ProductDetails> heldProducts = new ArrayList<>();
    private static final List<Purchase> heldPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesListener;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        // Ignores the context, which the real builder needs to reach the Play Store billing
        // service.
        return new Builder();
    }

    /** Test only: the store offers this subscription, one offer with these pricing phases. */
    public static ProductDetails addProductForTest(String productId, String offerToken, String... formattedPrices) {
        ProductDetails product = new ProductDetails(productId, offerToken, formattedPrices);
        heldProducts.add(product);
        return product;
    }

    /** Test only: the user owns this subscription. */
    public static Purchase addPurchaseForTest(String productId, String purchaseToken, boolean acknowledged) {
        Purchase purchase = new Purchase(productId, purchaseToken, acknowledged);
        heldPurchases.add(purchase);
        return purchase;
    }

    /** Test only: empties the store. */
    public static void resetForTest() {
        heldProducts.clear();
        heldPurchases.clear();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Always reports OK and never calls onBillingServiceDisconnected, unlike the real client,
        // whose connection can fail or drop.
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.getProductList()) {
            for (ProductDetails product : heldProducts) {
                if (product.getProductId().equals(wanted.getProductId())) {
                    found.add(product);
                }
            }
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // Ignores the requested product type and returns every held purchase; the real query
        // returns only purchases of that type.
        List<Purchase> found = new ArrayList<>(heldPurchases);
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Starts a flow for a product the store holds; the flow then ends unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.getProductDetailsParamsList().isEmpty()) {
            return result(ITEM_UNAVAILABLE, "No product to buy");
        }
        for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
            if (item.getProductDetails() == null || !heldProducts.contains(item.getProductDetails())) {
                return result(ITEM_UNAVAILABLE, "Product is not sold here");
            }
        }
        if (purchasesListener != null) {
            post(() -> purchasesListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "Nothing was paid"), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : heldPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledge();
                post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
                return;
            }
        }
        post(() -> listener.onAcknowledgePurchaseResponse(result(ITEM_NOT_OWNED, "No such purchase")));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {

        private PurchasesUpdatedListener purchasesListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        /**
         * Does nothing, and build() never checks it, while the real builder throws when pending
         * purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(purchasesListener);
        }
    }

    public static final class BillingResponseCode {

        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }
}
