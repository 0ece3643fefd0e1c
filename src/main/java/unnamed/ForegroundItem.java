/*
 * Loads an overlay image from a URI and draws it stretched into a rectangle inset from each canvas
 * edge by fractions, optionally blended with a Porter-Duff mode. loadImage decodes the image once,
 * downsampled to the layout size, and caches it along with the sample size used. draw2 paints that
 * cached copy. setBitmap paints onto a caller's bitmap and decodes again at full resolution when
 * the cached copy was downsampled. reset throws the cache away and loads again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

public class ForegroundItem extends BaseItem {
    public Bitmap foregroundBitmap;
    public int sampleSize;
    public final Uri imageUri;
    /**
     * Four fractions in the order left, top, right, bottom, each measured inward from its own
     * edge; loadImage refuses any other length.
     */
    public final float[] insets;
    public final Rect destRect = new Rect();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ForegroundItem(Uri uri, float[] insets, String blendMode) {
        this.imageUri = uri;
        this.insets = insets;
        if (!TextUtils.isEmpty(blendMode)) {
            try {
                // valueOf needs the exact enum constant name, such as "MULTIPLY"; an unknown name
                // throws, is recorded, and the paint keeps its default source-over drawing.
                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.valueOf(blendMode)));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                AppUtils.recordException2(e);
            }
        }
        this.visible = false;
    }

    @Override // unnamed.BaseItem
    public void setBitmap(Bitmap bitmap) {
        Bitmap bitmapMy;
        // A sampleSize of 1 or less means the cached bitmap is full resolution and can be reused;
        // otherwise, including before any load when it is 0, a fresh full-resolution copy is
        // decoded for this output.
        int loadedSampleSize = this.sampleSize;
        if (loadedSampleSize <= 1 && BitmapUtils.isValid(this.foregroundBitmap)) {
            bitmapMy = this.foregroundBitmap;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            bitmapMy = BitmapUtils.decodeBitmap(this.context, this.imageUri, options, 2);
        }
        if (BitmapUtils.isValid(bitmapMy)) {
            Canvas canvas = new Canvas(bitmap);
            // For a 1000x800 canvas and insets {0.1, 0.05, 0.1, 0.05}, the rectangle is left 100,
            // top 40, right 900, bottom 760.
            this.destRect.set(
                    Math.round(canvas.getWidth() * this.insets[0]),
                    Math.round(canvas.getHeight() * this.insets[1]),
                    Math.round((1.0f - this.insets[2]) * canvas.getWidth()),
                    Math.round((1.0f - this.insets[3]) * canvas.getHeight())
            );
            // A null source rect draws the whole bitmap, scaled to fill destRect.
            canvas.drawBitmap(bitmapMy, null, this.destRect, this.paint);
        }
    }

    public boolean loadImage() {
        Uri uri = this.imageUri;
        if (uri == null || this.insets == null || this.insets.length != 4) {
            return false;
        }
        // Already decoded, so it returns at once; reset nulls the field to force a new decode.
        if (BitmapUtils.isValid(this.foregroundBitmap)) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapUtils.decodeStream(this.context, this.imageUri, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        Logger2.log("ForegroundItem", "imageUri=" + this.imageUri.toString());
        Logger2.appendAndLog(new StringBuilder().append("orgImageHeight=").append(outHeight).append(", orgImageWidth="),
                outWidth, "ForegroundItem");
        // BitmapFactory reports -1 for both sizes when the bounds cannot be read.
        if (outWidth < 0 || outHeight < 0) {
            return false;
        }
        // The longer layout side is requested for both dimensions, so a 1080x720 layout asks for
        // 1080x1080.
        int maxImageSize = Math.max(this.layoutWidth, this.layoutHeight);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(maxImageSize, maxImageSize, outWidth, outHeight);
        options.inJustDecodeBounds = false;
        this.foregroundBitmap = BitmapUtils.decodeBitmap(this.context, this.imageUri, options, 1);
        // Stored so setBitmap can tell whether the cache is full resolution.
        this.sampleSize = options.inSampleSize;
        return this.foregroundBitmap != null;
    }

    @Override // unnamed.BaseItem
    public void update() {
    }

    /** Drops the decoded foreground and decodes it again for the current layout size. */
    public boolean reset() {
        // Recycling first frees the old pixels before the new decode allocates.
        BitmapUtils.recycle(this.foregroundBitmap);
        this.foregroundBitmap = null;
        return loadImage();
    }

    @Override // unnamed.BaseItem
    public void draw2(Canvas canvas) {
        if (BitmapUtils.isValid(this.foregroundBitmap)) {
            this.destRect.set(
                    Math.round(canvas.getWidth() * this.insets[0]),
                    Math.round(canvas.getHeight() * this.insets[1]),
                    Math.round((1.0f - this.insets[2]) * canvas.getWidth()),
                    Math.round((1.0f - this.insets[3]) * canvas.getHeight())
            );
            canvas.drawBitmap(this.foregroundBitmap, null, this.destRect, this.paint);
        }
    }

    /**
     * Reports no bounds and never contains a point, so no touch position can fall on this item.
     */
    @Override // unnamed.BaseItem
    public RectF getBounds() {
        return null;
    }

    @Override // unnamed.BaseItem
    public boolean containsPoint(float x, float y) {
        return false;
    }
}
