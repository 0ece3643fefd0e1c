/*
 * Returns the holder's value as read at the moment get is called.
 */
package unnamed;

public final class ValueSupplier3 implements Supplier3 {
    public final ValueHolder holder;

    public ValueSupplier3(ValueHolder valueHolder) {
        this.holder = valueHolder;
    }

    @Override
    public final Object get() {
        return this.holder.value;
    }
}
