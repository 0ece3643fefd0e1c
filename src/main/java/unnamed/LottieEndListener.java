/*
 * Animator listener that calls MainActivity.onLaunchAnimationEnd at most once when the animation
 * ends, and skips the call while the activity is finishing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jalralin.collagemaker.activity.MainActivity;

/** Ends the home screen's launch animation (MainActivity.onLaunchAnimationEnd). */
public final class LottieEndListener extends AnimatorListenerAdapter {
    public final MainActivity activity;
    /**
     * Set just before the call, so any later end callback on this listener does nothing. A skipped
     * call during finishing leaves it false.
     */
    private boolean done;

    public LottieEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!done && !activity.isFinishing()) {
            done = true;
            MainActivity.onLaunchAnimationEnd(activity);
        }
    }
}
