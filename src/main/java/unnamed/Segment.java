package unnamed;

import android.graphics.PointF;

/**
 * A straight edge from start to end (a cell edge of a grid layout, or an item side being dragged).
 * slope is dy/dx (NaN for a vertical edge); horizontal/vertical flag axis-parallel edges.
 */
public class Segment {
    public final PointF start;
    public final PointF end;
    public float slope;
    public boolean horizontal;
    public boolean vertical;

    public Segment(PointF start, PointF end) {
        this.start = start;
        this.end = end;
        updateSlope();
    }

    private void updateSlope() {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        vertical = Math.abs(dx) < 1e-4f;
        horizontal = Math.abs(dy) < 1e-4f;
        slope = vertical ? Float.NaN : dy / dx;
    }

    public PointF getCenter() {
        return new PointF((start.x + end.x) / 2.0f, (start.y + end.y) / 2.0f);
    }

    public float length() {
        return (float) Math.hypot(end.x - start.x, end.y - start.y);
    }

    /** Moves the segment parallel to itself by distance, toward the side where point lies. */
    public void translateToward(float distance, PointF point) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        float len = (float) Math.hypot(dx, dy);
        if (len == 0.0f) {
            return;
        }
        float nx = -dy / len;
        float ny = dx / len;
        // Flip the normal so it points to the side of the point.
        if ((point.x - start.x) * nx + (point.y - start.y) * ny < 0) {
            nx = -nx;
            ny = -ny;
        }
        float d = Math.abs(distance);
        start.offset(nx * d, ny * d);
        end.offset(nx * d, ny * d);
    }

    /**
     * The edge's tilt from the nearest axis in degrees (-45..45): 0 for horizontal and vertical
     * edges. Handles drawn on the edge are rotated by it.
     */
    public float getAngle() {
        double angle = Math.toDegrees(Math.atan2(end.y - start.y, end.x - start.x));
        angle = angle % 90.0;
        if (angle > 45.0) {
            angle -= 90.0;
        } else if (angle < -45.0) {
            angle += 90.0;
        }
        return (float) angle;
    }
}
