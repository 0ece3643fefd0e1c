/*
 * Lets the user pick a GPU filter for the currently selected custom sticker and renders the
 * sticker with it. loadStickerFilter takes the sticker's bitmap from the presenter's renderer
 * cache, or loads it in the background if it is not cached. It then applies the sticker's flips
 * and rotation and calls applyFilter, which builds the FilterAdapter on the first call and rebinds
 * it on later calls. A selection made by tap, by a store auto-show name or by a finished download
 * goes through applyFilterItem, which decides the pro lock, and onEditReset, which asks the
 * presenter to render. The proLocked flag shared by these methods decides whether the apply button
 * closes the fragment or shows the pro banner; registrations made in onViewCreated are undone in
 * onDestroyView.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AdPolicy;
import unnamed.AppPreferences;
import unnamed.AsyncFilterTask;
import unnamed.BaseMvpPresenter;
import unnamed.BasePresenter;
import unnamed.BitmapLoadTask;
import unnamed.BitmapUtils;
import unnamed.CallbackHolder;
import unnamed.CloudStoreManager;
import unnamed.CustomStickerItem;
import unnamed.DensityUtils;
import unnamed.FilterAdapter;
import unnamed.GpuFilter;
import unnamed.FilterItem2;
import unnamed.FilterItemClickListener;
import unnamed.FilterNameUtils;
import unnamed.FragmentUtils;
import unnamed.ImageFilterPresenter;
import unnamed.ImageFilterView;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.MatrixUtils;
import unnamed.RecyclerViewScrollHelper;
import unnamed.RemoteResource;
import unnamed.StickerBitmapLoadCallback;
import unnamed.StringBuilderUtils;
import unnamed.StringUtils;
import unnamed.ThreadStatusUtils;
import unnamed.ThumbnailLoader;
import unnamed.UiActionRunnable;
import unnamed.UiHandlerHolder;
import unnamed.UiUtils;
import unnamed.ViewLifecycleListener;

public class ImageCustomStickerFilterFragment extends BaseImageAttachFragment<ImageFilterView, ImageFilterPresenter> implements ImageFilterView,
        CloudStoreManager.DownloadListener, SharedPreferences.OnSharedPreferenceChangeListener,
        ViewLifecycleListener, CloudStoreManager.StatusListener {

    public static final int DEFAULT_SELECTION = 0;

    public ImageView applyButton;
    /**
     * Stays null until the first applyFilter call builds it; most callbacks check for null because
     * download and store events can arrive before that.
     */
    public FilterAdapter filterAdapter;
    /**
     * Package name of the selected store filter while it is locked, otherwise null;
     * onSharedPreferenceChanged reacts only to this key or "SubscribePro".
     */
    public String selectedFilterName;
    /**
     * Store resource of the locked selection, used by the apply button to title the pro banner;
     * null when the selection is free.
     */
    public RemoteResource filterProperty2;
    public TextView filterNameView;
    /**
     * Read from the "STORE_AUTOSHOW_NAME" argument and used once, when the adapter is first built;
     * it is then cleared together with the argument.
     */
    public String autoShowFilterName;
    /**
     * Sticker the filter UI was last loaded for; refreshStickerIfChanged compares it by reference
     * with the current selection.
     */
    public CustomStickerItem stickerItem;
    /**
     * True while the chosen filter needs unlocking; the apply button then shows the pro banner
     * instead of closing the fragment.
     */
    public boolean proLocked;
    /**
     * Item whose missing resource file onStop2 starts downloading.
     */
    public FilterItem2 selectedItem;
    /** Position of the applied filter in the list. */
    public int selectedPosition;
    /** The sticker is shown without its filter while the compare button is held. */
    public boolean showOriginal;

    /**
     * Posted one second after each showFilterName call; it returns early if the label or the
     * activity is already gone.
     */
    public Runnable hideFilterNameTask = new Runnable() {
        @Override
        public void run() {
            if (filterNameView == null || activity == null || activity.isFinishing()) {
                return;
            }

            filterNameView.setVisibility(View.GONE);
        }
    };

    /**
     * Called through the presenter's view at the start of loadStickerFilter, and makes the edit
     * layout visible again.
     */
    @Override
    public void clearCache() {
        UiUtils.setVisible(mEditLayoutView, true);
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onEditStart() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.cz;
    }

    @Override
    public void onPackageProgress(String itemName, int progress) {
    }

    /**
     * Ignored when the value is unchanged or while the layout is being edited. For example, true
     * sets useEdited to false, so the sticker redraws its unfiltered bitmap before the layout is
     * notified.
     */
    @Override
    public void onSelectionChanged(boolean showOriginal2) {
        if (this.showOriginal == showOriginal2 || isLayoutEditing()) {
            return;
        }
        this.showOriginal = showOriginal2;
        // The cast to BasePresenter gives access to mView, through which the layout refresh is
        // requested.
        BasePresenter basePresenter = (ImageFilterPresenter) presenter;
        Objects.requireNonNull(basePresenter);
        Logger2.i("TesterLog-Filter",
                "mCustomStickerItem对比,显示:" + (showOriginal2 ? "原图" : "效果图"));
        CustomStickerItem item = ItemUtils.getSelectedCustomStickerItem();
        if (item != null) {
            item.useEdited = !showOriginal2;
            item.redrawPathBitmap();
            ((ImageFilterView) basePresenter.mView).notifyLayoutChanged(1);
        }
    }

    /**
     * Refreshes the adapter, then has the presenter render the current position. The presenter
     * gets a clone of mFilterProperty rather than the field itself; if cloning fails, the error is
     * only printed and nothing is rendered.
     */
    @Override
    public void onEditReset() {
        updateFilterAdapter();
        Logger2.d("ImageFilterFragment", "updateFilter");
        try {
            ((ImageFilterPresenter) presenter).applyFilter(selectedPosition, (FilterProperty) mFilterProperty.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down in a fixed order: the panel and compare button are hidden, listeners are removed,
     * and pending thumbnail tasks are cancelled before the thumbnail cache is cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger2.i("ImageFilterFragment", "onDestroyView");

        hideFilterPanel();
        UiUtils.setVisible(mCompareButton, false);

        CloudStoreManager.getInstance().listeners.remove(this);
        if (filterAdapter != null) {
            filterAdapter.cancelPendingTasks();
        }

        ImageFilterPresenter filterPresenter = (ImageFilterPresenter) presenter;
        Objects.requireNonNull(filterPresenter);
        Logger2.i("ImageFilterPresenter", "destroy filter presenter");
        // Reverses what onResume set up: the layout leaves sticker-only mode and the doodle view
        // comes back.
        if (filterPresenter.currentItem != null) {
            filterPresenter.mView.setOnlyCustomSticker(false);
            ItemUtils.resetItems();
            filterPresenter.mView.showDoodleView();
            filterPresenter.mView.refreshEditLayoutSize();
        }
        ThumbnailLoader loader = ((ImageFilterPresenter) presenter).renderer;
        if (loader != null) {
            loader.clearCache();
            Logger2.i("ImageFilterPresenter", "clearCache for filter thumbnail bitmap");
        }

        CloudStoreManager.getInstance().removeDownloadListener(this);

        AdPolicy.unregisterListener(this);
        CallbackHolder.getInstance().listeners.listener = null;
    }

    @Override
    public ImageFilterPresenter createPresenter() {
        return new ImageFilterPresenter();
    }

    /**
     * Only names starting with "filter_" matter. A known filter already in the list is redrawn,
     * and it is applied if it is the adapter's selected index. A name that is not known makes the
     * whole list reload.
     */
    @Override
    public void onDownloadFinished(String itemName) {
        Logger2.logValue("downloadSuccess packageName = ", itemName, "ImageFilterFragment");
        if (filterAdapter != null && itemName != null && itemName.startsWith("filter_")) {
            if (FilterNameUtils.isKnownFilter(itemName)) {
                int position = filterAdapter.findPosition(itemName);
                // -1 means the downloaded package has no row in the list, so there is nothing to
                // redraw.
                if (position == -1) {
                    return;
                }

                // Sketch filters drop their cached thumbnail, keyed by pathPrefix plus item name,
                // so it is rendered again from the new file.
                if (itemName.startsWith("filter_sketch")) {
                    FilterItem2 item2 = filterAdapter.getItem(position);
                    filterAdapter.bitmapCache.removeBitmap(filterAdapter.pathPrefix + item2.name);
                }
                //This piece is in the list, then to update the items
                filterAdapter.notifyItemChanged(position);
                if (position == filterAdapter.selectedIndex) {
                    Logger2.i("ImageFilterFragment", "downloadSuccess apply filter");

                    mToolRecyclerView.smoothScrollToPosition(position);
                    FilterItem2 item = filterAdapter.getItem(position);
                    // The previous item's alpha goes back to 1.0 before selectedPosition moves.
                    // For example, item 3 at alpha 0.5 returns to 1.0 when item 7 becomes current.
                    filterAdapter.getItem(selectedPosition).property.setAlpha(1.0F);
                    selectedPosition = position;
                    mFilterProperty = item.property;
                    mSelectedAdjustIndex = 0;
                    this.refreshSelectedItem();

                    showFilterName(item.name);
                    this.onEditReset();
                }
            } else {
                // A filter outside the known set can change the list itself, so the items are
                // reloaded and the offsets recomputed.
                filterAdapter.items = loadFilterList();
                filterAdapter.updateOffsets();
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * While a sticker is loaded, the edit layout shows only that sticker and hides the doodle
     * view; onDestroyView undoes this.
     */
    @Override
    public void onResume() {
        super.onResume();

        ImageFilterPresenter presenter = (ImageFilterPresenter) this.presenter;
        if (presenter.currentItem != null) {
            presenter.mView.setOnlyCustomSticker(true);
            presenter.mView.hideDoodleView();
            presenter.mView.refreshEditLayoutSize();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Views are looked up before loadStickerFilter runs, because a cached bitmap makes it call
     * applyFilter at once, and that path uses applyButton.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filterNameView = activity.findViewById(R.id.aa_);
        applyButton = view.findViewById(R.id.ey);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Adjust mode sets mEditMode to 1, which applyFilter later passes to refreshAlpha as a
            // boolean.
            if (bundle.getBoolean("Key.Adjust.Mode", false)) {
                mEditMode = 1;
            }

            autoShowFilterName = getArguments().getString("STORE_AUTOSHOW_NAME");
        }

        setupViews();
        loadStickerFilter();
        reset();

        CloudStoreManager.getInstance().addDownloadListener(this);
        AdPolicy.registerListener(this);
        CallbackHolder.getInstance().listeners.listener = this;
        // The status listener is added only while the store has no filters; onStatusChanged
        // removes it after the first successful load.
        if (CloudStoreManager.getInstance().filters.size() == 0) {
            CloudStoreManager.getInstance().registerListener(this);
        }
    }

    /**
     * On the first call it builds the adapter; if the filter list is empty it returns without one,
     * so a later call tries again. On later calls it rebinds the existing adapter to the new
     * bitmap, cache and key prefix.
     */
    @Override
    public void applyFilter(ThumbnailLoader loader, String extraInfo, int position, FilterProperty property, Bitmap bitmap) {
        this.selectedPosition = position;
        this.mFilterProperty = property;
        boolean locked = false;

        if (this.filterAdapter == null) {
            Logger2.i("ImageFilterFragment", "onCreateFilterThumbnailAdapter mAdapter = null");

            List<FilterItem2> list = loadFilterList();
            if (list.size() == 0) {
                return;
            }

            this.filterAdapter = new FilterAdapter(context, list, bitmap, loader, extraInfo);
            // Copies the sticker property's alpha onto the list item at the selected position
            // before the adapter is attached.
            this.filterAdapter.items.get(selectedPosition).property.setAlpha(mFilterProperty.getAlpha());
            this.refreshAlpha(selectedPosition, property, mEditMode == 1);
            this.mToolRecyclerView.setAdapter(this.filterAdapter);

            // An auto-show name takes priority and is consumed here. Removing it from the
            // arguments keeps a recreated view from selecting it again, and the pending prompt
            // flag is cleared on both branches.
            if (!TextUtils.isEmpty(autoShowFilterName)) {
                selectFilterByName(autoShowFilterName);
                autoShowFilterName = null;
                Bundle b = getArguments();
                if (b != null) {
                    b.remove("STORE_AUTOSHOW_NAME");
                }

                AppPreferences.setFilterPromptPending(false);
            } else if (AppPreferences.isFilterPromptPending()
                    && !CloudStoreManager.getInstance().filters.isEmpty()) {
                this.mToolRecyclerView.post(new UiActionRunnable(this, 1));

                AppPreferences.setFilterPromptPending(false);
            }

            // Decides the pro lock and banner state for the initial selection.
            applyFilterItem(this.filterAdapter.items.get(selectedPosition));
            RecyclerViewScrollHelper.attach(mToolRecyclerView).onItemClickListener = new FilterItemClickListener(this);

            filterAdapter.setSelectedIndex(selectedPosition);
            updateFilterAdapter();
            mFilterLayoutManager.scrollToPositionWithOffset(selectedPosition, mItemOffset);
        } else {
            // Rebinding happens only when selectedPosition is inside the list and both properties
            // exist; otherwise the call has no effect.
            if (this.filterAdapter.items != null && this.filterAdapter.items.size() > selectedPosition
                    && this.filterAdapter.items.get(selectedPosition) != null
                    && this.filterAdapter.items.get(selectedPosition).property != null
                    && this.mFilterProperty != null) {
                this.filterAdapter.cancelPendingTasks();
                this.filterAdapter.originalBitmap = bitmap;
                this.filterAdapter.pathPrefix = extraInfo;
                this.filterAdapter.bitmapCache = loader;
                this.filterAdapter.items.get(selectedPosition).property.setAlpha(mFilterProperty.getAlpha());
                this.filterAdapter.setSelectedIndex(selectedPosition);

                // A resource with lock type 1 or 2 needs to be unlocked before it can be applied
                List<FilterItem2> items = this.filterAdapter.items;
                // Here the lock comes from activeType alone. For example, activeType 2 sets
                // proLocked, while 0 clears it.
                if (items != null && selectedPosition < items.size()) {
                    FilterItem2 item = items.get(selectedPosition);
                    if (item != null && item.resource != null) {
                        int lockType = item.resource.activeType;
                        if (lockType == 2 || lockType == 1) {
                            locked = true;
                        }
                    }
                }
                proLocked = locked;
                this.filterAdapter.notifyDataSetChanged();
                mFilterLayoutManager.scrollToPositionWithOffset(selectedPosition, mItemOffset);
                updateFilterAdapter();
                refreshSeekBar();
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Starts a download for the selected item's missing file. "SK-" items other than "SK-2" need
     * their sketch path; other items with a resource need their lookup image. For example, "SK-5"
     * with no file downloads, while "SK-2" falls to the else branch, which skips every "SK-" name.
     */
    @Override
    public void onStop2() {
        if (selectedItem != null) {
            if (selectedItem.name.startsWith("SK-") && !selectedItem.name.equals("SK-2")
                    && !StringUtils.isFileExists(selectedItem.property.getSkPath())) {
                //Download
                Logger2.i("ImageFilterFragment", "onClickAdapter begin download");

                CloudStoreManager.getInstance().downloadPiece(selectedItem.resource, selectedItem.index);
            } else {
                //DownloadLookUpPiece
                if (!selectedItem.name.startsWith("SK-")
                        && selectedItem.resource != null
                        && !StringUtils.isFileExists(selectedItem.property.getLookupImagePath())) {
                    Logger2.i("ImageFilterFragment", "onClickAdapter begin download");

                    CloudStoreManager.getInstance().downloadPiece(selectedItem.resource, selectedItem.index);
                }
            }
        }
    }

    /**
     * Leaves 180 dp at the bottom for the filter panel. For example, at density 2, a 1080×1920
     * area gives Rect(0, 0, 1080, 1560).
     */
    @Override
    public Rect computeMaxDisplaySize(int width, int height) {
        int recyclerPanelHeight = DensityUtils.dpToPx(context, 180.0F);
        return new Rect(0, 0, width, height - recyclerPanelHeight);
    }

    /**
     * Bound by the view binding to the apply button. While locked it only shows the banner, and
     * only if a resource was recorded; otherwise it removes this fragment.
     */
    @OnClick
    public void onClickBtnApply(View view) {
        if (proLocked) {
            Logger2.i("TesterLog-Filter", "点击应用滤镜按钮, 显示动画");
            if (filterProperty2 != null) {
                showProBanner(filterProperty2, getString(R.string.fg, filterProperty2.title));
            }
        } else {
            Logger2.i("TesterLog-Filter", "点击应用滤镜按钮");
            FragmentUtils.removeFragment(activity, getClass());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key == null) {
            return;
        }

        // Every other key is ignored. For example, a change to the selected locked filter's
        // package name or to "SubscribePro" passes this check.
        if (!TextUtils.equals(key, selectedFilterName)
                && !TextUtils.equals(key, "SubscribePro")) {
            return;
        }

        Logger2.logValue("onSharedPreferenceChanged key = ", key, "ImageFilterFragment");
        if (!AdPolicy.isPro(context) && AdPolicy.isLocked(context, key)) {
            if (!TextUtils.equals("SubscribePro", key)) {
                return;
            }

            if (!AdPolicy.isPro(context)) {
                return;
            }

            if (isProPanelVisible()) {
                Objects.requireNonNull((ImageFilterPresenter) presenter);
                return;
            }
            proLocked = false;
        } else {
            applyButton.setColorFilter(-1);
            hideFilterPanel();
        }
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPackageDownloadFailed(String itemName) {
        // Redraws the failed item so its row can leave the downloading state.
        if (filterAdapter != null && itemName != null && itemName.startsWith("filter_")) {
            int position = filterAdapter.findPosition(itemName);
            filterAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void reset() {
        // The compare button appears only when a sticker is selected and its gpuFilter already
        // holds a filter.
        CustomStickerItem stickerItem = ItemUtils.getSelectedCustomStickerItem();
        UiUtils.setVisible(mCompareButton, stickerItem != null && stickerItem.gpuFilter.hasFilter());
    }

    /**
     * Matches on packageName, not the display name, and stops at the first match; an unknown name
     * changes nothing.
     */
    public void selectFilterByName(String filterName) {
        if (filterAdapter == null || filterAdapter.items == null) {
            return;
        }

        for (int i = 0; i < filterAdapter.items.size(); i++) {
            FilterItem2 item = filterAdapter.getItem(i);
            if (item != null && TextUtils.equals(item.packageName, filterName)) {
                applyFilterItem(item);
                filterAdapter.setSelectedIndex(i);
                mFilterLayoutManager.scrollToPositionWithOffset(i, mItemOffset);
                // This runs before selectedPosition is reassigned, so it resets the previously
                // selected item's alpha, not the new one's.
                filterAdapter.getItem(selectedPosition).property.setAlpha(1.0F);
                mFilterProperty = item.property;
                selectedPosition = i;
                mSelectedAdjustIndex = 0;
                this.refreshSelectedItem();

                showFilterName(item.name);
                this.onEditReset();
                break;
            }
        }
    }

    /**
     * Click listeners are detached before the panel is hidden, and the compare button's bottom
     * margin returns to 15 dp.
     */
    public void hideFilterPanel() {
        hideProBanners();

        View indApplyLayout = activity.findViewById(R.id.i0);
        if (UiUtils.isVisible(indApplyLayout)) {
            (indApplyLayout.findViewById(R.id.zg)).setOnClickListener(null);
            (indApplyLayout.findViewById(R.id.hz)).setOnClickListener(null);
            indApplyLayout.setOnClickListener(null);
            indApplyLayout.setVisibility(View.GONE);
        }

        int defaultMargin = DensityUtils.dpToPx(context, 15.0F);
        if (mCompareButton != null) {
            ((ViewGroup.MarginLayoutParams) mCompareButton.getLayoutParams()).bottomMargin =
                    defaultMargin;
        }
    }

    /**
     * Does nothing while the selected sticker is the one already loaded.
     */
    public void refreshStickerIfChanged() {
        CustomStickerItem sticker = ItemUtils.getSelectedCustomStickerItem();
        if (stickerItem != sticker) {
            if (selectedFilterName != null) {
                // stickerItem still holds the sticker being left at this point, so the replacement
                // task re-renders that sticker at position 0 with a new FilterProperty. Any
                // running task is cancelled first, so the two do not race.
                if (AdPolicy.isLocked(context, selectedFilterName)) {
                    hideFilterPanel();
                    selectedFilterName = null;
                    ImageFilterPresenter filterPresenter = (ImageFilterPresenter) presenter;
                    ImageFilterPresenter.FilterTask runningTask = filterPresenter.currentTask;
                    if (runningTask != null && !runningTask.isCancelled()) {
                        Logger2.i("ImageFilterPresenter",
                                StringBuilderUtils.newBuilder("------------ Cancel thread11, thread status:")
                                        .append(ThreadStatusUtils.getStatusName(filterPresenter.currentTask.status))
                                        .append("---------------").toString());
                        filterPresenter.currentTask.cancel(true);
                        filterPresenter.currentTask = null;
                    }
                    filterPresenter.currentTask = filterPresenter.new FilterTask(stickerItem,
                            filterPresenter.mView, 0, new FilterProperty());
                    filterPresenter.currentTask.executeOnExecutor(filterPresenter.executor, new Void[0]);
                }
            }
            // Reloading afterwards points stickerItem and the presenter at the new selection.
            loadStickerFilter();
            reset();
        }
    }

    /**
     * Runs only when a presenter exists and a sticker with a URI is selected. A cached, valid
     * bitmap goes straight to applyFilter; otherwise a BitmapLoadTask loads it on
     * AsyncFilterTask's pool.
     */
    public final void loadStickerFilter() {
        stickerItem = ItemUtils.getSelectedCustomStickerItem();
        if (presenter != null) {
            ImageFilterPresenter filterPresenter = (ImageFilterPresenter) presenter;
            filterPresenter.currentItem = stickerItem;
            Objects.requireNonNull(filterPresenter);
            Logger2.i("TesterLog-Filter", "Sticker开始加载或更新滤镜界面");
            filterPresenter.mView.clearCache();
            CustomStickerItem item = ItemUtils.getSelectedCustomStickerItem();
            if (item != null) {
                Uri uri = item.stickerUri;
                if (uri != null) {
                    Bitmap bitmap = filterPresenter.renderer.getBitmap(uri.getEncodedPath());
                    if (BitmapUtils.isValid(bitmap)) {
                        GpuFilter filterInfo = item.gpuFilter;
                        // A sticker without a gpuFilter starts at position 0 with a new
                        // FilterProperty.
                        int position = filterInfo != null ? filterInfo.filterType : 0;
                        FilterProperty property = filterInfo == null ? new FilterProperty() : filterInfo.filterProperty;
                        // A scale of -1 on x mirrors horizontally, and -1 on y mirrors vertically,
                        // so thumbnails show the sticker as it is placed.
                        if (item.hFlip) {
                            bitmap = BitmapUtils.createBitmap(bitmap, MatrixUtils.scaleMatrix(-1.0F, 1.0F),
                                    bitmap.getWidth(), bitmap.getHeight());
                        }
                        if (item.vFlip) {
                            bitmap = BitmapUtils.createBitmap(bitmap, MatrixUtils.scaleMatrix(1.0F, -1.0F),
                                    bitmap.getWidth(), bitmap.getHeight());
                        }
                        float rotation = item.getRotation();
                        if (rotation != 0.0F) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotation);
                            bitmap = BitmapUtils.createBitmap(bitmap, matrix, bitmap.getWidth(), bitmap.getHeight());
                        }
                        // The key encodes orientation. For example, rotation 90, hFlip true, vFlip
                        // false and path "/a.png" give "90.0truefalse/a.png_". The adapter uses it
                        // as pathPrefix, with item names appended, so differently oriented copies
                        // never share thumbnails.
                        String cacheKey = StringBuilderUtils
                                .newBuilder(String.valueOf(rotation) + item.hFlip + item.vFlip)
                                .append(uri.getEncodedPath()).append("_").toString();
                        filterPresenter.mView.applyFilter(filterPresenter.renderer, cacheKey, position,
                                property, bitmap);
                    } else {
                        // The sticker bitmap is not cached yet, load it first
                        Context presenterContext = filterPresenter.mContext;
                        // The load size comes from the dimensions rw and rv, and the callback
                        // receives the presenter, the item and the URI.
                        BitmapLoadTask task = new BitmapLoadTask(presenterContext,
                                presenterContext.getResources().getDimensionPixelSize(R.dimen.rw),
                                filterPresenter.mContext.getResources().getDimensionPixelSize(R.dimen.rv),
                                new StickerBitmapLoadCallback(filterPresenter, item, uri));
                        Uri[] uris = {uri};
                        task.executeOnExecutor(AsyncFilterTask.THREAD_POOL_EXECUTOR, uris);
                    }
                }
            }
        }
    }

    @Override
    public void onPackageUnlocked(String itemName) {
        // Redraws the unlocked item's row.
        if (filterAdapter != null && itemName != null && itemName.startsWith("filter_")) {
            int position = filterAdapter.findPosition(itemName);
            filterAdapter.notifyItemChanged(position);
        }
    }

    public final void applyFilterItem(FilterItem2 item) {
        RemoteResource resource;
        // A filter is locked only when it comes from the store, its package key is locked, and the
        // user is not pro. In that case the banner, selectedFilterName and filterProperty2 are all
        // set; otherwise all three are cleared.
        if (item.isStoreItem() && AdPolicy.isLocked(context, item.resource.packageKey) && !AdPolicy.isPro(context)) {
            applyButton.setColorFilter(-1);
            proLocked = true;
            RemoteResource lockedResource = item.resource;
            showProBanner(lockedResource, getString(R.string.fg, lockedResource.title));
            selectedFilterName = item.packageName;
            resource = item.resource;
        } else {
            proLocked = false;
            hideFilterPanel();
            applyButton.setColorFilter(-1);
            resource = null;
            selectedFilterName = null;
        }
        filterProperty2 = resource;
    }

    @Override
    public void onStatusChanged(int key, boolean success) {
        // Only a successful status with key 1 reloads the list. The listener then removes itself,
        // so the reload happens once.
        if (key == 1 && success) {
            if (filterAdapter != null) {
                filterAdapter.items = loadFilterList();
                filterAdapter.updateOffsets();
                filterAdapter.notifyDataSetChanged();
            }
            CloudStoreManager.getInstance().listeners.remove(this);
        }
    }

    public final void showFilterName(String filterName) {
        // "No Filter" in any letter case is replaced by the string fz.
        if (filterName.equalsIgnoreCase("No Filter")) {
            filterName = UiUtils.getStringById(getContext(), R.string.fz);
        }
        filterNameView.setText(filterName);
        filterNameView.setVisibility(View.VISIBLE);

        // Removing the pending hide before posting restarts the one-second timer, so quick
        // successive selections keep the label visible.
        UiHandlerHolder.handler.removeCallbacks(hideFilterNameTask);
        UiHandlerHolder.handler.postDelayed(hideFilterNameTask, 1000L);

        Logger2.i("TesterLog-Filter", "选取滤镜类型：" + filterName);
    }

    @Override
    public String getScreenName() {
        return "ImageFilterFragment";
    }
}
