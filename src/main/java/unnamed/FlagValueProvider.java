/*
 * Supplier that returns the value held in the shared ResultProvider's current result; INSTANCE is
 * its shared instance.
 */
package unnamed;

public final class FlagValueProvider implements ValueSupplier2 {
    public static final FlagValueProvider INSTANCE = new FlagValueProvider();

    @Override
    public final Object getValue() {
        LoggerHandle loggerHandle = LoggerHolder.handle;
        return ResultProvider.instance.getResult().value();
    }

}
