/*
 * Drains a queue on the handler's looper, passing each message to consumer until the queue is
 * empty or maxBatchMillis has elapsed, then posts a fresh message to itself to continue. The
 * do-while consumes at least one message per pass, even with a zero budget. The queue is checked a
 * second time inside synchronized(this) before running is cleared, and the finally block leaves
 * running true only when the follow-up message was posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class BatchMessageHandler extends Handler {

    public final w70 consumer;
    public final int maxBatchMillis;

    public boolean running;
    public final te4 queue;

    public BatchMessageHandler(w70 eventBus, Looper looper, int maxTime) {
        super(looper);
        consumer = eventBus;
        maxBatchMillis = maxTime;
        queue = new te4();
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            // Process messages for at most maxBatchMillis, then
            // reschedule to process any remaining messages.
            long start = SystemClock.uptimeMillis();
            do {
                QueuedMessage pending = queue.c();
                if (pending == null) {
                    synchronized (this) {
                        pending = queue.c();
                        if (pending == null) {
                            running = false;
                            return;
                        }
                    }
                }
                consumer.d(pending);
            } while (SystemClock.uptimeMillis() - start < maxBatchMillis);

            if (!sendMessage(obtainMessage())) {
                throw new HandlerException("Could not send handler message");
            }
            rescheduled = true;
        } finally {
            running = rescheduled;
        }
    }
}
