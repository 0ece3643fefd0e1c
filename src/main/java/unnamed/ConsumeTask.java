package unnamed;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

/** Consumes one purchase (BillingManager.executeRequest); the listener hears the result. */
public final class ConsumeTask implements Runnable {
    public final BillingManager billingManager;
    public final String purchaseToken;
    public final ConsumeResponseListener listener;

    public ConsumeTask(BillingManager billingManager, String purchaseToken, ConsumeResponseListener listener) {
        this.billingManager = billingManager;
        this.purchaseToken = purchaseToken;
        this.listener = listener;
    }

    @Override
    public void run() {
        billingManager.billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), listener);
    }
}
