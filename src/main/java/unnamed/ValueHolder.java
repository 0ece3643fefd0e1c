/*
 * Two stateless shared instances that close a released object as a Closeable2 and read their value
 * from the current result of ResultProvider.instance.
 */
package unnamed;

public final class ValueHolder implements ValueSupplier2, Supplier2 {
    public static final ValueHolder PRIMARY = new ValueHolder();
    public static final ValueHolder SECONDARY = new ValueHolder();

    @Override
    public final void release(Object obj) {
        ((Closeable2) obj).close();
    }

    @Override
    public final Object getValue() {
        return ResultProvider.instance.getResult().currentValue();
    }
}
