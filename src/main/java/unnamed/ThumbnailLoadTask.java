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

    /**
     * index is accepted but not stored.
     */
    public ThumbnailLoadTask(Context context, int index, Callback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Only the first URI is decoded, sampled to the screen width in both dimensions. Null
        // comes back for a null URI, a failed or recycled decode, or an OutOfMemoryError.
        Uri[] uris = (Uri[]) objects;
        Bitmap bmp = null;
        if (uris[0] != null) {
            int thumbWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap decoded = BitmapDecoder.decodeSampled(uris[0], thumbWidth, thumbWidth, options);
                if (null != decoded) {
                    try {
                        if (decoded.isRecycled()) {
                            return null;
                        }
                        boolean resetRotation = AppUtils.sEnabled;
                        int rotation = BitmapUtils.readOrientation(CollageMakerApplication.a(), uris[0]);
                        // A positive rotation returns the rotated bitmap at once. A VerifyError
                        // while reading orientation falls back to the unrotated bitmap.
                        if (rotation > 0) {
                            return BitmapDecoder.rotate(decoded, rotation);
                        }
                    } catch (VerifyError verifyError) {
                        verifyError.printStackTrace();
                    }
                    bmp = decoded;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

    @Override
    public void onPostExecute(Object object) {
        Bitmap bmp = (Bitmap) object;
        Callback callback = this.callback;
        if (callback != null) {
            // The callback must be a FreeFilterLoadCallback, or the cast throws.
            FreeFilterLoadCallback loadCallback = (FreeFilterLoadCallback) callback;
            FreeFilterPresenter presenter = loadCallback.presenter;
            BaseItem item = loadCallback.item;
            FilterSelection selection = loadCallback.selection;
            if (bmp != null) {
                Logger.log("TesterLog-Filter", "\u542f\u52a8\u6ee4\u955c\u754c\u9762");
                // Flips run before rotation, and each applyMatrix produces a new bitmap, so
                // changing the order changes the result.
                if (item.flipHorizontal) {
                    bmp = BitmapUtils.applyMatrix(bmp, MatrixUtils.scale(-1.0F, 1.0F), bmp.getWidth(), bmp.getHeight());
                }
                if (item.flipVertical) {
                    bmp = BitmapUtils.applyMatrix(bmp, MatrixUtils.scale(1.0F, -1.0F), bmp.getWidth(), bmp.getHeight());
                }
                float rotation = item.rotateAngle;
                if (rotation != 0.0F) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bmp = BitmapUtils.applyMatrix(bmp, matrix, bmp.getWidth(), bmp.getHeight());
                }
                // Rotation, both flip flags, the encoded path and "_" are concatenated. Rotation
                // 90, flipped horizontally only, path /a.jpg gives "90.0truefalse/a.jpg_".
                String cacheKey = StringUtils.builderOf(String.valueOf(rotation) + item.flipHorizontal + item.flipVertical)
                        .append(presenter.imageUri.getEncodedPath()).append("_").toString();
                Bitmap thumbnail = FilterThumbnails.create(presenter.context, bmp);
                // With no selection, index 0 and a default FilterProperty are used.
                int selectedIndex = selection == null ? 0 : selection.selectedIndex;
                FilterProperty property = selection == null ? new FilterProperty() : selection.filterProperty;
                Logger.log("FreeFilterPresenter", "loadImageForFilter-thumbnailBmp:" + thumbnail);
                // The cache entry is keyed by the full URI string, not by cacheKey.
                presenter.thumbnailCache.put(presenter.imageUri.toString(), thumbnail);
                presenter.view.showFilterThumbnails(presenter.thumbnailCache, cacheKey, selectedIndex, property, thumbnail);
            } else {
                Logger.log("TesterLog-Filter", "\u542f\u52a8\u6ee4\u955c\u754c\u9762\u65f6\u53d1\u751f-OOM\u5f02\u5e38");
            }
            // Runs after both success and failure, so the view is always notified.
            presenter.view.onThumbnailLoaded();
        }
    }

    public interface Callback {

    }
}
