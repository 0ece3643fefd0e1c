package unnamed;

import android.app.Activity;

/** Shows a tip (a string resource) as a toast, on the UI thread it is run on. */
public final class ShowTipTask implements Runnable {
    private final Activity activity;
    private final int tipResId;

    public ShowTipTask(Activity activity, int tipResId) {
        this.activity = activity;
        this.tipResId = tipResId;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            AppUtils.showToast(activity.getString(tipResId), 0);
        }
    }
}
