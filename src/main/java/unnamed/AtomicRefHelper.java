/*
 * Performs atomic steps on a PendingState through two field updaters supplied by the caller. One
 * updater stores the object's set reference and the other counts down its integer field. Both must
 * be built for fields of the class whose instances are passed in.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import javax.annotation.CheckForNull;

public final class AtomicRefHelper extends AtomicStateHelper {
    public final AtomicIntegerFieldUpdater countUpdater;
    public final AtomicReferenceFieldUpdater waiterUpdater;

    public AtomicRefHelper(AtomicReferenceFieldUpdater waiterUpdater, AtomicIntegerFieldUpdater countUpdater) {
        super(1);
        this.waiterUpdater = waiterUpdater;
        this.countUpdater = countUpdater;
    }

    @Override
    public final void casWaiterNext(PendingState waiter, @CheckForNull Set expect, Set update) {
        // Publishes the set once; stops when this or another thread has stored one.
        while (true) {
            boolean done;
            // Only a null field is replaced, so a set that is already stored stays in place.
            if (waiterUpdater.compareAndSet(waiter, null, update)) {
                done = true;
            } else {
                // The update lost but the field reads null again, so it was cleared in between and
                // the loop tries once more.
                if (waiterUpdater.get(waiter) == null) {
                    continue;
                }
                done = false;
            }
            if (done || waiterUpdater.get(waiter) != null) {
                return;
            }
        }
    }

    @Override
    public final int decrementWaiters(PendingState waiter) {
        // Returns the value after the decrement, so a result of 0 means the count was 1 before
        // this call.
        return countUpdater.decrementAndGet(waiter);
    }
}
