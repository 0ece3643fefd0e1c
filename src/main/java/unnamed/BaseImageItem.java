package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * A photo placed in a frame (batch edit cards, ImageItem2): its decoded, filtered bitmap, the
 * image's size and EXIF rotation, and the matrix that fills the frame with it. srcPoints are the
 * image's corners and centre, dstPoints the same points on the canvas.
 */
public abstract class BaseImageItem extends BaseItem {
    /** Fills the frame, cropping the overflow (default). */
    public static final int DISPLAY_FILL = 0;
    /** Fits the whole image inside the frame. */
    public static final int DISPLAY_FIT = 1;

    public Uri imageUri;
    public Bitmap filteredBitmap;
    /** Size of the decoded image the matrix works in. */
    public int imageWidth;
    public int imageHeight;
    /** Size of the image file. */
    public int orgImageWidth;
    public int orgImageHeight;
    public int sampleSize = 1;
    /** EXIF rotation in degrees (0, 90, 180, 270). */
    public int rotation;
    public int displayMode;
    public int viewWidth;
    public int viewHeight;
    public int filterType;
    public FilterProperty filterProperty = new FilterProperty();
    public final float[] srcPoints = new float[10];
    public final float[] dstPoints = new float[10];
    private final Paint drawPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public boolean isRotated() {
        return rotation % 180 != 0;
    }

    /**
     * Sets the matrix so the image (srcWidth x srcHeight after rotation) is centred in a frame of
     * frameWidth x frameHeight, filling it, or fitting inside it when displayMode is DISPLAY_FIT.
     */
    public void initMatrix(int frameWidth, int frameHeight, int srcWidth, int srcHeight) {
        matrix.reset();
        if (srcWidth <= 0 || srcHeight <= 0 || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        float scaleX = (float) frameWidth / srcWidth;
        float scaleY = (float) frameHeight / srcHeight;
        float s = displayMode == DISPLAY_FIT ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        // Rotate the unrotated image about its centre, then scale and centre it in the frame.
        matrix.postTranslate(-imageWidth / 2.0f, -imageHeight / 2.0f);
        matrix.postRotate(rotation);
        matrix.postScale(s, s);
        matrix.postTranslate(frameWidth / 2.0f, frameHeight / 2.0f);
        scale = s;
        update();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        filteredBitmap = bitmap;
    }

    @Override
    public void draw2(Canvas canvas) {
        if (!BitmapUtils.isValid(filteredBitmap)) {
            return;
        }
        Matrix m = new Matrix(matrix);
        if (imageWidth > 0 && imageHeight > 0) {
            m.preScale((float) imageWidth / filteredBitmap.getWidth(), (float) imageHeight / filteredBitmap.getHeight());
        }
        canvas.drawBitmap(filteredBitmap, m, drawPaint);
    }

    @Override
    public void update() {
        matrix.mapPoints(dstPoints, srcPoints);
    }

    @Override
    public RectF getBounds() {
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        matrix.mapRect(rect);
        return rect;
    }
}
