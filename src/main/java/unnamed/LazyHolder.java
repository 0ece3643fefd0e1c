/*
 * Creates one ConfigStrategy per holder on first use and caches it. getOrCreate locks the holder,
 * so concurrent callers receive the same instance.
 */
package unnamed;

public final class LazyHolder {
    public final Strategy.Factory factory;
    public final Strategy.Listener listener;
    public Strategy instance;

    public LazyHolder(Strategy.Factory factory, Strategy.Listener listener) {
        this.factory = factory;
        this.listener = listener;
    }

    public static Strategy getOrCreate(LazyHolder holder, Config config) {
        Strategy instance;
        synchronized (holder) {
            instance = holder.instance;
            if (instance == null) {
                // Only the first call's config is used; later calls return the cached instance
                // whatever config they pass.
                instance = new ConfigStrategy(config);
                holder.instance = instance;
            }
        }
        return instance;
    }
}
