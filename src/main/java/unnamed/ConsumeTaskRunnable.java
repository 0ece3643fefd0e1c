/*
 * Starts consuming a purchase by token on the billing client and reports the outcome to the
 * listener. If the client is not ready, or the async call returns no future, the listener is
 * called here with a status. Otherwise the scheduled call, with a 30-second timeout, is left to
 * report.
 */
package unnamed;

import java.util.Objects;

public final class ConsumeTaskRunnable implements Runnable {
    public final BillingConnector consumer;
    public final String purchaseToken;
    public final ConsumeListener listener;

    public ConsumeTaskRunnable(BillingConnector consumer, String purchaseToken, ConsumeListener listener) {
        this.consumer = consumer;
        this.purchaseToken = purchaseToken;
        this.listener = listener;
    }

    @Override
    public final void run() {
        BillingConnector connector = this.consumer;
        String token = this.purchaseToken;
        ConsumeListener listener = this.listener;
        Objects.requireNonNull(connector);
        // A null token throws IllegalArgumentException, after the null check on the connector.
        if (token != null) {
            ConsumeRequest request = new ConsumeRequest();
            request.purchaseToken = token;
            BillingClientCore client = (BillingClientCore) connector.client;
            BillingStatus status;
            if (!client.isReady()) {
                status = BillingResults.NOT_READY;
            } else if (client.executeAsync(new ConsumeCall(client, request, listener, 1), 30000L, new ConsumeTimeout(listener, request, 0), client.getHandler()) != null) {
                return;
            } else {
                status = client.getNullFutureResult();
            }
            ((ConsumeListenerAdapter) listener).onConsumed(status, request.purchaseToken);
            return;
        }
        throw new IllegalArgumentException("Purchase token must be set");
    }
}
