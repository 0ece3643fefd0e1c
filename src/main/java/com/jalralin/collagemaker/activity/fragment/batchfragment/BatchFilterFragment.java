/*
 * Runs the filter panel of the batch editor: the user picks one entry from a horizontal list of
 * filter thumbnails, sets its strength on the activity's shared SeekBar, and then confirms or is
 * sent to a purchase page. onViewCreated builds the list in code, hides the host's tools row and
 * starts a background thumbnail task for the first batch photo. The result reaches
 * onFilterThumbnailCreated, which creates or refreshes the FilterAdapter. currentIndex and
 * filterProperty hold the shared selection state: the bar writes alpha into filterProperty, and
 * applyFilter hands a clone of it to the presenter. Download and billing listeners registered in
 * onViewCreated redraw entries and update the pay state until onDestroyView removes them and
 * restores the host views.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.jalralin.collagemaker.activity.BatchEditActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.AsyncFilterTask;
import unnamed.BaseFreeFragment;
import unnamed.BatchFilterPresenter;
import unnamed.BillingState;
import unnamed.CloudStoreManager;
import unnamed.DispatchRunnable;
import unnamed.DensityUtils;
import unnamed.FilterAdapter;
import unnamed.FilterItem2;
import unnamed.FilterListener;
import unnamed.FilterNameUtils;
import unnamed.FragmentNavigator;
import unnamed.GlItemUtils;
import unnamed.ImageItem2;
import unnamed.Logger2;
import unnamed.RecyclerViewScrollHelper;
import unnamed.RemoteResource;
import unnamed.ThumbnailCallback;
import unnamed.ThumbnailLoader;
import unnamed.ThumbnailResultCallback;
import unnamed.ThumbnailTask;
import unnamed.UiHandlerHolder;
import unnamed.UiUtils;

public class BatchFilterFragment extends BaseFreeFragment<BatchFilterFragment, BatchFilterPresenter>
        implements ThumbnailCallback,
        CloudStoreManager.DownloadListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Position 0 of the list is the no-filter entry: resetFilter returns to it, and the strength
     * bar is hidden while it is selected.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Origin of the enter and exit animations, read from the CENTRE_X and CENTRE_Y arguments; both
     * stay 0 when the fragment has no arguments.
     */
    public int centreX;
    public int centreY;

    public FilterAdapter filterAdapter;
    public TextView filterNameView;
    /**
     * True while the previewed filter must be paid for; the apply button then opens the purchase
     * page instead of leaving. It is saved and restored with the instance state, unlike storeBean.
     */
    public boolean needPay;
    /**
     * Package name of the pay-only filter being previewed, or null; onSharedPreferenceChanged
     * compares changed preference keys with it.
     */
    public String previewFilterName;
    /**
     * Store resource handed to the purchase page; when it is null while needPay is set, the apply
     * button resets to no filter instead.
     */
    public RemoteResource storeBean;
    /**
     * Looked up in the activity, not in this panel; made invisible while the purchase page is open
     * and shown again on reset, on a free filter and in onDestroyView.
     */
    public View bannerView;
    /**
     * Set on the first apply and never cleared, so the exit animation starts at most once, however
     * often apply is triggered.
     */
    public boolean applying = false;

    /** Selected filter entry, its property (alpha included) and the strength bar's value. */
    public int currentIndex;
    public FilterProperty filterProperty = new FilterProperty();
    public int progress;
    /** The filter list (built in code, the panel layout is an empty frame). */
    public RecyclerView recyclerView;
    /** Host view hidden while this panel is open (the batch tools row). */
    public View panelView;

    @Override
    public int getLayoutId() {
        return R.layout.cy;
    }

    @Override
    public String getScreenName() {
        return "BatchFilterFragment";
    }

    @Override
    public BatchFilterPresenter createPresenter() {
        return new BatchFilterPresenter();
    }

    /**
     * Redraws the selected list entry, then sends the presenter a clone of filterProperty, so
     * later strength-bar writes to the live object do not change what the presenter holds. If
     * cloning fails, the error is only printed and the presenter is not updated.
     */
    public void applyFilter() {
        refreshPreview();
        Logger2.d("BatchFilterFragment", "updateFilter");
        try {
            this.presenter.updateFilter(currentIndex, (FilterProperty) filterProperty.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.i("BatchFilterFragment", "onDestroyView");
        if (this.filterAdapter != null && this.presenter != null) {
            this.filterAdapter.cancelPendingTasks();
            ThumbnailLoader thumbnailLoader = this.presenter.thumbnailLoader;
            if (thumbnailLoader != null) {
                thumbnailLoader.clearCache();
                Logger2.i("BatchFilterPresenter", "clearCache for filter thumbnail bitmap");
            }
        }
        UiUtils.setViewVisible(this.panelView, true);
        SeekBar seekBar = getSeekBar();
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(null);
        }
        hideFilterName();
        UiUtils.setViewVisible(this.bannerView, true);
        CloudStoreManager.getInstance().removeDownloadListener(this);
        BillingState.removeListener(this);
    }

    /**
     * Returns to the no-filter entry and clears the pay state; it needs filterAdapter to exist.
     * The old entry's alpha goes back to 1 before currentIndex changes, because afterwards that
     * entry can no longer be reached through currentIndex. The presenter is then told through
     * applyFilter.
     */
    public final void resetFilter() {
        this.needPay = false;
        this.previewFilterName = null;
        hideFilterName();
        UiUtils.setViewVisible(this.bannerView, true);
        this.filterAdapter.getItem(this.currentIndex).property.setAlpha(1.0f);
        this.filterProperty = new FilterProperty();
        this.currentIndex = 0;
        this.progress = 0;
        this.filterAdapter.setSelectedIndex(0);
        updateFilterState();
        refreshPreview();
        syncProgress();
        showFilterName("No Filter");
        applyFilter();
    }

    /**
     * Only leaves the panel; nothing is sent to the presenter here, since applyFilter already did
     * that on each change.
     */
    public final void applyCurrentFilter() {
        if (applying) {
            return;
        }
        applying = true;
        FragmentNavigator.startExitAnimation(activity, this, centreX, centreY);
    }

    @OnClick({R.id.ey})
    public void onClickBtnApply(View view) {
        // Pay-only filter: if the second tab (index 1) is selected, the first tab is selected
        // again before the purchase page opens, and the page's message is formatted from the
        // pack's count.
        if (this.needPay) {
            if (this.mSelectedTab == 1) {
                this.mSelectedTab = 0;
                TabLayout tabs = getView() != null ? (TabLayout) getView().findViewById(R.id.a6c) : null;
                if (tabs != null && tabs.getTabAt(this.mSelectedTab) != null) {
                    tabs.getTabAt(this.mSelectedTab).select();
                }
            }
            Logger2.i("BatchFilterFragment", "点击应用按钮时显示购买弹窗");
            RemoteResource remoteResource = this.storeBean;
            if (remoteResource != null) {
                showPurchaseDialog(remoteResource, getString(R.string.fg, new Object[]{remoteResource.count}));
                // The banner keeps its space while the dialog is up.
                UiUtils.setVisibilityIfChanged(this.bannerView, View.INVISIBLE);
                return;
            }
            Logger2.i("BatchFilterFragment", "获取StoreBean失败，无法显示购买弹窗，应用原图");
            resetFilter();
            return;
        }
        // Throws NullPointerException when there is no presenter, before any exit starts.
        Objects.requireNonNull(this.presenter);
        applyCurrentFilter();
        Logger2.i("TesterLog-Filter", "点击应用滤镜按钮");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.logEvent(this.context, "Filter编辑页显示");
        view.setClickable(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.centreX = arguments.getInt("CENTRE_X");
            this.centreY = getArguments().getInt("CENTRE_Y");
        }
        // initViews runs before the thumbnail work is started, so recyclerView already exists when
        // onFilterThumbnailCreated sets the adapter on it.
        initViews();
        // Both views belong to the activity's layout, so they are looked up there; findViewById
        // gives null if the host lacks them.
        this.filterNameView = (TextView) this.activity.findViewById(R.id.aa_);
        this.bannerView = this.activity.findViewById(R.id.a8m);
        FragmentNavigator.startEnterAnimation(view, this.centreX, this.centreY, DensityUtils.getBottomBarHeight(this.context));
        if (this.presenter != null) {
            BatchFilterPresenter batchPresenter = (BatchFilterPresenter) this.presenter;
            Logger2.i("TesterLog-Filter", "开始加载滤镜界面");
            ImageItem2 item = GlItemUtils.getItem(0);
            if (item != null) {
                Uri uri = GlItemUtils.getItem(0).imageUri;
                // Only the first batch photo is used. Its encoded path plus an underscore is the
                // path handed along with the thumbnail result, for example /a/b.jpg becomes
                // /a/b.jpg_.
                String path = uri.getEncodedPath() + "_";
                // The thumbnail is decoded in the background first. (With several photos the list
                // would show bundled thumbnails, but the app has none: FilterResources.)
                AsyncFilterTask<Uri, Void, Bitmap> task = new ThumbnailTask(batchPresenter.mContext,
                        new ThumbnailResultCallback(batchPresenter, item, path));
                Uri[] uris = {uri};
                task.executeOnExecutor(AsyncFilterTask.THREAD_POOL_EXECUTOR, uris);
            }
        }
        // Paired with the removals in onDestroyView.
        CloudStoreManager.getInstance().addDownloadListener(this);
        BillingState.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            this.previewFilterName = savedInstanceState.getString("mPreviewFilterName");
            this.needPay = savedInstanceState.getBoolean("mNeedPay");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putString("mPreviewFilterName", this.previewFilterName);
            savedInstanceState.putBoolean("mNeedPay", this.needPay);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, this.previewFilterName)) {
            Logger2.logValue("onSharedPreferenceChanged key = ", key, "BatchFilterFragment");
            if (BillingState.isPurchased(this.context, key)) {
                return;
            }
        } else {
            if (!TextUtils.equals("SubscribePro", key) || !BillingState.isSubscribed(this.context)) {
                return;
            }
            if (!BillingState.isProUser(this.context)) {
                this.needPay = false;
                this.filterAdapter.notifyDataSetChanged();
                return;
            }
        }
        Objects.requireNonNull(this.presenter);
        applyCurrentFilter();
    }

    @Override
    public void onPackageUnlocked(String packageKey) {
    }

    @Override
    public void onPackageProgress(String packageKey, int progress) {
        if (this.filterAdapter != null && packageKey != null && packageKey.startsWith("filter_")) {
            this.filterAdapter.notifyItemChanged(this.filterAdapter.findPosition(packageKey));
        }
    }

    @Override
    public void onDownloadFinished(String packageKey) {
        onDownloadSuccess(packageKey);
    }

    @Override
    public void onPackageDownloadFailed(String packageKey) {
        onDownloadFailed(packageKey);
    }

    /**
     * Installed and listed: the entry is redrawn, and if it is the selected one it is applied at
     * once. Installed but not listed (position -1): nothing happens. Not installed: the whole list
     * is rebuilt with loadFilterList and its offsets recomputed.
     */
    public void onDownloadSuccess(String packageName) {
        Logger2.logValue("downloadSuccess packageName = ", packageName, "BatchFilterFragment");
        if (this.filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            if (FilterNameUtils.isFilterInstalled(packageName)) {
                int pos = this.filterAdapter.findPosition(packageName);
                if (pos != -1) {
                    // Sketch entries drop their cached thumbnail, so the redraw cannot reuse the
                    // old bitmap.
                    if (packageName.startsWith("filter_sketch")) {
                        FilterItem2 item = this.filterAdapter.getItem(pos);
                        FilterAdapter filterAdapter = this.filterAdapter;
                        // The cache key is pathPrefix followed by the entry name, for example
                        // prefix /a/b.jpg_ and name Sketch give /a/b.jpg_Sketch; a null prefix
                        // becomes the text null.
                        filterAdapter.bitmapCache.removeBitmap(new StringBuilder(String.valueOf(filterAdapter.pathPrefix)).append(item.name).toString());
                    }
                    this.filterAdapter.notifyItemChanged(pos);
                    if (pos == this.filterAdapter.selectedIndex) {
                        Logger2.i("BatchFilterFragment", "downloadSuccess apply filter");
                        this.recyclerView.smoothScrollToPosition(pos);
                        FilterItem2 item2 = this.filterAdapter.getItem(pos);
                        // The previous entry's alpha goes back to 1 before the selection moves, as
                        // in resetFilter.
                        this.filterAdapter.getItem(this.currentIndex).property.setAlpha(1.0f);
                        currentIndex = pos;
                        // filterProperty is now the entry's own property object, not a copy, so
                        // strength-bar drags change the list item directly.
                        this.filterProperty = item2.property;
                        // The bar itself is set from the property's alpha by syncProgress inside
                        // updateFilterState, not from this field.
                        this.progress = 0;
                        updateFilterState();
                        showFilterName(item2.name);
                        applyFilter();
                        return;
                    }
                    return;
                }
                return;
            }
            this.filterAdapter.items = loadFilterList();
            this.filterAdapter.updateOffsets();
            this.filterAdapter.notifyDataSetChanged();
        }
    }

    public void onDownloadFailed(String packageName) {
        if (this.filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            this.filterAdapter.notifyItemChanged(this.filterAdapter.findPosition(packageName));
        }
    }

    /**
     * Handled like a failed download: the entry is only redrawn.
     */
    public void onFilterDownloadCancelled(String packageName) {
        if (this.filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            this.filterAdapter.notifyItemChanged(this.filterAdapter.findPosition(packageName));
        }
    }

    @Override
    public void onFilterThumbnailCreated(ThumbnailLoader thumbnailLoader, String path, int curIndex, FilterProperty property, Bitmap thumbnailBitmap) {
        currentIndex = curIndex;
        this.filterProperty = property;
        if (this.filterAdapter == null) {
            Logger2.i("BatchFilterFragment", "onCreateFilterThumbnailAdapter mAdapter = null");
            List<FilterItem2> items = loadFilterList();
            if (items.size() == 0) {
                return;
            }
            FilterAdapter adapter = new FilterAdapter(this.context, items, thumbnailBitmap, thumbnailLoader, path);
            this.filterAdapter = adapter;
            adapter.items.get(currentIndex).property.setAlpha(this.filterProperty.getAlpha());
            this.recyclerView.setAdapter(this.filterAdapter);
            // A one-time task is posted when the preference allows it and store filters exist; the
            // preference is switched off right after posting.
            if (AppPreferences.isEnableMove2NewFilter() && !CloudStoreManager.getInstance().filters.isEmpty()) {
                this.recyclerView.post(new DispatchRunnable(this, 0));
                AppPreferences.setEnableMove2NewFilter(false);
            }
            // Sets needPay, previewFilterName and storeBean for the entry selected on arrival.
            updatePreviewFilter(this.filterAdapter.items.get(currentIndex));
            RecyclerViewScrollHelper.attach(this.recyclerView).onItemClickListener = new FilterListener(this);
            this.filterAdapter.setSelectedIndex(currentIndex);
            refreshPreview();
            updateFilterState();
            return;
        }
        // Pending thumbnail tasks started for the previous bitmap are cancelled before the bitmap
        // and prefix change.
        this.filterAdapter.cancelPendingTasks();
        this.filterAdapter.originalBitmap = thumbnailBitmap;
        this.filterAdapter.pathPrefix = path;
        this.filterAdapter.items.get(currentIndex).property.setAlpha(this.filterProperty.getAlpha());
        this.filterAdapter.setSelectedIndex(currentIndex);
        this.filterAdapter.notifyDataSetChanged();
        updateFilterState();
        refreshPreview();
        syncProgress();
    }

    public final void updatePreviewFilter(FilterItem2 filterBean) {
        // Pay state is set only when the filter comes from a store pack, isPurchased returns true for its package
        // key and there is no subscription. Every other case clears it and the stored resource.
        if (!filterBean.isStoreItem() || !BillingState.isPurchased(this.context, filterBean.resource.packageKey) || BillingState.isSubscribed(this.context)) {
            this.needPay = false;
            hideFilterName();
            UiUtils.setViewVisible(this.bannerView, true);
            this.previewFilterName = null;
            this.storeBean = null;
            return;
        }
        this.needPay = true;
        this.previewFilterName = filterBean.packageName;
        this.storeBean = filterBean.resource;
    }

    /**
     * Any casing of No Filter is replaced by the localized label. Removing the pending hide first
     * restarts the 1000 ms timer, so each new selection stays visible for a full second. Needs
     * filterNameView, which is found in onViewCreated.
     */
    public final void showFilterName(String name) {
        if (name.equalsIgnoreCase("No Filter")) {
            name = UiUtils.getStringById(requireContext(), R.string.fz);
        }
        this.filterNameView.setText(name);
        this.filterNameView.setVisibility(View.VISIBLE);
        UiHandlerHolder.handler.removeCallbacks(this.hideNameRunnable);
        UiHandlerHolder.handler.postDelayed(this.hideNameRunnable, 1000);
        Logger2.i("TesterLog-Filter", "选取滤镜类型：" + name);
    }

    // hides the filter name label again shortly after it was shown
    public Runnable hideNameRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs a second after showFilterName, when the label or the activity may already be
            // gone, hence these checks.
            if (BatchFilterFragment.this.filterNameView != null && BatchFilterFragment.this.activity != null && !BatchFilterFragment.this.activity.isFinishing()) {
                BatchFilterFragment.this.filterNameView.setVisibility(View.GONE);
            }
        }
    };

    /** Builds the filter list inside the (empty) panel layout and finds the host's tools row. */
    public void initViews() {
        View root = getView();
        if (this.activity instanceof BatchEditActivity) {
            this.panelView = ((BatchEditActivity) this.activity).mBatchToolsMenuLayout;
        }
        // The tools row stays hidden until onDestroyView shows it again.
        UiUtils.setViewVisible(this.panelView, false);
        this.recyclerView = new RecyclerView(this.context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, notifyItemChanged redraws an entry in place, without
        // RecyclerView's default change animation.
        this.recyclerView.setItemAnimator(null);
        // The list is attached 100 dp high at the bottom of the panel root, and only if that root
        // is a ViewGroup.
        if (root instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) root).addView(this.recyclerView, new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.context, 100.0f),
                    android.view.Gravity.BOTTOM));
        }
    }

    /** The strength bar (the editor's SeekBar) follows the filter: hidden for "No Filter". */
    public SeekBar getSeekBar() {
        return this.activity instanceof BatchEditActivity ? ((BatchEditActivity) this.activity).mSeekBar : null;
    }

    /** Shows the strength bar for a real filter and wires it to the selected filter's alpha. */
    public void updateFilterState() {
        // Called after each selection change; each call replaces the bar's listener with a new
        // one. A max of 100 maps alpha 0 to 1 onto 0 to 100.
        SeekBar seekBar = getSeekBar();
        if (seekBar == null) {
            return;
        }
        UiUtils.setViewVisible(seekBar, this.currentIndex != 0);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Only user drags write back; setProgress from syncProgress reports fromUser as
                // false, so it cannot overwrite the alpha.
                if (fromUser) {
                    progress = value;
                    // For example, a value of 37 gives alpha 0.37; the presenter only learns it
                    // when the drag ends.
                    filterProperty.setAlpha(value / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                applyFilter();
            }
        });
        syncProgress();
    }

    /** Puts the selected filter's alpha on the strength bar. */
    public void syncProgress() {
        SeekBar seekBar = getSeekBar();
        if (seekBar != null) {
            // For example, alpha 0.375 gives 37.5, which rounds to 38.
            seekBar.setProgress(Math.round(this.filterProperty.getAlpha() * 100.0f));
        }
    }

    /** Redraws the selected entry of the filter list with the current property. */
    public void refreshPreview() {
        if (this.filterAdapter != null) {
            // The adapter gets the live object, so once it is notified it draws later alpha
            // changes as well.
            this.filterAdapter.selectedProperty = this.filterProperty;
            this.filterAdapter.notifyItemChanged(this.currentIndex);
        }
    }

    public void hideFilterName() {
        // The scheduled hide is dropped too, since the label is hidden right here.
        UiHandlerHolder.handler.removeCallbacks(this.hideNameRunnable);
        if (this.filterNameView != null) {
            this.filterNameView.setVisibility(View.GONE);
        }
    }

    /** Called before a list click changes the selection: the pay state is dropped. */
    public void prepareSelection() {
        // With needPay false, a following apply tap leaves the panel unless the pay state is set
        // again.
        this.needPay = false;
        hideProBanners();
    }

    /** A list click on {@code position}: the strength bar is shown only for a real filter. */
    public void selectFilterAt(int position, FilterProperty property) {
        UiUtils.setViewVisible(getSeekBar(), position != 0);
    }

    /** Redraws the batch cards after the presenter changed the photos. */
    @Override
    public void requestRender() {
        // Redraws every card of the host's list; nothing happens outside BatchEditActivity or
        // before the card list has an adapter.
        if (this.activity instanceof BatchEditActivity) {
            RecyclerView cards = ((BatchEditActivity) this.activity).mSpeedRecyclerView;
            if (cards != null && cards.getAdapter() != null) {
                cards.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /** Scrolls the list to the first downloaded (store) filter, after new filters arrived. */
    public void scrollToNewFilters() {
        if (this.filterAdapter == null || this.recyclerView == null || this.filterAdapter.offsets == null) {
            return;
        }
        // The position is clamped to the last entry, for example offset 12 with 10 entries scrolls
        // to 9.
        int first = this.filterAdapter.offsets[2];
        this.recyclerView.smoothScrollToPosition(Math.min(first, this.filterAdapter.getItemCount() - 1));
    }

    /**
     * The purchase prompt of a pay-only filter: the store page of its pack opens over the editor
     * (R.id.oe); the billing change then reaches onSharedPreferenceChanged. {@code message} names
     * how many filters the pack holds.
     */
    public void showPurchaseDialog(RemoteResource resource, String message) {
        // A resource of type ItemBean gets the detail page set up with it, and any other resource
        // opens the general store page without it. The page goes on the back stack so Back closes
        // it. commitAllowingStateLoss commits even after the state was saved, and then this change
        // is lost if that state is restored.
        Logger2.i("BatchFilterFragment", "showPurchaseDialog: " + message);
        androidx.fragment.app.Fragment page;
        if (resource instanceof unnamed.ItemBean) {
            page = new unnamed.StoreFilterDetailFragment().setup(resource, false, false, "BatchFilter");
        } else {
            page = new unnamed.StoreFilterFragment();
        }
        this.activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.q, R.anim.r, R.anim.q, R.anim.r)
                .add(R.id.oe, page, page.getClass().getName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
