package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.AsyncFilterTask;
import unnamed.BaseFragment;
import unnamed.BaseMvpPresenter;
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

/**
 * Batch filter panel: lists the filters, previews the chosen one and routes pro filters through a
 * purchase prompt before applying. It listens for downloads and billing changes only while its
 * view exists.
 */
public class BatchFilterFragment extends BaseFragment
        implements ThumbnailCallback,
        CloudStoreManager.DownloadListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Centre comes from the "CENTRE_X"/"CENTRE_Y" arguments, stays 0 when there are none, and
     * drives both the enter animation and the exit.
     */
    public int centreX;
    public int centreY;

    public FilterAdapter filterAdapter;
    public TextView filterNameView;
    /**
     * While true, the apply button opens the purchase dialog instead of applying.
     */
    public boolean needPay;
    public String previewFilterName;
    public RemoteResource storeBean;
    public View bannerView;
    /**
     * Set on the first apply and never cleared here, so taps or billing callbacks that come later
     * cannot start a second exit.
     */
    public boolean applying = false;

    @Override
    public int getLayoutId() {
        return R.layout.cy;
    }

    @Override
    public void initData() {
    }

    @Override
    public String getLogTag() {
        return "BatchFilterFragment";
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new BatchFilterPresenter();
    }

    @Override
    public void onItemSelected(String path, int pos) {
    }

    @Override
    public void applyFilter() {
        // The preview refreshes first. The presenter then gets a clone, not the live property this
        // panel keeps changing; if cloning throws, nothing is sent.
        refreshPreview();
        Logger2.d("BatchFilterFragment", "updateFilter");
        try {
            ((BatchFilterPresenter) this.presenter).updateFilter(currentIndex, (FilterProperty) filterProperty.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.i("BatchFilterFragment", "onDestroyView");
        // Tasks and cached thumbnails are dropped only when both adapter and presenter exist. The
        // shared panel and banner are shown again either way.
        if (this.filterAdapter != null && this.presenter != null) {
            this.filterAdapter.cancelPendingTasks();
            ThumbnailLoader thumbnailLoader = ((BatchFilterPresenter) this.presenter).thumbnailLoader;
            if (thumbnailLoader != null) {
                thumbnailLoader.clearCache();
                Logger2.i("BatchFilterPresenter", "clearCache for filter thumbnail bitmap");
            }
        }
        UiUtils.setViewVisible(this.panelView, true);
        hideFilterName();
        UiUtils.setViewVisible(this.bannerView, true);
        // These pair with the registrations at the end of onViewCreated, so no callback reaches a
        // destroyed view.
        CloudStoreManager.getInstance().removeDownloadListener(this);
        BillingState.removeListener(this);
    }

    /**
     * Returns to entry 0 ("No Filter"). The old item's alpha must be reset before currentIndex
     * changes, or it would hit the new item.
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
        this.editor.w1(currentIndex, mode);
        updateFilterState();
        refreshPreview();
        syncProgress();
        showFilterName("No Filter");
        applyFilter();
    }

    public final void applyCurrentFilter() {
        if (applying) {
            return;
        }
        applying = true;
        FragmentNavigator.startExitAnimation(activity, this, centreX, centreY);
    }

    @OnClick({R.id.ey})
    public void onClickBtnApply(View view) {
        // A pay-only selection on tab 1 switches back to tab 0 before the dialog opens.
        if (this.needPay) {
            if (this.selectedTab == 1) {
                this.selectedTab = 0;
                ((TabLayout) this.rootView.findViewById(R.id.a6c)).getTabAt(this.selectedTab).select();
            }
            Logger2.i("BatchFilterFragment", "点击应用按钮时显示购买弹窗");
            RemoteResource remoteResource = this.storeBean;
            if (remoteResource != null) {
                showPurchaseDialog(remoteResource, getString(R.string.fg, new Object[]{remoteResource.count}));
                // 4 is View.INVISIBLE, so the banner keeps its space while the dialog is up.
                UiUtils.setVisibilityIfChanged(this.bannerView, 4);
                return;
            }
            // With no resource to sell, the filter falls back to the original image.
            Logger2.i("BatchFilterFragment", "获取StoreBean失败，无法显示购买弹窗，应用原图");
            resetFilter();
            return;
        }
        // Throws if the presenter is null, so apply never runs without one.
        Objects.requireNonNull((BatchFilterPresenter) this.presenter);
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
        initViews();
        // Both views belong to the host activity, not to this fragment's layout.
        this.filterNameView = (TextView) this.activity.findViewById(R.id.aa_);
        this.bannerView = this.activity.findViewById(R.id.a8m);
        FragmentNavigator.startEnterAnimation(view, this.centreX, this.centreY, DensityUtils.getBottomBarHeight(this.context));
        if (this.presenter != null) {
            BatchFilterPresenter batchPresenter = (BatchFilterPresenter) this.presenter;
            Logger2.i("TesterLog-Filter", "开始加载滤镜界面");
            // The first item is always the thumbnail source. The cache key is its encoded path
            // plus "_", e.g. "/a/b.jpg" gives "/a/b.jpg_".
            ImageItem2 item = GlItemUtils.getItem(0);
            if (item != null) {
                Uri uri = GlItemUtils.getItem(0).uri;
                String path = uri.getEncodedPath() + "_";
                if (GlItemUtils.getItemCount() == 1) {
                    // a single image: decode its thumbnail in the background first
                    float ratio = GlItemUtils.getItem(0).ratio;
                    AsyncFilterTask<Uri, Void, Bitmap> task = new ThumbnailTask(batchPresenter.context,
                            GlItemUtils.getItem(0).decodeOptions,
                            new ThumbnailResultCallback(batchPresenter, ratio, item, path));
                    Uri[] uris = {uri};
                    task.executeOnExecutor(AsyncFilterTask.THREAD_POOL_EXECUTOR, uris);
                } else {
                    // With several images no thumbnail is decoded. The adapter is built at once
                    // with a null bitmap and path, using the first item's filter.
                    batchPresenter.view.onFilterThumbnailCreated(batchPresenter.thumbnailLoader, null,
                            item.filterIndex, item.filterProperty, null);
                }
            }
        }
        // Listeners are added only after the views are ready.
        CloudStoreManager.getInstance().addDownloadListener(this);
        BillingState.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            // The keys match the ones written in onSaveInstanceState.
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
            // Any other key is ignored, as is "SubscribePro" while not subscribed. A non-pro user
            // only has the pay state cleared and the list redrawn.
            if (!TextUtils.equals("SubscribePro", key) || !BillingState.isSubscribed(this.context)) {
                return;
            }
            if (!isProUser()) {
                this.needPay = false;
                this.filterAdapter.notifyDataSetChanged();
                return;
            }
        }
        Objects.requireNonNull((BatchFilterPresenter) this.presenter);
        applyCurrentFilter();
    }

    @Override
    public void onDownloadSuccess(String packageName) {
        Logger2.logValue("downloadSuccess packageName = ", packageName, "BatchFilterFragment");
        // Only "filter_" packages count. A package that is not installed makes the whole list
        // rebuild with fresh offsets.
        if (this.filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            if (FilterNameUtils.isFilterInstalled(packageName)) {
                int pos = this.filterAdapter.findPosition(packageName);
                if (pos != -1) {
                    if (packageName.startsWith("filter_sketch")) {
                        FilterItem2 item = this.filterAdapter.getItem(pos);
                        FilterAdapter filterAdapter = this.filterAdapter;
                        // The key is pathPrefix + name. With a null prefix, as in the multi-image
                        // case, it becomes "null" + name.
                        filterAdapter.bitmapCache.remove(new StringBuilder(String.valueOf(filterAdapter.pathPrefix)).append(item.name).toString());
                    }
                    this.filterAdapter.notifyItemChanged(pos);
                    // A finished download that is already selected gets applied right away, with
                    // progress reset to 0.
                    if (pos == this.filterAdapter.selectedIndex) {
                        Logger2.i("BatchFilterFragment", "downloadSuccess apply filter");
                        this.recyclerView.smoothScrollToPosition(pos);
                        FilterItem2 item2 = this.filterAdapter.getItem(pos);
                        // The old item's alpha is reset before currentIndex moves.
                        this.filterAdapter.getItem(this.currentIndex).property.setAlpha(1.0f);
                        currentIndex = pos;
                        this.filterProperty = item2.property;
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
            this.filterAdapter.items = getFilterItems();
            this.filterAdapter.updateOffsets();
            this.filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadFailed(String packageName) {
        if (this.filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            this.filterAdapter.notifyItemChanged(this.filterAdapter.findPosition(packageName));
        }
    }

    @Override
    public void onFilterDownloadCancelled(String packageName) {
        if (this.filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            this.filterAdapter.notifyItemChanged(this.filterAdapter.findPosition(packageName));
        }
    }

    /**
     * The first call builds the adapter. Later calls reuse it and cancel pending thumbnail tasks
     * before swapping the source bitmap and key prefix.
     */
    @Override
    public void onFilterThumbnailCreated(ThumbnailLoader thumbnailLoader, String path, int curIndex, FilterProperty property, Bitmap thumbnailBitmap) {
        currentIndex = curIndex;
        this.filterProperty = property;
        if (this.filterAdapter == null) {
            Logger2.i("BatchFilterFragment", "onCreateFilterThumbnailAdapter mAdapter = null");
            List<FilterItem2> items = getFilterItems();
            // With no items the adapter stays null, so the next call tries this branch again.
            if (items.size() == 0) {
                return;
            }
            FilterAdapter adapter = new FilterAdapter(this.context, items, thumbnailBitmap, thumbnailLoader, path);
            this.filterAdapter = adapter;
            // The selected row takes its alpha from the incoming property.
            adapter.items.get(currentIndex).property.setAlpha(this.filterProperty.getAlpha());
            applyFilterParams(currentIndex, property, this.selectedTab == 1);
            this.recyclerView.setAdapter(this.filterAdapter);
            if (AppPreferences.isEnableMove2NewFilter() && !CloudStoreManager.getInstance().filters.isEmpty()) {
                this.recyclerView.post(new DispatchRunnable(this, 0));
                // The flag is cleared right after posting, so the scroll to new filters happens
                // once.
                AppPreferences.setEnableMove2NewFilter(false);
            }
            updatePreviewFilter(this.filterAdapter.items.get(currentIndex));
            RecyclerViewScrollHelper.attach(this.recyclerView).onItemClickListener = new FilterListener(this);
            this.filterAdapter.setSelectedIndex(currentIndex);
            refreshPreview();
            this.editor.w1(this.currentIndex, this.mode);
            return;
        }
        this.filterAdapter.cancelPendingTasks();
        this.filterAdapter.originalBitmap = thumbnailBitmap;
        this.filterAdapter.pathPrefix = path;
        this.filterAdapter.items.get(currentIndex).property.setAlpha(this.filterProperty.getAlpha());
        this.filterAdapter.setSelectedIndex(currentIndex);
        this.filterAdapter.notifyDataSetChanged();
        this.editor.w1(currentIndex, this.mode);
        refreshPreview();
        syncProgress();
    }

    public final void updatePreviewFilter(FilterItem2 filterBean) {
        // Pay state is set only when the filter is pro, isPurchased returns true for its package
        // key and there is no subscription. Every other case clears it and the stored resource.
        if (!filterBean.isPro() || !BillingState.isPurchased(this.context, filterBean.resource.packageKey) || BillingState.isSubscribed(this.context)) {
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

    public final void showFilterName(String name) {
        // "No Filter" is matched case-insensitively and replaced by the localized string.
        if (name.equalsIgnoreCase("No Filter")) {
            name = UiUtils.getStringById(requireContext(), R.string.fz);
        }
        this.filterNameView.setText(name);
        this.filterNameView.setVisibility(View.VISIBLE);
        // The pending hide is removed before reposting, so the label stays 1000 ms after the
        // latest call.
        UiHandlerHolder.handler.removeCallbacks(this.hideNameRunnable);
        UiHandlerHolder.handler.postDelayed(this.hideNameRunnable, 1000);
        Logger2.i("TesterLog-Filter", "选取滤镜类型：" + name);
    }

    // hides the filter name label again shortly after it was shown
    public Runnable hideNameRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped once the activity is gone or finishing.
            if (BatchFilterFragment.this.filterNameView != null && BatchFilterFragment.this.activity != null && !BatchFilterFragment.this.activity.isFinishing()) {
                BatchFilterFragment.this.filterNameView.setVisibility(View.GONE);
            }
        }
    };
}
