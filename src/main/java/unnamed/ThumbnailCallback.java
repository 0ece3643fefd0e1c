package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/** The batch filter panel's view side: gets the source thumbnail the filter list is drawn from. */
public interface ThumbnailCallback {
    /**
     * @param path key prefix of the thumbnail cache (null when there is no source bitmap)
     * @param curIndex filter index of the first photo
     */
    void onFilterThumbnailCreated(ThumbnailLoader thumbnailLoader, String path, int curIndex, FilterProperty property, Bitmap thumbnailBitmap);
}
