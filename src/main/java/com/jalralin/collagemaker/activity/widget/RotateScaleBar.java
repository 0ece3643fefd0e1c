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

/**
 * Ruler of maxValue+1 ticks labelled -25..25 by default; dragging scrolls it and reports value
 * changes as deltas to the rotate presenter.
 */
public class RotateScaleBar extends View {
    public float lastNotifiedValue;
    public int maxValue = 50;
    public float unitSpacing = 20.0F;
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnScrollListener scrollListener;
    public float value;
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int lastTouchX;
    public float centerOffset;
    public Scroller scroller;
    public long lastNotifyTime;
    public Rect bounds;

    public RotateScaleBar(Context paramContext, AttributeSet paramAttributeSet){
        super(paramContext, paramAttributeSet, -1);
        float f1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F, paramContext.getResources().getDisplayMetrics());
        this.unitSpacing = DensityUtils.dpToPx(paramContext, 10.0F);
        this.scroller = new Scroller(paramContext);
        this.bounds = new Rect();
        this.linePaint.setColor(Color.parseColor("#AFAFAF"));
        this.linePaint.setAntiAlias(true);
        this.linePaint.setDither(true);
        this.linePaint.setStrokeWidth(f1);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setTextSize(DensityUtils.spToPx(paramContext, 13));
        this.textPaint.setTypeface(UiUtils.getRobotoMediumTypeface(paramContext));
        this.textPaint.setColor(Color.parseColor("#AFAFAF"));
    }

    public interface OnScrollListener{
    }

    public void animateToValue(float paramFloat)
    {
        // Callers pass -25..25; value is kept shifted into 0..50, so -10 becomes 15. Matching
        // lastNotifiedValue means no delta is reported for this move.
        this.value = (paramFloat + 25.0F);
        this.lastNotifiedValue = this.value;
        // Scroll x that puts value at the centre; width 300, spacing 10 gives centerOffset 15, so
        // value 25 maps to x 100.
        int i = Math.round((this.value - this.centerOffset) * this.unitSpacing);
        int j = this.scroller.getFinalY();
        int k = i - this.scroller.getFinalX();
        // m is always 0, so only x animates.
        int m = j - this.scroller.getFinalY();
        Scroller localOverScroller = this.scroller;
        localOverScroller.startScroll(localOverScroller.getFinalX(), this.scroller.getFinalY(), k, m);
        invalidate();
    }

    public void computeScroll()
    {
        if (this.scroller.computeScrollOffset())
        {
            // Only x is applied; y stays 0.
            scrollTo(this.scroller.getCurrX(), 0);
            postInvalidate();
        }
        super.computeScroll();
    }

    public void onDraw(Canvas paramCanvas)
    {
        bounds.set(0, 0, getWidth(), getHeight());
        for (int i = 0; i <= maxValue; i++) {
            if (i % 5 == 0)
            {
                paramCanvas.drawLine(i * unitSpacing, this.bounds.height() / 2.0F, i * unitSpacing, 0.0F, this.linePaint);
                // Every fifth tick is long and labelled; labels run from -25 at tick 0 to 25 at
                // tick 50.
                String str = String.valueOf(i - maxValue / 2);
                float f = this.textPaint.measureText(str);
                paramCanvas.drawText(str, i * unitSpacing - f / 2.0F, this.bounds.height(), this.textPaint);
            }
            else
            {
                paramCanvas.drawLine(i * unitSpacing, this.bounds.height() * 3 / 8.0F, i * unitSpacing, this.bounds.height() / 8.0F, this.linePaint);
            }
        }
        super.onDraw(paramCanvas);
    }

    public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        // Forces an even number of units across the width so a whole tick sits at the centre.
        // Width 1000, spacing 30: 33 becomes 34, spacing about 29.4, centerOffset 17.
        int tempSpacing = (int)(getWidth() / unitSpacing);
        if (tempSpacing % 2 != 0) {
            tempSpacing++;
        }
        this.unitSpacing = (getWidth() * 1.0F / tempSpacing);
        this.centerOffset = (getWidth() / this.unitSpacing / 2.0F);
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        int i = (int)paramMotionEvent.getX();
        switch (paramMotionEvent.getAction())
        {
            case 0:
                // A new touch stops any running scroll so the ruler stays under the finger.
                if ((this.scroller != null) && (!this.scroller.isFinished())) {
                    this.scroller.abortAnimation();
                }
                this.lastTouchX = i;
                return true;
            case 1:
                // On release, sends any change held back by the 50 ms throttle.
                if ((this.scrollListener != null) && (this.lastNotifiedValue != this.value))
                {
                    float delta = this.value - this.lastNotifiedValue;
                    // Assumes the listener is an ImageRotateListener holding an
                    // ImageRotateFragment; any other listener throws ClassCastException.
                    ImageRotateFragment fragment = (ImageRotateFragment) ((ImageRotateListener) this.scrollListener).fragment;
                    if (!fragment.changeid) {
                        fragment.changeid = true;
                    }
                    ((RotatePresenter) fragment.presenter).rotate(delta);
                    this.lastNotifiedValue = this.value;
                }
                return true;
            case 2:
                // Positive dx (finger moving left) scrolls right and raises value.
                int dx = this.lastTouchX - i;
                // stop at either end of the scale
                if ((this.value <= 0.0F && dx < 0) || (this.value >= this.maxValue && dx > 0)) {
                    return super.onTouchEvent(paramMotionEvent);
                }
                this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), dx, 0);
                // Value is quantised to tenths of a unit: finalX 47 with spacing 10 and
                // centerOffset 15 gives 4.7 + 15 = 19.7.
                float scrolled = (int)Math.rint(this.scroller.getFinalX() * 10.0D / this.unitSpacing);
                this.value = (this.centerOffset * 10.0F + scrolled) / 10.0F;
                if (this.value < 0.0F) {
                    this.value = 0.0F;
                }
                if (this.value > this.maxValue) {
                    this.value = this.maxValue;
                }
                // Writes the clamped value back to finalX so the scroll target never passes either
                // end.
                this.scroller.setFinalX((int)((this.value - this.centerOffset) * this.unitSpacing));
                long currentTime = System.currentTimeMillis();

                // Reports at most once per 50 ms while dragging; the remainder is sent on release.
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
                this.lastTouchX = i;
                postInvalidate();
                return true;
            default:
                return super.onTouchEvent(paramMotionEvent);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener)
    {
        this.scrollListener = onScrollListener;
    }


}
