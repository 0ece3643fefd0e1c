package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;

/**
 * A tap on a shape group title of ImageCutoutFragment: the shape list scrolls to the group's
 * first shape (the sum of the counts of the titles before it), and the title is selected.
 */
public class TitleItemClickListener implements ItemClickListener {
    private final ImageCutoutFragment fragment;

    public TitleItemClickListener(ImageCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseListAdapter<?, ?> adapter, View view, int position) {
        fragment.selectedTitleIndex = position;
        int target = 0;
        for (int i = 0; i < position && i < fragment.titleItems.size(); i++) {
            target += fragment.titleItems.get(i).getCount();
        }
        int first = fragment.shapeLayoutManager.findFirstVisibleItemPosition();
        int last = fragment.shapeLayoutManager.findLastVisibleItemPosition();
        fragment.isAutoScrolling = true;
        if (target < first) {
            // The target comes into view at the left edge; the scroll listener then aligns it.
            fragment.targetPosition = target;
            fragment.needScrollToTarget = true;
            fragment.shapeList.scrollToPosition(target);
        } else if (target <= last) {
            View child = fragment.shapeList.getChildAt(target - first);
            if (child != null) {
                fragment.shapeList.scrollBy(child.getLeft(), 0);
            }
        } else {
            fragment.targetPosition = target;
            fragment.needScrollToTarget = true;
            fragment.shapeList.scrollToPosition(target);
        }
        fragment.scrollTitleTo(position);
        fragment.titleAdapter.notifyDataSetChanged();
    }
}
