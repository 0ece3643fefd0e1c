package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

/**
 * Decodes sticker / tattoo images and keeps them in a small memory cache keyed by URI string, so
 * redrawing an item does not decode its file again.
 */
public class BitmapLoader {
    /** Longest side of a cached image. */
    private static final int MAX_SIZE = 1280;
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };

    /** The image at uri, at most {@link #MAX_SIZE} on its longer side, from the cache if there. */
    public static Bitmap load(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String key = uri.toString();
        Bitmap bitmap = CACHE.get(key);
        if (BitmapUtils.isValid(bitmap)) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapUtils.decodeBounds(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = BitmapUtils.calculateInSampleSize(MAX_SIZE, MAX_SIZE, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        bitmap = BitmapUtils.decodeUri(context, uri, options, 2);
        if (BitmapUtils.isValid(bitmap)) {
            CACHE.put(key, bitmap);
        }
        return bitmap;
    }

    /** Decodes with the caller's options (not cached). */
    public static Bitmap loadBitmap(Context context, BitmapFactory.Options options, Uri uri) {
        return BitmapUtils.decodeUri(context, uri, options, 2);
    }

    public static void evict(String key) {
        if (key != null) {
            CACHE.remove(key);
        }
    }

    /** A file decoded sampled to about width x height. */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = BitmapUtils.calculateInSampleSize(width, height, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Recycles every cached bitmap that is still valid and empties the cache. */
    public static void recycleAll() {
        java.util.Collection<Bitmap> cached = CACHE.snapshot().values();
        CACHE.evictAll(); // before recycling: the cache sizes its entries by their (then zero) byte count
        for (Bitmap bitmap : cached) {
            if (BitmapUtils.isValid(bitmap)) {
                bitmap.recycle();
            }
        }
    }
}
