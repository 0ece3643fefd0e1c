package unnamed;

/**
 * {@code Provider2} implementation that always returns {@code null}.
 */
public final class NullSupplier implements Provider2 {
    /**
     * Shared instance; the class has no state, so one object serves every caller.
     */
    public static final NullSupplier INSTANCE = new NullSupplier();

    @Override
    public final Object get() {
        return null;
    }
}
