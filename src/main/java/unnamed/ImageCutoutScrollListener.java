package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

public class ImageCutoutScrollListener extends RecyclerView.OnScrollListener {
    public ImageCutoutScrollListener(ImageCutoutFragment imageCutoutFragment) {
        this.fragment = imageCutoutFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.fragment.needScrollToTarget) {
           ImageCutoutFragment m = this.fragment;
            // Cleared before scrollBy, so the onScrolled that scrollBy triggers doesn't repeat the
            // request. It is also cleared when the index is out of range.
            m.needScrollToTarget = false;
            // For example, target 7 with e1() returning 4 gives child 3. Only indices inside the
            // current children are scrolled to.
            int childIndex = m.targetPosition -  this.fragment.layoutManager.e1();
            if (childIndex >= 0 && childIndex < this.fragment.recyclerView.getChildCount()) {
                m.isAutoScrolling = true;
                // Moves the target child's left edge to 15 dp from the list's left.
                this.fragment.recyclerView.scrollBy(this.fragment.recyclerView.getChildAt(childIndex).getLeft() - DensityUtils.dpToPx(this.fragment.appContext, 15.0f), 0);
            }
        } else if (this.fragment.needScrollToStart) {
           this.fragment.needScrollToStart = false;
            this.fragment.isAutoScrolling = true;
            this.fragment.recyclerView.scrollBy(-DensityUtils.dpToPx(this.fragment.appContext, 15.0f), 0);
        } else if (this.fragment.isAutoScrolling) {
           this.fragment.isAutoScrolling = false;
        }
    }

    public final ImageCutoutFragment fragment;
}
