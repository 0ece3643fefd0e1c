package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.LinkedList;
import java.util.Queue;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * Renders a bitmap with a filter property, a rotation and flips. The GL shader pipeline (lookup
 * tables, grain, curves...) is not part of this tree, so this renderer draws on the CPU and
 * applies only the colour adjustments a ColorMatrix can express: brightness, contrast, saturation
 * and alpha. Tasks queued with runOnDraw run before the next render.
 */
public class FilterRenderer {
    public final Context context;
    private final Queue<Runnable> runOnDraw = new LinkedList<>();
    public Bitmap bitmap;
    public FilterProperty filterProperty;
    public Rotation rotation = Rotation.NORMAL;
    public boolean flipHorizontal;
    public boolean flipVertical;
    /** The filter handed over by FilterSetTask (its values are not drawn; see the class note). */
    public ImageFilter filter;

    public FilterRenderer(Context context) {
        this.context = context;
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilterProperty(FilterProperty property) {
        this.filterProperty = property;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation == null ? Rotation.NORMAL : rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    /** A new bitmap with the filter applied, or null without a valid source bitmap. */
    public Bitmap render() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.poll().run();
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        boolean sideways = rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270;
        int w = sideways ? bitmap.getHeight() : bitmap.getWidth();
        int h = sideways ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation.degrees);
        matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        matrix.postTranslate(w / 2f, h / 2f);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (filterProperty != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix(filterProperty)));
        }
        new Canvas(out).drawBitmap(bitmap, matrix, paint);
        return out;
    }

    /** Brightness (-1..1 added), contrast and saturation (1 = unchanged) and alpha. */
    public static ColorMatrix colorMatrix(FilterProperty p) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(p.getSaturation());
        float c = p.getContrast();
        float t = (1 - c) * 128f + p.getBrightness() * 255f;
        matrix.postConcat(new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, p.getAlpha(), 0}));
        return matrix;
    }

    public void release() {
        synchronized (runOnDraw) {
            runOnDraw.clear();
        }
        bitmap = null;
    }
}
