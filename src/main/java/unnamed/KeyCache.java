/*
 * Glide LruCache whose keys combine a model with a width and height, with key objects recycled
 * through a shared pool. Key.obtain reuses a pooled key or creates a new one, then fills in all
 * three fields. When the cache evicts an entry, its key goes back to the pool for a later obtain.
 */
package unnamed;

import com.bumptech.glide.util.LruCache;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * LRU cache keyed by a model together with an int width and height.
 */
public class KeyCache<A, B> {
    public final LruCache<Key<A>, B> cache;

    public KeyCache(long maxSize) {
        cache = new LruCache<Key<A>, B>(maxSize) {
            @Override
            public void onItemEvicted(Key<A> key, B value) {
                key.release();
            }
        };
    }

    public static final class Key<A> {
        // released keys kept for reuse
        public static final Queue<Key<?>> pool = new ArrayDeque<>(0);

        public int width;
        public int height;
        public A model;

        public static <A> Key<A> obtain(A model, int width, int height) {
            Key<A> key;
            // The pool is static and shared by every cache, so all access to it is synchronized on
            // the pool itself.
            synchronized (pool) {
                key = (Key<A>) pool.poll();
            }
            if (key == null) {
                key = new Key<>();
            }
            key.model = model;
            key.width = width;
            key.height = height;
            return key;
        }

        public void release() {
            synchronized (pool) {
                pool.offer(this);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                @SuppressWarnings("unchecked")
                Key<A> other = (Key<A>) o;
                // model is compared with equals, so keys for equal models of the same size match
                // even when they are different objects.
                return width == other.width && height == other.height && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Example: height 2 and width 3 give 31 * 2 + 3 = 65, then 31 * 65 + model.hashCode().
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }
    }
}
