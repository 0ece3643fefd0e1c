/*
 * Reports each handled signal as a load failure to the adapter's listener, which is cast to
 * ForwardingAdListener.
 */
package unnamed;

public final class SignalHandler extends SignalBase {
    public final AdapterWrapper adapter;
    public SignalHandler(AdapterWrapper adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void handleSignal(Signal signal) {
        ((ForwardingAdListener) this.adapter.listener).onAdFailedToLoadWithError(signal);
    }
}
