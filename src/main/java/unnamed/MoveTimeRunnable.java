package unnamed;

import com.jalralin.collagemaker.activity.MainActivity;

/**
 * Reports how long the home screen's data move took, in whole seconds, when the move finished
 * before the progress screen's minimum time.
 */
public final class MoveTimeRunnable implements Runnable {
    public final MainActivity activity;
    public final long startTime;

    public MoveTimeRunnable(MainActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        long elapsed = System.currentTimeMillis() - startTime;
        Analytics.report(activity, "DataMove_Feature_Time", String.valueOf((int) elapsed / 1000));
        Logger2.log("MainActivity", "data move took " + elapsed);
    }
}
