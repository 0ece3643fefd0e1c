/*
 * An insertion-ordered map that rejects null keys and values and can be frozen: each mutator first
 * calls ensureMutable, which throws UnsupportedOperationException once mutable is false. The
 * shared EMPTY instance is frozen in the static initializer, and copy always returns a mutable
 * map. Equality and hashing treat byte-array values by content rather than identity, so maps
 * holding equal arrays compare equal and hash alike.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class GuardedLinkedMap extends LinkedHashMap {

    public boolean mutable;
    public static final GuardedLinkedMap EMPTY;

    public GuardedLinkedMap() {
        mutable = true;
    }

    public GuardedLinkedMap(Map map) {
        super(map);
        mutable = true;
    }

    /**
     * Byte arrays hash by content: start from the length, fold each byte as hash*31+b, and turn a
     * result of 0 into 1; e.g. {1} gives 1*31+1 = 32, and an empty array gives 1. Other objects
     * use their own hashCode.
     */
    public static int hashCodeOf(Object o) {
        if (o instanceof byte[]) {
            byte[] bytes = (byte[]) o;
            Charset charset = PrimitiveHasher.CHARSET;
            int length = bytes.length;
            int offset = 0;
            int hash = length;
            for (int index = offset; index < offset + length; index++) {
                hash = (hash * 31) + bytes[index];
            }
            if (hash == 0) {
                return 1;
            }
            return hash;
        } else if (o instanceof ReadOnlyBytes) {
            throw new UnsupportedOperationException();
        } else {
            return o.hashCode();
        }
    }

    /**
     * An empty map is copied as a new empty map rather than through the copy constructor; either
     * way the result is mutable, even when this is EMPTY.
     */
    public final GuardedLinkedMap copy() {
        if (isEmpty()) {
            return new GuardedLinkedMap();
        }
        return new GuardedLinkedMap(this);
    }

    public final void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    /**
     * Returns the shared empty set when there are no entries, otherwise the live entry view.
     */
    @Override
    public final Set entrySet() {
        if (isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object other = map.get(entry.getKey());
            // Byte-array values compare by content, matching hashCodeOf; other values use equals,
            // which depends on no null values being stored.
            if (value instanceof byte[] && other instanceof byte[]) {
                if (!Arrays.equals((byte[]) value, (byte[]) other)) {
                    return false;
                }
            } else if (!value.equals(other)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Sums keyHash XOR valueHash per entry, so the result does not depend on iteration order.
        Set<Map.Entry> entries = (Set<Map.Entry>) entrySet();
        int i = 0;
        for (Map.Entry entry : entries) {
            int keyHash = hashCodeOf(entry.getKey());
            i += hashCodeOf(entry.getValue()) ^ keyHash;
        }
        return i;
    }

    @Override
    public final Object put(Object key, Object value) {
        ensureMutable();
        Charset charset = PrimitiveHasher.CHARSET;
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        ensureMutable();
        // Every key and value is checked for null before anything is inserted, so one null leaves
        // this map unchanged.
        for (Object next : map.keySet()) {
            Charset charset = PrimitiveHasher.CHARSET;
            Objects.requireNonNull(next);
            Objects.requireNonNull(map.get(next));
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        ensureMutable();
        return super.remove(obj);
    }

    static {
        // mutable is cleared after construction because the constructor always sets it to true.
        GuardedLinkedMap emptyMap = new GuardedLinkedMap();
        EMPTY = emptyMap;
        emptyMap.mutable = false;
    }
}
