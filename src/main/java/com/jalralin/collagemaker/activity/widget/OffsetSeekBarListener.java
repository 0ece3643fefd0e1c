/*
 * Drives the offset variant of XSeekBarWithTextView. User progress changes and touch stops refresh
 * the offset text, and every event goes to each non-null registered listener. Unlike
 * FadingSeekBarListener, it sets pendingFlag to true, passes the raw progress through and shows no
 * fading label.
 */
package com.jalralin.collagemaker.activity.widget;

import android.widget.SeekBar;

public class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final XSeekBarWithTextView seekBarView;

    public OffsetSeekBarListener(XSeekBarWithTextView seekBarView) {
        this.seekBarView = seekBarView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes neither refresh the text nor notify listeners.
        if (fromUser) {
            this.seekBarView.pendingFlag = true;
            this.seekBarView.updateOffsetText();
            for (XSeekBarWithTextView.SeekBarListener seekBarListener : this.seekBarView.seekBarListeners) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(this.seekBarView, progress, fromUser);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seekBarView.pendingFlag = true;
        for (XSeekBarWithTextView.SeekBarListener seekBarListener : this.seekBarView.seekBarListeners) {
            if (seekBarListener != null) {
                seekBarListener.onStartTracking(this.seekBarView);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekBarView.pendingFlag = true;
        // Here the text is refreshed before listeners hear that tracking stopped, the reverse of
        // the order in the size variant.
        this.seekBarView.updateOffsetText();
        for (XSeekBarWithTextView.SeekBarListener seekBarListener : this.seekBarView.seekBarListeners) {
            if (seekBarListener != null) {
                seekBarListener.onStopTracking(this.seekBarView);
            }
        }
    }
}
