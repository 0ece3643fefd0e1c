/*
 * Lets the user remove a saved cutout sticker by dragging it from the panel's grid onto the
 * panel's delete area. ItemTouchHelper calls onSelectedChanged when a drag starts, which remembers
 * the holder and shows the area. It then calls onChildDraw on each drag frame, which stores in the
 * panel's deleteToastShown whether the item has reached the area. On release it calls clearView,
 * which removes the model, deletes its file and notifies the adapter only if that flag is still
 * set for the remembered holder. Every clearView resets both the flag and the remembered holder.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.CutoutStickerPanel;

import java.io.File;

/**
 * Deletes a saved cutout sticker by dragging it onto the panel's delete area: while a sticker is
 * dragged the area is shown; releasing the sticker over it deletes the file and the entry.
 * Position 0 (the "new" entry) can't be dragged.
 */
public class StickerDragCallback extends ItemTouchHelper.Callback {

    /** The panel that holds the stickers and the delete area. */
    public interface DragListener {
    }

    public final CutoutStickerPanel panel;
    /**
     * The holder captured when the drag starts; clearView deletes only when the released holder is
     * this same one.
     */
    private RecyclerView.ViewHolder dragged;

    public StickerDragCallback(CutoutStickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Positions at or below emptyPosition get no flags, so ItemTouchHelper never starts a drag
        // on them.
        if (holder.getAdapterPosition() <= CutoutStickerPanel.emptyPosition) {
            return 0;
        }
        // Drag is allowed in all four directions; the swipe flags are 0, so swiping never
        // triggers.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Returning false means the list is never reordered; the drag only moves the view on
        // screen.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
            dragged = holder;
            // The flag is cleared at drag start so it can't carry over from an earlier drag;
            // updateToastScreenY runs after the area is made visible.
            panel.deleteToastShown = false;
            UiUtils.setViewVisible(panel.mLayoutToastDelete, true);
            panel.updateToastScreenY();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
        // Only frames where the finger holds the item update the state; during the settle
        // animation after release the last value is kept for clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !isCurrentlyActive) {
            return;
        }
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        // Compares the item's bottom edge with the area's top: an item at screen y 1500 with
        // height 200 reaches 1700, which is at least 1650, so it counts as over. A toastScreenY of
        // 0 or less counts as not measured, so nothing is over.
        boolean overDelete = panel.toastScreenY > 0
                && location[1] + holder.itemView.getHeight() >= panel.toastScreenY;
        panel.deleteToastShown = overDelete;
        if (panel.mToastDelete != null) {
            panel.mToastDelete.setSelected(overDelete);
        }
        // Half opacity shows the item will be deleted if released here.
        holder.itemView.setAlpha(overDelete ? 0.5f : 1.0f);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Full opacity is restored because the view may be reused for another item.
        holder.itemView.setAlpha(1.0f);
        UiUtils.setViewVisible(panel.mLayoutToastDelete, false);
        int position = holder.getAdapterPosition();
        // Adapter position minus one indexes stickerModels, so adapter position 3 removes model 2;
        // the size check keeps remove in range.
        if (panel.deleteToastShown && holder == dragged && position > CutoutStickerPanel.emptyPosition
                && panel.stickerModels != null && position - 1 < panel.stickerModels.size()) {
            StickerModel model = panel.stickerModels.remove(position - 1);
            if (model.path != null) {
                new File(model.path).delete();
            }
            if (panel.stickerAdapter != null) {
                panel.stickerAdapter.notifyItemRemoved(position);
            }
        }
        // Reset on every release, whether or not anything was deleted.
        panel.deleteToastShown = false;
        dragged = null;
    }
}
