/*
 * Slider drawn along the bottom of the view. It fills from min toward max or, when centered,
 * outward from the middle with signed values. Only a press near the thumb starts a drag. Moves
 * then set progress and report it at a throttled rate. Each press or release animates the thumb
 * radius, which also fades the value label. Styled attributes set the range, colors and sizes, but
 * onMeasure replaces barWidth with the measured width.
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;


import unnamed.Styleables;

public class CenterSeekBar extends View {
  public int barWidth;
  public  int min, max;
  public int trackColor;
  public float trackThickness;
  public int outlineColor;
  public float outlineWidth;
  public int progressColor;
  public float progressWidth;
  public int progress;
  public float cornerRadius;
  public float textSize;
  public int textColor;
  public float textMode;
  public float normalThumbRadius;
  public float activeThumbRadius;
  public boolean centered;

  public float mThumbRadius;
  public int mThumbColor;
  public int mDefaultThumbColor;

  public RectF leftRect, rightRect, leftTV;
  public final Paint paint = new Paint();

  /**
   * Thumb center in view-local pixels. onDraw writes it and ACTION_DOWN reads it for hit testing,
   * so it reflects the last drawn progress.
   */
  public float thumbX;
  public boolean isTouchLegal = false;

  public ObjectAnimator thumbAnimator;

  public CenterSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    barWidth = 800;
    min = 0;
    max = 100;
    trackColor = Color.BLACK;
    trackThickness = 10;
    outlineColor = Color.WHITE;
    outlineWidth = 3;
    progressColor = Color.GREEN;
    progressWidth = 20;
    progress = 50;
    normalThumbRadius = 14f;
    activeThumbRadius = 24f;
    mDefaultThumbColor = Color.GRAY;
    textMode = 1;
    textColor = Color.WHITE;
    textSize = 40f;
    cornerRadius = 10f;
    centered = false;

    mThumbRadius = normalThumbRadius;

    mThumbColor = mDefaultThumbColor;
    paint.setAntiAlias(true);
    if (attrs != null) {
      final TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.CenterSeekBar, 0, 0);
      max = a.getInteger(5, 100);
      min = a.getInteger(6, 0);
      barWidth = (int) a.getDimension(19, 800);
      centered = a.getBoolean(4, false);
      trackColor = a.getColor(0, Color.BLACK);
      trackThickness = a.getDimension(3, 10);
      outlineColor = a.getColor(1, Color.WHITE);
      outlineWidth = a.getDimension(2, 3);
      progressColor = a.getColor(8, Color.GREEN);
      progressWidth =
          a.getDimension(9, trackThickness);
      a.getColor(10, Color.RED);
      progress = a.getInteger(7, 50);
      normalThumbRadius = a.getDimension(17, 14f);
      activeThumbRadius = a.getDimension(18, 24f);

      mDefaultThumbColor =
          a.getColor(16, Color.BLUE);

      // This second read of index 8 is the one that sets progressColor, so an unset attribute
      // gives blue.
      progressColor = a.getColor(8, Color.BLUE);

      textMode = a.getInteger(14, 1);
      textColor = a.getColor(13, Color.WHITE);
      textSize = a.getDimension(15, 40f);
      a.getColor(11, 0x7DD2D3D4);
      cornerRadius = a.getDimension(12, 10f);

      mThumbRadius = normalThumbRadius;
      mThumbColor = mDefaultThumbColor;

      a.recycle();
    }

    // Created up front so ACTION_DOWN can cancel thumbAnimator without a null check.
    thumbAnimator = createThumbAnimator(false);
    leftTV = new RectF();
    leftRect = new RectF();
    rightRect = new RectF();
  }

  /**
   * Out-of-range values reset to min instead of being clamped. With min 0 and max 100, 150 becomes
   * 0. When centered, where -100..100 is allowed, -150 also becomes 0. The listener is not called.
   */
  public CenterSeekBar setProgress(int progress) {
    if (centered) {
      if (progress > max || progress < min - max) {
        progress = min;
      }
    } else {
      if (progress > max || progress < min) {
        progress = min;
      }
    }
    this.progress = progress;

    invalidate();
    return this;
  }

  public int getProgress() {
    return progress;
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int startX = getWidth() / 2, startY = getHeight() - getPaddingBottom();

    float left = startX - barWidth / 2;

    paint.setColor(trackColor);
    paint.setStrokeWidth(trackThickness);
    paint.setStyle(Paint.Style.FILL);
    leftRect.left = left;
    leftRect.top = startY - trackThickness;
    leftRect.right = left + barWidth;
    leftRect.bottom = startY;
    canvas.drawRoundRect(leftRect, cornerRadius, cornerRadius, paint);

    paint.setColor(outlineColor);
    paint.setStrokeWidth(outlineWidth);
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRoundRect(leftRect, cornerRadius, cornerRadius, paint);

    paint.setStyle(Paint.Style.FILL);

    paint.setColor(progressColor);
    paint.setStrokeWidth(progressWidth);

    paint.setColor(progressColor);
    int minus;
    if (centered) {
      // centered bars grow from the middle of the track
      left = startX;
      // Centered mode maps max - min onto half the bar. With barWidth 800, min 0, max 100 and
      // progress -50, minus is 400 * -50 / 100 = -200, so the thumb sits 200 px left of center.
      minus = (int) ((barWidth / 2f) * progress / (max - min));
    } else {
      // Integer math: with barWidth 800, min 0, max 100 and progress 25, minus is 25 * 800 / 100 =
      // 200 px from the bar's left end.
      minus = (progress - min) * barWidth / (max - min);
    }
    thumbX = minus + left;
    rightRect.top = startY - trackThickness;
    rightRect.bottom =startY;

    // Orders the edges so the rectangle runs left to right. Negative centered progress fills from
    // the thumb back to the center.
    if (progress > 0) {
      rightRect.left = left;
      rightRect.right = thumbX;
    } else {
      rightRect.left = thumbX;
      rightRect.right = left;
    }
    canvas.drawRoundRect(rightRect, cornerRadius, cornerRadius, paint);
    paint.setColor(mThumbColor);
    canvas.drawCircle(thumbX, startY - (trackThickness / 2f), mThumbRadius, paint);
    // Marker at the bar's middle with radius trackThickness. It is drawn in every mode, in the
    // thumb color.
    canvas.drawCircle(startX, startY - (trackThickness / 2f), trackThickness, paint);

    float active = activeThumbRadius - normalThumbRadius;
    // Label opacity follows the press animation: 0 at normalThumbRadius and 255 at
    // activeThumbRadius. The number therefore shows only while the thumb is held or animating.
    float alpha = (mThumbRadius - normalThumbRadius) * 255f/ active;
    if (textMode == 1) {
      // Mode 1 puts the baseline 30 px above startY minus activeThumbRadius. Mode 2 draws on the
      // track itself. Other modes draw no label.
      leftTV.bottom = startY - activeThumbRadius - 10;
      paint.setTextSize(textSize);
      paint.setColor(textColor);
      // setColor also sets alpha, so setAlpha must come after it. The next onDraw's setColor
      // replaces this alpha before the track is drawn.
      paint.setAlpha((int) alpha);
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(progress + "", thumbX, leftTV.bottom - 20f, paint);
    } else if (textMode == 2) {
      paint.setTextSize(textSize);
      paint.setColor(textColor);
      paint.setAlpha((int) alpha);
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(progress + "", thumbX, startY, paint);
    }
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int w;

    //noinspection Range
    w = widthSize - getPaddingLeft() - getPaddingRight();

    int h;
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    h = heightSize - getPaddingBottom() - getPaddingTop();
    setMeasuredDimension(w, h);
    // Overwrites any barWidth attribute, so after the first measure the track spans the whole
    // measured width.
    barWidth = w;
  }

  /**
   * Each press or release builds a fresh animator that starts from the current radius. Reversing
   * mid-animation therefore continues without a jump.
   */
  public final ObjectAnimator createThumbAnimator(final boolean pressed) {
    final ObjectAnimator oa = ObjectAnimator.ofFloat(this, "mThumbRadius", mThumbRadius,
        (pressed ? activeThumbRadius : normalThumbRadius));
    oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(final ValueAnimator animation) {
        // Also sets the field directly and redraws on every frame. postInvalidate may be called
        // from any thread.
        mThumbRadius = (float) animation.getAnimatedValue();
        postInvalidate();
      }
    });
    oa.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // onAnimationEnd also fires after cancel(), so each replaced animator drops its listeners
        // and stops updating the view.
        oa.removeAllListeners();
      }
    });
    oa.setInterpolator(new AccelerateInterpolator());
    return oa;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Returning false for a disabled bar lets the parent handle the gesture. When enabled, every
    // event is consumed, even presses away from the thumb.
    if (!isEnabled()) return false;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A press counts only within 40 px of the thumb. The view-local X is compared with thumbX.
        isTouchLegal = event.getX() > thumbX - 40 && event.getX() < thumbX + 40;
        Log.i("slack", "isTouchLegal " + isTouchLegal + " " + event.getRawX() + " " + event.getRawY() + " " + thumbX);
        if (isTouchLegal) {
          thumbAnimator.cancel();
          thumbAnimator = createThumbAnimator(true);
          thumbAnimator.start();
        }
        break;

      case MotionEvent.ACTION_MOVE:
        if (isTouchLegal) {
          int touchX = (int) event.getX();
          float barRight = 0;
          int val;
          if (centered) {
            // Right of center maps to 0..max over half the bar. Left of center gives negative
            // values down to -max.
            int startX = getWidth() / 2;
            int halfBarWidth = barWidth / 2;
            float barLeft = startX - halfBarWidth;
            barRight = startX + halfBarWidth;
            if (touchX > startX) {
              if (touchX >= barRight) {
                val = max;
              } else {
                // With view width and barWidth 800, min 0 and max 100, a touch at 600 gives (600 -
                // 400) * 100 / 400 = 50. A touch at 200 gives -50 through the branch below.
                val = (int) ((touchX - startX) * (max - min) / (barWidth / 2f));
              }
            } else {
              if (touchX >= startX) {
                val = min;
              } else {
                if (touchX <= barLeft) {
                  val = -max;
                } else {
                  val = (int) ((touchX - startX) * (max - min) / (barWidth / 2f));
                }
              }
            }
          } else {
            int startX = getWidth() / 2;
            int halfBarWidth = barWidth / 2;
            float barLeft = startX - halfBarWidth;
            barRight = startX + halfBarWidth;

            if (touchX >= barRight) {
              val = max;
            } else {
              if (touchX <= barLeft) {
                val = min;
              } else {
                // With barLeft 0, barWidth 800, min 0 and max 100, a touch at 600 gives 0 + 600 *
                // 100 / 800 = 75.
                val = min + (int) ((touchX - barLeft) * (max - min) / (float) barWidth);
              }
            }
          }
          // progress changes on every move, but redraws and listener calls are limited to one per
          // DELAY ms. lastUpdateTime starts at 0, so the first move always reports.
          progress = val;
          final long now = System.currentTimeMillis();
          if (now - lastUpdateTime >= DELAY) {
            lastUpdateTime = now;
            invalidate();
            if (listener != null) {
              listener.onProgressChanged(progress);
            }
          }
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Redraws unconditionally so a value held back by the throttle gets drawn. For a thumb
        // drag, the listener also receives the final progress.
        invalidate();
        if (isTouchLegal) {
          if (listener != null) {
            listener.onProgressChanged(progress);
          }
          thumbAnimator.cancel();
          thumbAnimator = createThumbAnimator(false);
          thumbAnimator.start();
          isTouchLegal = false;
        }
        break;
    }
    return true;
  }

  public ProgressListener listener;
  private static final long DELAY = 50;
  public long lastUpdateTime;

  // Progress updates are delivered to the listener CurveTextPanel sets.
  public interface ProgressListener {
    void onProgressChanged(int progress);
  }

  // Setter for the "mThumbRadius" property animated by createThumbAnimator.
  public void setMThumbRadius(final float thumbRadius) {
    mThumbRadius = thumbRadius;
  }
}
