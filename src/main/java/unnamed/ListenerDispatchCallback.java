/*
 * Runs one handler message by sending pending iteration-finished events to the dispatcher's
 * listeners. A listener is served only if it is not released and has an event pending. Its
 * accumulated flags are built, its builder is replaced and its pending mark is cleared before the
 * dispatcher's callback is invoked. The loop stops early once another message 0 is queued on the
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerDispatchCallback implements Handler.Callback {

    public final MessageDispatcher dispatcher;

    public ListenerDispatchCallback(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        MessageDispatcher dispatcher2 = this.dispatcher;
        // A CopyOnWriteArraySet iterator walks a snapshot, so callbacks that add or remove
        // listeners do not disturb this loop.
        Iterator it = ((CopyOnWriteArraySet<ListenerEntry>) dispatcher2.listeners).iterator();
        while (it.hasNext()) {
            ListenerEntry next = (ListenerEntry) it.next();
            IterationFinishedCallback finishedCallback = dispatcher2.iterationFinishedEvent;
            if (!next.released && next.needsIterationFinishedEvent) {
                Flags flags = next.flagsBuilder.build();
                // State is reset before the callback runs, so flags recorded during the callback
                // go into the next batch instead of being lost.
                next.flagsBuilder = new FlagsBuilder();
                next.needsIterationFinishedEvent = false;
                finishedCallback.onIterationFinished(next.listener, flags);
            }
            // Stop when another iteration has already been queued
            if (((WrappedHandler) dispatcher2.handler).handler.hasMessages(0)) {
                break;
            }
        }
        return true;
    }
}
