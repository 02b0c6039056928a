/* Stand-in for the store's billing client: no store here. Answers an acknowledge request. */
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgeListener {

    void onAcknowledgeResponse(BillingResult billingResult);
}
