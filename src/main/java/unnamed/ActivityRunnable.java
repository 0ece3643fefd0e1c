package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

/**
 * Work the free editor posts on its views. Kind 0 runs once per process, when the item menu is
 * first shown: the menu row scrolls to its end, so the user sees that it holds more actions than
 * fit on screen.
 */
public class ActivityRunnable implements Runnable {
    public final ImageFreeActivity activity;
    public final int kind;

    public ActivityRunnable(ImageFreeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ImageFreeActivity.mScrollDone = true;
            if (activity.mCollageMenuScrollView instanceof HorizontalScrollView) {
                ((HorizontalScrollView) activity.mCollageMenuScrollView).fullScroll(View.FOCUS_RIGHT);
            }
        }
    }
}
