package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds single-finger touches to the mosaic brush item while one is on the canvas: a down starts
 * a stroke, moves extend it (in the item's bitmap coordinates), an up ends it. Also keeps the
 * brush layer over the image when the image is moved.
 */
public class ItemMosaicBrushHelper {
    public final View itemView;
    /** The mosaic brush item being painted, or null. */
    public MosaicBrushItem brushItem;
    private boolean stroking;

    public ItemMosaicBrushHelper(View itemView) {
        this.itemView = itemView;
    }

    /** Returns true when the event went to the brush. offsetX/offsetY are subtracted from it. */
    public boolean onTouch(MotionEvent event, int offsetX, int offsetY) {
        brushItem = ItemUtils.getMosaicBrushItem();
        if (brushItem == null || !brushItem.visible) {
            stroking = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroking = brushItem.onTouchDown(event, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!stroking || event.getPointerCount() != 1 || brushItem.currentPath == null) {
                    return false;
                }
                Matrix inverse = new Matrix();
                brushItem.matrix.invert(inverse);
                float[] point = {event.getX() - offsetX, event.getY() - offsetY};
                inverse.mapPoints(point);
                brushItem.currentPath.addPoint(new PointF(point[0], point[1]));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!stroking) {
                    return false;
                }
                stroking = false;
                brushItem.onTouchUp();
                break;
            default:
                return stroking;
        }
        itemView.invalidate();
        return true;
    }

    /**
     * Same as onTouch for events the edit layout passes on from its edge zones; offsetY is the
     * layout's top margin, zone the zone the edit layout reports (not needed here).
     */
    public boolean handleTouchEvent(MotionEvent event, float offsetY, int zone) {
        return onTouch(event, 0, Math.round(offsetY));
    }

    /** Moves the brush layer with the image. */
    public void translate(float dx, float dy) {
        MosaicBrushItem item = ItemUtils.getMosaicBrushItem();
        if (item != null) {
            item.translate(dx, dy);
        }
    }
}
