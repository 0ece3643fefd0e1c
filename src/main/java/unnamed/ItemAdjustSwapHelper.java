package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Long-press swap of grid images: a long press on a cell lifts a translucent copy of its image
 * (a {@link SwapDragItem}); releasing it over another cell swaps the two images.
 */
public class ItemAdjustSwapHelper {

    /** The canvas side of a swap. */
    public interface Callback {
        void onSwapStart(BaseItem srcItem, BaseItem descItem);

        void onSwapEnd(BaseItem srcItem, BaseItem descItem);

        View getSwapOverlapView();

        void onLongPressedSwapItem(BaseItem item);

        /** Exchanges the two grid images' places. */
        void swapGraphicItems(BaseItem srcItem, BaseItem descItem);

        /** Redraws after a change; flags as for the edit layout (1 layout, 2 content). */
        void updateState(int flags);
    }

    public final Context context;
    public final GraphicItemManager itemManager = GraphicItemManager.getInstance();
    public View mItemView;
    public Callback mCallback;
    /** Where swaps are carried out (the canvas, as mCallback). */
    public Callback editView;
    /** True once the long press fired and a swap drag is under way. */
    public boolean longPressed;
    /** The cell that the cell menu's Swap picked (through the canvas's setSwapImageItem), else null. */
    public GridImageItem swapImageItem;
    /** The image being moved in the current swap. */
    public BaseItem sourceItem;
    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startSwap();
        }
    };

    public ItemAdjustSwapHelper(Context context, View itemView, Callback callback) {
        this.context = context;
        this.mItemView = itemView;
        this.mCallback = callback;
        this.editView = callback;
    }

    public View getItemView() {
        return mItemView;
    }

    /** Lifts the touched image of a grid of two or more cells. */
    public void startSwap() {
        GridContainerItem container = itemManager.gridContainer;
        GridImageItem item = swapImageItem != null ? swapImageItem
                : container != null ? container.getSelectedItem() : null;
        if (container == null || item == null || container.getItemCount() < 2) {
            return;
        }
        longPressed = true;
        sourceItem = item;
        container.swapping = true;
        itemManager.swapDragItem = new SwapDragItem(item);
        if (mCallback != null) {
            mCallback.onLongPressedSwapItem(item);
            mCallback.onSwapStart(item, null);
        }
        if (mItemView != null) {
            mItemView.invalidate();
        }
    }

    /**
     * Ends a swap drag at the finger's release: over another cell the two images are swapped.
     * Returns true when a swap drag was under way (the touch is consumed).
     */
    public boolean handleTouchUp(MotionEvent event) {
        if (mItemView != null) {
            mItemView.removeCallbacks(longPressRunnable);
        }
        if (!longPressed || sourceItem == null) {
            // After the cell menu's Swap (setSwapImageItem), the next tap's cell is the target.
            if (swapImageItem == null) {
                return false;
            }
            sourceItem = swapImageItem;
        }
        GridContainerItem container = itemManager.gridContainer;
        GridImageItem target = null;
        if (container != null) {
            for (GridImageItem item : container.gridItems) {
                if (item != sourceItem && item.containsPoint(event.getX(), event.getY())) {
                    target = item;
                    break;
                }
            }
        }
        BaseItem source = sourceItem;
        resetSwap();
        if (target != null && editView != null) {
            editView.swapGraphicItems(source, target);
            editView.updateState(3);
            if (mCallback != null) {
                mCallback.onSwapEnd(source, target);
            }
        }
        return true;
    }

    /** Drops the lifted copy and ends the swap drag. */
    public void resetSwap() {
        longPressed = false;
        sourceItem = null;
        swapImageItem = null;
        if (itemManager.swapDragItem instanceof SwapDragItem) {
            ((SwapDragItem) itemManager.swapDragItem).release();
        }
        itemManager.swapDragItem = null;
        GridContainerItem container = itemManager.gridContainer;
        if (container != null) {
            container.swapping = false;
        }
        if (mItemView != null) {
            mItemView.invalidate();
        }
    }

    /** Cancels a pending long press and any swap drag. */
    public void cancelSwap() {
        if (mItemView != null) {
            mItemView.removeCallbacks(longPressRunnable);
        }
        if (longPressed) {
            resetSwap();
        }
    }
}
