package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseImageAttachFragment;

/** Shows a load progress value on the fragment's edit layout (run on the UI thread). */
public final class RunOnUiThreadTask implements Runnable {
    public final BaseImageAttachFragment fragment;
    public final int progress;

    public RunOnUiThreadTask(BaseImageAttachFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (fragment.mEditLayoutView != null) {
            fragment.mEditLayoutView.setProgress(progress);
        }
    }
}
