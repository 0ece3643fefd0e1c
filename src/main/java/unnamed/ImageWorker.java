package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Loads photos into views: a cached photo is set at once, any other is decoded by
 * {@link #processBitmap} on {@link #executor}, cached, and set on the main thread (when the view
 * still waits for the same data).
 */
public abstract class ImageWorker {
    public final Context context;
    public final Resources resources;
    public ImageCache imageCache;
    public ExecutorService executor = AsyncFilterTask.THREAD_POOL_EXECUTOR;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The data each view waits for (views keep their own tags for other uses). Main thread only. */
    private final Map<ImageView, String> pendingKeys = new WeakHashMap<>();

    /** Told when a photo is set on its view ({@link #onSet}) and when it was decoded ({@link #onLoaded}). */
    public interface LoadCallback {
        void onSet(Object data, ImageView view, BitmapDrawable drawable);

        void onLoaded(Object data, ImageView view, BitmapDrawable drawable);
    }

    public ImageWorker(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    public void addImageCache(Context context, ImageCache.CacheParams params) {
        imageCache = new ImageCache(params);
    }

    /** Decodes {@code data} at about {@code reqWidth} x {@code reqHeight}; null when it fails. */
    public abstract Bitmap processBitmap(Object data, int reqWidth, int reqHeight, LoadCallback callback);

    public void loadImage(final Object data, final ImageView view, final int reqWidth, final int reqHeight, final LoadCallback callback) {
        if (data == null) {
            return;
        }
        final String key = String.valueOf(data);
        BitmapDrawable cached = imageCache != null ? imageCache.getBitmapFromMemCache(key) : null;
        if (cached != null && BitmapUtils.isValidDrawable(cached)) {
            pendingKeys.remove(view);
            view.setImageDrawable(cached);
            if (callback != null) {
                callback.onSet(data, view, cached);
            }
            return;
        }
        pendingKeys.put(view, key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = processBitmap(data, reqWidth, reqHeight, callback);
                final BitmapDrawable drawable = bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
                if (drawable != null && imageCache != null) {
                    imageCache.addBitmapToCache(key, drawable);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoaded(data, view, drawable);
                        }
                        if (drawable != null && key.equals(pendingKeys.get(view))) {
                            pendingKeys.remove(view);
                            view.setImageDrawable(drawable);
                            if (callback != null) {
                                callback.onSet(data, view, drawable);
                            }
                        }
                    }
                });
            }
        });
    }
}
