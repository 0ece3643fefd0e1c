package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Snaps a dragged item to the centre of its limit rect: when a drag brings the item's centre
 * within snapDistance of the rect's centre on an axis, the item is moved onto it and held there
 * until the finger has moved releaseDistance further. xBounded / yBounded are false while the axis
 * is held at the centre (the canvas then shows its centre guide for that axis).
 */
public class BoundsHelper {
    public final float snapDistance;
    public final float releaseDistance;
    public boolean xBounded = true;
    public boolean yBounded = true;
    private boolean xHeld;
    private boolean yHeld;
    private float xPending;
    private float yPending;

    public BoundsHelper(float snapDistance, float releaseDistance) {
        this.snapDistance = snapDistance;
        this.releaseDistance = releaseDistance;
    }

    /** The step to apply instead of (dx, dy) for an item with bounds current inside limit. */
    public PointF limitTranslate(float dx, float dy, RectF limit, RectF current) {
        PointF result = new PointF();
        if (limit == null || current == null) {
            result.set(dx, dy);
            return result;
        }
        // X axis.
        if (xHeld) {
            xPending += dx;
            if (Math.abs(xPending) < releaseDistance) {
                result.x = 0.0f;
            } else {
                result.x = xPending;
                xPending = 0.0f;
                xHeld = false;
            }
        } else if (Math.abs(current.centerX() + dx - limit.centerX()) < snapDistance) {
            result.x = limit.centerX() - current.centerX();
            xHeld = true;
            xPending = 0.0f;
        } else {
            result.x = dx;
        }
        // Y axis.
        if (yHeld) {
            yPending += dy;
            if (Math.abs(yPending) < releaseDistance) {
                result.y = 0.0f;
            } else {
                result.y = yPending;
                yPending = 0.0f;
                yHeld = false;
            }
        } else if (Math.abs(current.centerY() + dy - limit.centerY()) < snapDistance) {
            result.y = limit.centerY() - current.centerY();
            yHeld = true;
            yPending = 0.0f;
        } else {
            result.y = dy;
        }
        xBounded = !xHeld;
        yBounded = !yHeld;
        return result;
    }

    /** Ends a drag: nothing is held any more. */
    public void reset() {
        xHeld = false;
        yHeld = false;
        xPending = 0.0f;
        yPending = 0.0f;
        xBounded = true;
        yBounded = true;
    }
}
