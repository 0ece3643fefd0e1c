package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of the small bitmaps shown in editor lists (filter previews, cell thumbnails),
 * keyed by path; sized to an eighth of the app's heap.
 */
public class ThumbnailLoader {
    private static ThumbnailLoader sInstance;
    private final LruCache<String, Bitmap> cache;

    private ThumbnailLoader() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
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
        Bitmap bitmap = cache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            cache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && BitmapUtils.isValid(bitmap)) {
            cache.put(key, bitmap);
        }
    }

    public void removeBitmap(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    public void removeCache(String key) {
        removeBitmap(key);
    }

    public void clearCache() {
        cache.evictAll();
    }
}
