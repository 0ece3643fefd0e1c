/*
 * Fits one picked photo into a collage cell, filters it and renders it into a final image.
 * loadImage reads the photo's original size and rotation, takes its bitmap from the
 * BatchPhotosManager memory cache, records its size and corner points and builds the placement
 * matrix. computeSampleSize decodes a downsampled copy, filters it into filteredBitmap and
 * rebuilds the matrix only when it is unusable. saveTo draws filteredBitmap through that matrix,
 * scaled to the output, then recycles it, so filteredBitmap must be regenerated before the next
 * save.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import java.security.InvalidParameterException;

public class ImageItem2 extends BaseImageItem {
    public Paint paint;

    /**
     * The cell size this item was laid out for. computeBoundsSize treats a request of exactly this
     * size specially, and loadImage uses it for sampling and scaling down; the default sizes below
     * must match it before loadImage checks for a rotated bitmap.
     */
    public int frameWidth;
    public int frameHeight;

    public int minWidth;

    public int minHeight;

    public GridViewPort layout;

    public int defaultWidth;

    public int defaultHeight;

    /** The picked photo this item shows (batch editor). */
    public ImageSource source;

    public ImageItem2() {
        new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        DensityUtils.dpToPx(this.context, 2.0f);
    }

    /**
     * Decodes the photo at a sample size matched to the cell's bounds and filters it into
     * filteredBitmap. It returns a status code, not a size: 773 when decoding fails, 262 when
     * filtering fails, 0 otherwise.
     */
    public int computeSampleSize(int width, int height) {
        int sampleSize;

        int size = this.computeBoundsSize(width, height);
        sampleSize = BitmapUtils.calculateInSampleSize(size, size, orgImageWidth, orgImageHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        this.filteredBitmap = BitmapUtils.loadBitmap(this.context, this.imageUri, options, 1);
        if (!BitmapUtils.isValid(this.filteredBitmap)) {
            return 773;
        }
        GpuFilter filter = new GpuFilter();
        filter.filterProperty = this.filterProperty;
        // A bitmap that reports a null config is copied into a mutable RGB_565 bitmap and the
        // original is recycled, so the filter gets a bitmap with a known config.
        if (BitmapUtils.isValid(this.filteredBitmap) && this.filteredBitmap.getConfig() == null) {
            Bitmap bitmap = this.filteredBitmap;
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.RGB_565;
            }
            Bitmap bmp = bitmap.copy(config, true);
            BitmapUtils.recycle(this.filteredBitmap);
            this.filteredBitmap = bmp;
        }
        this.filteredBitmap = filter.apply(this.filteredBitmap);
        if (!BitmapUtils.isValid(this.filteredBitmap)) {
            return 262;
        }

        Matrix matrix = this.matrix;

        // a missing, identity or broken matrix means the sizes have to be taken from the bitmap again
        boolean invalid;
        if (matrix == null || matrix.isIdentity()) {
            invalid = true;
        } else {
            float[] values = new float[9];
            matrix.getValues(values);
            boolean allNumbers = true;
            int i = 0;
            while (true) {
                if (i >= 9) {
                    break;
                }
                float e = values[i];
                if (Float.isNaN(e) || Float.isInfinite(e)) {
                    allNumbers = false;
                    break;
                }
                i++;
            }
            invalid = !allNumbers;
        }
        // A usable matrix is kept as it is; only otherwise are the size and rotation read again
        // and the matrix rebuilt from the filtered bitmap's dimensions.
        if (!invalid) {
            return 0;
        }
        this.imageHeight = this.filteredBitmap.getHeight();
        this.imageWidth = this.filteredBitmap.getWidth();
        this.rotation = BitmapUtils.getRotation(this.context, this.imageUri);
        this.updateMatrix();
        return 0;
    }

    /**
     * Returns the larger side, rounded, of the cell shape's bounds at the given size; for example,
     * bounds of 300.4 by 450.6 give max(300, 451) = 451. A request equal to the frame size builds
     * the shape at the default size with zero spacing and zero corner ratio.
     */
    public int computeBoundsSize(int width, int height) {
        RectF rect;
        if (width == frameWidth && height == frameHeight) {
            GridViewPort layout = this.layout;
            rect = layout.createShape(defaultWidth, defaultHeight, 0.0f, 0.0f, 1.0f).getBounds();
        } else {
            GridViewPort layout = this.layout;
            rect = layout.createShape(width, height, layout.gridSpacing, layout.cornerRatio, 1.0f).getBounds();
        }
        return Math.max(Math.round(rect.width()), Math.round(rect.height()));
    }

    /**
     * Returns true only when the photo's bounds decode and the memory cache holds a valid bitmap
     * for imageUri; no pixels are decoded here. On success it records the sample size and image
     * size, fills srcPoints, rebuilds the matrix and may shrink and recentre it.
     */
    public boolean loadImage(Uri uri) {
        boolean success;
        int size;
        int frameWidth = this.frameWidth;
        int frameHeight = this.frameHeight;

        int rotation = BitmapUtils.getRotation(context, uri);
        this.rotation = rotation;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapUtils.decodeBitmap(this.context, uri, options);
        this.orgImageHeight = options.outHeight;
        this.orgImageWidth = options.outWidth;
        StringBuilder builder0 = SharedHelper.newBuilder("imageUri=");
        builder0.append(uri.toString());
        Logger2.log("GlImageItem", builder0.toString());
        StringBuilder builder1 = new StringBuilder();
        builder1.append("orgImageHeight=");
        builder1.append(this.orgImageHeight);
        builder1.append(", mOrgImageWidth=");
        FileEntryTypeAdapter.appendAndLog(builder1, orgImageWidth, "GlImageItem");

        int width = this.orgImageWidth;
        // Failed bounds decoding leaves negative dimensions, so error code 772 is stored in
        // ImageLoadError and the load fails; a cache miss below also fails but stores no code.
        if (width < 0 || this.orgImageHeight < 0) {
            ImageLoadError.code.set(772);
            success = false;
        } else {
            int boundsSize = this.computeBoundsSize(frameWidth, frameHeight);
            size = BitmapUtils.computeInSampleSize(boundsSize, boundsSize, width, this.orgImageHeight);
            options.inSampleSize = size;
            options.inJustDecodeBounds = false;

            Bitmap bmp = BatchPhotosManager.getInstance().getBitmapFromMemCacheByUri(this.imageUri);
            success = BitmapUtils.isValid(bmp);
            if (success) {
                this.sampleSize = options.inSampleSize;
                boolean rotatedByRatio;
                Bitmap bitmap = null;
                int currentWidth;
                // Flags a cached bitmap whose orientation disagrees with the stored size:
                // imageWidth 800, imageHeight 600 and a 600x800 bitmap give true, which sets
                // displayMode to 1. It is false when frame and default sizes differ, the cache
                // misses, a stored side is 0, or displayMode is 7 or 2.
                if ((defaultWidth != frameWidth || defaultHeight != frameHeight)
                        || (bitmap = BatchPhotosManager.getInstance().getBitmapFromMemCacheByUri(this.imageUri)) == null
                        || (currentWidth = this.imageWidth) == 0
                        || this.imageHeight == 0
                        || this.displayMode == 7
                        || this.displayMode == 2
                        || !(currentWidth > this.imageHeight && bitmap.getWidth() < bitmap.getHeight() || this.imageWidth < this.imageHeight && bitmap.getWidth() > bitmap.getHeight())) {
                    rotatedByRatio = false;
                } else {
                    rotatedByRatio = true;
                }
                if (rotatedByRatio) {
                    this.displayMode = 1;
                }
                this.imageWidth = bmp.getWidth();
                this.imageHeight = bmp.getHeight();
                int newWidth = this.imageWidth;
                int height = this.imageHeight;
                if (newWidth > 0 && height > 0) {
                    int max = Math.max(newWidth, height);
                    int min = Math.min(this.imageWidth, this.imageHeight);
                }
                int bitmapWidth = this.imageWidth;
                int bitmapHeight = this.imageHeight;
                // Source points are the four corners, then the centre at indices 8 and 9, halved
                // by integer division (a width of 801 gives 400); dstPoints holds these points
                // mapped through the matrix.
                float[] points = this.srcPoints;
                points[0] = 0.0f;
                points[1] = 0.0f;
                points[2] = (float) bitmapWidth;
                points[3] = 0.0f;
                points[4] = (float) bitmapWidth;
                points[5] = (float) bitmapHeight;
                points[6] = 0.0f;
                points[7] = (float) bitmapHeight;
                points[8] = (float) (bitmapWidth / 2);
                points[9] = (float) (bitmapHeight / 2);
                Math.min(((float) (frameWidth * 1)) / ((float) bitmapWidth), ((float) (frameHeight * 1)) / ((float) bitmapHeight));
                this.updateMatrix();
                this.matrix.mapPoints(this.dstPoints, this.srcPoints);
            }
        }
        // The shrink factor is the larger view side over the larger frame side, so a 540x960 view
        // and a 1080x1920 frame give 0.5. It applies only after a successful load, when the factor
        // is below 1 and both min sizes are under the defaults.
        float max1 = Math.max(frameWidth, frameHeight);
        float max2 = Math.max(viewWidth, this.viewHeight) / max1;
        if (success && Float.compare(max2, 1.0f) < 0 && this.minHeight < this.defaultHeight && this.minWidth < this.defaultWidth) {
            Math.min(this.layout.getInnerBounds().width() * 1.0 / this.imageWidth * 1.0,
                    this.layout.getInnerBounds().height() * 1.0f / this.imageHeight * 1.0f);
            // Scaling is about the origin, so the centre is mapped again before it is moved to the
            // inner bounds' centre (half the rounded width and height, plus left and top); the
            // last mapping refreshes dstPoints.
            this.matrix.postScale(max2, max2, 0.0f, 0.0f);
            this.matrix.mapPoints(this.dstPoints, this.srcPoints);
            float left = this.layout.getInnerBounds().left;
            float centerX = Math.round(this.layout.getInnerBounds().width()) / 2.0f + left;
            float top = this.layout.getInnerBounds().top;
            float centerY = Math.round(this.layout.getInnerBounds().height()) / 2.0f + top;
            this.matrix.postTranslate(centerX - this.dstPoints[8], centerY - this.dstPoints[9]);
            this.matrix.mapPoints(this.dstPoints, this.srcPoints);
        }
        return success;
    }

    /**
     * Fits the image to the frame through initMatrix, passing height and width swapped when
     * isRotated, then shifts by the outer bounds' top-left so the image lands at the cell's
     * position.
     */
    public void updateMatrix() {
        int frameWidth;
        int frameHeight;
        int srcWidth;
        int srcHeight;
        if (this.isRotated()) {
            frameWidth = this.frameWidth;
            frameHeight = this.frameHeight;
            srcWidth = this.imageHeight;
            srcHeight = this.imageWidth;
        } else {
            frameWidth = this.frameWidth;
            frameHeight = this.frameHeight;
            srcWidth = this.imageWidth;
            srcHeight = this.imageHeight;
        }
        this.initMatrix(frameWidth, frameHeight, srcWidth, srcHeight);
        this.matrix.postTranslate(this.layout.getOuterBounds().left, this.layout.getOuterBounds().top);
    }

    /**
     * Draws filteredBitmap into the given bitmap, clipped to the cell shape sized to that bitmap,
     * then recycles filteredBitmap; an invalid filteredBitmap throws InvalidParameterException, so
     * computeSampleSize must have run since the last save.
     */
    public void saveTo(Bitmap bitmap) {
        Tracker.track("ImageItem/Save");

        Canvas canvas = new Canvas(bitmap);
        if (!BitmapUtils.isValid(this.filteredBitmap)) {
            throw new InvalidParameterException("FilteredBitmap is not valid");
        }

        RectF rect0 = new RectF(this.layout.getOuterBounds());
        GridViewPort layout0 = this.layout;
        RectF clipRect = layout0.createShape(canvas.getWidth(), canvas.getHeight(), layout0.gridSpacing, layout0.cornerRatio, 1.0f).getBounds();
        GridViewPort layout1 = this.layout;
        ClipPathShape clipShape = layout1.createShape(canvas.getWidth(), canvas.getHeight(), layout1.gridSpacing, layout1.cornerRatio, 1.0f);

        // The output cell's larger side over the on-screen cell's larger side scales the placement
        // up to the output; 500 on screen and 1000 in the output give a factor of 2.
        float value0 = Math.max(rect0.width(), rect0.height());
        float value1 = Math.max(clipRect.width(), clipRect.height());

        Matrix matrix = new Matrix(this.matrix);
        // preScale first maps filteredBitmap's pixels onto the imageWidth by imageHeight space the
        // matrix was built for, because the filtered copy may be downsampled.
        matrix.preScale(((float) imageWidth) / this.filteredBitmap.getWidth(), ((float) imageHeight) / this.filteredBitmap.getHeight(), 0.0f, 0.0f);
        float max = value1 / value0;
        matrix.postScale(max, max, 0.0f, 0.0f);
        if (displayMode == 7) {
            canvas.drawColor(0x00000000);
        }
        canvas.save();
        if (displayMode != 7) {
            canvas.clipPath(clipShape);
        }
        canvas.drawBitmap(this.filteredBitmap, matrix, this.paint);
        canvas.restore();
        BitmapUtils.recycle(this.filteredBitmap);
    }
}
