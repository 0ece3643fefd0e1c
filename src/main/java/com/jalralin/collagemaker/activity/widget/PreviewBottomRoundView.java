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
  
  public PreviewBottomRoundView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    count = 1;
    position = 0;
    paint.setStrokeWidth(1.0F);
    paint.setStyle(Paint.Style.FILL);
    TypedArray paramContextTA = getContext().obtainStyledAttributes(paramAttributeSet, Styleables.PREVIEW_BOTTOM_ROUND_VIEW, 0, 0);
    Resources localResources = getResources();
    // Defaults are 3 dots and a 1.5dp radius.
    count = paramContextTA.getInteger(1, 3);
    dotRadius = paramContextTA.getDimension(3, DensityUtils.dpToPx(getContext(), 1.5F));
    normalColor = paramContextTA.getColor(0, localResources.getColor(R.color.gp));
    selectedColor = paramContextTA.getColor(2, localResources.getColor(R.color.mr));
    paramContextTA.recycle();
  }
  
  public void onDraw(Canvas canvas)
  {
    for (int i = 0; i < count; i++)
    {
      int color;
      // A position outside 0..count-1 leaves every dot in normalColor.
      if (i == position) {
           color = selectedColor;
      }
      else {
           color = normalColor;
      }
      paint.setColor(color);
      // Each dot gets a cell 3*radius wide and sits at its centre; with radius 4, dots land at x =
      // 6, 18, 30.
      canvas.drawCircle(dotRadius * 3.0F / 2.0F * (2 * i + 1), canvas.getHeight() / 2, dotRadius, paint);
    }
  }
  
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Ignores the parent's specs: 3*radius per dot wide and 3*radius high, matching the cells
    // drawn in onDraw.
    setMeasuredDimension((int)(dotRadius * 3.0F * count), (int)(dotRadius * 3.0F));
  }
  
  public void setCount(int paramInt)
  {
    count = paramInt;
    invalidate();
  }
  
  public void setPosition(int paramInt)
  {
    position = paramInt;
    invalidate();
  }
}
