/*
 * Page indicator that draws count short horizontal bars in a row, with the bar at position in a
 * darker gray. Its measured size comes from the bar size and spacing, not from the parent's
 * constraints.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

public class BottomTipView extends View {

  public Paint dotPaint;
  public int count = 4, position = 0;
  public int dotWidth;
  public int dotHeight;
  public int dotSpacing;
  public int normalColor;
  public int selectedColor;
  public Rect dotRect;

  public BottomTipView(Context context, AttributeSet attrs) {
    super(context, attrs);
    dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    normalColor = Color.parseColor("#D0D0D0");
    selectedColor = Color.parseColor("#A7A7A7");
    dotRect = new Rect();
    dotPaint.setStrokeWidth(1.0f);
    dotPaint.setStyle(Paint.Style.FILL);
    dotWidth = DensityUtils.dp2px(context, 7f);
    dotHeight = DensityUtils.dp2px(context, 2f);
    dotSpacing = DensityUtils.dp2px(context, 3f);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Reset on each pass because offset moves the rect cumulatively. Bar n starts at n times
    // (dotWidth plus dotSpacing).
    dotRect.set(0, 0, dotWidth, dotHeight);
    for (int n = 0; n < count; n++) {
      dotPaint.setColor(n == position ? selectedColor : normalColor);
      if (n != 0) {
        dotRect.offset(dotWidth + dotSpacing, 0);
      }
      canvas.drawRect(dotRect, dotPaint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int h = dotHeight;
    // With count 4, dotWidth 21 and dotSpacing 9, the width is 84 + 27 = 111 px.
    int w =  dotWidth * count + (count - 1) * dotSpacing;
    setMeasuredDimension(w, h);
  }

  public void setCount(int count) {
    this.count = count;
    invalidate();
  }

  public void setPosition(int position) {
    // Wraps indexes past the end, so 5 with count 4 selects bar 1. count must be nonzero. A
    // negative index matches no bar, so none is highlighted.
    position = position % count;
    this.position = position;
    invalidate();
  }
}
