package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Warms the media store for the picker: preload(mime) runs one query of the gallery's media of
 * that type on a background thread, so the first picker query is served from a warm provider.
 */
public final class MediaPreloader {
    private static MediaPreloader instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile int lastCount = -1;

    private MediaPreloader(Context context) {
        this.context = context;
    }

    /** The shared preloader; context may be null, then the application context is used. */
    public static synchronized MediaPreloader getInstance(Context context) {
        if (instance == null) {
            Context app = context != null ? context.getApplicationContext() : CollageMakerApplication.getAppContext();
            instance = new MediaPreloader(app);
        }
        return instance;
    }

    public void preload(final String mimeType) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String selection = mimeType.endsWith("/*") ? MediaStore.MediaColumns.MIME_TYPE + " LIKE ?"
                        : MediaStore.MediaColumns.MIME_TYPE + " = ?";
                String arg = mimeType.endsWith("/*") ? mimeType.substring(0, mimeType.length() - 1) + "%" : mimeType;
                try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                        new String[]{MediaStore.MediaColumns._ID}, selection, new String[]{arg},
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                    lastCount = cursor != null ? cursor.getCount() : 0;
                } catch (RuntimeException e) {
                    Logger2.log("MediaPreloader", "preload failed: " + e);
                }
            }
        });
    }
}
