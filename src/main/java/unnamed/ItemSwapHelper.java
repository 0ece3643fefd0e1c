package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the lifted copy of a grid image (GraphicItemManager.swapDragItem) with the finger while a
 * swap drag is under way; the release is handled by ItemAdjustSwapHelper.handleTouchUp. While a
 * custom sticker's canvas is in erasing mode (the sticker eraser page), one finger draws an erase
 * or restore stroke on the sticker instead.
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
        BaseItem selected = GraphicItemManager.getInstance().getSelectedItem();
        if (selected instanceof CustomStickerItem && ((CustomStickerItem) selected).canvasMode) {
            // Consumed whatever the finger count: ItemView still feeds two fingers to its pinch and
            // pan detectors.
            if (event.getPointerCount() == 1) {
                strokeSticker((CustomStickerItem) selected, event);
            }
            return true;
        }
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

    /**
     * Down starts a stroke (erase or restore, by the sticker's eraseMode) whose first point is the
     * touch mapped into the sticker's bitmap, as addPoint maps the later ones; moves and up extend it.
     */
    private void strokeSticker(CustomStickerItem sticker, MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            sticker.addStroke();
            if (sticker.containsPoint(point.x, point.y)) {
                Matrix inverse = new Matrix(sticker.matrix);
                inverse.preScale(sticker.hFlip ? -1.0f : 1.0f, sticker.vFlip ? -1.0f : 1.0f,
                        sticker.originalPoints[8], sticker.originalPoints[9]);
                inverse.invert(inverse);
                float[] pts = {point.x, point.y};
                inverse.mapPoints(pts);
                sticker.getLastStroke().addPoint(new PointF(pts[0], pts[1]));
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) {
            sticker.addPoint(point);
        }
        itemView.invalidate();
    }
}
