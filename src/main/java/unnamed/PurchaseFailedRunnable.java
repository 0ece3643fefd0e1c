package unnamed;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Run on the UI thread when the user cancels the purchase of a store item: the store forgets the
 * pending purchase, so a later result is not taken for this one.
 */
public final class PurchaseFailedRunnable implements Runnable {
    public final CloudStoreManager store;
    public final Activity activity;
    public final String productId;

    public PurchaseFailedRunnable(CloudStoreManager store, Activity activity, String productId) {
        this.store = store;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void run() {
        Logger2.log("CloudStoreManager", "purchase cancelled: " + productId);
        if (TextUtils.equals(store.purchaseId, productId)) {
            store.purchaseId = null;
            if (store.purchaseActivity != null) {
                store.purchaseActivity.clear();
                store.purchaseActivity = null;
            }
        }
    }
}
