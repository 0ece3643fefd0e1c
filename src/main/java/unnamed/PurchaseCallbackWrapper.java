package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;
import java.util.Objects;

/**
 * First step of BillingManager.queryPurchases: gets the owned subscriptions, then asks for the
 * owned in-app products.
 */
public final class PurchaseCallbackWrapper implements PurchasesResponseListener {
    public final Object holder;
    public final Object data;

    public PurchaseCallbackWrapper(Object holder, Object data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        BillingManager billingManager = (BillingManager) holder;
        List<Purchase> purchases = (List<Purchase>) data;
        Objects.requireNonNull(billingManager);
        int responseCode = billingResult.getResponseCode();
        // A non-zero code stops the chain and reports the purchases gathered so far. With no
        // listener, the result is dropped.
        if (responseCode != 0) {
            BillingManager.PurchaseListener callback = billingManager.purchaseListener;
            if (callback != null) {
                callback.onPurchasesUpdated(responseCode, purchases);
                return;
            }
            return;
        }
        // Results build up in the shared list, which is then handed on to the in-app query's
        // listener.
        purchases.addAll(list);
        BillingClient billingClient = billingManager.billingClient;
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new InappPurchasesListener(billingManager, purchases));
    }
}
