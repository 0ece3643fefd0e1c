/*
 * Sits between a SeekBar and the SeekBarWithTextView holding it: a progress change refreshes the
 * view's text before anything is forwarded, and each of the three events reaches the view's
 * seekListener only when one is set.
 */
package unnamed;

import android.widget.SeekBar;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

/**
 * Refreshes a SeekBarWithTextView's value text and forwards the events to its listener, with the
 * progress shifted into the view's range.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBarWithTextView view;

    public SeekBarChangeListener(SeekBarWithTextView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        view.updateText();
        if (view.seekListener != null) {
            // Passes view.getProgress() in place of the raw progress argument, so the listener
            // gets the view's value rather than the bar's.
            view.seekListener.onProgressChanged(seekBar, view.getProgress(), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (view.seekListener != null) {
            view.seekListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (view.seekListener != null) {
            view.seekListener.onStopTrackingTouch(seekBar);
        }
    }
}
