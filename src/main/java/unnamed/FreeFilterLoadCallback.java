package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * Receives the thumbnail decoded for the free filter panel: it is cached under the image uri, then
 * shown with the item's flips and rotation and the item's filter, as on a cache hit.
 */
public class FreeFilterLoadCallback implements ThumbnailLoadTask.Callback {
    public final FreeFilterPresenter presenter;
    public final FreeBorderItem item;
    public final GpuFilter filter;

    public FreeFilterLoadCallback(FreeFilterPresenter presenter, FreeBorderItem item, GpuFilter filter) {
        this.presenter = presenter;
        this.item = item;
        this.filter = filter;
    }

    @Override
    public void onThumbnailLoaded(Bitmap bitmap) {
        Uri uri = presenter.lastUri;
        if (bitmap == null || uri == null) {
            Logger2.info("TesterLog-Filter", "\u542f\u52a8\u6ee4\u955c\u754c\u9762\u65f6\u53d1\u751f-OOM\u5f02\u5e38");
            return;
        }
        presenter.thumbnailLoader.putBitmap(uri.toString(), bitmap);
        // Flips run before rotation, as on the cache-hit path of the panel.
        float rotation = item.degree;
        bitmap = FilterLoadCallback.orient(bitmap, item.hFlip, item.vFlip, rotation);
        String prefix = String.valueOf(rotation) + item.hFlip + item.vFlip + uri.getEncodedPath() + "_";
        int filterIndex = filter == null ? 0 : filter.filterType;
        FilterProperty property = filter == null ? new FilterProperty() : filter.filterProperty;
        if (presenter.mView != null) {
            presenter.mView.onFilterApplied(presenter.thumbnailLoader, prefix, filterIndex, property, bitmap);
            presenter.mView.requestRender();
        }
    }
}
