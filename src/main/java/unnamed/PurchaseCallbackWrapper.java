package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * One class serves two roles. The onPurchasesUpdated method needs a BillingManager and a List in
 * holder and data. The execute method needs an EventUploader and a CacheKey. The wrong pairing
 * fails with ClassCastException.
 */
public final class PurchaseCallbackWrapper implements BillingListeners.PurchasesListener, GuardedTask {
    public final Object holder;
    public final Object data;

    public PurchaseCallbackWrapper(Object holder, Object data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        BillingManager billingManager = (BillingManager) holder;
        List purchases = (List) data;
        Objects.requireNonNull(billingManager);
        int responseCode = billingResult.responseCode;
        // A non-zero code stops the chain and reports the purchases gathered so far. With no
        // callback, the result is dropped.
        if (responseCode != 0) {
            BillingManager.Callback callback = billingManager.callback;
            if (callback != null) {
                callback.onPurchasesQueried(responseCode, purchases);
                return;
            }
            return;
        }
        // Results build up in the shared list, which is then handed on to the in-app query's
        // listener.
        purchases.addAll(list);
        BillingClient billingClient = billingManager.billingClient;
        QueryPurchasesParams.Builder builder = new QueryPurchasesParams.Builder();
        builder.productType = "inapp";
        billingClient.queryPurchasesAsync(new QueryPurchasesParams(builder), new InappPurchasesListener(billingManager, purchases));
    }

    @Override
    public final Object execute() {
        EventUploader uploader = (EventUploader) holder;
        CacheKey cacheKey = (CacheKey) data;
        return uploader.eventStore.query(cacheKey);
    }
}
