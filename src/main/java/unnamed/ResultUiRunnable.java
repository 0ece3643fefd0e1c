package unnamed;

import com.jalralin.collagemaker.activity.FreeResultActivity;

/**
 * Runs a step of the free result page on the UI thread. Action 0: the save has ended; the page
 * reads the result code and path from FreeSaveManager.
 */
public final class ResultUiRunnable implements Runnable {
    public final FreeResultActivity activity;
    public final int action;

    public ResultUiRunnable(FreeResultActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 0) {
            activity.onSaveFinished();
        }
    }
}
