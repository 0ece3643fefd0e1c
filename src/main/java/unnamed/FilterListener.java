/*
 * Each valid tap first prepares the selection and shows the banner, then branches on position. The
 * store entry is added as a fragment on the back stack. Tapping the current filter changes nothing
 * further. Any other filter is selected in the adapter and the preview, and then its state is
 * committed. The cloned property, the new currentIndex and a reset progress are written only when
 * the filter's resource file exists; otherwise a download starts and the method returns.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;

import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

/**
 * Click on the batch filter list (BatchFilterFragment): the last entry opens the filter store,
 * any other entry selects that filter, downloading its resources first when they are missing.
 * (The remote-config continuation that shared this class is Firebase library code and stays
 * out; the background-package callback is StoreConfigCallback's job.)
 */
public final class FilterListener implements RecyclerViewScrollHelper.OnItemClickListener {
    public final BatchFilterFragment target;

    public FilterListener(BatchFilterFragment target) {
        this.target = target;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position, View view) {
        int defaultIndex = BatchFilterFragment.DEFAULT_INDEX;
        Objects.requireNonNull(target);
        // Position -1 is RecyclerView's no-position value, so the tap is ignored.
        if (position != -1) {
            target.prepareSelection();
            UiUtils.setViewVisible(target.bannerView, true);
            // commitAllowingStateLoss lets the store fragment open even after the activity has
            // saved its state.
            if (position == target.filterAdapter.getItemCount() - 1) {
                target.activity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.q, R.anim.r, R.anim.q, R.anim.r)
                        .add(R.id.oe, new StoreFilterFragment(), StoreFilterFragment.class.getName())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else if (position == target.currentIndex) {
                if (position == 0) {
                    Objects.requireNonNull(target.filterAdapter);
                }
            } else {
                target.selectFilterAt(position, target.filterAdapter.getItem(position).property);
                target.filterAdapter.setSelectedIndex(position);
                FilterItem2 item = target.filterAdapter.getItem(position);
                // Resets the old filter's alpha to 1 while currentIndex still points at it.
                target.filterAdapter.getItem(target.currentIndex).property.setAlpha(1.0f);
                target.updatePreviewFilter(item);
                // Download first when the filter's resource file is not on disk yet.
                if (item.name.startsWith("SK-") && !item.name.equals("SK-2") && !FileUtils.exists(item.property.getSkPath())
                        || !item.name.startsWith("SK-") && item.resource != null && !FileUtils.exists(item.property.getLookupImagePath())) {
                    // Reached for an SK- filter other than SK-2 whose sk file is missing, or a
                    // non-SK filter with a resource whose lookup image is missing. currentIndex
                    // stays unchanged here.
                    Logger2.log("BatchFilterFragment", "onClickAdapter begin download");
                    CloudStoreManager.getInstance().downloadPiece(item.resource, item.index);
                    return;
                }
                try {
                    // The clone makes filterProperty a separate object from the adapter item's
                    // property. A clone failure only prints the stack trace and leaves the old
                    // state in place.
                    target.filterProperty = (FilterProperty) item.property.clone();
                    target.currentIndex = position;
                    target.progress = 0;
                    target.updateFilterState();
                    target.showFilterName(item.name);
                    target.applyFilter();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
