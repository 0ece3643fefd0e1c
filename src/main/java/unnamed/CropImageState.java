package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop frame over the picture of the crop screen. cropRect is kept in image pixels (what the
 * crop result is cut from); drawRect is its place on screen through the view's image matrix.
 * The frame can be moved, and grown from its edges; with a fixed aspect both sides grow together.
 */
public class CropImageState {
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 2;
    public static final int GROW_RIGHT_EDGE = 4;
    public static final int GROW_TOP_EDGE = 8;
    public static final int GROW_BOTTOM_EDGE = 16;
    public static final int MOVE = 32;
    private static final float HYSTERESIS = 20.0f;

    public final View view;
    public RectF cropRect;
    public Rect drawRect;
    public RectF imageRect;
    public Matrix matrix;
    /** Both ratio sides 0: the frame's sides are free. */
    public boolean freeStyle;
    /** The frame is the active one: drawn with its shade and handles. */
    public boolean focused;
    public boolean maintainAspect;
    public float aspect;

    private final Paint outsidePaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public CropImageState(View view) {
        this.view = view;
        outsidePaint.setColor(0x99000000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3.0f);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setAntiAlias(true);
    }

    /** Places the frame: cropRect within imageRect (image pixels), shown through matrix. */
    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspect) {
        this.matrix = new Matrix(matrix);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspect = maintainAspect;
        this.aspect = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();
    }

    /** Recomputes the on-screen place after the frame or the matrix changed. */
    public void invalidate() {
        drawRect = computeLayout();
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void draw(Canvas canvas) {
        if (drawRect == null) {
            return;
        }
        canvas.save();
        if (focused) {
            Path path = new Path();
            path.addRect(new RectF(drawRect), Path.Direction.CW);
            Rect viewRect = new Rect();
            view.getDrawingRect(viewRect);
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(viewRect, outsidePaint);
        }
        canvas.restore();
        canvas.drawRect(drawRect, outlinePaint);
    }

    /** Which part of the frame a touch at (x, y) on screen grabs (GROW_* bits, MOVE or GROW_NONE). */
    public int getHit(float x, float y) {
        Rect r = drawRect;
        boolean verticalCheck = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizCheck = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        int retval = GROW_NONE;
        if (Math.abs(r.left - x) < HYSTERESIS && verticalCheck) {
            retval |= GROW_LEFT_EDGE;
        }
        if (Math.abs(r.right - x) < HYSTERESIS && verticalCheck) {
            retval |= GROW_RIGHT_EDGE;
        }
        if (Math.abs(r.top - y) < HYSTERESIS && horizCheck) {
            retval |= GROW_TOP_EDGE;
        }
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizCheck) {
            retval |= GROW_BOTTOM_EDGE;
        }
        if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
            retval = MOVE;
        }
        return retval;
    }

    /** Applies a drag of (dx, dy) screen pixels to the grabbed part. */
    public void handleMotion(int edge, float dx, float dy) {
        Rect r = drawRect;
        if (edge == GROW_NONE) {
            return;
        }
        float xDelta = dx * (cropRect.width() / r.width());
        float yDelta = dy * (cropRect.height() / r.height());
        if (edge == MOVE) {
            moveBy(xDelta, yDelta);
            return;
        }
        if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
            xDelta = 0;
        }
        if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
            yDelta = 0;
        }
        growBy(((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1) * xDelta, ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1) * yDelta);
    }

    public void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Kept inside the image.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        view.invalidate();
    }

    /** Grows (or shrinks) the frame about its centre, keeping the aspect when it is fixed. */
    public void growBy(float dx, float dy) {
        if (maintainAspect) {
            if (dx != 0) {
                dy = dx / aspect;
            } else if (dy != 0) {
                dx = dy * aspect;
            }
        }
        RectF r = new RectF(cropRect);
        if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2;
            if (maintainAspect) {
                dy = dx / aspect;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2;
            if (maintainAspect) {
                dx = dy * aspect;
            }
        }
        r.inset(-dx, -dy);
        // No smaller than 25 pixels on either side.
        float minWidth = 25.0f;
        if (r.width() < minWidth) {
            r.inset(-(minWidth - r.width()) / 2, maintainAspect ? -(minWidth / aspect - r.height()) / 2 : 0);
        }
        float minHeight = maintainAspect ? minWidth / aspect : minWidth;
        if (r.height() < minHeight) {
            r.inset(0, -(minHeight - r.height()) / 2);
        }
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0);
        }
        if (r.top < imageRect.top) {
            r.offset(0, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0, -(r.bottom - imageRect.bottom));
        }
        cropRect.set(r);
        drawRect = computeLayout();
        view.invalidate();
    }
}
