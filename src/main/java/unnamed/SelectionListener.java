/*
 * Callbacks for a cache key's selection changing or being removed, each with an int argument.
 */
package unnamed;

public interface SelectionListener {
    void onSelectionChanged(CacheKey cacheKey, int i, boolean z);

    void onSelectionRemoved(CacheKey cacheKey, int i);
}
