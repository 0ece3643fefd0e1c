/*
 * Handles a click on the bottom group list. It records the selection, finds the top list's index
 * for the group's first item by summing earlier groups' counts, and scrolls the top list there. It
 * then scrolls to the shape and refreshes the bottom adapter.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.freefragment.FreeStickerCutoutFragment;

public class StickerItemClickHandler implements ItemClickListener {
    public final FreeStickerCutoutFragment fragment;

    public StickerItemClickHandler(FreeStickerCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override // unnamed.ItemClickListener
    public void onItemClick(BaseListAdapter<?, ?> adapter, View view, int position) {
        FreeStickerCutoutFragment fragment = this.fragment;
        fragment.selectedIndex = position;
        fragment.lastPosition = 0;
        // Sum the sizes of all groups before the selected one
        for (int i = 0; i < position; i++) {
            fragment.lastPosition = fragment.bottomAdapter.data.get(i).getCount() + fragment.lastPosition;
        }
        int target = fragment.lastPosition;
        int e1 = fragment.topLayoutManager.findFirstVisibleItemPosition();
        int g1 = fragment.topLayoutManager.findLastVisibleItemPosition();
        // A target before the first visible item jumps there and sets isDirty; the other cases set
        // isReady instead.
        if (target < e1) {
            fragment.isDirty = true;
            fragment.topRecyclerView.scrollToPosition(target);
        } else {
            fragment.isReady = true;
            if (target <= g1) {
                // getChildAt counts from the first visible item, so target - e1 finds the target's
                // view, and scrolling by its left edge aligns it to the start.
                fragment.topRecyclerView.scrollBy(fragment.topRecyclerView.getChildAt(target - e1).getLeft(), 0);
            } else {
                fragment.topRecyclerView.scrollToPosition(target);
            }
        }
        this.fragment.scrollToShape(position);
        this.fragment.bottomAdapter.notifyDataSetChanged();
    }
}
