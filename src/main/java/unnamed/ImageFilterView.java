package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/** The custom-sticker filter panel as its presenter sees it. */
public interface ImageFilterView extends CollageEditView {
    /** Shows the edit layout again after the filter preview. */
    void clearCache();

    /** Shows the sticker without (true) or with its filter. */
    void onSelectionChanged(boolean showOriginal);

    /** A filter thumbnail or result is ready for the item at position. */
    void applyFilter(ThumbnailLoader loader, String extraInfo, int position, FilterProperty property, Bitmap bitmap);

    /** Resets the panel to no filter. */
    void reset();

    /** Rebuilds the filter list (selection and lock state). */
    void updateFilterAdapter();
}
