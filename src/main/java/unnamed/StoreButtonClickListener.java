/*
 * Handles a tap on the sticker tool's store button: it turns off the "new" flag in preferences,
 * hides the dot and adds the sticker store page with an animation.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;

import photogridmaker.photocollage.photogrid.R;

/** The sticker tool's store button: clears the "new" dot and opens the sticker store. */
public final class StoreButtonClickListener implements View.OnClickListener {
    public final StickerFragment fragment;
    public final View newDot;

    public StoreButtonClickListener(StickerFragment fragment, View newDot) {
        this.fragment = fragment;
        this.newDot = newDot;
    }

    @Override
    public void onClick(View v) {
        // The store is added to the fragment's activity, so taps are ignored while the fragment is
        // detached or has no activity.
        if (fragment.activity == null || !fragment.isAdded()) {
            return;
        }
        // The flag is saved as off so the dot stays hidden later; hiding the view updates the
        // current screen at once.
        AppPreferences.setEnableMoreNew(false);
        UiUtils.setViewVisible(newDot, false);
        FragmentUtils.addFragmentAnimated(fragment.activity, StoreCategoryFragment.class, null,
                R.id.oe, true, true);
    }
}
