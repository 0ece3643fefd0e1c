/*
 * Runs the cut-out background page of the image editor: a sectioned list of downloadable
 * background packs, header colour swatches and an own-photo slot, whose choice is drawn behind the
 * cut-out in the CutoutEditorView that lives on the host activity. Picking a pack either starts a
 * CloudStoreManager download, whose finish callback then loads it, or loads its folder at once.
 * loadCutoutBg sorts the folder entries into two background paths and an overlay path and hands
 * them to processImage, which works on an io thread and reports on the main thread. Apply writes
 * the editor's mask and layers back to the selected photo cell and saves through SaveTask, and
 * onSaveFinished reloads the saved file and moves to ImageCutoutFragment. onViewCreated must run
 * before setControlsEnabled or any click, since it looks up the activity's buttons and editor;
 * onDestroy takes back its listeners and view changes.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.widget.TouchScrollLinearLayout;
import com.jalralin.collagemaker.activity.widget.XSeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BackgroundExecutor;
import unnamed.AdPolicy;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BackgroundChangedEvent;
import unnamed.BaseMvpPresenter;
import unnamed.BundleUtils;
import unnamed.CallbackHolder;
import unnamed.ClickUtils;
import unnamed.CutoutBgBean;
import unnamed.CloudStoreManager;
import unnamed.CompleteAction;
import unnamed.CutoutBgPresenter;
import unnamed.FileEntryTypeAdapter;
import unnamed.DensityUtils;
import unnamed.DirectoryFilter;
import unnamed.EditorInitTask;
import unnamed.ErrorConsumer;
import unnamed.FragmentUtils;
import io.reactivex.internal.functions.Functions;
import unnamed.ImageSource;
import io.reactivex.schedulers.Schedulers;
import unnamed.ItemGroup;
import unnamed.ItemUtils;
import unnamed.TransitionUtils;
import unnamed.LocalizedText;
import unnamed.Logger;
import unnamed.MainScheduler;
import unnamed.ModelHolder;
import unnamed.NetworkUtils;
import io.reactivex.internal.operators.observable.ObservableCreate;
import unnamed.PlaybackListener;
import unnamed.ProcessImageTask;
import unnamed.ResultCallback6;
import unnamed.SaveTask;
import unnamed.SaveUtil;
import unnamed.SectionAdapter;
import unnamed.StoragePaths;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastCompat;
import unnamed.UiUtils;
import unnamed.ViewLifecycleListener;
import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own listener for clicks, the seek bar, save progress and finish, store
 * downloads and store status, list headers and items, and editor attach changes, so the callbacks
 * below all arrive on this one object.
 */
public class ImageCutoutBgFragment extends BaseImageAttachFragment implements
        View.OnClickListener, XSeekBarWithTextView.SeekBarListener,
        SaveTask.SaveCallback, SaveTask.SaveListener, CloudStoreManager.DownloadListener,
        PlaybackListener, TouchScrollLinearLayout.OnScrollListener,
        SectionAdapter.OnHeaderClickListener, ViewLifecycleListener,
        SectionAdapter.OnItemClickListener, CloudStoreManager.StatusListener {

    /**
     * Opacity in percent, 100 by default; setOpacity turns it into a 0–255 sticker alpha, and it
     * is kept across recreation under the key mProgressOpacity.
     */
    public int mOpacityProgress = 100;
    /**
     * Feather value from the seek bar in mode 1, 10 by default; it is stored and carried through
     * instance state under mProgressFeather.
     */
    public int mFeatherProgress = 10;
    public CutoutEditorView mEditorView;
    /**
     * Mirrors the last value given to setControlsEnabled.
     */
    public boolean mIsControlsEnabled;
    public View mApplyBtn;
    public AppCompatImageView mCancelBtn;
    public AppCompatImageView mIvCutoutBg;
    public View mBottomBar;
    /**
     * Comes from the IsShowBackgroundView argument and is also kept in saved state.
     */
    public boolean mIsShowBackgroundView;
    /**
     * Set only when a save finishes with error type 0; from then on onResume, onDestroyView and
     * onDestroy take their cut-out branches, restoring the editor views and releasing the editor.
     */
    public boolean mHasCutout;
    /**
     * Label sent with the SaveFeature_CutBG analytics event on Apply: png until a choice is made,
     * custom for an own photo, or the chosen pack's English title, empty when the pack has no
     * title map.
     */
    public String mOutputFormat = "png";

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    @BindView(R.id.a1v)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tc)
    public TouchScrollLinearLayout ivScroll;
    /**
     * Sections of the list keyed by group name in insertion order; the adapter is built on this
     * same map object, so refreshGroups only needs notifyDataSetChanged to show changes, and a
     * section's index is its key's position in this order.
     */
    public LinkedHashMap<String, ItemGroup> groupMap = new LinkedHashMap<>();
    public SectionAdapter adapter;
    /**
     * Section index and in-section index of the chosen pack, -1 when none; the list scrolls to row
     * selectedGroup + 1 to reach the section.
     */
    public int selectedGroup = -1;
    public int selectedItem = -1;
    /**
     * Package keys of packs being downloaded: added when a download starts, removed on finish or
     * failure, and handed to the adapter as its sectionTitles.
     */
    public List<String> selectedNames = TransitionUtils.newList();
    /**
     * Pack whose key equals autoShowName, found by refreshGroups and applied once in
     * onViewCreated.
     */
    public CutoutBgBean lastItem;
    /**
     * Pack picked while offline; onStop2 starts its download if it is still not on disk, then
     * clears it.
     */
    public CutoutBgBean pendingItem;
    @BindView(R.id.jk)
    public LinearLayout container;
    public String autoShowName;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onStart2() {

    }

    @Override
    public void onStartTracking(XSeekBarWithTextView seekBar) {

    }

    @Override
    public void onStopTracking(XSeekBarWithTextView seekBar) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.cp;
    }

    public String getLogTagPrefix() {
        return "PhotoCollageMaker_";
    }

    @Override
    public float getDisplayRatio() {
        return super.getDisplayRatio();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 is the own-photo pick started from the header; the chosen image goes through
        // onEvent just as a ModelHolder posted on the event bus would.
        if (requestCode == 17) {
            if (data != null) {
                ImageSource imageSource = data.getParcelableExtra("EXTRA_KEY_FILE_PATH");
                onEvent(new ModelHolder(imageSource));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only after a saved cut-out and while a photo cell is selected: the editor's item and
        // doodle layers come back, the zoom target is set and the layout is told it changed.
        if (hasEditTarget()) {
            if (mHasCutout) {
                showItemView();
                showDoodleView();
                AppPreferences.setTargetZoomScale(0.1F);
                notifyLayoutChanged(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onViewCreated set up: the store status and download listeners, the editor's
        // attach listener, the button listeners, the CallbackHolder slot and the event bus
        // registration.
        CloudStoreManager.getInstance().listeners.remove(this);
        // A non-null mApplyBtn shows onViewCreated has run, which setControlsEnabled needs for
        // both buttons.
        if (mApplyBtn != null) {
            setControlsEnabled(true);
            if (mHasCutout) {
                mEditorView.release();
                mCancelBtn.setImageResource(R.drawable.r8);
                UiUtils.setViewVisible(mEditorView, false);
            }
            mEditorView.setAttachStatusChangedListener(null);
        }
        // 100 percent gives alpha 255, leaving the sticker fully opaque for whatever page comes
        // next.
        setOpacity(100);
        if (mHasCutout) {
            if (mApplyBtn != null) {
                mApplyBtn.setOnClickListener(null);
            }
            if (mCancelBtn != null) {
                mCancelBtn.setOnClickListener(null);
            }
        }
        EventBus.getDefault().unregister(this);
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CallbackHolder.getInstance().listeners.listener = null;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new CutoutBgPresenter();
    }

    @Override
    public boolean supportsCurveText() {
        return false;
    }

    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean changed) {
        if (this.activity instanceof ImageEditActivity) {
            ((ImageEditActivity) this.activity).onVisibilityChanged(visible, changed);
        }
    }

    @Override
    public boolean supportsCurveTextLayout() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a cut-out already saved, the page calls switchFragment on this class, the same call
        // Cancel and a finished save use to leave it.
        if (mHasCutout) {
            switchFragment(ImageCutoutBgFragment.class);
        }
    }

    public boolean isReady() {
        return false;
    }

    public boolean isZoomEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Slider values come back under the keys onSaveInstanceState writes, with the same
        // defaults as the fields.
        if (bundle != null) {
            mOpacityProgress = bundle.getInt("mProgressOpacity", 100);
            mFeatherProgress = bundle.getInt("mProgressFeather", 10);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            mIsShowBackgroundView = arguments.getBoolean("IsShowBackgroundView");
            autoShowName = arguments.getString("STORE_AUTOSHOW_NAME");
        }
        ivScroll.setOnScrollChangeListener(this);
        // While the store has no pack list yet, four placeholder sections sharing one group of
        // five empty-bean entries fill the list, and the fragment listens for store status so
        // onStatusChanged can rebuild with real packs.
        if (CloudStoreManager.getInstance().cutoutBgs.size() == 0) {
            CutoutBgBean item = new CutoutBgBean(null);
            ItemGroup mockGroup = new ItemGroup(item);
            mockGroup.addItem(item);
            mockGroup.addItem(item);
            mockGroup.addItem(item);
            mockGroup.addItem(item);
            mockGroup.addItem(item);
            groupMap.put("%%%1", mockGroup);
            groupMap.put("%%%2", mockGroup);
            groupMap.put("%%%3", mockGroup);
            groupMap.put("%%%4", mockGroup);
            CloudStoreManager storeManager = CloudStoreManager.getInstance();
            if (!storeManager.listeners.contains(this)) {
                storeManager.listeners.add(this);
            }
        }
        // refreshGroups clears the map only when packs exist, so with an empty store list the
        // placeholders stay.
        refreshGroups();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        mRecyclerView.setAdapter(adapter = new SectionAdapter(activity, groupMap));
        // When refreshGroups found the autoShowName pack, the list scrolls to its section and the
        // pack is applied straight away.
        if (selectedGroup != -1 && selectedItem != -1 && lastItem != null) {
            if (adapter != null) {
                adapter.setScrollTarget(selectedGroup, selectedItem);
                mRecyclerView.scrollToPosition(selectedGroup + 1);
                adapter.notifyDataSetChanged();
            }
            applyItem(lastItem, selectedGroup, selectedItem);
        }
        // The adapter reads this same list, so later add and remove calls followed by
        // notifyDataSetChanged show the download state.
        adapter.sectionTitles = selectedNames;

        // These views belong to the host activity's layout, not to this fragment's, and must be
        // found before the listener setup and setControlsEnabled below.
        mBottomBar = activity.findViewById(R.id.k7);
        mCancelBtn = activity.findViewById(R.id.fk);
        mApplyBtn = activity.findViewById(R.id.fj);
        mIvCutoutBg = activity.findViewById(R.id.s9);
        mEditorView = activity.findViewById(R.id.k8);

        mCancelBtn.setImageResource(R.drawable.nw);
        mIvCutoutBg.setImageResource(R.drawable.to);

        UiUtils.setViewVisible(mBottomBar, true);
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(this);
        }
        if (mApplyBtn != null) {
            mApplyBtn.setOnClickListener(this);
        }

        // MvpFragment.onCreate registers this fragment on the event bus.
        CloudStoreManager.getInstance().addDownloadListener(this);
        setControlsEnabled(true);
        hideItemView();
        mEditorView.setAttachStatusChangedListener(this);
        adapter.itemListener = this;
        adapter.headerListener = this;
        // Editor setup runs on a background executor rather than the main thread.
        BackgroundExecutor.execute(new EditorInitTask(mEditorView));
        CallbackHolder.getInstance().listeners.listener = this;
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);

        if (bundle != null) {
            mOpacityProgress = bundle.getInt("mProgressOpacity", 100);
            mFeatherProgress = bundle.getInt("mProgressFeather", 10);
            mIsShowBackgroundView = bundle.getBoolean("mIsShowBackgroundView");
        }
    }

    @Override
    public void onStop2() {
        // An item remembered while offline is fetched here and marked as downloading; its load
        // then comes from onDownloadFinished.
        if (pendingItem != null && !CloudStoreManager.isDownloaded(pendingItem)) {
            selectedNames.add(pendingItem.packageKey);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            CloudStoreManager.getInstance().downloadItem(pendingItem, true);
            pendingItem = null;
        }
    }

    @Override
    public Rect computeMaxDisplaySize(int width, int height) {
        // Canvas area is the given size less the 205 dp bottom panel and the toolbar; at density
        // 3, 1080×1920 first loses 615 px to the panel, then the toolbar height.
        Rect rect = new Rect(0, 0, width, height);
        rect.bottom -= DensityUtils.dpToPx(appContext, 205.0F); //底边栏高度
        rect.bottom -= UiUtils.getToolbarHeight(appContext); //顶边栏高度
        return rect;
    }

    @Override
    public boolean isBorderFragment() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putInt("mProgressOpacity", mOpacityProgress);
            outState.putInt("mProgressFeather", mFeatherProgress);
            outState.putBoolean("mIsShowBackgroundView", mIsShowBackgroundView);
        }
    }

    @Override
    public void onProgressChanged(XSeekBarWithTextView seekBarWithTextView, int progress, boolean fromUser) {
        // Only user drags count; mode 0 drives opacity and mode 1 only stores the feather value.
        if (fromUser) {
            if (seekBarWithTextView.getMode() == 0) {
                setOpacity(progress);
            } else if (seekBarWithTextView.getMode() == 1) {
                mFeatherProgress = progress;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when ClickUtils.checkClick rejects it, while the layout is being
        // edited, or when the fragment is not added and visible.
        if (!ClickUtils.checkClick("sclick:button-click") || isLayoutEditing() || !isAttachedAndVisible()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fj:
                Logger.logDebug("ImageCutoutBgFragment", "点击Cutout背景编辑页 Apply按钮");
                if (!hasEditTarget()) {
                    break;
                }
                if (ItemUtils.getSelectedImageItem() != null) {
                    // The mask and paths are read in the previous edit mode when one exists (-1
                    // means none), then the current mode is put back, so the user's mode survives
                    // the apply.
                    final int oldMode = mEditorView.getmCutoutEditMode();
                    if (mEditorView.getPreCutoutEditMode() != -1) {
                        mEditorView.setCutoutEditMode(mEditorView.getPreCutoutEditMode());
                    }
                    ItemUtils.getSelectedImageItem().photoCutoutMask = mEditorView.applyMask(ItemUtils.getSelectedImageItem().photoCutoutMask);
                    ItemUtils.getSelectedImageItem().setOverlayItems(mEditorView.getSavePaths());
                    ItemUtils.getSelectedImageItem().setDecorItems(mEditorView.getCancelPaths());
                    ItemUtils.getSelectedImageItem().decorLayer = mEditorView.getShapeModel();
                    ItemUtils.getSelectedImageItem().maskLayer = mEditorView.getOrgGpuFilter();
                    mEditorView.setCutoutEditMode(oldMode);
                }
                // Controls stay off until onSaveFinished turns them back on; the grid item is
                // deselected and the activity disabled before the save starts.
                setControlsEnabled(false);
                // The cut picture is drawn from the cells as the editor's canvas lays them out (as
                // onDestroy puts it back), not as the cutout page's taller canvas did.
                ((CutoutBgPresenter) presenter).touchHelper.apply(UiUtils.getRatioRectAdjusted(UiUtils.getPreviewDisplayRect(appContext),
                        getDisplayRatio(), DensityUtils.dpToPx(appContext, 30.0f)));
                ItemUtils.getGridContainerItem().setSelected(false);
                setActivityEnabled(false);
                // The result goes to the temp path from SaveUtil, drawn from mEditorView with the
                // cut-out mask and without the background; this fragment is both callback and
                // listener, so onSaveStateChanged and onSaveFinished follow.
                SaveTask saveTask = SaveTask.create(appContext);
                saveTask.outputPath = SaveUtil.getTattooTempFilePath(appContext);
                saveTask.editorView = mEditorView;
                saveTask.useCutoutMask = true;
                saveTask.useBackground = false;
                saveTask.saveMode = 2;
                saveTask.start(this, this);
                Analytics.logEvent(appContext, "SaveFeature_CutBG",
                        mOutputFormat);
                break;

            case R.id.fk:
                Logger.logDebug("ImageCutoutBgFragment", "点击Cutout背景编辑页 Cancel按钮");
                cancelEdit();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        // Only ModelHolder events count, and only once onViewCreated has found the editor; a
        // non-null source becomes the background through processImage with no pack paths.
        if (object instanceof ModelHolder && mEditorView != null) {
            ImageSource imageSource = ((ModelHolder) object).state;
            if (imageSource != null) {
                mOutputFormat = "custom";
                animateContainerHeight(1);
                processImage(imageSource.getUri(), null, null, null, false);
                setControlsEnabled(true);
            } else {
                Logger.logDebug("ImageCutoutBgFragment", "processAddBlend failed: url == null");
            }
        }
    }

    @Override
    public void onSaveFinished(int errorType, String outputPath) {
        final String tag = "ImageCutoutBgFragment";
        Logger.logDebug(tag, "onFinishSavedBrush result = " + errorType);
        hideEditLayoutHint();
        showItemView();
        setControlsEnabled(true);
        SaveTask.create(appContext).editorView = null;
        // Error type 0 means success: the saved file becomes the presenter's one photo, sized to
        // the preview rect, and the page moves to ImageCutoutFragment; any other value shows an
        // error toast. Controls are enabled again in both cases.
        if (errorType == 0) {
            mHasCutout = true;
            CutoutBgPresenter presenter = (CutoutBgPresenter) this.presenter;
            presenter.loadPhotos(Collections.singletonList(new ImageSource(Uri.fromFile(new File(outputPath)))),
                    UiUtils.getPreviewDisplayRect(presenter.mContext), null, null, true, null, null);
            switchFragment(ImageCutoutBgFragment.class);
            switchFragment(ImageCutoutFragment.class);
        } else {
            setControlsEnabled(true);
            AppUtils.showToast(AppUtils.getStringById(R.string.pk),
                    Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onSaveStateChanged(boolean inProgress) {
        // Only the start of a save is handled; the end arrives through onSaveFinished.
        if (inProgress) {
            setControlsEnabled(false);
            updateEditLayout();
        }
    }

    @Override
    public void onPackageUnlocked(String name) {
        selectedNames.contains(name);
    }

    @Override
    public void onPackageProgress(String itemName, int progress) {

    }

    @Override
    public void onDownloadFinished(String itemName) {
        // Each pack in the store list whose key matches is loaded, so with duplicate keys the last
        // match sets the analytics label; the key then leaves the downloading list and the adapter
        // redraws.
        List<CutoutBgBean> items = CloudStoreManager.getInstance().cutoutBgs;
        for (CutoutBgBean item : items) {
            if (TextUtils.equals(itemName, item.packageKey)) {
                loadCutoutBg(itemName, item.visible);
                Map<String, LocalizedText> map = item.titleMap;
                mOutputFormat = map == null ? "" : map.get("en").value;
            }
        }
        if (selectedNames.size() > 0) {
            selectedNames.remove(itemName);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPackageDownloadFailed(String itemName) {
        // A failed download only clears the downloading mark; the selection stays as it was.
        selectedNames.remove(itemName);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** There is a photo cell the cut-out applies to. */
    public boolean hasEditTarget() {
        return ItemUtils.getSelectedImageItem() != null;
    }

    public boolean isAttachedAndVisible() {
        return isAdded() && isVisible();
    }

    public final boolean cancelEdit() {
        // Hides the pack panel, posts a BackgroundChangedEvent with code 4 and switches away; it
        // always returns false.
        UiUtils.setViewVisible(container, false);
        EventBus.getDefault().post(new BackgroundChangedEvent(4));
        switchFragment(ImageCutoutBgFragment.class);
        return false;
    }

    public final void setOpacity(int progress) {
        // Percent maps to alpha by 255 × p / 100, truncated: 50 gives 127, 100 gives 255.
        final int progress2 = (int) (255 * ((float) progress / 100));
        this.mOpacityProgress = progress;
        if (mEditorView != null) {
            mEditorView.setStickerAlpha(progress2);
        }
    }

    /**
     * Requires mApplyBtn and mCancelBtn to be non-null, so it can only run after onViewCreated has
     * looked them up. mRecyclerView is null again once onDestroy has unbound the views.
     */
    public final void setControlsEnabled(boolean enabled) {
        mIsControlsEnabled = enabled;
        if (mRecyclerView != null) {
            mRecyclerView.setEnabled(mIsControlsEnabled);
        }
        mApplyBtn.setEnabled(mIsControlsEnabled);
        mCancelBtn.setEnabled(mIsControlsEnabled);
    }

    /**
     * The work runs in ProcessImageTask on an io thread; result, error and completion arrive on
     * the main thread through ResultCallback6, ErrorConsumer and CompleteAction. Callers pass
     * either a uri for an own photo or up to three pack paths, and the log shows url, so it reads
     * null for own photos.
     */
    public void processImage(Uri uri, String url, String url2, String url3, boolean applyAll) {
        Logger.logDebug("ImageCutoutBgFragment", "选取照片做Cutout背景: " + url);
        updateEditLayout();
        new ObservableCreate<>(new ProcessImageTask(this, uri, url, url2, url3, applyAll))
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResultCallback6(this, 1), new ErrorConsumer(this), new CompleteAction(this), Functions.emptyConsumer());
    }

    /**
     * 应用item
     */
    public void applyItem(CutoutBgBean item, int groupSelect, int section) {
        // Pro-only packs open the subscribe page for users who are not pro and change nothing
        // else. Otherwise the selection is remembered; a pack not on disk is either kept as
        // pendingItem with a toast when offline or marked as downloading and fetched, its load
        // then coming from onDownloadFinished, while a pack on disk loads at once.
        if (item == null) {
            return;
        }
        if (item.isVipOnly() && !AdPolicy.isProUser(appContext)) {
            Bundle bundle = FileEntryTypeAdapter.createBundle("PRO_FROM", "CutoutBg");
            FragmentUtils.addFragmentAnimated(activity, SubscribeProFragment.class, bundle, R.id.oc, true, true);
        } else {
            selectedGroup = groupSelect;
            selectedItem = section;
            if (!CloudStoreManager.isDownloaded(item)) {
                if (!NetworkUtils.isNetworkAvailable(appContext)) {
                    pendingItem = item;
                    ToastCompat.makeText(appContext, R.string.lo, Toast.LENGTH_SHORT).show();
                } else {
                    selectedNames.add(item.packageKey);
                    if (adapter != null) {
                        // The adapter's highlight moves to this pack cell; scrollPosition is reset
                        // to -1, the reverse of animateContainerHeight, which sets a swatch and
                        // clears the pack selection.
                        adapter.selectedSection = groupSelect;
                        adapter.selectedOffset = section;
                        adapter.scrollPosition = -1;
                        adapter.pendingScroll = true;
                        mRecyclerView.scrollToPosition(groupSelect + 1);
                        adapter.notifyDataSetChanged();
                    }
                    CloudStoreManager.getInstance().downloadItem(item, true);
                }
                return;
            }
            loadCutoutBg(item.packageKey, item.visible);
            Map<String, LocalizedText> map = item.titleMap;
            mOutputFormat = map == null ? "" : map.get("en").value;
        }
    }

    /**
     * A colour swatch of the list's header: highlighted, and the cut-out stands on that colour. The
     * own-photo slot (position 1) opens the gallery for one photo, which comes back as request 17.
     */
    @Override
    public void onHeaderColorSelected(int position, int color) {
        if (position == 1) {
            startActivityForResult(new Intent(activity, ImageSelectorActivity.class).putExtra("CUSTOM_STICKER", true), 17);
            return;
        }
        // Other positions mark the swatch through animateContainerHeight, which also clears the
        // pack selection and shrinks the panel, then the colour replaces the white background.
        animateContainerHeight(position);
        mEditorView.setWhiteDrawableBg(false);
        mEditorView.setBgDrawable(new ColorDrawable(color));
    }

    public final void loadCutoutBg(String folderName, final boolean visible) {
        // Lists the entries of the pack's folder under the cut-out store directory that
        // DirectoryFilter accepts; if the folder is missing, listFiles gives null and nothing
        // loads.
        String path = StoragePaths.getCutoutBgDir() + folderName;
        File cutoutBgPath = new File(path);
        File[] files = cutoutBgPath.listFiles(DirectoryFilter.INSTANCE);
        if (null != files) {
            String backgroundA = null;
            String backgroundB = null;
            String backgroundOverlay = null;
            for (File file : files) {
                String filePath = file.getAbsolutePath();
                String fileName = file.getName();
                // Names are tested in order: exactly overlay in any case, then any name containing
                // a or bg, then any containing b; a later entry of the same kind overwrites an
                // earlier one. For entries a, b and overlay the paths go to A, B and overlay,
                // while back goes to A because it contains a.
                if ("overlay".equalsIgnoreCase(fileName)) {
                    backgroundOverlay = filePath;
                } else if (fileName.contains("a") || fileName.contains("bg")) {
                    backgroundA = filePath;
                } else if (fileName.contains("b")) {
                    backgroundB = filePath;
                }
            }
            final String finalBgA = backgroundA;
            final String finalBgB = backgroundB;
            final String finalBgOverlay = backgroundOverlay;
            // The panel shrinks toward 205 dp by 60 px per step, each step posted 1 ms after the
            // last, and scrolls to the selection when done; with a 615 px target, 735 goes to 675,
            // then 615, then stops. A panel already below the target scrolls on the first run.
            final int targetHeight = DensityUtils.dpToPx(this.appContext, 205.0F);
            if (container.getLayoutParams().height != targetHeight) {
                // shrink the panel step by step, then scroll to the selection
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container.getLayoutParams().height <= targetHeight) {
                            container.removeCallbacks(this);
                            if (adapter != null) {
                                adapter.setScrollTarget(selectedGroup, selectedItem);
                                mRecyclerView.scrollToPosition(selectedGroup + 1);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            container.getLayoutParams().height -= 60;
                            if (container.getLayoutParams().height < targetHeight) {
                                container.getLayoutParams().height = targetHeight;
                            }
                            container.requestLayout();
                            container.postDelayed(this, 1);
                        }
                    }
                });
            } else {
                if (adapter != null) {
                    adapter.setScrollTarget(selectedGroup, selectedItem);
                    mRecyclerView.scrollToPosition(selectedGroup + 1);
                    adapter.notifyDataSetChanged();
                }
            }
            // The image is processed straight away, without waiting for the panel animation; any
            // path can be null when no entry matched.
            processImage(null, finalBgA, finalBgB, finalBgOverlay, visible);
        }
    }

    @Override
    public void onStatusChanged(int storeId, boolean success) {
        // Store id 10 reporting success means the pack list has arrived; the groups are rebuilt
        // and this listener removes itself so it runs once.
        if (storeId == 10 && success) {
            refreshGroups();
            CloudStoreManager.getInstance().listeners.remove(this);
        }
    }

    public final void refreshGroups() {
        // Rebuilds sections from the store list in its order, one per distinct group name seeded
        // with its first pack, and records the section and item index of the autoShowName pack.
        // For packs X1, Y1, Y2 with autoShowName Y2, Y2 joins Y, the key walk passes X and stops
        // at Y giving selectedGroup 1, and selectedItem is Y's item count less one.
        if (CloudStoreManager.getInstance().cutoutBgs.size() > 0) {
            groupMap.clear();
        }
        List<CutoutBgBean> items = CloudStoreManager.getInstance().cutoutBgs;
        for (CutoutBgBean item : items) {
            // The section counter restarts for each pack, since it is only used for the key walk
            // below.
            int ds = 0;
            if (groupMap.containsKey(item.getGroupName())) {
                ItemGroup group = groupMap.get(item.getGroupName());
                group.addItem(item);
                if (TextUtils.equals(autoShowName, item.packageKey)) {
                    Set<String> set = groupMap.keySet();
                    for (String key : set) {
                        if (TextUtils.equals(key, item.getGroupName())) {
                            selectedGroup = ds;
                            break;
                        } else {
                            ds++;
                        }
                    }
                    selectedItem = group.items.size() - 1;
                    lastItem = item;
                }

            } else {
                ItemGroup group = new ItemGroup(item);
                groupMap.put(item.getGroupName(), group);
                if (TextUtils.equals(autoShowName, item.packageKey)) {
                    // A new group's key is the last in the map, so its index is the map size minus
                    // one.
                    selectedGroup = groupMap.keySet().size() - 1;
                    selectedItem = 0;
                    lastItem = item;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void animateContainerHeight(int pos) {
        // The header position is marked and the pack selection cleared before the panel shrinks to
        // 205 dp in 60 px steps, as in loadCutoutBg but with no scroll at the end; at exactly 205
        // dp nothing is posted.
        if (adapter != null) {
            adapter.scrollPosition = pos;
            adapter.selectedSection = -1;
            adapter.selectedOffset = -1;
            adapter.notifyDataSetChanged();
        }
        final int targetHeight = DensityUtils.dpToPx(this.appContext, 205.0F);
        if (container != null && container.getLayoutParams().height != targetHeight) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    if (container.getLayoutParams().height <= targetHeight) {
                        container.removeCallbacks(this);
                    } else {
                        container.getLayoutParams().height -= 60;
                        if (container.getLayoutParams().height < targetHeight) {
                            container.getLayoutParams().height = targetHeight;
                        }
                        container.requestLayout();
                        container.postDelayed(this, 1);
                    }
                }
            });
        }
    }

    public String getStorageRoot() {
        // storageRoot is only read after ensureStorageRoot has had the chance to set it.
        StoragePaths.ensureStorageRoot(appContext);
        return StoragePaths.storageRoot;
    }

    @Override
    public String getScreenName() {
        return "ImageCutoutBgFragment";
    }
}
