/*
 * Shared single instance that forwards zza() to a gy6, built once from a wc7 wrapped in my6 and
 * passed through wo1.t.
 */
package unnamed;

public final class SingletonDelegate implements gy6 {

    public static final SingletonDelegate INSTANCE = new SingletonDelegate();

    public final gy6 delegate;

    public SingletonDelegate() {
        wc7 source = new wc7();
        my6 wrapper = new my6(source);
        delegate = wo1.t(wrapper);
    }

    @Override
    public final uc7 zza() {
        return (uc7) delegate.zza();
    }
}
