/*
 * Swatch view that paints a single solid-color rectangle. The rectangle's top edge sits inset
 * pixels lower when the view is not selected. setHasSelected lifts the rectangle to the top and
 * redraws the view.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

public class BGColorView extends View {

    // 填充颜色
    public Paint fillPaint;
    public Paint shadowPaint;
    public Paint borderPaint;
    public int color = Color.WHITE;
    public boolean hasSelected;
    /**
     * Vertical gap in pixels, converted from 10 dp. In both states the drawn rectangle is
     * getHeight() minus twice this value tall.
     */
    public int inset;

    public BGColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inset = DensityUtils.dp2px(context, 10f);
        DensityUtils.dp2px(context, 2f);
        shadowPaint.setARGB(51, 255, 255, 255);
        setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);
        borderPaint.setColor(Color.rgb(85, 85, 85));
        setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasSelected) {
            // When selected, the rectangle keeps the same height but moves up by inset. With
            // height 100 and inset 30 it spans 0..40; unselected it spans 30..70.
            canvas.drawRect(0, 0, getWidth(), getHeight() - inset * 2, fillPaint);
        } else {
            canvas.drawRect(0, inset, getWidth(), getHeight() - inset, fillPaint);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Nothing here invalidates, so the new fill appears the next time the view draws.
     */
    public void setColor(int color) {
        this.color = color;
        fillPaint.setColor(color);
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
        invalidate();
    }
}
