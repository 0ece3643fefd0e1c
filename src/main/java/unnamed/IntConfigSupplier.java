package unnamed;

/**
 * {@link ValueSupplier2} implementation for an int config value.
 */
public final class IntConfigSupplier implements ValueSupplier2 {
    /**
     * Shared stateless instance; every call goes through current(), so nothing is cached here.
     */
    public static final IntConfigSupplier INSTANCE = new IntConfigSupplier();

    @Override
    public final Object get() {
        // Loads FlagDefaults before the flag is read.
        FlagValues values = FlagDefaults.values;
        return (int) LoggerHolder.flag.current().value();
    }
}
