package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * Receives the photo decoded for the grid filter screen when it was not cached: it is cached
 * under the file path, then shown with the cell's flips, rotation and filter, as on a cache hit.
 */
public class FilterLoadCallback implements ThumbnailLoadTask.Callback {
    public final ImageFilterPresenter2 presenter;
    public final GridImageItem item;
    public final Uri uri;

    public FilterLoadCallback(ImageFilterPresenter2 presenter, GridImageItem item, Uri uri) {
        this.presenter = presenter;
        this.item = item;
        this.uri = uri;
    }

    @Override
    public void onThumbnailLoaded(Bitmap bitmap) {
        if (bitmap == null || uri == null || presenter.mView == null) {
            Logger2.info("TesterLog-Filter", "filter screen photo load failed");
            return;
        }
        presenter.imageLoader.putBitmap(uri.getEncodedPath(), bitmap);
        float rotation = item.rotation;
        bitmap = orient(bitmap, item.hFlip, item.vFlip, rotation);
        String cacheKey = String.valueOf(rotation) + item.hFlip + item.vFlip + uri.getEncodedPath() + "_";
        GpuFilter filter = item.gpuFilter;
        int type = filter == null ? 0 : filter.filterType;
        FilterProperty property = filter == null ? new FilterProperty() : filter.filterProperty;
        presenter.mView.applyFilter(presenter.imageLoader, cacheKey, type, property, bitmap);
        presenter.mView.clearCache();
        presenter.mView.refresh();
    }

    /** The bitmap flipped (horizontally, then vertically) and rotated, as the filter panels' cache-hit paths do. */
    public static Bitmap orient(Bitmap bitmap, boolean hFlip, boolean vFlip, float rotation) {
        if (hFlip) {
            bitmap = BitmapUtils.transform(bitmap, MatrixUtils.scale(-1f, 1f), bitmap.getWidth(), bitmap.getHeight());
        }
        if (vFlip) {
            bitmap = BitmapUtils.transform(bitmap, MatrixUtils.scale(1f, -1f), bitmap.getWidth(), bitmap.getHeight());
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = BitmapUtils.transform(bitmap, matrix, bitmap.getWidth(), bitmap.getHeight());
        }
        return bitmap;
    }
}
