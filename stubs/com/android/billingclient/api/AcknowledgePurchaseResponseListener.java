/* Stand-in for the store's billing client: no store here. Answers an acknowledge request. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
