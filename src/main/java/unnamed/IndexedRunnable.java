/*
 * Action tagged by an integer index that switches on that index when run. Shared instances exist
 * for 0, 1 and 2.
 */
package unnamed;

import com.jalralin.collagemaker.activity.widget.AnimatorController;

import io.reactivex.functions.Action;

public final class IndexedRunnable implements Action, AnimatorController.ValueInterpolator {
    public static final IndexedRunnable ZERO = new IndexedRunnable(0);
    public static final IndexedRunnable ONE = new IndexedRunnable(1);
    public static final IndexedRunnable TWO = new IndexedRunnable(2);
    /**
     * Selects the branch in run: 0 takes its own case, and every other value falls to default,
     * which does nothing.
     */
    public final int index;

    public IndexedRunnable(int index) {
        this.index = index;
    }

    @Override public void run() {
        switch (index) {
            case 0: {
                int mode = CloudStickerPanel.DEFAULT_MODE;
                break;
            }
            default: {
                break;
            }
        }
    }
}
