/*
 * Takes the in-app purchase query result, appends it to the purchases gathered so far, has the
 * billing manager acknowledge that whole list, then hands the response code and list to the
 * manager's purchase listener.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/** Last step of BillingManager.queryPurchases: adds the owned in-app products and reports all. */
public final class InappPurchasesListener implements PurchasesResponseListener {
    public final BillingManager billingManager;
    public final List<Purchase> purchases;

    public InappPurchasesListener(BillingManager billingManager, List<Purchase> purchases) {
        this.billingManager = billingManager;
        this.purchases = purchases;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        // Only a successful (code 0) non-null result is merged and acknowledged; on any other code
        // the listener still gets the earlier purchases with that failing code.
        if (responseCode == 0 && list != null) {
            purchases.addAll(list);
            billingManager.acknowledge(purchases);
        }
        BillingManager.PurchaseListener listener = billingManager.purchaseListener;
        if (listener != null) {
            listener.onPurchasesUpdated(responseCode, purchases);
        }
    }
}
