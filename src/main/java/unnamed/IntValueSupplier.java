/*
 * Supplies one fixed int, boxed as an Integer on each get call.
 */
package unnamed;

public final class IntValueSupplier implements ValueSupplier {
    public final int value;

    public IntValueSupplier(int i) {
        this.value = i;
    }

    @Override
    public final Object get() {
        return Integer.valueOf(this.value);
    }
}
