/*
 * Horizontal ruler for a rotation angle from -25 to 25, kept as a value from 0 to maxValue and
 * drawn so the current value sits at the view's center. Dragging shifts a Scroller's final x,
 * turns it into a value rounded to tenths and clamped, and hands the change since the last report
 * to the rotate presenter behind the listener, at most every 50 ms while moving and once on
 * release. animateToValue moves the ruler from code without a report.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;

import unnamed.DensityUtils;
import unnamed.ImageRotateListener;
import unnamed.RotatePresenter;
import unnamed.UiUtils;

public class RotateScaleBar extends View {
    /**
     * Value last sent to the presenter; deltas are measured from it so throttled movement is not
     * lost.
     */
    public float lastNotifiedValue;
    public int maxValue = 50;
    public float unitSpacing = 20.0F;
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnScrollListener scrollListener;
    public float value;
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int lastTouchX;
    /**
     * Units from the left edge to the center, set in onLayout; the scroll x for value v is (v -
     * centerOffset) * unitSpacing.
     */
    public float centerOffset;
    public Scroller scroller;
    public long lastNotifyTime;
    public Rect bounds;

    public RotateScaleBar(Context context, AttributeSet attrs){
        super(context, attrs, -1);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F, context.getResources().getDisplayMetrics());
        this.unitSpacing = DensityUtils.dpToPx(context, 10.0F);
        this.scroller = new Scroller(context);
        this.bounds = new Rect();
        this.linePaint.setColor(Color.parseColor("#AFAFAF"));
        this.linePaint.setAntiAlias(true);
        this.linePaint.setDither(true);
        this.linePaint.setStrokeWidth(strokeWidth);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setTextSize(DensityUtils.spToPx(context, 13));
        this.textPaint.setTypeface(UiUtils.getRobotoMediumTypeface(context));
        this.textPaint.setColor(Color.parseColor("#AFAFAF"));
    }

    public interface OnScrollListener{
    }

    public void animateToValue(float angle)
    {
        // Adding 25 maps an angle in -25..25 onto the 0..50 scale; copying it to lastNotifiedValue
        // keeps this move from being reported as a rotation.
        this.value = (angle + 25.0F);
        this.lastNotifiedValue = this.value;
        int targetX = Math.round((this.value - this.centerOffset) * this.unitSpacing);
        int finalY = this.scroller.getFinalY();
        int dx = targetX - this.scroller.getFinalX();
        // dy is always 0, so only x animates.
        int dy = finalY - this.scroller.getFinalY();
        this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), dx, dy);
        invalidate();
    }

    public void computeScroll()
    {
        if (this.scroller.computeScrollOffset())
        {
            scrollTo(this.scroller.getCurrX(), 0);
            postInvalidate();
        }
        super.computeScroll();
    }

    public void onDraw(Canvas canvas)
    {
        bounds.set(0, 0, getWidth(), getHeight());
        for (int i = 0; i <= maxValue; i++) {
            if (i % 5 == 0)
            {
                // Every fifth unit gets a tick from the middle to the top and a centered label on
                // the bottom baseline; other units get a short tick between 1/8 and 3/8 of the
                // height.
                canvas.drawLine(i * unitSpacing, this.bounds.height() / 2.0F, i * unitSpacing, 0.0F, this.linePaint);
                String label = String.valueOf(i - maxValue / 2);
                float labelWidth = this.textPaint.measureText(label);
                canvas.drawText(label, i * unitSpacing - labelWidth / 2.0F, this.bounds.height(), this.textPaint);
            }
            else
            {
                canvas.drawLine(i * unitSpacing, this.bounds.height() * 3 / 8.0F, i * unitSpacing, this.bounds.height() / 8.0F, this.linePaint);
            }
        }
        super.onDraw(canvas);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Makes an even whole number of units span the width so the center falls exactly on a
        // unit: width 1000 and spacing 30 give 33, raised to 34, so spacing is about 29.41 and
        // centerOffset 17.
        int tempSpacing = (int)(getWidth() / unitSpacing);
        if (tempSpacing % 2 != 0) {
            tempSpacing++;
        }
        this.unitSpacing = (getWidth() * 1.0F / tempSpacing);
        this.centerOffset = (getWidth() / this.unitSpacing / 2.0F);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        int x = (int)event.getX();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // abortAnimation jumps the scroller to its final position, so the drag starts from
                // the settled value.
                if ((this.scroller != null) && (!this.scroller.isFinished())) {
                    this.scroller.abortAnimation();
                }
                this.lastTouchX = x;
                return true;
            case MotionEvent.ACTION_UP:
                // Sends any change the 50 ms throttle held back during the drag.
                if ((this.scrollListener != null) && (this.lastNotifiedValue != this.value))
                {
                    float delta = this.value - this.lastNotifiedValue;
                    // The listener must be an ImageRotateListener whose fragment is an
                    // ImageRotateFragment with a RotatePresenter, or these casts throw.
                    ImageRotateFragment fragment = (ImageRotateFragment) ((ImageRotateListener) this.scrollListener).fragment;
                    if (!fragment.changeid) {
                        fragment.changeid = true;
                    }
                    ((RotatePresenter) fragment.presenter).rotate(delta);
                    this.lastNotifiedValue = this.value;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = this.lastTouchX - x;
                // stop at either end of the scale
                if ((this.value <= 0.0F && dx < 0) || (this.value >= this.maxValue && dx > 0)) {
                    return super.onTouchEvent(event);
                }
                this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), dx, 0);
                // scrolled is the offset in tenths of a unit; adding centerOffset gives the
                // centered value: spacing 30, centerOffset 18 and final x 210 give 70 tenths,
                // value 25, angle 0.
                float scrolled = (int)Math.rint(this.scroller.getFinalX() * 10.0D / this.unitSpacing);
                this.value = (this.centerOffset * 10.0F + scrolled) / 10.0F;
                if (this.value < 0.0F) {
                    this.value = 0.0F;
                }
                if (this.value > this.maxValue) {
                    this.value = this.maxValue;
                }
                // Resetting final x from the clamped value keeps the scroll position matched to
                // the value.
                this.scroller.setFinalX((int)((this.value - this.centerOffset) * this.unitSpacing));
                long currentTime = System.currentTimeMillis();

                if ((this.scrollListener != null) && (this.lastNotifiedValue != this.value) && (currentTime - this.lastNotifyTime > 50L))
                {
                    this.lastNotifyTime = currentTime;
                    float delta = this.value - this.lastNotifiedValue;
                    ImageRotateFragment fragment = (ImageRotateFragment) ((ImageRotateListener) this.scrollListener).fragment;
                    if (!fragment.changeid) {
                        fragment.changeid = true;
                    }
                    ((RotatePresenter) fragment.presenter).rotate(delta);
                    this.lastNotifiedValue = this.value;
                }
                this.lastTouchX = x;
                postInvalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener)
    {
        this.scrollListener = onScrollListener;
    }


}
