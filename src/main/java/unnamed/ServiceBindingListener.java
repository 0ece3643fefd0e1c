/*
 * Callbacks for a binding outcome: an item ready with its payload, a cancellation, or a failure.
 */
package unnamed;

public interface ServiceBindingListener {
    void onItemReady(ParcelPayload payload);

    void onCancelled();

    void onFailed();
}
