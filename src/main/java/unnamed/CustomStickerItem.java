/*
 * A sticker item on the collage whose picture is loaded from stickerUri, filtered, and then partly
 * erased or restored by brush strokes. Its placement lives in matrix. originalPoints holds the
 * bitmap-space corners (indices 0 to 7) and the center (8, 9), and scale, rotate and translate
 * each end in updateMappedPoints, which maps these into points for hit tests, bounds and the
 * center. reload fetches and filters the image, sizes originalPoints through resizeBounds and
 * rebuilds pathBitmap. addStroke and addPoint grow strokes, and redrawPathBitmap composites the
 * image and the stroke mask into pathBitmap. draw2 and setBitmap paint pathBitmap with the flip
 * applied about the center, and saveState and restoreState keep the matrix and the uri in state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

public class CustomStickerItem extends TimedItem {
    /**
     * Opacity from 0 to 1. draw2 and setBitmap turn it into a paint alpha of alpha × 255, so 0.5
     * gives 127.
     */
    public float alpha;
    /**
     * Brush width in screen pixels. addStroke divides it by the sticker's total scale to get the
     * width in bitmap pixels.
     */
    public float baseBrushWidth;
    public Canvas pathCanvas;
    /**
     * The image with the stroke mask applied, sized bitmapWidth × bitmapHeight. It is the bitmap
     * that gets drawn, and pathCanvas draws into it.
     */
    public Bitmap pathBitmap;
    public Paint bitmapPaint;
    public Paint borderPaint;
    public FilteredBitmapCache bitmapCache;
    /**
     * Size of the last valid bitmap that reload produced. It sets the size of pathBitmap and,
     * through resizeBounds, of originalPoints.
     */
    public float bitmapWidth;
    public float bitmapHeight;
    /**
     * Selects whether redrawPathBitmap starts from the filtered bitmap (true) or from the
     * unfiltered original.
     */
    public boolean useEdited = true;
    public ImageSource imageSource;
    public ImageSource previewImageSource;
    public Uri stickerUri;
    /** Blur editing is on: the seek bar then sets blurSize (15..60) instead of the opacity. */
    public boolean blurMode;
    public float blurSize = 37.5f;
    /** Set once the user has moved the opacity bar for this sticker. */
    public boolean opacityChanged;
    /** The source and path the sticker had before its first cutout edit. */
    public ImageSource originalSource;
    public String originalPath;
    public boolean flag;
    public Bundle extraState;

    public FilterItem extraFilter;
    public GpuFilter extraGpuFilter;
    public DecorLayer decorLayer;
    /** Cutout history of the sticker: strokes done and undone in the cutout editor. */
    public ArrayList<BlendPath> savePaths = new ArrayList<>();
    public ArrayList<BlendPath> cancelPaths = new ArrayList<>();
    public boolean eraseMode;
    public Paint multiplyPaint;
    /**
     * The strokes that redrawPathBitmap replays, in order, over the image. The last one is the
     * stroke that addPoint extends.
     */
    public List<BlendPath> strokes;
    public List<BlendPath> undoneStrokes;
    public FilterItem cropFilter;
    public GpuFilter gpuFilter;

    public Bitmap iconBitmap;
    public RectF scratchRect1;
    public RectF scratchRect2;
    public RectF scratchRect3;
    public RectF scratchRect4;
    public RectF scratchRect5;
    public RectF scratchRect6;
    public RectF scratchRect7;
    public RectF scratchRect8;

    /**
     * While true, scale() stops updating scale and onDrawFrame draws no border, and a selected
     * sticker in draw2 may be drawn at savedMatrix. It is set through setSaveMatrix.
     */
    public boolean matrixSaved = false;
    public Matrix savedMatrix;

    public ArrayList<BlendPath> pendingStrokes;
    public ArrayList<BlendPath> archivedStrokes;
    /**
     * While true, addPoint adds no points to the last stroke, though it still redraws.
     */
    public boolean strokeLocked;
    /** In canvas mode the sticker carries the zoomable canvas (canvasMatrix) the canvas gestures pan and zoom. */
    public boolean canvasMode;
    public final Matrix canvasMatrix = new Matrix();

    public CustomStickerItem() {
        super();
        alpha = 1.0f;
        scratchRect1 = new RectF();
        scratchRect2 = new RectF();
        scratchRect3 = new RectF();
        scratchRect4 = new RectF();
        scratchRect5 = new RectF();
        scratchRect6 = new RectF();
        scratchRect7 = new RectF();
        scratchRect8 = new RectF();
        strokes = new ArrayList();
        undoneStrokes = new ArrayList();
        cropFilter = new FilterItem();
        gpuFilter = new GpuFilter();
        new ArrayList();
        savedMatrix = new Matrix();
        pendingStrokes = new ArrayList();
        archivedStrokes = new ArrayList();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        multiplyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // redrawPathBitmap opens its mask layer with this paint. Without MULTIPLY, restoring the
        // layer would paint the white mask over the image instead of combining the two.
        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        borderPaint.setColor(-13329665);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(boundWidth);
        borderPaint.setAntiAlias(true);
        baseBrushWidth = 37.5f;
        iconBitmap = BitmapUtils.decodeResource(context.getResources(), R.drawable.jc);
    }

    @Override
    public void scale(float factor, float pivotX, float pivotY) {
        if (!matrixSaved) {
            scale *= factor;
        }
        matrix.postScale(factor, factor, pivotX, pivotY);
        updateMappedPoints();
    }

    @Override
    public void rotate(float degrees, float px, float py) {
        // The rotation is post-applied, so it acts in screen space about (px, py), and scale is
        // left unchanged.
        matrix.postRotate(degrees, px, py);
        updateMappedPoints();
    }

    @Override
    public void translate(float deltaX, float deltaY) {
        matrix.postTranslate(deltaX, deltaY);
        updateMappedPoints();
    }

    @Override
    public void restoreState() {
        super.restoreState();
        // Parses the nine values that saveState wrote with Arrays.toString back into matrix.
        matrix.setValues(DensityUtils.stringToFloatArray(state.getString("matrix")));
        Object obj = state.getString("StickerPath");
        // A missing or empty path leaves stickerUri as it was.
        if (!TextUtils.isEmpty((CharSequence)obj)) {
            stickerUri = Uri.parse((String)obj);
        }
    }

    @Override
    public void setBitmap(Bitmap result) {
        Tracker.trackEvent("CustomStickerItem/Save");
        int bw = result.getWidth();
        int bh = result.getHeight();
        Canvas canvas = new Canvas(result);
        Matrix saveMatrix = new Matrix(matrix);
        float x = hFlip ? -1.0f : 1.0f;
        float y = vFlip ? -1.0f : 1.0f;
        float cx = originalPoints[8];
        float cy = originalPoints[9];
        // The flip is pre-applied about the bitmap-space center, so the sticker mirrors in place
        // before matrix moves it.
        saveMatrix.preScale(x, y, cx, cy);
        int lw = layoutWidth;
        int lh = layoutHeight;
        float px = 0.0f;
        float py = 0.0f;
        float ratioLayout = lw / (float) lh;
        float ratioBitmap = bw / (float) bh;
        // The layout is scaled to fill result on its limiting side and centered on the other side.
        // For example, a layout of 1000×500 (ratio 2) and a result of 3000×1000 (ratio 3) give
        // scaleX = 3. The layout becomes 3000×1500, and py = -((3000 / 2 - 1000) / 2) = -250 trims
        // 250 pixels at the top and the bottom.
        if (ratioBitmap > ratioLayout) {
            float scaleX = bw / (float) lw;
            saveMatrix.postScale(scaleX, scaleX, 0.0f, 0.0f);
            py = -((bw / ratioLayout - bh) / 2.0f);
        } else {
            float scaleY = bh / (float) lh;
            saveMatrix.postScale(scaleY, scaleY, 0.0f, 0.0f);
            px = -((bh * ratioLayout - bw) / 2.0f);
        }
        saveMatrix.postTranslate(px, py);
        canvas.concat(saveMatrix);
        canvas.setDrawFilter(drawFilter);
        // Only the masked pathBitmap is drawn. Without a valid pathBitmap, result is left
        // untouched.
        if (BitmapUtils.isValid(pathBitmap)) {
            bitmapPaint.setAlpha((int) (alpha * 255.0f));
            canvas.drawBitmap(pathBitmap, 0.0f, 0.0f, bitmapPaint);
        }
    }

    @Override
    public void saveState() {
        // A non-identity extraMatrix is folded into matrix as its inverse and then reset, so the
        // matrix written below does not include that adjustment.
        Matrix adjustMatrix = this.extraMatrix;
        if (adjustMatrix != null && !adjustMatrix.isIdentity() && matrix != null) {
            Matrix invertMatrix = new Matrix();
            Logger2.log("CustomStickerItem", "mAdjustMatrix.invert result=" + this.extraMatrix.invert(invertMatrix));
            matrix.postConcat(invertMatrix);
            updateMappedPoints();
            this.extraMatrix.reset();
        }
        super.saveState();
        if (stickerUri != null) {
            state.putString("StickerPath", stickerUri.toString());
        }
        Bundle bundle = state;
        Matrix m = matrix;
        float[] mat = new float[9];
        m.getValues(mat);
        // Stored as text in the form "[a, b, ...]". restoreState parses it back with
        // DensityUtils.stringToFloatArray.
        bundle.putString("matrix", Arrays.toString(mat));
    }

    // Adds a point, mapped into bitmap space, to the current stroke when it lies inside the item.
    public synchronized void addPoint(PointF point) {
        BlendPath path = getLastStroke();
        if (containsPoint(point.x, point.y)) {
            // Only a last stroke that already holds a point is extended, and not while
            // strokeLocked is set.
            if (!strokeLocked && path != null && path.pointList.size() > 0) {
                // The touch point is mapped back through the inverse of matrix with the flip
                // included, so the stored point is in bitmap pixels. Without the flip, strokes on
                // a mirrored sticker would land on the opposite side.
                Matrix matrix = new Matrix(this.matrix);
                float x = hFlip ? -1.0f : 1.0f;
                float y = vFlip ? -1.0f : 1.0f;
                float cx = originalPoints[8];
                float cy = originalPoints[9];
                matrix.preScale(x, y, cx, cy);
                Matrix invertMatrix = new Matrix();
                matrix.invert(invertMatrix);
                float[] pts = { point.x, point.y };
                invertMatrix.mapPoints(pts);
                path.addPoint(new PointF(pts[0], pts[1]));
            }
            // Redraws for any point inside the sticker, even when no point was added.
            redrawPathBitmap();
        }
        // A last stroke that is still empty at this point is removed from strokes.
        if (path != null && path.pointList.size() == 0) {
            strokes.remove(path);
        }
    }

    /**
     * Creates pathBitmap only when it is missing or invalid and both sizes are positive,
     * truncating the sizes to ints, then seeds it with the cache's original bitmap. On
     * OutOfMemoryError, pathBitmap stays invalid, so redrawPathBitmap, draw2 and setBitmap skip
     * it.
     */
    public final void updatePathBitmap() {
        if (!(bitmapWidth <= 0.0f) && !(bitmapHeight <= 0.0f)) {
            try {
                if (!BitmapUtils.isValid(pathBitmap)) {
                    pathBitmap = Bitmap.createBitmap((int)bitmapWidth, (int)bitmapHeight, Bitmap.Config.ARGB_8888);
                    pathCanvas = new Canvas(pathBitmap);
                    pathCanvas.drawBitmap(bitmapCache.getOriginalBitmap(), 0, 0, null);
                }
            } catch (OutOfMemoryError oom) {
                Logger2.log("CustomStickerItem", "updatePathBitmap createBitmap OOM");
            }
        }
    }

    // Starts a new stroke that either erases or restores the sticker.
    public void addStroke() {
        BlendPath path = new BlendPath(context);
        // The eraser flag is copied from eraseMode now, so later changes to eraseMode do not
        // affect existing strokes. CLEAR cuts holes in the white mask layer, and DST_ATOP with
        // white fills cleared areas back in.
        boolean isErase = path.isEraser = eraseMode;
        if (isErase) {
            path.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            path.paint.setColor(0x00000000);
        } else {
            path.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            path.paint.setColor(0xFFFFFFFF);
        }
        float strokeWidth = baseBrushWidth;
        // Dividing by the total scale keeps the on-screen brush at baseBrushWidth. For example,
        // baseBrushWidth 37.5, scale 2.5 and an extraMatrix scale of 1 give a path width of 15
        // bitmap pixels.
        double totalScale = scale * MatrixUtils.getScale(extraMatrix);
        path.setBrushWidth((float)(strokeWidth / totalScale));
        strokes.add(path);
    }

    /**
     * Runs up to three stages in order. cropFilter runs when flipXY is set. When create is set and
     * the bitmap is valid, the cache takes the bitmap as its original and its filtered bitmap is
     * read back. Last, gpuFilter runs, and its output becomes the cache's filtered bitmap. reload
     * passes loadedFromUri for both flags, so a bitmap taken from the cache goes only through
     * gpuFilter.
     */
    public final Bitmap applyFilters(Bitmap bitmap, boolean create, boolean flipXY) {
        if (flipXY && cropFilter != null) {
            bitmap = cropFilter.apply(bitmap);
            Logger2.log("CustomStickerItem", "mCropFilter=" + bitmap);
        }
        if (create && BitmapUtils.isValid(bitmap)) {
            bitmapCache.setOriginalBitmap(bitmap);
            bitmap = bitmapCache.getFilteredBitmap();
        }
        if (gpuFilter != null) {
            // A bitmap whose getConfig() is null is first copied into a mutable RGB_565 bitmap
            // before gpuFilter sees it.
            if (BitmapUtils.isValid(bitmap)
                    && bitmap.getConfig() == null) {
                Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.RGB_565 : bitmap.getConfig();
                bitmap = bitmap.copy(config, true);
            }
            bitmap = gpuFilter.apply(bitmap);
            Logger2.log("CustomStickerItem", "mGPUFilter=" + bitmap);
            bitmapCache.setFilteredBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * Returns null when there are no strokes.
     */
    public BlendPath getLastStroke() {
        BlendPath blendPath = null;
        if (strokes.size() > 0) {
            blendPath = strokes.get(strokes.size() - 1);
        }
        return blendPath;
    }

    // Even-odd ray test against the four mapped corners; points on a corner or edge count as inside.
    @Override
    public boolean containsPoint(float targetX, float targetY) {
        float[] pts = new float[8];
        System.arraycopy(points, 0, pts, 0, 8);
        int i = 0;
        boolean inPolygon = false;
        // Edges run 0-1, 1-2, 2-3 and 3-0 over the four corners, with j wrapping from index 6 back
        // to 0. The half-open test on y counts each vertex once, and each edge crossing to the
        // right of the target flips inPolygon. For example, with corners (0,0), (10,0), (10,10),
        // (0,10) and target (5,5), only edges 1-2 and 3-0 straddle y = 5. They cross at x = 10 (a
        // flip to true) and x = 0 (no flip), so the point is inside.
        while (i < 7) {
            int j = (i + 2) > 6 ? 0 : i + 2;
            boolean hit = (pts[i] == targetX && pts[i + 1] == targetY) || (pts[j] == targetX && pts[j + 1] == targetY);
            if (hit) {
                return true;
            }
            if ((pts[i + 1] < targetY && pts[j + 1] >= targetY)
                    || (pts[i + 1] >= targetY && pts[j + 1] < targetY)) {
                // The x where this edge meets the horizontal line at targetY, found by linear
                // interpolation. The straddle test above rules out a zero denominator.
                float px = pts[i] + (((pts[j] - pts[i]) * (targetY - pts[i + 1])) / (pts[j + 1] - pts[i + 1]));
                if (px == targetX) {
                    return true;
                }
                if (px > targetX) {
                    inPolygon = !inPolygon;
                }
            }
            i += 2;
        }
        return inPolygon;
    }

    @Override
    public RectF getBounds() {
        float centerX = getCenterX();
        float centerY = getCenterY();
        float width = Math.abs(points[2] - points[0]);
        float height = Math.abs(points[5] - points[3]);
        return new RectF(centerX - (width / 2f), centerY - (height / 2f), (width / 2f) + centerX, (height / 2f) + centerY);
    }

    @Override
    public PointF getCenter() {
        // Indices 8 and 9 hold the mapped center, which resizeBounds places at half the bitmap
        // size.
        return new PointF(points[8], points[9]);
    }

    @Override
    public float getCenterX() {
        return points[8];
    }

    @Override
    public float getCenterY() {
        return points[9];
    }

    // Reloads the sticker from its uri when forced or when no filtered bitmap is cached.
    public void reload(boolean flag) {
        boolean loadedFromUri = false;
        if (bitmapCache != null) {
            Bitmap source = bitmapCache.getOriginalBitmap();
            Bitmap filtered = bitmapCache.getFilteredBitmap();
            // The old filtered bitmap is recycled unless it is the original itself, so the filter
            // below runs on the original.
            if (source != filtered) {
                Logger2.log("CustomStickerItem", "mBitmap != null recycle");
                BitmapUtils.recycle(filtered);
            }
        } else {
            // A new cache is created with needsFilter set.
            bitmapCache = new FilteredBitmapCache();
            bitmapCache.needsFilter = true;
        }

        Bitmap bitmap = bitmapCache.getFilteredBitmap();
        // A forced reload, or an invalid cached bitmap, loads the image from stickerUri at full
        // size (inSampleSize 1) and marks the run as a uri load for the crop and cache stages.
        if (flag || !BitmapUtils.isValid(bitmap)) {
            loadedFromUri = true;
            Uri uri = stickerUri;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            bitmap = BitmapLoader.loadBitmap(context, options, uri);
        }
        if (BitmapUtils.isValid(bitmap)) {
            // The EXIF rotation of a freshly loaded image is recorded on cropFilter, about the
            // layout center, only if cropFilter has no rotation yet, so later reloads keep it.
            if (loadedFromUri && !cropFilter.hasRotationMatrix()) {
                int orientationAngle = BitmapUtils.getExifRotation(context, stickerUri);
                Matrix rotationMatrix = new Matrix();
                rotationMatrix.postRotate(orientationAngle, layoutWidth / 2.0f, layoutHeight / 2.0f);
                cropFilter.rotationMatrix = rotationMatrix;
            }
            bitmap = applyFilters(bitmap, loadedFromUri, loadedFromUri);
            if (BitmapUtils.isValid(bitmap)) {
                // Only a valid filtered result resizes the item, and resizeBounds keeps the old
                // center.
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                resizeBounds();
            }
            // The old pathBitmap is recycled so that updatePathBitmap builds a new one at the new
            // size, and redrawPathBitmap then replays the strokes into it.
            BitmapUtils.recycle(pathBitmap);
            updatePathBitmap();
            redrawPathBitmap();
        } else {
            Logger2.log("CustomStickerItem", "reLoad Effect Texture Failed!");
        }
    }

    public void setSaveMatrix(boolean flag) {
        // Turning it on snapshots the current matrix into savedMatrix. Turning it off keeps the
        // last snapshot.
        matrixSaved = flag;
        if (matrixSaved) {
            savedMatrix.set(matrix);
        }
    }

    public final void redrawPathBitmap() {
        // bitmapCache must be non-null, since it is read before the validity check. The method
        // does nothing without a valid pathBitmap and pathCanvas.
        Bitmap bitmap = useEdited ? bitmapCache.getFilteredBitmap() : bitmapCache.getOriginalBitmap();
        if (BitmapUtils.isValid(pathBitmap) && pathCanvas != null) {
            pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            pathCanvas.drawBitmap(bitmap, 0, 0, null);
            int saveCount = pathCanvas.saveLayer(0.0f, 0.0f, bitmapWidth, bitmapHeight, multiplyPaint, Canvas.ALL_SAVE_FLAG);
            // Opaque white, so the mask layer starts fully visible. Restoring the layer
            // multiplies it into the bitmap: white keeps a pixel, cleared areas become
            // transparent.
            pathCanvas.drawColor(Color.WHITE);
            Canvas canvas = pathCanvas;
            // Each stroke is drawn with its own matrix, and strokes with fewer than two points are
            // skipped. restoreToCount undoes the matrix set here.
            for (BlendPath path : strokes) {
                canvas.setMatrix(path.matrix);
                java.util.List<PointF> points = path.pointList;
                Paint paint = path.paint;
                if (points.size() > 1) {
                    canvas.drawPath(path, paint);
                }
            }
            pathCanvas.restoreToCount(saveCount);
        }
    }

    public final void resizeBounds() {
        // Resets originalPoints to the bitmap rectangle (corners clockwise from the top-left, then
        // the center). If the old rectangle had a non-zero size, it pre-translates by half the
        // size change so the center stays in place. For example, old 400×300 and new 200×100 give
        // preTranslate(100, 100), which moves the new center (100, 50) onto the old center (200,
        // 150).
        float rectWidth = originalPoints[2] - originalPoints[0];
        float rectHeight = originalPoints[5] - originalPoints[1];
        float rawWidth = bitmapWidth;
        float rawHeight = bitmapHeight;
        originalPoints[0] = 0.0f;
        originalPoints[1] = 0.0f;
        originalPoints[2] = originalPoints[0] + rawWidth;
        originalPoints[3] = 0.0f;
        originalPoints[4] = originalPoints[0] + rawWidth;
        originalPoints[5] = originalPoints[1] + rawHeight;
        originalPoints[6] = 0.0f;
        originalPoints[7] = originalPoints[1] + rawHeight;
        originalPoints[8] = (rawWidth / 2.0f) + originalPoints[0];
        originalPoints[9] = (rawHeight / 2.0f) + originalPoints[1];
        if (rectWidth != 0.0f && rectHeight != 0.0f) {
            matrix.preTranslate((rectWidth - rawWidth) / 2.0f, (rectHeight - rawHeight) / 2.0f);
        }
        updateMappedPoints();
    }

    @Override
    public void update() {
        // Calls recycle on pathBitmap and release on the cache, then evicts stickerUri from
        // BitmapLoader only when no other custom sticker uses the same uri. The scan runs under a
        // lock on the class, and it needs a non-null stickerUri on this sticker and on every
        // sticker in the list.
        synchronized (CustomStickerItem.class) {
            BitmapUtils.recycle(pathBitmap);
            if (bitmapCache != null) {
                bitmapCache.release();
            }
            boolean isSameUri = false;
            for (CustomStickerItem subItem : ItemUtils.getCustomStickerItems()) {
                if (subItem != this
                        && TextUtils.equals(stickerUri.toString(), subItem.stickerUri.toString())) {
                    isSameUri = true;
                    break;
                }
            }
            if (!isSameUri) {
                BitmapLoader.evict(stickerUri.toString());
            }
        }
    }

    @Override
    public void onDrawFrame(Canvas canvas) {
        // Draws only the selection border, and only while the sticker is selected and not frozen.
        // Stroke width and corner radius are divided by scale, so matrix scaling does not magnify
        // them: boundWidth 3 at scale 2 becomes 1.5 in bitmap space.
        if (selected && !matrixSaved) {
            canvas.save();
            canvas.setMatrix(matrix);
            canvas.setDrawFilter(drawFilter);
            borderPaint.setStrokeWidth((float)(boundWidth / scale));
            RectF rect = new RectF(originalPoints[0],
                    originalPoints[1], originalPoints[4], originalPoints[5]);
            float rx = (float)(boundRoundCornerWidth / scale);
            float ry = (float)(boundRoundCornerWidth / scale);
            canvas.drawRoundRect(rect, rx, ry, borderPaint);
            canvas.restore();
        }
    }

    @Override
    public void draw2(Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        Matrix mat = new Matrix(matrix);
        float sx = hFlip ? -1.0f : 1.0f;
        float sy = vFlip ? -1.0f : 1.0f;
        float cx = originalPoints[8];
        float cy = originalPoints[9];
        mat.preScale(sx, sy, cx, cy);
        // For a selected, frozen sticker: when ItemUtils.isSingleItem() is false, the flipped
        // current matrix replaces the canvas transform outright. When it is true, the sticker is
        // drawn at savedMatrix, flipped again, so it stays where it was when frozen.
        if (selected && matrixSaved) {
            boolean frozen = ItemUtils.isSingleItem();
            if (!frozen) {
                canvas.setMatrix(mat);
            } else {
                mat.set(savedMatrix);
                float sx2 = hFlip ? -1.0f : 1.0f;
                float sy2 = vFlip ? -1.0f : 1.0f;
                float cx2 = originalPoints[8];
                float cy2 = originalPoints[9];
                mat.preScale(sx2, sy2, cx2, cy2);
                canvas.concat(mat);
            }
        } else {
            canvas.concat(mat);
        }
        if (BitmapUtils.isValid(pathBitmap)) {
            // Alpha is set again on each draw, since setBitmap uses the same bitmapPaint.
            bitmapPaint.setAlpha((int) (alpha * 255.0f));
            canvas.drawBitmap(pathBitmap, 0.0f, 0.0f, bitmapPaint);
        }
        canvas.restore();
    }

    public final void updateMappedPoints() {
        // Maps all five points (four corners and the center, ten floats) from bitmap space into
        // screen space. Call it after any change to matrix or originalPoints.
        matrix.mapPoints(points, originalPoints);
    }

    /** Whether the sticker's floating menu is on screen; the edit activity clears it when the menu hides. */
    public boolean menuShown;

    public void setMenuShown(boolean shown) {
        menuShown = shown;
    }
}
