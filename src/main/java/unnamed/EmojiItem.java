package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

/**
 * An image sticker on the editor canvas, loaded from uri and placed through the item's matrix.
 * loadImage sizes it to a fraction of the layout width and places its top-left corner at
 * (offsetX, offsetY); initTransform centres it in the layout instead.
 */
public class EmojiItem extends BaseUriHolder {
    public int offsetX;
    public int offsetY;
    public boolean editable = true;
    /** Set when the sticker was added while the grid was frozen. */
    public boolean lockedInGrid;
    public int bitmapWidth;
    public int bitmapHeight;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EmojiItem() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(boundWidth);
        framePaint.setColor(0xFFFFFFFF);
    }

    /**
     * Loads the image and scales it so its width is widthRatio of the layout width. Returns false
     * (and keeps the item unchanged) when the image can't be decoded.
     */
    public boolean loadImage(Uri uri, float widthRatio) {
        Bitmap bitmap = BitmapLoader.load(context, uri);
        if (!BitmapUtils.isValid(bitmap)) {
            Logger2.log("EmojiItem", "loadImage failed: " + uri);
            return false;
        }
        this.uri = uri;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        originalPoints[0] = 0;
        originalPoints[1] = 0;
        originalPoints[2] = bitmapWidth;
        originalPoints[3] = 0;
        originalPoints[4] = bitmapWidth;
        originalPoints[5] = bitmapHeight;
        originalPoints[6] = 0;
        originalPoints[7] = bitmapHeight;
        originalPoints[8] = bitmapWidth / 2.0f;
        originalPoints[9] = bitmapHeight / 2.0f;
        float s = layoutWidth * widthRatio / bitmapWidth;
        scale = s;
        matrix.reset();
        matrix.postScale(s, s);
        matrix.postTranslate(offsetX, offsetY);
        refresh();
        return true;
    }

    /** Moves the sticker so its centre is the layout's centre. */
    public void initTransform() {
        refresh();
        matrix.postTranslate(layoutWidth / 2.0f - points[8], layoutHeight / 2.0f - points[9]);
        refresh();
    }

    /** Recomputes the mapped corner and centre points from the matrix. */
    public void refresh() {
        matrix.mapPoints(points, originalPoints);
    }

    @Override
    public void restoreState() {
        super.restoreState();
        String path = state.getString("StickerPath");
        if (!TextUtils.isEmpty(path)) {
            uri = Uri.parse(path);
        }
        refresh();
    }

    @Override
    public void saveState() {
        super.saveState();
        if (uri != null) {
            state.putString("StickerPath", uri.toString());
        }
    }

    private Matrix drawMatrix() {
        Matrix transform = new Matrix(matrix);
        transform.preScale(hFlip ? -1 : 1, vFlip ? -1 : 1, originalPoints[8], originalPoints[9]);
        return transform;
    }

    /** Draws the sticker into target, the layout fitted to it with the overflow centred (as CustomStickerItem saves). */
    @Override
    public void setBitmap(Bitmap target) {
        Bitmap bitmap = BitmapLoader.load(context, uri);
        if (!BitmapUtils.isValid(bitmap) || layoutWidth == 0) {
            return;
        }
        Matrix transform = drawMatrix();
        float factor = Math.max((float) target.getWidth() / layoutWidth, (float) target.getHeight() / layoutHeight);
        transform.postScale(factor, factor, 0, 0);
        transform.postTranslate((target.getWidth() - layoutWidth * factor) / 2, (target.getHeight() - layoutHeight * factor) / 2);
        Canvas canvas = new Canvas(target);
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(bitmap, transform, paint);
    }

    @Override
    public void draw2(Canvas canvas) {
        Bitmap bitmap = BitmapLoader.load(context, uri);
        if (!BitmapUtils.isValid(bitmap)) {
            return;
        }
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(bitmap, drawMatrix(), paint);
        canvas.restore();
    }

    @Override
    public void onDrawFrame(Canvas canvas) {
        if (selected) {
            canvas.drawLine(points[0], points[1], points[2], points[3], framePaint);
            canvas.drawLine(points[2], points[3], points[4], points[5], framePaint);
            canvas.drawLine(points[4], points[5], points[6], points[7], framePaint);
            canvas.drawLine(points[6], points[7], points[0], points[1], framePaint);
        }
    }

    @Override
    public void update() {
        refresh();
    }

    @Override
    public RectF getBounds() {
        RectF rect = new RectF();
        matrix.mapRect(rect, new RectF(0, 0, bitmapWidth, bitmapHeight));
        return rect;
    }
}
