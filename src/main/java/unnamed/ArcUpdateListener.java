package unnamed;

import android.animation.ValueAnimator;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

/**
 * Retracts the indeterminate arc's tail: the start angle moves from segmentStart towards
 * segmentStart + maxSweep - 15 while the sweep shrinks, so the arc's head stays in place.
 */
public final class ArcUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView view;
    public final float maxSweep;
    public final float segmentStart;

    public ArcUpdateListener(CircularProgressView view, float maxSweep, float segmentStart) {
        this.view = view;
        this.maxSweep = maxSweep;
        this.segmentStart = segmentStart;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.startAngle = (Float) animator.getAnimatedValue();
        view.sweepAngle = maxSweep - view.startAngle + segmentStart;
        view.invalidate();
    }
}
