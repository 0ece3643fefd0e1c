package unnamed;

import com.jalralin.collagemaker.activity.MainActivity;

/** Marks the home screen busy and shows its progress view (a presenter task started). */
public final class TaskStartedRunnable implements Runnable {
    public final MainActivity activity;
    public final int action;

    public TaskStartedRunnable(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        activity.isBusy = true;
        UiUtils.setViewVisible(activity.mProgressView, true);
    }
}
