package unnamed;

import android.graphics.PointF;

/** Plane geometry helpers for item handles, guides and animations. */
public class GeometryUtils {

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /** Direction of the vector in degrees, 0 along +x, counter-clockwise, in [0, 360). */
    public static float vectorAngle(PointF v) {
        float angle = (float) Math.toDegrees(Math.atan2(v.y, v.x));
        return angle < 0 ? angle + 360f : angle;
    }

    /** Distance from p to the infinite line through a and b (to a when a equals b). */
    public static float pointToLineDistance(PointF a, PointF b, PointF p) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float len = (float) Math.hypot(dx, dy);
        if (len == 0f) {
            return distance(a.x, a.y, p.x, p.y);
        }
        return Math.abs(dx * (a.y - p.y) - dy * (a.x - p.x)) / len;
    }

    /** Writes the end point into out and returns the start point, so out minus the result is to - from. */
    public static PointF vector(PointF out, PointF from, PointF to) {
        out.set(to.x, to.y);
        return new PointF(from.x, from.y);
    }

    /** base + (a - b) * fraction. */
    public static float interpolate(float a, float b, float fraction, float base) {
        return base + (a - b) * fraction;
    }

    /** Start angle of step k of a spinner whose arc grows from minSweep to maxSweep each step. */
    public static float calculateAngle(float maxSweep, float minSweep, int k, float startAngle) {
        return startAngle + k * (maxSweep - minSweep);
    }

    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
