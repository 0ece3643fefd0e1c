/*
 * Runs the filter panel of the free-layout editor. It fills a FilterAdapter with filter thumbnails
 * made from the selected free border item's bitmap, tracks the applied filter in mCurrentIndex and
 * mFilterProperty, and sends each choice to FreeFilterPresenter through updateFilter.
 * applyCurrentFilter reads the selected item's GpuFilter and either reuses a cached thumbnail or
 * decodes one on a thread pool. A cached thumbnail is first flipped and rotated to match the item.
 * The result reaches onFilterApplied or onFilterUpdated, which create or refresh the adapter.
 * Store filters that are unlocked while there is no subscription set needPay, so the apply button
 * shows a purchase banner instead of closing. Download, billing and preference listeners are
 * registered in onViewCreated and removed in onDestroyView.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AdapterPostRunnable;
import unnamed.AppPreferences;
import unnamed.Analytics;
import unnamed.AsyncFilterTask;
import unnamed.BaseFreePresenter;
import unnamed.BaseItem;
import unnamed.BaseFreeFragment;
import unnamed.BaseMvpPresenter;
import unnamed.BillingState;
import unnamed.BitmapUtils;
import unnamed.CallbackHolder;
import unnamed.CloudStoreManager;
import unnamed.FileUtils;
import unnamed.FilterAdapter;
import unnamed.FilterItem2;
import unnamed.FilterItemListener;
import unnamed.FilterNameUtils;
import unnamed.FragmentCallbacks;
import unnamed.FragmentUtils;
import unnamed.FreeBorderItem;
import unnamed.FreeDataManager;
import unnamed.FreeFilterPresenter;
import unnamed.GpuFilter;
import unnamed.GraphicItemManager;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.FilterEditorState;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.MatrixUtils;
import unnamed.RecyclerViewScrollHelper;
import unnamed.RemoteResource;
import unnamed.StringHelper;
import unnamed.FreeFilterLoadCallback;
import unnamed.ThumbnailLoadTask;
import unnamed.ThumbnailLoader;
import unnamed.UiUtils;
import unnamed.ViewLifecycleListener;

public class FreeFilterFragment extends BaseFreeFragment implements
      FilterItemListener, CloudStoreManager.DownloadListener,
      SharedPreferences.OnSharedPreferenceChangeListener,
        ViewLifecycleListener, CloudStoreManager.StatusListener {
    /**
     * Index of the entry that resetFilter returns to, paired with the "No Filter" label.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Package name of the store filter being previewed while needPay is set. It is saved across
     * recreation and matched against changed preference keys.
     */
    public String previewFilterName;
    /**
     * When true, the apply button opens the purchase banner instead of closing the fragment. It is
     * set by updateNeedPayState or restored in onCreate.
     */
    public boolean needPay;
    public FilterAdapter filterAdapter;
    /**
     * Store resource of the previewed paid filter, whose count goes into the banner text; null
     * when no payment is needed.
     */
    public RemoteResource storeItem;
    public TextView filterNameView;
    public View contentView, progressView;
    /**
     * Border item that was selected when filter state was last loaded; restoreFilterIfNeeded does
     * its work only when the current selection differs from it.
     */
    public FreeBorderItem freeItem;
    /**
     * Filter entry last clicked in the list; onStop2 starts its download when its files are
     * absent.
     */
    public FilterItem2 clickedItem;
    /** Position of the applied filter in the filter list. */
    public int mCurrentIndex;
    /** Horizontal scroll of the filter list, reset when the list jumps to a filter. */
    public int mScrollOffset;

    /**
     * Hides the label shown by showFilterName; the checks skip the work if the view or activity is
     * gone when the delayed post runs.
     */
    public Runnable hideNameRunnable = new Runnable() {
        @Override
        public void run() {
            if (filterNameView != null && mActivity != null && !mActivity.isFinishing()) {
                filterNameView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onStart2() {}

    /**
     * Only tab 1 can change anything. There, if any other grid item differs from the selected one
     * in filter type or property, and nothing is selected, the first grid item is selected and the
     * view re-rendered. For example, types 3, 3, 5 trigger the reset. Tab 0 only reads the
     * container, and any other tab returns at once.
     */
    public void checkAndResetFilter() {
        FreeFilterPresenter presenter = (FreeFilterPresenter) FreeFilterFragment.this.presenter;
        int tab = mSelectedTab;
        Objects.requireNonNull(presenter);
        GridContainerItem containerItem;
        if (tab != 0) {
            if (tab != 1) {
                return;
            }
            GridContainerItem container = presenter.containerItem;
            if (container == null) {
                return;
            }
            // Check whether every image item uses the same filter as the selected one
            GridImageItem selectedImage = container.getSelectedItem();
            // Stays true when there is no selected image, so no reset happens.
            boolean sameFilter = true;
            if (selectedImage != null) {
                GpuFilter filter = selectedImage.gpuFilter;
                int filterIndex = filter.filterType;
                FilterProperty property = filter.filterProperty;
                for (int i = 0; i < container.gridItems.size(); i++) {
                    if (container.selectedIndex != i) {
                        GpuFilter other = container.gridItems.get(i).gpuFilter;
                        // Properties are compared by reference, so two copies with equal values
                        // still count as different.
                        if (filterIndex != other.filterType || property != other.filterProperty) {
                            sameFilter = false;
                            break;
                        }
                    }
                }
            }
            if (!sameFilter) {
                BaseItem selected = presenter.containerItem.getSelectedItem();
                // The reset only runs when there is no selected item or the item is not flagged as
                // selected.
                if (!(selected != null && selected.selected)) {
                    GridContainerItem resetContainer = presenter.containerItem;
                    resetContainer.selectedIndex = 0;
                    BaseItem firstItem = resetContainer.gridItems.get(0);
                    // selectedIndex moves to 0 even when the first item is disabled; only the
                    // selected flags depend on isEnabled.
                    if (firstItem.isEnabled()) {
                        firstItem.selected = true;
                        resetContainer.selected = true;
                    }
                    presenter.mView.requestRender();
                }
            }
            containerItem = presenter.containerItem;
        } else {
            containerItem = presenter.containerItem;
            if (containerItem == null) {
                return;
            }
        }
        Objects.requireNonNull(containerItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cz;
    }

    @Override
    public void onPackageProgress(String packageName, int progress) {

    }

    /**
     * The list is refreshed before the presenter applies the filter. applyFilter reads
     * mCurrentIndex and mFilterProperty, so callers must set both first. A
     * CloneNotSupportedException is only printed.
     */
    public void updateFilter() {
        updateFilterAdapter();
        Logger2.debug("FreeFilterFragment", "updateFilter");
        try {
            ((FreeFilterPresenter) presenter).applyFilter(mCurrentIndex, mFilterProperty);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the editor state set in onPause and removes every listener added in
        // onViewCreated.
        super.onDestroyView();
        Logger2.info("FreeFilterFragment", "onDestroyView");
        needPay = false;
        hideProBanners();
        UiUtils.setViewVisible(contentView, true);
        UiUtils.setViewVisible(progressView, true);
        if (presenter != null && filterAdapter != null) {
            FreeFilterPresenter presenter = (FreeFilterPresenter) FreeFilterFragment.this.presenter;
            Objects.requireNonNull(presenter);
            Logger2.info("FreeFilterPresenter", "processDestroy filter presenter");
            if (presenter.containerItem == null) {
                // Falls back to the manager's shared container when the presenter has none yet.
                presenter.containerItem = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
            }
            GridContainerItem containerItem = presenter.containerItem;
            if (containerItem != null) {
                containerItem.isReady = true;
            }
            // Selecting and editing are turned back on here after onPause switched them off, and
            // the current selection is cleared.
            GraphicItemManager.getInstance().setItemSelectable(true);
            GraphicItemManager.getInstance().setItemEditable(true);
            GraphicItemManager.getInstance().resetSelection();
            presenter.mView.requestRender();
            // Queued thumbnail tasks are cancelled before the thumbnail cache is cleared.
            filterAdapter.cancelPendingTasks();
            if (((FreeFilterPresenter) presenter).thumbnailLoader != null) {
                ((FreeFilterPresenter) presenter).thumbnailLoader.clearCache();
                Logger2.info("FreeFilterPresenter",
                        "clearCache for filter thumbnail bitmap");
            }
        }
        CloudStoreManager.getInstance().removeDownloadListener(this);
        BillingState.unregister(this);
        CallbackHolder.getInstance().listeners.listener = null;
        // The status listener may already be gone, since onStatusChanged removes it after a
        // successful load.
        CloudStoreManager.getInstance().listeners.remove(this);
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new FreeFilterPresenter((ImageFreeActivity) getActivity());
    }


    /**
     * Does nothing while the activity is busy. With needPay it shows the banner with the store
     * item's count and hides the content and progress views; with no store item it falls back to
     * resetFilter. Without needPay the fragment removes itself.
     */
    @OnClick(R.id.ey)
    public void onClickBtnApply(View v) {
        if (mActivity instanceof ImageFreeActivity && ((ImageFreeActivity) mActivity).mIsBusy) {
            return;
        }
        // mSelectedTab falls back from 1 to 0 before the purchase dialog is shown.
        if (needPay) {
            if (mSelectedTab == 1) {
                mSelectedTab = 0;
                // The tab strip is selected again so it matches mSelectedTab after the fallback to
                // tab 0.
                TabLayout tabLayout = getView().findViewById(R.id.a6c);
                tabLayout.getTabAt(mSelectedTab).select();
            }
            Logger2.info("FreeFilterFragment",
                    "点击应用按钮时显示购买弹窗");
            if (storeItem != null) {
                showProBanner(storeItem, getString(R.string.fg, storeItem.count));
                UiUtils.setVisibilityIfChanged(contentView, View.INVISIBLE);
                UiUtils.setVisibilityIfChanged(progressView, View.INVISIBLE);
            } else {
                Logger2.info("FreeFilterFragment",
                        "获取StoreBean失败，无法显示购买弹窗，应用原图");
                resetFilter();
            }
        } else {
            FragmentUtils.removeFragment(mActivity, FreeFilterFragment.class);
            Logger2.info("TesterLog-Filter", "点击应用滤镜按钮");
        }
    }

    /**
     * Returns to entry 0 with a fresh FilterProperty and clears payment state and banners. It then
     * scrolls the list back and reapplies through updateFilter. The index and property are set
     * before updateFilter, which reads them.
     */
    public final void resetFilter() {
        previewFilterName = null;
        needPay = false;
        hideProBanners();
        UiUtils.setViewVisible(contentView, true);
        UiUtils.setViewVisible(progressView, true);
        mCurrentIndex = DEFAULT_INDEX;
        if (filterAdapter != null) {
            // Both the entry and its property are null-checked before its alpha goes back to full
            // strength.
            if (filterAdapter.getItem(DEFAULT_INDEX) != null
                    && filterAdapter.getItem(mCurrentIndex).property != null) {
                filterAdapter.getItem(mCurrentIndex).property.setAlpha(1.0f);
            }
            filterAdapter.setSelectedIndex(mCurrentIndex);
        }
        mFilterProperty = new FilterProperty();
        mScrollOffset = 0;
        if (mFilterLayoutManager != null) {
            mFilterLayoutManager.scrollToPositionWithOffset(mCurrentIndex, mItemOffset);
        }
        refreshSelectedItem();
        updateFilterAdapter();
        refreshSeekBar();
        showFilterName("No Filter");
        updateFilter();
    }

    /**
     * Linear search by package name; the first match becomes current at full alpha and is applied.
     * With no match, or no adapter, nothing changes. mFilterProperty becomes the same object as
     * the entry's property, so alpha changes to one show in the other.
     */
    public void selectFilterByName(String filterName) {
        if (filterAdapter != null && filterAdapter.items != null) {
            for (int i = 0; i < filterAdapter.items.size(); i++) {
                FilterItem2 item = filterAdapter.getItem(i);
                if (item != null && TextUtils.equals(item.packageName, filterName)) {
                    // Payment state is updated first so the banner rule follows the new selection.
                    updateNeedPayState(item);
                    filterAdapter.setSelectedIndex(i);
                    mFilterLayoutManager.scrollToPositionWithOffset(i, mItemOffset);
                    mFilterProperty = item.property;
                    mFilterProperty.setAlpha(1.0f);
                    mCurrentIndex = i;
                    mScrollOffset = 0;
                    refreshSelectedItem();
                    showFilterName(item.name);
                    updateFilter();
                    break;
                }
            }
        }
    }

    /**
     * Skipped while FreeDataManager status is 1, and otherwise does its work only when the
     * selected border item changed since freeItem was recorded. If the previewed filter is now
     * unlocked, it clears payment state and sets filters back to type 0: on the stored item only,
     * or on every border item when none was stored. It then reloads those items. Each call that
     * passes the check ends by re-reading the current filter and recording the new selection.
     */
    public void restoreFilterIfNeeded() {
        if (FreeDataManager.getInstance().status == 1) {
            return;
        }
        FreeBorderItem sh = ItemUtils.getSelectedFreeBorderItem();
        if (freeItem != sh) {
            if (previewFilterName != null &&
                    BillingState.isUnlocked(context, previewFilterName)) {
                needPay = false;
                previewFilterName = null;
                hideProBanners();
                BaseFreePresenter presenter = (FreeFilterPresenter) FreeFilterFragment.this.presenter;
                FreeBorderItem item = freeItem;
                Objects.requireNonNull(presenter);
                Logger2.info("FreeFilterPresenter", "processRestoreFilter freeItem = " + item);
                if (item != null) {
                    GpuFilter filter = item.itemModel.filter;
                    filter.filterType = 0;
                    filter.filterProperty = new FilterProperty();
                    ImageFreeActivity activity = presenter.mActivity;
                    if (activity != null) {
                        activity.reloadItem(item);
                    }
                } else {
                    for (FreeBorderItem borderItem : ItemUtils.getFreeBorderItems()) {
                        GpuFilter filter = borderItem.itemModel.filter;
                        filter.filterType = 0;
                        filter.filterProperty = new FilterProperty();
                    }
                    ImageFreeActivity activity = presenter.mActivity;
                    // With an item loader each border item is reloaded one by one; otherwise the
                    // activity reloads everything through loadItems(false).
                    if (activity.mItemLoader != null) {
                        for (FreeBorderItem borderItem : ItemUtils.getFreeBorderItems()) {
                            activity.reloadItem(borderItem);
                        }
                    } else {
                        activity.loadItems(false);
                    }
                }
            }
            applyCurrentFilter();
            freeItem = sh;
        }
    }

    /**
     * Only "filter_" packages are handled. For a valid name, the matching entry is redrawn, and if
     * it is the selected one it becomes current and is applied. Any other "filter_" name rebuilds
     * the whole list and its offsets.
     */
    @Override
    public void onDownloadFinished(String packageName) {
        Logger2.logValue("downloadSuccess packageName = ",
                packageName, "FreeFilterFragment");
        if (filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            if (FilterNameUtils.isFilterNameValid(packageName)) {
                int index = filterAdapter.findPosition(packageName);
                if (index != -1) {
                    if (packageName.startsWith("filter_sketch")) {
                        FilterItem2 item = filterAdapter.getItem(index);
                        // Sketch filters drop their cached thumbnail so it is rebuilt. The cache
                        // key is pathPrefix plus the entry name, the prefix set in
                        // onFilterApplied.
                        filterAdapter.bitmapCache.removeCache(filterAdapter.pathPrefix +
                                item.name);
                    }
                    filterAdapter.notifyItemChanged(index);
                    if (index == filterAdapter.selectedIndex) {
                        Logger2.info("FreeFilterFragment", "downloadSuccess apply filter");
                        mToolRecyclerView.smoothScrollToPosition(index);
                        final FilterItem2 item = filterAdapter.getItem(index);
                        // The previous current entry's alpha goes back to full before the index
                        // moves to the downloaded entry.
                        filterAdapter.getItem(mCurrentIndex).property.setAlpha(1.0f);
                        mCurrentIndex = index;
                        mFilterProperty = item.property;
                        mScrollOffset = 0;
                        refreshSelectedItem();
                        showFilterName(item.name);
                        updateFilter();
                    }
                }
            } else {
                filterAdapter.items = loadFilterList();
                filterAdapter.updateOffsets();
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads filter state for the selected border item, or for the first one when the selection is
     * something else; with no border items, nothing loads.
     */
    public void applyCurrentFilter() {
        // On tab 1 the selected item's property is shown at once, before any thumbnail is ready.
        if (mSelectedTab == 1) {
            FreeBorderItem freeItem = ItemUtils.getSelectedFreeBorderItem();
            if (freeItem != null) {
                GpuFilter filter = freeItem.itemModel.filter;
                if (filter != null) {
                    mFilterProperty = filter.filterProperty;
                    updateFilterAdapter();
                }
            }
        }
        if (presenter != null) {
            FreeFilterPresenter presenter = (FreeFilterPresenter) FreeFilterFragment.this.presenter;
            Objects.requireNonNull(presenter);
            Logger2.info("TesterLog-Filter", "开始加载或更新滤镜界面");
            if (ItemUtils.getFreeBorderItems().size() > 0) {
                Object selected = ItemUtils.getSelectedItem();
                FreeBorderItem item = (FreeBorderItem) (selected instanceof FreeBorderItem
                        ? selected : ItemUtils.getFreeBorderItems().get(0));
                FilterEditorState model = item.itemModel;
                GpuFilter filter = model.filter;
                // A selected item whose image is the last one loaded takes a short path: index and
                // property go to onFilterUpdated, with no bitmap work.
                if (item.selected) {
                    Uri lastUri = presenter.lastUri;
                    if (lastUri != null && lastUri.equals(model.uri)) {
                        Logger2.info("TesterLog-Filter", "滤镜Path相同，不重复加载");
                        int filterIndex = filter != null ? filter.filterType : 0;
                        FilterProperty property = filter == null ? new FilterProperty() : filter.filterProperty;
                        presenter.mView.onFilterUpdated(filterIndex, property);
                        return;
                    }
                }
                int filterIndex = filter == null ? 0 : filter.filterType;
                FilterProperty property = filter == null ? new FilterProperty() : filter.filterProperty;
                // lastUri is recorded before the cache lookup, so the next call for the same
                // selected item takes the short path.
                Uri uri = presenter.lastUri = item.itemModel.uri;
                Bitmap bitmap = presenter.thumbnailLoader.getBitmap(uri.toString());
                if (BitmapUtils.isValid(bitmap)) {
                    // Apply the item's flips and rotation to the cached bitmap
                    if (item.hFlip) {
                        // Each step makes a new bitmap from the one before, in order: horizontal
                        // flip, vertical flip, then rotation.
                        bitmap = BitmapUtils.transform(bitmap, MatrixUtils.scale(-1.0f, 1.0f),
                                bitmap.getWidth(), bitmap.getHeight());
                    }
                    if (item.vFlip) {
                        bitmap = BitmapUtils.transform(bitmap, MatrixUtils.scale(1.0f, -1.0f),
                                bitmap.getWidth(), bitmap.getHeight());
                    }
                    float rotation = item.degree;
                    if (rotation != 0.0f) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = BitmapUtils.transform(bitmap, matrix, bitmap.getWidth(), bitmap.getHeight());
                    }
                    // The cache prefix joins rotation, both flip flags and the encoded path, so
                    // each orientation of one image gets its own keys. For example, rotation 90,
                    // hFlip true, vFlip false and path /a.jpg give "90.0truefalse/a.jpg_".
                    String prefix = StringHelper.builderOf(String.valueOf(rotation) + item.hFlip
                            + item.vFlip).append(presenter.lastUri.getEncodedPath()).append("_")
                            .toString();
                    presenter.mView.onFilterApplied(presenter.thumbnailLoader, prefix, filterIndex, property, bitmap);
                    presenter.mView.requestRender();
                } else {
                    // A cache miss decodes the thumbnail on the pool executor, off the UI thread.
                    // FreeFilterLoadCallback receives the result later.
                    AsyncFilterTask task = new ThumbnailLoadTask(presenter.mContext,
                            filterIndex, new FreeFilterLoadCallback(presenter, item, filter));
                    Uri[] uris = {presenter.lastUri};
                    task.executeOnExecutor(AsyncFilterTask.THREAD_POOL_EXECUTOR, uris);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FreeFilterPresenter presenter = (FreeFilterPresenter) FreeFilterFragment.this.presenter;
        if (presenter.containerItem == null) {
            presenter.containerItem = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
        }
        GridContainerItem containerItem = presenter.containerItem;
        if (containerItem != null) {
            containerItem.isReady = true;
        }
        GraphicItemManager.getInstance().setItemSelectable(false);
        GraphicItemManager.getInstance().setItemEditable(false);
        presenter.mView.requestRender();
    }

    /**
     * needPay becomes true only for a store item whose package is unlocked while there is no
     * subscription; its package name and resource are then kept for the banner. Any other item
     * clears payment state and shows the content and progress views again.
     */
    public final void updateNeedPayState(FilterItem2 item) {
        if (item.isStoreItem() && BillingState.isUnlocked(context, item.resource.packageKey) &&
                !BillingState.isSubscribed(context)) {
            needPay = true;
            previewFilterName = item.packageName;
            storeItem = item.resource;
        } else {
            needPay = false;
            hideProBanners();
            UiUtils.setViewVisible(contentView, true);
            UiUtils.setViewVisible(progressView, true);
            storeItem = null;
            previewFilterName = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These two fields are read back in onCreate so a recreated fragment keeps its pending
        // purchase state.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mPreviewFilterName", previewFilterName);
            outState.putBoolean("mNeedPay", needPay);
        }
    }

    /**
     * "No Filter" in any letter case is swapped for a localized string. The label stays for one
     * second; removing the pending runnable first restarts that timer when names change quickly.
     */
    public final void showFilterName(String name) {
        if (name.equalsIgnoreCase("No Filter")) {
            name = UiUtils.getStringById(requireContext(), R.string.fz);
        }
        filterNameView.setText(name);
        filterNameView.setVisibility(View.VISIBLE);
        filterNameView.removeCallbacks(hideNameRunnable);
        filterNameView.postDelayed(hideNameRunnable, 1000);
        Logger2.info("TesterLog-Filter", "选取滤镜类型：" + name);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers for store status only while no store filters are known yet. Every other
        // listener added here is removed in onDestroyView.
        super.onViewCreated(view, savedInstanceState);
        Analytics.logEvent(context, "Filter编辑页显示");
        if (CloudStoreManager.getInstance().filters.size() == 0) {
            CloudStoreManager.getInstance().registerListener(this);
        }
        freeItem = ItemUtils.getSelectedFreeBorderItem();
        // These views are looked up on the activity, not on the fragment's own view.
        contentView = mActivity.findViewById(R.id.nv);
        progressView = mActivity.findViewById(R.id.o6);
        setupViews();
        filterNameView = mActivity.findViewById(R.id.aa_);
        applyCurrentFilter();

        CloudStoreManager.getInstance().addDownloadListener(this);
        BillingState.register(this);
        CallbackHolder.getInstance().listeners.listener = this;
    }

    /**
     * The first call builds the adapter from loadFilterList with the source bitmap, cache and
     * prefix; an empty list leaves the adapter null. Later calls swap in the new bitmap, prefix
     * and cache, but only when the current index and its property are present.
     */
    @Override
    public void onFilterApplied(ThumbnailLoader loader, String prefix,
                                int index, FilterProperty property, Bitmap bitmap) {
        mCurrentIndex = index;
        mFilterProperty = property;
        if (filterAdapter == null) {
            Logger2.info("FreeFilterFragment", "onCreateFilterThumbnailAdapter mAdapter = null");
            List<FilterItem2> list = loadFilterList();
            if (list.size() == 0) {
                return;
            }
            filterAdapter = new FilterAdapter(context, list, bitmap, loader, prefix);
            // The entry's alpha is copied from the applied property so the list shows the same
            // strength.
            filterAdapter.items.get(mCurrentIndex).property.
                    setAlpha(mFilterProperty.getAlpha());
            refreshAlpha(mCurrentIndex, property, mSelectedTab == 1);
            mToolRecyclerView.setAdapter(filterAdapter);
            // A one-time jump toward new filters; the flag is cleared right after posting so later
            // openings do not repeat it.
            if (AppPreferences.isEnableMove2NewFilter() && !CloudStoreManager.getInstance().filters.isEmpty()) {
                mToolRecyclerView.post(new AdapterPostRunnable(this));
                AppPreferences.setEnableMove2NewFilter(false);
            }
            updateNeedPayState(filterAdapter.items.get(mCurrentIndex));
            RecyclerViewScrollHelper.attach(mToolRecyclerView).
                    onItemClickListener = new FragmentCallbacks(this);
            filterAdapter.setSelectedIndex(mCurrentIndex);
            updateFilterAdapter();
            mFilterLayoutManager.scrollToPositionWithOffset(mCurrentIndex, mItemOffset);
        } else if (filterAdapter.items != null && filterAdapter.items.size() > mCurrentIndex &&
                filterAdapter.items.get(mCurrentIndex) != null &&
                filterAdapter.items.get(mCurrentIndex).property != null &&
                mFilterProperty != null) {
            // Queued thumbnail tasks are cancelled before the source bitmap and cache change under
            // them.
            filterAdapter.cancelPendingTasks();
            filterAdapter.originalBitmap = bitmap;
            filterAdapter.pathPrefix = prefix;
            filterAdapter.bitmapCache = loader;
            filterAdapter.items.get(mCurrentIndex).property.setAlpha(mFilterProperty.getAlpha());
            filterAdapter.setSelectedIndex(mCurrentIndex);
            filterAdapter.notifyDataSetChanged();
            mFilterLayoutManager.scrollToPositionWithOffset(mCurrentIndex, mItemOffset);
            updateFilterAdapter();
            refreshSeekBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            previewFilterName = savedInstanceState.getString("mPreviewFilterName");
            needPay = savedInstanceState.getBoolean("mNeedPay");
        }
    }

    @Override
    public void onStop2() {
        if (clickedItem != null) {
            if (clickedItem.name.startsWith("SK-") && !clickedItem.name.equals("SK-2")
                    && !FileUtils.exists(clickedItem.property.getSkPath())) {
                Logger2.info("FreeFilterFragment", "onClickAdapter begin download");
                CloudStoreManager.getInstance().
                        downloadPiece(clickedItem.resource, clickedItem.index);
            } else if (!clickedItem.name.startsWith("SK-") &&
                    clickedItem.resource != null && !FileUtils.exists(clickedItem.property.getLookupImagePath())) {
                Logger2.info("FreeFilterFragment", "onClickAdapter begin download");
                CloudStoreManager.getInstance().
                        downloadPiece(clickedItem.resource, clickedItem.index);
            }
        }
    }

    @Override
    public void onFilterUpdated(int index, FilterProperty property) {
        if (filterAdapter != null) {
            mCurrentIndex = index;
            mFilterProperty = property;

            filterAdapter.items.get(mCurrentIndex).property.
                    setAlpha(mFilterProperty.getAlpha());
            filterAdapter.setSelectedIndex(mCurrentIndex);
            filterAdapter.notifyDataSetChanged();
            mToolRecyclerView.scrollToPosition(mCurrentIndex);
            updateFilterAdapter();
            refreshSeekBar();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, previewFilterName)) {
            Logger2.logValue("onSharedPreferenceChanged key = ",
                    key, "FreeFilterFragment");
            if (BillingState.isUnlocked(context, key)) {
                return;
            }
        } else if (TextUtils.equals("SubscribePro", key)) {
            if (!BillingState.isSubscribed(context)) {
                return;
            } else if (!BillingState.isPro(context)) {
                needPay = false;
                filterAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            return;
        }
        FragmentUtils.removeFragment(mActivity, FreeFilterFragment.class);
    }

    @Override
    public void onPackageUnlocked(String packageName) {
        if (filterAdapter != null && packageName != null &&
                packageName.startsWith("filter_")) {
            int index = filterAdapter.findPosition(packageName);
            filterAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onPackageDownloadFailed(String packageName) {
        if (filterAdapter != null && packageName != null &&
                packageName.startsWith("filter_")) {
            int index = filterAdapter.findPosition(packageName);
            filterAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onStatusChanged(int type, boolean success) {
        if (type == 1 && success) {
            if (filterAdapter != null) {
                filterAdapter.items = loadFilterList();
                filterAdapter.updateOffsets();
                filterAdapter.notifyDataSetChanged();
            }
            CloudStoreManager.getInstance().listeners.remove(this);
        }
    }

    @Override
    public String getScreenName() {
        return "FreeFilterFragment";
    }
}
