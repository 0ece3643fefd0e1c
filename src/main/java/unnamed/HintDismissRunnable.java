package unnamed;

import com.jalralin.collagemaker.activity.ImageEditActivity;

/** Hides the editor's swap hint toast (posted 1.5 s after a swap drag starts). */
public final class HintDismissRunnable implements Runnable {
    private final ImageEditActivity activity;

    public HintDismissRunnable(ImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideSwapToast();
    }
}
