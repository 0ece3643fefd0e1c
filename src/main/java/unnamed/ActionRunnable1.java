package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

/**
 * Delayed ItemView actions. Kind 2 (posted 500 ms after a finger of a two-finger gesture lifts)
 * lets one-finger dragging work again.
 */
public final class ActionRunnable1 implements Runnable {
    private final ItemView itemView;
    private final int kind;

    public ActionRunnable1(ItemView itemView, int kind) {
        this.itemView = itemView;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2 && !itemView.isDestroyed) {
            itemView.canDrag = true;
        }
    }
}
