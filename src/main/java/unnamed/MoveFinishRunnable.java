package unnamed;

import com.jalralin.collagemaker.activity.MainActivity;

/**
 * Ends the home screen's data move: marks the update data as moved, removes the progress
 * fragment and lets the screen carry on with its normal start.
 */
public final class MoveFinishRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;

    public MoveFinishRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        AppPreferences.setHasUpdateDownloadData(true);
        if (activity.isFinishing()) {
            return;
        }
        PendingTask task = activity.pendingTask;
        if (task != null && task.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().remove(task).commitAllowingStateLoss();
        }
        activity.pendingTask = null;
        activity.checkPendingAd();
    }
}
