/*
 * Clock built from three two-digit TextViews separated by colons. It shows the time elapsed since
 * base or, in countdown mode, the time remaining until base. A one-second Runnable that re-posts
 * itself refreshes the clock only while started, the window is visible and the view is shown.
 * updateRunning recomputes that condition after each change and starts or stops the Runnable.
 * Every refresh reads the clock in updateTime, and updateDisplay splits the seconds into fields.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Locale;

import photogridmaker.photocollage.photogrid.R;

import unnamed.DensityUtils;
import unnamed.UiUtils;

@RemoteViews.RemoteView
public class Chronometer2 extends LinearLayout {

  public Object[] formatArgs = new Object[1];
  public OnChronometerTickListener tickListener;
  public boolean countDown;
  public boolean running;
  public boolean started;
  public boolean windowVisible;
  public long base;
  public long now;

  /**
   * Re-posts itself only while running, so removeCallbacks plus running = false ends the chain.
   * Each refresh reads the clock, so a late tick delays the display but does not skew it.
   */
  public final Runnable tickRunnable = new Runnable() {
    public void run() {
      if (running) {
        updateTime(SystemClock.elapsedRealtime());
        notifyTick();
        postDelayed(tickRunnable, 1000);
      }
    }
  };

  public Chronometer2(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    // Forced left-to-right so hours stay leftmost under right-to-left locales.
    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    // Defaults base to construction time, so an unconfigured clock measures time since creation.
    base = SystemClock.elapsedRealtime();
    // One LayoutParams object is shared by the three digit views, so changing it resizes all
    // three.
    LayoutParams numberParams = new LayoutParams(DensityUtils.dp2px(getContext(), 32.5f), LayoutParams.MATCH_PARENT);
    numberParams.gravity = Gravity.CENTER_VERTICAL;
    LayoutParams colonParams = new LayoutParams(DensityUtils.dp2px(getContext(), 10), LayoutParams.MATCH_PARENT);
    hourView = new TextView(getContext());
    minuteView = new TextView(getContext());
    secondView = new TextView(getContext());
    TextView colonTextView1 = new TextView(getContext());
    TextView colonTextView2 = new TextView(getContext());
    hourView.setLayoutParams(numberParams);
    hourView.setGravity(Gravity.CENTER);
    hourView.setTextSize(20f);
    hourView.setTextColor(Color.BLACK);
    hourView.setTypeface(UiUtils.getRobotoMediumTypeface(getContext()));
    hourView.setBackgroundResource(R.drawable.cu);

    minuteView.setLayoutParams(numberParams);
    minuteView.setGravity(Gravity.CENTER);
    minuteView.setTextSize(20f);
    minuteView.setTextColor(Color.BLACK);
    minuteView.setTypeface(UiUtils.getRobotoMediumTypeface(getContext()));
    minuteView.setBackgroundResource(R.drawable.cu);

    secondView.setLayoutParams(numberParams);
    secondView.setGravity(Gravity.CENTER);
    secondView.setTextSize(20f);
    secondView.setTextColor(Color.BLACK);
    secondView.setTypeface(UiUtils.getRobotoMediumTypeface(getContext()));
    secondView.setBackgroundResource(R.drawable.cu);

    colonTextView1.setLayoutParams(colonParams);
    colonTextView1.setGravity(Gravity.CENTER);
    colonTextView1.setTextSize(20f);
    colonTextView1.setText(":");
    colonTextView1.setTextColor(Color.BLACK);
    colonTextView1.setTypeface(UiUtils.getRobotoMediumTypeface(getContext()));

    colonTextView2.setLayoutParams(colonParams);
    colonTextView2.setGravity(Gravity.CENTER);
    colonTextView2.setTextSize(20f);
    colonTextView2.setText(":");
    colonTextView2.setTextColor(Color.BLACK);
    colonTextView2.setTypeface(UiUtils.getRobotoMediumTypeface(getContext()));

    setOrientation(HORIZONTAL);
    addView(hourView);
    addView(colonTextView1);
    addView(minuteView);
    addView(colonTextView2);
    addView(secondView);
    updateTime(base);
  }

  public TextView hourView, minuteView, secondView;

  public void notifyTick() {
    if (tickListener != null) {
      tickListener.onChronometerTick(this);
    }
  }

  public final void updateDisplay(long nowInSecond) {
    long hour = 0;
    long minus;
    // 3725 s splits into 1 hour, leaving 125 s. That splits into 2 minutes, leaving 5 seconds:
    // 01:02:05. Hours are not capped, so 100 or more prints three digits.
    if (nowInSecond >= 3600) {
      hour = nowInSecond / 3600;
      minus = nowInSecond - hour * 3600;
      nowInSecond = minus;
    }
    long minute = 0;
    if (nowInSecond >= 60) {
      minute = nowInSecond / 60;
      minus = nowInSecond - minute * 60;
      nowInSecond = minus;
    }
    long second = nowInSecond;
    hourView.setText(String.format(Locale.getDefault(), "%1$02d", hour));
    minuteView.setText(String.format(Locale.getDefault(), "%1$02d", minute));
    secondView.setText(String.format(Locale.getDefault(), "%1$02d", second));
  }

  public final void updateRunning() {
    // Acts only when this result changes, so repeated calls never post tickRunnable twice. On
    // start it refreshes and notifies at once instead of waiting a second.
    boolean running = windowVisible && started && isShown();
    if (running != this.running) {
      if (running) {
        updateTime(SystemClock.elapsedRealtime());
        notifyTick();
        postDelayed(tickRunnable, 1000);
      } else {
        removeCallbacks(tickRunnable);
      }
      this.running = running;
    }
  }

  public final synchronized void updateTime(long now) {
    this.now = now;
    long millis;
    if (countDown) {
      // Countdown uses base - now, so base is the target time on the elapsedRealtime clock.
      millis = base - now;
    } else {
      millis = now - base;
    }
    // Truncates to whole seconds and drops the sign. A countdown past base (millis = -3500)
    // shows 3 seconds and then counts up.
    long seconds = millis / 1000;
    if (seconds < 0) {
      seconds = -seconds;
    }
    updateDisplay(seconds);
  }

  public long getBase() {
    return base;
  }

  public long getNow() {
    return now;
  }

  public OnChronometerTickListener getOnChronometerTickListener() {
    return tickListener;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Marks the window invisible so the tick chain stops once the view leaves its window.
    windowVisible = false;
    updateRunning();
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Fires for changes to this view or any ancestor, which can change isShown and so start or
    // stop ticking.
    updateRunning();
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    windowVisible = visibility == VISIBLE;
    updateRunning();
  }

  public void setBase(long base) {
    this.base = base;
    // The listener runs before the display is refreshed, so getNow() inside it still returns the
    // previous time.
    notifyTick();
    updateTime(SystemClock.elapsedRealtime());
  }

  public void setCountDown(boolean countDown) {
    this.countDown = countDown;
    // Refreshes at once so the direction change shows without waiting for a tick, even when
    // stopped.
    updateTime(SystemClock.elapsedRealtime());
  }

  public void setOnChronometerTickListener(OnChronometerTickListener listener) {
    tickListener = listener;
  }

  public void setStarted(boolean started) {
    // Ticking also needs a visible window and a shown view, so setting true alone may not start
    // it.
    this.started = started;
    updateRunning();
  }

  public interface OnChronometerTickListener {

    void onChronometerTick(Chronometer2 chronometer);
  }
}
