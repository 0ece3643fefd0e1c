/*
 * Mirrors a running float animation into a CircularProgressView. On each frame it copies the
 * animated value into the view's animatedProgress and asks the view to redraw.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

/**
 * Animates the shown progress towards a value set later.
 */
public final class ProgressTrackingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView view;

    public ProgressTrackingUpdateListener(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast only succeeds when the animator was built with float values. Any other value
        // type throws ClassCastException here.
        view.animatedProgress = (Float) animator.getAnimatedValue();
        // Without invalidate the new value would only show at the view's next unrelated redraw.
        view.invalidate();
    }
}
