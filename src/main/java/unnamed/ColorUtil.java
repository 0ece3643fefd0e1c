package unnamed;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.Random;

/**
 * Small maths used by the touch code (distances, angles in degrees) and colour alpha helpers.
 */
public final class ColorUtil {
    private static final Random RANDOM = new Random();

    private ColorUtil() {
    }

    /** Random integer in [min, max]. */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float calculateDistance(float x1, float y1, float x2, float y2) {
        return distance(x1, y1, x2, y2);
    }

    /** Angle in degrees of the line from {@code to} towards {@code from}. */
    public static float getLineAngle(PointF from, PointF to) {
        return (float) Math.toDegrees(Math.atan2(from.y - to.y, from.x - to.x));
    }

    /** Angle in degrees of {@code point} seen from {@code center}. */
    public static float getRotationAngle(PointF point, PointF center) {
        return (float) Math.toDegrees(Math.atan2(point.y - center.y, point.x - center.x));
    }

    public static float calculateAngle(PointF point, PointF center) {
        return getRotationAngle(point, center);
    }

    /** Distance of (px, py) from the straight line through (x1, y1) and (x2, y2). */
    public static double pointToLineDistance(float x1, float y1, float x2, float y2, float px, float py) {
        double length = Math.hypot(x2 - x1, y2 - y1);
        if (length == 0) {
            return Math.hypot(px - x1, py - y1);
        }
        return Math.abs((double) (x2 - x1) * (y1 - py) - (double) (x1 - px) * (y2 - y1)) / length;
    }

    /** Distance between the first two pointers of the event. */
    public static float getPointerDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /** Angle in degrees of the line from the first to the second pointer. */
    public static float getPointerAngle(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /** The colour with its alpha replaced by {@code alpha} (0..255). */
    public static int applyAlpha(int color, int alpha) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }
}
