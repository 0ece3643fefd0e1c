package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * View of the grid editor's filter screen: the canvas (with the filtered cells) and the filter
 * list with its thumbnails.
 */
public interface FilterView extends CollageEditView {

    /** Area the single photo is fitted into. */
    Rect getBounds();

    /** Thumbnails for the filter list are ready (or the selection changed). */
    void applyFilter(ThumbnailLoader thumbnailLoader, String cacheKey, int type, FilterProperty property,
                     Bitmap bitmap);

    /** Shows or hides the compare button after a filter change. */
    void reset();

    void onSelectionChanged(boolean showOriginal);

    boolean isBannerPRO();

    void showEditLayout();

    /** Drops cached filter thumbnails before they are rebuilt. */
    default void clearCache() {
    }

    default void refresh() {
        requestRender();
    }

    /** The background filter work is over: the progress updateEditLayout showed goes away. */
    default void hideLoading() {
        hideEditLayoutHint();
    }

    /** Renders the selected cell with its filter (see renderGpuFilter). */
    default void showSelectedCellFilter(int type, boolean isExternal, boolean z) {
        renderGpuFilter(type, isExternal, z);
    }

    /** Entering the filter screen: layout editing of the canvas is off. */
    default void prepareLayout() {
        setLayoutEnabled(false);
    }

    /** Leaving the filter screen: layout editing is back. */
    default void restoreLayout() {
        setLayoutEnabled(true);
    }

    /** Editing of the cell ended (the screen's tools are back). */
    default void onEditEnd() {
    }
}
