/*
 * A LockFreeQueue of ScheduledFutureBase entries, built with its constructor flag set to false.
 */
package unnamed;

public final class FlagDisabledAdapter extends LockFreeQueue<ScheduledFutureBase> {
    public FlagDisabledAdapter() {
        super(false);
    }
}
