/*
 * Forwards each received signal to the owning screen's current callback, and does nothing when the
 * screen has no callback set.
 */
package unnamed;

public final class SignalForwarder implements SignalListener {
    public final VideoScreen owner;

    public SignalForwarder(VideoScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onSignal() {
        VideoScreen screen = this.owner;
        if (screen.getCallback() != null) {
            screen.getCallback().invoke();
        }

    }
}
