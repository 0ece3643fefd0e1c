/*
 * Runnable that reads the owner's bridge only when run and tells it to run its pending work; a
 * null bridge makes the run do nothing.
 */
package unnamed;

public final class DeferredInvoker implements Runnable {
    public final BridgeHost owner;

    public DeferredInvoker(BridgeHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        EventSink adView = owner.bridge;
        if (adView != null) {
            ((EventBridge) adView).runPending();
        }
    }
}
