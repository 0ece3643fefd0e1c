package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jalralin.baseutils.widget.AnimCircleView;

/** Restarts the circle's ripple when a round ends, for as long as the view is attached. */
public final class AnimCircleListener extends AnimatorListenerAdapter {
    public final AnimCircleView view;
    private boolean canceled;

    public AnimCircleListener(AnimCircleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (!canceled) {
            // Posted, so an end() from onDetachedFromWindow finds the view detached by then.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isAttachedToWindow()) {
                        animation.start();
                    }
                }
            });
        }
        canceled = false;
    }
}
