package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Decodes one picture off the main thread, sampled down to about the requested size, and hands
 * the result (null on failure) to the callback on the main thread.
 */
public class BitmapLoadTask extends AsyncFilterTask<Uri, Void, Bitmap> {

    /** Receives the decoded bitmap, or null. */
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public final Context context;
    public final int reqWidth;
    public final int reqHeight;
    public final Callback callback;

    public BitmapLoadTask(Context context, int reqWidth, int reqHeight, Callback callback) {
        this.context = context;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(Uri... uris) {
        if (uris == null || uris.length == 0 || uris[0] == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapLoader.loadBitmap(context, bounds, uris[0]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = bounds.outWidth > 0 && bounds.outHeight > 0
                ? BitmapUtils.calculateInSampleSize(reqWidth, reqHeight, bounds.outWidth, bounds.outHeight) : 1;
        return BitmapLoader.loadBitmap(context, options, uris[0]);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}
