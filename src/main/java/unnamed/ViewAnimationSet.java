/*
 * Starts and cancels a group of ViewAnimators together and reports one start and one end to
 * animatorListener. A shared inner listener forwards only the first start from any member, and the
 * end only after as many ends as there are animators, then resets its counters and isStarted so
 * the set can run again. Delay, interpolator and listener are applied to each animator at start
 * time.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class ViewAnimationSet {

    /**
     * -1 leaves each animator's own delay alone; zero or more overrides it at start.
     */
    public long delayMillis = -1;
    public Interpolator interpolator;
    public AnimationCallback animatorListener;
    public final ArrayList<ViewAnimator> animators = new ArrayList<>();
    public boolean isStarted;

    public final ViewAnimListener listener = new ViewAnimListener() {
        public boolean startNotified = false;
        public int endedCount = 0;

        @Override
        public void onAnimationStart(View view) {
            if (startNotified) {
                return;
            }
            startNotified = true;
            if (animatorListener != null) {
                animatorListener.onAnimationStart(null);
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            // With three animators, only the third end call reports the end and resets the set.
            if (++endedCount != animators.size()) {
                return;
            }
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(null);
            }
            endedCount = 0;
            startNotified = false;
            isStarted = false;
        }
    };

    public void cancel() {
        if (!isStarted) {
            return;
        }
        for (ViewAnimator animators : animators) {
            animators.cancel();
        }
        isStarted = false;
    }

    public void start2() {
        if (isStarted) {
            return;
        }
        for (ViewAnimator anim : animators) {
            if (delayMillis >= 0) {
                anim.setDelay(delayMillis);
            }
            if (interpolator != null) {
                View view = anim.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // The counting listener is attached only when animatorListener is already set; without
            // it no ends are counted, and isStarted stays true until cancel.
            if (animatorListener != null) {
                anim.setListener(listener);
            }

            View viewT = anim.viewRef.get();
            if (viewT != null) {
                // An animator whose view is gone is skipped, yet isStarted is still set
                // afterwards.
                viewT.animate().start();
            }
        }
        isStarted = true;
    }
}
