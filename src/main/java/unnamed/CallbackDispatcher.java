/*
 * Routes two kinds of callbacks to a fragment held as an untyped target: an Rx error consumer for
 * a sticker cutout fragment and a list item click listener for an image filter fragment. Each
 * entry point casts the target to its own fragment type, so one instance serves only one of the
 * two roles. A click either opens the filter store, applies a filter whose files are present by
 * copying its property into the fragment, or starts a download of its resources, keeping the item
 * as pending when offline.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeStickerCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;

import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

public final class CallbackDispatcher implements Consumer<Object>, RecyclerViewScrollHelper.OnItemClickListener {
    /**
     * Cast in each callback, so a target of the other fragment type fails with ClassCastException.
     */
    public final Object target;
    public CallbackDispatcher(Object obj) {
        this.target = obj;
    }
    @Override
    public final void accept(Object obj) {
        FreeStickerCutoutFragment freeStickerCutoutFragment = (FreeStickerCutoutFragment) this.target;
        // The consumer is used as an error handler, so the emitted object must be a Throwable.
        Throwable th = (Throwable) obj;
        int i = FreeStickerCutoutFragment.DEFAULT_INDEX;
        Objects.requireNonNull(freeStickerCutoutFragment);
        Logger2.log("StickerCutoutFragment", "setOrgImageUri: exception: " + th);
        // Hides the loading indicator before removing the fragment from its activity, which closes
        // the cutout screen after the failure.
        freeStickerCutoutFragment.hideLoading();
        FragmentUtils.removeFragment(freeStickerCutoutFragment.activity, FreeStickerCutoutFragment.class);
    }
    @Override
    public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int i, View view) {
        ImageFilterFragment imageFilterFragment = (ImageFilterFragment) this.target;
        int i2 = ImageFilterFragment.DEFAULT_INDEX;
        Objects.requireNonNull(imageFilterFragment);
        // A position of -1 carries no item and is ignored.
        if (i != -1) {
            imageFilterFragment.hideProBanners();
            // The last item opens the filter store
            if (i == imageFilterFragment.filterAdapter.getItemCount() - 1) {
                if (imageFilterFragment.getActivity() != null) {
                    androidx.fragment.app.FragmentTransaction d = TransitionUtils.beginTransaction(imageFilterFragment.getActivity().getSupportFragmentManager(), R.anim.q, R.anim.r, R.anim.q, R.anim.r);
                    d.add(R.id.oe, new StoreFilterFragment(), StoreFilterFragment.class.getName());
                    // The back stack entry lets Back close the store again.
                    d.addToBackStack(null);
                    d.commitAllowingStateLoss();
                }
            } else if (i == imageFilterFragment.selectedIndex) {
                if (i != 0) {
                    return;
                }
                Objects.requireNonNull(imageFilterFragment.filterAdapter);
            } else {
                // The seek bar and adapter highlight move to i before any resource check, so they
                // already show the new item while its download runs.
                imageFilterFragment.updateAlphaSeekBar(i, imageFilterFragment.filterAdapter.getItem(i).property);
                imageFilterFragment.filterAdapter.setSelectedIndex(i);
                FilterItem2 A = imageFilterFragment.filterAdapter.getItem(i);
                // This still resets the previously edited item, because selectedIndex is only moved to
                // i further down; swapping the order would reset the new item instead.
                imageFilterFragment.filterAdapter.getItem(imageFilterFragment.selectedIndex).property.setAlpha(1.0f);
                imageFilterFragment.setSelectedFilterItem(A);
                // Apply the filter directly when its resources are present, otherwise download them
                if (!A.name.startsWith("SK-") || A.name.equals("SK-2") || FileUtils.isFileExists(A.property.getSkPath())) {
                    // Items with no resource are applied as they are, since there is nothing
                    // to fetch.
                    if (A.name.startsWith("SK-") || A.resource == null || FileUtils.isFileExists(A.property.getLookupImagePath())) {
                        try {
                            // A copy, so later edits to the fragment's property leave the adapter
                            // item's property untouched; if cloning fails, the selection stays
                            // unchanged.
                            imageFilterFragment.mFilterProperty = (FilterProperty) A.property.clone();
                            imageFilterFragment.selectedIndex = i;
                            imageFilterFragment.mSelectedAdjustIndex = 0;
                            imageFilterFragment.refreshSelectedItem();
                            imageFilterFragment.showFilterName(A.name);
                            imageFilterFragment.onEditReset();
                            return;
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else if (!NetworkUtils.isNetworkAvailable(imageFilterFragment.appContext)) {
                        imageFilterFragment.pendingDownloadItem = A;
                        ToastCompat.makeText(imageFilterFragment.appContext, R.string.lo, 0).show();
                        return;
                    }
                } else if (!NetworkUtils.isNetworkAvailable(imageFilterFragment.appContext)) {
                    imageFilterFragment.pendingDownloadItem = A;
                    ToastCompat.makeText(imageFilterFragment.appContext, R.string.lo, 0).show();
                    return;
                }
                Logger2.log("ImageFilterFragment", "onClickAdapter begin download");
                // Reached online when the needed file is missing; the download uses the item's
                // resource and index.
                CloudStoreManager.getInstance().downloadPiece(A.resource, A.index);
            }
        }
    }
}
