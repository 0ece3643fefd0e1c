/*
 * Drives the size variant of XSeekBarWithTextView. On user drags it refreshes the size text and
 * passes the derived size progress to each non-null registered listener. When layoutListening is
 * set, it also moves the value label, fades it in when a touch starts and fades it out when the
 * touch stops. Every callback clears the view's shared pendingFlag, so the flag holds whichever of
 * this listener and OffsetSeekBarListener last handled an event.
 */
package com.jalralin.collagemaker.activity.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.SeekBar;

import unnamed.SeekBarFadeInListener;
import unnamed.SeekBarFadeOutListener;

public class FadingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final XSeekBarWithTextView seekBarView;

    public FadingSeekBarListener(XSeekBarWithTextView seekBarView) {
        this.seekBarView = seekBarView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes are skipped, so the text, listeners and thumb only follow
        // user drags.
        if (fromUser) {
            this.seekBarView.pendingFlag = false;
            this.seekBarView.updateSizeText();
            for (XSeekBarWithTextView.SeekBarListener seekBarListener : this.seekBarView.seekBarListeners) {
                if (seekBarListener != null) {
                    // Listeners get getSizeProgress() instead of the raw progress argument, unlike
                    // in OffsetSeekBarListener.
                    seekBarListener.onProgressChanged(this.seekBarView, this.seekBarView.getSizeProgress(), fromUser);
                }
            }
            if (this.seekBarView.layoutListening) {
                this.seekBarView.updateThumbPosition();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seekBarView.pendingFlag = false;
        for (XSeekBarWithTextView.SeekBarListener seekBarListener : this.seekBarView.seekBarListeners) {
            if (seekBarListener != null) {
                seekBarListener.onStartTracking(this.seekBarView);
            }
        }
        if (this.seekBarView.layoutListening) {
            this.seekBarView.sizeValueText.setAlpha(1.0f);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(100);
            // Fill before and after hold the label's alpha at 0 before the 100 ms fade starts and
            // at 1 after it ends.
            animation.setFillBefore(true);
            animation.setFillAfter(true);
            animation.setAnimationListener(new SeekBarFadeInListener(this.seekBarView));
            this.seekBarView.sizeValueText.startAnimation(animation);
            this.seekBarView.sizeValueText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekBarView.pendingFlag = false;
        for (XSeekBarWithTextView.SeekBarListener seekBarListener : this.seekBarView.seekBarListeners) {
            if (seekBarListener != null) {
                seekBarListener.onStopTracking(this.seekBarView);
            }
        }
        // The text is refreshed after the listeners run, so it shows the value as it stands once
        // they have handled the stop.
        this.seekBarView.updateSizeText();
        if (this.seekBarView.layoutListening) {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(100);
            animation.setFillAfter(true);
            animation.setAnimationListener(new SeekBarFadeOutListener(this.seekBarView));
            this.seekBarView.sizeValueText.startAnimation(animation);
            this.seekBarView.sizeValueText.setVisibility(View.INVISIBLE);
        }
    }
}
