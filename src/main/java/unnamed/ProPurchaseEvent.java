package unnamed;

/**
 * Posted on the EventBus when the Pro pages close: status 1 when the paywall
 * (SubscribeProFragment) is destroyed, 2 when the purchase celebration (ProCelebrateFragment) is.
 * Subscribers re-read the purchase state.
 */
public class ProPurchaseEvent {

    public final int status;

    public ProPurchaseEvent(int status) {
        this.status = status;
    }
}
