/*
 * Immutable pairing of an Android Handler with a DispatchListener, holding both with no behaviour
 * of its own.
 */
package unnamed;

import android.os.Handler;

public final class EventDispatcher {
    public final Handler handler;
    public final DispatchListener listener;

    public EventDispatcher(Handler handler, DispatchListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
