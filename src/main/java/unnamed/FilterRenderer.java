package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * Renders a bitmap with a filter property, a rotation and flips. The GL shader pipeline (grain,
 * curves...) is not part of this tree, so this renderer draws on the CPU: the colour adjustments
 * a ColorMatrix can express (brightness, contrast, saturation, warmth), then the filter's lookup
 * image as GPUImage's lookup filter reads it (512x512, 8x8 tiles of 64 blue levels), mixed in by
 * the filter's alpha (its strength). Tasks queued with runOnDraw run before the next render.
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
        Bitmap out;
        if (rotation == Rotation.NORMAL && !flipHorizontal && !flipVertical) {
            out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix();
            matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postRotate(rotation.degrees);
            matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
            matrix.postTranslate(w / 2f, h / 2f);
            new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (filterProperty != null) {
            applyFilter(out, colorMatrix(filterProperty), loadLookup(filterProperty.getLookupImagePath()),
                    filterProperty.getAlpha());
        }
        return out;
    }

    /** In one pass over the pixels (on the CPU): the colour matrix, then the lookup image if there is one. */
    static void applyFilter(Bitmap out, ColorMatrix colorMatrix, Bitmap lookup, float intensity) {
        float[] m = colorMatrix.getArray();
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);
            int a = Color.alpha(c);
            pixels[i] = Color.argb(clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
                    clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                    clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                    clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
            if (lookup != null) {
                pixels[i] = applyLookup(pixels[i], lookup, intensity);
            }
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    /** The lookup image at a file path or, for a relative path, in the assets; null if absent. */
    private Bitmap loadLookup(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** GPUImage's lookup filter on the CPU: the pixel's colour looked up, mixed in by intensity. */
    private static int applyLookup(int c, Bitmap lookup, float intensity) {
        float r = Color.red(c) / 255f;
        float g = Color.green(c) / 255f;
        float blue = Color.blue(c) / 255f * 63f;
        int low = lookupColor(lookup, (int) Math.floor(blue), r, g);
        int high = lookupColor(lookup, (int) Math.ceil(blue), r, g);
        float f = blue - (float) Math.floor(blue);
        return Color.argb(Color.alpha(c),
                mix(Color.red(c), mix(Color.red(low), Color.red(high), f), intensity),
                mix(Color.green(c), mix(Color.green(low), Color.green(high), f), intensity),
                mix(Color.blue(c), mix(Color.blue(low), Color.blue(high), f), intensity));
    }

    private static int lookupColor(Bitmap lookup, int quad, float r, float g) {
        float x = (quad % 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * r;
        float y = (quad / 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * g;
        return lookup.getPixel(Math.min(lookup.getWidth() - 1, (int) (x * lookup.getWidth())),
                Math.min(lookup.getHeight() - 1, (int) (y * lookup.getHeight())));
    }

    private static int mix(float a, float b, float t) {
        return Math.round(a + (b - a) * t);
    }

    /** Brightness (-1..1 added), contrast and saturation (1 = unchanged), warmth (-1..1: red up, blue down). */
    public static ColorMatrix colorMatrix(FilterProperty p) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(p.getSaturation());
        float c = p.getContrast();
        float t = (1 - c) * 128f + p.getBrightness() * 255f;
        float warm = p.getWarmth() * 25.5f;
        matrix.postConcat(new ColorMatrix(new float[]{
                c, 0, 0, 0, t + warm,
                0, c, 0, 0, t,
                0, 0, c, 0, t - warm,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    public void release() {
        synchronized (runOnDraw) {
            runOnDraw.clear();
        }
        bitmap = null;
    }
}
