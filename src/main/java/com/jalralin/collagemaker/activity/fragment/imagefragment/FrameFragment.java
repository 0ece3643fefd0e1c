/*
 * Lets the user pick a frame for the photo from a horizontal strip of built-in mask types followed
 * by downloaded frame packages, with a second strip of categories that scrolls the frame strip to
 * each category's first frame. Taps go through selectFrame, which applies a built-in shape or a
 * downloaded item through the FramePresenter, or starts a CloudStoreManager download.
 * downloadingNames and downloadingFrames hold the downloads in flight until onDownloadFinished
 * finishes them and may apply one. A frame picked while offline waits in pendingFrame until
 * onStop2 queues it. Registrations with CloudStoreManager, BillingState and CallbackHolder are
 * made in onViewCreated, and all but the BillingState one are dropped in onDestroy.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.CallbackHolder;
import unnamed.FilterCategories;
import unnamed.ToastCompat;
import unnamed.CategoryAdapter;
import unnamed.BillingState;
import unnamed.Logger2;
import unnamed.CategoryItem;
import unnamed.FrameStatusListener;
import unnamed.FrameItem;
import unnamed.UiUtils;
import unnamed.FramePresenter;
import unnamed.CloudStoreManager;
import unnamed.ShapeBean;
import unnamed.NetworkUtils;
import unnamed.PendingFrameCallback;
import unnamed.RecyclerItemClickListener;
import unnamed.SpaceItemDecoration2;
import unnamed.DensityUtils;
import unnamed.BaseMvpPresenter;
import unnamed.ViewLifecycleListener;
import unnamed.AppPreferences;
import unnamed.RemoteResource;
import unnamed.TransitionUtils;
import unnamed.FrameAdapter;
import unnamed.FragmentStackUtils;
import unnamed.SettingsUtils;

public class FrameFragment extends BaseImageAttachFragment implements
        PendingFrameCallback, CloudStoreManager.DownloadListener, SharedPreferences.OnSharedPreferenceChangeListener, ViewLifecycleListener, CloudStoreManager.StatusListener {
    public static final int INITIAL_POSITION = 0;

    @BindView(R.id.nr)
    public RecyclerView mFrameRecyclerView;
    @BindView(R.id.i8)
    public RecyclerView mFrameCategryRecyclerView;

    /**
     * Package keys of downloads started here, in start order. Its size decides whether a finished
     * download is applied automatically, and it is the only download state saved in instance
     * state.
     */
    public List<String> downloadingNames;
    /**
     * Beans matching downloadingNames, each carrying the strip index it was chosen at, so
     * onDownloadFinished can finish and select it by package key.
     */
    public List<ShapeBean> downloadingFrames;
    /**
     * Strip position last chosen, reselected by onViewCreated; 0 means no frame.
     */
    public int selectedIndex;
    public FrameAdapter frameAdapter;
    public CategoryAdapter categoryAdapter;
    /**
     * Listener made in onViewStateRestored when no frames are loaded yet, kept so onDestroy can
     * unregister it.
     */
    public CloudStoreManager.StatusListener downloadListener;
    /**
     * Undownloaded frame picked while offline; onStop2 queues its download and clears it.
     */
    public ShapeBean pendingFrame;
    public LinearLayoutManager frameLayoutManager;

    /**
     * Categories from FilterCategories, rebuilt on a successful status 5. Each startIndex counts
     * from the first downloaded frame, or is -1 for the strip start.
     */
    public List<CategoryItem> categoryList;

    /**
     * Frame that last needed pro or unlocking, recorded by updatePendingFrame.
     */
    public ShapeBean lastSelectedFrame;
    /**
     * Package key watched by onSharedPreferenceChanged; set by updatePendingFrame and cleared on
     * every selectFrame call.
     */
    public String preferenceKey;
    /**
     * True while the applied frame still needs pro or unlocking; cleared on built-in picks and
     * whenever the prompt closes from a preference change.
     */
    public boolean needsRefresh;
    /** Scroll offset that puts a chosen frame near the screen centre. */
    public int centerOffset;
    /** Package whose unlock prompt is shown; its finished download closes the prompt. */
    public String pendingName;

    public FrameFragment() {
        this.selectedIndex = 0;
        this.downloadingNames = TransitionUtils.newList();
        this.downloadingFrames = new ArrayList<>();
        needsRefresh = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.d2;
    }

    @Override
    public boolean supportsBorder() {
        return false;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new FramePresenter();
    }

    @Override
    public Rect computeMaxDisplaySize(int width, int height) {
        // Reserves 250 dp of the height, e.g. a 1920 px area at density 3 leaves 1920 - 750 = 1170
        // px.
        int defaultHeight = height - DensityUtils.dpToPx(context, 250.0F);
        return new Rect(0, 0, width, defaultHeight);
    }

    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onStop2() {
        if (this.pendingFrame == null) {
            return;
        }
        // A frame parked while offline is queued for download when the fragment stops; it is not
        // applied here, and already downloaded frames are just dropped.
        if (!CloudStoreManager.isDownloaded(this.pendingFrame)) {
            this.downloadingNames.add(this.pendingFrame.packageKey);
            this.downloadingFrames.add(this.pendingFrame);
            CloudStoreManager.getInstance().downloadItem(this.pendingFrame, false);
        }
        this.pendingFrame = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the CloudStoreManager and CallbackHolder registrations so the store stops calling
        // into a destroyed fragment.
        hideUnlockView();
        CloudStoreManager.getInstance().removeDownloadListener(this);
        if (downloadListener != null) {
            CloudStoreManager.getInstance().listeners.remove(downloadListener);
        }
        CloudStoreManager.getInstance().listeners.remove(this);
        CallbackHolder.getInstance().listeners.listener = null;
    }

    /**
     * Handles strip position index: positions below builtinTypes.length are built-in types (0
     * removes the frame), later ones read downloadedFrames at index minus
     * FrameAdapter.DEFAULT_TYPES.length, e.g. with four default types index 6 reads entry 2. A
     * downloaded item is applied at once; an undownloaded one is queued, or parked in pendingFrame
     * with a toast when offline. Nothing happens before frameAdapter exists.
     */
    public final void selectFrame(int index) {
        hideUnlockView();
        preferenceKey = null;
        if (frameAdapter != null) {
            ShapeBean item = null;
            int[] frameType = frameAdapter.builtinTypes;
            // The comparison gives 1 for built-in positions and 2 for downloaded ones.
            if ((index < frameType.length ? 1 : 2) == 1) {
                frameAdapter.selectedPosition = index;
                frameAdapter.notifyDataSetChanged();
                needsRefresh = false;
                selectedIndex = index;
                if (index == 0) {
                    // Remove the current frame and restore the plain layout
                    FramePresenter framePresenter = (FramePresenter) presenter;
                    if (framePresenter.hasFrame()) {
                        framePresenter.removeFrame(mMaxDisplaySize);
                    }
                } else {
                    // Apply one of the built-in mask shapes
                    FramePresenter framePresenter = (FramePresenter) presenter;
                    // Before the display size is known the mask is not applied, though the
                    // position is still highlighted.
                    if (mMaxDisplaySize != null) {
                        framePresenter.applyMaskShape(index, mMaxDisplaySize);
                    }
                }
                // A built-in pick resets the category highlight to the first category.
                if (categoryAdapter != null) {
                    categoryAdapter.selectedPosition = 0;
                    categoryAdapter.notifyDataSetChanged();
                }
                // Logs the chosen type, or that the frame is off when the index is 0.
                Logger2.log("TesterLog-Frame",
                        selectedIndex > 0 ? "选择Frame类型：" + selectedIndex : "关闭Frame");
            } else {
                int type = (index < frameType.length ? 1 : 2);
                if (type == 2) {
                    // isDefault and type1 restate the check above, so item is set only when the
                    // index falls inside downloadedFrames.
                    boolean isDefault = (index >= frameType.length) ? (2 == 2) : (1 == 2);
                    int type1 = (index < frameType.length ? 1 : 2);
                    item = isDefault && (type1 == 2)
                            && frameAdapter.downloadedFrames != null && index - FrameAdapter.DEFAULT_TYPES.length >= 0
                            && index - FrameAdapter.DEFAULT_TYPES.length < frameAdapter.downloadedFrames.size()
                            ? frameAdapter.downloadedFrames.get(index - FrameAdapter.DEFAULT_TYPES.length)
                            : null;
                }
                // A null list or an index past its end changes nothing.
                if (item == null) {
                    return;
                }
                if (categoryAdapter != null) {
                    // Highlight the category that contains this frame
                    String groupId = item.groupId;
                    List<CategoryItem> categories = categoryAdapter.categories;
                    // The first category listing the group wins; if none does, the old highlight
                    // stays and is just redrawn.
                    for (int i = 0; i < categories.size(); i++) {
                        List<String> groupIds = categories.get(i).groupIds;
                        if (groupIds != null && groupIds.contains(groupId)) {
                            categoryAdapter.selectedPosition = i;
                            break;
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
                // An undownloaded frame is not highlighted here; onDownloadFinished selects it if
                // it is the only download.
                if (!CloudStoreManager.isDownloaded(item)) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        this.pendingFrame = item;
                        // The strip index is stored on the bean so the frame can be selected at
                        // the right position later.
                        this.pendingFrame.index = index;
                        ToastCompat.makeText(this.context, R.string.lo, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        item.index = index;
                        // Name and bean are added together so onDownloadFinished can match the
                        // bean by package key.
                        this.downloadingNames.add(item.packageKey);
                        this.downloadingFrames.add(item);
                        CloudStoreManager.getInstance().downloadItem(item, false);
                        return;
                    }
                } else {
                    frameAdapter.selectedPosition = index;
                    frameAdapter.notifyDataSetChanged();
                    ((FramePresenter) presenter).applyFrameItem(item, mMaxDisplaySize);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Store data is not loaded yet, so listen for status changes and fill both strips in
        // onStatusChanged; the contains check stops double registration on recreation.
        if (CloudStoreManager.getInstance().editFrameCategories.size() == 0
                || CloudStoreManager.getInstance().frames.size() == 0) {
            CloudStoreManager manager = CloudStoreManager.getInstance();
            if (!manager.listeners.contains(this)) {
                manager.listeners.add(this);
            }
        }
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mFrameCategryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryList = FilterCategories.buildCategories();
        categoryAdapter = new CategoryAdapter(context, categoryList);
        int spacing = DensityUtils.dpToPx(context, 20.0F);
        mFrameCategryRecyclerView.addItemDecoration(new SpaceItemDecoration2(spacing, spacing, spacing));
        mFrameCategryRecyclerView.setAdapter(categoryAdapter);
        this.frameLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mFrameRecyclerView.setLayoutManager(frameLayoutManager);
        frameAdapter = new FrameAdapter(context);
        mFrameRecyclerView.setAdapter(frameAdapter);
        // The listener instance is not stored; frame taps reach selectFrame through it.
        new RecyclerItemClickListener(mFrameRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int index) {
                selectFrame(index);
            }
        };
        // E.g. a 1080 px wide screen at density 3 gives 540 - 96 = 444 px.
        centerOffset = (DensityUtils.getScreenWidth(context) / 2 - DensityUtils.dpToPx(context, 32.0F));
        if (frameAdapter != null) {
            // Reapplies the remembered position, which is 0 (no frame) on first show.
            selectFrame(selectedIndex);
            if (selectedIndex > 0) {
                frameLayoutManager.scrollToPositionWithOffset(selectedIndex, centerOffset);
            } else if (AppPreferences.getKv().getBoolean("EnableScrollNewFrameTopic", true)) {
                SettingsUtils.putBoolean("EnableScrollNewFrameTopic", false);
                frameLayoutManager.scrollToPositionWithOffset(frameAdapter.builtinTypes.length, centerOffset);
            }
        }
        CloudStoreManager.getInstance().addDownloadListener(this);
        BillingState.addListener(this);
        new RecyclerItemClickListener(mFrameCategryRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int index) {
                if (frameAdapter != null) {
                    // -1 scrolls to the strip start; otherwise the start is shifted past the
                    // built-in types, e.g. startIndex 3 with 5 built-in types scrolls to position
                    // 8, at the left edge.
                    int frameStartIndex = categoryList.get(index).startIndex;
                    if (frameStartIndex == -1) {
                        frameStartIndex = 0;
                    }else {
                        frameStartIndex += frameAdapter.builtinTypes.length;
                    }
                    frameLayoutManager.scrollToPositionWithOffset(frameStartIndex, 0);
                }
                categoryAdapter.selectedPosition = index;
                categoryAdapter.notifyDataSetChanged();
            }
        };
        // Exposes this fragment through CallbackHolder until onDestroy clears it.
        CallbackHolder.getInstance().listeners.listener = this;
    }


    /**
     * Called when package name finishes. It closes the unlock prompt for that package, finishes
     * the matching bean, and selects and applies it only when exactly one download is listed, so
     * with two in flight neither is applied. The name and its beans are removed afterwards, even
     * after a failure.
     */
    @Override
    public void onDownloadFinished(String name) {
        if (TextUtils.equals(name, this.pendingName)) {
            hideUnlockView();
        }
        if (this.downloadingNames.size() > 0) {
            // A failure in finishFrameDownload is logged and skips auto-selection; the name is
            // still removed below.
            boolean failed = false;
            try {
                for (ShapeBean frame : downloadingFrames) {
                    if (name.equalsIgnoreCase(frame.packageKey)) {
                        CloudStoreManager.finishFrameDownload(frame);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }

            String last = this.downloadingNames.get(this.downloadingNames.size() - 1);
            if (!failed && this.downloadingNames.size() == 1) {
                for (ShapeBean frame : downloadingFrames) {
                    if (name.equalsIgnoreCase(frame.packageKey)) {
                        frameAdapter.selectPosition(frame.index);
                        ((FramePresenter) presenter).applyFrameItem(frame, mMaxDisplaySize);
                        break;
                    }
                }
            }
            // remove drops only the first exact match, while the loop below matches
            // case-insensitively and removes every bean; it runs backward so removals don't shift
            // unvisited indexes.
            this.downloadingNames.remove(name);
            for (int i = this.downloadingFrames.size() - 1; i >= 0; i--) {
                if (name.equalsIgnoreCase(this.downloadingFrames.get(i).packageKey)) {
                    this.downloadingFrames.remove(i);
                }
            }
        }

    }

    @Override
    public void onPackageDownloadFailed(String name) {
        this.downloadingNames.remove(name);
        if (this.frameAdapter != null) {
            this.frameAdapter.refreshItem(name);
        }
    }

    @Override
    public void onPackageProgress(String name, int progress) {
    }

    @Override
    public void onPackageUnlocked(String name) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only package names are saved, not beans, together with the highlighted frame position.
        if (outState != null && this.downloadingNames != null && this.downloadingNames.size() > 0) {
            outState.putStringArray("mDownloadList", this.downloadingNames.toArray(new String[0]));
        }
        if (outState != null) {
            if (this.frameAdapter != null) {
                outState.putInt("selectFrameIndex", this.frameAdapter.selectedPosition);
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored names replace the current list rather than adding to it.
        if (savedInstanceState != null && savedInstanceState.containsKey("mDownloadList")) {
            String[] downloadNameList = savedInstanceState.getStringArray("mDownloadList");
            if (downloadNameList != null) {
                this.downloadingNames.clear();
                this.downloadingNames.addAll(Arrays.asList(downloadNameList));
            }
        }
        if (savedInstanceState != null) {
            int selectFrameIndex = savedInstanceState.getInt("selectFrameIndex", 0);
            if (this.frameAdapter != null && this.mFrameRecyclerView != null) {
                // With no downloaded frames in the adapter, the store's frames are refilled from
                // allFrames, keeping only ShapeBean entries, and the adapter reloads.
                if (frameAdapter.getItemCount() <= 0
                        || frameAdapter.downloadedFrames == null
                        || frameAdapter.downloadedFrames.size() <= 0) {
                    if (CloudStoreManager.getInstance().frames.isEmpty()) {
                        if (CloudStoreManager.getInstance().allFrames.isEmpty()) {
                            CloudStoreManager manager = CloudStoreManager.getInstance();
                            // With allFrames empty too, a FrameStatusListener holding the saved
                            // index is registered and an async reload started; selection is left
                            // to that listener, so this returns early.
                            this.downloadListener = new FrameStatusListener(this, selectFrameIndex);
                            if (!manager.listeners.contains(this.downloadListener)) {
                                manager.listeners.add(this.downloadListener);
                            }
                            CloudStoreManager.getInstance().reloadAllAsync();
                            return;
                        }
                        CloudStoreManager.getInstance().frames.clear();
                        for (RemoteResource f : CloudStoreManager.getInstance().allFrames) {
                            if (f instanceof ShapeBean) {
                                CloudStoreManager.getInstance().frames.add((ShapeBean) f);
                            }
                        }
                    }
                    frameAdapter.reloadData();
                    frameAdapter.notifyDataSetChanged();
                }
                selectFrame(selectFrameIndex);
                // Scrolls the restored position into view, without the centering offset used in
                // onViewCreated.
                mFrameRecyclerView.scrollToPosition(selectFrameIndex);
            }
        }
    }

    @Override
    public void refreshFrameItem(String name) {
        if (this.downloadingFrames.size() > 0) {
            for (ShapeBean frame : this.downloadingFrames) {
                if (name.equalsIgnoreCase(frame.packageKey)) {
                    if (this.frameAdapter != null) {
                        this.frameAdapter.refreshItem(name);
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onStatusChanged(int status, boolean success) {
        if (status == 5 && success) {
            if (this.categoryAdapter != null) {
                this.categoryList = FilterCategories.buildCategories();
                this.categoryAdapter.setItems(categoryList);
            }

            if (this.frameAdapter != null) {
                this.frameAdapter.reloadData();
                this.frameAdapter.notifyDataSetChanged();
            }

            CloudStoreManager.getInstance().listeners.remove(this);
        }
    }

    @Override
    public String getScreenName() {
        return "FrameFragment";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, preferenceKey)) {
            Logger2.logValue("onSharedPreferenceChanged key = ", key, "FrameFragment");
            if (!BillingState.isUnlocked(context, key)) {
                needsRefresh = false;
                hideUnlockView();
                ((FramePresenter) presenter).applyDeFrame();
            }
        } else if (TextUtils.equals("SubscribePro", key) && BillingState.isPro(context) &&
                FragmentStackUtils.isFragmentShown(activity,
                com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment.class)) {
            needsRefresh = false;
            hideUnlockView();
        }
    }

    /**
     * Apply was tapped while a locked frame is on the photo: the unlock prompt for it is shown
     * again, and its download's end (onDownloadFinished) closes the prompt.
     */
    public void onFrameSelected(ShapeBean frame, int index) {
        if (frame == null) {
            return;
        }
        pendingName = frame.packageKey;
        selectedIndex = index;
        showUnlockView(frame, "Frame");
    }

    @Override
    public void updatePendingFrame(ShapeBean shapeBean) {
        boolean needsLogin = (shapeBean.activeType == 2) && !BillingState.isPro(context);
        boolean needsUnlock = (shapeBean.activeType == 1) && BillingState.isUnlocked(context, shapeBean.packageKey) && !BillingState.isPro(context);

        if (!needsLogin && !needsUnlock) {
            needsRefresh = false;
        } else {
            needsRefresh = true;
            lastSelectedFrame = shapeBean;
            preferenceKey = shapeBean.packageKey;
        }
    }
}
