package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

/**
 * Scroll listener of ImageCutoutFragment's shape list: finishes a title tap's scroll (the target
 * shape goes 15 dp from the left edge), and after a user scroll selects the title of the first
 * visible shape.
 */
public class ImageCutoutScrollListener extends RecyclerView.OnScrollListener {
    public final ImageCutoutFragment fragment;

    public ImageCutoutScrollListener(ImageCutoutFragment imageCutoutFragment) {
        this.fragment = imageCutoutFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ImageCutoutFragment m = this.fragment;
        if (m.needScrollToTarget) {
            // Cleared before scrollBy, so the onScrolled that scrollBy triggers doesn't repeat the
            // request. Only indices inside the current children are scrolled to.
            m.needScrollToTarget = false;
            int childIndex = m.targetPosition - m.shapeLayoutManager.findFirstVisibleItemPosition();
            if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
                m.isAutoScrolling = true;
                recyclerView.scrollBy(recyclerView.getChildAt(childIndex).getLeft()
                        - DensityUtils.dpToPx(m.appContext, 15.0f), 0);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (fragment.isAutoScrolling) {
            fragment.isAutoScrolling = false;
            return;
        }
        int first = fragment.shapeLayoutManager.findFirstVisibleItemPosition();
        if (first >= 0) {
            fragment.selectShapeItem(first);
        }
    }
}
