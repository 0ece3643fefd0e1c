package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;

/**
 * UI step run on the main thread, chosen by action: 1 ends the home screen's busy state (hides
 * its progress view) or relayouts an EditToolsMenuLayout; 2 shows the loading dialog on the
 * activity after a purchase, while the bought item downloads.
 */
public final class ShowDialogRunnable implements Runnable {
    public final Object target;
    public final int action;

    public ShowDialogRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 1) {
            if (target instanceof MainActivity) {
                MainActivity activity = (MainActivity) target;
                activity.isBusy = false;
                UiUtils.setViewVisible(activity.mProgressView, false);
            } else if (target instanceof EditToolsMenuLayout) {
                ((View) target).requestLayout();
            }
        } else if (action == 2 && target instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) target;
            if (!activity.isFinishing()) {
                FragmentUtils.showDialogFragment(activity);
            }
        }
    }
}
