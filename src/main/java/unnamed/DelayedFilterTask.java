package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;

/**
 * Delayed jobs of the filter screen. Kind 1 (after the thumbnails are set): the filter list is
 * scrolled so the selected filter is in view.
 */
public class DelayedFilterTask implements Runnable {
    private final ImageFilterFragment fragment;
    private final int kind;

    public DelayedFilterTask(ImageFilterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && fragment.isAdded() && fragment.mFilterLayoutManager != null) {
            fragment.mFilterLayoutManager.scrollToPositionWithOffset(fragment.selectedIndex, fragment.mItemOffset);
        }
    }
}
