package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;

/**
 * Scroll listener of StickerCutoutFragment's shape list: finishes a group tap's scroll (the
 * target shape goes to the left edge), and after a user scroll selects the group of the first
 * visible shape.
 */
public class ShapeScrollListener extends RecyclerView.OnScrollListener {
    private final StickerCutoutFragment fragment;
    private boolean autoScrolling;

    public ShapeScrollListener(StickerCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        StickerCutoutFragment f = fragment;
        if (f.mIsPendingSave) {
            // Set by a group tap whose first shape was off screen to the left: now that it is
            // attached, it is brought to the left edge.
            f.mIsPendingSave = false;
            autoScrolling = true;
            int child = f.mDefaultSpacing - f.mStickerLayoutManager.findFirstVisibleItemPosition();
            if (child >= 0 && child < recyclerView.getChildCount()) {
                recyclerView.scrollBy(recyclerView.getChildAt(child).getLeft(), 0);
            }
        } else if (f.mIsInitialized) {
            // A group tap scrolled directly.
            f.mIsInitialized = false;
            autoScrolling = true;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (autoScrolling) {
            autoScrolling = false;
            return;
        }
        int first = fragment.mStickerLayoutManager.findFirstVisibleItemPosition();
        if (first >= 0) {
            fragment.updateShapeSelection(first);
        }
    }
}
