package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.List;

/**
 * Drags the inner borders of a grid layout. ItemView draws a handle on each movable edge of the
 * selected cell (left, top, right, bottom, with hit rects stored here); a touch on a handle starts
 * a drag (dragMode 1 left, 2 top, 4 right, 8 bottom, 16 none) and each move sets the edge's new
 * position, in percent of the canvas, on every cell point lying on that edge. Cells never shrink
 * below {@link #MIN_CELL_PERCENT}.
 */
public class SwapHelper {
    public static final int DRAG_NONE = 16;
    public static final float MIN_CELL_PERCENT = 5.0f;
    private static final float EPSILON = 0.01f;
    private static SwapHelper instance;

    public final Context context;
    /** True while the canvas shows the edge handles. */
    public boolean swapping;
    public int dragMode = DRAG_NONE;
    public final Bitmap horizontalHandle;
    public final Bitmap verticalHandle;
    public final RectF canvasRect = new RectF();
    public final RectF leftRect = new RectF();
    public final RectF topRect = new RectF();
    public final RectF rightRect = new RectF();
    public final RectF bottomRect = new RectF();
    public boolean showLeft;
    public boolean showTop;
    public boolean showRight;
    public boolean showBottom;

    private SwapHelper(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        horizontalHandle = createHandle(Math.round(8 * density), Math.round(32 * density));
        verticalHandle = createHandle(Math.round(32 * density), Math.round(8 * density));
    }

    public static synchronized SwapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SwapHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** A white rounded bar with a grey outline. */
    private static Bitmap createHandle(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = Math.min(width, height) / 2.0f;
        RectF rect = new RectF(1, 1, width - 1, height - 1);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRoundRect(rect, radius, radius, paint);
        return bitmap;
    }

    /** Starts an edge drag when the touch hits a shown handle. */
    public boolean onTouchDown(MotionEvent event) {
        GridContainerItem container = ItemUtils.getGridContainerItem();
        if (container == null) {
            return false;
        }
        canvasRect.set(0, 0, container.layoutWidth, container.layoutHeight);
        float x = event.getX();
        float y = event.getY();
        if (showLeft && leftRect.contains(x, y)) {
            dragMode = 1;
        } else if (showTop && topRect.contains(x, y)) {
            dragMode = 2;
        } else if (showRight && rightRect.contains(x, y)) {
            dragMode = 4;
        } else if (showBottom && bottomRect.contains(x, y)) {
            dragMode = 8;
        } else {
            dragMode = DRAG_NONE;
        }
        return dragMode != DRAG_NONE;
    }

    /** Ends an edge drag; true when one was under way. */
    public boolean onTouchUp(MotionEvent event) {
        boolean dragging = dragMode != DRAG_NONE;
        dragMode = DRAG_NONE;
        return dragging;
    }

    /** Moves the vertical edge a-b (at x == oldX percent) to newX percent. */
    public boolean adjustVerticalEdge(PointF a, PointF b, float oldX, float newX) {
        return moveEdge(true, oldX, Math.min(a.y, b.y), Math.max(a.y, b.y), newX);
    }

    /** Moves the horizontal edge a-b (at y == oldY percent) to newY percent. */
    public boolean adjustHorizontalEdge(PointF a, PointF b, float oldY, float newY) {
        return moveEdge(false, oldY, Math.min(a.x, b.x), Math.max(a.x, b.x), newY);
    }

    /** Sloped edges are not draggable; the layout is left as it is. */
    public boolean adjustSlopedVerticalEdge(PointF a, PointF b, float slope, float intercept, float target) {
        return false;
    }

    /** Sloped edges are not draggable; the layout is left as it is. */
    public boolean adjustSlopedHorizontalEdge(PointF a, PointF b, float slope, float intercept, float target) {
        return false;
    }

    private boolean moveEdge(boolean vertical, float oldValue, float spanFrom, float spanTo, float newValue) {
        GridContainerItem container = ItemUtils.getGridContainerItem();
        if (container == null || container.gridItems.isEmpty() || Math.abs(newValue - oldValue) < EPSILON) {
            return false;
        }
        // The edge grows to the whole straight border it belongs to: every cell edge on the same
        // line that overlaps it moves too, so neighbouring cells stay joined.
        boolean grown = true;
        while (grown) {
            grown = false;
            for (GridImageItem item : container.gridItems) {
                List<PointF> points = item.viewPort.points;
                for (int i = 0; i < points.size(); i++) {
                    PointF p = points.get(i);
                    PointF q = points.get((i + 1) % points.size());
                    float pv = vertical ? p.x : p.y;
                    float qv = vertical ? q.x : q.y;
                    if (Math.abs(pv - oldValue) >= EPSILON || Math.abs(qv - oldValue) >= EPSILON) {
                        continue;
                    }
                    float from = Math.min(vertical ? p.y : p.x, vertical ? q.y : q.x);
                    float to = Math.max(vertical ? p.y : p.x, vertical ? q.y : q.x);
                    if (to >= spanFrom - EPSILON && from <= spanTo + EPSILON
                            && (from < spanFrom - EPSILON || to > spanTo + EPSILON)) {
                        spanFrom = Math.min(spanFrom, from);
                        spanTo = Math.max(spanTo, to);
                        grown = true;
                    }
                }
            }
        }
        // Every cell touching the edge must keep at least MIN_CELL_PERCENT on its side.
        for (GridImageItem item : container.gridItems) {
            List<PointF> points = item.viewPort.points;
            boolean onEdge = false;
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            for (PointF p : points) {
                float v = vertical ? p.x : p.y;
                float along = vertical ? p.y : p.x;
                min = Math.min(min, v);
                max = Math.max(max, v);
                if (Math.abs(v - oldValue) < EPSILON && along >= spanFrom - EPSILON && along <= spanTo + EPSILON) {
                    onEdge = true;
                }
            }
            if (!onEdge) {
                continue;
            }
            boolean isMinSide = Math.abs(min - oldValue) < EPSILON;
            float remaining = isMinSide ? max - newValue : newValue - min;
            if (remaining < MIN_CELL_PERCENT) {
                return false;
            }
        }
        for (GridImageItem item : container.gridItems) {
            for (PointF p : item.viewPort.points) {
                float v = vertical ? p.x : p.y;
                float along = vertical ? p.y : p.x;
                if (Math.abs(v - oldValue) < EPSILON && along >= spanFrom - EPSILON && along <= spanTo + EPSILON) {
                    if (vertical) {
                        p.x = newValue;
                    } else {
                        p.y = newValue;
                    }
                }
            }
        }
        GridViewPort first = container.gridItems.get(0).viewPort;
        container.adjustItemsBorder(first.gridSpacing, first.cornerRatio, first.gapScale);
        return true;
    }
}
