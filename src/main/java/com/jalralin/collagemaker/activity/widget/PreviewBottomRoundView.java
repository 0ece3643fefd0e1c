/*
 * Draws a row of indicator dots, with the dot at position in the selected color and the others in
 * the normal color. The view sizes itself from the radius and count, giving each dot a cell three
 * radii wide.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DensityUtils;
import unnamed.Styleables;

public class PreviewBottomRoundView
  extends View
{
  public float dotRadius;
  public Paint paint;
  public int count;
  public int position;
  public int normalColor;
  public int selectedColor;
  
  public PreviewBottomRoundView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    count = 1;
    position = 0;
    paint.setStrokeWidth(1.0F);
    paint.setStyle(Paint.Style.FILL);
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.PREVIEW_BOTTOM_ROUND_VIEW, 0, 0);
    Resources resources = getResources();
    // Styleable indices: 0 normal color, 1 count (default 3), 2 selected color, 3 radius (default
    // 1.5 dp).
    count = typedArray.getInteger(1, 3);
    dotRadius = typedArray.getDimension(3, DensityUtils.dpToPx(getContext(), 1.5F));
    normalColor = typedArray.getColor(0, resources.getColor(R.color.gp));
    selectedColor = typedArray.getColor(2, resources.getColor(R.color.mr));
    typedArray.recycle();
  }
  
  public void onDraw(Canvas canvas)
  {
    for (int i = 0; i < count; i++)
    {
      int color;
      // A position outside 0..count-1 leaves every dot in the normal color.
      if (i == position) {
           color = selectedColor;
      }
      else {
           color = normalColor;
      }
      paint.setColor(color);
      // Centers fall in the middle of each 3r cell: with r = 3 px and three dots they land at 4.5,
      // 13.5 and 22.5 in a 27 px width.
      canvas.drawCircle(dotRadius * 3.0F / 2.0F * (2 * i + 1), canvas.getHeight() / 2, dotRadius, paint);
    }
  }
  
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The parent's specs are overridden; size follows only radius and count.
    setMeasuredDimension((int)(dotRadius * 3.0F * count), (int)(dotRadius * 3.0F));
  }
  
  public void setCount(int count)
  {
    this.count = count;
    invalidate();
  }
  
  public void setPosition(int position)
  {
    this.position = position;
    invalidate();
  }
}
