/*
 * Drives the cutout editing screen on top of the collage editor. It hosts a CutoutEditorView, five
 * bottom tool buttons, a brush seekbar and a two-level shape picker whose title row is kept in
 * step with the shape row. onViewCreated looks up views that belong to the host activity and
 * attaches listeners. onActivityCreated restores the cell's earlier cutout, loads the image on an
 * io thread and highlights the AI tool. onDestroyView detaches those listeners again.
 * CloudStoreManager callbacks and EventBus events feed back into the fragment: finished downloads
 * resume an AI cutout or apply a shape, and events switch undo/redo, the save icon and the return
 * from the background step.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.jalralin.collagemaker.activity.fragment.ConfirmDiscardFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.widget.NewFeatureHintView;
import com.jalralin.collagemaker.activity.widget.XSeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import photogridmaker.photocollage.photogrid.R;

import unnamed.SaveUtil;
import unnamed.BackgroundExecutor;
import unnamed.ActionEvent;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BackgroundChangedEvent;
import unnamed.BaseListAdapter;
import unnamed.BasePresenter;
import unnamed.BillingState;
import unnamed.BitmapUtils;
import unnamed.CallbackHolder;
import unnamed.ClickUtils;
import unnamed.CutoutShapeBean;
import unnamed.CloudStoreManager;
import unnamed.ColorResourcesUtils;
import unnamed.CutoutApplyCallback;
import unnamed.SaveTask;
import unnamed.CutoutColorAdapter;
import unnamed.CutoutModelItems;
import unnamed.CutoutResultCallable;
import unnamed.CutoutResultConsumer;
import unnamed.DecorLayer;
import unnamed.DensityUtils;
import unnamed.DirtyEvent;
import unnamed.DownloadTracker;
import unnamed.EditSession;
import unnamed.FileEntryTypeAdapter;
import unnamed.FileUtils;
import unnamed.FilterItem;
import unnamed.FragmentStackUtils;
import unnamed.FragmentTaskRunnable;
import unnamed.FragmentUtils;
import unnamed.GpuFilter;
import unnamed.GridImageItem;
import unnamed.HintClickListener;
import unnamed.CollageEditView;
import unnamed.ImageCutoutPresenter;
import unnamed.ImageCutoutScrollListener;
import unnamed.ImageLoadCompleteAction;
import unnamed.ImageLoadConsumer;
import unnamed.ImageLoadErrorConsumer;
import unnamed.ImagePreviewFragment;
import unnamed.ImageSource;
import unnamed.ItemUtils;
import unnamed.TransitionUtils;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.RecyclerViewScrollHelper;
import unnamed.ResetEvent;
import unnamed.LayoutUtils;
import unnamed.SegmentTask;
import unnamed.ShapeAdapter;
import unnamed.ShapeDataProvider;
import unnamed.SpaceItemDecoration;
import unnamed.SpaceItemDecoration2;
import unnamed.StoragePaths;
import unnamed.ColorItem;
import unnamed.TitleItemClickListener;
import unnamed.ToastCompat;
import unnamed.UiUtils;
import unnamed.ViewLifecycleListener;
import io.reactivex.internal.operators.observable.ObservableCreate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageCutoutFragment extends BaseImageAttachFragment<CollageEditView, ImageCutoutPresenter> implements View.OnClickListener,
        XSeekBarWithTextView.SeekBarListener, XSeekBarWithTextView.OnModeChangeListener,
        XSeekBarWithTextView.EraserListener,
        SaveTask.SaveListener, SaveTask.SaveCallback,
        CutoutEditorView.OnCutoutTouchStartEndListener, CloudStoreManager.DownloadListener,
        CloudStoreManager.StatusListener, ViewLifecycleListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * ButterKnife binds the five tool buttons. onViewCreated copies them into toolButtons, and
     * selectTool recolours each one by comparing its view id with the chosen tool id.
     */
    @BindView(R.id.fi)
    public LinearLayout mBtnAI;
    @BindView(R.id.fh)
    public LinearLayout mBtnCutout;
    @BindView(R.id.fl)
    public LinearLayout mBtnEraser;
    @BindView(R.id.fm)
    public LinearLayout mBtnRepair;
    @BindView(R.id.h3)
    public LinearLayout mBtnShape;

    /**
     * Every view from here to featureHintView except topBar is looked up on the host activity
     * rather than on this fragment's layout. These views outlive the fragment, so onDestroyView
     * removes each click listener set on them and hides their holders.
     */
    public View toolHolder;
    public AppCompatImageView cancelButton;
    public View nextButton;
    public AppCompatImageView saveButton;
    public AppCompatImageView toolToggleButton;
    public View toolOptionsContainer;
    public AppCompatImageView undoButton;
    public AppCompatImageView redoButton;
    public View sizePanel;
    public View shapePanel;
    public View topBar;
    public View toolbarContainer;
    public ImageView bgToggleButton;
    public ImageView previewButton;
    public NewFeatureHintView featureHintView;

    public XSeekBarWithTextView seekBar;
    public CutoutEditorView cutoutView;

    /**
     * Set by proceedToBackground and cleared by restoreToolState. While it is true, onDestroy
     * leaves the collage views hidden. It is kept across recreation under "mAddBg".
     */
    public boolean addBackground;
    /**
     * True after a successful save, or when a DirtyEvent reports no change. A click on the save
     * button returns at once while it is set, so an unchanged cutout is not written twice.
     */
    public boolean brushSaved;
    /**
     * Mirrors the last call to setControlsEnabled. The shape list's item click is ignored while it
     * is false.
     */
    public boolean controlsEnabled;
    public boolean eraserActive;
    public boolean repairMode;
    /**
     * View id of the selected tool button. Download callbacks compare it with R.id.fi (AI) or
     * R.id.h3 (shape) to decide whether to react.
     */
    public int currentToolId;
    /**
     * Seekbar progress for brush size, 1..100. onProgressChanged turns it into a width of
     * dp(progress/100*70+5); the default 40 gives 33dp.
     */
    public int progressSize = 40;
    /**
     * Seekbar progress for the vertical touch offset. The editor gets -dp2px(progressOffset), so
     * the default 50 shifts the touch point 50dp upward in pixels.
     */
    public int progressOffset = 50;
    /**
     * Progress of the seekbar's second mode, written straight into the editor's featherSize.
     */
    public int progressFeather = 1;
    public ArrayList<LinearLayout> toolButtons = new ArrayList<>();

    public RecyclerView shapeList;
    public RecyclerView titleList;
    public BaseListAdapter<ColorItem, BaseViewHolder> titleAdapter;
    public ShapeAdapter shapeAdapter;
    public List<ColorItem> titleItems;
    public List<DecorLayer> shapeModels;
    public LinearLayoutManager titleLayoutManager;
    public LinearLayoutManager shapeLayoutManager;
    public RecyclerView.OnScrollListener scrollListener;
    public SpaceItemDecoration2 titleSpacing;
    public SpaceItemDecoration2 shapeSpacing;
    /**
     * Index into titleItems of the highlighted title. selectShapeItem updates it, and it is kept
     * across recreation under "titleSelectPosition".
     */
    public int selectedTitleIndex = 0;
    /** Set by a title tap: the shape list still has to bring targetPosition to its left edge. */
    public boolean needScrollToTarget;
    public int targetPosition;
    /** The shape list is moving by program, so its end must not reselect the title. */
    public boolean isAutoScrolling;

    /**
     * Taken from isBackgroundVisible in onViewCreated, so that onDestroy shows the background
     * again only if it was visible on entry.
     */
    public boolean showBackgroundView;
    /**
     * True when the fragment was opened with a "STORE_AUTOSHOW_NAME" argument; it is kept across
     * recreation.
     */
    public boolean fromNewFunctionGuide;

    public FilterItem filterItem = null;
    public GpuFilter gpuFilter = null;

    /**
     * Package keys of shape downloads started by this fragment. The download callbacks act only on
     * names found here, and a finish or failure takes the name out.
     */
    public List<String> pendingNames = TransitionUtils.newList();
    public boolean hasPendingShape;
    public boolean hasPendingScroll;
    public boolean pendingApply;
    public int selectedIndex;
    /**
     * Key of the most recently requested shape. When its download finishes, that shape is selected
     * and applied; other finished downloads only redraw their cell.
     */
    public String pendingShapeName;

    /**
     * The two model paths built from this folder are checked with FileUtils.exists. An AI cutout
     * can start only when both files are present.
     */
    public String modelDir = StoragePaths.getCutoutDir();
    public String segModelPath = modelDir + "portrait_seg_v5.1.model";
    public String mattingModelPath = modelDir + "portrait_matting_v5.1.model";

    public Bitmap cutoutBitmap;
    /**
     * Main-thread handler for the delayed offline toast in processCutout. onDestroyView removes
     * all of its callbacks, so the toast cannot run after the views are gone.
     */
    public Handler handler = new Handler();
    /**
     * Shape tapped while offline. onStop2 starts its download and clears it.
     */
    public CutoutShapeBean pendingResource;
    /**
     * Set when processCutout starts segmentation. onDownloadFinished does not begin another cutout
     * while it is true.
     */
    public boolean isProcessing = false;
    /** The editor state was restored from an existing cutout of the cell (set in onActivityCreated). */
    public boolean hasRestoredState;

    /**
     * Handles taps on the shape list. The order of checks is pro gate, title sync, download, then
     * apply. A shape that is not yet on the device is not applied here; onDownloadFinished applies
     * it later if it is still the pending one.
     */
    public RecyclerViewScrollHelper.OnItemClickListener itemClickListener = new RecyclerViewScrollHelper.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView view, RecyclerView.ViewHolder holder, int position, View itemView) {
            // -1 means the tap hit no item. Taps are also dropped while controls are disabled or
            // the layout is being edited.
            if (position == -1 || !controlsEnabled || isLayoutEditing()) {
                return;
            }
            DecorLayer shapeItem = shapeAdapter.items.get(position);
            if (shapeItem == null) {
                return;
            }

            // Pro shapes open the subscription page
            if (shapeItem.isPro && !BillingState.isPro(mContext)) {
                // The bundle marks the subscription page's source. The tapped shape is neither
                // selected nor applied.
                Bundle buffer = FileEntryTypeAdapter.createBundle("PRO_FROM", "ProCutShape");
                FragmentUtils.addFragmentAnimated(mActivity, SubscribeProFragment.class, buffer, R.id.oc, true, true);
                return;
            }

            // The title row follows the tapped shape even when a download is still needed, so the
            // two rows stay in step.
            selectShapeItem(position);

            // Shapes not yet on the device are downloaded first
            CutoutShapeBean resource = shapeItem.resource;
            if (resource != null && !CloudStoreManager.getInstance().isDownloaded(resource)) {
                // Offline: the resource is parked in pendingResource so onStop2 can request it
                // later, and the toast reports the missing connection.
                if (!NetworkUtils.isConnected(mContext)) {
                    pendingResource = shapeItem.resource;
                    AppUtils.showToast(mActivity.getString(R.string.lo), 0);
                    return;
                }
                // The key goes into pendingNames so that onDownloadFinished recognises the result
                // and selects this shape.
                pendingShapeName = shapeItem.resource.packageKey;
                pendingNames.add(pendingShapeName);
                CloudStoreManager.getInstance().downloadItem(shapeItem.resource, true);
                return;
            }

            // The selection highlight is redrawn only for shapes already on the device, just
            // before the editor receives the shape.
            if (shapeAdapter != null) {
                shapeAdapter.selectedPosition = position >= 0 ? position : 0;
                shapeAdapter.notifyDataSetChanged();
            }
            if (cutoutView != null) {
                cutoutView.setShapeModel(shapeItem);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the image edit activity is not the host, the fragment removes itself and wires
        // nothing. Because of that, onDestroyView checks nextButton before touching the other
        // views.
        if (!isImageEditActivityAttached()) {
            if (mActivity != null) FragmentUtils.removeFragment(mActivity, ImageCutoutFragment.class);
            return;
        }

        // Saved brush values use the same defaults as the field initialisers, so the seekbar set
        // up below starts from them.
        if (savedInstanceState != null) {
            addBackground = savedInstanceState.getBoolean("mAddBg");
            progressSize = savedInstanceState.getInt("mProgressSize", 40);
            progressOffset = savedInstanceState.getInt("mProgressOffset", 50);
            progressFeather = savedInstanceState.getInt("mProgressFeather", 1);
        }

        if (getArguments() != null && getArguments().getString("STORE_AUTOSHOW_NAME") != null) {
            fromNewFunctionGuide = true;
        }

        showBackgroundView = isBackgroundVisible();
        // Registers as the single listener slot in CallbackHolder. onDestroyView sets the slot
        // back to null.
        CallbackHolder.getInstance().listeners.listener = this;

        shapeList = (RecyclerView) mActivity.findViewById(R.id.a3o);
        titleList = (RecyclerView) mActivity.findViewById(R.id.a20);

        // Both RecyclerViews belong to the activity and can keep decorations from an earlier
        // visit. A spacing decoration is added only when none exists. If one exists, the field
        // stays null and onDestroyView leaves that decoration in place.
        if (shapeList.getItemDecorationCount() <= 0) {
            shapeSpacing = new SpaceItemDecoration2(DensityUtils.dp2px(mContext, 20f), true);
            shapeList.addItemDecoration(shapeSpacing);
        }
        shapeLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        shapeList.setLayoutManager(shapeLayoutManager);
        if (titleList.getItemDecorationCount() <= 0) {
            titleSpacing = new SpaceItemDecoration2(DensityUtils.dp2px(mContext, 25f), true);
            titleList.addItemDecoration(titleSpacing);
        }
        titleLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        titleList.setLayoutManager(titleLayoutManager);
        // Taps reach itemClickListener through the scroll helper attached to shapeList rather than
        // through the adapter. onDestroyView clears the same helper's listener.
        RecyclerViewScrollHelper.attach(shapeList).onItemClickListener = itemClickListener;

        toolHolder = mActivity.findViewById(R.id.k7);
        cancelButton = (AppCompatImageView) mActivity.findViewById(R.id.fk);
        nextButton = mActivity.findViewById(R.id.fj);
        toolToggleButton = (AppCompatImageView) mActivity.findViewById(R.id.s9);
        saveButton = (AppCompatImageView) mActivity.findViewById(R.id.h0);
        toolOptionsContainer = mActivity.findViewById(R.id.ue);
        undoButton = (AppCompatImageView) mActivity.findViewById(R.id.hn);
        redoButton = (AppCompatImageView) mActivity.findViewById(R.id.hm);
        cutoutView = (CutoutEditorView) mActivity.findViewById(R.id.k8);
        toolbarContainer = mActivity.findViewById(R.id.ty);
        bgToggleButton = (ImageView) mActivity.findViewById(R.id.sf);
        previewButton = (ImageView) mActivity.findViewById(R.id.sk);
        topBar = view.findViewById(R.id.dt);
        // The save and tool-toggle icons are set to this screen's versions. onDestroyView gives
        // the toggle a different drawable when leaving.
        saveButton.setImageResource(R.drawable.n9);
        toolToggleButton.setImageResource(R.drawable.r7);
        UiUtils.setViewVisible(toolHolder, true);
        UiUtils.setViewVisible(saveButton, true);
        if (saveButton != null) saveButton.setOnClickListener(this);
        if (cancelButton != null) cancelButton.setOnClickListener(this);
        if (nextButton != null) nextButton.setOnClickListener(this);
        if (undoButton != null) undoButton.setOnClickListener(this);
        UiUtils.setViewVisible(toolOptionsContainer, true);
        if (redoButton != null) redoButton.setOnClickListener(this);
        // This order only sets the recolouring order in selectTool; a tool is matched by view id,
        // not by index.
        toolButtons.addAll(Arrays.asList(new LinearLayout[]{mBtnCutout, mBtnShape, mBtnAI, mBtnEraser, mBtnRepair}));
        sizePanel = mActivity.findViewById(R.id.ud);
        shapePanel = mActivity.findViewById(R.id.a3n);
        seekBar = (XSeekBarWithTextView) mActivity.findViewById(R.id.ls);

        ((FrameLayout.LayoutParams) sizePanel.getLayoutParams()).bottomMargin = DensityUtils.dp2px(mActivity, 65f);
        seekBar.updateValues(R.string.s_, R.string.dk);
        seekBar.setOffsetTitle(mContext.getString(R.string.m_));
        // Size can go down to 1, so the brush is at least 5dp wide. onDestroyView resets the size
        // range to 0..100 for the other users of this shared seekbar.
        seekBar.setSizeRange(1, 100);
        seekBar.setOffsetRange(0, 100);
        seekBar.setSeekBarCurrent(progressSize);
        seekBar.setOffsetSeekBarCurrent(progressOffset);
        seekBar.addSeekBarListener(this);
        seekBar.addModeListener(this);
        seekBar.addEraserListener(this);

        // Build the new feature hint once, until it has been dismissed
        if (!AppPreferences.getKv().getBoolean("New_Feature_3", false)) {
            featureHintView = (NewFeatureHintView) mActivity.findViewById(R.id.acr);
            ((FrameLayout.LayoutParams) featureHintView.getLayoutParams()).gravity = 0;
            final int margin = DensityUtils.dp2px(mContext, 40f);
            NewFeatureHintView hintView = featureHintView;
            String hintText = getResources().getString(R.string.lr);
            hintView.layoutResource = R.layout.b6;
            hintView.hintKey = "New_Feature_3";
            boolean dismissed;
            if (TextUtils.isEmpty("New_Feature_3")) {
                dismissed = false;
            } else {
                dismissed = AppPreferences.getKv().getBoolean(hintView.hintKey, false);
            }
            hintView.dismissed = dismissed;
            if (!dismissed) {
                ViewGroup parent = (ViewGroup) hintView.getParent();
                // The bubble is inflated into the hint view's parent and starts out GONE.
                // setNewFeatureHintVisible later makes it visible and starts its animation.
                hintView.targetView = LayoutInflater.from(hintView.getContext()).inflate(hintView.layoutResource, parent, false);
                hintView.targetView.setOnClickListener(new HintClickListener(hintView, 2));
                hintView.container = (ViewGroup) hintView.targetView.findViewById(R.id.vl);
                ImageView arrowView = (ImageView) hintView.targetView.findViewById(R.id.pb);
                FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) hintView.container.getLayoutParams();
                contentParams.gravity = 8388661;
                contentParams.topMargin = margin;
                // In right-to-left layouts the 40dp gap goes on the left margin; otherwise it goes
                // on the right.
                if (DensityUtils.isRtl(hintView.targetView.getContext())) {
                    contentParams.leftMargin = margin;
                } else {
                    contentParams.rightMargin = margin;
                }
                hintView.container.setLayoutParams(contentParams);
                FrameLayout.LayoutParams arrowParams = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
                arrowParams.gravity = 8388661;
                arrowView.setLayoutParams(arrowParams);
                TextView hintTextView = (TextView) hintView.targetView.findViewById(R.id.pc);
                if (hintTextView != null) {
                    hintTextView.setText(hintText);
                }
                parent.addView(hintView.targetView);
                // The bubble bobs along translationY from 0 to 5dp and back. Each cycle lasts
                // 1000ms, and a repeat count of -1 repeats it without end.
                hintView.animator = ObjectAnimator.ofFloat(hintView.targetView, "translationY",
                        new float[]{0.0F, DensityUtils.dp2px(hintView.getContext(), 5.0F), 0.0F});
                hintView.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                hintView.animator.setDuration(1000L);
                hintView.animator.setRepeatCount(-1);
                hintView.targetView.setVisibility(View.GONE);
            }
            // The runnable is posted to the save button's queue, so it runs on the UI thread after
            // this method returns.
            saveButton.post(new FragmentTaskRunnable(this, 1));
        }

        // Controls start enabled, while undo and redo stay off until an ActionEvent or restored
        // paths enable them.
        setControlsEnabled(true);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        UiUtils.setViewVisible(sizePanel, false);
        UiUtils.setViewVisible(toolbarContainer, true);
        UiUtils.setViewVisible(shapePanel, true);

        if (bgToggleButton != null) bgToggleButton.setOnClickListener(this);
        if (previewButton != null) previewButton.setOnClickListener(this);
        cutoutView.setOnCutoutTouchStartEndListener(this);

        // The shape models are built from the title items. selectShapeItem relies on this: it
        // finds a shape's title by matching its resource group name against each title.
        titleItems = ShapeDataProvider.loadTitleItems(mContext);
        CutoutColorAdapter cutoutColorAdapter = new CutoutColorAdapter(this,
                R.layout.ex, titleItems);
        titleAdapter = cutoutColorAdapter;
        titleList.setAdapter(cutoutColorAdapter);
        titleAdapter.onItemClickListener = new TitleItemClickListener(this);

        shapeModels = ShapeDataProvider.loadShapeModels(titleItems);
        shapeAdapter = new ShapeAdapter(mContext, shapeModels);
        shapeList.setAdapter(shapeAdapter);

        scrollListener = new ImageCutoutScrollListener(this);
        shapeList.addOnScrollListener(scrollListener);

        // The fragment registers both as a download listener and as a status listener.
        // onDestroyView removes both.
        CloudStoreManager.getInstance().addDownloadListener(this);
        CloudStoreManager.getInstance().registerListener(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            addBackground = savedInstanceState.getBoolean("mAddBg");
            progressSize = savedInstanceState.getInt("mProgressSize", 40);
            progressFeather = savedInstanceState.getInt("mProgressFeather", 1);
            progressOffset = savedInstanceState.getInt("mProgressOffset", 50);
            fromNewFunctionGuide = savedInstanceState.getBoolean("mFromNewFunctionGuide");
            showBackgroundView = savedInstanceState.getBoolean("mIsShowBackgroundView");
            selectedTitleIndex = savedInstanceState.getInt("titleSelectPosition", 0);
            if (seekBar == null) return;
            seekBar.setSeekBarCurrent(progressSize);
            seekBar.setOffsetSeekBarCurrent(progressOffset);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("mAddBg", addBackground);
            outState.putInt("mProgressSize", progressSize);
            outState.putInt("mProgressOffset", progressOffset);
            outState.putInt("mProgressFeather", progressFeather);
            outState.putBoolean("mFromNewFunctionGuide", fromNewFunctionGuide);
            outState.putBoolean("mIsShowBackgroundView", showBackgroundView);
            outState.putInt("titleSelectPosition", selectedTitleIndex);
        }
    }

    @Override
    public void onStart2() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.cq;
    }

    public String getFilePrefix() {
        return "PhotoCollageMaker_";
    }

    @Override
    public String getScreenName() {
        return "ImageCutoutFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // During a session restore, when the image edit activity is missing, or when recreated
        // from saved state, the fragment calls switchFragment with its own class and skips the
        // rest of the setup.
        if (EditSession.getInstance(mContext).isRestoring || !isImageEditActivityAttached()
                || savedInstanceState != null) {
            switchFragment(this.getClass());
            return;
        }

        // When the background fragment is still on the stack, switchFragment is called for it
        // first and then for this fragment, and nothing is loaded.
        if (FragmentStackUtils.containsFragment(mActivity, ImageCutoutBgFragment.class)) {
            switchFragment(ImageCutoutBgFragment.class);
            switchFragment(ImageCutoutFragment.class);
            return;
        }

        ImageSource entry = null;
        if (getArguments() != null) {
            entry = getArguments().getParcelable("EXTRA_KEY_FILE_PATH");
        }

        if (entry == null) {
            Logger2.log("ImageCutoutFragment", "onActivityCreated, path = null");
            switchFragment(ImageCutoutFragment.class);
            return;
        }

        // The cell's existing cutout item supplies filters, the saved editor state and the shape.
        // That shape must reach the editor before it is looked up in the adapter below.
        hasRestoredState = ItemUtils.getCutoutItem() != null;
        if (hasRestoredState) {
            filterItem = ItemUtils.getCutoutItem().shapeLayer;
            gpuFilter = ItemUtils.getCutoutItem().gpuFilter;
            cutoutView.restoreState(ItemUtils.getCutoutItem().savedState);

            applyShapeModel(ItemUtils.getCutoutItem().decorLayer);

            // When the stored filter is missing or invalid, the item's mask layer is used in its
            // place.
            if (gpuFilter == null || !gpuFilter.isValid()) {
                gpuFilter = ItemUtils.getCutoutItem().maskLayer;
            }

            // A downloaded shape is found by its package key, and a built-in one by its drawable
            // resource id. A shape with neither keeps the adapter's current selection.
            DecorLayer currentShape = cutoutView.getShapeModel();
            if (currentShape != null) {
                CutoutShapeBean storeItem = currentShape.resource;
                if (storeItem != null) {
                    int position = shapeAdapter.indexOfName(storeItem.packageKey);
                    shapeAdapter.setSelectedPosition(position);
                    LayoutUtils.scrollToPosition(mContext, 2, shapeLayoutManager, position);
                } else if (currentShape.resId != 0) {
                    int position = shapeAdapter.indexOfResId(currentShape.resId);
                    shapeAdapter.setSelectedPosition(position);
                    LayoutUtils.scrollToPosition(mContext, 2, shapeLayoutManager, position);
                }
            }
            // Brings the title row in line with whichever shape ended up selected.
            selectShapeItem(shapeAdapter.selectedPosition);
            cutoutView.setStickerCutout(false);
        }

        // Undo and redo are enabled from the restored path stacks, because no ActionEvent has
        // arrived yet.
        if (!cutoutView.getSavePaths().isEmpty()) {
            undoButton.setEnabled(true);
        }
        if (!cutoutView.getCancelPaths().isEmpty()) {
            redoButton.setEnabled(true);
        }

        // Applies the offset from progressOffset, for example 50 gives -50dp in pixels, so a
        // restored offset takes effect before any seekbar move.
        int feather = -(DensityUtils.dp2px(mContext, progressOffset));
        if (cutoutView != null) cutoutView.setOffsetY(feather);

        eraserActive = cutoutView.isEraserMode();
        repairMode = cutoutView.getmCutoutEditMode() == 1;
        updateEditLayout();

        // The edit area is the max display size, minus 110dp in height. With 1080x1920 at density
        // 3 that is 1080x1590. When the max size is empty, the screen width is used for both
        // sides.
        Rect defaultDisplaySize = UiUtils.getDisplayRect(mContext, true);
        int editWidth = mMaxDisplaySize.isEmpty() ?
                defaultDisplaySize.width() : mMaxDisplaySize.width();
        int editHeight = mMaxDisplaySize.isEmpty() ?
                defaultDisplaySize.width() :
                mMaxDisplaySize.height() - DensityUtils.dp2px(mContext, 110f);

        // The AI button is only highlighted here; processCutout runs later, from the AI click or a
        // finished model download.
        selectTool(R.id.fi);

        // CutoutApplyCallback runs on the io scheduler with the edit size and source. Its value,
        // error and completion reach the three handlers on the main thread.
        CutoutApplyCallback callback = new CutoutApplyCallback(this, editWidth, editHeight, entry);
        Observable.create(callback)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageLoadConsumer(this),
                        new ImageLoadErrorConsumer(this),
                        new ImageLoadCompleteAction(this));

        // The collage's own views are hidden while the cutout editor covers them. onDestroy shows
        // them again.
        setItemFreezed(false);
        hideBackground();
        hideDoodleView();
        hideItemView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isImageEditActivityAttached()) {
            if (!addBackground) {
                showItemView();
                showDoodleView();
                if (showBackgroundView) showBackground();

                GridImageItem gridItem = ItemUtils.getCutoutItem();
                if (gridItem != null) {
                    gridItem.updateScale();
                }
                AppPreferences.setTargetZoomScale(0.1f);
                notifyLayoutChanged(1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // nextButton is non-null only when onViewCreated ran its full setup, so the shared seekbar
        // and editor are reset only in that case.
        if (nextButton != null) {
            setControlsEnabled(true);
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
            seekBar.resetEraserState();
            seekBar.setMode(0);
            seekBar.setSizeRange(0, 100);
            seekBar.setOffsetRange(0, 100);
            // This fragment is taken out of the seekbar's three listener lists, so a later user of
            // the shared seekbar does not call back into it.
            seekBar.seekBarListeners.remove(this);
            seekBar.modeListeners.remove(this);
            seekBar.eraserListeners.remove(this);
            cutoutView.release();
            UiUtils.setViewVisible(cutoutView, false);
            toolToggleButton.setImageResource(R.drawable.to);
            cutoutView.setOnCutoutTouchStartEndListener(null);
            titleAdapter.onItemClickListener = null;

            RecyclerViewScrollHelper.attach(shapeList).onItemClickListener = null;
            shapeList.removeOnScrollListener(scrollListener);
            // Layout managers and adapters are detached from the activity-owned lists, so they do
            // not keep this fragment's adapters alive.
            shapeList.setLayoutManager(null);
            shapeList.setAdapter(null);
            titleList.setLayoutManager(null);
            titleList.setAdapter(null);
            if (shapeSpacing != null) shapeList.removeItemDecoration(shapeSpacing);
            if (titleSpacing != null) titleList.removeItemDecoration(titleSpacing);
        }

        // The steps below run whether or not the setup finished, so each view is null-checked
        // before it is touched.
        CallbackHolder.getInstance().listeners.listener = null;
        handler.removeCallbacksAndMessages(null);
        hideEditLayoutHint();
        UiUtils.isViewShown(null);
        setNewFeatureHintVisible(false);
        if (saveButton != null) saveButton.setOnClickListener(null);
        if (nextButton != null) nextButton.setOnClickListener(null);
        if (cancelButton != null) cancelButton.setOnClickListener(null);
        if (undoButton != null) undoButton.setOnClickListener(null);
        if (redoButton != null) redoButton.setOnClickListener(null);
        if (previewButton != null) previewButton.setOnClickListener(null);
        if (bgToggleButton != null) bgToggleButton.setOnClickListener(null);
        UiUtils.setViewVisible(toolHolder, false);
        UiUtils.setViewVisible(toolOptionsContainer, false);
        UiUtils.setViewVisible(saveButton, false);
        hideEditPanels();
        showDoodleView();
        EventBus.getDefault().unregister(this);
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CloudStoreManager.getInstance().listeners.remove(this);
        // The model lists are cleared because they are shared with the adapters detached above.
        toolButtons.clear();
        pendingNames.clear();
        if (titleItems != null) titleItems.clear();
        if (shapeModels != null) shapeModels.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public ImageCutoutPresenter createPresenter() {
        return new ImageCutoutPresenter();
    }

    @Override
    public void onEraserOn() {
        eraserActive = true;
        setEraserMode(true);
    }

    @Override
    public void onEraserOff() {
        eraserActive = false;
        setEraserMode(false);
    }

    /**
     * Only forwards the flag to the editor. eraserActive is changed only by the seekbar's eraser
     * callbacks.
     */
    public void setEraserMode(boolean on) {
        if (cutoutView != null) {
            cutoutView.setEraserMode(on);
        }
    }

    @Override
    public void onModeChanged(int mode) {
        // The seekbar shows one value for two settings. Mode 0 shows the brush size; any other
        // mode shows the feather value.
        seekBar.setSeekBarCurrent(mode == 0 ? progressSize : progressFeather);
    }

    @Override
    public void onDownloadFinished(String name) {
        // A finished segmentation model resumes a pending AI cutout
        if (currentToolId == R.id.fi && !isProcessing
                && FragmentStackUtils.isFragmentShown(
                (AppCompatActivity) getActivity(), ImageCutoutFragment.class)) {
            if (TextUtils.equals("portrait_matting_v5.1.model", name)
                    || TextUtils.equals("portrait_seg_v5.1.model", name)) {
                processCutout();
            }
        }
        // Only downloads requested here are handled, and only names beginning with "shape_" are
        // treated as shapes. Each one is removed from pendingNames once seen.
        if (pendingNames.contains(name) && shapeAdapter != null) {
            pendingNames.remove(name);
            if (name != null && name.startsWith("shape_")) {
                int position = shapeAdapter.indexOfName(name);
                shapeAdapter.onDownloaded(position, name);
                // Only the latest requested shape is selected and applied; other finished shapes
                // just refresh their cell.
                if (name.equals(pendingShapeName)) {
                    shapeAdapter.setSelectedPosition(position);
                    applyShapeModel(shapeAdapter.getShape(position));
                } else {
                    shapeAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    public String getStoragePath() {
        StoragePaths.ensureStorageRoot(mContext);
        return StoragePaths.storageRoot;
    }

    @Override
    public void onPackageProgress(String name, int progress) {
    }

    @Override
    public void onPackageDownloadFailed(String name) {
        // Reacts only while the shape tool is selected. The FALSE payload redraws just that cell,
        // and the name is dropped so a later finish is ignored.
        if (currentToolId == R.id.h3) {
            if (pendingNames.contains(name) && shapeAdapter != null) {
                int position = shapeAdapter.indexOfName(name);
                shapeAdapter.notifyItemChanged(position, Boolean.FALSE);
                pendingNames.remove(name);
            }
        }
    }

    @Override
    public void onPackageUnlocked(String name) {
        // Unlike a failure, an unlock leaves the name in pendingNames, so its later download
        // finish is still handled.
        if (currentToolId == R.id.h3) {
            if (pendingNames.contains(name) && shapeAdapter != null) {
                int position = shapeAdapter.indexOfName(name);
                shapeAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public float getDisplayRatio() {
        // Width divided by height minus twice the rp dimension; an empty size gives 1. For
        // example, 1080x1800 with a 100px dimension gives 1080/1600 = 0.675.
        return mMaxDisplaySize.isEmpty() ? 1.0f :
                mMaxDisplaySize.width() / (mMaxDisplaySize.height()
                        - DensityUtils.getDimension(mContext, R.dimen.rp) * 2.0f);
    }

    @Override
    public void onStop2() {
        // When stopped, any missing model file is requested unless it is already downloading.
        // Unlike processCutout, the network is not checked first.
        if (!FileUtils.exists(mattingModelPath)) {
            if (!DownloadTracker.getInstance().isDownloading("portrait_matting_v5.1.model")) {
                CutoutModelItems.install(false);
            }
        }
        if (!FileUtils.exists(segModelPath)) {
            if (!DownloadTracker.getInstance().isDownloading("portrait_seg_v5.1.model")) {
                CutoutModelItems.install(true);
            }
        }
        // A shape tapped while offline is downloaded now and becomes the pending shape.
        if (pendingResource != null) {
            pendingShapeName = pendingResource.packageKey;
            pendingNames.add(pendingShapeName);
            CloudStoreManager.getInstance().downloadItem(pendingResource, true);
            pendingResource = null;
        }
    }

    @Override
    public Rect computeMaxDisplaySize(int displayWidth, int displayHeight) {
        // Leaves room for the 65dp bottom bar and the navigation bar. For example, 1920px height,
        // density 3 and a 144px bar give 1920-195-144 = 1581.
        return new Rect(0, 0, displayWidth,
                displayHeight - DensityUtils.dp2px(mContext, 65f) - UiUtils.getNavigationBarHeight(mContext));
    }

    public void onEditReady() {
        setNewFeatureHintVisible(true);
        UiUtils.setViewVisible(toolbarContainer, true);
        UiUtils.setViewVisible(sizePanel, false);
        // With the store auto-show argument present, editing skips straight to the background
        // step.
        if (getArguments() != null && getArguments().getString("STORE_AUTOSHOW_NAME") != null) {
            proceedToBackground();
        }
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        UiUtils.setViewVisible(toolbarContainer, false);
    }

    public boolean isTopBarVisible() {
        return false;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        // drawingLine decides which log line is written. Only a drawing touch dismisses the
        // feature hint.
        if (!cutoutView.drawingLine) {
            Logger2.log("ImageCutoutFragment", "cutout按下----当前touch抠图开始");
        } else {
            Logger2.log("ImageCutoutFragment", "cutout按下----开始画线");
            if (featureHintView != null) {
                featureHintView.dismiss();
            }
        }
        UiUtils.setViewVisible(toolbarContainer, false);
    }

    @Override
    public void onTouchUp(MotionEvent event, boolean touched) {
        // In manual cutout mode, a release with more than one pointer and no line being drawn only
        // restores the toolbar and hides the size panel. Every other release shows the toolbar,
        // and the hint comes back only after a touch or a drawn line.
        mBtnCutout.setClickable(true);
        if (cutoutView == null) return;
        if (cutoutView.getPointerCount() > 1) {
            if (!cutoutView.drawingLine) {
                if (cutoutView.getmCutoutEditMode() == 3) {
                    Logger2.log("ImageCutoutFragment", "cutout松开----结束多指触摸");
                    UiUtils.setViewVisible(toolbarContainer, true);
                    UiUtils.setViewVisible(sizePanel, false);
                    return;
                }
            }
        }
        if (touched || cutoutView.drawingLine) {
            UiUtils.setViewVisible(toolbarContainer, true);
            setNewFeatureHintVisible(true);
        } else {
            UiUtils.setViewVisible(toolbarContainer, true);
        }
    }

    @Override
    public void onSaveStateChanged(boolean layoutEditing) {
        if (layoutEditing) {
            updateEditLayout();
        }
    }

    @Override
    public void onStartTracking(XSeekBarWithTextView seekBar) {
    }

    @Override
    public void onProgressChanged(XSeekBarWithTextView seekBar, int progress, boolean fromUser) {
        // Ignored while the background fragment is shown, because it shares this seekbar.
        if (FragmentStackUtils.isFragmentShown(mActivity, ImageCutoutBgFragment.class)) return;
        if (fromUser) {
            // pendingFlag selects the offset slider, and the offset becomes -dp(progress).
            // Otherwise mode 0 sets the brush: progress 100 gives dp(75), progress 1 gives
            // dp(5.7). Mode 1 sets the feather value.
            if (seekBar.pendingFlag) {
                progressOffset = progress;
                int feather = -(DensityUtils.dp2px(mContext, progressOffset));
                if (cutoutView != null) cutoutView.setOffsetY(feather);
            } else if (seekBar.getMode() == 0) {
                float brushSize = DensityUtils.dp2px(mContext, progress / 100f * 70f + 5f);
                progressSize = progress;
                if (cutoutView != null) cutoutView.setBrushWidth(brushSize);
            } else if (seekBar.getMode() == 1) {
                progressFeather = progress;
                if (cutoutView != null) cutoutView.featherSize = progress;
            }
        }
    }

    @Override
    public void onStopTracking(XSeekBarWithTextView seekBar) {
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // Rapid repeat clicks, layout editing and a false isAdded() all drop the click.
        if (!ClickUtils.checkClick("sclick:button-click")
                || isLayoutEditing()
                || !isAdded()) return;

        int id = view.getId();
        switch (id) {
            case R.id.h3:
                mBtnCutout.setClickable(true);
                if (cutoutView == null) return;
                Logger2.log("ImageCutoutFragment", "点击Cutout编辑页底部菜单: Shape");
                // Mode 1 is the edit mode used for shapes; selectTool then shows the shape rows
                // and applies the editor's current shape again.
                setCutoutMode(1);
                selectTool(id);
                break;

            case R.id.fh:
                if (cutoutView == null) return;
                // The loading dialog appears only while the first-entry cutout guide is pending.
                if (AppPreferences.isFirstEnterCutoutGuide()) AppUtils.showLoadingDialog(mActivity);
                Logger2.log("ImageCutoutFragment", "点击Cutout编辑页底部菜单: Cutout");
                setCutoutMode(3);
                selectTool(id);
                break;

            case R.id.fi:
                UiUtils.setViewVisible(sizePanel, false);
                // The size panel is hidden and mode 5 set before processCutout, which may return
                // at once if a model is missing.
                setCutoutMode(5);
                selectTool(id);
                processCutout();
                break;

            case R.id.fj:
                Logger2.log("ImageCutoutFragment", "点击Cutout编辑页 Next按钮");
                proceedToBackground();
                break;

            case R.id.fk:
                Logger2.log("ImageCutoutFragment", "点击Cutout编辑页 Cancel按钮");
                handleCancel();
                break;

            // The eraser and repair tools share mode 0 and differ only in the editor's eraser
            // flag.
            case R.id.fl:
                setCutoutMode(0);
                setEraserMode(true);
                selectTool(id);
                break;

            case R.id.fm:
                setCutoutMode(0);
                setEraserMode(false);
                selectTool(id);
                break;

            case R.id.h0:
                if (brushSaved) return;
                if (!isImageEditActivityAttached() || cutoutView == null) return;
                if (featureHintView != null) {
                    featureHintView.dismiss();
                    featureHintView = null;
                }
                // The collage's item selection is cleared before the editor content is written
                // out.
                ItemUtils.releaseAll();
                ItemUtils.getGridContainerItem().setSelected(false);

                // Activity input stays off while the save runs; the result comes back through
                // onSaveFinished.
                setActivityEnabled(false);
                // SaveTask is a shared instance, so every field it reads is set again
                // before each save rather than relying on earlier values.
                SaveTask brushSaver = SaveTask.create(mContext);
                brushSaver.outputPath = SaveUtil.getCutoutFilePath();
                brushSaver.editorView = cutoutView;
                brushSaver.addSticker = false;
                brushSaver.showResult = false;
                // Mode 1 and no sticker or result screen: the cutout is only written to the cutout
                // file path, and onSaveFinished reports the outcome.
                brushSaver.saveMode = 1;
                brushSaver.start(this, this);
                break;

            case R.id.sf:
                if (cutoutView == null) return;
                Logger2.log("ImageCutoutFragment", "点击Cutout更换背景为: "
                        + (cutoutView.whiteDrawableBg ? "白色" : "黑色"));
                // Flips the editor between two background drawables. The flag and the button icon
                // are changed together so the next click goes the other way.
                if (cutoutView.whiteDrawableBg) {
                    cutoutView.setBgDrawable(getResources().getDrawable(R.drawable.d6));
                    cutoutView.setWhiteDrawableBg(false);
                    bgToggleButton.setImageResource(R.drawable.ko);
                } else {
                    cutoutView.setBgDrawable(getResources().getDrawable(R.drawable.d7));
                    cutoutView.setWhiteDrawableBg(true);
                    bgToggleButton.setImageResource(R.drawable.kn);
                }
                cutoutView.invalidate();
                break;

            case R.id.sk:
                Logger2.log("ImageCutoutFragment", "点击Cutout预览");
                if (mActivity == null || mActivity.isFinishing()) return;
                if (cutoutView != null) {
                    // The cut-out bitmap is rebuilt first. The preview opens only if that bitmap
                    // is valid; otherwise a log line is written and nothing opens.
                    cutoutView.createCutoutedBitmap();
                    if (BitmapUtils.isValid(
                            cutoutView.getCutoutedBitmap())) {
                        Fragment fragment =
                                Fragment.instantiate(mActivity, ImagePreviewFragment.class.getName(), null);
                        FragmentManager fm =
                                mActivity.getSupportFragmentManager();
                        // commitAllowingStateLoss lets the preview open even after state has been
                        // saved, instead of throwing.
                        fm.beginTransaction()
                                .add(R.id.ob, fragment, ImagePreviewFragment.class.getName())
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                        return;
                    }
                    Logger2.log("ImageCutoutFragment", "预览失败: mCutoutedBitmap不可用");
                    return;
                }
                Logger2.log("ImageCutoutFragment", "预览失败: mCutoutView为null");
                return;

            case R.id.hm:
                if (cutoutView != null) cutoutView.redo();
                break;

            case R.id.hn:
                if (cutoutView != null) cutoutView.undo();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event instanceof ActionEvent) {
            int action = ((ActionEvent) event).type;
            // Action codes map to button states: 0 turns both off, 1 only undo, 2 only redo, 3
            // both.
            switch (action) {
                case 0:
                    undoButton.setEnabled(false);
                    redoButton.setEnabled(false);
                    break;
                case 1:
                    undoButton.setEnabled(true);
                    redoButton.setEnabled(false);
                    break;
                case 2:
                    undoButton.setEnabled(false);
                    redoButton.setEnabled(true);
                    break;
                case 3:
                    undoButton.setEnabled(true);
                    redoButton.setEnabled(true);
                    break;
            }
        } else if (event instanceof DirtyEvent) {
            DirtyEvent de = (DirtyEvent) event;
            // An event with no change means the current cutout is already saved, so the save
            // button switches to its saved icon and further save clicks are ignored.
            brushSaved = !de.changed;
            saveButton.setImageResource(brushSaved ? R.drawable.n_ : R.drawable.n9);
        } else if (event instanceof BackgroundChangedEvent) {
            BackgroundChangedEvent bac = (BackgroundChangedEvent) event;
            // Type 4 brings the screen back from the background step; other types only show the
            // hint again when asked to.
            if (bac.type == 4) {
                restoreToolState();
            } else if (bac.showHint) {
                setNewFeatureHintVisible(true);
            }
        } else if (event instanceof ResetEvent) {
            ItemUtils.releaseAll();
            switchFragment(ImageCutoutFragment.class);
        }
    }

    @Override
    public void onSaveFinished(int result, String path) {
        // Results that arrive while isAdded() is false are dropped.
        if (!isAdded()) return;
        Logger2.log("ImageCutoutFragment",
                "onFinishSavedBrush result = " + result);
        hideEditLayoutHint();
        setControlsEnabled(true);
        // Result 0 counts as success. The success toast appears 25dp below the centre of the
        // screen, for example 1920/2 + 75 = 1035px at density 3. Any other result shows an error
        // toast.
        if (result == 0) {
            brushSaved = true;
            String text = getString(R.string.pn);
            int halfHeight = UiUtils.getDisplayRect(mContext, true).height() / 2;
            AppUtils.showToastWithOffset(text, 0, DensityUtils.dp2px(mContext, 25f) + halfHeight);
            saveButton.setImageResource(R.drawable.n_);
        } else {
            AppUtils.showToast(
                    AppUtils.getStringById(R.string.pk), 1);
        }
    }

    /**
     * Looks up the shape's resource group name among titleItems, starting at index 1. Built-in
     * shapes and unmatched names fall back to title 0. For example, a shape in the group of title
     * 3 selects 3.
     */
    public final void selectShapeItem(int position) {
        if (position < shapeAdapter.getItemCount()) {
            titleAdapter.getItemCount();

            String shapeName = "";
            if (shapeAdapter.items.get(position).resource != null) {
                shapeName = shapeAdapter.items.get(position).resource.getGroupName();
            }
            int titlePos = 0;
            if (!TextUtils.isEmpty(shapeName) && titleItems != null) {
                for (int i = 1; i < titleItems.size(); i++) {
                    if (shapeName.equals(titleItems.get(i).title)) {
                        titlePos = i;
                        break;
                    }
                }
            }
            scrollTitleTo(titlePos);
            selectedTitleIndex = titlePos;
            titleAdapter.notifyDataSetChanged();
        }
    }

    // Scrolls the title list so the chosen title sits in the middle
    public void scrollTitleTo(int position) {
        // First jumps the title into layout, then centres it. The scroll is the child's centre
        // minus the list's centre: left 300, width 100 in a 1080 list gives 350-540 = -190. A
        // title outside the laid-out children is left where the jump put it.
        if (position < 0) return;
        try {
            titleList.scrollToPosition(position);
            int firstPos = titleLayoutManager.findFirstVisibleItemPosition();
            int targetInView = position - firstPos;
            if (targetInView < 0 || targetInView >= titleLayoutManager.getChildCount()) return;
            View childView = titleList.getChildAt(targetInView);
            int distance = (childView.getLeft()
                    - (titleList.getWidth() / 2)
                    + childView.getWidth() / 2);
            titleList.smoothScrollBy(distance, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean setCutoutMode(int mode) {
        // Returns false when there is no editor; otherwise it returns what switchEditMode reports.
        return cutoutView != null && cutoutView.switchEditMode(mode);
    }

    public final void selectTool(int toolId) {
        currentToolId = toolId;
        int selectedColor = ColorResourcesUtils.ColorCompat.getColor(mContext, R.color.d6);
        int normalColor = ColorResourcesUtils.ColorCompat.getColor(mContext, R.color.d5);

        // Each tool button must hold an ImageView at child 0 and a TextView at child 1; a
        // different layout would throw here.
        for (LinearLayout button : toolButtons) {
            boolean isSelected = button.getId() == toolId;
            ((ImageView) button.getChildAt(0)).setColorFilter(
                    isSelected ? selectedColor : normalColor);
            ((TextView) button.getChildAt(1)).setTextColor(
                    isSelected ? selectedColor : normalColor);
        }

        setNewFeatureHintVisible(true);

        // Shape tool: the shape rows are shown, and the editor's current shape is selected and
        // applied again. Every other tool hides the shape rows, and only eraser and repair show
        // the size panel.
        if (toolId == R.id.h3) {
            // Shape mode
            UiUtils.setViewVisible(toolOptionsContainer, false);
            UiUtils.setVisibilityIfChanged(shapeList, View.VISIBLE);
            UiUtils.setVisibilityIfChanged(titleList, View.VISIBLE);
            UiUtils.setViewVisible(sizePanel, false);
            hideEditPanels();
            UiUtils.setViewVisible(shapePanel, true);
            if (shapeAdapter != null) {
                shapeAdapter.setSelectedShape(cutoutView.getShapeModel());
                applyShapeModel(cutoutView.getShapeModel());
            }
        } else {
            // Cutout mode
            UiUtils.setViewVisible(toolOptionsContainer, true);
            UiUtils.setVisibilityIfChanged(shapeList, View.GONE);
            UiUtils.setVisibilityIfChanged(titleList, View.GONE);
            boolean isEraser = (toolId == R.id.fl || toolId == R.id.fm);
            UiUtils.setViewVisible(sizePanel, isEraser);
        }
        // Hides the seekbar's popup text on every tool change.
        UiUtils.setViewVisible(seekBar.popupText, false);
    }

    public void applyShapeModel(DecorLayer shape) {
        if (cutoutView != null) {
            cutoutView.setShapeModel(shape);
        }
    }

    /**
     * Touches eight views, so it must run only after onViewCreated has found them all.
     */
    public final void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        shapeList.setEnabled(enabled);
        titleList.setEnabled(controlsEnabled);
        seekBar.setEnable(controlsEnabled);
        nextButton.setEnabled(controlsEnabled);
        cancelButton.setEnabled(controlsEnabled);
        bgToggleButton.setEnabled(controlsEnabled);
        previewButton.setEnabled(controlsEnabled);
    }

    public final void setNewFeatureHintVisible(boolean visible) {
        if (visible) {
            // Shows the hint only if its flag is still unset, it was not dismissed, and it is not
            // already visible. Cancelling before start restarts the bob from the beginning.
            if (featureHintView != null
                    && !AppPreferences.getKv().getBoolean("New_Feature_3", false)
                    && !featureHintView.dismissed
                    && featureHintView.targetView != null
                    && featureHintView.targetView.getVisibility() != View.VISIBLE) {
                featureHintView.targetView.setVisibility(View.VISIBLE);
                if (featureHintView.animator != null) {
                    featureHintView.animator.cancel();
                    featureHintView.animator.start();
                }
            }
        } else {
            if (featureHintView != null && !featureHintView.dismissed
                    && featureHintView.targetView != null) {
                if (featureHintView.animator != null) featureHintView.animator.cancel();
                featureHintView.targetView.setVisibility(View.GONE);
            }
        }
    }

    public final void proceedToBackground() {
        // Set before the result is built, so that onDestroy keeps the collage hidden if the
        // fragment goes away during the background step.
        addBackground = true;
        setNewFeatureHintVisible(false);
        UiUtils.setViewVisible(saveButton, false);
        UiUtils.setViewVisible(toolOptionsContainer, false);
        updateEditLayout();
        CutoutResultCallable callable = new CutoutResultCallable(this, 0);
        CutoutResultConsumer consumer = new CutoutResultConsumer(this);
        // CutoutResultCallable runs on the io scheduler, and CutoutResultConsumer receives its
        // value or error on the main thread.
        Observable.fromCallable(callable)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, consumer.onError);
    }

    /**
     * Without both model files the cutout does not start. Offline, a toast follows after 2
     * seconds; online, the hint is hidden and onDownloadFinished restarts this method.
     */
    public final void processCutout() {
        // waitForModels becomes true when a model file is missing: it is requested here unless the
        // device is offline or that model is already downloading.
        boolean waitForModels = false;
        if (!FileUtils.exists(mattingModelPath)) {
            if (NetworkUtils.isConnected(mContext)
                    && !DownloadTracker.getInstance().isDownloading("portrait_matting_v5.1.model")) {
                CutoutModelItems.install(false);
            }
            waitForModels = true;
        }
        if (!FileUtils.exists(segModelPath)) {
            if (NetworkUtils.isConnected(mContext)
                    && !DownloadTracker.getInstance().isDownloading("portrait_seg_v5.1.model")) {
                CutoutModelItems.install(true);
            }
            waitForModels = true;
        }
        if (waitForModels) {
            if (!NetworkUtils.isConnected(mContext)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageCutoutFragment.this.hideEditLayoutHint();
                        AppUtils.showToast(ImageCutoutFragment.this.mActivity
                                .getString(R.string.lo), 0);
                    }
                }, 2000L);
            } else {
                hideEditLayoutHint();
            }
            return;
        }
        // Set before either path starts and not cleared in this method, so onDownloadFinished will
        // not trigger a second cutout.
        isProcessing = true;
        // A segmentation bitmap the view already holds is reused. Otherwise segmentation runs
        // through SegmentTask on the original bitmap via BackgroundExecutor.
        if (cutoutView != null
                && BitmapUtils.isValid(
                cutoutView.getSegBitmap())) {
            cutoutView.startAutoCutout();
        } else if (cutoutView != null) {
            updateEditLayout();
            Bitmap origin = cutoutView.getOrgBitmap();
            BackgroundExecutor.execute(new SegmentTask(this, origin, 0));
        }
    }

    public final void restoreToolState() {
        addBackground = false;
        UiUtils.setViewVisible(topBar, true);
        setNewFeatureHintVisible(true);
        final boolean isShape = currentToolId == R.id.h3;
        // The editor's previous mode is restored. Mode 2 becomes 1 for the shape tool and 3
        // otherwise, so the tool shown again matches the mode.
        int cutoutMode = cutoutView.getPreCutoutEditMode();
        if (cutoutMode == 2) {
            cutoutMode = isShape ? 1 : 3;
        }
        setCutoutMode(cutoutMode);
        ((FrameLayout.LayoutParams) sizePanel.getLayoutParams()).bottomMargin
                = DensityUtils.dp2px(mActivity, 65f);
        UiUtils.setViewVisible(toolOptionsContainer, !isShape);
        UiUtils.setViewVisible(sizePanel,
                currentToolId == R.id.fl || currentToolId == R.id.fm);
        UiUtils.setViewVisible(toolbarContainer, !isShape);
        UiUtils.setViewVisible(shapeList, isShape);
        UiUtils.setViewVisible(shapePanel, isShape);
        UiUtils.setViewVisible(titleList, isShape);
        cancelButton.setImageResource(R.drawable.r8);
        toolToggleButton.setImageResource(R.drawable.r7);
        UiUtils.setViewVisible(saveButton, true);
        // Click listeners are set again on the shared Next and Cancel buttons when returning from
        // the background step.
        if (cancelButton != null) cancelButton.setOnClickListener(this);
        if (nextButton != null) nextButton.setOnClickListener(this);
        // Manual cutout with no line being drawn keeps the size panel hidden.
        if (cutoutView != null && !cutoutView.drawingLine && currentToolId == R.id.fh) {
            UiUtils.setViewVisible(sizePanel, false);
        }
    }

    /**
     * Closes the topmost overlay first: discard dialog, gallery, then background step, each
     * returning false. An unmodified cutout closes the screen at once. Otherwise a discard
     * confirmation opens; both cases return true.
     */
    public final boolean handleCancel() {
        if (FragmentStackUtils.isFragmentShown(mActivity, ConfirmDiscardFragment.class)) {
            switchFragment(ConfirmDiscardFragment.class);
            return false;
        }
        if (FragmentStackUtils.isFragmentShown(mActivity, ImageGalleryFragment.class)) {
            switchFragment(ImageGalleryFragment.class);
            return false;
        }
        if (FragmentStackUtils.isFragmentShown(mActivity, ImageCutoutBgFragment.class)) {
            ImageCutoutBgFragment cutoutBgFragment =
                    (ImageCutoutBgFragment) FragmentUtils.findFragment(mActivity,
                            ImageCutoutBgFragment.class);
            cutoutBgFragment.cancelEdit();
            restoreToolState();
            return false;
        }
        if (cutoutView != null && !cutoutView.modified) {
            ItemUtils.releaseAll();
            switchFragment(ImageCutoutFragment.class);
            return true;
        }
        Bundle buffer = new Bundle();
        buffer.putBoolean("DISCARD_DIALOG_FROM_FRAGMENT", true);
        FragmentUtils.addFragmentAnimated(mActivity, ConfirmDiscardFragment.class, buffer, R.id.oa, true, true);
        return true;
    }

    public final void hideEditPanels() {
        UiUtils.setViewVisible(sizePanel, false);
        UiUtils.setViewVisible(toolbarContainer, false);
        UiUtils.setViewVisible(shapePanel, false);
    }

    @Override
    public void onStatusChanged(int status, boolean success) {
        // Status -1 shows the connection toast. A successful status 6 reloads titles and shapes,
        // so both rows show the refreshed lists.
        if (status == -1) {
            ToastCompat.makeText(mContext,
                    getString(R.string.lo), Toast.LENGTH_SHORT).show();
        } else if (status == 6 && success && titleAdapter != null && shapeAdapter != null) {
            List<ColorItem> newTitles = ShapeDataProvider.loadTitleItems(mContext);
            titleAdapter.setNewData(newTitles);
            shapeAdapter.items = ShapeDataProvider.loadShapeModels(newTitles);
            shapeAdapter.notifyDataSetChanged();
        }
    }
}
