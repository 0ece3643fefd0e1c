/*
 * Shows a horizontal list of background choices for the image editor and acts on each tap.
 * Built-in entries such as Select, Blur, White and Custom are applied in place or start a colour
 * pick or an image picker. The other entries open ImageBackgroundFragment with a mode number.
 * Locked store packs are fetched through CloudStoreManager, and their keys are kept in
 * downloadingIds, which survives a state save, so that onDownloadFinished can open the most recent
 * request when it arrives. The highlighted row comes from the stored background id through
 * findSelectedIndex and is refreshed on each BackgroundChangedEvent that reports a change.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageEditActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BackgroundBean;
import unnamed.BackgroundChangedEvent;
import unnamed.BackgroundItem2;
import unnamed.BackgroundListAdapter;
import unnamed.BaseMvpPresenter;
import unnamed.CustomImageLoadTask;
import unnamed.CallbackHolder;
import unnamed.CloudStoreManager;
import unnamed.DensityUtils;
import unnamed.DrawableModelFactory;
import unnamed.FilterNameUtils;
import unnamed.FragmentUtils;
import unnamed.GridContainerItem;
import unnamed.ImageBackgroundPresenter;
import unnamed.ImageBackgroundView;
import unnamed.ItemTag;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.MathUtils;
import unnamed.NetworkUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.LayoutUtils;
import unnamed.SdCardUtils;
import unnamed.SelectBgCallback;
import unnamed.SpaceItemDecoration2;
import unnamed.StoreGroupFragment;
import unnamed.ToastCompat;
import unnamed.TransitionUtils;
import unnamed.UiUtils;
import unnamed.ViewLifecycleListener;

/**
 * The presenter field is cast to ImageBackgroundPresenter throughout, which matches what
 * createPresenter returns.
 */
public class ImageBgListFragment extends BaseImageAttachFragment
        implements ImageBackgroundView, View.OnClickListener, CloudStoreManager.DownloadListener,
        ViewLifecycleListener, CloudStoreManager.StatusListener {

    /**
     * The modes openBgFragment actually receives from this class are 1, 2, 8, 16 and 32.
     */
    public static final int BG_MODE_NONE = 0;

    @BindView(R.id.ds)
    public RecyclerView mRecyclerView;

    @BindView(R.id.di)
    public RelativeLayout mTitleLayout;

    @BindView(R.id.dh)
    public TextView mTvTitle;

    /**
     * Comes from the FROM_LAYOUT argument. When it is true, the title bar is left as the layout
     * has it, supportsBorder returns false, and opening a background can trigger the one-time
     * circle animation.
     */
    public boolean fromLayout = false;
    /**
     * Holds the presenter's shouldReload result, which is computed only for templates that are not
     * type 7. It is passed to applyBackground when the f8 button is pressed.
     */
    public boolean needsReload = false;
    /**
     * Set as soon as either button starts closing the list, so that further taps on ey, or the
     * closing step after f8, do nothing.
     */
    public boolean isClickLocked = false;

    /**
     * True from openBgFragment until a BackgroundChangedEvent reports a change. While it is true,
     * a finished download is not opened automatically.
     */
    public boolean isBgApplying;
    public BackgroundListAdapter adapter;

    /**
     * This field is reassigned to DrawableModelFactory.items after every refresh, and
     * adapter.items has to be reassigned to the same list to stay in sync.
     */
    public List<ItemTag> bgItemList = new ArrayList<>();

    /**
     * Window position of the border image of the last tapped row. Its x value feeds CENTRE_X in
     * openBgFragment.
     */
    public int[] locationInWindow = new int[2];
    public LinearLayoutManager layoutManager;
    public String autoShowName;
    /**
     * Package keys that were requested from this list, with the newest request last.
     * onDownloadFinished relies on that order.
     */
    public List<String> downloadingIds = TransitionUtils.newList();
    /**
     * Locked item tapped while offline; onStop2 starts it later unless it has been
     * downloaded in the meantime.
     */
    public BackgroundBean pendingBgItem;
    /**
     * Set once a picked image has been handed to the grid item as its background uri.
     */
    public boolean hasCustomImage;
    /** Package whose download progress mProgressView shows; null when none is tracked. */
    public String mProgressPackage;
    public TextView mProgressView;

    /** Ends a colour pick ("Select") still running on the canvas. */
    public final void clearSelection() {
        // Acts only while a pick callback or a pick point is present, so calling it when no pick
        // is running leaves the view untouched.
        if (mItemView != null && (mItemView.colorPickListener != null || mItemView.pickPoint != null)) {
            mItemView.clearColorPickState();
            mItemView.invalidate();
        }
    }

    /**
     * Static so the anonymous click listener can move the highlight. Index 1 is the slot
     * findSelectedIndex reports for a Select colour. If the adapter is null, the call does
     * nothing.
     */
    public static void updateSelectedIndex(ImageBgListFragment fragment, int index) {
        BackgroundListAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.selectedIndex = index;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ca;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key is written only when a download is pending, so restoring without it leaves
            // downloadingIds unchanged.
            if (downloadingIds.size() > 0) {
                outState.putStringArray("mDownloadList", downloadingIds.toArray(new String[]{}));
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mDownloadList")) {
                String[] list = savedInstanceState.getStringArray("mDownloadList");
                if (list != null) {
                    // Clearing before adding stops keys that are already in the list from being
                    // doubled on restore.
                    downloadingIds.clear();
                    downloadingIds.addAll(Arrays.asList(list));
                }
            }
        }
    }

    @Override
    public Rect computeMaxDisplaySize(int width, int height) {
        // Keeps 240.5dp at the bottom of the screen for the list panel. For example, a 1080×1920
        // px screen at density 3 loses about 722 px, leaving a display area about 1198 px tall.
        return new Rect(0, 0, width, height - DensityUtils.dpToPx(mContext, 240.5f));
    }

    @Override
    public Rect getMaxDisplaySize() {
        return mMaxDisplaySize;
    }

    @Override
    public boolean supportsBorder() {
        // Borders are offered only when the list was not opened from the layout screen.
        return !fromLayout;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // The arguments are read before super.onViewCreated runs. The CENTRE_X and CENTRE_Y values
        // are read here but not kept.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromLayout = bundle.getBoolean("FROM_LAYOUT", false);
            bundle.getInt("CENTRE_X");
            bundle.getInt("CENTRE_Y");
            autoShowName = bundle.getString("STORE_AUTOSHOW_NAME");
        }
        super.onViewCreated(v, savedInstanceState);

        // The status listener is registered only while the store's background list is empty.
        // onStatusChanged unregisters it after a successful status 3.
        if (CloudStoreManager.getInstance()
                .bgs.size() == 0) {
            CloudStoreManager.getInstance()
                    .registerListener(this);
        }
        // CallbackHolder keeps this fragment as its listener, which is how onStop2 gets called,
        // until onDestroy clears the slot.
        CallbackHolder.getInstance()
                .listeners.listener = this;

        // The items are refreshed before the list is shared with the adapter, so the adapter
        // starts with current entries.
        DrawableModelFactory.refresh();
        bgItemList = DrawableModelFactory.items;
        // For type 7 templates needsReload stays false, and findSelectedIndex also returns -1.
        if (!ItemUtils.isTemplateType7()) {
            needsReload = ((ImageBackgroundPresenter) ImageBgListFragment.this.presenter).shouldReload(null);
        }

        if (!fromLayout) {
            UiUtils.applyRobotoMedium(mContext, mTvTitle);
            UiUtils.setViewVisible(mTitleLayout, true);
        }
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        int space = DensityUtils.dpToPx(mContext, 10f);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration2(space, space, space));

        adapter = new BackgroundListAdapter(getActivity(), bgItemList);
        // This runs after the adapter is assigned because, for a Select background,
        // findSelectedIndex sets the adapter's colour as a side effect.
        int selectIndex = findSelectedIndex();
        adapter.selectedIndex = selectIndex;
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.scrollToPosition(selectIndex);

        // The preview rectangle comes from the maximum display area, the template's aspect ratio
        // and a 30dp value, and is handed to the presenter before the activity re-lays out its
        // ratio view.
        int targetWidth = DensityUtils.dpToPx(mContext, 30f);
        float ratio = ItemUtils.getTemplateRatio(mContext, ItemUtils.isSingleItem());
        Rect previewRect = UiUtils.getRatioRectAdjusted(mMaxDisplaySize, ratio, targetWidth);
        ((ImageBackgroundPresenter) ImageBgListFragment.this.presenter).setPreviewRect(previewRect);
        if (mActivity instanceof ImageEditActivity) {
            ((ImageEditActivity) mActivity).updateRatioLayout();
        }

        // The listener instance is not stored. It is only built with mRecyclerView.
        new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, final int position) {
                // Only rows tagged with an ItemTag respond, and such rows are assumed to use
                // BatchViewHolder.
                if (holder.itemView.getTag() instanceof ItemTag) {
                    BackgroundListAdapter.BatchViewHolder targetHolder = (BackgroundListAdapter.BatchViewHolder) holder;
                    // The position is recorded before any branch runs, so that a later
                    // openBgFragment centres on this row.
                    targetHolder.borderImage.getLocationInWindow(locationInWindow);
                    ItemTag itemTag = (ItemTag) holder.itemView.getTag();
                    clearSelection();
                    // A locked item that is not yet downloaded is downloaded instead of applied.
                    // Offline, it is remembered for onStop2 and a toast is shown.
                    if (itemTag.locked && !CloudStoreManager.isDownloaded(itemTag.item)) {
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            pendingBgItem = itemTag.item;
                            ToastCompat.makeText(mContext,
                                    R.string.lo,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Recording the key lets onDownloadFinished open this item once it
                        // arrives.
                        downloadingIds.add(itemTag.item.packageKey);
                        CloudStoreManager.getInstance()
                                .downloadItem(itemTag.item, false);
                        return;
                    }

                    mItemView.clearColorPickState();
                    mItemView.invalidate();

                    // For every entry except Store and Custom, the adapter colour goes back to
                    // grey. If the Select row (index 1) is highlighted, the highlight is cleared
                    // so another row can take it.
                    if (itemTag.id != "Store" && itemTag.id != "Custom") {
                        adapter.setSelectedColor(0xFF555555);
                        if (adapter.selectedIndex == 1) {
                            if (adapter != null) {
                                adapter.selectedIndex = -1;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Mode passed to the background fragment: 1 color, 2 blur, 8 G1, 16 other, 32 pro
                    int mode = 2;
                    switch (itemTag.id) {
                        // Highlights row 1, stores "Select" for the current single/multi flag, and
                        // starts a colour pick on the canvas whose result goes to
                        // SelectBgCallback. The panel is not opened.
                        case "Select": {
                            updateSelectedIndex(ImageBgListFragment.this, 1);
                            BackgroundItem2 backgroundItem = mGridContainerItem.backgroundItem;
                            boolean frozen = ItemUtils.isSingleItem();
                            backgroundItem.backgroundId = "Select";
                            AppPreferences.setBackgroundId("Select", frozen);
                            mItemView.startColorPick(new SelectBgCallback(ImageBgListFragment.this), false);
                            return;
                        }
                        case "G1":
                            mode = 8;
                            break;
                        // If the Blur row is already selected, the switch exits with mode 2 and
                        // the panel opens to adjust the blur level. Otherwise blur is applied at
                        // once with the stored level, and the list stays open.
                        case "Blur": {
                            if (targetHolder.borderImage.isSelected()) {
                                break;
                            }
                            updateSelectedIndex(ImageBgListFragment.this, position);
                            ImageBackgroundPresenter presenter = (ImageBackgroundPresenter) ImageBgListFragment.this.presenter;
                            // If the item is not ready, the row is highlighted but no blur is
                            // applied.
                            if (presenter.isItemReady()) {
                                presenter.sceneModel.setBackgroundType(2);
                                BackgroundItem2 backgroundItem = presenter.sceneModel.backgroundItem;
                                boolean frozen = ItemUtils.isSingleItem();
                                backgroundItem.backgroundId = "Blur";
                                AppPreferences.setBackgroundId("Blur", frozen);
                                presenter.setBlurLevel(AppPreferences.getImageBgBlurLevel());
                                presenter.sceneModel.backgroundItem.updateTileLayout();
                                BackgroundItem2 updatedItem = presenter.sceneModel.backgroundItem;
                                if (updatedItem != null) {
                                    updatedItem.changed = true;
                                }
                            }
                            Logger2.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                            return;
                        }
                        case "Color":
                            mode = 1;
                            break;
                        // The store's "new" badge is hidden and the hidden state is saved. The
                        // store page is then added over container R.id.oe with a back stack entry.
                        // commitAllowingStateLoss lets this commit even after the state has been
                        // saved.
                        case "Store": {
                            if (UiUtils.isViewShown(targetHolder.badgeView)) {
                                UiUtils.setViewVisible(targetHolder.badgeView, false);
                                AppPreferences.setEnableMoreNew(false);
                            }
                            androidx.fragment.app.FragmentTransaction fragmentTransaction = TransitionUtils.beginTransaction(
                                    ImageBgListFragment.this.getActivity().getSupportFragmentManager(),
                                    R.anim.q,
                                    R.anim.r,
                                    R.anim.q,
                                    R.anim.r);
                            fragmentTransaction.add(R.id.oe, new StoreGroupFragment(), StoreGroupFragment.class.getName());
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commitAllowingStateLoss();
                            return;
                        }
                        // A bgColor of -1 is 0xFFFFFFFF, which is opaque white. When the position
                        // mode is 7, the selection type is set to 1 and the frame item is reset
                        // first. The background type is then set to 4, the id and colour are
                        // saved, and a render is requested.
                        case "White": {
                            Logger2.log("TesterLog-Background", "选取白色");
                            // If the grid item is null, the tap returns without any change.
                            if (mGridContainerItem != null) {
                                ImageBackgroundPresenter presenter = (ImageBackgroundPresenter) ImageBgListFragment.this.presenter;
                                if (presenter.sceneModel.getPositionMode() == 7) {
                                    presenter.sceneModel.setSelectedItemType(1);
                                    presenter.sceneModel.frameItem.reset();
                                }
                                GridContainerItem gridItem = presenter.sceneModel;
                                gridItem.isReady = true;
                                gridItem.backgroundItem.bgColor = -1;
                                gridItem.setBackgroundType(4);
                                BackgroundItem2 backgroundItem = presenter.sceneModel.backgroundItem;
                                boolean frozen = ItemUtils.isSingleItem();
                                backgroundItem.backgroundId = "White";
                                AppPreferences.setBackgroundId("White", frozen);
                                presenter.sceneModel.backgroundItem.updateTileLayout();
                                BackgroundItem2 updatedItem = presenter.sceneModel.backgroundItem;
                                if (updatedItem != null) {
                                    updatedItem.changed = true;
                                }
                                AppPreferences.setImageBgColor(-1, ItemUtils.isSingleItem());
                                presenter.mView.requestRender();
                                updateSelectedIndex(ImageBgListFragment.this, position);
                            }
                            return;
                        }
                        // The SD card and the storage directory are checked first. The code then
                        // tries an ACTION_PICK chooser and falls back to ACTION_GET_CONTENT. If
                        // neither resolves, nothing happens. Request code 5 is handled in
                        // onActivityResult.
                        case "Custom": {
                            if (!SdCardUtils.isMounted()) {
                                AppUtils.showToastOnUiThread(mActivity,
                                        ImageBgListFragment.this.getString(R.string.pp));
                                Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
                                return;
                            }

                            if (!AppUtils.ensureStorageDir(mActivity)) {
                                Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
                                return;
                            }

                            Intent pickIntent = MathUtils.createIntent(Intent.ACTION_PICK, "image/*");
                            if (pickIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                                ImageBgListFragment.this.startActivityForResult(pickIntent, 5, null);
                                return;
                            }

                            Intent getIntent = MathUtils.createIntent(Intent.ACTION_GET_CONTENT, "image/*");
                            if (getIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                                ImageBgListFragment.this.startActivityForResult(getIntent, 5, null);
                            }
                            return;
                        }
                        default:
                            // Store packs and any id not matched above use mode 16.
                            mode = 16;
                            break;
                    }
                    BackgroundBean background = itemTag.item;
                    // A VIP-only item overrides whatever mode the switch chose and uses 32.
                    openBgFragment(itemTag, background != null && background.isVipOnly() ? 32 : mode);
                    // When opened from the layout screen, the circle animation plays only while
                    // the stored flag is true. The flag is then cleared and the app version code
                    // is saved.
                    if (fromLayout && AppPreferences.getKv().getBoolean("enabledShowAnimCircle", true)) {
                        AppPreferences.setEnabledShowAnimCircle(false);
                        AppPreferences.setShowAnimCircleVersion(DensityUtils.getVersionCode(mContext));
                        showAnimCircle(false);
                    }
                }
            }
        };

        CloudStoreManager.getInstance()
            .addDownloadListener(this);

        // Open the background requested through the arguments once
        if (autoShowName != null) {
            selectBgById(autoShowName);
            bundle.remove("STORE_AUTOSHOW_NAME");
        }
    }

    /**
     * Searches the list in order for the first item whose package key matches. If nothing matches,
     * the call does nothing. The mode is 16, or 32 for VIP-only items.
     */
    public void selectBgById(String packageKey) {
        ItemTag targetItemTag = null;
        for (ItemTag itemTag : bgItemList) {
            if (itemTag.item != null &&
                    TextUtils.equals(itemTag.item.packageKey, packageKey)) {
                targetItemTag = itemTag;
                break;
            }
        }

        if (targetItemTag != null) {
            BackgroundBean background = targetItemTag.item;
            openBgFragment(targetItemTag, background != null && background.isVipOnly() ? 32 : 16);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("TesterLog-Background", "选图做自定义背景");
        // Only request code 5 with a non-null intent is handled here. Any other result goes to the
        // superclass.
        if (requestCode == 5 && data != null) {
            adapter.setSelectedColor(0xFF555555);
            Uri uri = data.getData();
            if (uri == null) {
                AppUtils.showToast(requireContext().getString(R.string.mf), Toast.LENGTH_SHORT);
                return;
            }

            try {
                // If granting throws, the uri is converted with FilterNameUtils.toFileUri and
                // used anyway.
                requireActivity().grantUriPermission("photogridmaker.photocollage.photogrid", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
                uri = FilterNameUtils.toFileUri(uri);
            }
            // Once the uri is stored on the grid item, the layout is updated and a
            // CustomImageLoadTask is started with this fragment and the uri.
            mGridContainerItem.setBackgroundUri(uri);
            hasCustomImage = true;
            Logger2.log(
                    "TesterLog-Background",
                    "图库选图做自定义背景设置自定义背景");
            updateEditLayout();
            new CustomImageLoadTask(this, uri).start();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBgReset() {

    }

    @Override
    @OnClick({R.id.ey, R.id.f8})
    public void onClick(final View view) {
        // ey closes the list without applying. f8 applies the background through the presenter and
        // then closes the list.
        switch (view.getId()) {
            case R.id.ey:
                if (isClickLocked) {
                    return;
                }
                break;
            case R.id.f8:
                // A locked pack still changed in the open panel is put back first, as the panel's
                // own applyAndExit does, so the list's Apply cannot keep it.
                ImageBackgroundFragment panel = (ImageBackgroundFragment) FragmentUtils.findFragment(
                        mActivity, ImageBackgroundFragment.class);
                if (panel != null && panel.locked && panel.changed) {
                    panel.applyAndExit();
                }
                ((ImageBackgroundPresenter) ImageBgListFragment.this.presenter).applyBackground(needsReload);
                if (isClickLocked) {
                    return;
                }
                break;
            default:
                return;
        }
        // The lock is set before the fragment is removed, so a tap that arrives while it is being
        // removed returns early.
        isClickLocked = true;
        FragmentUtils.removeFragment(mActivity, ImageBgListFragment.class);
    }

    public final void openBgFragment(ItemTag tag, int mode) {
        // Set before the panel opens. onDownloadFinished checks it so it does not open a second
        // panel.
        isBgApplying = true;

        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_LAYOUT", fromLayout);
        bundle.putString("BG_ID", tag.id);
        bundle.putString("BG_LETTER", tag.letter);
        // If the tag has no title string, the title falls back to its string resource.
        bundle.putString("BG_TITLE", tag.title == null ? getString(tag.titleRes) : tag.title);
        bundle.putInt("BG_MODE", mode);
        // CENTRE_X is the tapped row's window x plus 32.5dp, and CENTRE_Y is a fixed 105.5dp. For
        // example, at density 2 with x = 200, CENTRE_X is 265 and CENTRE_Y is 211.
        bundle.putInt("CENTRE_X", locationInWindow[0] + DensityUtils.dpToPx(mContext, 32.5f));
        bundle.putInt("CENTRE_Y", DensityUtils.dpToPx(mContext, 105.5f));

        FragmentUtils.addFragmentToMainContainer(mActivity, ImageBackgroundFragment.class, bundle, false, true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The colour pick is cleared before the listeners are detached, so the canvas is not left
        // waiting for a pick after the list is gone.
        if (mItemView != null) {
            mItemView.clearColorPick();
        }
        clearSelection();
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CloudStoreManager.getInstance().listeners.remove(this);
        CallbackHolder.getInstance()
                .listeners.listener = null;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new ImageBackgroundPresenter();
    }

    @Override
    public void onEvent(Object event) {
        // Only events that report a change reset the list. This also clears isBgApplying, which
        // lets later downloads open automatically again.
        if (event instanceof BackgroundChangedEvent && ((BackgroundChangedEvent) event).isChanged()) {
            isBgApplying = false;
            if (adapter != null) {
                // The colour goes back to grey before findSelectedIndex runs, because for a Select
                // background that method sets the colour to the picked value.
                adapter.setSelectedColor(0xFF555555);
                int index = findSelectedIndex();
                adapter.selectedIndex = index;
                if (layoutManager != null) {
                    LayoutUtils.scrollToPosition(mContext, 2, layoutManager, index);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Index of the current background in the list, or -1
    public final int findSelectedIndex() {
        // The stored id is looked up separately for single-item and multi-item mode, depending on
        // ItemUtils.isSingleItem.
        String bgId = AppPreferences.getBackgroundId(ItemUtils.isSingleItem());
        if (ItemUtils.isTemplateType7()) {
            return -1;
        } else if ("Select".equals(bgId)) {
            // Select counts as selected only when the background mode is 1. In that case the
            // adapter takes the picked colour and row 1 is returned.
            if (adapter != null && mGridContainerItem != null) {
                BackgroundItem2 backgroundItem = mGridContainerItem.backgroundItem;
                if (backgroundItem.backgroundMode == 1) {
                    adapter.setSelectedColor(backgroundItem.bgColor);
                    return 1;
                }
            }
            return -1;
        }

        // A custom background without an image falls back to Blur
        if ("Custom".equals(bgId) && mGridContainerItem != null && !mGridContainerItem.backgroundItem.hasCustomBlurUri()) {
            bgId = "Blur";
        }

        // The first row whose id matches is returned. For example, a stored "Custom" with no
        // custom uri is treated as "Blur", and if Blur is the fourth row the result is 3.
        for (int i = 0; i < bgItemList.size(); i++) {
            if (TextUtils.equals(bgId, bgItemList.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onPackageProgress(String packageKey, int percent) {
        // Progress text is shown only for the tracked package, and only when that package was not
        // requested from this list.
        if (!downloadingIds.contains(packageKey)) {
            if (TextUtils.equals(packageKey, mProgressPackage)) {
                UiUtils.setTextIfNotEmpty(mProgressView,
                        percent + "%");
            }
        }
    }

    @Override
    public void onPackageUnlocked(String packageKey) {
        // A package requested from this list is highlighted in the adapter. Otherwise, if it is
        // the tracked package, the icon is removed from the progress text.
        if (downloadingIds.contains(packageKey)) {
            if (adapter != null) {
                adapter.selectByName(packageKey);
            }
        } else if (TextUtils.equals(packageKey, mProgressPackage)) {
            mProgressView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
            mProgressView.setCompoundDrawablePadding(0);
        }
    }

    @Override
    public void onDownloadFinished(String packageKey) {
        // Only keys starting with "bg_" are handled. The list is rebuilt so that the new pack
        // appears before any attempt to open it.
        if (packageKey.startsWith("bg_")) {
            if (TextUtils.equals(packageKey, mProgressPackage)) {
                clearSelection();
            }

            DrawableModelFactory.refresh();
            bgItemList = DrawableModelFactory.items;
            adapter.items = bgItemList;
            adapter.notifyDataSetChanged();
            if (downloadingIds.size() > 0) {
                // The newest request is the last entry. For example, with [bg_a, bg_b], bg_a
                // finishing leaves [bg_b] and opens nothing, while bg_b finishing afterwards opens
                // bg_b, as long as no panel is being applied.
                String front = downloadingIds.get(downloadingIds.size() - 1);
                downloadingIds.remove(packageKey);
                if (!isBgApplying && TextUtils.equals(front, packageKey)) {
                    for (ItemTag itemTag : bgItemList) {
                        // Rows are matched by id against the package key, and the first match is
                        // opened.
                        if (TextUtils.equals(itemTag.id, packageKey)) {
                            BackgroundBean background = itemTag.item;
                            openBgFragment(itemTag, background != null && background.isVipOnly() ? 32 : 16);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPackageDownloadFailed(String packageKey) {
        // The key is removed so that a later finish does not open this pack. The adapter highlight
        // is then updated for this key.
        downloadingIds.remove(packageKey);
        if (adapter != null) {
            adapter.selectByName(packageKey);
        }
    }

    @Override
    public void onCustomBackgroundUpdated(Uri result, boolean success) {

    }

    @Override
    public void onStop2() {
        // The remembered offline item starts downloading only if it is still not downloaded.
        // pendingBgItem is cleared only when that download actually starts.
        if (pendingBgItem != null && !CloudStoreManager.isDownloaded(pendingBgItem)) {
            downloadingIds.add(pendingBgItem.packageKey);
            CloudStoreManager.getInstance().downloadItem(pendingBgItem, false);
            pendingBgItem = null;
        }
    }

    @Override
    public void onStatusChanged(int status, boolean success) {
        // Only status 3 with success is handled. The list is refreshed and the listener removes
        // itself, so this runs once per registration.
        if (status == 3 && success) {
            DrawableModelFactory.refresh();
            bgItemList = DrawableModelFactory.items;
            if (adapter != null) {
                adapter.items = bgItemList;
                adapter.notifyDataSetChanged();
            }
            CloudStoreManager.getInstance().listeners.remove(this);
        }
    }

    @Override
    public String getScreenName() {
        return "ImageBgListFragment";
    }
}
