package unnamed;

public final class NullSupplier2 implements Provider2 {
    public static final NullSupplier2 INSTANCE = new NullSupplier2();

    /**
     * Always returns null. The read of DEFAULT_VALUE does not affect the result.
     */
    @Override
    public final Object get() {
        int defaultValue = ProviderConstants.DEFAULT_VALUE;
        return null;
    }
}
