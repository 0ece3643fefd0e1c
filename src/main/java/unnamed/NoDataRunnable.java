package unnamed;

import com.jalralin.collagemaker.activity.MainActivity;

/**
 * The home screen's data move found nothing to move: the screen carries on with its normal start.
 */
public final class NoDataRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;

    public NoDataRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.checkPendingAd();
        }
    }
}
