package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline of a grid cell: a polygon built point by point (addPoint, then close) inside a
 * width x height area, with optional rounded corners, and its edges as segments.
 */
public class ClipPathShape extends Path {
    public final float width;
    public final float height;
    /** Corner radius in px used when the shape is closed. */
    public float cornerRadius;
    public final List<PointF> vertices = new ArrayList<>();
    public final List<Segment> segments = new ArrayList<>();

    public ClipPathShape(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void addPoint(PointF point) {
        vertices.add(new PointF(point.x, point.y));
    }

    /** Builds the path and the edge list from the vertices. */
    @Override
    public void close() {
        reset();
        segments.clear();
        int n = vertices.size();
        if (n < 2) {
            return;
        }
        for (int i = 0; i < n; i++) {
            segments.add(new Segment(new PointF(vertices.get(i).x, vertices.get(i).y),
                    new PointF(vertices.get((i + 1) % n).x, vertices.get((i + 1) % n).y)));
        }
        if (cornerRadius <= 0 || n < 3) {
            moveTo(vertices.get(0).x, vertices.get(0).y);
            for (int i = 1; i < n; i++) {
                lineTo(vertices.get(i).x, vertices.get(i).y);
            }
            super.close();
            return;
        }
        // Each corner is cut back along both edges (at most half an edge) and rounded with a
        // quadratic curve through the vertex.
        for (int i = 0; i < n; i++) {
            PointF prev = vertices.get((i + n - 1) % n);
            PointF cur = vertices.get(i);
            PointF next = vertices.get((i + 1) % n);
            PointF a = toward(cur, prev, cornerRadius);
            PointF b = toward(cur, next, cornerRadius);
            if (i == 0) {
                moveTo(a.x, a.y);
            } else {
                lineTo(a.x, a.y);
            }
            quadTo(cur.x, cur.y, b.x, b.y);
        }
        super.close();
    }

    private static PointF toward(PointF from, PointF to, float distance) {
        float len = (float) Math.hypot(to.x - from.x, to.y - from.y);
        if (len == 0.0f) {
            return new PointF(from.x, from.y);
        }
        float d = Math.min(distance, len / 2.0f) / len;
        return new PointF(from.x + (to.x - from.x) * d, from.y + (to.y - from.y) * d);
    }

    public RectF getBounds() {
        RectF rect = new RectF();
        computeBounds(rect, true);
        return rect;
    }
}
