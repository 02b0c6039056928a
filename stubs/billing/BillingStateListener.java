/* Stand-in for the store's billing client: no store here. Told when a connection is set up. */
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingStateListener {

    void onSetupFinished(BillingResult billingResult);

    void onServiceDisconnected();
}
