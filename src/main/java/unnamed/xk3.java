/*
 * Predicate that accepts an int exactly when yk3.d returns non-null for it; one shared instance is
 * held in a.
 */
package unnamed;

public final class xk3 implements mp6 {
    public static final mp6 a = new xk3();

    @Override
    public final boolean a(int i) {
        return yk3.d(i) != null;
    }
}
