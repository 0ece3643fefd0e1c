/*
 * Declares a closeable store of cached items grouped by key, with existence checks, lookup or
 * creation, batch update and delete, and one timestamp per key.
 */
package unnamed;

import java.io.Closeable;

public interface EventStorage extends Closeable {
  boolean hasEvents(CacheKey cacheKey);

  Iterable<CacheKey> keys();

  int size();

  CacheItem getOrCreate(CacheKey cachedKey, CacheConfig config);

  Iterable<CacheItem> getEvents(CacheKey cachedKey);

  void updateAll(Iterable<CacheItem> items);

  void deleteAll(Iterable<CacheItem> items);

  long getTimestamp(CacheKey cacheKey);

  void setTimestamp(CacheKey cacheKey, long timestamp);
}
