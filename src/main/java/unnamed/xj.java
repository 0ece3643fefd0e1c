/*
 * Cloneable call that reports through callbacks: r registers a bk callback, cancel stops the call,
 * and l returns another xj.
 */
package unnamed;

public interface xj<T> extends Cloneable {
    void cancel();

    pr1 g();

    boolean h();

    xj<T> l();

    void r(bk<T> callback);
}
