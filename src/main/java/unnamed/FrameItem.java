/*
 * Paints a photo frame onto a canvas, in one of two ways. With a mask, it clips a centred shape
 * and fills everything outside it with the chosen background. Without a mask, it draws a loaded
 * border bitmap, either plainly or with the background composited into the border's pixels. The
 * background is picked by mode: colour, blurred image, tiled pattern, cropped pattern or drawable.
 * saveState and restoreState persist scale, mask, alpha and the border URI, and restoring reloads
 * the border through setFrameBorder. setBitmap renders into a given bitmap, with an extra sizing
 * rule for the output.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.text.TextUtils;

public class FrameItem extends BackgroundItem2 {

    /**
     * Border image loaded by setFrameBorder from frameBorderUri. The no-mask path of drawFrame
     * draws only while BitmapUtils.isValid accepts it.
     */
    public Bitmap frameBitmap;
    /**
     * Scale about the canvas centre applied to the mask shape. Because the clip keeps the outside
     * of the shape, a smaller value widens the frame band: 0.95 on an 800 px square shape gives
     * 760 px, leaving 20 px of band per side.
     */
    public float frameScale = 0.95f;
    /**
     * Scale about the centre for the layered border path (couldScale with fitToCanvas). For
     * example, 0.9 on a 1000x800 canvas draws the frame at 900x720, offset by 50 and 40.
     */
    public float maskScale = 1.0f;
    /**
     * hasMask also requires a single-item layout before any positive value switches drawFrame to
     * the mask path.
     */
    public int maskShapeIndex = 0; //0: rectangle frame, others: mask
    public String frameBorderUri;

    /**
     * When true together with fitToCanvas, the border is drawn in an offscreen layer with the
     * background blended into it.
     */
    public boolean couldScale;
    /**
     * Scratch matrix for pattern scaling, reset before each use.
     */
    public Matrix overlayMatrix = new Matrix();

    /**
     * Turned into paint alpha as round((100 - alpha) * 2.55): 0 gives 255 (opaque), 40 gives 153,
     * 100 gives 0.
     */
    public int alpha = 0; //percent
    /**
     * Value that alpha takes whenever setFrameBorder is called with couldScale true.
     */
    public int baseAlpha = 0;

    /**
     * When set, the mask path clips and then returns without painting anything.
     */
    public boolean hideFrame = false;
    /**
     * setFrameBorder and setMaskShapeIndex both clear this. Only in combination with couldScale
     * does it select the layered border path.
     */
    public boolean fitToCanvas;

    public boolean isDirty;

    /**
     * Shared across draws and reset before each use, so each draw builds its transform from
     * scratch.
     */
    public Matrix frameMatrix;
    /**
     * Shared paint whose colour, alpha and xfermode are changed during drawing. The xfermode is
     * put back to null after each compositing step so later draws are not affected.
     */
    public Paint framePaint;

    public FrameItem(int maskShapeIndex) {
        super(maskShapeIndex);
        isDirty = false;

        frameMatrix = new Matrix();
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Starting background: White, mode 4, blur level 2, no pattern. These are the same values
        // reset() applies, but dirty is left false here.
        backgroundId = "White";
        backgroundMode = 4;
        bgColor = Color.WHITE;
        blurLevel = 2;
        patternUri = null;
    }

    @Override
    public void restoreState() {
        // The superclass restores its own fields first; the frame-specific keys follow.
        super.restoreState();

        // Missing keys keep the current values, except alpha, which falls back to 0 (opaque).
        frameScale = this.state.getFloat("mFrameScale", frameScale);
        maskScale = this.state.getFloat("mMaskScale", maskScale);
        maskShapeIndex = this.state.getInt("mMaskShapeIndex", maskShapeIndex);
        alpha = this.state.getInt("mAlpha", 0);
        couldScale = this.state.getBoolean("isCouldScale");

        frameBorderUri = this.state.getString("mFrameBorderUri");
        if(!TextUtils.isEmpty(frameBorderUri)) {
            // setFrameBorder overwrites maskScale and alpha, so the restored values are kept aside
            // and reapplied. For example, a saved maskScale 0.8 and alpha 30 with couldScale true
            // would otherwise become 1.0 and baseAlpha.
            float restoredMaskScale = maskScale;
            int restoredAlpha = alpha;
            setFrameBorder(frameBorderUri, couldScale);
            maskScale = restoredMaskScale;
            alpha = restoredAlpha;
        } else {
            // A null or empty saved URI means no border, so any current border is dropped.
            releaseFrame();
        }
    }

    @Override
    public void setBitmap(Bitmap inputBm) {
        // Does nothing unless a mask is active or a border bitmap is loaded.
        if (this.hasMask() || BitmapUtils.isValid(frameBitmap)) {
            // In image mode with neither bitmap ready, mainBitmap is built first so the background
            // can be drawn.
            if (isImageMode() && !BitmapUtils.isValid(frameBitmap) && !BitmapUtils.isValid(mainBitmap)) {
                Matrix rotateMatrix = new Matrix();
                // Rotation is applied only when a custom blur URI is set and rotation is nonzero.
                if (this.rotation != 0 && customBlurUri != null) {
                    rotateMatrix.postRotate((float) this.rotation, 0.0f, 0.0f);
                }
                if (BitmapUtils.isValid(sourceBitmap)) {
                    // When the flag is on, the source is only transformed; otherwise it is blurred
                    // at blurLevel.
                    if (FeatureFlags.isEnabled()) {
                        mainBitmap = BitmapUtils.transform(sourceBitmap, rotateMatrix);
                    } else {
                        mainBitmap = BitmapUtils.createBlurredBitmap(sourceBitmap, this.blurLevel, this.rotation,
                                rotateMatrix, 1.0f, false);
                    }
                } else {
                    // Without a source bitmap, the background comes from the selected image item's
                    // bitmap. rotateMatrix is reset so no rotation is added, matching the rotation
                    // argument of 0.
                    ImageItem3 curSItem = ItemUtils.getSelectedImageItem();
                    if (curSItem != null) {
                        rotateMatrix.reset();
                        Bitmap fBm = curSItem.getBitmapFromHolder();
                        mainBitmap = BitmapUtils.createBlurredBitmap(fBm, this.blurLevel, 0,
                                rotateMatrix, 1.0f, false);
                    }
                }
            }
            Canvas canvas = new Canvas(inputBm);
            // oneMore is true here, so in the mask path the background is sized against the source
            // item's filtered bitmap rather than its layout size.
            this.drawFrame(canvas, true);

            // Both bitmaps are passed to recycle only after drawing has used them for this render.
            BitmapUtils.recycle(sourceBitmap);
            BitmapUtils.recycle(mainBitmap);

        }
    }

    @Override
    public void saveState() {
        super.saveState();

        // Keys mirror restoreState. A null border URI is stored as well, which restoreState treats
        // as no border.
        this.state.putFloat("mFrameScale", frameScale);
        this.state.putFloat("mMaskScale", maskScale);
        this.state.putInt("mMaskShapeIndex", maskShapeIndex);
        this.state.putInt("mAlpha", alpha);
        this.state.putBoolean("isCouldScale", couldScale);
        this.state.putString("mFrameBorderUri", frameBorderUri);
    }

    @Override
    public Bitmap filterBitmap(Bitmap fBm) {
        // Resetting backgroundMatrix means the blur runs with no leftover transform and rotation
        // 0.
        backgroundMatrix.reset();
        return BitmapUtils.createBlurredBitmap(fBm, this.blurLevel, 0,
                backgroundMatrix, 0.0f, false);
    }

    @Override
    public Bitmap loadCustomBlurBitmap(Uri customBkgUri) {
        if (customBkgUri != null) {
            rotation = BitmapUtils.getRotation(this.context, customBkgUri);

            // Two-pass decode: the first pass reads only the image size into op, and the second
            // decodes a downsampled bitmap sized for the layout.
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapUtils.decodeBitmap(this.context, customBkgUri, op);
            this.orgImageHeight = op.outHeight;
            this.orgImageWidth = op.outWidth;
            // BitmapFactory reports a failed bounds decode as -1, so this check skips decoding in
            // that case.
            if (this.orgImageHeight >= 0 && this.orgImageWidth >= 0) {

                op.inSampleSize = BitmapUtils.calculateInSampleSize(
                        this.layoutWidth, this.layoutHeight, this.orgImageWidth, this.orgImageHeight);
                // Turning bounds-only off makes the next decode return real pixels at
                // inSampleSize.
                op.inJustDecodeBounds = false;

                Bitmap fBm = BitmapUtils.decodeSampledBitmap(this.context, customBkgUri, op, 2);
                if (fBm != null) {
                    Matrix rotateMatrix = new Matrix();
                    // Rotation read from the URI is applied before blurring, so the stored
                    // mainBitmap is upright.
                    if (rotation != 0) {
                        rotateMatrix.postRotate(
                                (float) this.rotation, 0.0f, 0.0f);
                    }
                    mainBitmap = BitmapUtils.createBlurredBitmap(fBm, this.blurLevel,
                            this.rotation, rotateMatrix, 1.0f, false);
                    return mainBitmap;
                }
            }
        }
        // A null URI or a failed decode falls back to a plain White background (mode 4). It is
        // written to AppPreferences as the default when there is a single item, and null is
        // returned.
        customBlurUri = null;
        boolean saveAsDefault = ItemUtils.isSingleItem();
        this.backgroundId = "White";
        AppPreferences.setBackgroundId("White", saveAsDefault);
        saveAsDefault = ItemUtils.isSingleItem();
        backgroundMode = 4;
        AppPreferences.setBackgroundMode(4, saveAsDefault);
        bgColor = Color.WHITE;
        return null;
    }

    @Override
    public RectF getBounds() {
        return null;
    }

    @Override
    public Uri getPatternUri() {
        return patternUri;
    }

    @Override
    public void setCustomBlurUri(Uri customBkgUri) {
        this.customBlurUri = customBkgUri;
    }

    @Override
    public void draw2(Canvas canvas) {
        // Draws for the on-screen canvas, so the mask path uses the source item's own width and
        // height for scaling.
        drawFrame(canvas, false);
    }

    @Override
    public void setPatternUri(Uri uri) {
        this.patternUri = uri;
    }

    public void releaseFrame() {
        // Clearing the URI makes saveState persist no border.
        this.frameBorderUri = null;
        if (BitmapUtils.isValid(frameBitmap)) {
            BitmapUtils.recycle(frameBitmap);
        }
    }

    public void setFrameBorder(String borderUri, boolean couldScale) {
        // A null or empty URI is ignored and leaves the current border and settings unchanged.
        if(TextUtils.isEmpty(borderUri)) {
            return;
        }
        this.frameBorderUri = borderUri;
        this.couldScale = couldScale;
        // A scalable border starts unscaled with baseAlpha. A fixed border is always drawn opaque
        // (alpha 0).
        if (couldScale) {
            fitToCanvas = false;
            maskScale = 1.0f;
            alpha = baseAlpha;
        } else {
            alpha = 0;
        }

        try {
            // The previous border is released before loading the new one.
            if (BitmapUtils.isValid(frameBitmap)) {
                BitmapUtils.recycle(frameBitmap);
            }
            frameBitmap = BitmapUtils.loadBitmap(borderUri);
        } catch (OutOfMemoryError e) {
            Logger2.error("FrameItem", "updatePathBitmap createBitmap OOM");
        }
    }

    public void drawFrame(Canvas canvas, boolean oneMore) {
        // A disabled item draws nothing in either path.
        if (this.enabled) {

            if (!this.hasMask()) {
                // Without a mask, a border is drawn only in a single-item layout with a valid
                // frameBitmap.
                if (ItemUtils.isSingleItem() && BitmapUtils.isValid(frameBitmap)) {
                    Rect s = new Rect(0, 0, frameBitmap.getWidth(),
                            frameBitmap.getHeight());
                    Rect d = new Rect(0, 0, canvas.getWidth(),
                            canvas.getHeight());
                    // The border is stretched from its full bitmap to the whole canvas, ignoring
                    // its aspect ratio.
                    RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas
                            .getHeight());

                    if (couldScale && fitToCanvas) {
                        int w = canvas.getWidth();
                        int h = canvas.getHeight();
                        frameMatrix.reset();
                        // Scaling about the canvas centre keeps the shrunken frame centred.
                        frameMatrix.postScale(maskScale, maskScale, w / 2.0f,
                                h / 2.0f);
                        canvas.save();
                        canvas.concat(frameMatrix);

                        // The offscreen layer lets DST_ATOP below combine only the background
                        // drawn inside this layer with the border.
                        int layerId = canvas.saveLayer(rectF, framePaint,
                                Canvas.ALL_SAVE_FLAG);


                        if (isColorMode()) {
                            this.framePaint.setColor(this.bgColor);
                            this.framePaint.setAlpha(Math.round((100 - this.alpha) * 2.55f));

                            canvas.drawPaint(this.framePaint);

                        }

                        // Alpha is set again because the colour branch above may not have run.
                        framePaint.setAlpha(Math.round((100 - this.alpha) * 2.55f));
                        if (isImageMode()) {
                            // fallbackBitmap is used only when useFallbackBitmap is set and no
                            // custom blur URI exists; otherwise mainBitmap is used.
                            Bitmap gridBitmap = useFallbackBitmap && !hasCustomBlurUri() ? fallbackBitmap : mainBitmap;
                            if (BitmapUtils.isValid(gridBitmap)) {
                                // A custom blur image is stretched over the whole canvas, and
                                // drawing errors are recorded instead of thrown.
                                if (hasCustomBlurUri()) {
                                    RectF rectFD = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                                    try {
                                        canvas.drawBitmap(gridBitmap, null, rectFD, framePaint);
                                    } catch (Exception exception) {
                                        AppUtils.recordException2(exception);
                                    }
                                } else {
                                    // Otherwise the background follows the source item's saved
                                    // matrix, scaled so the bitmap matches the item's shorter
                                    // side. For example, an 800x600 item with a 400x300 bitmap
                                    // gives 600/300 = 2.
                                    if (sourceItem != null) {
                                        matrix.set(sourceItem.saveMatrix);
                                        float scale =
                                                sourceItem.width * 1.0f / gridBitmap.getWidth();
                                        if (sourceItem.width > sourceItem.height) {
                                            scale = sourceItem.height * 1.0f
                                                    / gridBitmap.getHeight();
                                        }
                                        matrix.preScale(scale, scale);
                                        canvas.drawBitmap(gridBitmap,
                                                matrix, framePaint);
                                    }
                                }
                            }
                        }

                        if (isPatternMode()) {
                            overlayMatrix.reset();
                            // Patterns are laid out at layout size and scaled to the canvas. For
                            // example, a 500x500 layout on a 1000x1000 canvas gives sx = sy = 2.
                            float sx = canvas.getWidth() * 1.0f / layoutWidth;
                            float sy = canvas.getHeight() * 1.0f / layoutHeight;
                            overlayMatrix.postScale(sx, sy, 0.0f, 0.0f);
                            canvas.save();
                            canvas.concat(overlayMatrix);
                            drawPatternTiles(canvas, framePaint);
                            canvas.restore();
                        }

                        if(isCenterCropMode()){
                            canvas.save();
                            drawPatternCropped(canvas, framePaint);
                            canvas.restore();
                        }

                        if (isDrawableMode()) {
                            drawBackgroundDrawable(canvas,
                                    Math.round((100 - this.alpha) * 2.55f));
                        }

                        // DST_ATOP keeps output only where the border bitmap has alpha. There it
                        // shows the background where one was drawn and the border's own colours
                        // elsewhere, so the layer outside the border's shape turns transparent.
                        framePaint.setXfermode(new PorterDuffXfermode(
                                PorterDuff.Mode.DST_ATOP));
                        canvas.drawBitmap(frameBitmap, s, rectF, framePaint);
                        // Clearing the xfermode keeps the shared paint from compositing later
                        // draws.
                        framePaint.setXfermode(null);

                        // Merges the layer onto the canvas, then undoes the scale concat made
                        // after the first save.
                        canvas.restoreToCount(layerId);
                        canvas.restore();
                    } else {
                        // Plain border path: the border is drawn stretched with the frame alpha
                        // and no background.
                        framePaint.setAlpha(Math.round((100 - this.alpha) * 2.55f));
                        canvas.drawBitmap(frameBitmap, s, rectF, framePaint);
                    }
                }
            } else {

                canvas.save();
                // PaintFlagsDrawFilter clears anti-aliasing and sets dithering for every paint
                // drawn through this canvas.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(
                        Paint.ANTI_ALIAS_FLAG,
                        Paint.DITHER_FLAG));

                float left = 0;
                float top = 0;
                int w = canvas.getWidth();
                int h = canvas.getHeight();
                // Centres a square of side min(w, h). For example, a 1200x800 canvas gives left
                // 200, top 0 and a path size of 800.
                if (w >= h) {
                    left = (w - h) / 2.0f;
                } else {
                    top = (h - w) / 2.0f;
                }

                Path path = ShapeFactory.createPath(Math.min(w, h), maskShapeIndex);

                frameMatrix.reset();
                // The translate comes before the scale so the centred square shrinks about the
                // canvas centre instead of drifting.
                frameMatrix.postTranslate(left, top);
                frameMatrix.postScale(this.frameScale, this.frameScale,
                        w / 2.0f, h / 2.0f);
                path.transform(frameMatrix);

                // DIFFERENCE keeps only the area outside the shape, which becomes the frame band
                // that the background fills.
                canvas.clipPath(path, Region.Op.DIFFERENCE);

                if (hideFrame) {
                    // The restore balances the save above before returning.
                    canvas.restore();
                    return;
                } else {
                    if (isColorMode()) {
                        this.framePaint.setColor(this.bgColor);
                        this.framePaint.setAlpha(Math.round((100 - this.alpha) * 2.55f));

                        canvas.drawPaint(this.framePaint);
                    }

                    framePaint.setAlpha(Math.round((100 - this.alpha) * 2.55f));
                    if (isImageMode()) {
                        // The same background choice as the no-mask path.
                        Bitmap gridBitmap = useFallbackBitmap && !hasCustomBlurUri() ? fallbackBitmap : mainBitmap;
                        if (BitmapUtils.isValid(gridBitmap)) {
                            if (hasCustomBlurUri()) {
                                RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                                try {
                                    canvas.drawBitmap(gridBitmap, null, rectF, framePaint);
                                } catch (Exception exception) {
                                    AppUtils.recordException2(exception);
                                }
                            } else {
                                if (sourceItem != null) {
                                    matrix.set(sourceItem.saveMatrix);
                                    float scale =
                                            sourceItem.width * 1.0f / gridBitmap.getWidth();
                                    if (sourceItem.width > sourceItem.height) {
                                        scale = sourceItem.height * 1.0f
                                                / gridBitmap.getHeight();
                                    }
                                    // When rendering output, scale is taken from the filtered
                                    // bitmap's matching side instead. For example, a filtered
                                    // height of 1600 against a bitmap height of 400 gives 4.
                                    if (oneMore) {
                                        if (sourceItem.width > sourceItem.height) {
                                            scale = sourceItem.mFilteredBitmap.getHeight() * 1.0f
                                                    / gridBitmap.getHeight();
                                        } else {
                                            scale = sourceItem.mFilteredBitmap.getWidth() * 1.0f
                                                    / gridBitmap.getWidth();
                                        }
                                    }
                                    matrix.preScale(scale, scale);
                                    canvas.drawBitmap(gridBitmap,
                                            matrix, framePaint);
                                }
                            }
                        }
                    }

                    if (isPatternMode()) {
                        overlayMatrix.reset();
                        float sx = canvas.getWidth() * 1.0f / layoutWidth;
                        float sy = canvas.getHeight() * 1.0f / layoutHeight;
                        overlayMatrix.postScale(sx, sy, 0.0f, 0.0f);
                        canvas.save();
                        canvas.concat(overlayMatrix);
                        drawPatternTiles(canvas, framePaint);
                        canvas.restore();
                    }

                    if(isCenterCropMode()){
                        canvas.save();
                        drawPatternCropped(canvas, framePaint);
                        canvas.restore();
                    }

                    if (isDrawableMode()) {
                        drawBackgroundDrawable(canvas,
                                Math.round((100 - this.alpha) * 2.55f));
                    }
                }
                // Removes the clip added for the frame band.
                canvas.restore();

            }

        }

    }

    public boolean hasMask() {
        // Mask drawing needs a single-item layout and a positive shape index; 0 or a negative
        // value falls back to border drawing.
        return ItemUtils.isSingleItem() && maskShapeIndex > 0;
    }

    public float getAspectRatio() {
        // Only a rectangle frame (index 0) with a valid border reports the border's width over
        // height, for example 1200x800 gives 1.5. Every other case gives 1.0.
        float ratio = 1.0f;
        if (BitmapUtils.isValid(frameBitmap)
                && maskShapeIndex == 0) {
            ratio = frameBitmap.getWidth() * 1.0f
                    / frameBitmap.getHeight();
        }
        return ratio;
    }

    public void setMaskShapeIndex(int maskShapeIndex) {
        this.maskShapeIndex = maskShapeIndex;
        // A positive shape turns off scalable border drawing so the mask path applies.
        if(this.maskShapeIndex > 0) {
            couldScale = false;
            fitToCanvas = false;
        }
    }

    /** Puts the frame back on the constructor's plain "White" background (mode 4). */
    public void reset() {
        backgroundId = "White";
        backgroundMode = 4;
        bgColor = Color.WHITE;
        blurLevel = 2;
        patternUri = null;
        // Unlike the constructor, this marks the item dirty after the background defaults are put
        // back.
        isDirty = true;
    }
}
