package unnamed;

/** EventBus event: the user's pro (subscription) status changed. */
public class ProStatusEvent {
    public final boolean isPro;

    public ProStatusEvent(boolean isPro) {
        this.isPro = isPro;
    }
}
