package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The geometry of one grid cell: its polygon given in percent of the layout, laid out in a
 * width x height area. The cell's edges are pulled in by half the grid spacing (times gapScale)
 * so neighbouring cells keep a gap, and its corners are rounded by cornerRatio; the result is
 * {@link #shape}, whose bounds are the inner bounds the image fills. The outer bounds are the
 * cell before the gap. Coordinates include the outer padding the grid spacing leaves.
 */
public class GridViewPort {
    /** The cell's vertices in percent (0..100) of the layout. */
    public List<PointF> points = new ArrayList<>();
    public int width;
    public int height;
    public float gridSpacing;
    public float cornerRatio;
    public float gapScale;
    public int targetWidth;
    public int targetHeight;
    public ClipPathShape shape;
    /** Outer bounds of the cell. */
    public RectF bounds = new RectF();
    /** The layout tile (path data, margins) the cell comes from, or null. */
    public ItemState itemState;
    /** The shape marker of the layout (x == -1, mode in y), or null. */
    public PointF shapeInfo;
    /** The cell's SVG outline scaled into the cell, built lazily by GridImageItem. */
    public Path xmlPath;
    public RectF xmlBounds;
    /** Width of the gap between cells in px. */
    public float borderWidth;
    private final List<Segment> segments = new ArrayList<>();
    private final List<PointF> vertices = new ArrayList<>();

    public GridViewPort(List<PointF> points, int width, int height, float gridSpacing, float cornerRatio,
                        float gapScale, int targetWidth, int targetHeight) {
        update(points, width, height, gridSpacing, cornerRatio, gapScale, targetWidth, targetHeight);
    }

    public void update(List<PointF> points, int width, int height, float gridSpacing, float cornerRatio,
                       float gapScale, int targetWidth, int targetHeight) {
        this.points = new ArrayList<>(points);
        this.width = width;
        this.height = height;
        this.gridSpacing = gridSpacing;
        this.cornerRatio = cornerRatio;
        this.gapScale = gapScale;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.shape = createShape(width, height, gridSpacing, cornerRatio, gapScale);
        float padding = getPadding(width, height, gridSpacing);
        List<PointF> outer = toPixels(width, height, padding);
        borderWidth = Math.min(width, height) * gridSpacing / 100.0f * gapScale;
        vertices.clear();
        vertices.addAll(outer);
        segments.clear();
        bounds = new RectF();
        for (int i = 0; i < outer.size(); i++) {
            PointF p = outer.get(i);
            if (i == 0) {
                bounds.set(p.x, p.y, p.x, p.y);
            } else {
                bounds.union(p.x, p.y);
            }
            PointF q = outer.get((i + 1) % outer.size());
            segments.add(new Segment(new PointF(p.x, p.y), new PointF(q.x, q.y)));
        }
    }

    /** The outer padding of a layout area whose size without padding is width x height. */
    private static float getPadding(float width, float height, float spacing) {
        if (spacing <= 0 || spacing >= 50) {
            return 0.0f;
        }
        return Math.min(width, height) * spacing / (200.0f - 2.0f * spacing);
    }

    private List<PointF> toPixels(float width, float height, float padding) {
        List<PointF> result = new ArrayList<>();
        for (PointF p : points) {
            result.add(new PointF(padding + p.x * width / 100.0f, padding + p.y * height / 100.0f));
        }
        return result;
    }

    /** The cell's outline for a layout area of width x height. */
    public ClipPathShape createShape(float width, float height, float spacing, float cornerRatio, float gapScale) {
        float padding = getPadding(width, height, spacing);
        List<PointF> polygon = toPixels(width, height, padding);
        float inset = Math.min(width, height) * spacing / 100.0f / 2.0f * gapScale;
        if (inset > 0 && polygon.size() >= 3) {
            polygon = insetPolygon(polygon, inset);
        }
        ClipPathShape result = new ClipPathShape(width, height);
        for (PointF p : polygon) {
            result.addPoint(p);
        }
        RectF box = polygonBounds(polygon);
        float ratio = cornerRatio > 1.0f ? cornerRatio / 100.0f : cornerRatio;
        result.cornerRadius = Math.max(0.0f, ratio) * Math.min(box.width(), box.height()) / 2.0f;
        result.close();
        return result;
    }

    private static RectF polygonBounds(List<PointF> polygon) {
        RectF box = new RectF();
        for (int i = 0; i < polygon.size(); i++) {
            PointF p = polygon.get(i);
            if (i == 0) {
                box.set(p.x, p.y, p.x, p.y);
            } else {
                box.union(p.x, p.y);
            }
        }
        return box;
    }

    /** Moves every edge of a convex polygon inward by d and joins the moved edges. */
    private static List<PointF> insetPolygon(List<PointF> polygon, float d) {
        int n = polygon.size();
        float area = 0;
        for (int i = 0; i < n; i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get((i + 1) % n);
            area += a.x * b.y - b.x * a.y;
        }
        float sign = area > 0 ? 1.0f : -1.0f;
        float[][] lines = new float[n][4];
        for (int i = 0; i < n; i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get((i + 1) % n);
            float dx = b.x - a.x;
            float dy = b.y - a.y;
            float len = (float) Math.hypot(dx, dy);
            if (len == 0) {
                lines[i] = new float[]{a.x, a.y, dx, dy};
                continue;
            }
            // Inward normal of a counter-clockwise (positive area) polygon in screen coordinates.
            float nx = -dy / len * sign;
            float ny = dx / len * sign;
            lines[i] = new float[]{a.x + nx * d, a.y + ny * d, dx, dy};
        }
        List<PointF> result = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            float[] l1 = lines[(i + n - 1) % n];
            float[] l2 = lines[i];
            float cross = l1[2] * l2[3] - l1[3] * l2[2];
            if (Math.abs(cross) < 1e-6f) {
                result.add(new PointF(l2[0], l2[1]));
                continue;
            }
            float t = ((l2[0] - l1[0]) * l2[3] - (l2[1] - l1[1]) * l2[2]) / cross;
            result.add(new PointF(l1[0] + l1[2] * t, l1[1] + l1[3] * t));
        }
        return result;
    }

    public void setShapeInfo(PointF shapeInfo) {
        this.shapeInfo = shapeInfo;
    }

    public void setItemState(ItemState itemState) {
        this.itemState = itemState;
        this.xmlPath = null;
    }

    /** The area the image fills: the bounds of the cell's shape. */
    public RectF getInnerBounds() {
        return shape != null ? shape.getBounds() : new RectF(bounds);
    }

    public RectF getOuterBounds() {
        return bounds;
    }

    public RectF getViewRect() {
        return new RectF(getInnerBounds());
    }

    public RectF toRectF() {
        return getViewRect();
    }

    /** The vertices in percent, with the shape marker last when there is one. */
    public List<PointF> getCellPoints() {
        List<PointF> result = new ArrayList<>(points);
        if (shapeInfo != null) {
            result.add(shapeInfo);
        }
        return result;
    }

    public List<PointF> getPoints() {
        return getCellPoints();
    }

    /** The cell's outer vertices in px. */
    public List<PointF> getVertices() {
        return vertices;
    }

    /** The cell's outer edges in px. */
    public List<Segment> getSegments() {
        return segments;
    }
}
