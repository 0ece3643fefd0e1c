/*
 * A shared handle with no state, reachable through the static instance: d does nothing and h
 * returns false for any cause.
 */
package unnamed;

/**
 * A handle which does not do anything.
 */
public final class NonDisposableHandle implements t30, pl {
    public static final NonDisposableHandle w = new NonDisposableHandle();

    public NonDisposableHandle() {
    }

    @Override
    public void d() {
    }

    @Override
    public boolean h(Throwable cause) {
        return false;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
