/*
 * Stand-in for the store's billing client: no store here. A subscription with one offer; made
 * only by BillingClient.addProductForTest.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {

    private final String productId;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String offerToken, String... formattedPrices) {
        this.productId = productId;
        // Always exactly one offer, so the offer list is never null or empty; the real class can
        // list several offers and returns null for one-time products.
        this.offers = Collections.singletonList(new SubscriptionOfferDetails(offerToken, formattedPrices));
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + "}";
    }

    public static final class SubscriptionOfferDetails {

        private final String offerToken;
        private final PricingPhases pricingPhases;

        private SubscriptionOfferDetails(String offerToken, String... formattedPrices) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(formattedPrices);
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {

        private final List<PricingPhase> phases = new ArrayList<>();

        private PricingPhases(String... formattedPrices) {
            for (String price : formattedPrices) {
                phases.add(new PricingPhase(price));
            }
        }

        public List<PricingPhase> getPricingPhaseList() {
            return Collections.unmodifiableList(phases);
        }
    }

    public static final class PricingPhase {

        private final String formattedPrice;

        private PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
