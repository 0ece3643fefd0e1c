package unnamed;

import com.jalralin.collagemaker.activity.MainActivity;

/** Shows the what's-new screen on the home screen unless it is going away. */
public final class WhatsNewRunnable implements Runnable {
    public final MainActivity activity;

    public WhatsNewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            AppUtils.showWhatsNew(activity);
        }
    }
}
