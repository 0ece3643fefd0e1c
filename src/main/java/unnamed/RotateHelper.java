package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Keeps a zoomed canvas (a canvas-mode sticker's canvas or the image of the canvas) covering the
 * item view while it is panned or zoomed, and reports which horizontal edge it rests on so the
 * view's parent may take over a drag (see {@link #edgeState}).
 */
public class RotateHelper {
    /** Content narrower than the view: centred, both edges free. */
    public static final int EDGE_BOTH = 2;
    /** The content's left edge lies on the view's left edge. */
    public static final int EDGE_LEFT = 0;
    /** The content's right edge lies on the view's right edge. */
    public static final int EDGE_RIGHT = 1;
    public static final int EDGE_NONE = -1;

    public View itemView;
    /** The candidate matrix of a pan: callers set it to the item's matrix plus the step. */
    public final Matrix tempMatrix = new Matrix();
    public int edgeState = EDGE_NONE;

    public RotateHelper() {
    }

    public RotateHelper(View itemView) {
        this.itemView = itemView;
    }

    /** Offset {dx, dy} to add to a pan so the content mapped by tempMatrix covers the view. */
    public float[] getTranslateCorrection(BaseItem item) {
        RectF rect = getContentRect(item, tempMatrix);
        return rect == null ? new float[]{0.0f, 0.0f} : getCorrection(rect);
    }

    /** Offset {dx, dy} that brings the zoomed content back over the view; empty when there is none. */
    public float[] getZoomCorrection(BaseItem item) {
        Matrix matrix = isCanvas(item) ? ((CustomStickerItem) item).canvasMatrix : item.matrix;
        RectF rect = getContentRect(item, matrix);
        return rect == null ? new float[0] : getCorrection(rect);
    }

    private boolean isCanvas(BaseItem item) {
        return item instanceof CustomStickerItem && ((CustomStickerItem) item).canvasMode;
    }

    /** The item's content rect mapped by matrix: the whole view for a canvas, else the item. */
    private RectF getContentRect(BaseItem item, Matrix matrix) {
        if (itemView == null || item == null) {
            return null;
        }
        RectF rect;
        if (isCanvas(item)) {
            rect = new RectF(0, 0, itemView.getWidth(), itemView.getHeight());
        } else {
            Matrix inverse = new Matrix();
            RectF bounds = item.getBounds();
            if (bounds == null || !item.matrix.invert(inverse)) {
                return null;
            }
            rect = new RectF(bounds);
            inverse.mapRect(rect);
        }
        matrix.mapRect(rect);
        return rect;
    }

    private float[] getCorrection(RectF rect) {
        int width = itemView.getWidth();
        int height = itemView.getHeight();
        float dx;
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2.0f - rect.left;
            edgeState = EDGE_BOTH;
        } else if (rect.left >= 0) {
            dx = -rect.left;
            edgeState = EDGE_LEFT;
        } else if (rect.right <= width) {
            dx = width - rect.right;
            edgeState = EDGE_RIGHT;
        } else {
            dx = 0.0f;
            edgeState = EDGE_NONE;
        }
        float dy;
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2.0f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        } else {
            dy = 0.0f;
        }
        return new float[]{dx, dy};
    }
}
