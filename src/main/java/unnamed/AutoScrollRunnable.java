package unnamed;

import com.jalralin.collagemaker.activity.DiversityActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;

/**
 * One tick of an automatic scroll, posted by its host:
 * <ul>
 * <li>for the paywall (SubscribeProFragment): scrolls the feature list one step and posts itself
 * again on the fragment's handler (whose callbacks the fragment removes in onDestroy);</li>
 * <li>for DiversityActivity (kind 0, posted every 30 ms by its timer): advances the activity's
 * story progress (currentIndex, in hundreds per picture group) while the activity is in the
 * foreground.</li>
 * </ul>
 */
public final class AutoScrollRunnable implements Runnable {

    private static final int STEP_PX = 2;
    private static final long DELAY_MS = 5L;

    public final Object target;
    public final int kind;

    public AutoScrollRunnable(SubscribeProFragment fragment) {
        this(fragment, 1);
    }

    public AutoScrollRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            DiversityActivity activity = (DiversityActivity) target;
            if (!activity.isPaused) {
                activity.currentIndex++;
            }
            return;
        }
        SubscribeProFragment fragment = (SubscribeProFragment) target;
        if (fragment.mHorizontalScrollView == null || fragment.mHorizontalScrollView.touching) {
            return;
        }
        fragment.mHorizontalScrollView.scrollBy(STEP_PX, 0);
        fragment.mHandler.postDelayed(this, DELAY_MS);
    }
}
