package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The floating copy of a grid cell while it is dragged to swap places with another cell: the cell
 * bitmap drawn half transparent through {@link #matrix}, covering {@link #displayRect}.
 */
public class SwapOverlayDrawer {
    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public SwapOverlayDrawer() {
        paint.setAlpha(178);
    }

    public SwapOverlayDrawer(Bitmap bitmap, Matrix matrix, RectF displayRect) {
        this();
        this.bitmap = bitmap;
        if (matrix != null) {
            this.matrix.set(matrix);
        }
        if (displayRect != null) {
            this.displayRect.set(displayRect);
        }
    }

    public float getScale() {
        return MatrixUtils.getScale(matrix);
    }

    public void scaleBy(float scale, float cx, float cy) {
        matrix.postScale(scale, scale, cx, cy);
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        displayRect.offset(dx, dy);
    }

    public void draw(Canvas canvas) {
        if (BitmapUtils.isValid(bitmap)) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
