package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Moves the editor's display area to a new rect: the rect is remembered in ItemRectCache, a loaded
 * grid is laid out again at that size, and the rect is handed to the listener, which resizes the
 * view. The change is applied at once.
 */
public class DisplayRectAnimator {

    public interface Listener {
        /** Whether a running photo load may be interrupted by a display change. */
        boolean isLoadCancelable();

        void onDisplayRectChanged(Rect rect);
    }

    public final Context context;
    public final Listener listener;

    public DisplayRectAnimator(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void animateTo(Rect rect) {
        apply(rect);
    }

    public void apply(Rect rect) {
        if (rect == null) {
            return;
        }
        ItemRectCache.getInstance(context).setDisplayRect(rect);
        // A loaded grid takes the new size as its canvas and its cells are laid out again over it
        // (with the current spacing), as the load does for its first size.
        GridContainerItem grid = ItemUtils.getGridContainerItem();
        PhotoManager photos = PhotoManager.getInstance(context);
        if (grid != null && grid.getItemCount() > 0 && !photos.gridLoading
                && (grid.layoutWidth != rect.width() || grid.layoutHeight != rect.height())) {
            photos.updateCanvasSize(rect.width(), rect.height());
            GridViewPort first = grid.gridItems.get(0).viewPort;
            grid.adjustItemsBorder(first.gridSpacing, first.cornerRatio, first.gapScale);
            if (grid.isSingleItem()) {
                // adjustItemsBorder leaves a single cell alone: it takes the new canvas here, as
                // Save lays it out, and its photo is fitted to it about the centre.
                GridImageItem cell = grid.gridItems.get(0);
                RectF before = first.getViewRect();
                cell.updateGridPoints(first.getCellPoints(), first.gridSpacing, first.cornerRatio, first.gapScale,
                        grid.layoutWidth, grid.layoutHeight, false, first.itemState);
                GridContainerItem.fitToCell(cell, before, cell.viewPort.getViewRect());
            }
        }
        if (listener != null) {
            listener.onDisplayRectChanged(rect);
        }
    }
}
