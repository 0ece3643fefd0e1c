/*
 * Draws one collage cell: the Integer tag picks a position, and GlItemUtils returns that
 * position's background card and image item. The card is painted first, then the item's bitmap
 * from the shared memory cache is painted on top. It uses the item's matrix and paint, and is
 * clipped to the item's layout shape when one exists. Each half runs under a lock on its item
 * class. Any failure in a bitmap draw is recorded and does not stop the rest of the frame.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.AppUtils;
import unnamed.BackgroundItem;
import unnamed.BatchPhotosManager;
import unnamed.BitmapUtils;
import unnamed.ClipPathShape;
import unnamed.DeviceUtils;
import unnamed.GlItemUtils;
import unnamed.ImageItem2;
import unnamed.Logger2;

public class GlItemView extends AppCompatImageView {

    public GlItemView(Context context, AttributeSet set) {
        super(context, set);

        // Uses a hardware layer only where DeviceUtils reports support, otherwise a software
        // layer.
        int type =
                DeviceUtils.supportsHardwareLayer(context) ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE;
        setLayerType(type, null);
    }

    private int getCurrentPosition() {
        // A non-Integer tag would throw ClassCastException here; with no tag, -1 is passed to the
        // GlItemUtils lookups.
        return getTag() != null ? (Integer) getTag() : -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int pos = getCurrentPosition();
        ImageItem2 imageItem = GlItemUtils.getItem(pos);
        BackgroundItem bgItem = GlItemUtils.getCard(pos);
        if (GlItemUtils.isCard(bgItem)) {
            // Holding the BackgroundItem class lock keeps this drawing serialised with any other
            // code that synchronises on the same class.
            synchronized (BackgroundItem.class) {
                // The paint is created on every frame with anti-aliasing and bitmap filtering, so
                // a scaled card image is smoothed.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                if (bgItem.isColorType()) {
                    canvas.drawColor(bgItem.color);
                }
                if (bgItem.isImageType() && BitmapUtils.isValidBitmap(bgItem.bitmap)) {
                    Bitmap bitmap = bgItem.bitmap;
                    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    // The whole bitmap is stretched into the card's size: a 500x500 bitmap in a
                    // 1000x800 card scales by 2 horizontally and 1.6 vertically.
                    RectF dst = new RectF(0.0F, 0.0F, bgItem.width, bgItem.height);
                    try {
                        canvas.drawBitmap(bitmap, src, dst, paint);
                    } catch (Exception e) {
                        AppUtils.recordException2(e);
                    }
                }
                // Order matters: colour, image, layer, overlay, then the type 8 special
                // background, each painting over what came before.
                if (bgItem.hasLayer()) {
                    bgItem.drawLayer(canvas, paint);
                }
                if (bgItem.hasOverlay()) {
                    bgItem.drawOverlay(canvas);
                }
                if (bgItem.type == 8) {
                    bgItem.drawSpecialBackground(canvas);
                }
            }
        }

        if (GlItemUtils.isItem(imageItem)) {
            synchronized (ImageItem2.class) {
                // The bitmap is looked up by URI; when it is not cached or not valid, the item is
                // skipped for this frame.
                Bitmap bitmap = BatchPhotosManager.getInstance().getBitmapFromMemCacheByUri(imageItem.imageUri);
                if (BitmapUtils.isValidBitmap(bitmap)) {
                    if (imageItem.displayMode == 7) {
                        canvas.drawColor(Color.TRANSPARENT);
                    }
                    // The save/restore pair limits the clip to this item, and restore still runs
                    // when drawBitmap throws, since the exception is caught.
                    canvas.save();
                    ClipPathShape clipPath = imageItem.layout != null ? imageItem.layout.shape : null;
                    if (clipPath != null) {
                        canvas.clipPath(clipPath);
                    }
                    try {
                        canvas.drawBitmap(bitmap, imageItem.matrix, imageItem.paint);
                    } catch (Exception e) {
                        AppUtils.recordException2(e);
                    }
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        Logger2.log("GlItemView", "setImageDrawable-drawable:" + drawable);
        // A redraw is scheduled for the next animation frame only when the new drawable is valid.
        if (BitmapUtils.isValidDrawable(drawable)) {
            postInvalidateOnAnimation();
        }
    }
}
