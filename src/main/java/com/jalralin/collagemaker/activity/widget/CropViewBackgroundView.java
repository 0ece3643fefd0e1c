/*
 * Dims the whole screen with a color and leaves a square hole over another view. The constructor
 * sizes the hole from the display: the shorter screen side minus three 1.5 dp gaps, divided by
 * four. For example, 1080 px with a 3 px gap gives (1080 - 9) / 4 = 267. setCropView records the
 * target view's window position and builds the hole rectangle; onDraw draws nothing until that has
 * happened.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DensityUtils;

public class CropViewBackgroundView extends View {

  public int cropSize;
  public Paint paint;
  public Rect screenRect;
  public View cropView;
  public int cropLeft;
  public int cropTop;
  public Rect cropViewRect;

  public CropViewBackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(context.getResources().getColor(R.color.bl));
    screenRect = new Rect(0, 0,
        DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels,
        DensityUtils.getDisplayMetrics(context.getApplicationContext()).heightPixels);

    int cropWidth =
        Math.min(DensityUtils
            .getDisplayMetrics(context.getApplicationContext()).widthPixels, DensityUtils
            .getDisplayMetrics(context.getApplicationContext()).heightPixels)
            - DensityUtils.dpToPx(context, 1.5f) * 3;
    cropWidth =
        cropWidth / 4;
    cropSize = cropWidth;
  }

  public Rect getCropViewRect() {
    return cropViewRect;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (this.cropView == null) {
      return;
    }
    if (this.cropViewRect == null) {
      return;
    }

    paint.setColor(getResources().getColor(R.color.bl));
    // An offscreen layer confines the SRC_OUT clear to this view's dim fill instead of erasing
    // whatever lies beneath it.
    canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    canvas.drawRect(screenRect, paint);

    // Cut a transparent hole where the crop view is
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    // With SRC_OUT, this opaque rectangle leaves the layer fully transparent wherever it overlaps
    // the dim fill.
    paint.setColor(0xffffffff);
    canvas.drawRect(this.cropViewRect, paint);
    // Reset so the next pass draws the dim fill normally.
    paint.setXfermode(null);
    canvas.restore();
  }

  public void setCropView(View cropView) {
    if (cropView == null) {
      return;
    }
    this.cropView = cropView;
    int[] coords = new int[2];

    // Window coordinates are used directly as drawing coordinates, which line up only when this
    // view sits at the window's origin.
    this.cropView.getLocationInWindow(coords);

    this.cropLeft = coords[0];
    this.cropTop = coords[1];

    // Both sides of the hole are cropSize, not the target view's own measured size.
    this.cropViewRect =
        new Rect(cropLeft, cropTop,
            cropLeft
                + cropSize,
            cropTop
                + cropSize);
    this.invalidate();
  }
}
