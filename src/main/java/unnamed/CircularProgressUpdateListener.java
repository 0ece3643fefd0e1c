/*
 * Drives a CircularProgressView's sweep angle from a ValueAnimator, redrawing the view on every
 * animation frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import java.util.Objects;

public final class CircularProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final CircularProgressView view;

    public CircularProgressUpdateListener(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        CircularProgressView view = this.view;
        int index = CircularProgressView.DEFAULT_INDEX;
        Objects.requireNonNull(view);
        // The animator must produce Float values, or this cast throws ClassCastException;
        // invalidate then schedules a redraw with the new angle.
        view.sweepAngle = (Float) animator.getAnimatedValue();
        view.invalidate();
    }
}
