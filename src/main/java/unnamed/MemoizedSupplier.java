/*
 * Exposes one shared instance whose get forwards to SupplierUtils.memoize wrapped around a
 * ProviderSupplier built over a new ValueFactory.
 */
package unnamed;

public final class MemoizedSupplier implements SupplierGate {
    public static final MemoizedSupplier INSTANCE = new MemoizedSupplier();
    public final SupplierGate delegate;
    public MemoizedSupplier() {
        ValueFactory factory = new ValueFactory();

        ProviderSupplier delegate = new ProviderSupplier(factory);
        this.delegate = SupplierUtils.memoize(delegate);
    }
    @Override
    public final Object get() {
        // The cast fails with ClassCastException if the delegate returns anything but a
        // ValueHolder.
        return (ValueHolder) delegate.get();
    }
}
