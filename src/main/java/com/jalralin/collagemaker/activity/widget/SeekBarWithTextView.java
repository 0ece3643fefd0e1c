/*
 * LinearLayout that inflates a SeekBar and a TextView and shifts the SeekBar's 0-based progress by
 * |minValue| so callers work in a signed range. The text shows that progress, rangeMax minus it
 * when reverseText is set, or the formatter's output when one is set, and changes only through
 * updateText.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.SeekBarChangeListener;
import unnamed.Styleables;

/**
 * SeekBar with value text.
 */
public class SeekBarWithTextView extends LinearLayout {
  public static final int DEFAULT_OFFSET = 0;
  public SeekBar seekBar;
  public TextView valueText;
  public SeekBar.OnSeekBarChangeListener seekListener;
  public boolean reverseText;
  public int minValue;
  public int rangeMax = 100;
  public TextFormatter textFormatter;

  public SeekBarWithTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.SEEK_BAR_WITH_TEXT_VIEW, 0, 0);
    // Attribute 0 picks between the two layouts; each must contain views with the ids looked up
    // below.
    final boolean isEdit = ta.getBoolean(0, false);
    LayoutInflater inflater = LayoutInflater.from(context);
      inflater.inflate(isEdit ? R.layout.hg : R.layout.hf, this, true);
    ta.recycle();
    seekBar = findViewById(R.id.a2q);
    valueText = findViewById(R.id.a2v);
    // Runs before any setRange, so the first text shows the raw progress.
    updateText();
    seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
  }

  public void setRange(int minValue, int maxValue) {
    this.minValue = minValue;
    this.rangeMax = maxValue;
    // Example: setRange(-50, 50) gives a raw max of 100, so raw progress 30 reads as -20.
    seekBar.setMax(Math.abs(minValue) + maxValue);
    updateText();
  }

  public final void updateText() {
    if (textFormatter == null) {
      // With reverseText and rangeMax 100, a progress of 30 shows as 70; a set formatter takes
      // precedence over both.
      valueText.setText(String.valueOf(reverseText ? rangeMax - getProgress() : getProgress()));
    } else {
      valueText.setText(textFormatter.format(getProgress()));
    }
  }

  public int getProgress() {
    return seekBar.getProgress() - Math.abs(minValue);
  }

  public SeekBar getSeekBar() {
    return seekBar;
  }

  public void setEnable(boolean enable) {
    seekBar.setEnabled(enable);
    valueText.setTextColor(getResources().getColor(enable ? R.color.mr : R.color.cv));
  }

  public void setEnableReverseText(boolean enable) {
    this.reverseText = enable;
    updateText();
  }

  public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
    // Only stored; the SeekBar keeps the listener set in the constructor.
    this.seekListener = listener;
  }

  public void setSeekBarCurrent(int progress) {
    seekBar.setProgress(Math.abs(minValue) + progress);
    updateText();
  }

  public void setSeekBarMax(int rangeMax) {
    // Sets the raw maximum directly, leaving minValue and rangeMax unchanged.
    seekBar.setMax(rangeMax);
  }

  public void setSeekBarProgressDrawable(int id) {
    seekBar.setProgressDrawable(getResources().getDrawable(id));
  }

  public void setSeekBarTextListener(TextFormatter formatter) {
    // The text changes at the next updateText call.
    textFormatter = formatter;
  }

  public void setSeekBarThumbDrawable(int id) {
    seekBar.setThumb(getResources().getDrawable(id));
  }

  public interface TextFormatter {
    String format(int progress);
  }
}
