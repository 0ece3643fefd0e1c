/*
 * Singleton Provider2 held in INSTANCE; it has no state, so one shared instance serves every
 * caller.
 */
package unnamed;

public final class NullSupplier2 implements Provider2 {
    public static final NullSupplier2 INSTANCE = new NullSupplier2();

    /**
     * Always returns null.
     */
    @Override
    public final Object get() {
        return null;
    }
}
