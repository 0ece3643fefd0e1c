/*
 * Makes a translucent snapshot of a grid item placed exactly over it, to be moved by the shared
 * matrix. The constructor renders the source into an offscreen bitmap, and setBitmap builds the
 * corner and centre points from its size. update and getBounds map those through the matrix after
 * it changes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The translucent copy of a grid image that follows the finger while the image is dragged onto
 * another cell to swap the two (see ItemAdjustSwapHelper).
 */
public class SwapDragItem extends BaseItem {
    public Bitmap bitmap;
    /** The grid image being moved. */
    public BaseItem sourceItem;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public SwapDragItem(BaseItem sourceItem) {
        this.sourceItem = sourceItem;
        paint.setAlpha(160);
        RectF bounds = sourceItem.getBounds();
        // Rounding can give 0 for a sub-pixel side, so each side is at least 1 pixel; bounds of
        // 120.4 by 0.3 give a 120 by 1 snapshot.
        int width = Math.max(1, Math.round(bounds.width()));
        int height = Math.max(1, Math.round(bounds.height()));
        Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        // The shift makes the source draw at the bitmap origin; the matrix then translates the
        // snapshot back onto the source.
        canvas.translate(-bounds.left, -bounds.top);
        sourceItem.draw2(canvas);
        setBitmap(snapshot);
        matrix.setTranslate(bounds.left, bounds.top);
        matrix.mapPoints(points, originalPoints);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Four corners clockwise from top-left, then the centre, as x,y pairs.
        originalPoints = new float[]{0, 0, w, 0, w, h, 0, h, w / 2.0f, h / 2.0f};
        points = new float[10];
        matrix.mapPoints(points, originalPoints);
    }

    @Override
    public void draw2(Canvas canvas) {
        if (BitmapUtils.isValid(bitmap)) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void update() {
        matrix.mapPoints(points, originalPoints);
    }

    @Override
    public RectF getBounds() {
        if (bitmap == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Frees the snapshot. */
    public void release() {
        BitmapUtils.recycle(bitmap);
        bitmap = null;
    }
}
