/*
 * Lets the user pick a photo filter for the edited grid and apply it. When the presenter hands
 * over a thumbnail bitmap, the code builds or refreshes the filter strip adapter. It tracks the
 * chosen position and FilterProperty, and passes each change to ImageFilterPresenter2 as a
 * cancellable AsyncFilterTask on the presenter's executor. onViewCreated registers listeners and
 * snapshots the selected cell's filter; onDestroyView removes those listeners, shuts the executor
 * down and restores the layout. A store-locked filter sets needPay and storeBean, so the apply
 * button shows a purchase banner instead of applying. Download and status callbacks reload the
 * list or reapply the selection.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import unnamed.SharedHelper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AdPolicy;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.AsyncFilterTask;
import unnamed.BaseItem;
import unnamed.BaseMvpPresenter;
import unnamed.BasePresenter;
import unnamed.CallbackDispatcher;
import unnamed.CallbackHolder;
import unnamed.CloudStoreManager;
import unnamed.DelayedFilterTask;
import unnamed.DelayedStateRunnable;
import unnamed.DensityUtils;
import unnamed.FileUtils;
import unnamed.FilterAdapter;
import unnamed.FilterItem2;
import unnamed.FilterNameUtils;
import unnamed.FilterView;
import unnamed.FragmentRunnable;
import unnamed.FragmentUtils;
import unnamed.GpuFilter;
import unnamed.GraphicItemManager;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.ImageFilterPresenter2;
import unnamed.ItemUtils;
import unnamed.LoadingView;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.ProPurchaseEvent;
import unnamed.RecyclerViewScrollHelper;
import unnamed.RemoteResource;
import unnamed.ThreadStatusUtils;
import unnamed.ThumbnailLoader;
import unnamed.UiHandlerHolder;
import unnamed.UiUtils;
import unnamed.ViewLifecycleListener;
import unnamed.WatermarkGraphicItem;
import android.widget.Toast;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements FilterView so ImageFilterPresenter2 can call back into it, and also receives store
 * download and status events and shared-preference changes.
 */
public class ImageFilterFragment
		extends BaseImageAttachFragment
		implements FilterView, CloudStoreManager.DownloadListener, CloudStoreManager.StatusListener,
		SharedPreferences.OnSharedPreferenceChangeListener, ViewLifecycleListener {
	/**
	 * resetToNoFilter selects this position and shows the "No Filter" label for it.
	 */
	public static final int DEFAULT_INDEX = 0;
	/** Position of the selected filter in the filter list. */
	public int selectedIndex = DEFAULT_INDEX;
	/** True while the compare button shows the photos without their filters. */
	public boolean showOriginal;
	/**
	 * Set by selectFilterByName when the chosen item's sketch file is missing and there is no
	 * network; onStop2 uses it to start the download later.
	 */
	public FilterItem2 pendingDownloadItem;
	/**
	 * True while the selected filter belongs to a locked store package and the user is not pro;
	 * onClickBtnApply then shows the purchase banner instead of applying.
	 */
	public boolean         needPay;
	/**
	 * Resource of the locked filter, used for the banner title; null whenever needPay is cleared
	 * by setSelectedFilterItem.
	 */
	public RemoteResource  storeBean;
	/**
	 * Read from the "STORE_AUTOSHOW_NAME" argument and consumed once, when the adapter is first
	 * built.
	 */
	public String        autoShowFilterName;
	/**
	 * False only between onViewCreated and onDestroyView; reset() keeps the compare button hidden
	 * while it is true.
	 */
	public boolean         isPaused;
	/**
	 * Filter type read from the selected cell at apply time and compared with preFilterType.
	 */
	public int             savedFilterType;
	public boolean         applyRequested;
	/**
	 * Makes applyFilter() run the filter task even when type and property match the opening
	 * snapshot; set for an auto-shown filter and cleared in onDestroyView.
	 */
	public boolean         forceReapply;
	public FilterAdapter filterAdapter;
	/**
	 * packageKey of the locked filter being previewed; onSharedPreferenceChanged compares changed
	 * keys against it.
	 */
	public String        previewFilterName;
	/**
	 * preFilterType and preFilterProperty snapshot the selected cell's filter when the view opens,
	 * and they survive recreation through the saved-state bundle.
	 */
	public int             preFilterType;
	public FilterProperty preFilterProperty = new FilterProperty();
	/**
	 * Cell that was selected the last time it was checked; onEditItemChanged compares against it
	 * to detect a new selection.
	 */
	public GridImageItem lastEditItem;
	public TextView filterNameText;
	/**
	 * Hides the filter name label; the activity check skips the view once the activity is
	 * finishing.
	 */
	public Runnable    hideTextRunnable = new Runnable() {
		@Override
		public void run() {
			if (filterNameText != null && activity != null && !activity.isFinishing()) {
				filterNameText.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public BaseMvpPresenter createPresenter() {
		return new ImageFilterPresenter2();
	}

	@Override
	public int getLayoutId() {
		return R.layout.cz;
	}

	/**
	 * Pushes selectedIndex and mFilterProperty to the picture. For a single item, it writes them
	 * directly into the selected cell's GpuFilter, with the list position stored as filterType,
	 * and then refreshes through the view. Otherwise it renders them through a new
	 * FilterSelectedTask.
	 */
	@Override
	public void onEditReset() {
		updateFilterAdapter();
		Logger2.info("ImageFilterFragment", "updateFilter");
		if (ItemUtils.isSingleItem() && mEditLayoutView != null) {
			BasePresenter basePresenter = (ImageFilterPresenter2) presenter;
			int type = selectedIndex;
			FilterProperty property = mFilterProperty;
			GpuFilter gpuFilter = ItemUtils.getSelectedImageItem().gpuFilter;
			gpuFilter.filterType = type;
			gpuFilter.filterProperty = property;
			((FilterView) basePresenter.mView).reset();
			((FilterView) basePresenter.mView).showSelectedCellFilter(1, true, false);
		} else {
			ImageFilterPresenter2 filterPresenter = (ImageFilterPresenter2) presenter;
			int type = selectedIndex;
			FilterProperty property = mFilterProperty;
			Logger2.debug("TesterLog-Filter", "图片滤镜类型应用处理");
			Logger2.debug("ImageFilterPresenter", "processFilterSelected");
			AsyncFilterTask filterTask = filterPresenter.filterTask;
			// Cancelling an unfinished task and dropping its reference keeps an earlier, slower
			// selection from finishing after the new one, so only the latest choice renders.
			if (filterTask != null && !filterTask.isFinished()) {
				Logger2.debug("ImageFilterPresenter",
						SharedHelper.newBuilder("------------ Cancel thread, thread status:")
								.append(ThreadStatusUtils.getStatusName(filterPresenter.filterTask.status))
								.append("---------------").toString());
				filterPresenter.filterTask.cancel(true);
				filterPresenter.filterTask = null;
			}
			(filterPresenter.filterTask = filterPresenter.new FilterSelectedTask(filterPresenter.sceneModel,
					filterPresenter.mView, type, property)).executeOnExecutor(filterPresenter.executor, new Void[0]);
		}
	}

	/**
	 * The compare button shows only for a single item while not paused, and only when the
	 * container is null or holds some non-default filter; with a single item whose filters are all
	 * default it stays hidden.
	 */
	@Override
	public void reset() {
		boolean visible = false;
		if (ItemUtils.isSingleItem()) {
			GridContainerItem gridItem = ItemUtils.getGridContainerItem();
			visible = (gridItem == null || !gridItem.isAllDefaultFilter()) && !isPaused;
		}
		UiUtils.setViewVisible(mCompareButton, visible);
	}

	@Override
	public void onSelectionChanged(boolean showOriginal) {
		// Ignored while the layout is being edited or when the state does not change. The flag is
		// still stored even if nothing is redrawn below.
		if (this.showOriginal != showOriginal && !isLayoutEditing()) {
			this.showOriginal = showOriginal;
			ImageFilterPresenter2 filterPresenter = (ImageFilterPresenter2) presenter;
			Logger2.debug("TesterLog-Filter", "对比,显示:" + (showOriginal ? "原图" : "效果图"));
			GridContainerItem containerItem = filterPresenter.sceneModel;
			// When every filter is default, original and filtered look the same, so no redraw is
			// requested.
			if (containerItem != null && !containerItem.isAllDefaultFilter()) {
				// Every grid cell and the background are switched together, so the whole scene
				// flips between original and filtered in one render.
				for (int i = 0; i < containerItem.gridItems.size(); i++) {
					containerItem.gridItems.get(i).mNeedToReDraw = showOriginal;
				}
				containerItem.backgroundItem.useFallbackBitmap = showOriginal;
				filterPresenter.mView.requestRender();
			}
		}
	}

	@Override
	public boolean isBannerPRO() {
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registrations made in onViewCreated; the isRegistered check avoids an
		// EventBus error when registration never happened.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		CloudStoreManager.getInstance().listeners.remove(this);
		forceReapply = false;
		Logger2.debug("ImageFilterFragment", "onDestroyView");
		EditLayoutView editLayoutView = this.mEditLayoutView;
		if (editLayoutView != null) {
			FrameLayout frameLayout = editLayoutView.overlayContainer;
			if (frameLayout != null) {
				UiUtils.setViewVisible(frameLayout, false);
				editLayoutView.overlayContainer.removeAllViews();
			}
		}
		ItemView activeItemView = getItemView();
		if (activeItemView != null) {
			activeItemView.setForbidSwap(false);
		}
		needPay = false;
		hideProBanners();
		setLeftPanelVisible(true);
		// Marks the fragment paused so later reset() calls keep the compare button hidden.
		isPaused = true;
		UiUtils.setViewVisible(mCompareButton, false);
		UiUtils.setViewVisible(mRootOverlayView, false);
		if (filterAdapter != null && presenter != null)  {
			ImageFilterPresenter2 filterPresenter = (ImageFilterPresenter2) presenter;
			Logger2.debug("ImageFilterPresenter", "destroy filter presenter");
			ExecutorService executor = filterPresenter.executor;
			// The executor is shut down and dropped, so the presenter's tasks have nowhere to run
			// after this view is gone.
			if (executor != null) {
				executor.shutdown();
				filterPresenter.executor = null;
			}
			GridContainerItem containerItem = filterPresenter.sceneModel;
			// skipRestore leaves the scene as it is; otherwise filter editing ends and items are
			// re-enabled, reversing onResume.
			if (containerItem != null && !filterPresenter.skipRestore) {
				containerItem.filterEditing = false;
				for (BaseItem item : GraphicItemManager.getInstance().items) {
					// Watermark items are left untouched; every other item is enabled again.
					if (item instanceof WatermarkGraphicItem) {
						continue;
					}
					item.enabled = true;
				}
				ItemUtils.resetItems();
				filterPresenter.mView.restoreLayout();
				filterPresenter.mView.requestRender();
			}
			filterAdapter.cancelPendingTasks();
		}
		// Template type 7 keeps the background hidden on exit; every other layout shows it again.
		if (ItemUtils.isTemplateType7()) {
			hideBackground();
		} else {
			showBackground();
		}
		CloudStoreManager.getInstance().removeDownloadListener(this);
		AdPolicy.unregisterPreferenceListener(this);
		// Clears the callback that onViewCreated pointed at this fragment.
		CallbackHolder.getInstance().listeners.listener = null;

	}

	@Override
	public Rect getBounds() {
		return mMaxDisplaySize;
	}

	@Subscribe
	public void buyProSuccess(ProPurchaseEvent event) {
	}

	@Override
	public void onStop2() {
		// Retries a download recorded while offline. Names starting with "SK-", except "SK-2",
		// need their sketch file; other items with a resource need their lookup image. Nothing is
		// downloaded when the file already exists.
		if (pendingDownloadItem == null) {
			return;
		}

		FilterItem2 wrapper = pendingDownloadItem;
		if (wrapper.name.startsWith("SK-") && !wrapper.name.equals("SK-2")) {
			boolean hasSkPath = FileUtils.exists(wrapper.property.getSkPath());
			if (!hasSkPath) {
				Logger2.debug("ImageFilterFragment", "onClickAdapter begin download");
				CloudStoreManager.getInstance().downloadPiece(wrapper.resource, wrapper.index);
				return;
			}
		}
		if (!wrapper.name.startsWith("SK-") && wrapper.resource != null) {
			boolean hasLookupPath = FileUtils.exists(wrapper.property.getLookupImagePath());
			if (!hasLookupPath) {
				Logger2.debug("ImageFilterFragment", "onClickAdapter begin download");
				CloudStoreManager.getInstance().downloadPiece(wrapper.resource, wrapper.index);
			}
		}
	}

	@Override
	public Rect computeMaxDisplaySize(int viewW, int viewH) {
		// Reserves 240dp below the picture for the tool panel. For example, at 3 px per dp, a
		// 1080x1920 view gives Rect(0, 0, 1080, 1200).
		int space = DensityUtils.dp2px(appContext, 240.f);
		return new Rect(0, 0, viewW, viewH - space);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// While the store's filter list is still empty, the fragment listens for status changes so
		// onStatusChanged can reload the list once it arrives. The contains check prevents
		// duplicate entries.
		if (CloudStoreManager.getInstance().filters.size() == 0) {
			CloudStoreManager storeManager = CloudStoreManager.getInstance();
			if (!storeManager.listeners.contains(this)) {
				storeManager.listeners.add(this);
			}
		}
		CallbackHolder.getInstance().listeners.listener = this;
		setActivityEnabled(false);
		// Without a grid container, everything below is skipped, including the download and
		// preference listener registrations.
		if (this.mGridContainerItem == null) {
			return;
		}


		Analytics.logEvent(appContext, "Filter编辑页显示");
		GridContainerItem gridItem = ItemUtils.getGridContainerItem();
		// Null when the grid has no selection; onEditItemChanged relies on this starting value.
		lastEditItem = gridItem != null && gridItem.selected ? gridItem.getSelectedItem() : null;

		// For a single image, a LoadingView replaces the overlay contents. When the selected cell
		// is drawn, the background is hidden and a DelayedStateRunnable runs 500 ms later.
		if (((ImageFilterPresenter2) presenter).isSingleImage && mEditLayoutView != null) {
			mEditLayoutView.clickHelper = new LoadingView(mEditLayoutView.getContext());
			FrameLayout frameLayout = mEditLayoutView.overlayContainer;
			if (frameLayout != null) {
				frameLayout.removeAllViews();
				mEditLayoutView.overlayContainer.addView(mEditLayoutView.clickHelper);
				UiUtils.setViewVisible(mEditLayoutView.overlayContainer, true);
			}
			updateEditLayout();
			if (((ImageFilterPresenter2) presenter).isSingleImage) {
				GridImageItem cell = ItemUtils.getSelectedImageItem();
				if (cell != null && cell.drawEnabled) {
					hideBackground();

					mEditLayoutView.postDelayed(new DelayedStateRunnable(this, cell), 500L);
				}
			}
		}

		ItemView activeItemView = getItemView();
		if (activeItemView != null) {
			// Swapping cells is blocked while filtering; onDestroyView allows it again.
			activeItemView.setForbidSwap(true);
		}

		isPaused = false;
		filterNameText = this.activity.findViewById(R.id.aa_);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// The adjust mode argument opens tab 1 instead of the filter list.
			if (bundle.getBoolean("Key.Adjust.Mode", false)) {
				mSelectedTab = 1;
			}
			autoShowFilterName = this.getArguments().getString("STORE_AUTOSHOW_NAME");
		}

		// syncEditItemToPresenter must run after mSelectedTab is set above, because on tab 1 it
		// reads the cell's property into the seek bars.
		setupViews();
		syncEditItemToPresenter();
		if (mGridContainerItem != null) {
			mGridContainerItem.hideGrid();
			// Cells are editable only when there is a single item.
			mGridContainerItem.setAllEditable(ItemUtils.isSingleItem());
		}
		GridImageItem cell = ItemUtils.getSelectedImageItem();
		if (cell != null) {
			GpuFilter filterWrapper = cell.gpuFilter;
			if (filterWrapper != null) {
				preFilterType = filterWrapper.filterType;
				try {
					// Cloned so later edits to the cell's property do not change the snapshot; if
					// cloning fails, the field keeps its previous value.
					preFilterProperty = (FilterProperty) filterWrapper.filterProperty.clone();
				} catch (CloneNotSupportedException e) {
					Logger2.debug("ImageFilterFragment", "FilterProperty.clone, Exception : " + e);
					e.printStackTrace();
				}
			}
		}

		CloudStoreManager.getInstance().addDownloadListener(this);
		AdPolicy.registerPreferenceListener(this);
	}

	@Override
	public void onViewStateRestored(Bundle bundle) {
		super.onViewStateRestored(bundle);
		if (bundle == null) {
			return;
		}
		previewFilterName = bundle.getString("mPreviewFilterName");
		needPay = bundle.getBoolean("mNeedPay");
		((ImageFilterPresenter2) presenter).isSingleImage = bundle.getBoolean("mIsSingleImage");
		preFilterType = bundle.getInt("mPreFilterType");
		preFilterProperty = (FilterProperty) bundle.getSerializable("mPreFilterProperty");
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (bundle != null) {
			bundle.putString("mPreviewFilterName", previewFilterName);
			bundle.putBoolean("mNeedPay", needPay);
			bundle.putBoolean("mIsSingleImage", ((ImageFilterPresenter2) presenter).isSingleImage);
			bundle.putInt("mPreFilterType", preFilterType);
			bundle.putSerializable("mPreFilterProperty", preFilterProperty);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.mGridContainerItem != null) {
			ImageFilterPresenter2 filterPresenter = (ImageFilterPresenter2) presenter;
			GridContainerItem containerItem = filterPresenter.sceneModel;
			if (containerItem != null) {
				containerItem.filterEditing = true;
				for (BaseItem item : GraphicItemManager.getInstance().items) {
					if (!(item instanceof GridContainerItem)) {
						item.enabled = false;
					}
				}
				filterPresenter.mView.prepareLayout();
				filterPresenter.mView.requestRender();
			}
		}
	}

	@OnClick({R.id.ey})
	public void onClickBtnApply(View view) {
		Logger2.debug("TesterLog-Filter", "点击应用滤镜按钮");
		// A locked filter cannot be applied. Tab 1 is switched back to tab 0 first. Then the
		// purchase banner shows storeBean's title and the bottom bar is hidden. Without storeBean,
		// the filter is dropped in favour of no filter.
		if (needPay) {
			if (mSelectedTab == 1) {
				mSelectedTab = 0;
				TabLayout tabLayout = mTabContainer.findViewById(R.id.a6c);
				tabLayout.getTabAt(mSelectedTab).select();
			}

			Logger2.debug("ImageFilterFragment", "点击应用按钮时显示购买弹窗");
			if (storeBean != null) {
				showProBanner(storeBean, getString(R.string.fg, storeBean.title));
				UiUtils.setViewVisibility(mBottomLayout, View.INVISIBLE);
			} else {
				Logger2.debug("ImageFilterFragment", "获取StoreBean失败，无法显示购买弹窗，应用原图");
				resetToNoFilter();
			}
			return;
		}
		applyFilter();
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String str) {
		// A change to the previewed package's key that leaves it unlocked closes the fragment. A
		// pro subscription clears needPay for every filter and hides the banner.
		if (TextUtils.equals(str, previewFilterName)) {
			Logger2.logValue("onSharedPreferenceChanged key = ", str, "ImageFilterFragment");
			if (!AdPolicy.isLocked(appContext, str)) {
				FragmentUtils.removeFragment(this.activity, ImageFilterFragment.class);
			}
		} else if (TextUtils.equals("SubscribePro", str)) {
			if (AdPolicy.isPro(appContext)) {
				needPay = false;
				filterAdapter.notifyDataSetChanged();
				if (isProPanelVisible()) {
					hideProBanners();
				}
			}
		}
	}

	@Override
	public void onStatusChanged(int status, boolean success) {
		// Status 1 with success reloads the full list once; the fragment then stops listening.
		if (status == 1 && success) {
			if (filterAdapter != null) {
				filterAdapter.items = loadFilterList();
				filterAdapter.updateOffsets();
				filterAdapter.notifyDataSetChanged();
			}
			CloudStoreManager.getInstance().listeners.remove(this);
		}
	}

	@Override
	public void onPackageProgress(String packageName, int progress) {
	}

	@Override
	public void onDownloadFinished(String packageName) {
		Logger2.logValue("downloadSuccess packageName = ", packageName, "ImageFilterFragment");
		// Only packages starting with "filter_" are handled. For local filters, only that row is
		// refreshed; any other package reloads the whole list.
		if (filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
			if (FilterNameUtils.isLocalFilter(packageName)) {
				int childPosition = filterAdapter.findPosition(packageName);
				if (childPosition != -1) {
					// Sketch packages drop the cached thumbnail, keyed by pathPrefix plus the item
					// name, so the row is redrawn from the new files.
					if (packageName.startsWith("filter_sketch")) {
						FilterItem2 item2 = this.filterAdapter.getItem(childPosition);
						FilterAdapter filterAdapter = this.filterAdapter;
						filterAdapter.bitmapCache.removeCache(filterAdapter.pathPrefix + item2.name);
					}
					filterAdapter.notifyItemChanged(childPosition);
					// If the finished download is the adapter's selected row, it is applied now.
					// The old selection's alpha is reset to 1 before selectedIndex moves, and
					// onEditReset renders it.
					if (childPosition == filterAdapter.selectedIndex) {
						Logger2.debug("ImageFilterFragment", "downloadSuccess apply filter");
						mToolRecyclerView.smoothScrollToPosition(childPosition);
						FilterItem2 filterItem2 = this.filterAdapter.getItem(childPosition);
						this.filterAdapter.getItem(this.selectedIndex).property.setAlpha(1.0f);
						selectedIndex = childPosition;
						this.mFilterProperty = filterItem2.property;
						mSelectedAdjustIndex = 0;
						refreshSelectedItem();
						showFilterName(filterItem2.name);
						onEditReset();
					}
				}
			} else {
				FilterAdapter adapter = this.filterAdapter;
				adapter.items = loadFilterList();
				adapter.updateOffsets();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPackageUnlocked(String packageName) {
		if (this.filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
			filterAdapter.notifyItemChanged(this.filterAdapter.findPosition(packageName));
		}
	}

	@Override
	public void onPackageDownloadFailed(String packageName) {
		if (this.filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
			filterAdapter.notifyItemChanged(this.filterAdapter.findPosition(packageName));
		}
	}

	@Override
	public void applyFilter(ThumbnailLoader thumbnailLoader, String pathPrefix, int position,
					 FilterProperty filterProperty, Bitmap bitmap) {

		// Presenter callback carrying the source bitmap for the thumbnails. The first call builds
		// the adapter; later calls only swap in the new bitmap, path prefix and loader.
		selectedIndex = position;
		this.mFilterProperty = filterProperty;
		if (filterAdapter == null) {
			Logger2.debug("ImageFilterFragment", "onCreateFilterThumbnailAdapter mAdapter = null");
			List<FilterItem2> filterWrapperList = loadFilterList();
			List filterWrapperList2 = filterWrapperList;
			// With no filters, the method returns before the delayed task is posted, and
			// filterAdapter stays null so the next call tries again.
			if (filterWrapperList.size() == 0) {
				return;
			}
			// An out-of-range position falls back to 0; for example, position 40 with 30 filters
			// selects 0.
			if (selectedIndex < 0 || selectedIndex >= filterWrapperList.size()) {
				selectedIndex = 0;
			}

			filterAdapter = new FilterAdapter(appContext, filterWrapperList2, bitmap, thumbnailLoader, pathPrefix);
			filterAdapter.items.get(selectedIndex).property.setAlpha(this.mFilterProperty.getAlpha());
			mToolRecyclerView.setAdapter(filterAdapter);
			// An auto-show name wins over the move-to-new-filter flag. Its argument is removed so
			// recreating the fragment does not select it again, and forceReapply makes
			// applyFilter() render it even if it matches the snapshot.
			if (!TextUtils.isEmpty(autoShowFilterName)) {
				forceReapply = true;
				selectFilterByName(autoShowFilterName);
				autoShowFilterName = null;
				Bundle arguments = getArguments();
				if (arguments != null) {
					arguments.remove("STORE_AUTOSHOW_NAME");
				}
				AppPreferences.setEnableMove2NewFilter(false);
			} else if (AppPreferences.isEnableMove2NewFilter() && !CloudStoreManager.getInstance().filters.isEmpty()) {
				mToolRecyclerView.post(new FragmentRunnable(this, 0));
				AppPreferences.setEnableMove2NewFilter(false);
			}
			// Uses selectedIndex after selectFilterByName may have changed it, so the payment
			// state matches the final selection.
			setSelectedFilterItem(filterAdapter.items.get(selectedIndex));
			RecyclerViewScrollHelper scrollHelper = RecyclerViewScrollHelper.attach(mToolRecyclerView);
			scrollHelper.onItemClickListener = new CallbackDispatcher(this);

			// The last argument is true only on tab 1.
			refreshAlpha(selectedIndex, filterProperty, mSelectedTab == 1 ? true : false);
			filterAdapter.setSelectedIndex(selectedIndex);
			updateFilterAdapter();
			mFilterLayoutManager.scrollToPositionWithOffset(selectedIndex, mItemOffset);
		} else {
			// Pending adapter tasks are cancelled before the bitmap, prefix and loader they use
			// are replaced.
			filterAdapter.cancelPendingTasks();

			FilterAdapter adapter = this.filterAdapter;
			adapter.originalBitmap = bitmap;
			adapter.pathPrefix = pathPrefix;
			adapter.bitmapCache = thumbnailLoader;
			adapter.items.get(selectedIndex).property.setAlpha(this.mFilterProperty.getAlpha());
			filterAdapter.setSelectedIndex(selectedIndex);
			filterAdapter.notifyDataSetChanged();
			mFilterLayoutManager.scrollToPositionWithOffset(selectedIndex, mItemOffset);
			updateFilterAdapter();
			refreshSeekBar();
		}
		// Runs 500 ms later on both branches.
		mToolRecyclerView.postDelayed(new DelayedFilterTask(this, 1), 500L);
	}

	@Override
	public void onEditStart() {
	}

	@Override
	public void onEditEnd() {
	}

	@Override
	public void showEditLayout() {
		UiUtils.setViewVisible(mEditLayoutView, true);
	}

	public final void applyFilter() {
		// For a single image, the cell's current filter is compared with the opening snapshot. If
		// it is unchanged and forceReapply is off, drawing is re-enabled if needed and the
		// fragment closes. A changed filter starts a FilterSelectedTask and returns without
		// closing. With more than one image the fragment closes directly.
		if (mGridContainerItem == null) {
			return;
		}
		Logger2.debug("TesterLog-Filter", "点击应用滤镜按钮");
		if (((ImageFilterPresenter2) presenter).isSingleImage) {
			GridImageItem gridImageItem = ItemUtils.getSelectedImageItem();
			if (gridImageItem != null) {
				GpuFilter filterWrapper = gridImageItem.gpuFilter;
				if (filterWrapper != null) {
					savedFilterType = filterWrapper.filterType;
					mFilterProperty = filterWrapper.filterProperty;
				}
			}
			if (preFilterType == savedFilterType && preFilterProperty.equals(mFilterProperty) && !forceReapply) {
				if (gridImageItem != null && !gridImageItem.drawEnabled) {
					gridImageItem.drawEnabled = true;
					notifyLayoutChanged(1);
				}
			} else {
				ImageFilterPresenter2 filterPresenter = (ImageFilterPresenter2) presenter;
				int type = savedFilterType;
				FilterProperty property = mFilterProperty;
				Logger2.debug("TesterLog-Filter", "图片滤镜类型应用处理");
				Logger2.debug("ImageFilterPresenter", "processFilterSelected");
				AsyncFilterTask filterTask = filterPresenter.filterTask;
				if (filterTask != null && !filterTask.isFinished()) {
					Logger2.debug("ImageFilterPresenter",
							SharedHelper.newBuilder("------------ Cancel thread, thread status:")
									.append(ThreadStatusUtils.getStatusName(filterPresenter.filterTask.status))
									.append("---------------").toString());
					filterPresenter.filterTask.cancel(true);
					filterPresenter.filterTask = null;
				}
				(filterPresenter.filterTask = filterPresenter.new FilterSelectedTask(filterPresenter.sceneModel,
						filterPresenter.mView, type, property, true)).executeOnExecutor(filterPresenter.executor, new Void[0]);
				return;
			}
		}
		applyRequested = true;
		FragmentUtils.removeFragment(this.activity, ImageFilterFragment.class);
	}

	public final void resetToNoFilter() {
		previewFilterName = null;
		needPay = false;
		hideProBanners();
		setLeftPanelVisible(true);
		// The old selection's alpha is reset before selectedIndex changes; filterAdapter must
		// already exist here.
		filterAdapter.getItem(selectedIndex).property.setAlpha(1.0f);
		mFilterProperty = new FilterProperty();
		selectedIndex = 0;
		mSelectedAdjustIndex = 0;
		filterAdapter.setSelectedIndex(selectedIndex);
		mFilterLayoutManager.scrollToPositionWithOffset(selectedIndex, mItemOffset);
		refreshSelectedItem();
		updateFilterAdapter();
		refreshSeekBar();
		showFilterName("No Filter");
		onEditReset();
	}

	public void selectFilterByName(String filterName) {
		FilterAdapter adapter = this.filterAdapter;
		if (adapter != null && adapter.items != null) {
			// An all-digit name is used as a list position when it is below the item count; for
			// example, "5" with 30 items selects position 5 and renders right away without a file
			// check.
			boolean isInt = Pattern.compile(
					"[0-9]*").matcher(filterName).matches();
			if (isInt && Integer.parseInt(filterName) < adapter.getItemCount()) {
				FilterItem2 item = adapter.getItem(Integer.parseInt(filterName));
				if (item != null) {
					setSelectedFilterItem(item);
					adapter.setSelectedIndex(Integer.parseInt(filterName));
					mFilterLayoutManager.scrollToPositionWithOffset(Integer.parseInt(filterName), mItemOffset);
					// The previous selection's alpha is reset while selectedIndex still points at
					// it, then the index moves.
					adapter.getItem(selectedIndex).property.setAlpha(1.0f);
					mFilterProperty = item.property;
					selectedIndex = Integer.parseInt(filterName);
					mSelectedAdjustIndex = 0;
					refreshSelectedItem();
					showFilterName(item.name);
					onEditReset();
					return;
				}
			}
			// Otherwise the string is matched against filterKey. The filter is rendered only once
			// its sketch file exists. When offline, the item is kept for onStop2. When online,
			// onDownloadFinished applies it after the download.
			for (int i = 0; i < adapter.items.size(); i++) {
				FilterItem2 item = adapter.getItem(i);
				// Names are compared with each item's packageName.
				if (item != null && TextUtils.equals(item.packageName, filterName)) {
					setSelectedFilterItem(item);
					adapter.setSelectedIndex(i);
					mFilterLayoutManager.scrollToPositionWithOffset(i, mItemOffset);
					adapter.getItem(selectedIndex).property.setAlpha(1.0f);
					mFilterProperty = item.property;
					selectedIndex = i;
					mSelectedAdjustIndex = 0;
					refreshSelectedItem();
					showFilterName(item.name);
					if (!FileUtils.exists(item.property.getSkPath())) {
						if (!NetworkUtils.isNetworkAvailable(appContext)) {
							pendingDownloadItem = item;
							Toast.makeText(appContext, R.string.lo, Toast.LENGTH_SHORT).show();
						} else {
							Logger2.debug("ImageFilterFragment", "onClickAdapter begin download");
							CloudStoreManager.getInstance().downloadPiece(item.resource, item.index);
						}
					} else {
						onEditReset();
					}
					return;
				}
			}
		}
	}

	@Override
	public String getScreenName() {
		return "ImageFilterFragment";
	}

	public void onEditItemChanged() {
		// Only multi-item grids react to a change of the selected cell.
		if (ItemUtils.isSingleItem()) {
			return;
		}
		GridContainerItem container = ItemUtils.getGridContainerItem();
		GridImageItem cell = null;
		if (container != null && container.selected) {
			cell = container.getSelectedItem();
		}

		if (lastEditItem != cell) {
			// When a locked filter is being previewed, the preview and banner are dropped, and a
			// RestoreFilterTask restores the previously selected cell; any unfinished restore is
			// cancelled first. Otherwise the new cell's filter is synced and the compare button
			// refreshed.
			if (previewFilterName != null && AdPolicy.isLocked(appContext, previewFilterName)) {
				needPay = false;
				previewFilterName = null;
				hideProBanners();
				ImageFilterPresenter2 filterPresenter = (ImageFilterPresenter2) presenter;
				GridImageItem previousItem = lastEditItem;
				AsyncFilterTask restoreTask = filterPresenter.restoreTask;
				if (restoreTask != null && !restoreTask.isFinished()) {
					Logger2.debug("ImageFilterPresenter",
							SharedHelper.newBuilder("------------ Cancel thread11, thread status:")
									.append(ThreadStatusUtils.getStatusName(filterPresenter.restoreTask.status))
									.append("---------------").toString());
					filterPresenter.restoreTask.cancel(true);
					filterPresenter.restoreTask = null;
				}
				(filterPresenter.restoreTask = filterPresenter.new RestoreFilterTask(filterPresenter.sceneModel,
						previousItem, filterPresenter.mView)).executeOnExecutor(filterPresenter.executor, new Void[0]);
			} else {
				syncEditItemToPresenter();
				reset();
			}
			// Updated in both branches, so each selection change is handled once.
			lastEditItem = cell;
		}
	}

	public void syncEditItemToPresenter() {
		// On tab 1 the seek bars follow the selected cell's current property.
		if (mSelectedTab == 1) {
			GridImageItem cell = ItemUtils.getSelectedImageItem();
			if (cell != null) {
				GpuFilter filterWrapper = cell.gpuFilter;
				if (filterWrapper != null) {
					this.mFilterProperty = filterWrapper.filterProperty;
					updateAdjustmentSeekBar();
				}
			}
		}
		if (presenter != null) {
			ImageFilterPresenter2 filterPresenter = (ImageFilterPresenter2) presenter;
			// Requires the host activity to be an ImageEditActivity. The presenter takes its
			// thumbnail loader before reloading the filters.
			filterPresenter.imageLoader = ((ImageEditActivity) this.activity).mThumbnailLoader;
			filterPresenter.loadOrUpdateFilters();
		}
	}

	/**
	 * 根据滤镜所属的商店资源更新付费状态
	 */
	public final void setSelectedFilterItem(FilterItem2 wrapper) {
		RemoteResource remoteResource;
		// Payment is needed only when the item is a store item, its package is locked and the user
		// is not pro. Any other item clears the preview, storeBean and the banners.
		if (wrapper.isStoreItem() && AdPolicy.isLocked(appContext, wrapper.resource.packageKey)
				&& !AdPolicy.isPro(appContext)) {
			needPay = true;
			previewFilterName = wrapper.resource.packageKey;
			remoteResource = wrapper.resource;
		} else {
			needPay = false;
			hideProBanners();
			setLeftPanelVisible(true);
			remoteResource = null;
			previewFilterName = null;
		}
		storeBean = remoteResource;
	}

	public final void showFilterName(String filterName) {
		// "No Filter", in any letter case, is replaced by its localized text.
		if (filterName.equalsIgnoreCase("No Filter")) {
			filterName = UiUtils.getStringById(getContext(), R.string.fz);
		}
		filterNameText.setText(filterName);
		filterNameText.setVisibility(View.VISIBLE);
		// Removing the pending hide before posting restarts the 1-second timer. Selections made
		// 0.5 s apart keep the label visible until 1 s after the last one.
		UiHandlerHolder.handler.removeCallbacks(this.hideTextRunnable);
		UiHandlerHolder.handler.postDelayed(this.hideTextRunnable, 1000L);
		Logger2.debug("TesterLog-Filter", "选取滤镜类型：" + filterName);
	}
}
