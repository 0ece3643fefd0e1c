/*
 * Manages one photo cell of a grid collage: where its photo sits, how it is clipped to the cell's
 * outline, how it draws on screen, how it exports, and how it answers touches. updateGridPoints
 * (or updateGridPointsSafe once a viewport exists) turns outline points into a GridViewPort and
 * sets the clip mode, border padding and cell sizes; most load, draw and save methods then read
 * viewPort without a null check, so a layout update must come first. buildPath and createViewPath
 * scale a stored or loaded outline into given bounds, and the drawing, border and hit-test code
 * all use that outline. draw2 picks one of three renderers (shape mask, background-mask
 * compositing or plain clip), and saveToCanvas repeats the same choice at output size. draw2 and
 * update lock on the class so that a cached bitmap is never released during a draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.PathParser;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * 单元格图像项，管理单个照片单元格的变换和渲染
 */
public class GridImageItem extends ImageItem3 {

    public float scaleFactor = 1.0F;
    /**
     * Replaced by updateGridPoints and changed in place by updateGridPointsSafe; it also caches
     * the loaded outline path and its bounds for buildPath.
     */
    public GridViewPort viewPort;
    /** Marked when a swap drag is released over this image. */
    public boolean swapTarget;
    /** A locked image is not moved, scaled or rotated by touch. */
    public boolean locked;
    /**
     * Outline paint for onDrawFrame, which sets its color, style, width and dash effect again on
     * every call.
     */
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * On-screen drawing paint; draw2 clears its xfermode each frame because the mask renderers
     * leave it set to SRC_IN after drawing the mask.
     */
    public Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Scratch bitmap for export with the background mask, allocated at the clipped output size on
     * each such save.
     */
    public Bitmap tempBitmap;
    public Canvas layerCanvas;
    /**
     * ARGB_8888 bitmap of layoutWidth by layoutHeight that receives the photo before it is
     * composited over the background mask; draw2 replaces it when the layout size changes.
     */
    public Bitmap layerBitmap;
    /**
     * Set when a layout update decides to precompute hitPath; containsPoint then reuses that path
     * instead of rebuilding it.
     */
    public boolean usesCustomPath;
    public boolean autoRotate = false;
    /**
     * Target size that the outline points are given against; maxDimension treats the points as
     * percentages of it.
     */
    public int targetWidth;
    public boolean loadFailed;
    public int targetHeight;
    /**
     * View size less twice borderPadding on each axis; it also bounds the offscreen layers used by
     * the mask renderers.
     */
    public int innerWidth;
    public int innerHeight;
    /**
     * Rounded outer bounds of the viewport, used as the decode size when the photo is loaded.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Read by reloadFromUri to decide whether to recompute the points; both load methods clear it.
     */
    public boolean needsRecenter = false;
    public float pivotX;
    public float pivotY;
    /**
     * Longer of the photo's first two edge lengths, recorded by updateCenterOffset and consumed by
     * updateScale.
     */
    public float maxSourceSpan;
    public float[] cornerBuffer;
    public float initialScale;
    public boolean drawEnabled = true;
    /**
     * 0 selects the plain or background renderers; a shape-mode marker in the layout points sets
     * -1 or a count from LayoutCatalog, and any non-zero value selects drawClipped and the
     * path-based hit test.
     */
    public int clipMode;
    /**
     * The item matrix shifted by minus the cell's top-left corner, so the photo can be drawn into
     * a cell-sized bitmap.
     */
    public Matrix filterMatrix = new Matrix();
    /**
     * The setters fill overlayItems and decorItems in place, and hasOverlays reports them while
     * they are not empty.
     */
    public ArrayList<BlendPath> overlayItems = new ArrayList<>();
    public ArrayList<BlendPath> decorItems = new ArrayList<>();
    public boolean highlightEnabled;
    public Bundle savedState;
    public DecorLayer decorLayer;
    public FilterItem shapeLayer;
    public GpuFilter maskLayer;
    /**
     * Reused by computeScaledMatrix, which returns this same object, so its result must be used
     * before the next call.
     */
    public Matrix scaleMatrix = new Matrix();

    public int lastClipColor = -1;
    public Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Export paint, built from basePaint's flags; saveToCanvas clears its xfermode first because a
     * previous save can leave it at SRC_IN.
     */
    public Paint filterPaint = new Paint(basePaint);
    /**
     * Copy of the last matrix used to draw (screen) or save (output, including the export
     * scaling).
     */
    public Matrix saveMatrix = new Matrix();
    /**
     * Assigned the viewport's shape on each layout update; drawUnfiltered clips with it.
     */
    public Path clipPath;//裁剪路径
    /**
     * Width of the selection outline, 2 dp; createInsetPath also uses half of it to pull its
     * fallback outline inward.
     */
    public int borderStrokeWidth = DensityUtils.dp2px(context, 2.0F);
    public String backgroundPath;
    /**
     * Decoded from backgroundPath as ALPHA_8 and drawn stretched over the cell as the base that
     * the photo is composited onto with SRC_IN.
     */
    public Bitmap backgroundBitmap;

    /**
     * Half the border width in pixels. Example: a 1000x800 view with spacing 5 gives 800*5/100 =
     * 40, padding 20, inner 960x760.
     */
    public int borderPadding;

    public PorterDuffXfermode srcInXfermode;

    /**
     * Distance of the photo's center from the layout center, recorded by updateCenterOffset and
     * reapplied by updateScale.
     */
    public float centerOffsetX;
    public float centerOffsetY;

    /**
     * Outline path used by the path-based hit test in containsPoint.
     */
    public Path hitPath;

    /** Edit state carried over from a template page; null when the cell was not edited there. */
    public Object editInfo;

    /**
     * Reports edits: true for carried-over edit info or an active GPU or crop effect, and
     * otherwise only when the matrix has changed.
     */
    public boolean hasContent() {
        if (editInfo != null) {
            return true;
        } else if (!this.gpuFilter.hasEffect() && !this.cropFilter.hasEffect()) {
            return this.isMatrixChanged();
        } else {
            return true;
        }
    }

    /**
     * True when any decoration, overlay, saved state, mask or shape layer is attached.
     */
    public boolean hasOverlays() {
        return this.decorLayer != null || this.decorItems.size() > 0 || this.overlayItems.size() > 0
                || this.savedState != null || this.maskLayer != null || this.shapeLayer != null;
    }

    /**
     * Outline of the cell fitted to the viewport's inner bounds, used for drawing, the selection
     * outline and hit testing.
     */
    public Path createViewPath() {

        GridViewPort itemsInfo = viewPort;
        return buildPath(itemsInfo, itemsInfo.getInnerBounds());
    }

    /**
     * Resolves the cell's outline, caches it on the viewport, then maps a copy so its source
     * bounds fill targetRect. The item's pathData is used unless it is empty or ignorePath is set.
     * Otherwise the cached path is used, or one is loaded when the shape info has a positive y and
     * nothing is cached yet. Example: source 0..100 by 0..50 and target 200..400 by 0..100 give a
     * scale of 2,2 about (50,25) and a shift of (250,25), so (0,0) maps to (200,0). With no path
     * the inset viewport shape is returned.
     */
    public Path buildPath(GridViewPort viewPort, RectF targetRect) {
        Context appctx = context;
        //没有可用的路径数据时，按形状类型加载
        ItemState info = viewPort.itemState;
        Path scaledClip;
        if (info == null || TextUtils.isEmpty(info.pathData) || info.ignorePath) {
            PointF shapeType = viewPort.shapeInfo;

            // Either no usable shape number or an outline is already cached, so the cached path
            // (possibly null) is reused.
            if (shapeType == null || !(shapeType.y > 0.0F) || viewPort.xmlPath != null) {
                scaledClip = viewPort.xmlPath;
            } else {//第一次创建path
                try {
                    // A load failure is logged and falls back to whatever path is cached, which
                    // leads to the inset fallback when there is none.
                    Pair<Path, RectF> result = PathLoader.load(appctx, LayoutCatalog.getPhotoCount((int) shapeType.y));
                    viewPort.xmlPath = (Path) result.first;
                    viewPort.xmlBounds = (RectF) result.second;

                    scaledClip = viewPort.xmlPath;
                } catch (Exception e) {
                    Logger2.log("ViewPort", "getXmlPath: " + e.toString());
                    scaledClip = viewPort.xmlPath;
                }
            }
        } else {
            //已经有了，直接构建
            try {
                float containerWidth = info.width;
                float containerHeight = info.height;
                String xmlPath = info.pathData;
                if (!TextUtils.isEmpty(xmlPath)) {
                    scaledClip = PathParser.createPathFromPathData(xmlPath);
                } else {

                    scaledClip = null;

                }

                // A non-positive width or height leaves the bounds null, and they are then
                // measured from the path itself further down.
                RectF sourceBounds = containerHeight > 0.0F && containerWidth > 0.0F ? new RectF(0.0F, 0.0F, (float) containerWidth, (float) containerHeight) : null;
                Pair result = new Pair<>(scaledClip, sourceBounds);
                viewPort.xmlPath = (Path) result.first;
                viewPort.xmlBounds = (RectF) result.second;

                scaledClip = viewPort.xmlPath;
            } catch (Exception e) {
                Logger2.log("ViewPort", "getXmlPath: " + e.toString());
                scaledClip = viewPort.xmlPath;
            }
        }
        if (scaledClip == null) {
            return createInsetPath();
        } else {
            // The cached path is copied so the transform below does not change it for later calls.
            Path clonedPath = new Path(scaledClip);
            RectF sourceBounds = viewPort.xmlBounds;
            if (sourceBounds == null) {
                sourceBounds = new RectF();
                clonedPath.computeBounds(sourceBounds, true);
            }

            Matrix transformMatrix = new Matrix();
            float scaleX = targetRect.width() / sourceBounds.width();
            float scaleY = targetRect.height() / sourceBounds.height();
            float offsetX = targetRect.centerX() - sourceBounds.centerX();
            float offsetY = targetRect.centerY() - sourceBounds.centerY();
            // Scaling about the source center and then moving by the difference of centers fits
            // the source box exactly onto the target; the axes scale separately, so the shape
            // stretches to the target's aspect.
            transformMatrix.postScale(scaleX, scaleY, sourceBounds.centerX(), sourceBounds.centerY());
            transformMatrix.postTranslate(offsetX, offsetY);
            clonedPath.transform(transformMatrix);
            return clonedPath;
        }
    }

    /**
     * Stretches the whole bitmap into rect; an exception while drawing is recorded and not
     * rethrown, so one bad bitmap does not abort the rest of the frame.
     */
    public final void drawBitmapSafely(Bitmap bitmap, Canvas canvas, RectF rect, Paint paint) {
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        try {
            if (BitmapUtils.isValid(bitmap)) {
                canvas.drawBitmap(bitmap, src, rect, paint);
            }
        } catch (Exception e) {
            AppUtils.recordException2(e);
        }

    }

    public void initRenderers() {
        this.cropFilter = new FilterItem();
        this.gpuFilter = new GpuFilter();
    }

    /**
     * Restores the photo after a layout change: it zooms so the longer of the first two edges
     * returns to the recorded span, then shifts by the recorded center offset. Example: a recorded
     * span of 300 and a current span of 200 give a zoom of 1.5 about the photo center.
     * updateCenterOffset must have run before the layout changed.
     */
    public void updateScale() {
        if (this.maxSourceSpan != 0.0F) {
            float[] corners = this.points;
            // points holds the four corners as x,y pairs followed by the center; 0-3 span the
            // first edge and 2-5 the second.
            float topWidth = distance(corners[0], corners[1], corners[2], corners[3]);
            corners = this.points;
            float bottomWidth = distance(corners[2], corners[3], corners[4], corners[5]);
            float sourceSpan = Math.max(topWidth, bottomWidth);
            this.zoom(this.maxSourceSpan / sourceSpan, this.getCenterX(), this.getCenterY());
        }

        this.translate(this.centerOffsetX, this.centerOffsetY);
    }

    /**
     * Renders this cell into an output canvas. It throws when the filtered bitmap is invalid. The
     * item matrix is first scaled from filtered-bitmap pixels to item units, then by the ratio of
     * the output outline's longer side to the on-screen bounds' longer side. Example: on-screen
     * 500x400 and output 1000x800 give a scale of 2. The photo is then drawn through the same
     * three renderers as draw2, and an optional cutout mask is applied. With changebg true the
     * item's bitmaps are recycled afterwards.
     */
    public void saveToCanvas(Canvas canvas, boolean changebg) {
        Tracker.log("GridImageItem/Save");
        if (!BitmapUtils.isValid(this.mFilteredBitmap)) {
            throw new InvalidParameterException("FilteredBitmap is not valid");
        } else {
            RectF originalBounds = new RectF(this.viewPort.getInnerBounds());
            // Border width comes from the canvas's shorter side. Example: a 2000x1500 canvas with
            // spacing 4 gives 60 px and a padding of 30.
            float lastDstHeight = Math.min((float) canvas.getWidth(), (float) canvas.getHeight());
            int borderWidthPixels = (int) (lastDstHeight * this.viewPort.gridSpacing / 100.0F);
            this.borderPadding = borderWidthPixels / 2;
            // The output outline is built at the canvas size less the padding on each side, using
            // the viewport's own spacing, corner and gap settings.
            ClipPathShape outputShape = this.viewPort.createShape(canvas.getWidth() - this.borderPadding * 2, canvas.getHeight() - this.borderPadding * 2, this.viewPort.gridSpacing, this.viewPort.cornerRatio, this.viewPort.gapScale);
            RectF clippedBounds = outputShape.getBounds();
            float originalShortSide = Math.max(originalBounds.width(), originalBounds.height());
            float shortSide = Math.max(clippedBounds.width(), clippedBounds.height());
            Matrix matrix = new Matrix(this.matrix);

            // Filtered bitmaps can be smaller than the item's nominal size; this pre-scale maps
            // their pixels onto item units. Example: item width 1000 and a bitmap width of 500
            // give 2.
            matrix.preScale((float) this.width / this.mFilteredBitmap.getWidth(), (float) this.height / this.mFilteredBitmap.getHeight(), 0, 0);
            float scale = shortSide / originalShortSide;
            matrix.postScale(scale, scale, 0.0F, 0.0F);
            this.saveMatrix.set(matrix);
            if (positionMode == 7) {
                canvas.drawColor(Color.TRANSPARENT);
            }

            this.filterPaint.setXfermode(null);
            // Outer layer that holds all of this cell's pixels, so the DST_IN cutout below cuts
            // only this photo and not what is already on the canvas; it is restored just after the
            // mask.
            int cutoutLayer = canvas.saveLayer(null, null);

            if (clipMode != 0) {
                float[] buffer = new float[10];
                // Maps the bitmap's four corners and its center into output coordinates; the
                // center is the pivot computeFilterMatrix uses.
                matrix.mapPoints(buffer, new float[]{0.0F, 0.0F, (float) this.mFilteredBitmap.getWidth(), 0.0F, (float) this.mFilteredBitmap.getWidth(), (float) this.mFilteredBitmap.getHeight(), 0.0F, (float) this.mFilteredBitmap.getHeight(), (float) this.mFilteredBitmap.getWidth() / 2.0F, (float) this.mFilteredBitmap.getHeight() / 2.0F});
                Path clipInPath = this.createQuadPath(buffer);
                Path viewPortPath = this.buildPath(this.viewPort, clippedBounds);

                // Intersecting the photo's mapped quad with the cell outline limits drawing to
                // where the photo and the cell overlap.
                clipInPath.op(viewPortPath, Path.Op.INTERSECT);
                int saveState = canvas.saveLayerAlpha(clippedBounds, 255, Canvas.ALL_SAVE_FLAG);
                canvas.drawColor(Color.TRANSPARENT);
                // The intersected path is drawn opaque first; SRC_IN then keeps the bitmap only
                // where that path covered the layer.
                canvas.drawPath(clipInPath, this.filterPaint);
                this.filterPaint.setXfermode(this.srcInXfermode);
                if (BitmapUtils.isValid(this.mFilteredBitmap)) {
                    canvas.drawBitmap(this.mFilteredBitmap, computeFilterMatrix(matrix, buffer), this.filterPaint);
                }

                canvas.restoreToCount(saveState);
            } else if (this.backgroundPath != null && BitmapUtils.isValid(this.backgroundBitmap)) {
                // Allocated at the truncated size of the clipped bounds on each export with a
                // background mask.
                this.tempBitmap = BitmapUtils.createBitmap((int) clippedBounds.width(), (int) clippedBounds.height(), Bitmap.Config.ARGB_8888);

                if (BitmapUtils.isValid(this.tempBitmap)) {
                    canvas.saveLayerAlpha(clippedBounds, 255, Canvas.ALL_SAVE_FLAG);
                    this.drawBitmapSafely(this.backgroundBitmap, canvas, clippedBounds, this.filterPaint);
                    Canvas tempCanvas = new Canvas(this.tempBitmap);
                    this.filterMatrix.set(matrix);
                    // Shifting by minus the bounds' corner places the photo in tempBitmap's own
                    // coordinates, whose origin is that corner.
                    this.filterMatrix.postTranslate(-clippedBounds.left, -clippedBounds.top);
                    if (BitmapUtils.isValid(this.mFilteredBitmap)) {
                        tempCanvas.drawBitmap(this.mFilteredBitmap, this.filterMatrix, this.filterPaint);
                    }

                    this.filterPaint.setXfermode(this.srcInXfermode);
                    // The destination reaches 1 px past the left and top and 2 px past the
                    // bitmap's right and bottom, with SRC_IN keeping the photo only where the
                    // background mask is opaque.
                    RectF destRect = new RectF(clippedBounds.left - 1.0F, clippedBounds.top - 1.0F, clippedBounds.left + (float) this.tempBitmap.getWidth() + 2.0F, clippedBounds.top + (float) this.tempBitmap.getHeight() + 2.0F);

                    if (BitmapUtils.isValid(this.tempBitmap)) {
                        canvas.drawBitmap(this.tempBitmap, (Rect) null, destRect, this.filterPaint);
                    }

                    canvas.restore();
                }
            } else if (BitmapUtils.isValid(this.mFilteredBitmap)) {
                Path clipPath;
                int saveState;
                // Default renderer: the photo's mapped quad is intersected with the output outline
                // and used as the SRC_IN mask, as in the clip-mode branch.
                if (positionMode != 7) {
                    //图片的四个点映射到 canvas 坐标系，形成 clipPath，再与 viewPort 裁剪图形做 Path.Op.INTERSECT，保证只绘制裁剪区域内的图片。
                    float[] buffer = new float[10];
                    matrix.mapPoints(buffer, new float[]{0.0F, 0.0F, (float) this.mFilteredBitmap.getWidth(), 0.0F, (float) this.mFilteredBitmap.getWidth(), (float) this.mFilteredBitmap.getHeight(), 0.0F, (float) this.mFilteredBitmap.getHeight(), (float) this.mFilteredBitmap.getWidth() / 2.0F, (float) this.mFilteredBitmap.getHeight() / 2.0F});
                    clipPath = this.createQuadPath(buffer);

                    clipPath.op(outputShape, Path.Op.INTERSECT);
                    saveState = canvas.saveLayerAlpha(clippedBounds, 255, Canvas.ALL_SAVE_FLAG);
                    canvas.drawColor(Color.TRANSPARENT);
                    canvas.drawPath(clipPath, this.filterPaint);
                    this.filterPaint.setXfermode(this.srcInXfermode);
                    if (BitmapUtils.isValid(this.mFilteredBitmap)) {
                        canvas.drawBitmap(this.mFilteredBitmap, computeFilterMatrix(matrix, buffer), this.filterPaint);
                    }

                    canvas.restoreToCount(saveState);
                } else {
                    // When positionMode is 7 the bitmap is drawn with the plain export matrix
                    // inside a save and restore.
                    canvas.save();
                    if (positionMode != 7) {
                        canvas.clipPath(outputShape);
                    }

                    if (BitmapUtils.isValid(this.mFilteredBitmap)) {
                        canvas.drawBitmap(this.mFilteredBitmap, matrix, this.filterPaint);
                    }

                    canvas.restore();
                }
            }
            if (BitmapUtils.isValid(this.photoCutoutMask)) {
                // The cutout applied from ImageCutoutBgFragment keeps the photo where its mask is opaque
                // (drawn as ARGB: an ALPHA_8 bitmap with DST_IN leaves the photo uncut).
                Matrix maskMatrix = new Matrix(matrix);
                // Maps mask pixels onto the filtered bitmap's pixel grid before the export matrix.
                // Example: a filtered width of 1000 and a mask width of 500 pre-scale by 2.
                maskMatrix.preScale((float) this.mFilteredBitmap.getWidth() / this.photoCutoutMask.getWidth(), (float) this.mFilteredBitmap.getHeight() / this.photoCutoutMask.getHeight());
                Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                Bitmap mask = this.photoCutoutMask.copy(Bitmap.Config.ARGB_8888, false);
                canvas.drawBitmap(mask, maskMatrix, maskPaint);
                // The ARGB copy exists only for this draw and is recycled at once.
                mask.recycle();
            }
            canvas.restoreToCount(cutoutLayer);

            // setBitmap passes true, so saving through it leaves the filtered, background, layer
            // and temp bitmaps recycled.
            if (changebg) {
                BitmapUtils.recycle(this.mFilteredBitmap);
                BitmapUtils.recycle(this.backgroundBitmap);
                BitmapUtils.recycle(this.layerBitmap);
                BitmapUtils.recycle(this.tempBitmap);
            }

        }
    }

    /**
     * Enlarges the on-screen matrix about the photo center so the bitmap reaches at least 2 px
     * beyond the quad used as its mask. Example: a scaled size of 200x100 gives 202/200 = 1.01 and
     * 102/100 = 1.02, and the larger, 1.02, is used on both axes.
     */
    public final Matrix computeScaledMatrix() {
        this.scaleMatrix.set(this.matrix);
        float width = this.getScaledWidth();
        float height = this.getScaledHeight();
        float centerX = this.getCenterX();
        float centerY = this.getCenterY();
        float scaleX = (width + 2.0F) / width;
        float scaleY = (height + 2.0F) / height;
        float scale = Math.max(scaleX, scaleY);
        this.scaleMatrix.postScale(scale, scale, centerX, centerY);
        return this.scaleMatrix;
    }

    /**
     * Export counterpart of computeScaledMatrix: edge lengths and the pivot come from the mapped
     * points (center at 8 and 9), and a new matrix is returned so the source is unchanged.
     */
    public final Matrix computeFilterMatrix(Matrix source, float[] r) {
        Matrix matrix = new Matrix(source);
        float topWidth = ColorUtil.distance(r[0], r[1], r[2], r[3]);
        float bottomWidth = ColorUtil.distance(r[2], r[3], r[4], r[5]);
        float centerX = r[8];
        float centerY = r[9];
        float scaleX = (topWidth + 2.0F) / topWidth;
        float scaleY = (bottomWidth + 2.0F) / bottomWidth;
        float scale = Math.max(scaleX, scaleY);
        matrix.postScale(scale, scale, centerX, centerY);
        return matrix;
    }

    /**
     * Closed quad through the first four x,y pairs; any center values after them are ignored.
     */
    public final Path createQuadPath(float[] vertices) {
        Path path = new Path();
        path.moveTo(vertices[0], vertices[1]);
        path.lineTo(vertices[2], vertices[3]);
        path.lineTo(vertices[4], vertices[5]);
        path.lineTo(vertices[6], vertices[7]);
        path.close();
        return path;
    }

    /**
     * Records the center offset from half the layout size (shift by one halves it) and the current
     * edge span, as the reference for updateScale. Example: a layout width of 600 and a center x
     * of 350 give 50.
     */
    public void updateCenterOffset() {
        this.centerOffsetX = this.getCenterX() - (float) (this.layoutWidth >> 1);
        this.centerOffsetY = this.getCenterY() - (float) (this.layoutHeight >> 1);
        float[] corners = this.points;
        float topWidth = distance(corners[0], corners[1], corners[2], corners[3]);
        corners = this.points;
        float bottomWidth = distance(corners[2], corners[3], corners[4], corners[5]);
        this.maxSourceSpan = Math.max(topWidth, bottomWidth);
    }

    /**
     * Copies the given entries into the existing list; null input leaves the current items
     * unchanged, and the caller's list is not kept.
     */
    public void setDecorItems(ArrayList<BlendPath> items) {
        if (items != null) {
            if (this.decorItems == null) {
                this.decorItems = new ArrayList<>();
            }

            this.decorItems.clear();
            for (BlendPath item : items) {
                this.decorItems.add(item);
            }
        }
    }

    /**
     * Does not store the bitmap: it renders this cell into it through saveToCanvas and recycles
     * the item's bitmaps; resource-backed cells draw nothing.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        if (!this.isResourceUri) {
            Canvas canvas = new Canvas(bitmap);
            this.saveToCanvas(canvas, true);
        }

    }

    /**
     * Switching to 0 frees the background and layer bitmaps unless a background path still needs
     * them; any other mode only records the value.
     */
    public void setClipMode(int mode) {
        if (mode == 0) {
            this.clipMode = 0;
            if (this.backgroundPath == null) {
                BitmapUtils.recycle(this.backgroundBitmap);
                BitmapUtils.recycle(this.layerBitmap);
                this.backgroundBitmap = null;
                this.layerBitmap = null;
            }
        } else if (this.clipMode != mode) {
            this.clipMode = mode;
        }

    }

    /**
     * An empty path clears the background and, in mode 0, frees its bitmaps. Otherwise the mask is
     * decoded as ALPHA_8 only when the path changed or the current bitmap is invalid, and a
     * layout-sized layer bitmap with its canvas is created when missing. Calling it again with the
     * same path is cheap, which is why the load methods reapply it.
     */
    public void setBackgroundPath(String path) {
        if (TextUtils.isEmpty(path)) {
            this.backgroundPath = null;
            if (this.clipMode == 0) {
                BitmapUtils.recycle(this.backgroundBitmap);
                BitmapUtils.recycle(this.layerBitmap);
                this.backgroundBitmap = null;
                this.layerBitmap = null;
            }
        } else {
            BitmapFactory.Options options;
            if (!BitmapUtils.isValid(this.backgroundBitmap) || !path.equals(this.backgroundPath)) {
                this.backgroundPath = path;
                options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                this.backgroundBitmap = BitmapUtils.decode(this.context, FilterNameUtils.resolve(path), options, 2);
            }

            if (!BitmapUtils.isValid(this.layerBitmap)) {
                this.layerBitmap = BitmapUtils.createBitmap(this.layoutWidth, this.layoutHeight, Bitmap.Config.ARGB_8888);

                if (BitmapUtils.isValid(this.layerBitmap)) {
                    this.layerCanvas = new Canvas(this.layerBitmap);
                }
            }
        }

    }

    /**
     * Same copy-in-place rule as setDecorItems, for overlay items.
     */
    public void setOverlayItems(ArrayList<BlendPath> items) {
        if (items != null) {
            if (this.overlayItems == null) {
                this.overlayItems = new ArrayList<>();
            }

            this.overlayItems.clear();
            for (BlendPath item : items) {
                this.overlayItems.add(item);
            }
        }

    }

    /**
     * Builds a new viewport from layout points. Null entries are skipped; a point with x == -1 is
     * a shape-mode marker whose y sets the clip mode, and the last such marker wins. With a marker
     * the grid spacing is forced to 0; without one the clip mode becomes 0 and gapScale 1. The
     * borderless flag zeroes spacing and corner ratio. Sizes are then read back from the rounded
     * viewport bounds, and hitPath is precomputed when the cell has a path outline.
     */
    public void updateGridPoints(List<PointF> points, float gridSpacing, float gridCornerRatio, float gapScale, int viewWidth, int viewHeight, boolean needRecenter, ItemState info) {
        ArrayList<PointF> respoint = new ArrayList<>();
        PointF modeInfo = null;
        for (PointF p : points) {
            if (p != null) {
                if (p.x == -1.0F) {
                    modeInfo = p;
                } else {
                    respoint.add(p);
                }
            }
        }
        if (modeInfo != null) {
            float mode = modeInfo.y;
            int newClipMode = mode == -1.0F ? -1 : LayoutCatalog.getPhotoCount((int) mode);

            this.setClipMode(newClipMode);
            gridSpacing = 0;
        } else {
            this.setClipMode(0);
            gapScale = 1.0F;
        }

        if (FeatureFlags.isBorderless()) {
            gapScale = 1.0F;
            gridSpacing = 0;
            gridCornerRatio = 0;
        }

        // Border width in pixels from the view's shorter side and spacing in percent; each side
        // loses half of it.
        int borderWidthPx = (int) ((float) Math.min(viewWidth, viewHeight) * gridSpacing / 100.0F);
        this.borderPadding = borderWidthPx / 2;
        this.innerWidth = viewWidth - this.borderPadding * 2;
        this.innerHeight = viewHeight - this.borderPadding * 2;
        GridViewPort viewPort = new GridViewPort(respoint, this.innerWidth, this.innerHeight, gridSpacing, gridCornerRatio, gapScale, this.targetWidth, this.targetHeight);
        this.viewPort = viewPort;
        this.viewPort.itemState = info;
        // Clearing the cached outline makes the next buildPath resolve it again for the new
        // layout.
        this.viewPort.xmlPath = null;
        viewPort.setShapeInfo(modeInfo);
        this.layoutWidth = Math.round(this.viewPort.getInnerBounds().width());
        this.layoutHeight = Math.round(this.viewPort.getInnerBounds().height());
        this.viewWidth = Math.round(this.viewPort.getOuterBounds().width());
        this.viewHeight = Math.round(this.viewPort.getOuterBounds().height());
        this.clipPath = this.viewPort.shape;
        this.needsRecenter = needRecenter;
        boolean isBackgroundBitmap;
        // Non-empty path data means a path outline; borderless mode otherwise disables it, and in
        // the remaining case the outline depends on whether LayoutCatalog has cached the template
        // for the current item count.
        if (info != null && !TextUtils.isEmpty(info.pathData)) {
            isBackgroundBitmap = true;
        } else if (FeatureFlags.isBorderless()) {
            isBackgroundBitmap = false;
        } else {
            isBackgroundBitmap = LayoutCatalog.isCached(AppPreferences.getTemplateDrawableId(CollageMakerApplication.getAppContext(), ItemUtils.getItemCount()));
        }

        this.usesCustomPath = isBackgroundBitmap;
        if (isBackgroundBitmap) {
            this.hitPath = this.createViewPath();
        }

    }

    /**
     * Same as updateGridPoints but updates the existing viewport in place, so updateGridPoints
     * must have run once; the viewport keeps its itemState, entries must be non-null, and a
     * missing marker is logged.
     */
    public void updateGridPointsSafe(List<PointF> points, float gridSpacing, float gridCornerRatio, float gapScale, int viewWidth, int viewHeight, boolean needRecenter) {
        ArrayList<PointF> respoint = new ArrayList<>();
        PointF modeInfo = null;

        for (PointF p : points) {
            if (p.x == -1.0F) {
                modeInfo = p;
            } else {
                respoint.add(p);
            }
        }

        if (modeInfo != null) {
            float mode = modeInfo.y;
            int newClipMode = mode == -1.0F ? -1 : LayoutCatalog.getPhotoCount((int) mode);

            this.setClipMode(newClipMode);
            gridSpacing = 0;
        } else {
            this.setClipMode(0);
            gapScale = 1.0F;
        }

        if (FeatureFlags.isBorderless()) {
            gapScale = 1.0F;
            gridSpacing = 0;
            gridCornerRatio = 0;
        }

        int borderWidthPx = (int) ((float) Math.min(viewWidth, viewHeight) * gridSpacing / 100.0F);
        this.borderPadding = borderWidthPx / 2;
        this.innerWidth = viewWidth - this.borderPadding * 2;
        this.innerHeight = viewHeight - this.borderPadding * 2;
        this.viewPort.update(respoint, this.innerWidth, this.innerHeight, gridSpacing, gridCornerRatio, gapScale, this.targetWidth, this.targetHeight);
        if (modeInfo == null) {
            Log.e("GridImageItem", "updateViewPort: respoint 空了");
        }

        this.viewPort.setShapeInfo(modeInfo);
        this.layoutWidth = Math.round(this.viewPort.getInnerBounds().width());
        this.layoutHeight = Math.round(this.viewPort.getInnerBounds().height());
        this.viewWidth = Math.round(this.viewPort.getOuterBounds().width());
        this.viewHeight = Math.round(this.viewPort.getOuterBounds().height());
        this.clipPath = this.viewPort.shape;
        this.needsRecenter = needRecenter;
        boolean isBackgroundBitmap;
        // Unlike updateGridPoints, this also honors ignorePath and does not consult the borderless
        // flag when choosing the path outline.
        if (this.viewPort.itemState != null && !TextUtils.isEmpty(this.viewPort.itemState.pathData) && !this.viewPort.itemState.ignorePath) {
            isBackgroundBitmap = true;
        } else {
            int templateDrawableId = AppPreferences.getTemplateDrawableId(CollageMakerApplication.getAppContext(), ItemUtils.getItemCount());
            isBackgroundBitmap = LayoutCatalog.isCached(templateDrawableId);
        }

        this.usesCustomPath = isBackgroundBitmap;
        if (isBackgroundBitmap) {
            this.hitPath = this.createViewPath();
        }

    }

    /**
     * Longest side, in pixels, of the cell outline at the given size. At exactly the view size the
     * raw points are read as percentages of the target size. Example: x from 0 to 50 and y from 0
     * to 100 with a target of 1000x800 give 500x800, so 800. Other sizes build the outline through
     * the viewport.
     */
    @Override
    public int maxDimension(int width, int height) {
        RectF btntmpRect;
        if (width == this.viewWidth && height == this.viewHeight) {
            GridViewPort viewport = this.viewPort;
            float w = (float) this.targetWidth;
            float h = (float) this.targetHeight;
            ClipPathShape pathShape = new ClipPathShape(w, h);
            int i = 0;

            for (int size = viewport.points.size(); i < size; ++i) {
                PointF p = (PointF) viewport.points.get(i);
                pathShape.addPoint(new PointF(p.x * w / 100.0F, p.y * h / 100.0F));
            }

            pathShape.close();
            btntmpRect = pathShape.getBounds();
        } else {
            ClipPathShape outputPath = viewPort.createShape(width, height, this.viewPort.gridSpacing, this.viewPort.cornerRatio, this.viewPort.gapScale);
            btntmpRect = outputPath.getBounds();
        }

        return Math.max(Math.round(btntmpRect.width()), Math.round(btntmpRect.height()));
    }

    /**
     * Releases the cached filtered bitmap under the same class-wide lock as draw2, so no cell is
     * drawn while a release runs.
     */
    @Override
    public void update() {
        synchronized (GridImageItem.class) {
            FilteredBitmapCache registry = this.bitmapHolder;
            if (registry != null) {
                registry.release();
            }

        }
    }

    /**
     * Reapplies clip mode and background so their bitmaps exist, then decodes the photo at the
     * view size. When the layout is smaller than the view and the inner size is below the target
     * on both axes, the photo is shrunk by layout over view and centered in the inner bounds.
     * Example: view 1000x800 and layout 900x700 give 900/1000 = 0.9.
     */
    @Override
    public boolean loadFromUri(Uri path) {
        this.setClipMode(this.clipMode);
        this.setBackgroundPath(this.backgroundPath);
        boolean imageLoaded = this.decodeAndFilter(path, this.viewWidth, this.viewHeight);
        this.loadFailed = !imageLoaded;
        float targetDimension = (float) Math.max(this.viewWidth, this.viewHeight);
        float loadedDimension = (float) Math.max(this.layoutWidth, this.layoutHeight);
        float scale = loadedDimension / targetDimension;
        if (imageLoaded && Float.compare(scale, 1.0F) < 0 && this.innerHeight < this.targetHeight && this.innerWidth < this.targetWidth) {
            double viewportWidth = this.viewPort.getInnerBounds().width();
            double scaledWidth = (double) this.width;
            double widthScale = viewportWidth * 1.0D / scaledWidth * 1.0D;
            // The minimum zoom is the smaller of the inner-bounds-to-photo ratios, so the photo
            // can just fit the cell at the smallest zoom.
            this.minScale = Math.min(widthScale, (double) ((float) (this.viewPort.getInnerBounds().height() * 1.0F / (float) this.height * 1.0F)));
            this.matrix.postScale(scale, scale, 0.0F, 0.0F);
            // The points are remapped from originalPoints after each matrix change so they stay in
            // step with it.
            this.matrix.mapPoints(this.points, this.originalPoints);
            // The centre uses the rounded inner width and height, matching the rounded layout
            // sizes.
            float centerX = this.viewPort.getInnerBounds().left + (float) Math.round(this.viewPort.getInnerBounds().width()) / 2.0F;
            float centerY = this.viewPort.getInnerBounds().top + (float) Math.round(this.viewPort.getInnerBounds().height()) / 2.0F;
            float deltaX = centerX - this.getCenterX();
            float deltaY = centerY - this.getCenterY();
            this.matrix.postTranslate(deltaX, deltaY);
            this.matrix.mapPoints(this.points, this.originalPoints);
        }

        this.needsRecenter = false;
        return imageLoaded;
    }

    @Override
    public boolean shouldReduceSize() {
        // The base rule applies only when the target size equals the view size; otherwise the size
        // is never reduced.
        return this.targetWidth == this.viewWidth && this.targetHeight == this.viewHeight ? super.shouldReduceSize() : false;
    }

    /**
     * Draws the photo under the class-wide lock and skips the frame when the cached bitmap is
     * invalid. The renderer is chosen by clip mode, then by a valid background mask, else the
     * plain path; any exception is recorded so one cell does not break the frame.
     */
    @Override
    public void draw2(Canvas canvas) {
        if (drawEnabled) {
            synchronized (GridImageItem.class) {
                if (!BitmapUtils.isValid(this.bitmapHolder.getBitmap(this.mNeedToReDraw))) {
                    return;
                }

                this.saveMatrix.set(this.matrix);
                if (this.positionMode == 7) {
                    canvas.drawColor(Color.TRANSPARENT);
                }

                try {
                    this.layerPaint.setXfermode(null);
                    if (this.clipMode != 0) {
                        this.drawClipped(canvas);
                    } else if (this.backgroundPath != null && BitmapUtils.isValid(this.backgroundBitmap)) {
                        // The layer bitmap is recreated when it is invalid or no longer matches
                        // the layout size, since drawFiltered draws the photo into it at layout
                        // coordinates.
                        if (!BitmapUtils.isValid(this.layerBitmap) || this.layerBitmap != null && (this.layerBitmap.getWidth() != this.layoutWidth || this.layerBitmap.getHeight() != this.layoutHeight)) {
                            this.layerBitmap = BitmapUtils.createBitmap(this.layoutWidth, this.layoutHeight, Bitmap.Config.ARGB_8888);
                            this.layerCanvas = new Canvas(this.layerBitmap);
                        }

                        this.drawFiltered(canvas);
                    } else {
                        this.drawUnfiltered(canvas);
                    }
                } catch (Exception e) {
                    AppUtils.recordException2(e);
                }

            }
        }
    }

    @Override
    public void onDrawFrame(Canvas canvas) {
        // Selection draws a solid outline; highlighting alone draws a dashed one with 20 px on and
        // 10 px off.
        if (this.selected || this.highlightEnabled) {
            int color;
            if (this.selected) {
                color = Color.parseColor("#2ACBEA");
                this.borderPaint.setPathEffect(null);
            } else {
                color = Color.parseColor("#2ACBEA");
                this.borderPaint.setPathEffect(new DashPathEffect(new float[]{20.0F, 10.0F}, 1.0F));
            }

            this.borderPaint.setColor(color);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth((float) this.borderStrokeWidth);
            Path viewPath = this.createViewPath();
            if (viewPath != null) {
                canvas.drawPath(viewPath, this.borderPaint);
            }

        }
    }

    /**
     * Reloads the photo at the view size and resets originalPoints to the new bitmap's corners
     * (clockwise from top-left) and center before any remapping, since they are the source for
     * points. The points are recomputed only when a recenter was requested, then the same
     * shrink-and-center rule as loadFromUri applies.
     */
    @Override
    public boolean reloadFromUri(Uri uri) {
        boolean result = this.reloadFromUriSized(uri, this.viewWidth, this.viewHeight);
        this.setClipMode(this.clipMode);
        this.setBackgroundPath(this.backgroundPath);
        this.originalPoints[0] = 0.0F;
        this.originalPoints[1] = 0.0F;
        this.originalPoints[2] = (float) this.width;
        this.originalPoints[3] = 0.0F;
        this.originalPoints[4] = (float) this.width;
        this.originalPoints[5] = (float) this.height;
        this.originalPoints[6] = 0.0F;
        this.originalPoints[7] = (float) this.height;
        this.originalPoints[8] = (float) this.width / 2.0F;
        this.originalPoints[9] = (float) this.height / 2.0F;
        if (result && this.needsRecenter) {
            this.refreshPoints();
        }

        this.needsRecenter = false;
        float targetDimension = (float) Math.max(this.viewWidth, this.viewHeight);
        float loadedDimension = (float) Math.max(this.layoutWidth, this.layoutHeight);
        float scale = loadedDimension / targetDimension;
        if (result && Float.compare(scale, 1.0F) < 0 && this.innerHeight < this.targetHeight && this.innerWidth < this.targetWidth) {
            double viewportWidth = this.viewPort.getInnerBounds().width();
            double imageWidth = (double) this.width;
            double widthScale = viewportWidth * 1.0D / imageWidth * 1.0D;
            this.minScale = Math.min(widthScale, (double) ((float) (this.viewPort.getInnerBounds().height() * 1.0F / (float) this.height * 1.0F)));
            this.matrix.postScale(scale, scale, 0.0F, 0.0F);
            this.matrix.mapPoints(this.points, this.originalPoints);
            float centerX = this.viewPort.getInnerBounds().left + (float) Math.round(this.viewPort.getInnerBounds().width()) / 2.0F;
            float centerY = this.viewPort.getInnerBounds().top + (float) Math.round(this.viewPort.getInnerBounds().height()) / 2.0F;
            float deltaX = centerX - this.getCenterX();
            float deltaY = centerY - this.getCenterY();
            this.matrix.postTranslate(deltaX, deltaY);
            this.matrix.mapPoints(this.points, this.originalPoints);
        }

        return result;
    }

    /**
     * Resets the matrix to fit the view, swapping the photo's width and height when it is turned
     * sideways, moves it to the viewport's outer origin and keeps the result as the initial
     * matrix.
     */
    @Override
    public void updateMatrix() {
        if (this.isRotatedSideways()) {
            this.resetMatrix(this.viewWidth, this.viewHeight, this.height, this.width);
        } else {
            this.resetMatrix(this.viewWidth, this.viewHeight, this.width, this.height);
        }
        this.matrix.postTranslate(this.viewPort.getOuterBounds().left, this.viewPort.getOuterBounds().top);
        this.mInitialMatrix.set(this.matrix);
    }

    /**
     * Picks the width or height ratio by comparing the target's aspect with the photo's (after
     * sideways rotation); positionMode 2 takes the opposite ratio to every other mode. Example: a
     * 400x200 target (ratio 2) and a square photo select the width ratio in mode 2 and the height
     * ratio otherwise.
     */
    public float computeFitScale(RectF source, RectF target) {
        float effectiveWidth = (float) this.width;
        float effectiveHeight = (float) this.height;
        if (this.isRotatedSideways()) {
            effectiveWidth = (float) this.height;
            effectiveHeight = (float) this.width;
        }

        float widthRatio = target.width() / source.width();
        float heightRatio = target.height() / source.height();
        float targetRectRatio = target.width() / target.height();
        float contentRatio = effectiveWidth / effectiveHeight;
        return this.positionMode == 2 ? (targetRectRatio > contentRatio ? widthRatio : heightRatio) : (targetRectRatio > contentRatio ? heightRatio : widthRatio);
    }

    /**
     * Same choice against the inner bounds. Example: inner 400x200 with a 1000x1000 photo gives
     * 400/1000 = 0.4 in positionMode 2, which covers the cell, and 200/1000 = 0.2 otherwise, which
     * fits inside it.
     */
    public float computeFillScale() {
        float effectiveWidth = (float) this.width;
        float effectiveHeight = (float) this.height;
        if (this.isRotatedSideways()) {
            effectiveWidth = (float) this.height;
            effectiveHeight = (float) this.width;
        }

        RectF viewportRect = this.viewPort.getInnerBounds();
        float targetRectRatio = viewportRect.width() / viewportRect.height();
        float contentRatio = effectiveWidth / effectiveHeight;
        return this.positionMode == 2 ? (targetRectRatio > contentRatio ? viewportRect.width() / effectiveWidth : viewportRect.height() / effectiveHeight) : (targetRectRatio > contentRatio ? viewportRect.height() / effectiveHeight : viewportRect.width() / effectiveWidth);
    }

    /**
     * Detaches every decoration, overlay, mask and saved state; hasOverlays is false afterwards.
     */
    public void clearItems() {
        if (this.decorItems != null) {
            this.decorItems.clear();
        }

        if (this.overlayItems != null) {
            this.overlayItems.clear();
        }

        this.savedState = null;
        this.decorLayer = null;
        this.maskLayer = null;
        this.shapeLayer = null;
    }

    /**
     * Clip-mode renderer. Resource cells are clipped to the outline and filled before the bitmap.
     * Photo cells intersect the current point quad with the outline, draw it as the mask in a
     * layer bounded by the inner size, and draw the slightly enlarged bitmap with SRC_IN so only
     * the overlap shows.
     */
    public final void drawClipped(Canvas canvas) {
        if (this.isResourceUri) {
            canvas.save();
            canvas.clipPath(this.createViewPath());
            if (this.isResourceUri) {
                canvas.drawColor(-1710619);
            }

            canvas.drawBitmap(this.bitmapHolder.getBitmap(this.mNeedToReDraw), this.matrix, this.layerPaint);
            canvas.restore();
        } else {

            RectF clipRect = new RectF(0.0F, 0.0F, (float) this.innerWidth, (float) this.innerHeight);
            float[] imagePoints = this.points;
            Path imageQuad = this.createQuadPath(imagePoints);

            Path clipInPath = this.createViewPath();

            imageQuad.op(clipInPath, Path.Op.INTERSECT);
            int saveLayer = canvas.saveLayerAlpha(clipRect, 255, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawPath(imageQuad, this.layerPaint);
            this.layerPaint.setXfermode(this.srcInXfermode);
            Matrix scaledMatrix = this.computeScaledMatrix();

            Bitmap bitmap = this.bitmapHolder.getBitmap(this.mNeedToReDraw);
            canvas.drawBitmap(bitmap, scaledMatrix, this.layerPaint);
            canvas.restoreToCount(saveLayer);

        }
    }

    /**
     * Background-mask renderer: the mask is stretched over the inner bounds in a new layer, the
     * photo is drawn into the cleared layer bitmap at cell-local coordinates, and that bitmap is
     * composited with SRC_IN, 1 px larger on each side, so the photo shows only where the mask is
     * opaque.
     */
    public final void drawFiltered(Canvas outputCanvas) {
        if (BitmapUtils.isValid(this.layerBitmap) && BitmapUtils.isValid(this.backgroundBitmap)) {
            RectF destBounds = this.viewPort.getInnerBounds();
            outputCanvas.saveLayerAlpha(destBounds, 255, Canvas.ALL_SAVE_FLAG);
            this.drawBitmapSafely(this.backgroundBitmap, outputCanvas, destBounds, this.layerPaint);
            if (this.layerCanvas == null) {
                this.layerCanvas = new Canvas(this.layerBitmap);
            }

            // The layer bitmap is reused across frames, so it is cleared before the photo is drawn
            // into it again.
            this.layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.filterMatrix.set(this.matrix);
            this.filterMatrix.postTranslate(-destBounds.left, -destBounds.top);
            if (this.isResourceUri) {
                this.layerCanvas.drawColor(-1710619);
            }

            if (BitmapUtils.isValid(this.bitmapHolder.getBitmap(this.mNeedToReDraw))) {
                this.layerCanvas.drawBitmap(this.bitmapHolder.getBitmap(this.mNeedToReDraw), this.filterMatrix, this.layerPaint);
                this.layerPaint.setXfermode(this.srcInXfermode);
                RectF dst = new RectF(destBounds.left - 1.0F, destBounds.top - 1.0F, destBounds.right + 1.0F, destBounds.bottom + 1.0F);
                Rect src = new Rect(0, 0, this.layerBitmap.getWidth(), this.layerBitmap.getHeight());
                outputCanvas.drawBitmap(this.layerBitmap, src, dst, this.layerPaint);
                outputCanvas.restore();
            }
        }
    }

    /**
     * Default renderer: with a viewport shape, positionMode not 7 and a photo source, it masks the
     * point quad intersected with the shape as in drawClipped; otherwise it draws with the plain
     * matrix inside a save, clipped to clipPath when that is set and positionMode is not 7.
     */
    public final void drawUnfiltered(Canvas outputCanvas) {
        if (this.positionMode != 7 && this.viewPort.shape != null && !this.isResourceUri) {
            RectF viewBounds = new RectF(0.0F, 0.0F, (float) this.innerWidth, (float) this.innerHeight);
            float[] viewportPoints = this.points;
            Path viewportQuad = this.createQuadPath(viewportPoints);
            viewportQuad.op(this.viewPort.shape, Path.Op.INTERSECT);
            int layerSaveState = outputCanvas.saveLayerAlpha(viewBounds, 255, Canvas.ALL_SAVE_FLAG);
            outputCanvas.drawColor(Color.TRANSPARENT);
            outputCanvas.drawPath(viewportQuad, this.layerPaint);
            this.layerPaint.setXfermode(this.srcInXfermode);
            Matrix scaledMatrix = this.computeScaledMatrix();

            Bitmap bitmap = this.bitmapHolder.getBitmap(this.mNeedToReDraw);
            outputCanvas.drawBitmap(bitmap, scaledMatrix, this.layerPaint);
            outputCanvas.restoreToCount(layerSaveState);
        } else {
            outputCanvas.save();
            if (this.positionMode != 7 && this.clipPath != null) {
                outputCanvas.clipPath(this.clipPath);
            }

            if (this.isResourceUri) {
                outputCanvas.drawColor(-1710619);
            }

            Bitmap bitmap = this.bitmapHolder.getBitmap(this.mNeedToReDraw);
            outputCanvas.drawBitmap(bitmap, this.matrix, this.layerPaint);
            outputCanvas.restore();

        }
    }

    /**
     * Fallback outline: the viewport shape scaled about the inner center so that it sits half a
     * stroke width inside each side. Example: inner 200x100 and a stroke of 4 inset by 2 to
     * 196x96, a scale of 0.98 by 0.96.
     */
    public Path createInsetPath() {
        Path path = new Path(this.viewPort.shape);
        Matrix transform = new Matrix();
        RectF originalRect = this.viewPort.getInnerBounds();
        RectF insetRect = new RectF(originalRect);
        insetRect.inset((float) (this.borderStrokeWidth / 2), (float) (this.borderStrokeWidth / 2));
        float scaleX = insetRect.width() / originalRect.width();
        float scaleY = insetRect.height() / originalRect.height();
        transform.postScale(scaleX, scaleY, originalRect.centerX(), originalRect.centerY());
        path.transform(transform);
        return path;
    }

    /**
     * Hit test with two strategies: with a non-zero clip mode outside borderless mode, the cell
     * outline is turned into a Region; otherwise a polygon crossing count is run over the viewport
     * shape's segments. Without a viewport it returns false.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        boolean contains;
        if (clipMode != 0 && !FeatureFlags.isBorderless()) {
            // hitPath is rebuilt here for cells without a custom path; with one, it is rebuilt on
            // each layout update.
            if (hitPath == null || !usesCustomPath) {
                hitPath = createViewPath();
            }
            Path cpath = hitPath;
            contains = false;
            if (cpath != null) {
                RectF bounds = new RectF();
                cpath.computeBounds(bounds, true);
                Region clip = new Region();
                // The region is clipped to the path's bounds, truncated to whole pixels, and the
                // touch point is truncated the same way.
                clip.setPath(cpath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
                contains = clip.contains((int) x, (int) y);
            }

            return contains;
        } else if (this.viewPort != null) {
            PointF testPoint = new PointF(x, y);
            contains = false;
            if (this.viewPort.shape != null) {
                ClipPathShape clipPathShape = this.viewPort.shape;

                // The segment starts at minus half the shape's width and height (a non-positive
                // size is used as is), so it begins above and left of the shape's origin.
                float xClosePoint = clipPathShape.width;
                if (xClosePoint > 0.0F) {
                    xClosePoint = -xClosePoint / 2.0F;
                }

                float yClosePoint = clipPathShape.height;
                if (yClosePoint > 0.0F) {
                    yClosePoint = -yClosePoint / 2.0F;
                }

                PointF closePoint = new PointF(xClosePoint, yClosePoint);
                Segment testLine = new Segment(closePoint, testPoint);

                // 从区域外一点到测试点的线段与各边求交，交点数为奇数则在内部
                int count = 0;
                // An edge counts as crossed when both sign tests below pass; the vectors come from
                // the GeometryUtils and MathUtils helpers and from differences between the segment
                // ends and the edge ends.
                for (Segment edge : clipPathShape.segments) {
                    PointF line1Left = testLine.start;
                    PointF line1Right = testLine.end;
                    PointF line2Left = edge.start;
                    PointF line2Right = edge.end;

                    PointF intersectionResult1 = new PointF();
                    PointF base1 = GeometryUtils.vector(intersectionResult1, line1Left, line2Left);
                    float line1xd1 = line2Left.x - line1Left.x;
                    float line1xd2 = line2Left.y - line1Left.y;

                    PointF intersectionResult2 = new PointF();
                    PointF base2 = GeometryUtils.vector(intersectionResult2, line1Left, line2Right);
                    float line1xd3 = line2Right.x - line1Left.x;
                    float line1xd4 = line2Right.y - line1Left.y;

                    PointF intersectionResult3 = new PointF();
                    PointF base3 = GeometryUtils.vector(intersectionResult3, line1Right, line2Left);
                    float line1xy5 = line2Left.x - line1Right.x;
                    float line1xy6 = line2Left.y - line1Right.y;

                    PointF intersectionResult4 = new PointF();
                    PointF base4 = GeometryUtils.vector(intersectionResult4, line1Right, line2Right);
                    float line1xy7 = line2Right.x - line1Right.x;
                    float line1xy8 = line2Right.y - line1Right.y;

                    MathUtils.subtract(new PointF(), base1, intersectionResult1);
                    float delta1X = intersectionResult1.x - base1.x;
                    float delta1Y = intersectionResult1.y - base1.y;

                    MathUtils.subtract(new PointF(), base3, intersectionResult3);
                    float delta3X = intersectionResult3.x - base3.x;
                    float delta3Y = intersectionResult3.y - base3.y;

                    MathUtils.subtract(new PointF(), base2, intersectionResult2);
                    float delta2X = intersectionResult2.x - base2.x;
                    float delta2Y = intersectionResult2.y - base2.y;

                    MathUtils.subtract(new PointF(), base4, intersectionResult4);
                    float delta4X = intersectionResult4.x - base4.x;
                    float delta4Y = intersectionResult4.y - base4.y;

                    // Each test multiplies two cross products and accepts results at or below
                    // 1e-9, so touching and collinear cases also pass.
                    boolean cross1 = (line1xy8 * line1xy5 - line1xy7 * line1xy6) * (line1xd1 * line1xd4 - line1xd3 * line1xd2) <= 1.0E-9F;
                    boolean cross2 = (delta2X * delta4Y - delta4X * delta2Y) * (delta1X * delta3Y - delta3X * delta1Y) <= 1.0E-9F;
                    if (cross1 && cross2) {
                        ++count;
                    }
                }

                Logger2.log("Polygon", "intersection=" + count);
                // An odd number of crossings means the point is inside; 0, 2 or 4 crossings mean
                // outside.
                contains = count % 2 == 1;
            }

            return contains;
        } else {
            return false;
        }
    }

    public RectF getViewPortBounds() {
        // Null before the first layout update.
        return this.viewPort != null ? this.viewPort.getInnerBounds() : null;
    }

    /**
     * New cells are not resource-backed, and the SRC_IN mode shared by every mask renderer is
     * created once here.
     */
    public GridImageItem() {
        this.isResourceUri = false;
        this.srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /** Moves, turn and zoom made in the rotate panel since it opened; its reset button undoes them. */
    public float adjustTranslateX;
    public float adjustTranslateY;
    public float adjustRotation;
    public float adjustScale = 1.0F;
    /** The matrix values before the first rotate-panel change, or null. */
    public float[] savedMatrixValues;

    /** The filter screen must decode the cell's photo again before making its previews. */
    public boolean reloadPending;

    /** Mask (ALPHA_8, opaque = kept) of the photo cutout applied from ImageCutoutBgFragment. */
    public Bitmap photoCutoutMask;

    /** Keeps the matrix as it is before the rotate panel changes it, for the panel's reset button. */
    public void prepareRotation() {
        // Only the first call takes a snapshot; while savedMatrixValues is non-null, later calls
        // leave it unchanged.
        if (savedMatrixValues == null) {
            savedMatrixValues = new float[9];
            matrix.getValues(savedMatrixValues);
        }
    }
}
