/*
 * Shows the frame background choices as a horizontal list and applies or opens the one the user
 * taps. A tap changes the frame background in place (white, blur, a colour picked on the canvas),
 * opens the store or an image picker, or opens FrameBackgroundFragment with a mode chosen from the
 * entry. A locked entry that is not yet downloaded is downloaded through CloudStoreManager
 * instead. Its package key is queued in mDownloadIds so the download callbacks can reload the list
 * and open the most recently requested entry. BackgroundChangedEvent and the store status callback
 * keep the list and its selection in step with the frame item.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BackgroundChangedEvent;
import unnamed.BackgroundItem2;
import unnamed.BackgroundListAdapter;
import unnamed.BackgroundListener;
import unnamed.BackgroundBean;
import unnamed.BackgroundPresenter;
import unnamed.BaseMvpPresenter;
import unnamed.CallbackHolder;
import unnamed.CloudStoreManager;
import unnamed.DelayedAction;
import unnamed.DensityUtils;
import unnamed.DrawableModelFactory;
import unnamed.FilterNameUtils;
import unnamed.FrameItem;
import unnamed.FragmentUtils;
import unnamed.GridImageItem;
import unnamed.ItemTag;
import unnamed.Logger2;
import unnamed.MathUtils;
import unnamed.NetworkUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.SdCardUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.StoreGroupFragment;
import unnamed.TransitionUtils;
import unnamed.ToastCompat;
import unnamed.UiUtils;
import unnamed.UriCopyTask;
import unnamed.ViewLifecycleListener;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.LayoutUtils;

/**
 * Registers itself as download listener, store status listener and CallbackHolder listener in
 * onViewCreated; onDestroy removes all three, so callbacks stop once the fragment is gone.
 */
public class FrameBgListFragment extends BaseImageAttachFragment implements BackgroundListener, CloudStoreManager.DownloadListener, ViewLifecycleListener, CloudStoreManager.StatusListener {
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.ds)
    public RecyclerView mRecyclerView;
    public BackgroundListAdapter mAdapter;
    /**
     * Starts as a copy of DrawableModelFactory.items, but after a finished download or store
     * status change it becomes that same list object and is shared with the adapter.
     */
    public List<ItemTag> mBgList = new ArrayList<>();
    /**
     * A locked entry tapped while offline; onStop2 starts its download and clears it only when it
     * is still not downloaded.
     */
    public BackgroundBean mPendingItem;
    /** Package whose download progress mProgressView shows; null when none is tracked. */
    public String mProgressPackage;
    public TextView mProgressView;
    /**
     * Package keys of downloads started from this list, in tap order; the last key decides which
     * finished download opens its detail, and the list survives state saving under
     * "mDownloadList".
     */
    public List<String> mDownloadIds = TransitionUtils.newList();
    public LinearLayoutManager mLayoutManager;
    /**
     * Set when a detail screen is opened and cleared by a BackgroundChangedEvent that reports a
     * change, so a finished download does not open a second detail screen on top.
     */
    public boolean mPendingDetail;
    /**
     * Window position of the last tapped entry's border image; only the x value feeds the detail
     * screen's CENTRE_X.
     */
    public int[] mLocation = new int[2];
    public boolean hasCustomImage;

    @Override
    public boolean supportsBorder() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.d1;
    }

    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new BackgroundPresenter();
    }

    @Override
    public void onSaveInstanceState(Bundle toSaveInstance) {
        super.onSaveInstanceState(toSaveInstance);
        // The key is written only when downloads are queued, so onViewStateRestored leaves
        // mDownloadIds alone when it is absent.
        if (toSaveInstance != null && mDownloadIds.size() > 0) {
            toSaveInstance.putStringArray("mDownloadList", mDownloadIds.toArray(new String[0]));
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("mDownloadList")) {
            final String[] ids = savedInstanceState.getStringArray("mDownloadList");
            if (ids != null) {
                // Restored keys replace the current queue rather than adding to it, so no key
                // appears twice.
                mDownloadIds.clear();
                mDownloadIds.addAll(Arrays.asList(ids));
            }
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ((BackgroundPresenter) presenter).setBitmap(null);

        // The status listener is needed only while the store has no backgrounds yet;
        // onStatusChanged unregisters it once the list has loaded.
        if (CloudStoreManager.getInstance().bgs.size() == 0) {
            CloudStoreManager.getInstance().registerListener(this);
        }
        DrawableModelFactory.load();
        // Lets onStop2 be called back. onDestroy clears this again.
        CallbackHolder.getInstance().listeners.listener = this;
        mBgList = new ArrayList<>(DrawableModelFactory.items);
        final int dp10 = DensityUtils.dpToPx(appContext, 10.0f);
        mRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(activity,
                RecyclerView.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration2(dp10, dp10, dp10));
        mAdapter = new BackgroundListAdapter(getActivity(), mBgList);
        // Must run after mAdapter is assigned, because for a "Select" background findSelectedIndex
        // also pushes the picked colour into the adapter.
        mAdapter.selectedIndex = findSelectedIndex();
        mRecyclerView.setAdapter(mAdapter);
        new RecyclerItemClickListener(mRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Only rows tagged with an ItemTag react; other views in the list are ignored.
                if (vh.itemView.getTag() instanceof ItemTag) {
                    BackgroundListAdapter.BatchViewHolder batchViewHolder = (BackgroundListAdapter.BatchViewHolder) vh;
                    // Captured before any branch so openBackgroundDetail, reached later in this
                    // tap, can centre its animation on this entry.
                    batchViewHolder.borderImage.getLocationInWindow(mLocation);
                    final ItemTag tag = (ItemTag) vh.itemView.getTag();
                    clearItemSelection();

                    // Offline, the item is kept in mPendingItem for onStop2. Online, its
                    // key is queued so onDownloadFinished can open its detail.
                    if (tag.locked && !CloudStoreManager.isDownloaded(tag.item)) {
                        if (!NetworkUtils.isNetworkConnected(appContext)) {
                            mPendingItem = tag.item;
                            ToastCompat.makeText(appContext, R.string.lo, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mDownloadIds.add(tag.item.packageKey);
                        CloudStoreManager.getInstance().downloadItem(tag.item, false);
                        return;
                    }

                    // Any tap that gets past the download check cancels a running canvas colour
                    // pick before a new background is chosen.
                    mItemView.clearColorPickState();
                    mItemView.invalidate();
                    // For ordinary entries the colour swatch returns to grey, and index 1 (the
                    // "Select" entry, as findSelectedIndex shows) loses its highlight.
                    if (tag.id != "Store" && tag.id != "Custom") {
                        mAdapter.setSelectedColor(0xff555555);
                        if (mAdapter.selectedIndex == 1) {
                            setAdapterSelection(FrameBgListFragment.this, -1);
                        }
                    }

                    int mode = 2;
                    final String key = tag.id;
                    switch (key) {
                        case "G1":
                            mode = 8;
                            break;
                        case "Blur": {
                            // Tapping "Blur" when it is already selected falls through to open its
                            // detail with mode 2; the first tap only switches the frame to blur.
                            if (batchViewHolder.borderImage.isSelected()) {
                                break;
                            }
                            setAdapterSelection(FrameBgListFragment.this, position);
                            BackgroundPresenter presenter = (BackgroundPresenter) FrameBgListFragment.this.presenter;
                            if (presenter.isBackgroundReady()) {
                                BackgroundItem2 frameItem2 = presenter.sceneModel.frameItem;
                                GridImageItem imageItem = presenter.sceneModel.getSelectedItem();
                                if (imageItem != null) {
                                    frameItem2.setSourceItem(imageItem);
                                }
                                frameItem2.backgroundMode = 2;
                                frameItem2.backgroundId = "Blur";
                                // A blur level of -1 on the background item means none has been
                                // set, so 1 is used; otherwise the level stored in preferences is
                                // reapplied.
                                presenter.setBlurLevel(presenter.sceneModel.backgroundItem.blurLevel == -1 ? 1 : AppPreferences.getImageBgBlurLevel());
                                presenter.sceneModel.backgroundItem.saveState(); // save
                            }
                            Logger2.d("TesterLog-Blur BG", "点击切换到调节模糊等级");
                            return;
                        }
                        case "White": {
                            Logger2.d("TesterLog-Background", "选取白色");
                            // Without the image edit activity the presenter's frame item is not
                            // touched, and the tap does nothing.
                            if (isImageEditActivityAttached()) {
                                BackgroundPresenter presenter = (BackgroundPresenter) FrameBgListFragment.this.presenter;
                                FrameItem frameItem = presenter.frameItem;
                                frameItem.bgColor = Color.WHITE;
                                frameItem.backgroundMode = 4;
                                frameItem.backgroundId = "White";
                                frameItem.saveState();
                                presenter.mView.refresh();
                                setAdapterSelection(FrameBgListFragment.this, position);
                            }
                            return;
                        }
                        case "Select":
                            setAdapterSelection(FrameBgListFragment.this, 1);
                            // The id is set before the pick finishes, so findSelectedIndex keeps
                            // index 1 selected but only shows the colour once the mode is 1.
                            mGridContainerItem.frameItem.backgroundId = "Select";
                            // The colour picked on the canvas becomes the frame's solid
                            // background colour (mode 1), and the entry shows it.
                            mItemView.startColorPick(new ItemView.OnColorPickListener() {
                                @Override
                                public void onColorPick(int pickedColor) {
                                    FrameItem frame = mGridContainerItem.frameItem;
                                    frame.bgColor = pickedColor;
                                    frame.backgroundMode = 1;
                                    frame.changed = true;
                                    if (mAdapter != null) {
                                        mAdapter.setSelectedColor(pickedColor);
                                    }
                                    notifyLayoutChanged(15);
                                }
                            }, false);
                            return;
                        case "Color":
                            mode = 1;
                            break;
                        case "Store":
                            // The badge on the store entry is shown once; hiding it also stores
                            // the preference that turns the "new" marker off.
                            if (UiUtils.isViewShown(batchViewHolder.badgeView)) {
                                UiUtils.setViewVisible(batchViewHolder.badgeView, false);
                                Context context = appContext;
                                AppPreferences.setEnableMoreNew(false);
                            }
                            androidx.fragment.app.FragmentTransaction transaction = TransitionUtils.beginTransaction(
                                    getActivity().getSupportFragmentManager(),
                                    R.anim.q,
                                    R.anim.r,
                                    R.anim.q,
                                    R.anim.r);
                            transaction.add(R.id.oe, new StoreGroupFragment(),
                                    StoreGroupFragment.class.getName());
                            transaction.addToBackStack(null);
                            // Commits even if the activity state is already saved, which would
                            // otherwise throw IllegalStateException.
                            transaction.commitAllowingStateLoss();
                            return;
                        case "Custom":
                            // A custom background needs mounted external storage and a usable
                            // storage directory; either failure ends the tap with no picker.
                            if (!SdCardUtils.isMounted()) {
                                AppUtils.showToastOnUiThread(activity,
                                        getString(R.string.pp));
                                Logger2.d("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
                                return;
                            }
                            if (!AppUtils.ensureStorageDir(activity)) {
                                Logger2.d("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
                                return;
                            }
                            // ACTION_PICK is tried first and ACTION_GET_CONTENT only if nothing
                            // handles it; if neither resolves, nothing opens. Request code 5 is
                            // the one onActivityResult handles.
                            Intent photoPickerIntent = MathUtils.createIntent("android.intent.action.PICK",
                                    "image/*");
                            if (photoPickerIntent.resolveActivity(activity.getPackageManager()) != null) {
                                startActivityForResult(photoPickerIntent, 5, null);
                            } else {
                                Intent photoPickerIntent2 = MathUtils.createIntent(
                                        "android.intent.action.GET_CONTENT", "image/*");
                                if (photoPickerIntent2.resolveActivity(activity.getPackageManager()) != null) {
                                    startActivityForResult(photoPickerIntent2, 5, null);
                                }
                            }
                            return;
                        default:
                            mode = 16;
                            break;
                    }

                    // Example: a VIP-only "Color" entry gets mode 1 from the switch and then 32
                    // here.
                    mode = tag.item != null && tag.item.isVipOnly() ? 32 : mode;
                    openBackgroundDetail(tag, mode);
                }
            }
        };
        CloudStoreManager.getInstance().addDownloadListener(this);
    }

    /**
     * Opens FrameBackgroundFragment with the entry's id, letter, title and mode. It marks a detail
     * as pending so onDownloadFinished will not open another.
     */
    public final void openBackgroundDetail(ItemTag tag, int mode) {
        mPendingDetail = true;
        Bundle bundle = new Bundle();
        bundle.putString("BG_ID", tag.id);
        bundle.putString("BG_LETTER", tag.letter);
        // Entries without a literal title fall back to their string resource.
        bundle.putString("BG_TITLE", tag.title == null ? getString(tag.titleRes) : tag.title);
        bundle.putInt("BG_MODE", mode);
        // CENTRE_X is the tapped image's window x plus 32.5 dp; CENTRE_Y is a fixed 105.5 dp
        // regardless of the tap.
        bundle.putInt("CENTRE_X", mLocation[0] + DensityUtils.dpToPx(appContext, 32.5f));
        bundle.putInt("CENTRE_Y", DensityUtils.dpToPx(appContext, 105.5f));
        FragmentUtils.addFragmentToMainContainer(activity, FrameBackgroundFragment.class, bundle, false, true, false);
    }

    /**
     * Returns -1 when the edit activity is not attached or no entry matches. A "Select" background
     * gives 1 only when the adapter exists and the frame uses a solid colour (mode 1); otherwise
     * the first entry with the same id wins. Example: background id "Blur" at position 3 yields 3.
     */
    public final int findSelectedIndex() {
        int index = -1;
        if (isImageEditActivityAttached()) {
            final String id = mGridContainerItem.frameItem.backgroundId;
            if ("Select".equals(id)) {
                if (mAdapter != null) {
                    if (mGridContainerItem.frameItem.backgroundMode == 1) {
                        mAdapter.setSelectedColor(mGridContainerItem.frameItem.bgColor);
                        index = 1;
                    }
                }

            } else {
                for (int i = 0; i < mBgList.size(); i++) {
                    if (TextUtils.equals(id, mBgList.get(i).id)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Sets the highlighted index and redraws the whole list; -1 leaves no entry highlighted.
     */
    public static void setAdapterSelection(FrameBgListFragment fragment, int index) {
        BackgroundListAdapter adapter = fragment.mAdapter;
        adapter.selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getScreenName() {
        return "FrameBgListFragment";
    }

    @Override
    public Rect computeMaxDisplaySize(int bitmapWidth, int bitmapHeight) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The item view may already be gone, so the colour pick is cleared only if it exists.
        if (mItemView != null) {
            mItemView.clearColorPick();
        }
        clearItemSelection();
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CloudStoreManager.getInstance().listeners.remove(this);
        // Clears the slot set in onViewCreated so onStop2 is no longer called on a destroyed
        // fragment.
        CallbackHolder.getInstance().listeners.listener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.d("TesterLog-Background", "选图做自定义背景");
        // Only picker results (request code 5) with data are handled here; everything else goes to
        // the superclass.
        if (requestCode == 5 && data != null) {
            mAdapter.setSelectedColor(0xff555555);
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    // If granting read permission throws, the URI is passed through
                    // FilterNameUtils.resolveUri and that result is used, which may be null.
                    getContext().grantUriPermission("photogridmaker.photocollage.photogrid", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = FilterNameUtils.resolveUri(uri);
                }
                hasCustomImage = true;
                if (uri != null) {
                    Logger2.d("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                    // The edit layout is updated before the copy task starts reading the picked
                    // image.
                    updateEditLayout();
                    new UriCopyTask(this, uri).start();
                }
            } else {
                // A result with no URI only shows a toast; the background stays as it was.
                AppUtils.showToast(getResources().getString(R.string.mf), Toast.LENGTH_SHORT);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Ends a colour pick ("Select") still running on the canvas. */
    public final void clearItemSelection() {
        // Acts only while a pick listener or pick point is set, so calling it with no pick running
        // does not redraw the view.
        if (mItemView != null && (mItemView.colorPickListener != null || mItemView.pickPoint != null)) {
            mItemView.clearColorPickState();
            mItemView.invalidate();
        }
    }

    @Override
    public void onStop2() {
        if (mPendingItem == null) {
            return;
        }
        // An item that has meanwhile been downloaded is left in mPendingItem and not downloaded
        // again.
        if (!CloudStoreManager.isDownloaded(mPendingItem)) {
            mDownloadIds.add(mPendingItem.packageKey);
            CloudStoreManager.getInstance().downloadItem(mPendingItem, false);
            mPendingItem = null;
        }
    }

    @Override
    public void onPackageProgress(String id, int progress) {
        // Progress text is written only for the tracked package, and only when it was not queued
        // by a tap in this list.
        if (!mDownloadIds.contains(id) && TextUtils.equals(id, mProgressPackage)) {
            UiUtils.setTextIfNotEmpty(mProgressView, progress + "%");
        }
    }

    @Override
    public void onPackageDownloadFailed(String id) {
        // A failed download is dropped from the queue so it can no longer open a detail screen.
        mDownloadIds.remove(id);
        if (mAdapter != null) {
            mAdapter.selectByName(id);
        }
    }

    @Override
    public void onPackageUnlocked(String id) {
        // Queued downloads reselect their entry. Otherwise, when the tracked package unlocks, the
        // icon and its padding are cleared from mProgressView.
        if (mDownloadIds.contains(id)) {
            if (mAdapter != null) {
                mAdapter.selectByName(id);
            }
        } else if (TextUtils.equals(id, mProgressPackage)) {
            mProgressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mProgressView.setCompoundDrawablePadding(0);
        }
    }

    @Override
    public void onDownloadFinished(String id) {
        // Only background packages, whose keys start with "bg_", reload this list.
        if (id.startsWith("bg_")) {
            if (TextUtils.equals(id, mProgressPackage)) {
                clearItemSelection();
            }
            DrawableModelFactory.load();
            mBgList = DrawableModelFactory.items;
            mAdapter.items = mBgList;
            mAdapter.notifyDataSetChanged();
            // Keys are removed only while the fragment is visible, so a download that finishes
            // off-screen stays queued.
            if (isVisible() && mDownloadIds.size() > 0) {
                // The most recent key is read before removing the finished one. Example: queue
                // [bg_a, bg_b]; bg_a finishing removes bg_a and opens nothing; bg_b finishing then
                // opens bg_b's detail.
                final String last = mDownloadIds.get(mDownloadIds.size() - 1);
                mDownloadIds.remove(id);
                if (!mPendingDetail && TextUtils.equals(last, id)) {
                    for (ItemTag tag : mBgList) {
                        if (TextUtils.equals(tag.id, id)) {
                            // Same mode rule as a tap on a downloaded entry: 16, or 32 for
                            // VIP-only.
                            int mode = 16;
                            if (tag.item != null && tag.item.isVipOnly()) {
                                mode = 32;
                            }
                            openBackgroundDetail(tag, mode);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(Object o) {
        // Only a BackgroundChangedEvent reporting a change ends the pending detail and recomputes
        // the highlight.
        if (o instanceof BackgroundChangedEvent && ((BackgroundChangedEvent) o).isChanged()) {
            mPendingDetail = false;
            if (mAdapter != null) {
                // The grey swatch is set before findSelectedIndex, which replaces it with the
                // frame colour when "Select" is active in mode 1.
                mAdapter.setSelectedColor(0xff555555);
                final int selectedIndex = findSelectedIndex();
                mAdapter.selectedIndex = selectedIndex;
                if (mLayoutManager != null) {
                    // The scroll happens before the redraw, so a -1 index from findSelectedIndex
                    // is passed to LayoutUtils as well.
                    LayoutUtils.scrollToPosition(appContext, 2, mLayoutManager, selectedIndex);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStatusChanged(int statusCode, boolean list) {
        // Reloads only for status 3 with the list flag set, then unregisters so later status
        // changes are ignored.
        if (statusCode == 3 && list) {
            DrawableModelFactory.load();
            mBgList = DrawableModelFactory.items;
            if (mAdapter != null) {
                mAdapter.items = mBgList;
                mAdapter.notifyDataSetChanged();
            }
            CloudStoreManager.getInstance().listeners.remove(this);
        }
    }
}
