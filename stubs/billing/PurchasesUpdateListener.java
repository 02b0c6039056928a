/* Stand-in for the store's billing client: no store here. Told the outcome of a billing flow. */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdateListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
