package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Decodes a small copy of a photo off the main thread (sampled down to about the filter list's
 * tile size) and hands it to a ThumbnailResultCallback on the main thread.
 */
public class ThumbnailTask extends AsyncFilterTask<Uri, Void, Bitmap> {
    /** Longest side the thumbnail is sampled down to, in dp. */
    private static final float THUMB_SIZE_DP = 100.0f;
    public final Context context;
    public final ThumbnailResultCallback callback;

    public ThumbnailTask(Context context, ThumbnailResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(Uri... uris) {
        Uri uri = uris[0];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapUtils.decodeBitmap(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int size = DensityUtils.dpToPx(context, THUMB_SIZE_DP);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(size, size, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapUtils.loadBitmap(context, uri, options, 1);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        callback.onThumbnailLoaded(bitmap);
    }
}
