/*
 * Decodes the first given image URI on a background thread, sampled down toward the screen width
 * and rotated by the image's stored orientation. doInBackground produces the bitmap. onPostExecute
 * hands it to the callback, passing null when the URI is null, the size can't be read, the bitmap
 * is recycled, or memory runs out.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.jalralin.collagemaker.CollageMakerApplication;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

public class ThumbnailLoadTask extends AsyncFilterTask {
    public Context context;
    public Callback callback;

    public ThumbnailLoadTask(Context context, int index, Callback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Only the first URI is used, so the array must hold at least one element or indexing
        // throws.
        Uri[] uris = (Uri[]) objects;
        Bitmap bmp = null;
        if (uris[0] != null) {
            int thumbWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            try {
                // Bounds first, then a decode sampled down to about the screen width.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapUtils.decode(this.context, uris[0], options);
                Bitmap decoded = null;
                // A non-positive width or height from the bounds pass means the image couldn't be
                // read. decoded then stays null and the method returns null.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    // Screen width is passed as both the target width and the target height. A
                    // wide photo is therefore sampled by its size relative to a square of
                    // screen-width sides.
                    options.inSampleSize = BitmapUtils.calculateInSampleSize(thumbWidth, thumbWidth,
                            options.outWidth, options.outHeight);
                    options.inJustDecodeBounds = false;
                    decoded = BitmapUtils.decodeSampled(this.context, uris[0], options, 1);
                }
                if (null != decoded) {
                    try {
                        if (decoded.isRecycled()) {
                            // A recycled bitmap can't be drawn, so the callback gets null instead.
                            return null;
                        }
                        int rotation = BitmapUtils.readOrientation(CollageMakerApplication.getContext(), uris[0]);
                        // Only a positive rotation is applied. With 0 the decoded bitmap falls
                        // through to bmp unrotated.
                        if (rotation > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotation);
                            return BitmapUtils.transform(decoded, matrix);
                        }
                    } catch (VerifyError verifyError) {
                        // A VerifyError while reading the orientation is only logged, and the
                        // unrotated bitmap is still returned.
                        verifyError.printStackTrace();
                    }
                    bmp = decoded;
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory leaves bmp null, and the callback receives that null.
                e.printStackTrace();
            }
        }

        return bmp;
    }

    @Override
    public void onPostExecute(Object object) {
        // Without a callback the result is simply dropped.
        if (this.callback != null) {
            this.callback.onThumbnailLoaded((Bitmap) object);
        }
    }

    /** Receives the decoded bitmap on the main thread; null after a failed decode. */
    public interface Callback {
        void onThumbnailLoaded(Bitmap bitmap);
    }
}
