/*
 * Declares the callbacks a filter view receives: an updated filter property by index, and an
 * applied filter with its source, tag and bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

public interface FilterItemListener extends BaseView<FreeFilterPresenter> {
    void onFilterUpdated(int index, FilterProperty property);

    void onFilterApplied(ThumbnailLoader source, String tag, int index, FilterProperty property, Bitmap bitmap);
}
