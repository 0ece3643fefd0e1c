package unnamed;

import android.app.Activity;

/**
 * Shows a message with the shared toast, on the UI thread.
 */
public final class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final int index;

    public ToastRunnable(Activity activity, String message, int index) {
        this.activity = activity;
        this.message = message;
        this.index = index;
    }

    @Override
    public void run() {
        AppUtils.showDefaultToast(message);
    }
}
