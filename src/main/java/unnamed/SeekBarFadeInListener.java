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
 * Keeps the size label shown once its fade-in ends.
 */
public final class SeekBarFadeInListener extends AnimationHelper.SimpleAnimationListener {
    public final XSeekBarWithTextView seekBarView;

    public SeekBarFadeInListener(XSeekBarWithTextView seekBarView) {
        this.seekBarView = seekBarView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The visibility property is set here because a view Animation changes only how the view
        // is drawn, not its visibility.
        seekBarView.sizeValueText.setVisibility(View.VISIBLE);
    }
}
