/*
 * Runs a full-screen cutout editor that turns a photo into a sticker or into a cut-out grid cell.
 * onViewCreated wires views that belong to the activity (editor, seek bar, two lists, buttons),
 * onActivityCreated restores the selected item's saved cutout state and loads the photo, and
 * onDestroyView unwires and resets them. Bottom buttons pick an edit mode through switchMode and
 * setCutoutMode, the seek bar feeds brush, feather and offset values into CutoutEditorView, and
 * the shape list applies DecorLayer shapes, downloading remote ones through CloudStoreManager
 * first. The mBtnAI segmentation mode needs two model files and can restart from
 * onDownloadFinished once they arrive. Apply hands the editor to a SaveTask, and onSaveFinished
 * then writes the result back to the grid cell, replaces the selected custom sticker's image, or
 * adds a new EmojiItem.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.ConfirmDiscardFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.widget.XSeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import photogridmaker.photocollage.photogrid.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.CutoutLoadErrorConsumer;
import unnamed.CutoutImageLoader;
import unnamed.CutoutShapeBean;
import unnamed.CallbackHolder;
import unnamed.RecyclerViewScrollHelper;
import unnamed.CutoutRunnable;
import unnamed.ToastCompat;
import unnamed.BillingState;
import unnamed.FileEntryTypeAdapter;
import unnamed.ImagePreviewFragment;
import unnamed.Logger2;
import unnamed.ImageSource;
import unnamed.BitmapUtils;
import unnamed.StickerCutoutAdapter;
import unnamed.CutoutLoadCompleteAction;
import unnamed.StickerCutoutClickListener;
import unnamed.ResetEvent;
import unnamed.ColorResourcesUtils;
import unnamed.GraphicItemManager;
import unnamed.ShapeScrollListener;
import unnamed.UiUtils;
import unnamed.FragmentUtils;
import unnamed.FileUtils;
import unnamed.CutoutModelItems;
import unnamed.StickerCutoutPresenter;
import unnamed.EmojiItem;
import unnamed.PathJoiner;
import unnamed.BaseListAdapter;
import unnamed.ActionEvent;
import unnamed.FragmentCallbacks;
import unnamed.CloudStoreManager;
import unnamed.NetworkUtils;
import unnamed.PhotoManager;
import unnamed.LayoutUtils;
import unnamed.UriUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.ItemUtils;
import unnamed.BlendPath;
import unnamed.FilterItem;
import unnamed.DownloadTracker;
import unnamed.DensityUtils;
import unnamed.GpuFilter;
import unnamed.FragmentStackUtils;
import unnamed.SaveTask;
import unnamed.BaseMvpPresenter;
import unnamed.StickerCutoutView;
import unnamed.ViewLifecycleListener;
import unnamed.AppPreferences;
import unnamed.ShapeAdapter;
import unnamed.AppUtils;
import unnamed.ShapeDataProvider;
import unnamed.BackgroundExecutor;
import unnamed.DecorLayer;
import unnamed.SharedHelper;
import unnamed.TransitionUtils;
import unnamed.GridImageItem;
import unnamed.CustomStickerItem;
import unnamed.ColorItem;
import unnamed.StoragePaths;
import unnamed.SaveUtil;
import unnamed.ClickUtils;
import org.greenrobot.eventbus.Subscribe;

public class StickerCutoutFragment extends BaseImageAttachFragment implements StickerCutoutView, View.OnClickListener,
        XSeekBarWithTextView.SeekBarListener, XSeekBarWithTextView.OnModeChangeListener,
        XSeekBarWithTextView.EraserListener, SaveTask.SaveListener, SaveTask.SaveCallback,
        CutoutEditorView.OnCutoutTouchStartEndListener, CloudStoreManager.DownloadListener,
        CloudStoreManager.StatusListener, ViewLifecycleListener {
    private static final String TAG = "StickerCutoutFragment";
    /**
     * Main-thread handler for the delayed offline toast in startSegmentation. onDestroyView drops
     * all its pending callbacks so none runs after the views are released.
     */
    public Handler mHandler = new Handler();
    /**
     * Most views below are looked up on the activity, not inflated by this fragment. Every
     * listener, visibility and range set on them must therefore be undone in onDestroyView.
     */
    public View mContainerView;
    public XSeekBarWithTextView mSeekBar;
    public AppCompatImageView mBtnCancel, mBtnUndo, mBtnRedo;
    public View mBtnApply;
    public SpaceItemDecoration2 mStickerSpacingDecoration, mShapeSpacingDecoration;
    public View mBottomBackground, mOverlayView;

    /**
     * switchMode tints these ButterKnife-bound buttons by comparing each button's id with the mode
     * id it is given, so mCurrentMode always holds one of these view ids.
     */
    @BindView(R.id.fh)
    public LinearLayout mBtnCutout;
    @BindView(R.id.fl)
    public LinearLayout mBtnEraser;
    @BindView(R.id.h3)
    public LinearLayout mBtnShape;
    @BindView(R.id.fi)
    public LinearLayout mBtnAI;
    @BindView(R.id.fm)
    public LinearLayout mBtnRepair;
    public CutoutEditorView mCutoutEditorView;
    /**
     * Despite the names, this adapter holds the group titles shown in mShapeRecycler, while
     * mStickerAdapter (a ShapeAdapter) holds the shapes shown in mStickerRecycler.
     */
    public BaseListAdapter<ColorItem, BaseViewHolder> mStickerListAdapter;

    /**
     * mBrushSize, mFeatherSize and mOffsetSize hold raw seek-bar progress (0–100), not pixels.
     * They are saved in onSaveInstanceState and turned into sizes in onProgressChanged.
     */
    public int mCurrentMode, mBrushSize = 40;
    public int mFeatherSize = 1;
    public int mOffsetSize = 50;
    public ImageView mBtnBackground, mBtnPreview;
    public View mStickerPanel;
    public View mSeekBarPanel;
    public View mBottomPanel;
    public ArrayList<LinearLayout> mBottomButtons = new ArrayList<>();
    /**
     * mViewsEnabled mirrors the last setViewsEnabled call, and shape taps are ignored while it is
     * false. mReturnToSticker makes onDestroyView open StickerFragment.
     */
    public boolean mEraserMode, mViewsEnabled, mIsFromPhotoOnPhoto, mReturnToSticker;
    /**
     * Filled in onActivityCreated from the selected item. The item's stored layer fields are used
     * when the primary filter is null or invalid.
     */
    public FilterItem mOrgGpuFilter = null;
    public GpuFilter mOrgCropFilter = null;
    public int mCurrentShapeIndex = 0;
    public ShapeAdapter mStickerAdapter;
    public List<DecorLayer> mShapeModels;
    /**
     * Package keys whose download was started from this screen. onDownloadFinished and
     * onPackageDownloadFailed act only on keys found here, and remove them when they do.
     */
    public List<String> mPendingKeys = TransitionUtils.newList();
    /**
     * A remote shape tapped while offline, downloaded later by onStop2. mPendingShapeId is the one
     * key whose finished download is also applied to the editor.
     */
    public CutoutShapeBean mPendingStickerModel;
    public List<ColorItem> mStickerGroups;
    public String mPendingShapeId;
    public int mDefaultSpacing;
    public boolean mIsChangeMode = false;
    public static final int sInitialState = 0;
    public LinearLayoutManager mStickerLayoutManager;
    public LinearLayoutManager mShapeLayoutManager;
    public RecyclerView.OnScrollListener mScrollListener;
    public RecyclerView mStickerRecycler;
    public RecyclerView mShapeRecycler;
    public boolean mHasRestoredState;
    public boolean mIsShowShape;
    public boolean mIsCutoutGrid;
    public boolean mIsInitialized;
    public boolean mIsPendingSave;
    /**
     * Segmentation runs only when both model files exist under this directory. Their file names
     * are also the keys that DownloadTracker and onDownloadFinished use.
     */
    public String mModelDir = StoragePaths.getCutoutDir();
    public String mSegModelPath = PathJoiner.join(new StringBuilder(), mModelDir, "portrait_seg_v5.1.model");
    public String mMattingModelPath = PathJoiner.join(new StringBuilder(), mModelDir, "portrait_matting_v5.1.model");
    public Bitmap mTempBitmap;
    /**
     * Set when segmentation actually starts. While it is true, a finished model download does not
     * start segmentation again.
     */
    public boolean mIsProcessing = false;

    @Override
    public void onCutoutChanged() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.cq;
    }

    @Override
    public String getLogPrefix() {
        return "PhotoCollageMaker_";
    }

    /**
     * Runs after onViewCreated, so the views found there are ready. It restores the selected
     * item's edit state into the editor, syncs the lists and buttons, then starts the photo load.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Setup stops here when isImageEditActivityAttached reports false. onDestroy checks the
        // same condition before it restores any views.
        if (!isImageEditActivityAttached()) {
            return;
        }

        Bundle bundleArguments = getArguments();
        ImageSource path = null;
        if (bundleArguments != null) {
            path = bundleArguments.getParcelable("EXTRA_KEY_FILE_PATH");
            mIsFromPhotoOnPhoto = bundleArguments.getBoolean("isFromPhotoOnPhoto");
        }
        // Without a photo source there is nothing to load, so the fragment logs and passes its own
        // class to switchFragment, the same call its other exits use.
        if (path == null) {
            Logger2.log(TAG, "onActivityCreated, path = null");
            switchFragment(StickerCutoutFragment.class);
            return;
        }

        // Grid mode restores from the selected grid cell and sticker mode from the selected custom
        // sticker. cropFilter goes into mOrgGpuFilter and gpuFilter into mOrgCropFilter. On Apply,
        // the editor's values are written to maskLayer/shapeLayer (or extraGpuFilter/extraFilter),
        // the same fields read here as fallbacks.
        if (mIsCutoutGrid) {
            if (ItemUtils.getSelectedImageItem() != null) {
                mOrgGpuFilter = ItemUtils.getSelectedImageItem().cropFilter;
                mOrgCropFilter = ItemUtils.getSelectedImageItem().gpuFilter;
                mCutoutEditorView.restoreState(ItemUtils.getSelectedImageItem().savedState);
                mCutoutEditorView.setShapeModel(ItemUtils.getSelectedImageItem().decorLayer);
                // A filter that is absent or reports isValid false is replaced by the value a
                // previous Apply stored on the item.
                if (mOrgCropFilter == null || !mOrgCropFilter.isValid()) {
                    mOrgCropFilter = ItemUtils.getSelectedImageItem().maskLayer;
                }
                if (mOrgGpuFilter == null || !mOrgGpuFilter.isValid()) {
                    mOrgGpuFilter = ItemUtils.getSelectedImageItem().shapeLayer;
                }
            }
        } else {
            CustomStickerItem stickerItem = ItemUtils.getSelectedCustomStickerItem();
            if (stickerItem != null) {
                mOrgGpuFilter = stickerItem.cropFilter;
                mOrgCropFilter = stickerItem.gpuFilter;
                mCutoutEditorView.restoreState(stickerItem.extraState);
                mCutoutEditorView.setShapeModel(stickerItem.decorLayer);
                if (mOrgCropFilter == null || !mOrgCropFilter.isValid()) {
                    mOrgCropFilter = stickerItem.extraGpuFilter;
                }
                if (mOrgGpuFilter == null || !mOrgGpuFilter.isValid()) {
                    mOrgGpuFilter = stickerItem.extraFilter;
                }
            }
        }
        // The editor keeps the original filters so they can be stored back on the item.
        mCutoutEditorView.orgGpuFilter = mOrgCropFilter;
        mCutoutEditorView.orgCropFilter = mOrgGpuFilter;

        // Preselects the item's shape in the shape list, finding remote shapes by package key and
        // built-in ones by resource id. A model with neither keeps the current selection. The list
        // is scrolled so the chosen entry is visible.
        DecorLayer model = mCutoutEditorView.getShapeModel();
        if (model != null) {
            if (model.resource != null) {
                int position = mStickerAdapter.indexOfName(model.resource.packageKey);
                mStickerAdapter.setSelectedPosition(position);
                LayoutUtils.scrollToPosition(appContext, 2, mStickerLayoutManager, position);
            } else if (model.resId != 0) {
                int position = mStickerAdapter.indexOfResId(model.resId);
                mStickerAdapter.setSelectedPosition(position);
                LayoutUtils.scrollToPosition(appContext, 2, mStickerLayoutManager, position);
            }
        }

        // Scrolls the group list to the group that owns the selected shape.
        updateShapeSelection(mStickerAdapter.selectedPosition);

        // Undo and redo follow the restored stacks: a non-empty save stack enables undo and a
        // non-empty cancel stack enables redo.
        if (!mCutoutEditorView.getSavePaths().isEmpty()) {
            mBtnUndo.setEnabled(true);
        }
        if (!mCutoutEditorView.getCancelPaths().isEmpty()) {
            mBtnRedo.setEnabled(true);
        }

        mEraserMode = mCutoutEditorView.isEraserMode();
        // The offset is kept in dp and applied upward. The default 50 gives -50dp on Y, which is
        // -150px at density 3.
        int offsetPx = DensityUtils.dpToPx(appContext, mOffsetSize);
        if (mCutoutEditorView != null) {
            mCutoutEditorView.setOffsetY(-offsetPx);
        }
        updateEditLayout();
        // Target size for decoding the photo. It uses the maximum display size when that is known,
        // otherwise the screen display rect. The height subtracts 110dp from the maximum display
        // height.
        Rect ratioRect = UiUtils.getDisplayRect(appContext, true);
        int width = mMaxDisplaySize.isEmpty() ? ratioRect.width() : mMaxDisplaySize.width();
        int height = mMaxDisplaySize.isEmpty()
                ? ratioRect.width()
                : mMaxDisplaySize.height() - DensityUtils.dpToPx(appContext, 110.0f);
        // Re-applies the starting mode now that the editor holds the restored shape, so shape mode
        // can select and apply it.
        switchMode(mIsShowShape ? R.id.h3 : R.id.fi);

        // The photo is decoded on an IO thread and delivered on the main thread. There
        // FragmentCallbacks receives each item, CutoutLoadErrorConsumer any error and
        // CutoutLoadCompleteAction completion.
        CutoutImageLoader imageLoader = new CutoutImageLoader(this, width, height, path);
        Observable.create(imageLoader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new FragmentCallbacks(this),
                        new CutoutLoadErrorConsumer(this),
                        new CutoutLoadCompleteAction(this));

        // The collage's background, doodle and item views are hidden while the editor covers them.
        // onDestroy shows them again.
        hideBackground();
        hideDoodleView();
        hideItemView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isImageEditActivityAttached()) {
            return;
        }

        // Reverses the hiding done in onActivityCreated. The background stays hidden for type-7
        // templates or when the current grid mask is enabled.
        showItemView();
        showDoodleView();
        if (ItemUtils.isTemplateType7() || ItemUtils.isCurrentGridMaskEnabled()) {
            hideBackground();
        } else {
            showBackground();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Delayed runnables such as the offline toast touch activity views, so they are dropped
        // first.
        mHandler.removeCallbacksAndMessages(null);
        // Clears the listener registered in onViewCreated.
        CallbackHolder.getInstance().listeners.listener = null;

        // mBtnApply is set in onViewCreated, so a non-null value means the shared views were wired
        // and must be reset. The seek bar goes back to mode 0 with range 0–100 and loses this
        // fragment's three listeners. The editor is released and hidden, and both lists lose their
        // adapters, layout managers and spacing.
        if (mBtnApply != null) {
            setViewsEnabled(true);
            mBtnUndo.setEnabled(false);
            mBtnRedo.setEnabled(false);
            mSeekBar.resetEraserState();
            mSeekBar.setMode(0);
            mSeekBar.setSizeRange(0, 100);
            mSeekBar.seekBarListeners.remove(this);
            mSeekBar.modeListeners.remove(this);
            mSeekBar.eraserListeners.remove(this);

            mCutoutEditorView.release();
            UiUtils.setViewVisible(mCutoutEditorView, false);
            mCutoutEditorView.setOnCutoutTouchStartEndListener(null);

            mStickerListAdapter.onItemClickListener = null;
            RecyclerViewScrollHelper.attach(mStickerRecycler).onItemClickListener = null;
            mStickerRecycler.removeOnScrollListener(mScrollListener);
            mStickerRecycler.setLayoutManager(null);
            mStickerRecycler.setAdapter(null);
            mShapeRecycler.setLayoutManager(null);
            mShapeRecycler.setAdapter(null);
            // A decoration is removed only if this fragment created it. onViewCreated skips adding
            // one when the list already has a decoration.
            if (mStickerSpacingDecoration != null) {
                mStickerRecycler.removeItemDecoration(mStickerSpacingDecoration);
            }
            if (mShapeSpacingDecoration != null) {
                mShapeRecycler.removeItemDecoration(mShapeSpacingDecoration);
            }
        }
        hideEditLayoutHint();

        showDoodleView();

        if (mBtnApply != null) {
            mBtnApply.setOnClickListener(null);
        }

        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(null);
        }

        if (mBtnUndo != null) {
            mBtnUndo.setOnClickListener(null);
        }

        if (mBtnRedo != null) {
            mBtnRedo.setOnClickListener(null);
        }

        if (mBtnRedo != null) {
            mBtnRedo.setOnClickListener(null);
        }

        if (mBtnPreview != null) {
            mBtnPreview.setOnClickListener(null);
        }

        if (mBtnBackground != null) {
            mBtnBackground.setOnClickListener(null);
        }

        UiUtils.setViewVisible(mContainerView, false);

        UiUtils.setViewVisible(mStickerPanel, false);
        UiUtils.setViewVisible(mSeekBarPanel, false);
        UiUtils.setViewVisible(mBottomPanel, false);

        // When a custom sticker is still selected, ImageEditActivity shows its sticker menu and
        // bottom bar again.
        if (ItemUtils.getSelectedCustomStickerItem() != null && getActivity() instanceof ImageEditActivity) {
            ((ImageEditActivity) getActivity()).showCustomStickerMenu(true);
            ((ImageEditActivity) getActivity()).showBottomLayout(true);
        }

        UiUtils.setViewVisible(mSeekBarPanel, false);
        UiUtils.setViewVisible(mOverlayView, false);

        // Opens StickerFragment through the presenter's view when mReturnToSticker was set.
        if (mReturnToSticker && presenter != null) {
            ((StickerCutoutPresenter) presenter).mView.startFragment(StickerFragment.class, null, true, true, true);
        }
        // Removes both CloudStoreManager listeners added in onViewCreated, then empties the lists.
        // mBottomButtons must be cleared because onViewCreated appends to it each time.
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CloudStoreManager.getInstance().listeners.remove(this);
        mBottomButtons.clear();
        mPendingKeys.clear();
        if (mStickerGroups != null) {
            mStickerGroups.clear();
        }
        if (mShapeModels != null) {
            mShapeModels.clear();
        }
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new StickerCutoutPresenter();
    }

    /**
     * Called through the seek bar's eraser listener. Keeps mEraserMode and the editor's eraser
     * flag in step; onEraserOff does the reverse.
     */
    @Override
    public void onEraserOn() {
        mEraserMode = true;
        setEraserMode3(true);
    }

    @Override
    public boolean supportsCutoutBackground() {
        return false;
    }

    /**
     * Seek bar mode 0 edits brush size and any other mode edits feather, so switching shows the
     * stored progress for that mode. With the defaults this is 40 for brush and 1 for feather.
     */
    @Override
    public void onModeChanged(int mode) {
        mSeekBar.setSeekBarCurrent(mode == 0 ? mBrushSize : mFeatherSize);
    }

    /**
     * Handles two kinds of download. A finished segmentation model starts segmentation, but only
     * while the mBtnAI mode is selected, no run is in progress and this fragment is showing. A
     * finished shape package requested here updates its row, and it is also selected and applied
     * if it is the shape last tapped.
     */
    @Override
    public void onDownloadFinished(String model) {
        if (mCurrentMode == R.id.fi && !mIsProcessing
                && FragmentStackUtils.isFragmentShowing((AppCompatActivity) getActivity(), StickerCutoutFragment.class)) {
            if (TextUtils.equals("portrait_matting_v5.1.model", model)
                    || TextUtils.equals("portrait_seg_v5.1.model", model)) {
                startSegmentation();
            }
        }

        // Keys not requested from this screen, including model files, stop here. Only keys
        // starting with shape_ go on to the shape list.
        if (!mPendingKeys.contains(model) || mStickerAdapter == null) {
            return;
        }

        mPendingKeys.remove(model);
        if (model == null || !model.startsWith("shape_")) {
            return;
        }

        int position = mStickerAdapter.indexOfName(model);
        mStickerAdapter.onDownloaded(position, model);
        if (model.equals(mPendingShapeId)) {
            mStickerAdapter.setSelectedPosition(position);
            applyShape(mStickerAdapter.getShape(position));
        } else {
            mStickerAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // These keys are read back in onViewCreated and onViewStateRestored, using the same
            // defaults as the field initialisers.
            outState.putInt("mProgressSize", mBrushSize);
            outState.putInt("mProgressFeather", mFeatherSize);
            outState.putInt("mProgressOffset", mOffsetSize);
        }
    }

    /**
     * Runs when a touch on the editor ends and makes the cutout button clickable again. A
     * multi-finger gesture that was not drawing a line also closes the seek bar panel. Every other
     * touch end shows the overlay again.
     */
    @Override
    public void onTouchUp(MotionEvent event, boolean mIsNewPath) {
        mBtnCutout.setClickable(true);
        if (mCutoutEditorView == null) {
            return;
        }

        if (mCutoutEditorView.getPointerCount() > 1 && !mCutoutEditorView.drawingLine) {
            Logger2.log(TAG, "cutout松开----结束多指触摸");
            UiUtils.setViewVisible(mOverlayView, true);
            UiUtils.setViewVisible(mSeekBarPanel, false);
        } else {
            if (mIsNewPath || mCutoutEditorView.drawingLine) {
                UiUtils.setViewVisible(mOverlayView, true);
            } else {
                UiUtils.setViewVisible(mOverlayView, true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved progress replaces the defaults before the seek bar is configured below.
        if (savedInstanceState != null) {
            mBrushSize = savedInstanceState.getInt("mProgressSize", 40);
            mOffsetSize = savedInstanceState.getInt("mProgressOffset", 50);
            mFeatherSize = savedInstanceState.getInt("mProgressFeather", 1);
        }

        // isShowShape opens in shape mode, and CUTOUT_GRID edits a grid cell instead of a sticker.
        // isChange makes Cancel ask for confirmation even when nothing was drawn.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsShowShape = bundle.getBoolean("isShowShape", false);
            mIsCutoutGrid = getArguments().getBoolean("CUTOUT_GRID", false);
            mIsChangeMode = getArguments().getBoolean("isChange", false);
        }

        // Cleared again in onDestroyView.
        CallbackHolder.getInstance().listeners.listener = this;

        mStickerRecycler = activity.findViewById(R.id.a3o);
        mShapeRecycler = activity.findViewById(R.id.a20);

        // The lists belong to the activity and outlive this fragment. A spacing decoration is
        // therefore added only when none is present; otherwise each reopening would add more
        // spacing.
        if (mStickerRecycler.getItemDecorationCount() <= 0) {
            mStickerSpacingDecoration = new SpaceItemDecoration2(DensityUtils.dpToPx(appContext, 20.0f), true);
            mStickerRecycler.addItemDecoration(mStickerSpacingDecoration);
        }

        mStickerLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        mStickerRecycler.setLayoutManager(mStickerLayoutManager);

        if (mShapeRecycler.getItemDecorationCount() <= 0) {
            mShapeSpacingDecoration = new SpaceItemDecoration2(DensityUtils.dpToPx(appContext, 25.0f), true);
            mShapeRecycler.addItemDecoration(mShapeSpacingDecoration);
        }

        mShapeLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        mShapeRecycler.setLayoutManager(mShapeLayoutManager);

        // Taps on shapes go through mShapeClickListener.
        RecyclerViewScrollHelper.attach(mStickerRecycler).onItemClickListener = mShapeClickListener;

        mContainerView = activity.findViewById(R.id.k7);
        mBtnCancel = activity.findViewById(R.id.fk);
        mBtnApply = activity.findViewById(R.id.fj);
        mStickerPanel = activity.findViewById(R.id.ue);
        mBtnUndo = activity.findViewById(R.id.hn);
        mBtnRedo = activity.findViewById(R.id.hm);
        mCutoutEditorView = activity.findViewById(R.id.k8);
        mOverlayView = activity.findViewById(R.id.ty);
        mBtnBackground = activity.findViewById(R.id.sf);
        mBtnPreview = activity.findViewById(R.id.sk);
        mBottomBackground = view.findViewById(R.id.dt);

        UiUtils.setViewVisible(mContainerView, true);

        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(this);
        }

        if (mBtnApply != null) {
            mBtnApply.setOnClickListener(this);
        }

        if (mBtnUndo != null) {
            mBtnUndo.setOnClickListener(this);
        }

        UiUtils.setViewVisible(mStickerPanel, true);

        if (mBtnRedo != null) {
            mBtnRedo.setOnClickListener(this);
        }

        // switchMode walks this list. Each button must hold an ImageView at child 0 and a TextView
        // at child 1.
        mBottomButtons.addAll(
                Arrays.asList(
                        mBtnCutout, mBtnShape, mBtnAI, mBtnEraser, mBtnRepair));

        mSeekBarPanel = activity.findViewById(R.id.ud);
        mBottomPanel = activity.findViewById(R.id.a3n);
        mSeekBar = activity.findViewById(R.id.ls);

        // The seek bar panel sits 65dp above the bottom edge. Its layout-params type depends on
        // the parent layout in each host activity, so the cast is chosen by activity class.
        if (this.activity instanceof ImageEditActivity) {
            ((FrameLayout.LayoutParams) mSeekBarPanel.getLayoutParams()).bottomMargin =
                    DensityUtils.dpToPx(activity, 65.0f);
        } else if (this.activity instanceof ImageFreeActivity) {
            ((RelativeLayout.LayoutParams) mSeekBarPanel.getLayoutParams()).bottomMargin =
                    DensityUtils.dpToPx(activity, 65.0f);
        }

        // Size starts at 1 here, and onDestroyView puts the range back to 0–100.
        mSeekBar.updateValues(R.string.s_, R.string.dk);
        mSeekBar.setOffsetTitle(appContext.getString(R.string.m_));
        mSeekBar.setSizeRange(1, 100);
        mSeekBar.setOffsetRange(0, 100);
        mSeekBar.setSeekBarCurrent(mBrushSize);
        mSeekBar.setOffsetSeekBarCurrent(mOffsetSize);
        mSeekBar.addSeekBarListener(this);
        mSeekBar.addModeListener(this);
        mSeekBar.addEraserListener(this);

        // Controls start enabled, but undo and redo stay off until onEvent reports a path or
        // onActivityCreated finds restored stacks.
        setViewsEnabled(true);

        mBtnUndo.setEnabled(false);
        mBtnRedo.setEnabled(false);

        UiUtils.setViewVisible(mSeekBarPanel, false);
        UiUtils.setViewVisible(mOverlayView, true);
        UiUtils.setViewVisible(mBottomPanel, true);

        if (mBtnBackground != null) {
            mBtnBackground.setOnClickListener(this);
        }

        if (mBtnPreview != null) {
            mBtnPreview.setOnClickListener(this);
        }

        if (mIsShowShape) {
            switchMode(R.id.h3);
        } else {
            switchMode(R.id.fi);
        }

        mCutoutEditorView.setOnCutoutTouchStartEndListener(this);
        // The shape models are built from the same group list as the titles, so both lists stay
        // aligned. onStatusChanged reloads them together.
        mStickerGroups = ShapeDataProvider.loadTitleItems(appContext);
        mStickerListAdapter =
                new StickerCutoutAdapter(this, R.layout.ex, mStickerGroups);
        mShapeRecycler.setAdapter(mStickerListAdapter);
        mStickerListAdapter.onItemClickListener = new StickerCutoutClickListener(this);

        mShapeModels = ShapeDataProvider.loadShapeModels(mStickerGroups);
        mStickerAdapter = new ShapeAdapter(appContext, mShapeModels);
        mStickerRecycler.setAdapter(mStickerAdapter);
        mScrollListener = new ShapeScrollListener(this);
        mStickerRecycler.addOnScrollListener(mScrollListener);

        // The matching removals are in onDestroyView.
        CloudStoreManager.getInstance().addDownloadListener(this);
        CloudStoreManager.getInstance().registerListener(this);

        // The editor is told it is making a sticker whenever this is not grid mode.
        mCutoutEditorView.setStickerCutout(!mIsCutoutGrid);
    }

    @Override
    public void onStopTracking(XSeekBarWithTextView seekBar) {
    }

    /**
     * Runs after onViewCreated, so it pushes the restored sizes into the seek bar that is already
     * configured. Feather is only stored here; onModeChanged shows it.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            mBrushSize = savedInstanceState.getInt("mProgressSize", 40);
            mFeatherSize = savedInstanceState.getInt("mProgressFeather", 1);
            mOffsetSize = savedInstanceState.getInt("mProgressOffset", 50);

            if (mSeekBar == null) {
                return;
            }

            mSeekBar.setSeekBarCurrent(mBrushSize);
            mSeekBar.setOffsetSeekBarCurrent(mOffsetSize);
        }
    }

    /** The full-screen editor covers the collage, which keeps its canvas (PhotoManager.canvasRect, where the new sticker is laid out). */
    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    /**
     * Width over height of the largest display area, or 1 while that area is still empty. For
     * example, 1080x1600 gives 0.675.
     */
    @Override
    public float getDisplayRatio() {
        return mMaxDisplaySize.isEmpty() ? 1.0f : mMaxDisplaySize.width() / (float) mMaxDisplaySize.height();
    }

    /**
     * Fits a rectangle of the given ratio inside mMaxDisplaySize.
     */
    @Override
    public Rect computeDisplayRect(float ratio) {
        return UiUtils.getRatioRectAdjusted(mMaxDisplaySize, ratio, 0);
    }

    /**
     * Requests each missing segmentation model unless DownloadTracker says it is already
     * downloading. Then it restarts the download of a shape tapped while offline and marks it
     * pending, so onDownloadFinished applies it. Unlike startSegmentation, this does not check the
     * network first.
     */
    @Override
    public void onStop2() {
        if (!FileUtils.exists(mMattingModelPath)) {
            if (!DownloadTracker.getInstance().isDownloading("portrait_matting_v5.1.model")) {
                CutoutModelItems.install(false);
            }
        }

        if (!FileUtils.exists(mSegModelPath)) {
            if (!DownloadTracker.getInstance().isDownloading("portrait_seg_v5.1.model")) {
                CutoutModelItems.install(true);
            }
        }

        if (mPendingStickerModel != null) {
            mPendingShapeId = mPendingStickerModel.packageKey;
            mPendingKeys.add(mPendingShapeId);
            CloudStoreManager.getInstance().downloadItem(mPendingStickerModel, true);
        }
    }

    /**
     * Leaves room for the 65dp bottom bar and the toolbar. At density 3, with a 2000px container
     * and a 168px toolbar, the height is 2000 - 195 - 168 = 1637.
     */
    @Override
    public Rect computeMaxDisplaySize(int containerWidth, int containerHeight) {
        return new Rect(0, 0, containerWidth,
                containerHeight - DensityUtils.dpToPx(appContext, 65.0f) - UiUtils.getToolbarHeight(appContext));
    }

    @Override
    public void onEraserOff() {
        mEraserMode = false;
        setEraserMode3(false);
    }

    /**
     * Shows the overlay and closes the seek bar panel, the same state a multi-finger gesture
     * leaves in onTouchUp.
     */
    @Override
    public void onShowHint() {
        UiUtils.setViewVisible(mOverlayView, true);
        UiUtils.setViewVisible(mSeekBarPanel, false);
    }

    /**
     * The overlay stays hidden while a touch moves and is shown again in onTouchUp.
     */
    @Override
    public void onTouchMove(MotionEvent event) {
        UiUtils.setViewVisible(mOverlayView, false);
    }

    @Override
    public boolean isBorderFragment() {
        return false;
    }

    @Override
    public void onStartTracking(XSeekBarWithTextView seekBar) {
    }

    @Override
    public void onProgressChanged(XSeekBarWithTextView seekBar, int progress, boolean fromUser) {
        // Ignored while ImageCutoutBgFragment is showing. Of the remaining calls, only those
        // flagged fromUser change any value.
        if (FragmentStackUtils.isFragmentShowing(activity, ImageCutoutBgFragment.class)) {
            return;
        }

        if (fromUser) {
            // pendingFlag marks the offset slider. Its progress is dp moved upward, so 50 gives
            // -50dp on Y.
            if (seekBar.pendingFlag) {
                mOffsetSize = progress;
                int offset = DensityUtils.dpToPx(appContext, progress);
                if (mCutoutEditorView != null) {
                    mCutoutEditorView.setOffsetY(-offset);
                }
            } else if (seekBar.getMode() == 0) {
                // Brush progress maps linearly to 5–75dp as progress/100*70 + 5. The default 40
                // gives 33dp, the minimum 1 gives 5.7dp and 100 gives 75dp.
                float size = DensityUtils.dpToPx(appContext, progress / 100.0f * 70.0f + 5.0f);
                mBrushSize = progress;
                if (mCutoutEditorView != null) {
                    mCutoutEditorView.setBrushWidth(size);
                }
            } else if (seekBar.getMode() == 1) {
                // Feather goes to the editor as the raw progress value.
                mFeatherSize = progress;
                if (mCutoutEditorView != null) {
                    mCutoutEditorView.featherSize = progress;
                }
            }
        }
    }

    /**
     * Each tap must pass ClickUtils.checkClick and is ignored while isLayoutEditing is true or the
     * fragment is not added. It is then routed by view id: mBtnShape, then mBtnBackground, then
     * mBtnPreview, then a switch for the other buttons and undo/redo.
     */
    @Override
    @OnClick
    public void onClick(View view) {
        if (!ClickUtils.checkClick("sclick:button-click") || isLayoutEditing() || !isAdded()) {
            return;
        }

        int vId = view.getId();
        if (vId != R.id.h3) {
            if (vId != R.id.sf) {
                if (vId != R.id.sk) {
                    switch (vId) {
                        case R.id.fh:
                            if (mCutoutEditorView == null) {
                                return;
                            }
                            // The first time AppPreferences reports the cutout guide, a loading
                            // dialog is shown before the mode switch.
                            if (AppPreferences.isFirstEnterCutoutGuide()) {
                                AppUtils.showLoadingDialog(activity);
                            }
                            Logger2.log(TAG, "点击Cutout Sticker编辑页底部菜单: Cutout");
                            // setCutoutMode takes an editor mode number (3 here, 5 for mBtnAI, 0
                            // for eraser and repair, 1 for shape), while switchMode takes the
                            // button id. Both are needed to keep the editor and the toolbar in
                            // step.
                            setCutoutMode(3);
                            switchMode(R.id.fh);
                            break;
                        case R.id.fi:
                            setCutoutMode(5);
                            switchMode(R.id.fi);
                            // Segmentation starts at once, but it returns early while a model file
                            // is missing.
                            startSegmentation();
                            break;
                        case R.id.fj:
                            Logger2.log(TAG, "点击Cutout Sticker编辑页 Apply按钮");
                            if (!isImageEditActivityAttached()) {
                                return;
                            }
                            if (mCutoutEditorView == null) {
                                return;
                            }

                            SaveTask cutoutRunner;
                            // Grid apply copies the editor's state, both path stacks, the shape
                            // and the original filters onto the selected grid cell before saving,
                            // so reopening the cell restores them in onActivityCreated.
                            if (mIsCutoutGrid) {
                                if (ItemUtils.getSelectedImageItem() != null) {
                                    ItemUtils.getSelectedImageItem().savedState =
                                            mCutoutEditorView.saveState(
                                                    ItemUtils.getSelectedImageItem().savedState);
                                    ItemUtils.getSelectedImageItem()
                                            .setOverlayItems(mCutoutEditorView.getSavePaths());
                                    ItemUtils.getSelectedImageItem()
                                            .setDecorItems(mCutoutEditorView.getCancelPaths());
                                    ItemUtils.getSelectedImageItem().decorLayer =
                                            mCutoutEditorView.getShapeModel();
                                    ItemUtils.getSelectedImageItem().maskLayer =
                                            mCutoutEditorView.getOrgGpuFilter();
                                    ItemUtils.getSelectedImageItem().shapeLayer =
                                            mCutoutEditorView.getOrgCropFilter();
                                }
                                // The switch to edit mode 2 runs with setNotNeedUpdateView set,
                                // and the flag is cleared right after, so later edits update the
                                // view again.
                                mCutoutEditorView.setNotNeedUpdateView(true);
                                mCutoutEditorView.switchEditMode(2);
                                mCutoutEditorView.setNotNeedUpdateView(false);
                                // Controls and the activity stay disabled until onSaveFinished.
                                // The result goes to a temporary file, with applyToGrid set and
                                // saveMode 2.
                                setViewsEnabled(false);
                                setActivityEnabled(false);
                                cutoutRunner = SaveTask.create(appContext);
                                cutoutRunner.outputPath = SaveUtil.getTattooTempFilePath(appContext);
                                cutoutRunner.editorView = mCutoutEditorView;
                                cutoutRunner.applyToGrid = true;
                                cutoutRunner.fromPhotoOnPhoto = false;
                                cutoutRunner.saveMode = 2;

                            } else {
                                // Sticker apply clears the custom sticker's path lists and refills
                                // them element by element from the editor's stacks, so the item
                                // keeps its own list objects. A null stack from the editor leaves
                                // the item's list untouched.
                                if (ItemUtils.getSelectedCustomStickerItem() != null) {
                                    ItemUtils.getSelectedCustomStickerItem().extraState =
                                            mCutoutEditorView.saveState(
                                                    ItemUtils.getSelectedCustomStickerItem().extraState);
                                    CustomStickerItem stickerItem = ItemUtils.getSelectedCustomStickerItem();
                                    ArrayList<BlendPath> pathItems =
                                            mCutoutEditorView.getSavePaths();
                                    Objects.requireNonNull(stickerItem);
                                    if (pathItems != null) {
                                        if (stickerItem.savePaths == null) {
                                            stickerItem.savePaths = new ArrayList<>();
                                        }
                                        stickerItem.savePaths.clear();
                                        Iterator<BlendPath> iterator = pathItems.iterator();

                                        while (iterator.hasNext()) {
                                            BlendPath pathItem = iterator.next();
                                            stickerItem.savePaths.add(pathItem);
                                        }
                                    }
                                    stickerItem = ItemUtils.getSelectedCustomStickerItem();
                                    pathItems = mCutoutEditorView.getCancelPaths();
                                    Objects.requireNonNull(stickerItem);
                                    if (pathItems != null) {
                                        if (stickerItem.cancelPaths == null) {
                                            stickerItem.cancelPaths = new ArrayList<>();
                                        }
                                        stickerItem.cancelPaths.clear();
                                        Iterator<BlendPath> iterator = pathItems.iterator();

                                        while (iterator.hasNext()) {
                                            BlendPath pathItem = iterator.next();
                                            stickerItem.cancelPaths.add(pathItem);
                                        }
                                    }
                                    ItemUtils.getSelectedCustomStickerItem().decorLayer =
                                            mCutoutEditorView.getShapeModel();
                                    ItemUtils.getSelectedCustomStickerItem().extraGpuFilter =
                                            mCutoutEditorView.getOrgGpuFilter();
                                    ItemUtils.getSelectedCustomStickerItem().extraFilter =
                                            mCutoutEditorView.getOrgCropFilter();
                                }
                                // Outside the photo-on-photo flow, all items are released before
                                // saving.
                                if (!mIsFromPhotoOnPhoto) {
                                    ItemUtils.releaseAll();
                                }
                                setActivityEnabled(false);
                                cutoutRunner = SaveTask.create(appContext);
                                // Photo-on-photo writes to a temporary path, and onSaveFinished
                                // then replaces the selected sticker's image. Otherwise the result
                                // goes to the cutout file path and becomes a new sticker.
                                if (mIsFromPhotoOnPhoto) {
                                    cutoutRunner.fromPhotoOnPhoto = true;
                                    cutoutRunner.outputPath = SaveUtil.getCutoutTempFilePath(appContext);
                                } else {
                                    cutoutRunner.fromPhotoOnPhoto = false;
                                    cutoutRunner.outputPath = SaveUtil.getCutoutFilePath();
                                }
                                cutoutRunner.editorView = mCutoutEditorView;
                                cutoutRunner.applyToGrid = false;
                                cutoutRunner.saveMode = 1;
                            }
                            // The fragment is passed in both roles it implements,
                            // SaveTask.SaveListener and SaveTask.SaveCallback, whose methods
                            // onSaveStateChanged and onSaveFinished appear below.
                            cutoutRunner.start(this, this);
                            break;
                        case R.id.fk:
                            Logger2.log(TAG, "点击Cutout Sticker编辑页 Cancel按钮");
                            // Cancel may ask for confirmation; confirmDiscard decides.
                            confirmDiscard();
                            break;
                        case R.id.fl:
                            // Eraser and repair share editor mode 0 and differ only in the eraser
                            // flag passed to the editor.
                            setCutoutMode(0);
                            setEraserMode3(true);
                            switchMode(R.id.fl);
                            break;
                        case R.id.fm:
                            setCutoutMode(0);
                            setEraserMode3(false);
                            switchMode(R.id.fm);
                            break;
                        // Undo and redo are handled in a nested switch, and any other id is
                        // ignored.
                        default:
                            switch (vId) {
                                case R.id.hm:
                                    if (mCutoutEditorView != null) {
                                        mCutoutEditorView.redo();
                                    }
                                    break;
                                case R.id.hn:
                                    if (mCutoutEditorView != null) {
                                        mCutoutEditorView.undo();
                                    }
                                    break;
                                default:
                                    return;
                            }
                    }
                } else {
                    Logger2.log(TAG, "点击Cutout预览");
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    if (mCutoutEditorView != null) {
                        // The cutout bitmap is rebuilt before it is read, so the preview matches
                        // the current strokes. An invalid bitmap only logs.
                        mCutoutEditorView.updateCutoutedBitmap();
                        Bitmap bitmap = mCutoutEditorView.getCutoutedBitmap();
                        if (BitmapUtils.isValid(bitmap)) {
                            Fragment supportFragmentManager =
                                    Fragment.instantiate(
                                            activity,
                                            ImagePreviewFragment.class.getName(),
                                            null);
                            FragmentManager supportFragManager =
                                    activity.getSupportFragmentManager();

                            // The preview is added over the editor with a back-stack entry.
                            // commitAllowingStateLoss lets the transaction commit even after the
                            // activity state has been saved.
                            supportFragManager.beginTransaction()
                                    .add(R.id.ob, supportFragmentManager, ImagePreviewFragment.class.getName())
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        } else {
                            Logger2.log(TAG, "预览失败: mCutoutedBitmap不可用");
                        }
                    } else {
                        Logger2.log(TAG, "预览失败: mCutoutView为null");
                    }
                }
            } else {
                if (mCutoutEditorView == null) {
                    return;
                }

                Logger2.log(
                        TAG,
                        SharedHelper.builderOf("点击Cutout更换背景为: ")
                                .append(mCutoutEditorView.whiteDrawableBg ? "白色" : "黑色").toString());

                // Toggles the editor's backdrop between two drawables and swaps the button icon to
                // match. vId is reused here to hold the icon's drawable id.
                ImageView imageView;
                if (mCutoutEditorView.whiteDrawableBg) {
                    mCutoutEditorView.setBgDrawable(getResources().getDrawable(R.drawable.d6));
                    mCutoutEditorView.setWhiteDrawableBg(false);
                    imageView = mBtnBackground;
                    vId = R.drawable.ko;
                } else {
                    mCutoutEditorView.setBgDrawable(getResources().getDrawable(R.drawable.d7));
                    mCutoutEditorView.setWhiteDrawableBg(true);

                    imageView = mBtnBackground;
                    vId = R.drawable.kn;
                }
                imageView.setImageResource(vId);
                mCutoutEditorView.invalidate();
            }
        } else {
            // Shape mode makes the cutout button clickable again, then selects editor mode 1 and
            // the shape panels.
            mBtnCutout.setClickable(true);

            if (mCutoutEditorView == null) {
                return;
            }

            Logger2.log(TAG, "点击Cutout Sticker编辑页底部菜单: Shape");
            setCutoutMode(1);
            switchMode(R.id.h3);
        }
    }

    /**
     * ActionEvent types set undo and redo as a two-bit mask would: 1 enables undo only, 2 redo
     * only, 3 both and 0 neither; other types are ignored. A ResetEvent releases all items and
     * leaves through switchFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Object object) {
        if (object instanceof ActionEvent) {
            switch (((ActionEvent) object).type) {
                case 0:
                    mBtnUndo.setEnabled(false);
                    mBtnRedo.setEnabled(false);
                    return;
                case 1:
                    mBtnUndo.setEnabled(true);
                    mBtnRedo.setEnabled(false);
                    return;
                case 2:
                    mBtnUndo.setEnabled(false);
                    mBtnRedo.setEnabled(true);
                    return;
                case 3:
                    mBtnUndo.setEnabled(true);
                    mBtnRedo.setEnabled(true);
                    return;
                default:
                    return;
            }
        } else if (object instanceof ResetEvent) {
            ItemUtils.releaseAll();
            switchFragment(StickerCutoutFragment.class);
        }
    }

    /**
     * Code 0 means success. mIsCutoutGrid is read once, and the grid branch returns before any
     * sticker handling runs.
     */
    @Override
    public void onSaveFinished(int code, String savedPath) {
        Logger2.logValue("onFinishSavedBrush result = ", code, TAG);

        final boolean shouldApplyToGrid = mIsCutoutGrid;
        hideEditLayoutHint();

        if (shouldApplyToGrid) {
            showItemView();

            setViewsEnabled(true);
            SaveTask cutoutRunner = SaveTask.create(appContext);
            cutoutRunner.editorView = null;
            // The grid cell takes the editor's final state before the result is checked, so a
            // failed save still keeps the edits on the cell.
            ItemUtils.getSelectedImageItem().savedState =
                    mCutoutEditorView.saveState(ItemUtils.getSelectedImageItem().savedState);

            if (code == 0) {
                // On success the cell switches to positionMode 1 and refreshes its points before
                // all items are released and the fragment leaves.
                ItemUtils.getSelectedImageItem().positionMode = 1;
                ItemUtils.getSelectedImageItem().refreshPoints(); // fits the matrix and moves the drawn outline (points) with it
                ItemUtils.releaseAll();

                switchFragment(StickerCutoutFragment.class);
            } else {
                // On failure the editor returns to the mode from getPreCutoutEditMode, which Apply
                // replaced with mode 2. An error toast shows and the fragment stays open.
                setViewsEnabled(true);
                mCutoutEditorView.setCutoutEditMode(
                        mCutoutEditorView.getPreCutoutEditMode());

                AppUtils.showToast(
                        AppUtils.getStringById(R.string.pk),
                        1);
            }
            return;
        }

        // In the sticker path, controls and both undo and redo are re-enabled whatever the result.
        setViewsEnabled(true);
        mBtnUndo.setEnabled(true);
        mBtnRedo.setEnabled(true);
        SaveTask cutoutRunner2 = SaveTask.create(appContext);
        cutoutRunner2.editorView = null;

        if (code == 0) {
            Uri savedUri = UriUtils.pathToUri(savedPath);
            // Photo-on-photo swaps the selected sticker's image for the saved file. Its source and
            // uri are rebuilt from the saved uri, its crop filter is reset to a new FilterItem,
            // and it reloads.
            if (mIsFromPhotoOnPhoto) {
                if (savedUri != null) {
                    CustomStickerItem stickerItem = ItemUtils.getSelectedCustomStickerItem();
                    if (stickerItem != null) {
                        stickerItem.imageSource = AppUtils.createMediaInfo(savedUri);
                        stickerItem.stickerUri = stickerItem.imageSource.getUri();
                        stickerItem.cropFilter = new FilterItem();
                        stickerItem.reload(true);
                    }
                }
            } else {
                Logger2.log("TesterLog-Sticker", "点击选取贴纸:CutoutSticker");
                // Otherwise a new EmojiItem is laid out on the collage canvas and loaded from the
                // file with the factor 0.35. It is then added to GraphicItemManager and made the
                // only selected item.
                EmojiItem stickerItem = new EmojiItem();
                Rect canvasRect = PhotoManager.canvasRect;
                int width = canvasRect.width();
                int height = canvasRect.height();
                // For type-7 templates the layout box shrinks to the selected cell's aspect ratio,
                // using height over width when the rotation is not a multiple of 180. A 600x400
                // cell on a 1000x1000 canvas gives 1.5 > 1.0, so height becomes 666. Rotated 90
                // degrees, the ratio is 0.667 and width becomes 666.
                if (ItemUtils.isTemplateType7()) {
                    GridImageItem cell = ItemUtils.getSelectedImageItem();
                    if (cell instanceof GridImageItem) {
                        float ratio = cell.rotation % 180.0f != 0.0f ? (float) cell.height / cell.width :
                                (float) cell.width / cell.height;
                        float canvasWidth = width;
                        float canvasHeight = height;
                        float gridRatio = canvasWidth / canvasHeight;

                        if (ratio > gridRatio)
                            height = (int) (canvasWidth / ratio);
                        else
                            width = (int) (canvasHeight * ratio);
                    }
                }
                stickerItem.setLayoutWidth(width);
                stickerItem.layoutHeight = height;

                if (savedUri != null && stickerItem.loadImage(savedUri, 0.35F)) {
                    stickerItem.initTransform();
                    GraphicItemManager.getInstance().addItem(stickerItem);
                    GraphicItemManager.getInstance().clearSelection();
                    GraphicItemManager.getInstance().setSelectedItem(stickerItem);
                    // When ItemUtils reports a single item, the new sticker is marked
                    // lockedInGrid.
                    if (ItemUtils.isSingleItem()) {
                        stickerItem.lockedInGrid = true;
                        ItemUtils.getAllItems().indexOf(stickerItem);
                    }
                    ItemUtils.setGridReady(true);
                    refreshEditLayoutSize();
                }
            }

            // Also reached by photo-on-photo and by a failed image load, so refreshEditLayoutSize
            // runs on every successful save before the fragment leaves.
            refreshEditLayoutSize();
            switchFragment(StickerCutoutFragment.class);
        } else {
            // A failed save only shows an error toast and leaves the editor open with its controls
            // enabled.
            AppUtils.showToast(
                    AppUtils.getStringById(R.string.pk),
                    1);
        }
    }

    @Override
    public void onSaveStateChanged(boolean isLoading) {
        // Only the start of loading is handled here. Re-enabling happens in onSaveFinished.
        if (isLoading) {
            setViewsEnabled(false);
            mBtnUndo.setEnabled(false);
            mBtnRedo.setEnabled(false);
            updateEditLayout();
        }
    }

    @Override
    public void onPackageProgress(String item, int progress) {
    }

    /**
     * In shape mode only, the row of a pending package is rebound when CloudStoreManager reports
     * it unlocked. The key stays in mPendingKeys.
     */
    @Override
    public void onPackageUnlocked(String item) {
        if (mCurrentMode != R.id.h3) {
            return;
        }

        if (mPendingKeys.contains(item) && mStickerAdapter != null) {
            int position = mStickerAdapter.indexOfName(item);
            mStickerAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Hides the overlay for the length of the touch. The log text depends on whether the editor is
     * drawing a line.
     */
    @Override
    public void onTouchDown(MotionEvent event) {
        Logger2.log(TAG, !mCutoutEditorView.drawingLine ? "cutout按下----当前touch抠图开始" : "cutout按下----开始画线");

        UiUtils.setViewVisible(mOverlayView, false);
    }

    /** The photo is loaded in shape mode: the busy hint goes and the editor shows the shape. */
    public void onShapeReady() {
        hideEditLayoutHint();
        if (mCutoutEditorView != null) {
            mCutoutEditorView.invalidate();
        }
    }

    public final void startSegmentation() {
        // A missing model is requested here; until it is present, segmentation is skipped.
        boolean modelUnavailable = false;
        // A missing model is requested only while the network is up and DownloadTracker shows no
        // download of it. Once the file arrives, onDownloadFinished can start this method again.
        if (!FileUtils.exists(mMattingModelPath)) {
            if (NetworkUtils.isNetworkAvailable(appContext)
                    && !DownloadTracker.getInstance().isDownloading("portrait_matting_v5.1.model")) {
                CutoutModelItems.install(false);
            }
            modelUnavailable = true;
        }

        if (!FileUtils.exists(mSegModelPath)) {
            if (NetworkUtils.isNetworkAvailable(appContext)
                    && !DownloadTracker.getInstance().isDownloading("portrait_seg_v5.1.model")) {
                CutoutModelItems.install(true);
            }
            modelUnavailable = true;
        }

        // Offline, the busy hint stays for 2 seconds before it is hidden and a toast shows.
        // Online, the hint goes at once while the download proceeds.
        if (modelUnavailable) {
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideEditLayoutHint();
                        AppUtils.showToast(
                                activity.getString(R.string.lo),
                                0);
                    }
                }, 2000L);
            } else {
                hideEditLayoutHint();
            }
            return;
        }

        // Set before any work starts, so a model download that finishes meanwhile does not start a
        // second run.
        mIsProcessing = true;
        boolean shouldProcessSegBitmap = mCutoutEditorView != null
                && BitmapUtils.isValid(mCutoutEditorView.getSegBitmap());

        // A valid segmentation bitmap held by the editor is reused. Otherwise the original bitmap
        // goes to CutoutRunnable on BackgroundExecutor, after updateEditLayout.
        if (shouldProcessSegBitmap) {
            mCutoutEditorView.applySegBitmap();
        } else if (mCutoutEditorView != null) {
            updateEditLayout();
            Bitmap bitmapMatting = mCutoutEditorView.getOrgBitmap();
            BackgroundExecutor.execute(new CutoutRunnable(this, bitmapMatting, 0));
        }
    }

    /**
     * Checked in order. An open ConfirmDiscardFragment or ImageGalleryFragment is passed to
     * switchFragment and false is returned. Otherwise true is returned, either after showing the
     * discard dialog (editor missing, modified or in change mode) or after releasing all items and
     * leaving directly.
     */
    public final boolean confirmDiscard() {
        if (FragmentStackUtils.isFragmentShowing(activity, ConfirmDiscardFragment.class)) {
            switchFragment(ConfirmDiscardFragment.class);
            return false;
        } else if (FragmentStackUtils.isFragmentShowing(activity, ImageGalleryFragment.class)) {
            switchFragment(ImageGalleryFragment.class);
            return false;
        } else if (mCutoutEditorView == null
                || mCutoutEditorView.modified
                || mIsChangeMode) {
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putBoolean("DISCARD_DIALOG_FROM_FRAGMENT", true);
            FragmentUtils.addFragmentAnimated(
                    activity,
                    ConfirmDiscardFragment.class,
                    fragmentBundle,
                    R.id.oa,
                    true,
                    true);
            return true;
        } else {
            ItemUtils.releaseAll();
            switchFragment(StickerCutoutFragment.class);
            return true;
        }
    }

    /**
     * Only in shape mode and with an adapter: the failed row is refreshed with a Boolean.FALSE
     * payload for a partial rebind, and the key leaves the pending list. In other modes the key
     * stays pending.
     */
    @Override
    public void onPackageDownloadFailed(String item) {
        if (mCurrentMode == R.id.h3 && mPendingKeys.contains(item)) {
            if (mStickerAdapter != null) {
                int position = mStickerAdapter.indexOfName(item);
                mStickerAdapter.notifyItemChanged(position, Boolean.FALSE);
                mPendingKeys.remove(item);
            }
        }
    }

    public void applyShape(DecorLayer model) {
        if (mCutoutEditorView != null) {
            mCutoutEditorView.setShapeModel(model);
        }
    }

    public void setEraserMode3(boolean enabled) {
        if (mCutoutEditorView != null) {
            mCutoutEditorView.setEraserMode(enabled);
        }
    }

    /**
     * ensureStorageRoot runs first so that storageRoot is set before it is read.
     */
    @Override
    public String getModelDirectory() {
        StoragePaths.ensureStorageRoot(appContext);
        return StoragePaths.storageRoot;
    }

    @Override
    public String getScreenName() {
        return "StickerCutoutFragment";
    }

    /**
     * Stores the flag and applies it to both lists, the seek bar and the action buttons; callers
     * set undo and redo on their own. Every view used here must already be assigned, as it is
     * after onViewCreated.
     */
    public final void setViewsEnabled(boolean state) {
        mViewsEnabled = state;
        mStickerRecycler.setEnabled(state);
        mShapeRecycler.setEnabled(mViewsEnabled);
        mSeekBar.setEnable(mViewsEnabled);
        mBtnApply.setEnabled(mViewsEnabled);
        mBtnCancel.setEnabled(mViewsEnabled);
        mBtnBackground.setEnabled(mViewsEnabled);
        mBtnPreview.setEnabled(mViewsEnabled);
    }

    /**
     * Stores the mode id and tints every bottom button, the selected one with one color and the
     * rest with the other.
     */
    public final void switchMode(int mode) {
        mCurrentMode = mode;
        int groupColor = ColorResourcesUtils.ColorCompat.getColor(appContext, R.color.d6);
        int fillGroupColor = ColorResourcesUtils.ColorCompat.getColor(appContext, R.color.d5);

        for (LinearLayout btn : mBottomButtons) {
            int color = btn.getId() == mode ? groupColor : fillGroupColor;
            ((ImageView) btn.getChildAt(0)).setColorFilter(color);
            ((TextView) btn.getChildAt(1)).setTextColor(color);
        }

        // Shape mode shows both lists and hides the sticker panel, seek bar and overlay, then
        // syncs the list selection with the editor's current shape and re-applies it. Other modes
        // hide the lists and show the seek bar panel only for the eraser and repair buttons.
        if (mode == R.id.h3) {
            UiUtils.setViewVisible(mStickerPanel, false);
            UiUtils.setVisibilityIfChanged(mStickerRecycler, View.VISIBLE);
            UiUtils.setVisibilityIfChanged(mShapeRecycler, View.VISIBLE);
            UiUtils.setViewVisible(mSeekBarPanel, false);

            if (mBottomBackground != null) {
                mBottomBackground.setBackgroundColor(
                        getResources().getColor(R.color.h4));
            }
            UiUtils.setViewVisible(mSeekBarPanel, false);
            UiUtils.setViewVisible(mOverlayView, false);

            if (mStickerAdapter != null) {
                mStickerAdapter.setSelectedShape(mCutoutEditorView.getShapeModel());
                applyShape(mCutoutEditorView.getShapeModel());
            }
        } else {
            UiUtils.setViewVisible(mStickerPanel, true);
            UiUtils.setVisibilityIfChanged(mStickerRecycler, View.GONE);
            UiUtils.setVisibilityIfChanged(mShapeRecycler, View.GONE);
            UiUtils.setViewVisible(mSeekBarPanel,
                    mode == R.id.fl
                            || mode == R.id.fm);
        }

        // The offset slider container stays hidden in every mode.
        UiUtils.setViewVisible(mSeekBar.offsetContainer, false);
    }

    /**
     * Returns the editor's own result, or false when there is no editor.
     */
    public boolean setCutoutMode(int mode) {
        if (mCutoutEditorView != null) {
            return mCutoutEditorView.switchEditMode(mode);
        }
        return false;
    }

    public RecyclerViewScrollHelper.OnItemClickListener mShapeClickListener =
            new RecyclerViewScrollHelper.OnItemClickListener() {
                @Override
                public void onItemClick(
                        RecyclerView recyclerView,
                        RecyclerView.ViewHolder holder,
                        int position,
                        View view) {
                    // -1 is RecyclerView's no-position value. Taps are also ignored while controls
                    // are disabled or the layout is being edited.
                    if (position == -1
                            || !mViewsEnabled
                            || isLayoutEditing()) {
                        return;
                    }

                    DecorLayer shapeModel = mStickerAdapter.items.get(position);
                    if (shapeModel == null) {
                        return;
                    }

                    // A pro shape without a pro purchase opens SubscribeProFragment instead of
                    // being applied.
                    if (shapeModel.isPro && !BillingState.isPro(appContext)) {
                        Bundle bundleForJump = FileEntryTypeAdapter.createBundle(
                                "PRO_FROM", "ProCutShape");
                        FragmentUtils.addFragmentAnimated(
                                StickerCutoutFragment.this.activity,
                                SubscribeProFragment.class,
                                bundleForJump,
                                R.id.oc,
                                true,
                                true);
                        return;
                    }

                    // The group list follows the tapped shape before any download check.
                    updateShapeSelection(position);
                    // A remote shape not yet on disk is not applied now. Offline, it is kept in
                    // mPendingStickerModel for onStop2 and a toast shows. Online, it becomes
                    // mPendingShapeId and downloads, and onDownloadFinished applies it if it is
                    // still the pending shape.
                    if (shapeModel.resource != null) {
                        if (!CloudStoreManager.isDownloaded(
                                shapeModel.resource)) {
                            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                                mPendingStickerModel = shapeModel.resource;
                                AppUtils.showToast(
                                        StickerCutoutFragment.this
                                                .activity
                                                .getString(R.string.lo),
                                        0);
                                return;
                            } else {
                                mPendingShapeId = shapeModel.resource.packageKey;
                                mPendingKeys.add(mPendingShapeId);
                                CloudStoreManager.getInstance().downloadItem(shapeModel.resource, true);
                                return;
                            }
                        }
                    }

                    // The position is clamped to 0, marked selected and the whole list is rebound
                    // before the shape reaches the editor.
                    if (mStickerAdapter != null) {
                        if (position < 0) {
                            position = 0;
                        }
                        mStickerAdapter.selectedPosition = position;
                        mStickerAdapter.notifyDataSetChanged();
                    }
                    if (mCutoutEditorView != null) {
                        mCutoutEditorView.setShapeModel(shapeModel);
                    }
                }
            };

    /**
     * Finds the group whose title equals the shape's resource group name and scrolls the group
     * list to it. The search starts at index 1, so a missing resource, no match or no groups falls
     * back to 0. A shape whose group name equals the title at index 3 selects group 3. Positions
     * past the end are ignored.
     */
    public final void updateShapeSelection(int position) {
        if (position >= mStickerAdapter.getItemCount()) {
            return;
        }

        mStickerListAdapter.getItemCount();
        String id = mStickerAdapter.items.get(position).resource != null
                ? mStickerAdapter.items.get(position).resource.getGroupName()
                : "";

        int groupIndex;
        boolean isEmpty = TextUtils.isEmpty(id);
        if (isEmpty || mStickerGroups == null) {
            groupIndex = 0;
        } else {
            groupIndex = 0;
            for (int i = 1; i < mStickerGroups.size(); i++) {
                if (id.equals(mStickerGroups.get(i).title)) {
                    groupIndex = i;
                    break;
                }
            }
        }

        scrollToShape(groupIndex);
        mCurrentShapeIndex = groupIndex;
        mStickerListAdapter.notifyDataSetChanged();
    }

    /**
     * Jumps to the group, then smooth-scrolls to centre its view when it is laid out. The child
     * index is relative to the first visible item: group 5 with first visible 3 uses child 2. With
     * width 1000 and a 200px view at left 700, the scroll is 700 - (500 - 100) = 300. Exceptions
     * are printed and ignored.
     */
    public void scrollToShape(int groupIndex) {
        if (groupIndex < 0) {
            return;
        }

        try {
            mShapeRecycler.scrollToPosition(groupIndex);
            int position = groupIndex - mShapeLayoutManager.findFirstVisibleItemPosition();
            if (position >= 0 && position < mShapeLayoutManager.getChildCount()) {
                View view = mShapeRecycler.getChildAt(position);
                int left =
                        view.getLeft()
                                - (mShapeRecycler.getWidth() / 2
                                - view.getWidth() / 2);
                mShapeRecycler.smoothScrollBy(left, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status -1 shows the same toast used when the network is unavailable. Status 6 with success
     * reloads the group titles and rebuilds the shape models from them, keeping both lists
     * aligned. Other codes are ignored.
     */
    @Override
    public void onStatusChanged(int statusCode, boolean isSuccess) {
        boolean shouldReloadStickers =
                statusCode == 6 && isSuccess;

        if (statusCode == -1) {
            ToastCompat.makeText(appContext, getString(R.string.lo), Toast.LENGTH_SHORT).show();
        } else if (shouldReloadStickers) {
            if (mStickerListAdapter != null
                    && mStickerAdapter != null) {
                List<ColorItem> updatedGroups =
                        ShapeDataProvider.loadTitleItems(appContext);
                mStickerListAdapter.replaceData(updatedGroups);
                mStickerAdapter.items = ShapeDataProvider.loadShapeModels(updatedGroups);
                mStickerAdapter.notifyDataSetChanged();
            }
        }
    }
}
