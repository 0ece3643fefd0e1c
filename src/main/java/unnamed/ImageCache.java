package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Memory cache of decoded photos, keyed by their uri string and sized by a share of the app's
 * heap. Bitmaps pushed out of the cache are kept softly in {@link #reusableBitmaps} so a later
 * decode can reuse their memory (see BitmapDecoder2).
 */
public class ImageCache {
    public LruCache<String, BitmapDrawable> memoryCache;
    public Set<SoftReference<Bitmap>> reusableBitmaps;

    /** Settings of a cache: its name, whether a disk cache is wanted, and the memory size in KB. */
    public static class CacheParams {
        public final String uniqueName;
        public boolean diskCacheEnabled = true;
        public boolean memoryCacheEnabled = true;
        public int memCacheSize = 5 * 1024;

        public CacheParams(Context context, String uniqueName) {
            this.uniqueName = uniqueName;
        }

        /** Memory cache size as a share (0.01..0.8) of the heap limit. */
        public void setMemorySizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemorySizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    public ImageCache(CacheParams params) {
        // Disk caching is not implemented: the batch photos are only kept in memory.
        if (params.memoryCacheEnabled) {
            reusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
            memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
                @Override
                protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                    if (oldValue != null && oldValue.getBitmap() != null && oldValue.getBitmap().isMutable()) {
                        reusableBitmaps.add(new SoftReference<>(oldValue.getBitmap()));
                    }
                }

                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // From the drawable's kept size, so an entry weighs the same once its bitmap is
                    // recycled (BatchPhotosManager.releaseBitmaps recycles before it clears).
                    int kb = value.getIntrinsicWidth() * value.getIntrinsicHeight() * 4 / 1024;
                    return kb <= 0 ? 1 : kb;
                }
            };
        }
    }

    public void addBitmapToCache(String key, BitmapDrawable drawable) {
        if (key == null || drawable == null || memoryCache == null) {
            return;
        }
        memoryCache.put(key, drawable);
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        return memoryCache != null && key != null ? memoryCache.get(key) : null;
    }

    /** Empties the memory cache and forgets the reusable bitmaps. */
    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
        if (reusableBitmaps != null) {
            synchronized (reusableBitmaps) {
                Iterator<SoftReference<Bitmap>> it = reusableBitmaps.iterator();
                while (it.hasNext()) {
                    it.next();
                    it.remove();
                }
            }
        }
    }
}
