/*
 * Runs one of three UI actions on a target picked by action code. Code 0 adds a new PendingTask
 * fragment to a MainActivity and sets a preference flag. Code 1 smooth-scrolls a sticker filter
 * fragment's tool list to a fixed position. Any other code resets an ImageRotateFragment's rotate
 * bar to a fixed value. The target must have the type its code expects, or the cast fails.
 */
package unnamed;

import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.widget.RotateScaleBar;

import java.util.Objects;

public final class UiActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public UiActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MainActivity this_ = (MainActivity) target;
                Objects.requireNonNull(this_);

                    // The start time is recorded before the fragment is added under the tag "tag".
                    // commitAllowingStateLoss lets the commit run even after the activity has
                    // saved its state, in which case the transaction can be lost on restore.
                    this_.pendingTask = new PendingTask();
                    this_.pendingTask.startTime = System.currentTimeMillis();
                    androidx.fragment.app.FragmentManager supportFragmentManager = this_.getSupportFragmentManager();
                    supportFragmentManager.beginTransaction()
                            .add(this_.pendingTask, "tag")
                            .commitAllowingStateLoss();
                    // commitAllowingStateLoss only schedules the transaction, so the flag may be
                    // stored before the fragment is attached.
                    AppPreferences.setHasUpdateDownloadData(true);
                    break;
            case 1:
                ImageCustomStickerFilterFragment fragment = (ImageCustomStickerFilterFragment) target;
                int i = ImageCustomStickerFilterFragment.DEFAULT_SELECTION;
                fragment.mToolRecyclerView.smoothScrollToPosition(23);
                break;
            default:
                ImageRotateFragment imageRotateFragment = (ImageRotateFragment) target;
                RotateScaleBar rotateScaleBar = imageRotateFragment.mRotateScaleBar;
                // Without a bar, the runnable returns with no effect.
                if (rotateScaleBar != null) {
                    rotateScaleBar.value = 25.0f;
                    rotateScaleBar.lastNotifiedValue = 25.0f;
                    // The scroll target is round((25 - centerOffset) * unitSpacing); for example,
                    // centerOffset 0 and unitSpacing 10 give x = 250.
                    int newX = Math.round((25.0f - rotateScaleBar.centerOffset) * rotateScaleBar.unitSpacing);
                    rotateScaleBar.scroller.setFinalX(newX);
                    rotateScaleBar.invalidate();
                    break;
                } else {
                    return;
                }
        }
    }
}
