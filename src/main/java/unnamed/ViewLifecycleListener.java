package unnamed;

/**
 * Two callbacks with no arguments or results, one for start and one for stop.
 */
public interface ViewLifecycleListener {
    /** Most listeners have nothing to do here. */
    default void onStart2() {
    }

    void onStop2();
}
