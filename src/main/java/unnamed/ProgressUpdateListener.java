/*
 * Feeds each frame of a float animation into a CircularProgressView's animatedProgress and
 * triggers a redraw, so the drawn progress follows the animator.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

/**
 * Animates the shown progress up from 0 on start.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView view;

    public ProgressUpdateListener(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast fails on the first frame.
        view.animatedProgress = (Float) animator.getAnimatedValue();
        view.invalidate();
    }
}
