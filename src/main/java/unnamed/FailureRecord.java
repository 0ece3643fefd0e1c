/*
 * Immutable record pairing a Throwable with two untyped values, all fixed in the constructor.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public final class FailureRecord {
    public final Throwable throwable;
    public final Object firstValue;
    public final Object secondValue;

    public FailureRecord(EventBus bus, Throwable throwable, Object firstValue, Object secondValue) {
        this.throwable = throwable;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
