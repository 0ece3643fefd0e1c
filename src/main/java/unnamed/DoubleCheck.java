/*
 * Caches the first value a wrapped provider produces and returns it on every later get, with
 * double-checked locking so threads racing on first use wait for a single computation.
 */
package unnamed;

public final class DoubleCheck<T> implements Provider2<T> {

    /**
     * Sentinel object distinct from any real value, so a provider that returns null still counts
     * as initialized and null is cached.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider2<T> provider;

    public volatile Object instance = UNINITIALIZED;

    public DoubleCheck(Provider2<T> provider) {
        this.provider = provider;
    }

    /**
     * Runs after a provider call that may have re-entered get on the same thread: if that inner
     * call already stored a value, the outer result must be the identical object, or
     * IllegalStateException is thrown.
     */
    public static Object reentrantCheck(Object oldInstance, Object newInstance) {
        boolean initialized = oldInstance != UNINITIALIZED;
        if (!initialized || oldInstance == newInstance) {
            return newInstance;
        }
        throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                        + oldInstance
                        + " & "
                        + newInstance
                        + ". This is likely due to a circular dependency.");
    }

    @Override
    public T get() {
        // Lock-free fast path: the volatile read sees a value once it is published, without taking
        // the monitor.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock because another thread may have finished initializing
                // while this one waited.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = reentrantCheck(instance, result);
                    /* Null out the reference to the provider. We are never going to need it again, so we
                     * can make it eligible for GC. */
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
