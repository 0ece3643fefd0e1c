/*
 * Draws one photo as a movable item on the editor's canvas, with an optional rounded-corner clip,
 * a stroked border in a solid or gradient colour and a selection outline. Border thickness, corner
 * radius and colour start from stored preferences. On every frame draw2 runs updateInset and then
 * computeBounds to turn these and the current scale into insets and point arrays, then builds the
 * matrix from scale, flips, rotation and translation. The mapped points left by draw2 feed
 * getCenter, getScaleRatio, getBounds and the size limit in scaleBy, so those read the last drawn
 * state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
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
import android.graphics.drawable.NinePatchDrawable;

public class FreeBorderItem extends TransformItem {
    /**
     * Set only on computeBounds' nine-patch path, to the image size widened by one full border
     * stroke; the other path leaves it as it was.
     */
    public RectF paddedBounds;
    /**
     * Bitmap pixel size recorded by computeBounds; setGradientBackground sizes its gradient bitmap
     * from these two values.
     */
    public float imageWidth;
    public float imageHeight;
    public boolean locked;
    public int index;
    public FilterEditorState itemModel;
    public ItemTransform transform;
    /**
     * Switches stroke sizing from division by scale to multiplication by ninePatchScale, and keeps
     * scale out of the draw matrix.
     */
    public boolean useNinePatch;
    /**
     * Sixteen floats from computeBounds, x then y: four corners widened left and right by half a
     * stroke, then the four bitmap corners.
     */
    public float[] borderCorners;
    /**
     * Snapshot of borderPaint taken at the end of the first draw2; later draws do not refresh it.
     */
    public Paint borderPaintCopy;
    /**
     * Offset chosen from the screen density by updateInset; it is negative, so insetting a
     * rectangle by it makes the rectangle larger.
     */
    public float insetOffset;
    /**
     * insetOffset minus the floored half stroke, cut to a whole number; see updateInset for a
     * worked value.
     */
    public float baseInset;
    public RectF contentBounds;
    public NinePatchDrawable ninePatch = null;
    public float ninePatchScale = 1.0f;
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Radius in screen pixels; draw2 divides it by scale because it draws inside the scaled
     * matrix.
     */
    public int cornerRadius;
    public int initialCornerRadius;
    /**
     * Scratch rectangle rewritten on every draw, first for the clip and then for the border.
     */
    public RectF drawRect;
    public DrawFilter drawFilter;
    public FilteredBitmapCache bitmapCache;
    public Paint borderPaint;
    public Paint bitmapPaint;
    /**
     * Ten dp in pixels; multiplied by borderProgress it gives the border stroke width.
     */
    public float baseSize;
    /**
     * Fraction of baseSize used as the stroke, stored as a percentage, so the stored default of 20
     * gives 0.2.
     */
    public float borderProgress;
    public float outlineWidth;
    public boolean hasBorder;
    public int borderColor;
    /** The border colour the item was created with; hasUnsavedChanges compares against it. */
    public int defaultBorderColor;
    public boolean useGradient;
    public PorterDuffXfermode srcInXfermode;
    /**
     * Fixed at 1 by the constructor, so getBorderWidth comes out as baseSize times borderProgress.
     */
    public float density;
    /** Translation kept by savePosition. */
    public int savedX;
    public int savedY;
    public int scaledWidth;
    /** Offset that centres the content at the transform's relative position. */
    public float offsetX;
    public float offsetY;
    /** The first matrix drawn, kept to tell a moved item from a new one. */
    public Matrix initialMatrix = new Matrix();
    /**
     * Reused by draw2 to shrink the mapped points toward the centre for the off-view test.
     */
    public Matrix tempMatrix = new Matrix();
    /** Whether the centre has left the view, and whether that changed at the last draw. */
    public boolean outOfView;
    public boolean outOfViewChanged;
    /** Set on items added while the editor's first load is still running. */
    public boolean firstLoad;

    public FreeBorderItem() {
        this.cornerRadius = 0;
        this.initialCornerRadius = 0;
        new Path();
        this.drawRect = new RectF();
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.bitmapCache = new FilteredBitmapCache();
        DensityUtils.init(this.context);
        this.density = 1.0f;
        int densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setAntiAlias(true);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(true);
        this.baseSize = DensityUtils.dpToPx(this.context, 10.0f);
        // With the default of 20 and a baseSize of 30 px, the stroke set below is 30 × 0.2 = 6 px.
        this.borderProgress = AppPreferences.getKv().getInt("FreeBorderProgress", 20) / 100.0f;
        // Runs with scaled false, so the inset is computed from the non-nine-patch stroke divided
        // by the current scale.
        updateInset(densityDpi, false);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(this.baseSize * this.borderProgress);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setDither(true);
        this.outlineWidth = DensityUtils.dpToPx(this.context, 2.0f);
        DensityUtils.dpToPx(this.context, 2.0f);
        this.outlinePaint.setColor(this.context.getResources().getColor(photogridmaker.photocollage.photogrid.R.color.lt));
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        // The border counts as present for any non-zero progress; only exactly zero turns it off.
        this.hasBorder = this.borderProgress != 0.0f;
        // Both radii start from the same stored value.
        this.initialCornerRadius = this.cornerRadius = AppPreferences.getFreeBorderRadius();
        int freeBorderBgColor = this.borderColor = AppPreferences.getFreeBorderBgColor();
        this.defaultBorderColor = freeBorderBgColor;
        this.borderPaint.setColor(freeBorderBgColor);
        this.useGradient = AppPreferences.isGradientFreeBorderBgColor();
        // With the gradient option on, a shader built from the stored gradient index replaces the
        // solid colour just set.
        if (this.useGradient) {
            setGradientBackground(AppPreferences.getKv().getInt("FreeBorderGradientBgColor", -1));
        }
        // Used by draw2 to paint the bitmap only where the rounded rectangle was filled.
        this.srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void zoom(float scaleFactor, float pivotX, float pivotY) {
        // The pivot is ignored: scaleBy always scales about the last drawn centre, and a refused
        // scale is dropped without notice.
        scaleBy(scaleFactor);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
    }

    /** Nothing to recompute ahead of time: draw2 rebuilds the matrix from the current state. */
    @Override
    public void update() {
    }

    /**
     * Truncates the translation to whole pixels, so 12.8 becomes 12; draw2 calls this once, on the
     * frame the item first goes off view.
     */
    public void savePosition() {
        this.savedX = (int) this.translateX;
        this.savedY = (int) this.translateY;
    }

    @Override
    public TransformItem createInstance(Context context) {
        // The copy shares bounds, itemModel, transform and drawRect with this item, so a
        // change made through either one shows in both. The bitmap cache is not carried over.
        FreeBorderItem freeBorderItem = new FreeBorderItem();
        freeBorderItem.matrix = new Matrix();
        freeBorderItem.bounds = this.bounds;
        freeBorderItem.translateX = this.translateX;
        freeBorderItem.translateY = this.translateY;
        freeBorderItem.hFlip = this.hFlip;
        freeBorderItem.vFlip = this.vFlip;
        freeBorderItem.degree = this.degree;
        getScaledHeight();
        freeBorderItem.scaledWidth = getScaledWidth();
        freeBorderItem.scale = this.scale;
        this.matrix.mapPoints(this.mappedCorners, this.baseCorners);
        float[] mapped = this.mappedCorners;
        float centerX = mapped[16];
        float centerY = mapped[17];
        freeBorderItem.cropTop = this.cropTop;
        freeBorderItem.cropRight = this.cropRight;
        freeBorderItem.itemModel = this.itemModel;
        freeBorderItem.transform = this.transform;
        freeBorderItem.scaleY = this.scaleY;
        freeBorderItem.hasBorder = this.hasBorder;
        freeBorderItem.baseInset = this.baseInset;
        freeBorderItem.insetOffset = this.insetOffset;
        freeBorderItem.imageWidth = this.imageWidth;
        freeBorderItem.imageHeight = this.imageHeight;
        freeBorderItem.locked = this.locked;
        freeBorderItem.borderColor = this.borderColor;
        // Paint.set copies colour, stroke settings and shader, so a gradient border carries over
        // even though setGradientBackground is not run for the copy.
        freeBorderItem.borderPaint.set(this.borderPaint);
        freeBorderItem.cornerRadius = this.cornerRadius;
        freeBorderItem.drawRect = this.drawRect;
        freeBorderItem.useGradient = this.useGradient;
        return freeBorderItem;
    }

    /**
     * halfStroke is half the border stroke in the space draw2 paints in. With scaled true it is
     * baseSize × ninePatchScale × progress / 2; otherwise baseSize × progress / 2 / scale, e.g. 30
     * × 0.2 / 2 / 1 = 3.
     */
    public void updateInset(int densityDpi, boolean scaled) {
        float divisor = 2.0f;
        float strokeWidth;
        if (scaled) {
            strokeWidth = this.baseSize * this.ninePatchScale * this.borderProgress;
        } else {
            strokeWidth = this.baseSize * this.borderProgress / 2.0f;
            divisor = (float) this.scale;
        }
        float halfStroke = strokeWidth / divisor;
        // 120 gives -2, 160 gives -3, 320 and 480 give -5, and any other value, 240 included,
        // gives -4.
        if (densityDpi != 120) {
            if (densityDpi != 160) {
                if (densityDpi != 240 && (densityDpi == 320 || densityDpi == 480)) {
                    this.insetOffset = -5.0f;
                } else {
                    this.insetOffset = -4.0f;
                }
            } else {
                this.insetOffset = -3.0f;
            }
        } else {
            this.insetOffset = -2.0f;
        }
        // Example: offset -5 and halfStroke 3 give (int)(-5 - 3) = -8, so an inset by baseInset
        // grows a rectangle by 8 px on each side.
        this.baseInset = (int) (this.insetOffset - Math.floor(halfStroke));
    }

    // Rebuilds the border and corner point arrays from the current bitmap; returns null without a usable bitmap.
    public final RectF computeBounds() {
        if (!BitmapUtils.isValid(this.bitmapCache.getBitmap())) {
            return null;
        }
        int bitmapPixelWidth = this.bitmapCache.getWidth();
        int bitmapPixelHeight = this.bitmapCache.getHeight();
        float strokeWidth;
        // In both branches strokeWidth is half the stroke width draw2 later sets on borderPaint,
        // e.g. 30 × 0.2 / 2 / 2 = 1.5 at scale 2.
        if (this.useNinePatch) {
            strokeWidth = this.ninePatchScale * this.baseSize * this.borderProgress / 2.0f;
        } else {
            strokeWidth = this.baseSize * this.borderProgress / 2.0f / (float) this.scale;
        }
        float bitmapWidth = bitmapPixelWidth;
        float bitmapHeight = bitmapPixelHeight;
        RectF rectF = new RectF(0.0f, 0.0f, bitmapWidth, bitmapHeight);
        float[] corners = new float[16];
        float top = rectF.top;
        float bottom = rectF.bottom;
        float left = rectF.left;
        float right = rectF.right;
        // The outer points are widened only horizontally; their top and bottom stay on the
        // bitmap's edges.
        corners[0] = left - strokeWidth;
        corners[1] = top;
        corners[2] = strokeWidth + right;
        corners[3] = top;
        corners[4] = left - strokeWidth;
        corners[5] = bottom;
        corners[6] = strokeWidth + right;
        corners[7] = bottom;
        corners[8] = left;
        corners[9] = top;
        corners[10] = left;
        corners[11] = bottom;
        corners[12] = right;
        corners[13] = top;
        corners[14] = right;
        corners[15] = bottom;
        this.borderCorners = corners;
        // The inner points are the bitmap's own corners, so width and height equal the bitmap
        // size.
        float width = corners[12] - corners[10];
        float height = corners[11] - corners[9];
        // Nine points, x then y: the corners and edge midpoints clockwise from top-left, then the
        // centre at indices 16 and 17, which draw2, scaleBy and getCenterPoint read.
        float[] basePoints = {0.0f, 0.0f, width / 2.0f, 0.0f, width, 0.0f, width, height / 2.0f, width, height, width / 2.0f, height, 0.0f, height, 0.0f, height / 2.0f, width / 2.0f, height / 2.0f};
        this.baseCorners = basePoints;
        // Until the next draw2 maps them, the mapped points equal the untransformed ones.
        this.mappedCorners = basePoints.clone();
        this.imageWidth = bitmapWidth;
        this.imageHeight = bitmapHeight;
        if (this.useNinePatch) {
            RectF ninePatchBounds = new RectF(0.0f, 0.0f, this.imageWidth, this.imageHeight);
            // With a border the nine-patch frame grows by -baseInset on both axes; without one it
            // grows by insetOffset × ninePatchScale sideways and half that vertically, e.g. -4 ×
            // 1.5 gives 6 px sideways and 3 px up and down.
            if (this.hasBorder) {
                ninePatchBounds.inset(this.baseInset, this.baseInset);
            } else {
                float offset = this.insetOffset;
                float patchScale = this.ninePatchScale;
                ninePatchBounds.inset(offset * patchScale, (offset * patchScale) / 2.0f);
            }
            NinePatchDrawable ninePatchDrawable = this.ninePatch;
            if (ninePatchDrawable != null) {
                ninePatchDrawable.setBounds(toRect(ninePatchBounds));
            }
            this.paddedBounds = new RectF(0.0f, 0.0f, strokeWidth * 2.0f + this.imageWidth, this.imageHeight);
        } else {
            float inset;
            // Without nine-patch the same inset is used on both axes, and the bounds are set on
            // the bitmap-sized rectangle grown by it.
            if (this.hasBorder) {
                inset = this.baseInset;
            } else {
                inset = this.insetOffset;
            }
            rectF.inset(inset, inset);
            NinePatchDrawable ninePatchDrawable = this.ninePatch;
            if (ninePatchDrawable != null) {
                ninePatchDrawable.setBounds(toRect(rectF));
            }
        }
        // Returns the bitmap-sized rectangle, not the inset one used for the nine-patch bounds.
        return new RectF(0.0f, 0.0f, width, height);
    }

    public float getBorderWidth() {
        // Example: baseSize 30 and progress 0.2 give 30 × 1 × 0.2 = 6.
        return this.baseSize * this.density * this.borderProgress;
    }

    public final Rect toRect(RectF rectF) {
        // Each edge is rounded on its own and Math.round rounds halves up, so -7.5 becomes -7 and
        // 7.5 becomes 8.
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    public void rotateBy(float degrees) {
        // Adds straight to the drawn angle, unlike addRotation, which goes through centerX.
        this.degree += degrees;
    }

    /**
     * Turns by degrees of the finger's angle (ItemView2), which counts the other way round from the drawn one:
     * centerX, the turn applied, takes degrees and the photo is drawn at minus centerX.
     */
    public void addRotation(float degrees) {
        this.centerX += degrees;
        this.degree = -this.centerX;
    }

    // Applies the scale factor unless it would grow the item beyond the larger view dimension.
    public boolean scaleBy(float factor) {
        Matrix matrix = new Matrix(this.matrix);
        float[] corners = this.mappedCorners;
        matrix.postScale(factor, factor, corners[16], corners[17]);
        float[] scaledCorners = this.baseCorners.clone();
        matrix.mapPoints(scaledCorners, this.baseCorners);
        // distance is the scaled height (top-left to bottom-left) and distance2 the scaled width
        // (top-left to top-right).
        float distance = distance(scaledCorners[0], scaledCorners[1], scaledCorners[12], scaledCorners[13]);
        float distance2 = distance(scaledCorners[0], scaledCorners[1], scaledCorners[4], scaledCorners[5]);
        float longest = !(distance >= distance2) ? distance2 : distance;
        int viewHeight = this.layoutHeight;
        int viewWidth = this.layoutWidth;
        // Shrinking is always allowed; growth is refused only once the longer side would pass the
        // larger view side. In a 1080 × 1920 view, a side reaching 2000 at factor 1.1 returns
        // false, while factor 0.9 still applies.
        if (!(longest <= (viewHeight < viewWidth ? viewWidth : viewHeight)) && !(factor < 1.0f)) {
            return false;
        }
        // Only scale changes here; the matrix and mapped points catch up at the next draw2.
        this.scale *= factor;
        return true;
    }

    public void setBitmap(Bitmap bitmap, int i, boolean adjust) {
        // A recycled bitmap is ignored, so the old bitmap, index and offsets stay in place.
        if (!bitmap.isRecycled()) {
            this.bitmapCache.setBitmap(bitmap);
            this.index = i;
            // When the cache reports the bitmap unusable, contentBounds becomes null and the
            // offsets below keep their earlier values.
            this.contentBounds = computeBounds();
            if (adjust && this.paddedBounds != null) {
                float relativeX = this.transform.relativeX;
                this.paddedBounds.width();
                float relativeY = this.transform.relativeY;
                this.paddedBounds.height();
            }
            RectF rectF = this.contentBounds;
            if (rectF != null) {
                // Example: relativeX 0.5, layoutWidth 1080 and a content width of 400 give 540 -
                // 200 = 340, so the centre lands at x 540 before translateX is added.
                this.offsetX = this.transform.relativeX * this.layoutWidth - rectF.width() / 2.0f;
                this.offsetY = this.transform.relativeY * this.layoutHeight - this.contentBounds.height() / 2.0f;
            }
        }
    }

    public void setGradientBackground(int i) {
        Context context = this.context;
        // The gradient bitmap takes the current imageWidth × imageHeight and is mirrored when
        // tiled; if creation returns null the paint keeps its previous colour and shader.
        Bitmap bitmap = BitmapUtils.createGradientBitmap(context, (int) this.imageWidth, (int) this.imageHeight, GradientColors.getGradient(context, i));
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            // Colour -1 is opaque white, so the paint's alpha stays full and the shader supplies
            // the colours.
            this.borderPaint.setColor(-1);
            this.borderPaint.setShader(shader);
        }
    }

    public void release() {
    }

    @Override
    public void draw2(Canvas canvas) {
        // updateInset has to run before computeBounds, which reads baseInset and insetOffset;
        // passing useNinePatch as the scaled flag keeps both stroke formulas in step.
        updateInset(this.context.getResources().getDisplayMetrics().densityDpi, this.useNinePatch);
        // Returning here comes before canvas.save, so there is nothing to restore.
        if ((this.contentBounds = computeBounds()) == null) {
            Logger2.log("FreeItem", "mBounds = null !!!!!");
            return;
        }
        canvas.save();
        this.matrix.reset();
        // Scale enters the matrix only without nine-patch; the nine-patch path scales its stroke
        // by ninePatchScale instead.
        if (!this.useNinePatch) {
            float factor = (float) this.scale;
            this.matrix.postScale(factor, factor, this.contentBounds.width() / 2.0f, this.contentBounds.height() / 2.0f);
        }
        // Flip and rotation both turn about the content centre, and the translation by position
        // plus offset comes last, so it moves the item without changing the pivots.
        this.matrix.postScale(this.hFlip ? -1.0f : 1.0f, !this.vFlip ? 1.0f : -1.0f, this.contentBounds.width() / 2.0f, this.contentBounds.height() / 2.0f);
        this.matrix.postRotate(this.degree, this.contentBounds.width() / 2.0f, this.contentBounds.height() / 2.0f);
        this.matrix.postTranslate(this.translateX + this.offsetX, this.translateY + this.offsetY);
        // From here on, mappedCorners holds the screen positions the other methods read.
        this.matrix.mapPoints(this.mappedCorners, this.baseCorners);
        // The first frame whose matrix is not the identity is kept; while the drawn matrix is the
        // identity this keeps retrying.
        if (this.initialMatrix.isIdentity()) {
            this.initialMatrix.set(this.matrix);
        }
        float[] mapped = this.mappedCorners;
        // Off-screen when the center and all points, shrunk toward the center, lie outside the view.
        boolean offscreen;
        // The bounds are strict, so a centre exactly on an edge, e.g. x = 0, counts as outside and
        // goes on to the shrunk-point test.
        if (!(mapped[16] > 0.0f) || !(mapped[16] < this.layoutWidth) || !(mapped[17] > 0.0f) || !(mapped[17] < this.layoutHeight)) {
            float[] shrunk = new float[18];
            this.tempMatrix.reset();
            // Shrinking by 0.75 about the centre pulls each point in by a quarter: with the centre
            // at x -100 and a corner at x 200, the corner moves to -100 + 0.75 × 300 = 125, which
            // is inside, so the item stays in view.
            this.tempMatrix.postScale(0.75f, 0.75f, mapped[16], mapped[17]);
            this.tempMatrix.mapPoints(shrunk, mapped);
            offscreen = (!(shrunk[0] > 0.0f) || !(shrunk[0] < this.layoutWidth) || !(shrunk[1] > 0.0f) || !(shrunk[1] < this.layoutHeight))
                    && (!(shrunk[2] > 0.0f) || !(shrunk[2] < this.layoutWidth) || !(shrunk[3] > 0.0f) || !(shrunk[3] < this.layoutHeight))
                    && (!(shrunk[4] > 0.0f) || !(shrunk[4] < this.layoutWidth) || !(shrunk[5] > 0.0f) || !(shrunk[5] < this.layoutHeight))
                    && (!(shrunk[6] > 0.0f) || !(shrunk[6] < this.layoutWidth) || !(shrunk[7] > 0.0f) || !(shrunk[7] < this.layoutHeight))
                    && (!(shrunk[8] > 0.0f) || !(shrunk[8] < this.layoutWidth) || !(shrunk[9] > 0.0f) || !(shrunk[9] < this.layoutHeight))
                    && (!(shrunk[10] > 0.0f) || !(shrunk[10] < this.layoutWidth) || !(shrunk[11] > 0.0f) || !(shrunk[11] < this.layoutHeight))
                    && (!(shrunk[12] > 0.0f) || !(shrunk[12] < this.layoutWidth) || !(shrunk[13] > 0.0f) || !(shrunk[13] < this.layoutHeight))
                    && (!(shrunk[14] > 0.0f) || !(shrunk[14] < this.layoutWidth) || !(shrunk[15] > 0.0f) || !(shrunk[15] < this.layoutHeight));
        } else {
            offscreen = false;
        }
        // outOfViewChanged and savePosition fire only on the frame the item first goes off view;
        // any visible frame clears both flags.
        if (offscreen) {
            if (!this.outOfView) {
                this.outOfViewChanged = true;
                savePosition();
                this.outOfView = true;
            }
        } else {
            this.outOfView = false;
            this.outOfViewChanged = false;
        }
        canvas.concat(this.matrix);
        this.bitmapPaint.setAntiAlias(true);
        canvas.setDrawFilter(this.drawFilter);
        Bitmap bitmap = this.bitmapCache.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            // Without nine-patch the stroke is divided by scale so it keeps the same screen width,
            // e.g. 6 / 2 = 3 in item space becomes 6 px again at scale 2.
            if (this.useNinePatch) {
                this.borderPaint.setStrokeWidth(this.ninePatchScale * this.baseSize * this.borderProgress);
            } else {
                this.borderPaint.setStrokeWidth(this.baseSize * this.borderProgress / (float) this.scale);
            }
            // borderCorners[0] is the left edge minus half a stroke, so adding half a stroke
            // brings it back to the bitmap's left edge; with the 2 px margin the clip rectangle
            // runs from 2 to width - 2 and from 2 to height - 2.
            this.drawRect.left = this.borderPaint.getStrokeWidth() / 2.0f + this.borderCorners[0] + 2.0f;
            this.drawRect.top = this.borderCorners[1] + 2.0f;
            this.drawRect.right = this.borderCorners[2] - this.borderPaint.getStrokeWidth() / 2.0f - 2.0f;
            this.drawRect.bottom = this.borderCorners[5] - 2.0f;
            if (this.cornerRadius > 0) {
                // The bitmap-sized layer takes the filled rounded rectangle; the bitmap drawn over
                // it with SRC_IN keeps only the pixels inside it. The xfermode is cleared so later
                // draws with bitmapPaint are not clipped, and restore composites the layer onto
                // the canvas.
                canvas.saveLayerAlpha(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight(), 255);
                this.bitmapPaint.setStyle(Paint.Style.FILL);
                // The radius is divided by scale so it matches cornerRadius on screen, e.g. 20 at
                // scale 2 becomes 10 in item space.
                canvas.drawRoundRect(this.drawRect, this.cornerRadius / (float) this.scale, this.cornerRadius / (float) this.scale, this.bitmapPaint);
                this.bitmapPaint.setXfermode(this.srcInXfermode);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
                this.bitmapPaint.setXfermode(null);
                canvas.restore();
            } else {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
            }
            if (this.hasBorder) {
                // The border rectangle drops the 2 px margin and sits on the bitmap's edges, so
                // the stroke straddles each edge, half inside and half outside.
                this.drawRect.left = this.borderPaint.getStrokeWidth() / 2.0f + this.borderCorners[0];
                this.drawRect.top = this.borderCorners[1];
                this.drawRect.right = this.borderCorners[2] - this.borderPaint.getStrokeWidth() / 2.0f;
                this.drawRect.bottom = this.borderCorners[5];
                this.borderPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(this.drawRect, this.cornerRadius / (float) this.scale, this.cornerRadius / (float) this.scale, this.borderPaint);
            }
        }
        if (this.selected && !this.useNinePatch) {
            // The outline is skipped for nine-patch items, and its width is divided by scale so it
            // stays outlineWidth on screen.
            this.outlinePaint.setStrokeWidth(this.outlineWidth / (float) this.scale);
            float[] base = this.baseCorners;
            RectF outline = new RectF(base[0], base[1], base[8], base[9]);
            // With a non-zero paint colour the outline moves out by half a stroke to clear the
            // border, and its radius is 5 more than the corner radius.
            if (this.borderPaint.getColor() != 0) {
                float grow = -(this.baseSize * this.borderProgress / (float) this.scale / 2.0f);
                outline.inset(grow, grow);
            }
            canvas.drawRoundRect(outline, (this.cornerRadius + 5) / (float) this.scale, (this.cornerRadius + 5) / (float) this.scale, this.outlinePaint);
        }
        canvas.restore();
        if (this.borderPaintCopy == null) {
            this.borderPaintCopy = new Paint(this.borderPaint);
        }
    }

    public PointF getCenterPoint() {
        // Reads mappedCorners, so the centre is from the last draw2 or, right after computeBounds,
        // the untransformed centre.
        float[] mapped = this.mappedCorners;
        return new PointF(mapped[16], mapped[17]);
    }

    /** The centre the handle turns and scales the photo about: its drawn centre (points are not kept here). */
    @Override
    public PointF getCenter() {
        return getCenterPoint();
    }

    @Override
    public float getScaleRatio() {
        // Compares the drawn top edge with the untransformed one: 300 against 200 gives 1.5. Flips
        // and rotation keep the edge length, so only scale moves the ratio.
        float[] mapped = this.mappedCorners;
        float mappedEdge = ColorUtil.distance(mapped[0], mapped[1], mapped[4], mapped[5]);
        float[] base = this.baseCorners;
        return mappedEdge / ColorUtil.distance(base[0], base[1], base[4], base[5]);
    }

    @Override
    public RectF getBounds() {
        // Centred on the last drawn centre, but sized from the untransformed base points, so scale
        // and rotation do not change its size.
        float[] mapped = this.mappedCorners;
        float centerX = mapped[16];
        float centerY = mapped[17];
        float[] base = this.baseCorners;
        float halfWidth = Math.abs(base[4] - base[0]) / 2.0f;
        float halfHeight = Math.abs(base[9] - base[5]) / 2.0f;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }
}
