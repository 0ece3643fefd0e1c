/*
 * Canvas item that shows an image loaded from its uri and lets the user paint freehand strokes
 * over it. startStroke, addPoint and endStroke lift each touch by offsetY and map it through the
 * inverse of the flipped matrix. Strokes are therefore stored in item coordinates and follow later
 * moves, scales and flips. The image and then the strokes are drawn by draw2 on screen and by
 * setBitmap and drawSnapshot for export, while onDrawFrame draws the selection frame with the same
 * paint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WatermarkGraphicItem extends BaseUriHolder {
    public boolean drawing;
    /** A finger is on the item (set by the canvas between down and up). */
    public boolean isTouching;
    public float scale2;
    public float zoom;
    /**
     * Opacity from 0 to 1, drawn as a paint alpha of alpha * 255.
     */
    public float alpha = 1;
    public PointF lastTouchPoint;
    public RectF frame = new RectF();
    public RectF bounds = new RectF();
    public RectF touchRect = new RectF();
    public RectF cropRect = new RectF();
    public boolean hideIcons = false;
    /**
     * A locked item reports disabled, and saveState leaves its adjust matrix unfolded.
     */
    public boolean locked = false;
    /**
     * Receives originalPoints mapped in onDrawFrame, so it needs at least as many floats; indices
     * 0 to 7 are read as four corners.
     */
    public float[] mappedPoints = new float[10];
    public Matrix rotationMatrix = new Matrix();
    /**
     * Extra transform that saveState folds out of matrix; its scale also divides the stroke width.
     */
    public Matrix adjustMatrix = new Matrix();
    public boolean editable;
    public List<Stroke> strokes = new ArrayList<>();
    public List<Stroke> undoStrokes = new ArrayList<>();
    /**
     * Shared by the image draws and the selection frame, which sets alpha 255 and the frame width,
     * so every image draw sets alpha again first.
     */
    public Paint paint;
    public float brushSize;
    /**
     * Touch points are moved up by this many pixels, so ink lands above the finger.
     */
    public float offsetY;
    public Bitmap handleBitmap;
    public Bitmap rotateBitmap;
    /** Hit rects of the four side handles, set when the canvas draws them. */
    public final RectF leftHandleRect = new RectF();
    public final RectF topHandleRect = new RectF();
    public final RectF rightHandleRect = new RectF();
    public final RectF bottomHandleRect = new RectF();
    /** The brush cursor the canvas draws at lastTouchPoint while drawing: a ring of the brush size. */
    public Bitmap cursorBitmap;
    public final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** Set once the tattoo edit is applied; unapplied ones are dropped when the edit is left. */
    public boolean applied;
    /** Whether the edit controls show; a double tap on the canvas turns them off. */
    public boolean showEdit = true;

    /** Drawn in the multiply pass of ItemView instead of the normal one. */
    public boolean multiplyBlend;

    public boolean isMultiplyBlend() {
        return multiplyBlend;
    }

    /** True when the item holds at least one stroke. */
    public boolean hasContent() {
        return !strokes.isEmpty();
    }

    public WatermarkGraphicItem() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(context.getResources().getColor(photogridmaker.photocollage.photogrid.R.color.ff));
        paint.setStyle(Paint.Style.STROKE);
        brushSize = 37.5f;
        offsetY = DensityUtils.dpToPx(context, 25);

        handleBitmap = BitmapUtils.decodeResource(context.getResources(), photogridmaker.photocollage.photogrid.R.drawable.jc);
        rotateBitmap = BitmapUtils.decodeResource(context.getResources(), photogridmaker.photocollage.photogrid.R.drawable.pf);
        // 37.5 rounds to 38, so the cursor is 42 x 42 with a ring of radius 19 centred at 21; the
        // 2 px margin keeps the 2 px ring inside.
        int size = Math.max(2, Math.round(brushSize));
        cursorBitmap = Bitmap.createBitmap(size + 4, size + 4, Bitmap.Config.ARGB_8888);
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2);
        ring.setColor(Color.WHITE);
        new Canvas(cursorBitmap).drawCircle((size + 4) / 2.0f, (size + 4) / 2.0f, size / 2.0f, ring);
    }

    @Override
    public boolean isEnabled() {
        // Locking disables the item even when enabled is set.
        return enabled && !locked;
    }

    @Override
    public void restoreState() {
        super.restoreState();
        String path = state.getString("StickerPath");
        // A missing or empty path keeps the current uri.
        if (!TextUtils.isEmpty(path)) uri = Uri.parse(path);

    }

    @Override
    public void setBitmap(Bitmap target) {
        Tracker.record("EmojiItem/Save");
        Canvas canvas = new Canvas(target);
        Matrix transform = new Matrix(matrix);
        // Flipping is a pre-scale of -1 around originalPoints[8] and [9], applied before the
        // matrix so the image flips in place.
        float hf = hFlip ? -1 : 1;
        float vf = vFlip ? -1 : 1;
        transform.preScale(hf, vf, originalPoints[8], originalPoints[9]);
        // Fits the layout to the target with the overflow centred, as CustomStickerItem saves. For
        // example, a 1080 x 1080 layout and a 2160 x 1620 target give factor 2, shifted up 270.
        float factor = Math.max((float) target.getWidth() / layoutWidth, (float) target.getHeight() / layoutHeight);
        transform.postScale(factor, factor, 0, 0);
        transform.postTranslate((target.getWidth() - layoutWidth * factor) / 2, (target.getHeight() - layoutHeight * factor) / 2);

        // The clear acts only on the fresh layer, so the target's pixels stay and the item is
        // composited over them when the layer is restored.
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.setMatrix(transform);
        canvas.setDrawFilter(drawFilter);

        Bitmap bitmap = BitmapLoader.load(context, uri);
        if (BitmapUtils.isValid(bitmap)) {
            paint.setAlpha((int) (alpha * 255));
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        // Strokes go after the image, under the same matrix, so they sit where they were drawn.
        drawStrokes(canvas);

        canvas.restoreToCount(sc);
    }

    @Override
    public void saveState() {
        if (!locked) {
            // Folds the inverse of adjustMatrix into matrix. If inversion fails, the inverse stays
            // identity and matrix is unchanged, but adjustMatrix is still reset.
            if (adjustMatrix != null && !adjustMatrix.isIdentity() && matrix != null) {
                Matrix inverse = new Matrix();
                boolean result = adjustMatrix.invert(inverse);
                Logger2.log("EffectTextureItem", "mAdjustMatrix.invert result=" + result);
                matrix.postConcat(inverse);
                adjustMatrix.reset();
            }
        }
        super.saveState();
        // Written after the superclass state, matching restoreState, which reads it after
        // super.restoreState.
        if (uri != null) state.putString("StickerPath", uri.toString());
    }

    public synchronized void endStroke(PointF point) {
        // Mutates the caller's PointF in place.
        point.offset(0, -offsetY);
        lastTouchPoint = null;
        Stroke stroke = lastStroke();
        if (containsPoint(point.x, point.y)) {
            Matrix transform = new Matrix(matrix);
            float hf = hFlip ? -1 : 1;
            float vf = vFlip ? -1 : 1;
            transform.preScale(hf, vf, originalPoints[8], originalPoints[9]);
            Matrix inverse = new Matrix();
            transform.invert(inverse);
            float[] dst = new float[]{point.x, point.y};
            inverse.mapPoints(dst);
            // The final point is appended only when containsPoint accepts it and the last stroke
            // already has points.
            if (stroke != null && stroke.points.size() > 0) {
                PointF p = new PointF(dst[0], dst[1]);
                stroke.addPoint(p);
            }
        }
        // A last stroke with no points, such as one opened when the finger left the item, is
        // dropped.
        if (stroke != null && stroke.points.size() == 0) strokes.remove(stroke);
    }

    public void startStroke(float x, float y) {
        // The width passed is brushSize over scale times the adjust matrix's scale: at scale 2 and
        // adjust scale 1.5 it is 37.5 / 3 = 12.5.
        Stroke stroke = new Stroke((float) (brushSize / (scale * MatrixUtils.getScale(adjustMatrix))));
        stroke.moveTo(x, y);
        strokes.add(stroke);
    }

    public synchronized void addPoint(PointF point) {
        Stroke line;
        point.offset(0, -offsetY);
        // Stored after the offset, so the cursor shows where ink goes, not under the finger.
        lastTouchPoint = point;

        if (containsPoint(point.x, point.y)) {
            // Map the touch point into the item's local, unflipped coordinates
            Matrix matrix = new Matrix(this.matrix);
            float hf = hFlip ? -1 : 1;
            float vf = vFlip ? -1 : 1;
            matrix.preScale(hf, vf, originalPoints[8], originalPoints[9]);
            Matrix inverse = new Matrix();
            matrix.invert(inverse);

            float[] fArr = new float[]{point.x, point.y};
            inverse.mapPoints(fArr);

            // The first accepted point opens a stroke if none exists; later ones extend the last
            // stroke, even an empty one opened outside.
            if (lastStroke() != null) lastStroke().addPoint(new PointF(fArr[0], fArr[1]));
            else startStroke(fArr[0], fArr[1]);
        } else {
            // Leaving the item opens a fresh empty stroke, so the line breaks at the edge instead
            // of joining across the outside; each outside move adds one.
            line = new Stroke((float) (brushSize / (scale * MatrixUtils.getScale(adjustMatrix))));
            strokes.add(line);
        }
    }

    public final void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            ArrayList<PointF> points = stroke.points;
            Paint paint = stroke.paint;
            // Filled circles of half the stroke width cap both ends, the end cap midway between
            // the last two points; the style returns to STROKE for the path.
            if (points.size() > 1) {

                // Round off both ends of the stroke
                PointF first = points.get(0);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(first.x, first.y, paint.getStrokeWidth() / 2, paint);

                PointF end = points.get(points.size() - 1);
                PointF end2 = points.get(points.size() - 2);
                canvas.drawCircle((end.x + end2.x) / 2, (end.y + end2.y) / 2, paint.getStrokeWidth() / 2, paint);

                paint.setStyle(Paint.Style.STROKE);

            } else if (points.size() == 1) {
                // A single point is drawn as a dot, and the path after it is drawn in fill style.
                PointF first = points.get(0);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(first.x, first.y, paint.getStrokeWidth() / 2, paint);
            } else {
                continue;
            }
            canvas.drawPath(stroke, paint);
        }
    }

    public Stroke lastStroke() {
        Stroke last = null;
        if (strokes.size() > 0) last = strokes.get(strokes.size() - 1);
        return last;
    }

    public boolean isEditable() {
        return (editable && !drawing);
    }

    public void drawSnapshot(Canvas canvas) {
        Tracker.record("EmojiItem/Save2");

        Matrix transform = new Matrix(matrix);
        float hf = hFlip ? -1 : 1;
        float vf = vFlip ? -1 : 1;
        transform.preScale(hf, vf, originalPoints[8], originalPoints[9]);
        // Scales by width only, with no centring and no layer: a layout width of 1080 on a
        // 2160-wide canvas gives factor 2.
        float factor = (float) (canvas.getWidth()) / layoutWidth;
        transform.postScale(factor, factor, 0, 0);

        canvas.save();
        canvas.setMatrix(transform);
        canvas.setDrawFilter(drawFilter);

        Bitmap bitmap = BitmapLoader.load(context, uri);
        if (BitmapUtils.isValid(bitmap)) {
            paint.setAlpha((int) (alpha * 255));
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        drawStrokes(canvas);

        canvas.restore();
    }

    @Override
    public void update() {
        synchronized (EmojiItem.class) {
        }
    }

    @Override
    public void draw2(Canvas canvas) {

        canvas.save();

        Matrix transform = new Matrix(matrix);
        float hf = hFlip ? -1 : 1;
        float vf = vFlip ? -1 : 1;
        transform.preScale(hf, vf, originalPoints[8], originalPoints[9]);
        // concat keeps the view's current transform, while the export paths replace it.
        canvas.concat(transform);
        canvas.setDrawFilter(drawFilter);

        Bitmap bitmap = BitmapLoader.load(context, uri);
        if (BitmapUtils.isValid(bitmap)) {
            paint.setAlpha((int) (alpha * 255));
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }

        drawStrokes(canvas);

        canvas.restore();
    }

    @Override
    public void onDrawFrame(Canvas canvas) {
        if (selected) {
            canvas.save();
            // The canvas turns one way and the corners the other, so drawRoundRect gets an upright
            // rectangle that appears at the item's angle; % 180 keeps the angle between -180 and
            // 180.
            float angle = -ColorUtil.calculateAngle(new PointF(points[2], points[3]), new PointF(points[0], points[1])) % 180;
            canvas.rotate(-angle);
            rotationMatrix.reset();
            rotationMatrix.set(matrix);
            rotationMatrix.postRotate(angle);
            rotationMatrix.mapPoints(mappedPoints, originalPoints);
            canvas.setDrawFilter(drawFilter);

            paint.setAlpha(255);
            paint.setStrokeWidth(boundWidth);
            canvas.drawRoundRect(new RectF(mappedPoints[0], mappedPoints[1], mappedPoints[4], mappedPoints[5]),
                    boundRoundCornerWidth, boundRoundCornerWidth, paint);

            // Each bitmap is offset by half its size, so its centre sits midway between two
            // adjacent corners.
            if (BitmapUtils.isValid(handleBitmap) && !hideIcons) {
                // One handle centered on each edge of the frame
                canvas.drawBitmap(handleBitmap, (mappedPoints[0] + mappedPoints[6]) / 2 - handleBitmap.getWidth() / 2f,
                        (mappedPoints[1] + mappedPoints[7]) / 2 - handleBitmap.getHeight() / 2f, null);
                canvas.drawBitmap(handleBitmap, (mappedPoints[0] + mappedPoints[2]) / 2 - handleBitmap.getWidth() / 2f,
                        (mappedPoints[1] + mappedPoints[3]) / 2 - handleBitmap.getHeight() / 2f, null);
                canvas.drawBitmap(handleBitmap, (mappedPoints[2] + mappedPoints[4]) / 2 - handleBitmap.getWidth() / 2f,
                        (mappedPoints[3] + mappedPoints[5]) / 2 - handleBitmap.getHeight() / 2f, null);
                canvas.drawBitmap(handleBitmap, (mappedPoints[6] + mappedPoints[4]) / 2 - handleBitmap.getWidth() / 2f,
                        (mappedPoints[7] + mappedPoints[5]) / 2 - handleBitmap.getHeight() / 2f, null);
            }
            canvas.restore();
        }
    }

    @Override
    public RectF getBounds() {
        float px = getCenterX();
        float py = getCenterY();
        // Width is the horizontal gap between the first two corners and height the vertical gap
        // between the second and third: corners (0,0), (200,0), (200,100) with centre (100,50)
        // give 0,0 to 200,100.
        float w = Math.abs(points[2] - points[0]);
        float h = Math.abs(points[5] - points[3]);
        return new RectF(px - w / 2, py - h / 2, px + w / 2, py + h / 2);
    }
}
