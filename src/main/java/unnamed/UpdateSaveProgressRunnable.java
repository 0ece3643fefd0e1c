package unnamed;

import com.jalralin.collagemaker.activity.ImageResultActivity;

/**
 * Shows the save progress (0 to 100) on the result page; posted to the UI thread by
 * ImageResultActivity.updateSaveProgress. The first real value ends the spinner's indeterminate
 * phase.
 */
public class UpdateSaveProgressRunnable implements Runnable {
    public final ImageResultActivity activity;
    public final int progress;

    public UpdateSaveProgressRunnable(ImageResultActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.mSaveProgressBar == null) {
            return;
        }
        if (progress > 0) {
            activity.mSaveProgressBar.setIndeterminate(false);
            activity.mSaveProgressBar.setMaxProgress(100.0f);
            activity.mSaveProgressBar.setProgress(progress);
        }
        if (activity.mSaveCompleteTV != null) {
            activity.mSaveCompleteTV.setText(progress + "%");
        }
    }
}
