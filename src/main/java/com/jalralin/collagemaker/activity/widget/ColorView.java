/*
 * Fills a color swatch as a plain rectangle, or as a path with curved corners when a left or right
 * radius is positive. When selected, the shape starts at the top and leaves inset * 2 empty at the
 * bottom; otherwise inset is left empty above and below. setHasSelected clears both radii, so a
 * radius setter has to follow it to keep the curved corners.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

public class ColorView extends View {

  /**
   * getColor returns this field, while drawing uses fillPaint's color; setColor keeps the two in
   * step.
   */
  public int color = Color.WHITE;

  public Path path;
  public Paint fillPaint;
  public Paint strokePaint;
  public Paint overlayPaint;
  public int inset;
  public boolean selected;
  public float leftRadius = 0;
  public float rightRadius = 0;

  public ColorView(Context context, AttributeSet attrs) {
    super(context, attrs);

    inset = DensityUtils.dpToPx(context, 10f);
    // inset ends up 0, so the selected and unselected shapes currently cover the same area.
    inset = 0;
    DensityUtils.dpToPx(context, 2f);
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    overlayPaint.setARGB(0x33, 0xff, 0xff, 0xff);
    setLayerType(LAYER_TYPE_SOFTWARE, overlayPaint);
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setColor(0xff555555);
    // The second call replaces the first, so fillPaint becomes the software layer's paint.
    setLayerType(LAYER_TYPE_SOFTWARE, fillPaint);
    path = new Path();
  }

  public int getColor() {
    return color;
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Each corner is a quadratic curve whose control point sits on the rectangle's corner,
    // approximating a rounded corner of that radius.
    if (leftRadius > 0 || rightRadius > 0) {
      path.reset();
      if (selected) {
        path.moveTo(leftRadius, 0);
        path.lineTo(getWidth() - rightRadius, 0);
        // The right corners use rightRadius and the left corners use leftRadius, so setLeftRadius
        // alone rounds only the left side.
        path.quadTo(getWidth(), 0, getWidth(), rightRadius);
        path.lineTo(getWidth(), getHeight() - inset * 2 - rightRadius);
        path.quadTo(getWidth(), getHeight() - inset * 2, getWidth() - rightRadius,
            getHeight() - inset * 2);
        path.lineTo(leftRadius, getHeight() - inset * 2);
        path.quadTo(0, getHeight() - inset * 2, 0, getHeight() - inset * 2 - leftRadius);
        path.lineTo(0, leftRadius);
        path.quadTo(0, 0, leftRadius, 0);
      } else {
        // The same outline as the selected case, moved down by inset at the top and pulled up by
        // inset at the bottom.
        path.moveTo(leftRadius, inset);
        path.lineTo(getWidth() - rightRadius, inset);
        path.quadTo(getWidth(), inset, getWidth(), rightRadius + inset);
        path.lineTo(getWidth(), getHeight() - inset - rightRadius);
        path.quadTo(getWidth(), getHeight() - inset, getWidth() - rightRadius,
            getHeight() - inset);
        path.lineTo(leftRadius, getHeight() - inset);
        path.quadTo(0, getHeight() - inset, 0, getHeight() - inset - leftRadius);
        path.lineTo(0, leftRadius + inset);
        path.quadTo(0, 0, leftRadius, inset);
      }
      canvas.drawPath(path, fillPaint);
      // The return stops the rectangle branches below from painting over the curved shape.
      return;
    }
    if (selected) {
      canvas.drawRect(0, 0, getWidth(), getHeight() - (inset * 2), fillPaint);
      return;
    }
    canvas.drawRect(0, inset, getWidth(), getHeight() - inset, fillPaint);
  }

  @Override public Parcelable onSaveInstanceState() {
    return super.onSaveInstanceState();
  }

  public void setColor(int color) {
    this.color = color;
    // The new color appears on the next redraw.
    fillPaint.setColor(color);
  }

  public void setHasSelected(boolean selected) {
    // Clearing the radii means any selection change draws a plain rectangle until a radius setter
    // runs again.
    this.selected = selected;
    this.leftRadius = 0;
    this.rightRadius = 0;
    invalidate();
  }

  public void setLeftRadius(float leftRadius) {
    this.leftRadius = leftRadius;
    invalidate();
  }

  public void setRadius(float radius) {
    this.leftRadius = radius;
    this.rightRadius = radius;
    invalidate();
  }
}
