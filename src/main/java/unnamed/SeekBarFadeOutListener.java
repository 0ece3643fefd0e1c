/*
 * Overrides only onAnimationEnd of AnimationHelper.SimpleAnimationListener and acts on the label
 * of the seek bar given at construction.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.jalralin.collagemaker.activity.widget.AnimationHelper;
import com.jalralin.collagemaker.activity.widget.XSeekBarWithTextView;

/**
 * Hides the size label once its fade-out ends.
 */
public final class SeekBarFadeOutListener extends AnimationHelper.SimpleAnimationListener {
    public final XSeekBarWithTextView seekBarView;

    public SeekBarFadeOutListener(XSeekBarWithTextView seekBarView) {
        this.seekBarView = seekBarView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the label's space in the layout, so nothing around it shifts when it
        // disappears.
        seekBarView.sizeValueText.setVisibility(View.INVISIBLE);
    }
}
