/*
 * Animator hook that copies each animated float into the progress view's start angle and
 * invalidates the view, so the arc is redrawn at its new position on every frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

/**
 * Spins the determinate arc on start.
 */
public final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView view;

    public RotationUpdateListener(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.startAngle = (Float) animator.getAnimatedValue();
        view.invalidate();
    }
}
