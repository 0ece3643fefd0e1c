package unnamed;

import android.animation.ValueAnimator;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

/**
 * Moves the indeterminate arc's start offset during the first half of a segment.
 */
public final class StartOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView view;

    public StartOffsetUpdateListener(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.startOffset = (Float) animator.getAnimatedValue();
        view.invalidate();
    }
}
