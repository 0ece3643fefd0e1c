/*
 * Draws a stroked arc inside a square area and animates it in one of two modes, chosen by the
 * indeterminate flag. The constructor reads styled attributes with resource fallbacks and sets up
 * the paint. onMeasure keeps the content square, and onSizeChanged turns that size into the arc
 * bounds. start() builds either a self-restarting chain of per-segment animator sets, or a
 * rotation animator plus a progress animator, and hands this view to each animator's update
 * listener. onDraw reads startAngle, startOffset, sweepAngle and animatedProgress; attach, detach
 * and visibility changes call start() and stop().
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.CircularProgressUpdateListener;
import unnamed.ProgressTrackingUpdateListener;
import unnamed.StartOffsetUpdateListener;
import unnamed.SegmentEndUpdateListener;
import unnamed.RotationUpdateListener;
import unnamed.ProgressUpdateListener;
import unnamed.ArcUpdateListener;
import unnamed.Styleables;
import unnamed.GeometryUtils;

/**
 * A view that displays a simple circular progress indicator. Supports both determinate and
 * indeterminate modes.
 */
public class CircularProgressView extends View {

  /**
   * Oval for the arc, inset from the padding by the stroke thickness; it stays empty until
   * updateBounds runs from onSizeChanged or setThickness.
   */
  public RectF bounds;

  public Paint paint;

  /**
   * Side of the square content area; onMeasure sets it from the padded size and onSizeChanged then
   * overwrites it with min(w, h).
   */
  public int size = 0;

  public ValueAnimator rotationAnimator;
  public ValueAnimator progressAnimator;
  /**
   * Used only in indeterminate mode; rotationAnimator and progressAnimator are created only when
   * indeterminate is false.
   */
  public AnimatorSet indeterminateAnimator;

  public float startAngle;
  public float startOffset;
  public float sweepAngle;
  /**
   * Progress value onDraw actually uses outside edit mode; start() resets it to 0 and the progress
   * animators begin from it.
   */
  public float animatedProgress;

  public boolean indeterminate;

  public int thickness;
  public int color;
  public float progress;
  public float maxProgress;
  public int cycleDuration;
  public int rotationDuration;
  public int progressDuration;
  public int segmentCount;
  /**
   * start() resets startAngle to this value in determinate mode, so every restart begins from the
   * same angle.
   */
  public float initialStartAngle;
  public boolean autoStart;

  /**
   * Notified on each indeterminate start, on a mode change, on every setProgress call and when a
   * determinate progress animation ends.
   */
  public List<ProgressListener> listeners = new ArrayList<>();

  public static final int DEFAULT_INDEX = 0;

  /**
   * Each attribute falls back to a resource default, so the view works with no XML attributes set.
   * TypedArray indices follow the order of the Styleables.CircularProgressView attribute array.
   */
  public CircularProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = getContext()
        .obtainStyledAttributes(attrs, Styleables.CircularProgressView, 0, DEFAULT_INDEX);
    final Resources resources = getResources();

    progress = a.getFloat(8,
        resources.getInteger(R.integer.m));
    maxProgress = a.getFloat(7,
        resources.getInteger(R.integer.l));
    thickness = a.getDimensionPixelSize(10,
        resources.getDimensionPixelSize(R.dimen.mi));
    indeterminate = a.getBoolean(6,
        resources.getBoolean(R.bool.d));
    autoStart =
        a.getBoolean(0, resources.getBoolean(R.bool.c));
    startAngle = initialStartAngle =
        a.getFloat(9, resources.getInteger(R.integer.n));

    // getIdentifier returns 0 when the app package declares no colorAccent attribute, which
    // selects the platform lookup below.
    int attrColorAccent =
        getContext().getResources().getIdentifier("colorAccent", "attr", getContext().getPackageName());
    // Color priority: an explicit XML value, then the app's own colorAccent from the theme, then
    // the platform colorAccent, then R.color.dj.
    if (a.hasValue(5)) {
      color = a.getColor(5,
          resources.getColor(R.color.dj));
    } else {

      if (attrColorAccent == 0) {
        int[] attrsArray = new int[]{android.R.attr.colorAccent};
        TypedArray ta = getContext().obtainStyledAttributes(attrsArray);
        color = ta.getColor(0, resources.getColor(R.color.dj));
        ta.recycle();
      } else {
        TypedValue colorAccentValue = new TypedValue();
        // Passing true resolves references, so data holds the final color rather than a resource
        // reference.
        getContext().getTheme().resolveAttribute(attrColorAccent, colorAccentValue, true);
        color = colorAccentValue.data;
      }
    }

    cycleDuration =
        a.getInteger(1, resources.getInteger(R.integer.h));
    rotationDuration = a.getInteger(3,
        resources.getInteger(R.integer.j));
    progressDuration = a.getInteger(4,
        resources.getInteger(R.integer.k));
    segmentCount = a.getInteger(2,
        resources.getInteger(R.integer.i));

    // All attribute indices have been read by now; the TypedArray must not be touched after
    // recycling.
    a.recycle();

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // updatePaint reads color and thickness, so it has to run after both are set above.
    updatePaint();

    bounds = new RectF();
  }

  public void start() {
    // Everything running is cancelled first so animators from the two modes never drive the same
    // fields at once.
    if (rotationAnimator != null && rotationAnimator.isRunning()) {
      rotationAnimator.cancel();
    }
    if (progressAnimator != null && progressAnimator.isRunning()) {
      progressAnimator.cancel();
    }
    if (indeterminateAnimator != null && indeterminateAnimator.isRunning()) {
      indeterminateAnimator.cancel();
    }

    if (indeterminate) {
      // Every indeterminate run begins with a 15-degree arc.
      sweepAngle = 15;
      indeterminateAnimator = new AnimatorSet();

      AnimatorSet lastSet = null;
      for (int k = 0; k < segmentCount; k++) {
        // Each step plays its first pair of animators together, then its second pair
        float maxSweep = (segmentCount - 1) * 360f / segmentCount + 15f;
        float angle = GeometryUtils.calculateAngle(maxSweep, 15f, k, -90);
        ValueAnimator rotateAnimator1 = ValueAnimator.ofFloat(15f, maxSweep);
        // Each of the four animators per segment takes half of that segment's share of
        // cycleDuration, using integer division; for example, 4000 ms over 4 segments gives 500 ms
        // each.
        rotateAnimator1.setDuration((cycleDuration / segmentCount) / 2);
        rotateAnimator1.setInterpolator(new DecelerateInterpolator(1.0f));
        rotateAnimator1.addUpdateListener(new CircularProgressUpdateListener(this));

        // The offsets split 720 degrees into half-steps across the segments; with 4 segments,
        // segment 1 runs from 180 to 270 and then from 270 to 360.
        float start = (720f * k) / segmentCount;
        float end = (720f * (k + 0.5f)) / segmentCount;
        ValueAnimator iterationAnimator1 = ValueAnimator.ofFloat(start, end);
        iterationAnimator1.setDuration((cycleDuration / segmentCount) / 2);
        iterationAnimator1.setInterpolator(new LinearInterpolator());
        iterationAnimator1.addUpdateListener(new StartOffsetUpdateListener(this));

        // Spans the same distance as rotateAnimator1, maxSweep - 15 degrees, but starts from the
        // angle computed for this segment.
        ValueAnimator rotateAnimator2 =
            ValueAnimator.ofFloat(angle, angle + maxSweep - 15);
        rotateAnimator2.setDuration((cycleDuration / segmentCount) / 2);
        rotateAnimator2.setInterpolator(new DecelerateInterpolator(1.0f));
        rotateAnimator2.addUpdateListener(new ArcUpdateListener(this, maxSweep, angle));

        start = (720f * (k + 0.5f)) / segmentCount;
        end = (720f * (k + 1f)) / segmentCount;
        ValueAnimator iterationAnimator2 = ValueAnimator.ofFloat(start, end);
        iterationAnimator2.setDuration((cycleDuration / segmentCount) / 2);
        iterationAnimator2.setInterpolator(new LinearInterpolator());
        iterationAnimator2.addUpdateListener(new SegmentEndUpdateListener(this));

        AnimatorSet set = new AnimatorSet();
        set.play(rotateAnimator1).with(iterationAnimator1);
        // rotateAnimator1 and iterationAnimator1 have equal durations, so ordering the second pair
        // after iterationAnimator1 starts it when the whole first pair is done.
        set.play(rotateAnimator2).with(iterationAnimator2).after(iterationAnimator1);

        // Ordering each set after the previous one makes the segments play one after another
        // within a cycle.
        AnimatorSet.Builder builder = indeterminateAnimator.play(set);
        if (lastSet != null) {
          builder.after(lastSet);
        }

        lastSet = set;
      }

      // Animator.cancel() fires onAnimationCancel and then onAnimationEnd; this flag stops a
      // stop() or restart from immediately triggering another start().
      indeterminateAnimator.addListener(new AnimatorListenerAdapter() {
        public boolean canceled = false;

        @Override
        public void onAnimationCancel(Animator animation) {
          canceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (!canceled) {
            // A natural end rebuilds the whole chain, so the loop runs until cancelled, and
            // listeners get onStart again each cycle.
            start();
          }
        }
      });
      indeterminateAnimator.start();

      for (ProgressListener listener : listeners) {
        listener.onStart();
      }
    } else {
      startAngle = initialStartAngle;

      // One full turn from the initial angle, decelerating toward the end.
      rotationAnimator = ValueAnimator.ofFloat(startAngle, startAngle + 360f);
      rotationAnimator.setDuration(rotationDuration);
      rotationAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
      rotationAnimator.addUpdateListener(new RotationUpdateListener(this));
      rotationAnimator.start();

      // Progress always animates up from 0 on start, not from the last drawn value.
      animatedProgress = 0;
      progressAnimator = ValueAnimator.ofFloat(animatedProgress, progress);
      progressAnimator.setDuration(progressDuration);
      progressAnimator.setInterpolator(new LinearInterpolator());
      progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
      progressAnimator.start();
    }
  }

  /**
   * Cancels and drops every animator; the null fields let later start() and setProgress calls
   * create fresh ones.
   */
  public void stop() {
    if (rotationAnimator != null) {
      rotationAnimator.cancel();
      rotationAnimator = null;
    }
    if (progressAnimator != null) {
      progressAnimator.cancel();
      progressAnimator = null;
    }
    if (indeterminateAnimator != null) {
      indeterminateAnimator.cancel();
      indeterminateAnimator = null;
    }
  }

  public final void updateBounds() {
    final int paddingStart = getPaddingLeft();
    final int paddingEnd = getPaddingTop();

    // Insetting by the thickness on each side keeps the stroke, which is centred on the oval's
    // edge, inside the view; size 100, padding 0 and thickness 10 give the oval (10, 10, 90, 90).
    bounds.set(paddingStart + thickness, paddingEnd + thickness,
        size - paddingStart - thickness, size - paddingEnd - thickness);
  }

  public final void updatePaint() {
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(thickness);
    // BUTT caps end the arc flat, exactly at its start and sweep angles.
    paint.setStrokeCap(Paint.Cap.BUTT);
  }

  public int getColor() {
    return color;
  }

  public float getMaxProgress() {
    return maxProgress;
  }

  public float getProgress() {
    return progress;
  }

  public int getThickness() {
    return thickness;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (autoStart) {
      start();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancelling on detach also stops the indeterminate loop from restarting itself.
    stop();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // No animators run in the layout editor, so the stored progress is drawn directly.
    final float p = isInEditMode() ? progress : animatedProgress;
    // Fraction of a full turn, for example 25 of 100 gives 90 degrees; maxProgress must be
    // non-zero.
    final float sweep = (p / maxProgress) * 360f;

    if (!indeterminate) {
      canvas.drawArc(bounds, startAngle, sweep, false, paint);
    } else {
      // Indeterminate mode ignores progress and draws sweepAngle from startAngle shifted by
      // startOffset.
      canvas.drawArc(bounds, startAngle + startOffset, sweepAngle, false, paint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getPaddingLeft() + getPaddingRight();
    int height = getPaddingTop() + getPaddingBottom();

    // Measured 200x120 with padding 10 on every side gives min(180, 100) = 100 and a 120x120 view.
    int finalSize = Math.min((getMeasuredWidth() - width), (getMeasuredHeight() - height));

    size = finalSize;
    setMeasuredDimension(finalSize + width, finalSize + height);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    size = Math.min(w, h);

    // updateBounds depends on size, so it must come after the assignment above.
    updateBounds();
  }

  public void setColor(int color) {
    this.color = color;
    // The new color reaches onDraw only through the paint, so updatePaint is required.
    updatePaint();
    invalidate();
  }

  public void setIndeterminate(boolean indeterminate) {
    boolean wasIndeterminate = this.indeterminate;
    boolean inChange = wasIndeterminate != indeterminate;
    this.indeterminate = indeterminate;
    // Only a real mode switch restarts, which replaces the old mode's animators with the new
    // mode's; setting the same value does nothing.
    if (inChange) {
      start();
    }
    if (wasIndeterminate != indeterminate) {
      for (ProgressListener listener : listeners) {
        listener.onIndeterminateChanged(indeterminate);
      }
    }
  }

  public void setMaxProgress(float maxProgress) {
    this.maxProgress = maxProgress;
    invalidate();
  }

  /**
   * In determinate mode this animates from the current animatedProgress to the new target, so
   * repeated calls continue smoothly instead of jumping. onProgressChanged fires at once;
   * onProgressFinished fires when that animation ends. A later call that cancels it also ends it,
   * since cancel triggers onAnimationEnd. In indeterminate mode the value is only stored.
   */
  public void setProgress(final float progress) {
    this.progress = progress;
    if (!indeterminate) {
      if (progressAnimator != null && progressAnimator.isRunning()) {
        progressAnimator.cancel();
      }
      progressAnimator = ValueAnimator.ofFloat(animatedProgress, progress);
      progressAnimator.setDuration(progressDuration);
      progressAnimator.setInterpolator(new LinearInterpolator());
      progressAnimator.addUpdateListener(new ProgressTrackingUpdateListener(this));
      progressAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          for (ProgressListener listener : listeners) {
            listener.onProgressFinished(progress);
          }
        }
      });
      progressAnimator.start();
    }

    invalidate();

    for (ProgressListener listener : listeners) {
      listener.onProgressChanged(progress);
    }
  }

  public void setThickness(int thickness) {
    // Thickness sets both the stroke width and the bounds inset, so paint and bounds are both
    // recomputed.
    this.thickness = thickness;
    updatePaint();
    updateBounds();
    invalidate();
  }

  @Override
  public void setVisibility(int visibility) {
    final int oldVisibility = getVisibility();
    super.setVisibility(visibility);
    // Acts only on real changes: VISIBLE starts animating, GONE or INVISIBLE stops it.
    if (visibility != oldVisibility) {
      if (visibility == VISIBLE) {
        start();
      } else if (visibility == GONE || visibility == INVISIBLE) {
        stop();
      }
    }
  }

  public interface ProgressListener {
    void onStart();

    /**
     * Receives the new indeterminate value.
     */
    void onIndeterminateChanged(boolean inChange);

    void onProgressChanged(float progress);

    void onProgressFinished(float progress);
  }
}
