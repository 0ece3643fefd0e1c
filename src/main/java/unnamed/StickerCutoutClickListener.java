/*
 * Handles a tap on a shape tab by scrolling the sticker list to the first sticker of that shape.
 * The flat position is the sum of the counts of all earlier groups. The scroll method depends on
 * where that position lies against the visible range, and the fragment then scrolls its shape list
 * and redraws the adapter.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;

public class StickerCutoutClickListener implements ItemClickListener {

    public final StickerCutoutFragment fragment;

    public StickerCutoutClickListener(StickerCutoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseListAdapter<?, ?> adapter, View view, int i) {
        fragment.mCurrentShapeIndex = i;

        fragment.mDefaultSpacing = 0;

        // For example, group counts 5, 8 and 3 with i = 2 give position 13.
        for (int index = 0; index < i; index++) {
            int count = fragment.mStickerListAdapter.data.get(index).getCount();
            fragment.mDefaultSpacing += count;
        }

        int defaultSpacing = fragment.mDefaultSpacing;
        int firstVisibleItemPosition = fragment.mStickerLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = fragment.mStickerLayoutManager.findLastVisibleItemPosition();

        // A target before the visible range jumps there and sets mIsPendingSave. A visible target
        // is scrolled by its child's left edge, and a target past the visible range jumps.
        if (defaultSpacing < firstVisibleItemPosition) {
            fragment.mIsPendingSave = true;
            fragment.mStickerRecycler.scrollToPosition(defaultSpacing);
        } else {
            fragment.mIsInitialized = true;
            if (defaultSpacing <= lastVisibleItemPosition) {
                // getChildAt indexes only the attached views, so the index is taken relative to
                // the first visible position.
                View childAt = fragment.mStickerRecycler.getChildAt(defaultSpacing - firstVisibleItemPosition);
                fragment.mStickerRecycler.scrollBy(childAt.getLeft(), 0);
            } else {
                fragment.mStickerRecycler.scrollToPosition(defaultSpacing);
            }
        }

        fragment.scrollToShape(i);
        fragment.mStickerListAdapter.notifyDataSetChanged();
    }
}
