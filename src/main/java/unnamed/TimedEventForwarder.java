/*
 * On each string result, measures the time since the session started and posts it, with the
 * message, to the session dispatcher's queue.
 */
package unnamed;

import java.util.Objects;

public final class TimedEventForwarder implements StringCallback {
    public final TimedSession owner;

    public TimedEventForwarder(TimedSession session) {
        this.owner = session;
    }

    @Override
    public final void onResult(String message) {
        TimedSession session = this.owner;
        Objects.requireNonNull(session);
        long elapsedMillis = System.currentTimeMillis() - session.startTime;
        EventDispatcher dispatcher = session.dispatcher;
        dispatcher.queue.post(new ElapsedEvent(dispatcher, elapsedMillis, message));
    }
}
