/*
 * Paints a mosaic brush over an image: createMosaic turns sourceBitmap into a full-size pattern
 * bitmap (mosaicBitmap) for the chosen brush type, and touch strokes show that pattern through a
 * path. onTouchDown maps the touch into bitmap coordinates through the inverse of matrix and
 * starts a MosaicLayer that takes the current pattern. onTouchUp renders that layer into
 * pathBitmap or eraserBitmap, merges it into strokeCache through strokeCanvas, and appends it to
 * strokes. rebuildStrokeCache replays baseBitmap and every stored layer into a fresh strokeCache,
 * while draw2 paints mainBitmap and then the stroke bitmaps through matrix. A valid sourceBitmap
 * and a createMosaic call are needed before a patterned stroke, and strokeCanvas and
 * compositeCanvas must exist before onTouchUp; dirty state and new strokes are announced on
 * EventBus.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;
import org.greenrobot.eventbus.EventBus;

public class MosaicBrushItem extends ImageItem3 {
    /**
     * Config saved by applyConfig while lock is set, together with pendingErase; nothing here
     * applies it later.
     */
    public MosaicConfig pendingConfig;
    public boolean pendingErase;
    /**
     * sourceBitmap feeds createMosaic and mainBitmap is the image under the strokes. mosaicBitmap
     * is the current pattern and strokeCache holds committed strokes. pathBitmap and eraserBitmap
     * hold the stroke being finished, eraserLayer is the copy of strokeCache taken at erase start,
     * and baseBitmap is the first thing rebuildStrokeCache draws.
     */
    public Bitmap sourceBitmap, mainBitmap, mosaicBitmap, strokeCache, pathBitmap, baseBitmap, eraserLayer, eraserBitmap, brushBitmap;
    /**
     * Size of strokeCache, pathBitmap and eraserBitmap. If either is zero or less,
     * rebuildStrokeCache and updatePathBitmap do nothing.
     */
    public int canvasWidth, canvasHeight;
    public Paint strokePaint, brushPaint;
    /**
     * strokeCanvas draws into strokeCache and is only created in rebuildStrokeCache.
     * compositeCanvas is the target of composeLayers.
     */
    public Canvas compositeCanvas, strokeCanvas, tempCanvas;
    /**
     * lastX and lastY are in view coordinates less the touch offset and are not mapped through
     * matrix. brushScale is the stroke width in bitmap pixels.
     */
    public float lastX,lastY, brushScale;
    public long lastTime;
    /**
     * Copied into each new layer and ORed into isDirty, both when a stroke is committed and when
     * the cache is rebuilt.
     */
    public boolean strokeFlag;
    /**
     * Per-stroke lists made fresh in onTouchDown and handed to currentStroke by reference. Index i
     * of bitmaps, rotations and rects describes the same stamp.
     */
    public List<Bitmap> mosaicBitmaps;
    public List<Float> rotations;
    public List<Rect> rects;
    /**
     * isTouching goes true in onTouchDown and false in onTouchUp; onTouchUp does nothing unless it
     * is true.
     */
    public boolean isTouching, isDirty;

    public BrushType mosaicType = BrushType.NORMAL;
    /**
     * One itemName is appended for each committed stroke, including erase strokes, which keep the
     * last name set.
     */
    public ArrayList<String> historyNames = new ArrayList<>(50);
    public boolean useLayeredMosaic = false;
    public boolean useFirstTexture = true;
    public String imagePath;
    public Rect dstRect = new Rect();
    /**
     * When hideStrokes is true, draw2 shows mainBitmap without any stroke layer.
     */
    public boolean hideStrokes = false, visible2 = true;
    /**
     * While lock is true, applyConfig only records its arguments and sets hasPending.
     */
    public boolean lock, hasPending = false;
    public long pendingTime;
    public StrokePath currentPath;
    public float startX, startY;
   public Matrix tempMatrix;
    /**
     * Set by resetMatrix to the fit scale it computes, the same value it stores in scale.
     */
    public double fitScale;
    /**
     * Snapshot of matrix taken right after a successful loadFromUri.
     */
    public Matrix initialMatrix;
    public String itemName;
    public PorterDuffXfermode srcInMode;
    public Rect textureBounds;
    public Bitmap texture;
    /**
     * Field initialisers run before the constructor body, so brushSize first takes this 80 and the
     * constructor then replaces both with 1.2 times brushScale.
     */
    public int normalBrushSize = 80;
   public float brushWidth;
   public int stepCount;
    /**
     * Layer being drawn, from onTouchDown until onTouchUp adds it to strokes; drawCurrentStroke
     * renders it.
     */
    public MosaicLayer currentStroke;
   public int brushSize = normalBrushSize;
   public RectF viewBounds = new RectF();
    /**
     * strokes holds committed layers in drawing order and is replayed by rebuildStrokeCache.
     * redoStrokes is emptied by each new stroke.
     */
    public List<MosaicLayer> strokes = new ArrayList<>(), redoStrokes = new ArrayList<>();

    public MosaicBrushItem() {
        super();
        // brushScale comes from DensityUtils for 30, and both sizes are 1.2 times it, truncated. A
        // brushScale of 90 gives 108.
        this.brushScale = DensityUtils.dpToPx(context, 30);
        this.brushSize = this.normalBrushSize = (int) (this.brushScale * 1.2);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // A corner radius of 20 rounds sharp turns in the stroke path so joins between touch
        // points don't show as spikes.
        strokePaint.setPathEffect(new CornerPathEffect(20));
        strokePaint.setStrokeWidth(brushScale);
        // Transparent is only a starting value; rebuildStrokeCache and drawCurrentStroke set
        // colour, xfermode and shader for each stroke type.
        strokePaint.setColor(Color.TRANSPARENT);
        
        tempMatrix = new Matrix();

        // Stamp shape for BRUSH layers. textureBounds covers the whole texture and is the source
        // rect whenever it is drawn.
        texture = BitmapFactory.decodeResource(context.getResources(), R.drawable.fm);
        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(Color.RED);
        // setColor resets alpha, so 190 must come after it. rebuildStrokeCache repeats this pair
        // for each stamp.
        brushPaint.setAlpha(190);
        textureBounds = new Rect(0, 0, texture.getWidth(), texture.getHeight());
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }
    
    @Override
    public void translate(float dx, float dy) {
        // The move goes after the existing transform, so dx and dy are in view pixels whatever the
        // current scale.
        this.matrix.postTranslate(dx, dy);
        // points is recomputed from originalPoints so the mapped corners and centre follow matrix.
        this.matrix.mapPoints(this.points, this.originalPoints);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Logs one analytics event per committed layer, labelled by its type. Layers of other
        // types, such as ERASE or CUSTOM, log nothing.
        for (MosaicLayer mosaicLayer : strokes) {
            BrushType brushType = mosaicLayer.type;
            if (brushType == BrushType.BITMAP) {
                Analytics.logEvent(context, "SaveFeature_Mosaic", "云端马赛克_" + mosaicLayer.name);
            } else if (brushType == BrushType.BLUR) {
                Analytics.logEvent(context, "SaveFeature_Mosaic", "blur");
            } else if (brushType == BrushType.NORMAL) {
                Analytics.logEvent(context, "SaveFeature_Mosaic", "正方形mosaic");
            } else if (brushType == BrushType.DIAMOND) {
                Analytics.logEvent(context, "SaveFeature_Mosaic", "菱形mosaic");
            } else if (brushType == BrushType.TRIANGLE) {
                Analytics.logEvent(context, "SaveFeature_Mosaic", "三角形mosaic");
            } else if (brushType == BrushType.HEXAGON) {
                Analytics.logEvent(context, "SaveFeature_Mosaic", "六边形mosaic");
            } else if (brushType == BrushType.BRUSH) {
                Analytics.logEvent(context, "SaveFeature_Mosaic", "笔刷型mosaic");
            }
        }
        // Only strokeCache is drawn, stretched to the whole target with SRC_OVER, so whatever the
        // bitmap already holds stays under the strokes.
        Canvas canvas = new Canvas(bitmap);
        if (strokeCache != null) {
            canvas.drawBitmap(strokeCache, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        }
    }

    @Override
    public void saveState() {
        // Removes extraMatrix's effect from matrix before saving. If invert fails, inverse stays
        // identity and matrix is unchanged, but extraMatrix is still reset.
        if (this.extraMatrix != null && !this.extraMatrix.isIdentity() && this.matrix != null) {
            Matrix inverse = new Matrix();
            Logger2.log("MosaicBrushItem", "mAdjustMatrix.invert result=" + this.extraMatrix.invert(inverse));
            this.matrix.postConcat(inverse);
            this.matrix.mapPoints(this.points, this.originalPoints);
            this.extraMatrix.reset();
        }
        // The parent saves after the adjustment above, so it sees matrix without extraMatrix
        // applied.
        super.saveState();
    }

    @Override
    public void update() {
        // Every bitmap held by stored and redo layers is recycled before both lists are cleared,
        // so no layer survives this call.
        Iterator<MosaicLayer> it = strokes.iterator();
        while (it.hasNext()) {
            BitmapUtils.recycleList(it.next().bitmaps);
        }
        Iterator<MosaicLayer> redoIt = redoStrokes.iterator();
        while (redoIt.hasNext()) {
            BitmapUtils.recycleList(redoIt.next().bitmaps);
        }
        strokes.clear();
        redoStrokes.clear();
        // The fields still refer to the recycled bitmaps afterwards; later draws are guarded by
        // BitmapUtils.isValid.
        BitmapUtils.recycleAll(eraserLayer, eraserBitmap, pathBitmap, baseBitmap, mainBitmap, mosaicBitmap, sourceBitmap, strokeCache);
        BitmapUtils.recycleList(mosaicBitmaps);
        MosaicLayer mosaicLayer = this.currentStroke;
        if (mosaicLayer != null) {
            BitmapUtils.recycleList(mosaicLayer.bitmaps);
        }
    }

    @Override
    public boolean loadFromUri(Uri uri) {
        // The uri argument is not read; sizing comes from mainBitmap. If mainBitmap is not valid,
        // nothing changes and false is returned.
        if (BitmapUtils.isValid(mainBitmap)) {
            width = mainBitmap.getWidth();
            height = mainBitmap.getHeight();
            // Ten values: the four corners clockwise from the top left, then the centre at indices
            // 8 and 9. translate and saveState map these into points.
            originalPoints[0] = 0;
            originalPoints[1] = 0;
            originalPoints[2] = width;
            originalPoints[3] = 0;
            originalPoints[4] = width;
            originalPoints[5] = height;
            originalPoints[6] = 0;
            originalPoints[7] = height;
            originalPoints[8] = width / 2.0f;
            originalPoints[9] = height / 2.0f;
            // Scale that fits the whole bitmap in the layout. For a 1000x1600 layout and a
            // 2000x1000 bitmap it is min(0.5, 1.6) = 0.5.
            minScale = Math.min((layoutWidth * 1.0d) / (width * 1.0d), (layoutHeight * 1.0f) / (height * 1.0f));
            resetMatrix(layoutWidth, layoutHeight, width, height);
            matrix.mapPoints(points, originalPoints);
            initialMatrix = new Matrix(matrix);
            return true;
        }
        return false;
    }

    @Override
    public void draw2(Canvas canvas) {
        // Order matters: first the image, then the committed strokes, then the stroke in progress.
        // While erasing, eraserBitmap is a full copy of the cache with the erase applied, so it
        // replaces strokeCache instead of going over it. hideStrokes shows mainBitmap alone.
        canvas.save();
     
        if (BitmapUtils.isValid(mainBitmap)) {
            canvas.drawBitmap(mainBitmap, matrix, null);
        }
        if (!hideStrokes) {
         
            if (BitmapUtils.isValid(eraserBitmap)) {
                canvas.drawBitmap(eraserBitmap, matrix, null);
            } else if (BitmapUtils.isValid(strokeCache)) {
                canvas.drawBitmap(strokeCache, matrix, null);
            }
            // Preview of the stroke being finished, drawn above the committed strokes; onTouchUp
            // recycles it after merging it into strokeCache.
            if (BitmapUtils.isValid(pathBitmap)) {
                canvas.drawBitmap(pathBitmap, matrix, null);
            }
        }
        canvas.restore();
    }

    @Override
    public void resetMatrix(int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {
        // Fits the bitmap into 95 percent of the view width and the full height, then centres it
        // horizontally at the top. For a 1000x1600 view and a 2000x1000 bitmap, fitWidth is 950 and
        // scale is min(1.6, 0.475) = 0.475. With layoutWidth 1000 the shift is 25. With no
        // bitmapHolder the matrix is left untouched.
        int fitWidth = (int) (viewWidth * 0.95F);
        if (bitmapHolder == null) {
            return;
        }
        matrix.reset();
        // The smaller of the two ratios is used so the whole bitmap fits both the 95 percent width
        // and the full height.
        fitScale = scale = Math.min((float) viewHeight / (float) bitmapHeight, (float) fitWidth / (float) bitmapWidth);
        applyFitMatrix(fitWidth, viewHeight, bitmapWidth, bitmapHeight);
        // Integer division rounds an odd margin down by half a pixel.
        matrix.postTranslate((layoutWidth - fitWidth) / 2, 0);
    }

    /**
     * Rebuilds strokeCache from nothing: baseBitmap first, then each stored layer replayed in
     * order, with erase layers cutting through everything drawn before them.
     */
    public final void rebuildStrokeCache() {
        if (canvasWidth <= 0 || canvasHeight <= 0) return;
        // Recycles the old cache before replacing it, so any other reference to it, such as an
        // earlier eraserLayer source, becomes unusable.
        if (strokeCache != null) strokeCache.recycle();
        strokeCache = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeCache);
        // A filter that clears no flags and sets anti-aliasing and bitmap filtering on every paint
        // used with this canvas.
        strokeCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (BitmapUtils.isValid(baseBitmap)) {
            strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清空旧内容
            strokeCanvas.drawBitmap(baseBitmap, 0, 0, null); // 先画 baseBitmap
        }

        // ORs every layer's strokeFlag, so isDirty ends true if any stored layer had it and false
        // when strokes is empty.
        boolean anyStrokeFlag = false;

        for (int s = 0; s < strokes.size(); s++) {
            MosaicLayer layer = strokes.get(s);
            anyStrokeFlag = anyStrokeFlag | layer.strokeFlag;
            // Each layer keeps the width it was drawn with, so changing brushScale later doesn't
            // alter replayed strokes.
            strokePaint.setStrokeWidth(layer.brushWidth);

            // CLEAR zeroes the pixels under the path, removing earlier layers and baseBitmap
            // there, not only patterned strokes.
            if (layer.type == BrushType.ERASE) {
                strokePaint.setColor(Color.TRANSPARENT);
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                // The xfermode persists on strokePaint between layers, so it must be set again for
                // every non-erase layer after an erase layer.
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                if (layer.type == BrushType.CUSTOM) {
                    List<Bitmap> bs = layer.bitmaps;
                    List<Float> rotations = layer.rotations;
                    List<Rect> ds = layer.rects;
                    Matrix m = new Matrix();
                    for (int b = 0; b < bs.size(); b++) {
                        Bitmap bitmap = bs.get(b);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The path outline is drawn once, with the first bitmap, in
                            // transparent colour before the stamps.
                            if (b == 0) {
                                strokePaint.setColor(Color.TRANSPARENT); // 保证轮廓是透明的
                                strokeCanvas.drawPath(layer.path, strokePaint);
                            }
                            m.reset();
                            // rotations and rects must be at least as long as bitmaps or get
                            // throws. onTouchDown gives a CUSTOM layer one entry in each list.
                            m.postRotate(rotations.get(b));
                            // A rotated copy is made and then scaled into the stored rect. A 90
                            // degree turn swaps its width and height, yet it still fills the same
                            // rect. The copy is recycled right after drawing.
                            Bitmap nb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                            strokeCanvas.drawBitmap(nb, null, ds.get(b), null);
                            nb.recycle();
                        }
                    }
                    // Skips the shared drawPath at the end of the loop, because CUSTOM layers are
                    // drawn only as stamps.
                    continue; // 跳过后续路径绘制
                } else if (layer.type == BrushType.BRUSH) {
                    List<BrushStamp> stamps = layer.stamps;

                    if (stamps == null || stamps.size() == 0) {
                        continue;
                    }

                    for (BrushStamp stamp : stamps) {
                        // Each stamp gets its own layer so SRC_IN below combines only with that
                        // stamp's texture and not with strokes already in the cache.
                        int count = strokeCanvas.saveLayer(0, 0, strokeCanvas.getWidth(), strokeCanvas.getHeight(), null);
                        brushPaint.setColor(stamp.color);
                        brushPaint.setAlpha(190);
                        // The rotation turns the canvas around the stamp centre; restoreToCount at
                        // the end also undoes it.
                        strokeCanvas.rotate(stamp.angle, stamp.center.x, stamp.center.y);
                        strokeCanvas.drawBitmap(texture, textureBounds, stamp.bounds, brushPaint);
                        // SRC_IN keeps the rect's colour only where the texture left pixels, so
                        // the stamp takes the texture's shape in stamp.color.
                        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        brushPaint.setAlpha(255);
                        strokeCanvas.drawRect(stamp.bounds, brushPaint);
                        // Cleared so the next stamp's texture is drawn with normal blending.
                        brushPaint.setXfermode(null);
                        strokeCanvas.restoreToCount(count);
                    }

                    continue;

                } else {
                    List<Bitmap> bitmaps = layer.bitmaps;
                    // Only the last bitmap in the list is used as the pattern; layers without a
                    // valid one are skipped.
                    if (bitmaps == null || bitmaps.size() <= 0 || !BitmapUtils.isValid(bitmaps.get(bitmaps.size() - 1))) {
                        continue;
                    }
                    // With a shader set, the paint's RGB is replaced by shader pixels and only its
                    // alpha applies; blue is opaque, so the pattern shows fully.
                    strokePaint.setColor(Color.BLUE);
                    // The shader has no local matrix, so pattern pixel (x, y) lands at cache pixel
                    // (x, y) and lines up with the image when both are the same size.
                    strokePaint.setShader(new BitmapShader(bitmaps.get(bitmaps.size() - 1), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }

            strokeCanvas.drawPath(layer.path, strokePaint);
        }

        isDirty = false | anyStrokeFlag;
        // Tells listeners whether any stored stroke carried strokeFlag after the rebuild.
        EventBus.getDefault().post(new DirtyEvent(isDirty | false));
    }

    public final boolean onTouchDown(MotionEvent event, int offsetX, int offsetY) {
        // Start and last points keep view coordinates less the offset; only the path point below
        // is mapped into bitmap space.
        startX = event.getX() - offsetX;
        lastX = event.getX() - offsetX;
        startY = event.getY() - offsetY;
        lastY = event.getY() - offsetY;

        Matrix matrix = new Matrix(this.matrix);
        Matrix invertMatrix = new Matrix();
        // If matrix can't be inverted, invertMatrix stays identity and the path starts at the raw
        // view point.
        matrix.invert(invertMatrix);

        float[] src = new float[]{event.getX() - offsetX, event.getY() - offsetY};
        // With matrix scaling 0.5 then moving 25 right, view point (125, 100) maps back to bitmap
        // point (200, 200).
        invertMatrix.mapPoints(src);
        float savedLastX = src[0];
        float savedLastY = src[1];

        currentPath = new StrokePath();
        currentPath.addPoint(new PointF(savedLastX, savedLastY));
        // onTouchUp bakes the stroke only while this is set.
        isTouching = true;

        // Fresh lists per stroke, so the new layer owns them and later strokes don't change it;
        // the fields stay pointed at them for drawCurrentStroke.
        mosaicBitmaps = new ArrayList<>();
        rotations = new ArrayList<>();
        // A zero angle for the first stamp, paired with index 0 of bitmaps and rects.
        rotations.add(0f);
        rects = new ArrayList<>();
        currentStroke = new MosaicLayer();
        currentStroke.strokeFlag = strokeFlag;
        currentStroke.path = currentPath;
        currentStroke.name = itemName;
        // The width is in bitmap pixels, so on screen it is scaled by matrix along with the path.
        currentStroke.brushWidth = brushScale / 1;
        currentStroke.type = mosaicType;
        currentStroke.rotations = rotations;

        if (mosaicType == BrushType.ERASE) {
            // A null entry keeps the erase layer's bitmap list the same length as a patterned one;
            // rebuildStrokeCache never reads it for ERASE.
            mosaicBitmaps.add(null);

            if (eraserLayer != null) {
                eraserLayer.recycle();
            }

            try {
                // Snapshot of the committed strokes before this erase; updateEraserBitmap draws
                // the erase path on top of it. If the copy fails, the field still refers to the
                // bitmap recycled above, and updateEraserBitmap returns early when
                // BitmapUtils.isValid rejects it.
                eraserLayer = strokeCache.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError oom) {
                System.gc();
                Logger2.log("MosaicBrushItem", "touchDown copy Bitmap for EraserLayer occur OOM");
            }
        } else {
            if (brushBitmap != null) {
                // Recycled at the start of every non-erase stroke; nothing here makes a new one,
                // and drawCurrentStroke draws it only when valid.
                brushBitmap.recycle();
            }

            // Added by reference. createMosaic later replaces the field without recycling, so
            // layers made earlier keep their own pattern.
            mosaicBitmaps.add(mosaicBitmap);

            if (mosaicType == BrushType.CUSTOM) {
                // The stamp rect is centred on the touch and sized like mosaicBitmap, because
                // height here is half the bitmap height. A 120x80 bitmap at (300, 200) gives (240,
                // 160) to (360, 240).
                int width = mosaicBitmap.getWidth();
                int height = mosaicBitmap.getHeight() / 2;

                float brushW = width / 2.0f;

                float startX = savedLastX - brushW;
                float startY = savedLastY - height;
                float endX = savedLastX + brushW;
                float endY = savedLastY + height;

                // 随机左右偏移贴图位置
                int randomIndex = (int) Math.floor(Math.random() * 4);
                switch (randomIndex) {
                    case 0:
                        endX -= width / 30;
                        startX -= width / 30;
                        break;
                    case 1:
                        endX += width / 30;
                        startX += width / 30;

                        break;
                    case 2:
                        endX -= width / 50;
                        startX -= width / 50;
                        break;
                    case 3:
                        endX += width / 50;
                        startX += width / 50;
                        break;
                }

                rects.add(new Rect((int) startX, (int) startY, (int) endX, (int) endY));

                currentStroke.rects = rects;
            }
        }

        currentStroke.bitmaps = mosaicBitmaps;
        return true;
    }

    /**
     * Returns false unless isTouching is true and a stroke was started (onTouchDown sets both).
     */
    public final boolean onTouchUp() {
        if (!isTouching || currentPath == null) {
            return false;
        }

        // A new stroke discards anything that could be redone.
        redoStrokes.clear();
        historyNames.add(itemName);
        isDirty |= strokeFlag;
        isTouching = false;

        // 处理当前笔触的位图合成
        if (currentStroke.type == BrushType.ERASE) {
            // eraserBitmap becomes the snapshot from onTouchDown with this stroke cut out, and it
            // then replaces the whole cache rather than being drawn over it.
            updateEraserBitmap();

            if (BitmapUtils.isValid(eraserBitmap)) {
                // The clear is needed because eraserBitmap already holds every committed stroke;
                // drawing it over the old cache would bring the erased pixels back.
                strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                strokeCanvas.drawBitmap(eraserBitmap, 0, 0, null);
                eraserBitmap.recycle();
            }
        } else {
            // Patterned strokes are rendered on their own and laid over the cache with SRC_OVER.
            updatePathBitmap();

            if (BitmapUtils.isValid(pathBitmap)) {
                strokeCanvas.drawBitmap(pathBitmap, 0, 0, null);
                pathBitmap.recycle();
            }
        }

        // Redraws the image and the updated cache into compositeCanvas after the stroke is baked.
        composeLayers();
        EventBus.getDefault().post(new DirtyEvent(false | isDirty));

        // The layer is stored after baking so a later rebuildStrokeCache replays it in the same
        // order.
        strokes.add(currentStroke);
        EventBus.getDefault().post(new ActionEvent(1));

        return true;
    }

    @Override
    public RectF getBounds() {
        // The whole layout area, not the mapped bitmap rectangle, so every touch inside the layout
        // counts as inside this item.
        return new RectF(0, 0, layoutWidth, layoutHeight);
    }

    public void applyConfig(MosaicConfig mosaicConfig, boolean erase) {
        if (lock) {
            hasPending = true;
            pendingErase = erase;
            pendingConfig = mosaicConfig;
        } else if (erase) {
            strokeFlag = false;
            createMosaic(BrushType.ERASE);
        } else {
            itemName = mosaicConfig.itemName;
            strokeFlag = mosaicConfig.strokeFlag;
            BrushType brushType = mosaicConfig.type;
            // Texture settings change only for BITMAP and CUSTOM; other types keep the previous
            // values.
            if (brushType == BrushType.BITMAP || brushType == BrushType.CUSTOM) {
                useFirstTexture = mosaicConfig.useFirstTexture;
                useLayeredMosaic = mosaicConfig.useLayeredMosaic;
                imagePath = mosaicConfig.imagePath;
            }
            createMosaic(brushType);
        }
    }

    public final void createMosaic(BrushType brushType) {
        // With no valid source, even mosaicType stays as it was and the previous pattern remains
        // in use.
        if (!BitmapUtils.isValid(sourceBitmap)) {
            return;
        }
        this.mosaicType = brushType;
        if (brushType == BrushType.BITMAP) {
            if (useLayeredMosaic) {
                // blurScale is a static field of BitmapUtils, so this setting also holds for any
                // later blur calls elsewhere.
                BitmapUtils.blurScale = 0.25f;
                Bitmap bitmap = null;

                try {
                    // A full-size canvas for the layered pattern, retried once after a GC; if both
                    // tries fail the plain mask below is used.
                    bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    try {
                        bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e2) {
                        // 两次都失败时跳过合成
                        bitmap = null;
                    }
                }

                if (bitmap != null) {
                    Bitmap blurred = BitmapUtils.blur(sourceBitmap, 8, 0, false);
                    Bitmap mask;

                    if (useFirstTexture) {
                        mask = BitmapUtils.loadMask(context, imagePath, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    } else {
                        mask = BitmapUtils.loadMaskAlt(context, imagePath, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    }
                    // The blurred image goes down first and the mask is drawn over it; if any of
                    // the three is invalid the layered result is dropped.
                    if (BitmapUtils.isValid(bitmap) && BitmapUtils.isValid(blurred) && BitmapUtils.isValid(mask)) {
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(blurred, 0f, 0f, null);
                        canvas.drawBitmap(mask, 0f, 0f, null);
                        BitmapUtils.recycle(blurred);
                        BitmapUtils.recycle(mask);
                    } else {
                        bitmap = null;
                    }
                }

                // When layering fails, mosaicBitmap falls back to the plain mask chosen by
                // useFirstTexture.
                mosaicBitmap = bitmap;
                if (BitmapUtils.isValid(mosaicBitmap)) {
                    return;
                }
                if (!useFirstTexture) {
                    mosaicBitmap = BitmapUtils.loadMaskAlt(context, imagePath, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    return;
                } else {
                    mosaicBitmap = BitmapUtils.loadMask(context, imagePath, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    return;
                }
            } else if (!useFirstTexture) {
                mosaicBitmap = BitmapUtils.loadMaskAlt(context, imagePath, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                return;
            } else {
                mosaicBitmap = BitmapUtils.loadMask(context, imagePath, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                return;
            }
        } else if (brushType == BrushType.BLUR) {
            BitmapUtils.blurScale = 0.25f;
            // The blurred copy of the source is the pattern, so strokes reveal a blurred image.
            mosaicBitmap = BitmapUtils.blur(sourceBitmap, 8, 0, false);
            return;
        } else if (brushType == BrushType.NORMAL) {
            Bitmap sourceBm = sourceBitmap;
            Bitmap mosaicBm;
            int width = sourceBm.getWidth();
            int height = sourceBm.getHeight();
            try {
                mosaicBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                System.gc();
                Logger2.log("ImageUtils", "createMosaicBitmap OOM");
                mosaicBitmap = null;
                return;
            }
            Canvas mosaicCanvas = new Canvas(mosaicBm);
            // 长边固定分成 30 格
            int cols = 30;
            int rows;
            int sf;
            if (width > height) {
                sf = (int) Math.ceil((float) width / 30);
                rows = (int) Math.ceil((float) height / sf);
            } else {
                sf = (int) Math.ceil((float) height / 30);
                cols = (int) Math.ceil((float) width / sf);
                rows = 30;
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (int col = 0; col < cols; col++) {
                for (int row = 0; row < rows; row++) {
                    int startX = sf * col;
                    int startY = sf * row;
                    int endX = startX + sf;
                    // The first clamps keep the cell inside the bitmap; endX and endY are cut to
                    // the edge so edge cells come out narrower.
                    if (startX >= width) {
                        startX = width - 1;
                    }
                    if (endX > width) {
                        endX = width;
                    }
                    int endY = startY + sf;
                    if (startY >= height) {
                        startY = height - 1;
                    }
                    if (endY > height) {
                        endY = height;
                    }
                    // Sample points are kept at least 1, so the first row and column of cells take
                    // their colour from pixel 1 rather than 0.
                    if (startX <= 0) {
                        startX = 1;
                    } else if (startX >= sourceBm.getWidth()) {
                        startX = sourceBm.getWidth() - 1;
                    }
                    if (startY <= 0) {
                        startY = 1;
                    } else if (startY >= sourceBm.getHeight()) {
                        startY = sourceBm.getHeight() - 1;
                    }
                    // Each cell is one flat colour, taken from the source pixel at its clamped
                    // top-left corner.
                    paint.setColor(sourceBm.getPixel(startX, startY));
                    mosaicCanvas.drawRect(new Rect(startX, startY, endX, endY), paint);
                }
            }
            mosaicCanvas.save();
            mosaicBitmap = mosaicBm;
            return;
        } else if (brushType == BrushType.DIAMOND) {
            // sf is the long side over 30, rounded up, and diamonds are 1.5 sf tall; 900x600
            // gives sf 30 and height 45. Odd passes draw a diamond centred on x = col between row
            // and bottom, then move row down. Even passes, at the row just reached, draw the
            // diamond centred between col and nextCol, so the two sets interlock.
            Bitmap sourceBm = sourceBitmap;
            Bitmap mosaicBm;
            int sourceWidth = sourceBm.getWidth();
            int sourceHeight = sourceBm.getHeight();
            try {
                mosaicBm = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                System.gc();
                Logger2.log("ImageUtils", "createMosaicBitmap OOM");
                mosaicBitmap = null;
                return;
            }
            Canvas mosaicCanvas = new Canvas(mosaicBm);
            float divider = sourceWidth > sourceHeight ? (float) sourceWidth : sourceHeight;
            int sf = (int) Math.ceil(divider / 30);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int nextCol;
            for (int col = 0; col < sourceWidth; col = nextCol) {
                nextCol = col + sf;
                int row = 0;
                int count = 0;
                while (row < sourceHeight) {
                    count++;
                    int bottom = (int) (sf * 1.5F + row);
                    Path path = new Path();
                    int parity = count % 2;
                    int pixel;
                    if (parity == 1) {
                        float left = col - 1;
                        path.moveTo(left, row - 1);
                        int halfWidth = (nextCol - col) / 2;
                        int middle = MathUtils.divideDifference(bottom, row, 2, row);
                        float middleY = middle + 1;
                        path.lineTo(col + halfWidth + 1, middleY);
                        path.lineTo(left, bottom + 1);
                        path.lineTo(col - halfWidth - 1, middleY);
                        path.close();
                        // Colour comes from the diamond's centre, or from its top at column col
                        // when the centre falls below the image.
                        if (middle < sourceHeight) {
                            pixel = sourceBm.getPixel(col, middle);
                        } else {
                            pixel = sourceBm.getPixel(col, row);
                        }
                    } else {
                        float top = row - 1;
                        path.moveTo(col - 1, top);
                        int centerX = (nextCol - col) / 2 + col;
                        float centerLineX = centerX + 1;
                        int halfHeight = (bottom - row) / 2;
                        path.lineTo(centerLineX, row - halfHeight - 1);
                        path.lineTo(nextCol + 1, top);
                        int centerY = halfHeight + row;
                        path.lineTo(centerLineX, centerY + 1);
                        path.close();
                        if (centerY < sourceHeight) {
                            pixel = centerX >= sourceWidth ? sourceBm.getPixel(col, centerY) : sourceBm.getPixel(centerX, centerY);
                        } else if (centerX < sourceWidth) {
                            pixel = sourceBm.getPixel(centerX, row);
                        } else {
                            pixel = sourceBm.getPixel(col, row);
                        }
                    }
                    paint.setColor(pixel);
                    mosaicCanvas.drawPath(path, paint);
                    // 补齐左边缘
                    if (col == 0) {
                        Path leftEdgePath = new Path();
                        float left = col - 1;
                        leftEdgePath.moveTo(left, row - 1);
                        float centerLineX = (nextCol - col) / 2 + col + 1;
                        int middle = MathUtils.divideDifference(bottom, row, 2, row);
                        leftEdgePath.lineTo(centerLineX, middle + 1);
                        leftEdgePath.lineTo(left, bottom + 1);
                        leftEdgePath.close();
                        paint.setColor(middle < sourceHeight ? sourceBm.getPixel(col, middle) : sourceBm.getPixel(col, row));
                        mosaicCanvas.drawPath(leftEdgePath, paint);
                    }
                    // 补齐上边缘
                    if (row == 0) {
                        Path topEdgePath = new Path();
                        float top = row - 1;
                        topEdgePath.moveTo(col - 1, top);
                        topEdgePath.lineTo(nextCol + 1, top);
                        int centerX = (nextCol - col) / 2 + col;
                        topEdgePath.lineTo(centerX + 1, (bottom - row) / 2 + row + 1);
                        topEdgePath.close();
                        paint.setColor(centerX < sourceWidth ? sourceBm.getPixel(centerX, row) : sourceBm.getPixel(col, row));
                        mosaicCanvas.drawPath(topEdgePath, paint);
                    }
                    if (parity == 1) {
                        row = bottom;
                    }
                    if (col > sourceWidth || row > sourceHeight) {
                        break;
                    }
                }
            }
            mosaicCanvas.save();
            mosaicBitmap = mosaicBm;
            return;
        } else if (brushType == BrushType.TRIANGLE) {
            // Columns are filled in bands 2 sf tall. Each band takes two passes with triangles
            // facing different ways, and row advances only after the even pass.
            Bitmap sourceBm = sourceBitmap;
            Bitmap mosaicBm;
            int sourceWidth = sourceBm.getWidth();
            int sourceHeight = sourceBm.getHeight();
            try {
                mosaicBm = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                System.gc();
                Logger2.log("ImageUtils", "createMosaicBitmap OOM");
                mosaicBitmap = null;
                return;
            }
            Canvas mosaicCanvas = new Canvas(mosaicBm);
            float divider = sourceWidth > sourceHeight ? (float) sourceWidth : sourceHeight;
            int sf = (int) Math.ceil(divider / 30);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int nextCol;
            for (int col = 0; col < sourceWidth; col = nextCol) {
                nextCol = col + sf;
                int row = 0;
                int count = 0;
                while (row < sourceHeight) {
                    count++;
                    int bottom = sf * 2 + row;
                    Path path = new Path();
                    // Default colour, from the top-left of the cell; col and row are always inside
                    // the bitmap here because of the loop conditions.
                    int pixel = sourceBm.getPixel(col, row);
                    int parity = count % 2;
                    if (parity == 1) {
                        float left = col - 1;
                        float top = row - 1;
                        path.moveTo(left, top);
                        path.lineTo(nextCol + 1, top);
                        int halfWidth = (nextCol - col) / 2;
                        int centerX = col + halfWidth;
                        float centerLineX = centerX + 1;
                        int middle = MathUtils.divideDifference(bottom, row, 2, row);
                        float middleY = middle + 1;
                        path.lineTo(centerLineX, middleY);
                        path.close();
                        int color;
                        // The downward triangle across the top of the cell takes its colour from
                        // the middle of its top edge, or from col when that point lies past the
                        // right edge.
                        if (centerX < sourceWidth) {
                            color = sourceBm.getPixel(centerX, row);
                        } else {
                            color = sourceBm.getPixel(col, row);
                        }
                        paint.setColor(color);
                        mosaicCanvas.drawPath(path, paint);
                        path.reset();
                        path.moveTo(col - halfWidth - 1, middleY);
                        path.lineTo(centerLineX, middleY);
                        path.lineTo(left, bottom + 1);
                        path.close();
                        // The triangle below keeps the previous colour unless the sample point at
                        // mid-height lies inside the image.
                        if (middle > 0 && middle < sourceHeight) {
                            color = sourceBm.getPixel(col, middle);
                        }
                        paint.setColor(color);
                    } else {
                        float left = col - 1;
                        float top = row - 1;
                        path.moveTo(left, top);
                        int cellWidth = nextCol - col;
                        int halfWidth = cellWidth / 2;
                        float centerLineX = col + halfWidth + 1;
                        int cellHeight = bottom - row;
                        int halfHeight = cellHeight / 2;
                        float middleY = row + halfHeight + 1;
                        path.lineTo(centerLineX, middleY);
                        path.lineTo(col - halfWidth - 1, middleY);
                        path.close();
                        // Colour for this triangle comes from a quarter of the way down the cell,
                        // falling back to the corner colour when that point is outside.
                        int quarterY = cellHeight / 4 + row;
                        paint.setColor(quarterY > 0 && quarterY < sourceHeight ? sourceBm.getPixel(col, quarterY) : pixel);
                        mosaicCanvas.drawPath(path, paint);
                        path.reset();
                        path.moveTo(left, top);
                        int upperY = row - halfHeight;
                        path.lineTo(centerLineX, upperY - 1);
                        path.lineTo(nextCol + 1, top);
                        path.close();
                        int quarterX;
                        int color;
                        // quarterX is assigned only once both upperY checks pass; otherwise the
                        // cell corner colour is used.
                        if (upperY > 0 && upperY < sourceHeight && (quarterX = cellWidth / 4 + col) < sourceWidth) {
                            color = sourceBm.getPixel(quarterX, upperY);
                        } else {
                            color = sourceBm.getPixel(col, row);
                        }
                        paint.setColor(color);
                    }
                    mosaicCanvas.drawPath(path, paint);
                    // 补齐左边缘
                    if (col == 0) {
                        Path leftEdgePath = new Path();
                        float left = col - 1;
                        leftEdgePath.moveTo(left, row - 1);
                        float centerLineX = (nextCol - col) / 2 + col + 1;
                        int middle = MathUtils.divideDifference(bottom, row, 2, row);
                        leftEdgePath.lineTo(centerLineX, middle + 1);
                        leftEdgePath.lineTo(left, bottom + 1);
                        leftEdgePath.close();
                        paint.setColor(middle < sourceHeight ? sourceBm.getPixel(col, middle) : sourceBm.getPixel(col, row));
                        mosaicCanvas.drawPath(leftEdgePath, paint);
                    }
                    if (parity == 0) {
                        row = bottom;
                    }
                    if (col > sourceWidth || row > sourceHeight) {
                        break;
                    }
                }
            }
            mosaicCanvas.save();
            mosaicBitmap = mosaicBm;
            return;
        } else if (brushType == BrushType.HEXAGON) {
            // sf is the hexagon height, and each hexagon is 2/sqrt(3) times as wide. Columns
            // advance by that width less sf/2/sqrt(3), so neighbouring columns overlap, and even
            // columns start half a cell lower. For sf 40, nextCol is col + 46 and the next col is
            // int(col + 46 - 11.55) = col + 34.
            Bitmap sourceBm = sourceBitmap;
            Bitmap mosaicBm;
            int sourceWidth = sourceBm.getWidth();
            int sourceHeight = sourceBm.getHeight();
            try {
                mosaicBm = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                System.gc();
                Logger2.log("ImageUtils", "createMosaicBitmap OOM");
                mosaicBitmap = null;
                return;
            }
            Canvas mosaicCanvas = new Canvas(mosaicBm);
            float divider = sourceWidth > sourceHeight ? (float) sourceWidth : sourceHeight;
            int sf = (int) Math.ceil(divider / 30);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int count = 0;
            int nextCol;
            for (int col = 0; col < sourceWidth; col = (int) (nextCol - sf / 2 / Math.sqrt(3.0))) {
                count++;
                nextCol = (int) (sf * 2 / Math.sqrt(3.0) + col);
                // 偶数列错开半格
                int row;
                if (count % 2 == 0) {
                    row = sf / 2;
                } else {
                    row = 0;
                }
                int nextRow;
                for (; row < sourceHeight; row = nextRow) {
                    nextRow = row + sf;
                    Path path = new Path();
                    int cellWidth = nextCol - col;
                    int halfWidth = cellWidth / 2;
                    float centerY = row;
                    // Six vertices around (col, row): far left and right at plus or minus half the
                    // width, the top and bottom edges a quarter width either side, half of sf
                    // above and below. For sf 40 that is (col-24, row) up to (col-12, row-21).
                    path.moveTo(col - halfWidth - 1, centerY);
                    int quarterWidth = cellWidth / 4;
                    float leftX = col - quarterWidth - 1;
                    int halfHeight = (nextRow - row) / 2;
                    float topY = row - halfHeight - 1;
                    path.lineTo(leftX, topY);
                    float rightX = quarterWidth + col + 1;
                    path.lineTo(rightX, topY);
                    path.lineTo(halfWidth + col + 1, centerY);
                    float bottomY = row + halfHeight + 1;
                    path.lineTo(rightX, bottomY);
                    path.lineTo(leftX, bottomY);
                    path.close();
                    // Each hexagon is filled with the source pixel at its centre.
                    paint.setColor(row < 0 ? sourceBm.getPixel(col, 0) : sourceBm.getPixel(col, row));
                    mosaicCanvas.drawPath(path, paint);
                }
            }
            mosaicCanvas.save();
            mosaicBitmap = mosaicBm;
            return;
        } else {
            return;
        }
    }

    @Override
    public float getMinScale() {
        return 0.25f;
    }

    public final void composeLayers() {
        // Both bitmaps are stretched into dstRect. dstRect starts empty, so nothing appears until
        // it is given a size.
        if (BitmapUtils.isValid(mainBitmap)) compositeCanvas.drawBitmap(mainBitmap, null, dstRect, null);

        if (BitmapUtils.isValid(strokeCache)) {
            compositeCanvas.drawBitmap(strokeCache, null, dstRect, null);
        }
    }

    /**
     * Builds eraserBitmap as the erase-start snapshot with the current stroke drawn on it. It
     * needs eraserLayer from onTouchDown.
     */
    public final void updateEraserBitmap() {
        if (!BitmapUtils.isValid(this.eraserLayer)) return;
       // The old bitmap is recycled first. If creation then fails, the field still refers to it,
       // and the isValid check below skips drawing.
       if (this.eraserBitmap != null) this.eraserBitmap.recycle();

        try {
            this.eraserBitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            Logger2.log("MosaicBrushItem", "updateEraserBitmap createBitmap OOM");
        }

        if (BitmapUtils.isValid(this.eraserBitmap)) {
            Canvas canvas = new Canvas(this.eraserBitmap);
            canvas.drawARGB(0, 0, 0, 0); // 清除背景
            canvas.drawBitmap(this.eraserLayer, 0, 0, null); // 画原始橡皮层
            // Draws the erase path onto the snapshot, removing pixels along it.
            drawCurrentStroke(canvas); // 画当前笔触
        }
    }

    public final void drawCurrentStroke(Canvas canvas) {
        // 绘制当前正在编辑的笔触
        if (this.currentStroke != null) {
            strokePaint.setAntiAlias(true);
            strokePaint.setFilterBitmap(true);
            strokePaint.setDither(true);
            // Width and blending come from the current layer, not from whatever the last replayed
            // layer left on strokePaint.
            strokePaint.setStrokeWidth(this.currentStroke.brushWidth);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            
            if (this.currentStroke.type == BrushType.ERASE) {
                this.strokePaint.setColor(Color.TRANSPARENT);
                // MULTIPLY gives a result alpha of source alpha times destination alpha; with a
                // transparent source that is 0, so pixels under the path are erased.
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            } else {
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                // Patterned strokes need a live pattern; without one nothing is drawn.
                if (mosaicBitmap == null || mosaicBitmap.isRecycled()) {
                    return;
                }

                MosaicLayer layer = this.currentStroke;

                if (layer.type == BrushType.CUSTOM) {
                    // Draws the path in whatever colour strokePaint last had, then only the newest
                    // stamp, using the last rotation and rect.
                    canvas.drawPath(layer.path, strokePaint);
                    Matrix rotatePaint = new Matrix();
                    rotatePaint.postRotate(this.rotations.get(this.rotations.size() - 1));
                    Bitmap rotateBitmap = Bitmap.createBitmap(this.mosaicBitmap, 0, 0, this.mosaicBitmap.getWidth(), this.mosaicBitmap.getHeight(), rotatePaint, true);
                    canvas.drawBitmap(rotateBitmap, null, this.rects.get(this.rects.size() - 1), null);
                    rotateBitmap.recycle();
                    return;
                } else if (layer.type == BrushType.BRUSH) {
                    // BRUSH strokes show brushBitmap when it is valid; the path itself is not
                    // drawn.
                    if (BitmapUtils.isValid(this.brushBitmap))
                        canvas.drawBitmap(this.brushBitmap, 0, 0, null);
                    return;
                } else {
                    this.strokePaint.setColor(Color.BLUE);
                    // The same tiled pattern as rebuildStrokeCache uses, so the preview matches
                    // what a rebuild would draw.
                    strokePaint.setShader(new BitmapShader(this.mosaicBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            canvas.drawPath(this.currentStroke.path, strokePaint);
        }
    }

    /**
     * Renders the current stroke into a scratch bitmap and copies it into a new pathBitmap, which
     * onTouchUp then merges into the cache.
     */
    public final void updatePathBitmap() {
        if (this.canvasWidth <= 0 || this.canvasHeight <= 0) {
            Logger2.log("MosaicBrushItem", "updatePathBitmap bitmap width or height not valid");
        } else {
            Bitmap bitmap = null;
            
            // The old bitmap is recycled first. If the second createBitmap fails, pathBitmap still
            // refers to it, and both the check below and onTouchUp's isValid check decide whether
            // it is used.
            if (pathBitmap != null) {
                pathBitmap.recycle();
            }

            try {
                bitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
                pathBitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                System.gc();
                Logger2.log("MosaicBrushItem", "updatePathBitmap createBitmap OOM");
            }

            if (BitmapUtils.isValid(bitmap) && BitmapUtils.isValid(pathBitmap)) {
                Canvas canvas = new Canvas(bitmap);
                drawCurrentStroke(canvas);
                // The same canvas now targets pathBitmap, so the scratch result is copied onto a
                // fresh transparent bitmap.
                canvas.setBitmap(pathBitmap);
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // The scratch bitmap is used only inside this method and is freed here.
                bitmap.recycle();
            }
        }
    }
}
