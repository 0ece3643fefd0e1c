package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Content URIs for files the app writes and shares. */
public final class MediaUriUtils {

    private MediaUriUtils() {
    }

    /**
     * A content URI (the app's FileProvider) for a new file "output_<id>.jpg" in the app's cache,
     * or null when the provider cannot serve it.
     */
    public static Uri createUri(Context context, int id) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "output_" + id + ".jpg");
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            Logger2.log("MediaUriUtils", "createUri failed: " + e);
            return null;
        }
    }
}
