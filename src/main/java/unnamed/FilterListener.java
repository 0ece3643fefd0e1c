package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;

import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

/**
 * One class serves three callbacks. Each method casts the shared target to the type it expects, so
 * pairing a method with a different target throws ClassCastException.
 */
public final class FilterListener implements PackageLoader.Callback, TaskContinuation, RecyclerViewScrollHelper.OnItemClickListener {
    public final Object target;

    public FilterListener(Object obj) {
        this.target = obj;
    }

    @Override
    public PendingTask then(Object obj) {
        RemoteConfigClient target = (RemoteConfigClient) this.target;
        Void ignored = (Void) obj;
        PendingTask<ConfigSnapshot> fetched = target.fetchedCache.get();
        PendingTask<ConfigSnapshot> active = target.activeCache.get();
        // Both cache tasks are taken once and passed to whenAll and to ActivateContinuation, so
        // the continuation sees the same tasks that were awaited.
        return PendingTasks.whenAll(fetched, active).continueWith(target.executor, new ActivateContinuation(target, fetched, active));
    }

    @Override
    public void onComplete(String result) {
        CloudStoreManager target = (CloudStoreManager) this.target;
        // A null result skips loading and sends message 51 instead.
        if (result != null) {
            target.loadBgPackages();
            target.flushPendingItems();
        } else {
            target.handler.sendEmptyMessage(51);
        }
        // The updating flag is cleared on both paths.
        target.bgUpdating.set(false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, RecyclerView.b0 holder, int position, View view) {
        BatchFilterFragment target = (BatchFilterFragment) this.target;
        int defaultIndex = BatchFilterFragment.DEFAULT_INDEX;
        Objects.requireNonNull(target);
        // -1 means no valid position, so the click is ignored.
        if (position != -1) {
            target.prepareSelection();
            UiUtils.setViewVisible(target.bannerView, true);
            // The last adapter item opens the filter store instead of selecting a filter.
            if (position == target.filterAdapter.getItemCount() - 1) {
                androidx.fragment.app.a transaction = FragmentTransactions.beginWithAnimations(target.getHostActivity().getSupportFragmentManager(), R.anim.q, R.anim.r, R.anim.q, R.anim.r);
                transaction.h(R.id.oe, new StoreFilterFragment(), StoreFilterFragment.class.getName());
                transaction.c(null);
                transaction.d();
            } else if (position == target.selectedIndex) {
                if (position == 0) {
                    Objects.requireNonNull(target.filterAdapter);
                }
            } else {
                target.selectFilterAt(position, target.filterAdapter.getItem(position).property);
                target.filterAdapter.setSelectedPosition(position);
                FilterItem2 item = target.filterAdapter.getItem(position);
                // selectedIndex still holds the previous position here, so this resets the old
                // item's alpha before the index moves.
                target.filterAdapter.getItem(target.selectedIndex).property.setAlpha(1.0f);
                target.updatePreviewFilter(item);
                // Download first when the filter's resource file is not on disk yet.
                if (item.filterId.startsWith("SK-") && !item.filterId.equals("SK-2") && !FileUtils.exists(item.property.getSkPath())
                        || !item.filterId.startsWith("SK-") && item.downloadItem != null && !FileUtils.exists(item.property.getLookupImagePath())) {
                    // SK-2 is exempt from the file check. Other SK- filters need their sk file,
                    // and the rest need a lookup image only when they have a download item.
                    Logger2.log("BatchFilterFragment", "onClickAdapter begin download");
                    CloudStoreManager.getInstance().startDownload(item.downloadItem, item.downloadTag);
                    // Returns before selectedIndex and currentProperty change, although the
                    // adapter selection and preview were already updated above.
                    return;
                }
                try {
                    // The clone keeps later adjustments to currentProperty off the adapter item's
                    // property. If cloning throws, none of the following state is updated.
                    target.currentProperty = (FilterProperty) item.property.clone();
                    target.selectedIndex = position;
                    target.adjustLevel = 0;
                    target.refreshAdjustPanel();
                    target.showFilterName(item.filterId);
                    target.applyFilter();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
