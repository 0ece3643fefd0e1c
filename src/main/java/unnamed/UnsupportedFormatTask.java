package unnamed;

import com.jalralin.collagemaker.activity.ImageEditActivity;

/** Runs the editor's unsupported-format exit (back to the picker with a toast) on the UI thread. */
public final class UnsupportedFormatTask implements Runnable {
    private final ImageEditActivity activity;

    public UnsupportedFormatTask(ImageEditActivity activity, int unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.onFormatNotSupported();
        }
    }
}
