/*
 * Keeps one process-wide thumbnail cache in two tiers. The first is an LruCache sized in KB, and
 * the second is a soft-reference map that takes whatever the LRU evicts for space. getBitmap
 * checks the LRU first and moves a still-live soft entry back into it. putBitmap fills only the
 * LRU, while removeBitmap and clearCache empty both tiers. The soft map is guarded by locking on
 * itself, because the LRU's eviction callback writes to it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache of the small bitmaps shown in editor lists (filter previews, cell thumbnails),
 * keyed by path; sized to an eighth of the app's heap. Bitmaps evicted from the memory cache are
 * kept in a soft-reference cache until the VM needs the memory.
 */
public class ThumbnailLoader {
    private static ThumbnailLoader sInstance;
    public final LruCache<String, Bitmap> memoryCache;
    public final Map<String, SoftReference<Bitmap>> softCache = new LinkedHashMap<>();

    private ThumbnailLoader() {
        // The budget is in KB, to match sizeOf; for example, a 256 MB heap gives 262144 / 8 =
        // 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Integer KB, so a 100x100 ARGB_8888 bitmap (40000 bytes) counts as 39, and one
                // under 1024 bytes counts as 0.
                return value.getByteCount() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Only space evictions are kept; explicit removes and replacing puts pass evicted
                // false and drop the bitmap.
                if (evicted && oldValue != null) {
                    synchronized (softCache) {
                        softCache.put(key, new SoftReference<>(oldValue));
                    }
                }
            }
        };
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ThumbnailLoader();
        }
        return sInstance;
    }

    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            synchronized (softCache) {
                // Removed rather than read, so a promoted bitmap lives in one tier only.
                SoftReference<Bitmap> reference = softCache.remove(key);
                bitmap = reference != null ? reference.get() : null;
            }
            if (BitmapUtils.isValid(bitmap)) {
                memoryCache.put(key, bitmap);
            }
        }
        // A bitmap recycled elsewhere is purged and reported as a miss.
        if (bitmap != null && bitmap.isRecycled()) {
            memoryCache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && BitmapUtils.isValid(bitmap)) {
            memoryCache.put(key, bitmap);
        }
    }

    public void removeBitmap(String key) {
        if (key != null) {
            memoryCache.remove(key);
            synchronized (softCache) {
                softCache.remove(key);
            }
        }
    }

    public void removeCache(String key) {
        removeBitmap(key);
    }

    public void clearCache() {
        memoryCache.evictAll();
        synchronized (softCache) {
            softCache.clear();
        }
    }
}
