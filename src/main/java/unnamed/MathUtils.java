package unnamed;

import android.content.Intent;
import android.graphics.PointF;
import android.view.MotionEvent;

/** Small geometry and arithmetic helpers of the editors' touch and drawing code. */
public final class MathUtils {

    private MathUtils() {
    }

    /** (a - b) / divisor + offset, e.g. the middle row between row and bottom. */
    public static int divideDifference(int a, int b, int divisor, int offset) {
        return (a - b) / divisor + offset;
    }

    /** (a - b) * factor + add. */
    public static double subtractMultiplyAdd(float a, float b, float factor, float add) {
        return (double) (a - b) * factor + add;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Distance from (px, py) to the line through (x1, y1) and (x2, y2). */
    public static double distanceToLine(float x1, float y1, float x2, float y2, float px, float py) {
        double length = Math.hypot(x2 - x1, y2 - y1);
        if (length == 0) {
            return Math.hypot(px - x1, py - y1);
        }
        return Math.abs((double) (y2 - y1) * px - (double) (x2 - x1) * py + (double) x2 * y1 - (double) y2 * x1) / length;
    }

    /** Sets out to the vector from a to b and returns it. */
    public static PointF subtract(PointF out, PointF a, PointF b) {
        out.set(b.x - a.x, b.y - a.y);
        return out;
    }

    /** Angle in degrees of the line from pivot to point. */
    public static float angleBetween(PointF point, PointF pivot) {
        return (float) Math.toDegrees(Math.atan2(point.y - pivot.y, point.x - pivot.x));
    }

    /** Distance between the first two pointers of a touch. */
    public static float pointerSpacing(MotionEvent e) {
        if (e.getPointerCount() < 2) {
            return 0f;
        }
        return distance(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
    }

    /** Angle in degrees of the line from the first to the second pointer. */
    public static float pointerAngle(MotionEvent e) {
        if (e.getPointerCount() < 2) {
            return 0f;
        }
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    /** An intent for action over content of the given MIME type (e.g. ACTION_PICK, "image/*"). */
    public static Intent createIntent(String action, String mimeType) {
        Intent intent = new Intent(action);
        intent.setType(mimeType);
        return intent;
    }
}
