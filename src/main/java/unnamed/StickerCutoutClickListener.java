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

        for (int index = 0; index < i; index++) {
            int count = fragment.mStickerListAdapter.data.get(index).getCount();
            fragment.mDefaultSpacing += count;
        }

        int defaultSpacing = fragment.mDefaultSpacing;
        int firstVisibleItemPosition = fragment.mStickerLayoutManager.e1();
        int lastVisibleItemPosition = fragment.mStickerLayoutManager.g1();

        if (defaultSpacing < firstVisibleItemPosition) {
            fragment.mIsPendingSave = true;
            fragment.mStickerRecycler.j0(defaultSpacing);
        } else {
            fragment.mIsInitialized = true;
            if (defaultSpacing <= lastVisibleItemPosition) {
                View childAt = fragment.mStickerRecycler.getChildAt(defaultSpacing - firstVisibleItemPosition);
                fragment.mStickerRecycler.scrollBy(childAt.getLeft(), 0);
            } else {
                fragment.mStickerRecycler.j0(defaultSpacing);
            }
        }

        fragment.scrollToShape(i);
        fragment.mStickerListAdapter.w.b();
    }
}
