package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the lifted copy of a grid image (GraphicItemManager.swapDragItem) with the finger while a
 * swap drag is under way; the release is handled by ItemAdjustSwapHelper.handleTouchUp.
 */
public class ItemSwapHelper {

    /** A canvas that takes part in swapping images. */
    public interface SwapListener {
        void onSwapStateChanged(int state);

        void onSwapPreview(BaseItem sourceItem, BaseItem targetItem);

        void onSwapItems(BaseItem sourceItem, BaseItem targetItem);

        View getSwapOverlapView();

        void onLongPressedSwapItem(BaseItem item);
    }

    public final Context context;
    public final View itemView;
    private float lastX;
    private float lastY;

    public ItemSwapHelper(Context context, View itemView) {
        this.context = context;
        this.itemView = itemView;
    }

    /** Returns true when the event moved the swap copy (the canvas then does nothing else with it). */
    public boolean handleTouch(MotionEvent event, Object listener) {
        BaseItem dragItem = GraphicItemManager.getInstance().swapDragItem;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragItem == null) {
                    lastX = event.getX();
                    lastY = event.getY();
                    return false;
                }
                dragItem.translate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                itemView.invalidate();
                return true;
            default:
                return false;
        }
    }
}
