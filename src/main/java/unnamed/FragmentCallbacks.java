/*
 * Adapts two fragment callbacks. As an Rx Consumer it reacts to whether the sticker cutout
 * screen's original image loaded: a failure releases memory, and a success enters shape or
 * segmentation mode. As an item-click listener it handles filter picks in the free-layout filter
 * panel. A click opens the filter store, re-selects the current item, applies a new filter, or
 * starts a download when the filter's file is missing.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;

import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

/**
 * Each method casts owner to the type it expects: a StickerCutoutFragment for accept and a
 * FreeFilterFragment for onItemClick. Any other owner type throws ClassCastException.
 */
public final class FragmentCallbacks implements RecyclerViewScrollHelper.OnItemClickListener, Consumer<Object> {
    public final Object owner;

    public FragmentCallbacks(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        StickerCutoutFragment fragment = (StickerCutoutFragment) this.owner;
        int initialState = StickerCutoutFragment.sInitialState;
        Objects.requireNonNull(fragment);
        // obj must be a Boolean, where true means the image loaded; a null value throws
        // NullPointerException on unboxing.
        if (!((Boolean) obj).booleanValue()) {
            Logger2.log("StickerCutoutFragment", "setOrgImageUri: fail");
            // On failure memory is released with a GC hint and by clearing Glide's in-memory
            // cache, and no mode is set.
            System.gc();
            com.bumptech.glide.Glide.get(CollageMakerApplication.getContext()).clearMemory();
            return;
        }
        // Both the cutout mode and the next step depend on mIsShowShape: with shapes it goes
        // straight to onShapeReady, otherwise segmentation starts.
        fragment.setCutoutMode(fragment.mIsShowShape ? 1 : 5);
        if (!fragment.mIsShowShape) {
            fragment.startSegmentation();
        } else {
            fragment.onShapeReady();
        }
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, View view) {
        FreeFilterFragment fragment = (FreeFilterFragment) this.owner;
        int defaultIndex = FreeFilterFragment.DEFAULT_INDEX;
        Objects.requireNonNull(fragment);
        // -1 equals RecyclerView.NO_POSITION, so clicks on views without an adapter position are
        // ignored.
        if (position == -1) {
            return;
        }
        androidx.appcompat.app.AppCompatActivity activity = fragment.activity;
        // The click is dropped only while an ImageFreeActivity host reports mIsBusy; any other
        // host activity type always proceeds.
        if (!(activity instanceof ImageFreeActivity) || !((ImageFreeActivity) activity).mIsBusy) {
            fragment.hideProBanners();
            UiUtils.setViewVisible(fragment.contentView, true);
            UiUtils.setViewVisible(fragment.progressView, true);
            // For example, with getItemCount() of 12, only position 11 takes this branch.
            if (position == fragment.filterAdapter.getItemCount() - 1) {
                // The last item opens the filter store
                androidx.fragment.app.FragmentTransaction transaction = TransitionUtils.beginTransaction(fragment.getActivity().getSupportFragmentManager(), R.anim.q, R.anim.r, R.anim.q, R.anim.r);
                transaction.add(R.id.oe, new StoreFilterFragment(), StoreFilterFragment.class.getName());
                transaction.addToBackStack(null);
                // addToBackStack lets Back pop the store fragment, and commitAllowingStateLoss
                // commits even after the activity saved its state, at the cost that this
                // transaction can be lost on restore.
                transaction.commitAllowingStateLoss();
            } else if (position == fragment.mCurrentIndex) {
                if (position == 0) {
                    Objects.requireNonNull(fragment.filterAdapter);
                }
            } else {
                // The alpha bar and adapter selection update before any file check, so the item is
                // highlighted even when it then needs a download or the network toast.
                fragment.updateAlphaSeekBar(position, fragment.filterAdapter.getItem(position).property);
                fragment.filterAdapter.setSelectedIndex(position);
                FilterItem2 item = fragment.filterAdapter.getItem(position);
                // mCurrentIndex still holds the previous selection here, so this resets the
                // previously applied filter's alpha to full.
                fragment.filterAdapter.getItem(fragment.mCurrentIndex).property.setAlpha(1.0f);
                fragment.updateNeedPayState(item);
                // SK- items other than SK-2 need their sk file. Other items with a store resource
                // need their lookup image. If that file is missing and there is no network, the
                // item is kept in clickedItem and a toast is shown.
                if (!item.name.startsWith("SK-") || item.name.equals("SK-2") || FileUtils.exists(item.property.getSkPath())) {
                    if (item.name.startsWith("SK-") || item.resource == null || FileUtils.exists(item.property.getLookupImagePath())) {
                        try {
                            fragment.mFilterProperty = (FilterProperty) item.property.clone();
                            // mCurrentIndex and the other state change only after clone succeeds.
                            fragment.mCurrentIndex = position;
                            fragment.mSelectedAdjustIndex = 0;
                            fragment.refreshSelectedItem();
                            fragment.showFilterName(item.name);
                            fragment.updateFilter();
                            return;
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else if (!NetworkUtils.isAvailable(fragment.appContext)) {
                        fragment.clickedItem = item;
                        ToastCompat.makeText(fragment.appContext, R.string.lo, 0).show();
                        return;
                    }
                } else if (!NetworkUtils.isAvailable(fragment.appContext)) {
                    fragment.clickedItem = item;
                    ToastCompat.makeText(fragment.appContext, R.string.lo, 0).show();
                    return;
                }
                // Reached only when a required file is missing and the network is available; the
                // download starts with the item's resource and index, and no filter is applied in
                // this call.
                Logger2.log("FreeFilterFragment", "onClickAdapter begin download");
                CloudStoreManager.getInstance().downloadPiece(item.resource, item.index);
            }
        }
    }
}
