package unnamed;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a storage error message with its error code, on the UI thread.
 */
public final class ErrorToastRunnable implements Runnable {
    public final String message;
    public final Activity activity;
    public final int errorCode;

    public ErrorToastRunnable(String message, Activity activity, int errorCode) {
        this.message = message;
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        AppUtils.showToast(message + " (" + errorCode + ")", Toast.LENGTH_LONG);
    }
}
