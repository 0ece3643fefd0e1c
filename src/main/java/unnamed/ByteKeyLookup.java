package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

/**
 * Looks up lists of values by a byte-array key.
 */
public final class ByteKeyLookup<V> {

    public final KeyHasher keyHasher;

    public final ConcurrentMap<ByteKey, List<V>> map;

    public final Class<V> valueType;

    public ByteKeyLookup(ConcurrentMap<ByteKey, List<V>> map, KeyHasher keyHasher, Serializer valueSerializer, Class<V> valueType) {
        this.map = map;
        this.keyHasher = keyHasher;
        this.valueType = valueType;
    }

    /**
     * Returns the values stored under the given key.
     *
     * @param key the key to query for
     * @return the values stored under the key, or an empty list if there are none
     */
    public final List<V> getByKey(byte[] key) {
        // Arrays compare by identity as map keys, so matching depends on ByteKey's equals and
        // hashCode, not on passing the same array instance.
        List<V> found = map.get(new ByteKey(key));
        // Never returns null. The empty list is immutable, so callers must not add to it.
        return found == null ? Collections.<V>emptyList() : found;
    }
}
