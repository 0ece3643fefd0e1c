/*
 * Previews the eraser size as a circle: a translucent dark disc fills the square view, and a white
 * disc on top has a diameter of eraserWidth pixels, redrawn whenever the width is set.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

public class EraserPreView extends View {

    public Paint bgPaint = new Paint();
    public Paint strokePaint = new Paint();
    public float eraserWidth;

    public EraserPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#26272A"));
        bgPaint.setAlpha(216);
        // The dark disc's radius is half the shorter side less 2 px, in integer arithmetic; an 80
        // dp view at 3x density is 240 px, giving radius 118.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                Math.min(canvas.getHeight(), canvas.getWidth()) / 2 - 2, bgPaint);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.parseColor("#FFFFFF"));
        strokePaint.setStrokeWidth(eraserWidth);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, eraserWidth / 2, strokePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored: the view is always an 80 dp square.
        int measuredWidth = DensityUtils.dpToPx(getContext(), 80);
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    public void setEraserWidth(float eraserWidth) {
        this.eraserWidth = eraserWidth;
        invalidate();
    }
}
