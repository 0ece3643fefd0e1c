package unnamed;

import android.graphics.Bitmap;

/**
 * Passes the decoded thumbnail of the first batch photo to the filter panel, together with that
 * photo's filter state, and keeps it in the presenter's cache under the given key.
 */
public class ThumbnailResultCallback {
    public final BatchFilterPresenter presenter;
    public final ImageItem2 item;
    public final String path;

    public ThumbnailResultCallback(BatchFilterPresenter presenter, ImageItem2 item, String path) {
        this.presenter = presenter;
        this.item = item;
        this.path = path;
    }

    public void onThumbnailLoaded(Bitmap bitmap) {
        if (presenter.mView == null) {
            return;
        }
        if (BitmapUtils.isValid(bitmap) && presenter.thumbnailLoader != null) {
            presenter.thumbnailLoader.putBitmap(path, bitmap);
        }
        presenter.mView.onFilterThumbnailCreated(presenter.thumbnailLoader, BitmapUtils.isValid(bitmap) ? path : null,
                item.filterType, item.filterProperty, bitmap);
    }
}
