/*
 * Draws a brush preview: a small fixed dot at the touch point and, shifted vertically by offsetY,
 * a translucent disc with a solid outline sized to the brush width. The setters do not invalidate,
 * so callers must trigger a redraw.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Previews the brush size and its vertical offset.
 */
public class OffsetPreView extends View {
  public int offsetY;
  public float brushWidth;
  public int dotRadius = 8;
  public Paint strokePaint, fillPaint;

  public OffsetPreView(Context context, AttributeSet attrs) {
    super(context, attrs);

    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(3f);
    strokePaint.setColor(Color.parseColor("#2ACBEA"));

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(Color.parseColor("#2ACBEA"));
  }

  @Override
  public void onDraw(Canvas canvas) {
    final float x = canvas.getWidth() / 2f;
    // Half a brush width above the bottom keeps a zero-offset brush circle fully inside the view.
    final float y = canvas.getHeight() - brushWidth / 2;
    final float centerX = x;
    final float centerY = y + offsetY;
    canvas.drawCircle(x, y, dotRadius, fillPaint);
    // draw the brush circle at the offset position
    strokePaint.setStyle(Paint.Style.FILL);
    strokePaint.setAlpha(255 / 4);
    canvas.drawCircle(centerX, centerY, brushWidth / 2, strokePaint);
    strokePaint.setAlpha(255);
    strokePaint.setStyle(Paint.Style.STROKE);
    // Inset by half the stroke so the outline's outer edge meets the brush edge: width 40 and
    // stroke 3 give radius 18.5, outer edge 20.
    canvas.drawCircle(centerX, centerY, (brushWidth - strokePaint.getStrokeWidth()) / 2, strokePaint);
  }

  public void setBrushWidth(float brushWidth) {
    this.brushWidth = brushWidth;
  }

  public void setOffsetY(int y) {
    offsetY = y;
  }
}
