/*
 * An ImageView that draws a translucent filled circle behind its image, with a radius that grows
 * by animationProgress. Size changes set the circle's centre and base radius, and setColor sets
 * its paint. Attaching to a window builds an AnimatorSet that drives animationProgress through its
 * setter, and each change redraws the view. Detaching ends that set and drops its listeners.
 */
package com.jalralin.baseutils.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import unnamed.Styleables;
import unnamed.AnimCircleListener;

public class AnimCircleView extends ImageView {
    public int centerX;
    public int centerY;
    /**
     * Base circle radius in pixels, set in onSizeChanged; onDraw adds animationProgress to it.
     */
    public int radius;
    public int strokeWidth;
    public ObjectAnimator rippleInAnimator;
    public ObjectAnimator rippleOutAnimator;
    public Paint fillPaint, circlePaint;
    /**
     * Extra radius in pixels added when drawing, changed by the animators through
     * setAnimationProgress.
     */
    public float animationProgress;
    public int animDuration;
    public AnimatorSet animatorSet = new AnimatorSet();
    public int color = Color.BLACK;

    public AnimCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);

        // prepare paints
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        // default values
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int color = Color.BLACK;

        // styled attributes
        if (attrs != null) {
            // Index 0 of the styled array is read as the colour and index 1 as the stroke width in
            // pixels, each falling back to the defaults above; recycle releases the array.
            final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ANIM_CIRCLE_VIEW);
            color = a.getColor(0, Color.BLACK);
            strokeWidth = (int) a.getDimension(1, strokeWidth);
            a.recycle();
        }
        // setColor writes to both paints, so it must run after they are created.
        setColor(color);
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        int duration = animDuration;

        rippleInAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
        rippleInAnimator.setDuration(duration);

        rippleInAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
        rippleInAnimator.setDuration(duration);

        rippleOutAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
        rippleOutAnimator.setDuration(duration);

        // The out animator runs from strokeWidth down to 0, and the in animator from the progress
        // at attach time up to strokeWidth; the property name "animationProgress" resolves to
        // setAnimationProgress.
        rippleInAnimator.setFloatValues(animationProgress, strokeWidth);
        rippleOutAnimator.setFloatValues(strokeWidth, 0f);

        animatorSet = new AnimatorSet();
        // The in animator starts only after the out animator finishes, so the circle shrinks to
        // its base radius and then grows by strokeWidth.
        animatorSet.play(rippleInAnimator).after(rippleOutAnimator);
        animatorSet.addListener(new AnimCircleListener(AnimCircleView.this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            // end() jumps any running animator to its final value before the listeners are
            // removed.
            animatorSet.end();
            animatorSet.removeAllListeners();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing the circle before super.onDraw keeps the image on top of it.
        canvas.drawCircle(centerX, centerY, radius + animationProgress , circlePaint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        int minEdgeSize = Math.min(w, h) / 2;
        // The radius leaves one and a half stroke widths inside half the shorter side; for example
        // w=100, h=80 and strokeWidth=4 give 40 - 4 - 2 = 34.
        radius = minEdgeSize - strokeWidth - strokeWidth / 2;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        // Invalidating here makes each animator update redraw the circle at its new radius.
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;

        final int alpha = Math.min(255, Color.alpha(color));
        final int red = Math.min(255, Color.red(color) + 10);
        final int green = Math.min(255, Color.green(color) + 10);
        final int blue = Math.min(255, Color.blue(color) + 10);
        int rippleColor = Color.argb(alpha, red, green, blue);

        fillPaint.setColor(this.color);
        circlePaint.setColor(this.color);
        // setAlpha must follow setColor, because setColor also replaces the alpha; the circle is
        // always drawn at 40 of 255 opacity, whatever alpha the colour has.
        circlePaint.setAlpha(40);
        invalidate();
    }

}
