// Stand-in for the native libjpeg-turbo engine (inshot.photoeditor.turbojpeg): saves with Android's
// own Bitmap.compress instead (JPEG at quality 100, or PNG).
package inshot.photoeditor.turbojpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class TurboJpegEngine {

    private TurboJpegEngine() {
    }

    /**
     * Writes the bitmap to path, which is a content:// URI when useContentUri is set (scoped
     * storage) and a file path otherwise. Returns whether the image was written.
     */
    public static boolean compressToFile(Context context, Bitmap bitmap, String path, boolean useContentUri,
            boolean png) throws IOException {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        OutputStream out = useContentUri && path.startsWith("content://")
                ? context.getContentResolver().openOutputStream(Uri.parse(path))
                : new FileOutputStream(path);
        if (out == null) {
            return false;
        }
        try {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }
}
