/*
 * Queue built from a chain of QueueCore segments. _cur points at the current segment and changes
 * only by compare-and-set through CUR_UPDATER. Each operation works on the current segment. When
 * the segment's answer says to move on (result 1, a failed close, or the EMPTY sentinel), it
 * swings _cur to core.next() and retries.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue<E> {
    public static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");

    private volatile Object _cur;

    public LockFreeQueue(boolean singleConsumer) {
        this._cur = new QueueCore<>(8, singleConsumer);
    }

    public final boolean addLast(E e) {
        QueueCore core;
        while (true) {
            core = (QueueCore) this._cur;
            int result = core.addLast(e);
            // Result 0 means the element was added, and 2 makes addLast return false. Result 1
            // advances to the next segment, and any other result just loops again.
            if (result == 0) {
                return true;
            }
            if (result != 1) {
                if (result == 2) {
                    return false;
                }
            } else {
                AtomicReferenceFieldUpdater updater = CUR_UPDATER;
                QueueCore<E> next = core.next();
                // Spins until this thread's compare-and-set succeeds or another thread has already
                // moved _cur away from core. Either way, the next loop reads a newer segment.
                while (!updater.compareAndSet(this, core, next) && updater.get(this) == core) {
                }
            }
        }
    }

    public final void close() {
        while (true) {
            QueueCore core = (QueueCore) this._cur;
            if (core.close()) {
                return;
            }
            AtomicReferenceFieldUpdater updater = CUR_UPDATER;
            QueueCore<E> next = core.next();
            while (!updater.compareAndSet(this, core, next) && updater.get(this) == core) {
            }
        }
    }

    public final int size() {
        // Counts only the current segment.
        return ((QueueCore) this._cur).size();
    }

    public final E removeFirstOrNull() {
        while (true) {
            QueueCore core = (QueueCore) this._cur;
            Object removeFirstOrNull = core.removeFirstOrNull();
            // Any result other than the EMPTY sentinel, null included, is returned as the element.
            if (removeFirstOrNull != QueueCore.EMPTY) {
                return (E) removeFirstOrNull;
            }
            AtomicReferenceFieldUpdater updater = CUR_UPDATER;
            QueueCore<E> next = core.next();
            while (!updater.compareAndSet(this, core, next) && updater.get(this) == core) {
            }
        }
    }
}
