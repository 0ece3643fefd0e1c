/*
 * Editor screen that turns a photo into a cutout sticker, or replaces the image of the selected
 * free-layout item when opened with isFromPhotoOnPhoto. onViewCreated borrows the host activity's
 * cutout view, buttons, seek bar and two horizontal lists. onActivityCreated then loads the image
 * on an IO thread and either shows the shape picker or starts the automatic cutout. The automatic
 * cutout needs two portrait model files: processCutout starts their download when they are
 * missing, onDownloadFinished runs it again, and runSegmentation computes the mask on a background
 * executor and posts it back to the main thread. Apply hands the cutout view to a SaveTask, whose
 * callbacks add an EmojiItem sticker or reload the selected item; onDestroyView detaches the
 * listeners and hides the borrowed views.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.ConfirmDiscardFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.widget.XSeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import photogridmaker.photocollage.photogrid.R;

import unnamed.CutoutShapeBean;
import unnamed.CallbackHolder;
import unnamed.RecyclerViewScrollHelper;
import unnamed.ToastCompat;
import unnamed.BillingState;
import unnamed.FileEntryTypeAdapter;
import unnamed.ImagePreviewFragment;
import unnamed.Logger2;
import unnamed.ImageSource;
import unnamed.ErrorConsumer;
import unnamed.BitmapUtils;
import unnamed.CutoutPresenter;
import unnamed.ResetEvent;
import unnamed.ColorResourcesUtils;
import unnamed.GraphicItemManager;
import unnamed.UiUtils;
import unnamed.FragmentUtils;
import unnamed.StringUtils;
import unnamed.CutoutModelItems;
import unnamed.EmojiItem;
import unnamed.PathJoiner;
import unnamed.CallbackDispatcher;
import unnamed.BaseListAdapter;
import unnamed.ShapeListAdapter;
import unnamed.ActionEvent;
import unnamed.StickerItemClickHandler;
import unnamed.TopScrollHandler;
import unnamed.CloudStoreManager;
import unnamed.NetworkUtils;
import unnamed.PhotoManager;
import unnamed.FilterNameUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.ItemUtils;
import unnamed.FilterItem;
import unnamed.DownloadTracker;
import unnamed.DensityUtils;
import unnamed.GpuFilter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.Glide;
import com.common.nativeutils.SegMattingUtils;
import unnamed.BackgroundExecutor;
import unnamed.FragmentStackUtils;
import unnamed.SaveTask;
import unnamed.BaseMvpPresenter;
import unnamed.FilterEditorState;
import unnamed.ViewLifecycleListener;
import unnamed.FreeBorderItem;
import unnamed.AppPreferences;
import unnamed.ShapeAdapter;
import unnamed.AppUtils;
import unnamed.RemoteResource;
import unnamed.ShapeDataProvider;
import org.greenrobot.eventbus.Subscribe;
import unnamed.DecorLayer;
import unnamed.SharedHelper;
import unnamed.TransitionUtils;
import unnamed.GridImageItem;
import unnamed.ColorItem;
import unnamed.MainScheduler;
import unnamed.StoragePaths;
import unnamed.SaveUtil;
import unnamed.BaseCutoutFragment;
import unnamed.ClickUtils;

/**
 * Acts as its own listener for the seek bar, the cutout view's touches, the cloud store and the
 * view lifecycle holder. Each is registered in onViewCreated and removed in onDestroyView. The
 * save listener and callback are passed to SaveTask.start when Apply is clicked.
 */
public class FreeStickerCutoutFragment extends BaseCutoutFragment
        implements View.OnClickListener,
        XSeekBarWithTextView.SeekBarListener,
        XSeekBarWithTextView.OnModeChangeListener,
        XSeekBarWithTextView.EraserListener,
        SaveTask.SaveListener, SaveTask.SaveCallback,
        CutoutEditorView.OnCutoutTouchStartEndListener,
        CloudStoreManager.DownloadListener,
        CloudStoreManager.StatusListener,
        ViewLifecycleListener {

    /**
     * Also used as the tag of this class's log calls.
     */
    @Override
    public String getScreenName() {
        return "StickerCutoutFragment";
    }

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Brush-size slider value. onProgressChanged maps it to a stroke of progress / 100 * 70 + 5
     * dp, so the default 40 gives 33 dp. It is kept across state saves under "mProgressSize".
     */
    public int sizeProgress = 40;
    /**
     * Feather slider value, copied straight into cutoutView.eraserSize while the seek bar is in
     * mode 1, and restored into the slider by onModeChanged.
     */
    public int featherProgress = 1;
    /**
     * Vertical offset in dp. It is converted to pixels and passed negated to
     * cutoutView.setOffsetY, so the default 50 becomes -dp2px(50).
     */
    public int offsetProgress = 50;
    /**
     * ButterKnife binds the five tool buttons. selectTool casts child 0 of each to ImageView and
     * child 1 to TextView, so each layout must keep its icon and label in that order.
     */
    @BindView(R.id.fh)
    public LinearLayout mBtnCutout;
    @BindView(R.id.h3)
    public LinearLayout mBtnShape;
    @BindView(R.id.fi)
    public LinearLayout mBtnAI;
    @BindView(R.id.fl)
    public LinearLayout mBtnEraser;
    @BindView(R.id.fm)
    public LinearLayout mBtnRepair;

    /**
     * Shown by selectTool for every tool except Shape, which hides it while the two shape lists
     * are visible.
     */
    public View shapePanel;
    /**
     * Filled in the order Cutout, Shape, AI, Eraser, Repair in onViewCreated and cleared in
     * onDestroyView; selectTool iterates it to recolour the buttons.
     */
    public ArrayList<LinearLayout> toolButtons = new ArrayList<>();

    /**
     * Written only through setControlsEnabled. While false, taps on the shape list are ignored.
     */
    public boolean controlsEnabled;
    /**
     * Found in the activity's layout rather than this fragment's view, so it can already hold undo
     * history when the fragment opens; onDestroyView releases and hides it.
     */
    public CutoutEditorView cutoutView;
    public View topBarView;
    public View bottomMenuView;
    public View touchHintView;
    public AppCompatImageView cancelButton;
    public View applyButton;
    public AppCompatImageView redoButton;
    public AppCompatImageView undoButton;
    public ImageView bgToggleButton;
    public ImageView previewButton;
    /**
     * Read from the "isChange" argument. When true, onBackPressed asks for discard confirmation
     * even if the view has no edits.
     */
    public boolean isChangeMode = false;

    public XSeekBarWithTextView seekBar;
    public View panelView;
    public View backgroundView;
    public boolean showShape;
    public FilterItem currentItem = null;
    public GpuFilter gpuFilter = null;

    /**
     * Both model files live in the cutout directory. processCutout and onStop2 check that they
     * exist, and runSegmentation passes both paths to the segmentation task.
     */
    public String modelDir = StoragePaths.getCutoutDir();
    public String segModelPath = PathJoiner.concat(new StringBuilder(), modelDir, "portrait_seg_v5.1.model");
    public String mattingModelPath = PathJoiner.concat(new StringBuilder(), modelDir, "portrait_matting_v5.1.model");
    public boolean isDirty;
    public int lastPosition;
    public boolean isReady;
    public boolean isLoaded;
    /**
     * Tracks eraser versus repair, first from the view's mode in onActivityCreated and then from
     * the seek bar's eraser switch.
     */
    public boolean isErasing;

    /**
     * Id of the last button passed to selectTool. The download callbacks compare it against the AI
     * and Shape ids to decide whether to react.
     */
    public int currentToolId;
    /**
     * Computed in onActivityCreated: the display bounds, and the area left for the editor below
     * them once the bottom bars are subtracted.
     */
    public Rect screenRect, cropRect;

    /**
     * The top list shows shapes through shapeAdapter and the bottom list shows category titles
     * through bottomAdapter. Both come from the activity layout and are detached in onDestroyView.
     */
    public RecyclerView topRecyclerView, bottomRecyclerView;
    public LinearLayoutManager topLayoutManager, bottomLayoutManager;
    public SpaceItemDecoration2 topItemDecoration, bottomItemDecoration;
    public BaseListAdapter<ColorItem, BaseViewHolder> bottomAdapter;
    /**
     * Category titles from ShapeDataProvider. The shape click handler matches a shape's group name
     * against entries from index 1 on, falling back to index 0 when nothing matches.
     */
    public List<ColorItem> shapeItems;
    /**
     * Package keys of shape downloads started here. The cloud callbacks act only on names in this
     * list. A key requested twice is added twice, and each remove drops one occurrence.
     */
    public List<String> pendingNames = TransitionUtils.newList();

    /**
     * Chooses the temp save path and, in onSaveFinished, replaces the selected free item's image
     * instead of adding a new sticker.
     */
    public boolean isFromPhotoOnPhoto;

    public ShapeAdapter shapeAdapter;
    public List<DecorLayer> shapeModels;
    /**
     * Key of the most recently requested shape. When that download finishes the shape is selected
     * and applied; other finished shapes only refresh their row.
     */
    public String pendingShapeName;
    /**
     * Created on the constructing thread's looper. It posts the delayed offline toast from
     * processCutout, and onDestroyView removes everything pending on it.
     */
    public Handler handler = new Handler();
    /**
     * A shape resource tapped while offline. onStop2 starts its download and clears it.
     */
    public CutoutShapeBean pendingModel;
    public Bitmap cachedBitmap;
    /**
     * Set by processCutout; while it is true and the AI tool is selected, a finished model
     * download reruns the cutout.
     */
    public boolean awaitingModel = false;

    /**
     * Handles taps on the top shape list. It ignores invalid or busy taps, sends Pro shapes to the
     * subscription screen, scrolls the category list to the shape's group, then either starts a
     * download or selects and applies the shape.
     */
    public RecyclerViewScrollHelper.OnItemClickListener itemClickListener =
            new RecyclerViewScrollHelper.OnItemClickListener() {
                @Override
                public void onItemClick(
                        RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, View v) {
                    // -1 is RecyclerView.NO_POSITION, reported for a tap that no longer maps to an
                    // item.
                    if (position == -1) {
                        return;
                    }
                    // A visible loadingView means an image load, a segmentation or a save is
                    // running.
                    boolean isProcessing = loadingView != null && loadingView.getVisibility() == View.VISIBLE;
                    if (!controlsEnabled || isProcessing) {
                        return;
                    }

                    DecorLayer shapeModel = shapeAdapter.items.get(position);
                    if (shapeModel == null) {
                        return;
                    }

                    // A Pro shape tapped by a non-subscriber opens SubscribeProFragment tagged
                    // "ProCutShape", and nothing is selected.
                    if (shapeModel.isPro && !BillingState.isPro(context)) {
                        Bundle args = FileEntryTypeAdapter.createBundle("PRO_FROM", "ProCutShape");
                        FragmentUtils.addFragmentAnimated(
                                activity, SubscribeProFragment.class, args, R.id.oc,
                                true,
                                true);
                        return;
                    }

                    // Keeps the category list in step. For example, if the shape's group name
                    // equals shapeItems.get(3).title, the list is centred on index 3 and that
                    // title is highlighted. An empty group name or no match highlights index 0.
                    if (position < shapeAdapter.getItemCount()) {
                        bottomAdapter.getItemCount();

                        String categoryName =
                                shapeAdapter.items.get(position).resource != null
                                        ? shapeAdapter.items.get(position).resource.getGroupName()
                                        : "";
                        int categoryIndex = 0;
                        if (!TextUtils.isEmpty(categoryName) && shapeItems != null) {
                            for (int i = 1; i < shapeItems.size(); i++) {
                                if (categoryName.equals(shapeItems.get(i).title)) {
                                    categoryIndex = i;
                                    break;
                                }
                            }
                        }
                        scrollToShape(categoryIndex);
                        selectedIndex = categoryIndex;
                        bottomAdapter.notifyDataSetChanged();
                    }

                    // An online tap on a shape that has not been downloaded records its key and
                    // starts the download; selection waits for onDownloadFinished. Offline, the
                    // resource is parked in pendingModel for onStop2 and a toast is shown.
                    if (shapeModel.resource != null && !CloudStoreManager.isDownloaded(shapeModel.resource)) {
                        if (!NetworkUtils.isConnected(context)) {
                            pendingModel = shapeModel.resource;
                            AppUtils.showToast(
                                    activity.getString(R.string.lo),
                                    0);
                            return;
                        }

                        pendingShapeName = shapeModel.resource.packageKey;
                        pendingNames.add(pendingShapeName);
                        CloudStoreManager.getInstance().downloadItem(shapeModel.resource, true);
                        return;
                    }

                    // Only shapes that are already available reach this point. A negative position
                    // would be clamped to 0 before the adapter highlights it.
                    if (shapeAdapter != null) {
                        shapeAdapter.selectedPosition = position < 0 ? 0 : position;
                        shapeAdapter.notifyDataSetChanged();
                    }

                    if (cutoutView != null) cutoutView.setShapeModel(shapeModel);
                }
            };

    /**
     * Index of the highlighted category title, set by the shape click handler just before
     * bottomAdapter is refreshed.
     */
    public int selectedIndex = 0;

    /**
     * Scroll handler of the top list, added in onViewCreated and removed in onDestroyView.
     */
    public RecyclerView.OnScrollListener topScrollListener;

    @Override
    public int getLayoutId() {
        return R.layout.cq;
    }

    /**
     * Runs after onViewCreated has wired the views. It reads the image source argument, syncs undo
     * and redo with any history already in the cutout view, sizes the view from the screen, then
     * loads the image off the main thread.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        ImageSource path = null;
        if (getArguments() != null) {
            path =
                    getArguments().getParcelable(
                            "EXTRA_KEY_FILE_PATH");
            isFromPhotoOnPhoto = getArguments().getBoolean("isFromPhotoOnPhoto");
        }
        // Without an image there is nothing to edit, so the fragment removes itself before
        // touching any views.
        if (path == null) {
            Logger2.log("StickerCutoutFragment", "onActivityCreated, path = null");
            FragmentUtils.removeFragment(activity, FreeStickerCutoutFragment.class);
            return;
        }

        // The cutout view belongs to the activity and may already carry save and cancel paths, so
        // undo and redo are enabled to match them.
        if (!cutoutView.getSavePaths().isEmpty()) {
            undoButton.setEnabled(true);
        }
        if (!cutoutView.getCancelPaths().isEmpty()) {
            redoButton.setEnabled(true);
        }
        isErasing = cutoutView.isEraserMode();
        cutoutView.setStickerCutout(true);

        showLoading();

        // Applies the initial offset: the stored offsetProgress in dp, negated.
        int offset = DensityUtils.dp2px(context, offsetProgress);
        if (cutoutView != null) cutoutView.setOffsetY(-offset);
        // The editor area is the display height minus 65 dp and a dimension resource. For example,
        // on a 1080 x 2160 screen at density 3 with a 150 px dimension: 2160 - 195 - 150 = 1815,
        // giving a 1080 x 1815 rect.
        screenRect = UiUtils.getDisplayRect(context, true);
        cropRect = new Rect(
                0, 0, screenRect.width(),
                screenRect.height() - DensityUtils.dp2px(context, 65f)
                        - (int) context.getResources().getDimension(R.dimen.a3m)
        );
        // An empty cropRect (height of zero or less) falls back to a square of the screen width.
        // Otherwise the image gets a further 110 dp less height than the view, for example 1815 -
        // 330 = 1485 px at density 3, while the view keeps the full 1815.
        int width = cropRect.isEmpty() ? screenRect.width() : cropRect.width();
        int height = cropRect.isEmpty() ? screenRect.width() : cropRect.height() - DensityUtils.dp2px(context, 110f);

        ViewGroup.LayoutParams layoutParams = cutoutView.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = cropRect.isEmpty() ? screenRect.width() : cropRect.height();

        cutoutView.setLayoutParams(layoutParams);

        // Starting tool: the Shape list when the isShowShape argument was set, otherwise AI.
        selectTool(showShape ? R.id.h3 : R.id.fi);
        // Final copies so the anonymous subscriber can read them.
        final ImageSource source = path;
        final int viewWidth = width;
        final int viewHeight = height;
        // The view's target size is set before loadImage so the image is scaled for the 110 dp
        // shorter area computed above. The load's boolean result is delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        boolean loaded = false;
                        if (cutoutView != null && source != null) {
                            cutoutView.setViewWidth(viewWidth);
                            cutoutView.setViewHeight(viewHeight);
                            loaded = cutoutView.loadImage(source.getPath(), false, false);
                        }
                        emitter.onNext(loaded);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean loaded) {
                                // The fragment may have been detached while the image was loading
                                // on the IO thread.
                                if (!isAdded() || getView() == null) return;
                                // A failed load frees memory and leaves the tool as it is.
                                if (!loaded) {
                                    Logger2.log("StickerCutoutFragment", "setOrgImageUri: fail");
                                    System.gc();
                                    Glide.get(CollageMakerApplication.getAppContext()).clearMemory();
                                    hideLoading();
                                    return;
                                }
                                // Mode 1 shows the shapes, mode 5 runs the automatic cutout.
                                cutoutView.setCutoutEditMode(showShape ? 1 : 5);
                                if (!showShape) {
                                    processCutout();
                                } else {
                                    hideLoading();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger2.log("StickerCutoutFragment", "load image failed: " + throwable);
                                if (!isAdded()) {
                                    return;
                                }
                                hideLoading();
                                AppUtils.showToast(getString(R.string.pk), 0);
                                onBackPressed();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() {
                                if (isAdded() && cutoutView != null) {
                                    UiUtils.setViewVisible(cutoutView, true);
                                    cutoutView.invalidate();
                                }
                            }
                        });
        // The host's bottom bar stays hidden while this editor is open; onDestroyView shows it
        // again.
        setBottomBarVisible(false);
    }

    /**
     * Reverses onViewCreated. The shared seek bar goes back to mode 0 with a 0–100 size range, the
     * lists lose their adapters, layout managers and decorations, and the cloud and lifecycle
     * listeners are removed, because these views and singletons outlive the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the delayed offline toast if processCutout posted one.
        handler.removeCallbacksAndMessages(null);
        // Clears the lifecycle listener that onViewCreated registered.
        CallbackHolder.getInstance().listeners.listener = null;
        // applyButton is non-null only when onViewCreated found the borrowed views, so the cleanup
        // that reads them is guarded by it.
        if (applyButton != null) {
            setControlsEnabled(true);
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
            seekBar.resetEraserState();
            seekBar.setMode(0);
            seekBar.setSizeRange(0, 100);
            seekBar.seekBarListeners.remove(this);
            seekBar.modeListeners.remove(this);
            seekBar.eraserListeners.remove(this);
            cutoutView.release();
            UiUtils.setViewVisible(cutoutView, false);
            // Clears the shape on the released view so the next session starts without one.
            applyShapeModel(null);
            cutoutView.setOnCutoutTouchStartEndListener(null);
            bottomAdapter.onItemClickListener = null;
            // Clears the click handler on the helper attached to the top list in onViewCreated.
            RecyclerViewScrollHelper.attach(topRecyclerView).onItemClickListener = null;
            topRecyclerView.removeOnScrollListener(topScrollListener);
            topRecyclerView.setLayoutManager(null);
            topRecyclerView.setAdapter(null);
            bottomRecyclerView.setLayoutManager(null);
            bottomRecyclerView.setAdapter(null);
            if (topItemDecoration != null) {
                topRecyclerView.removeItemDecoration(topItemDecoration);
            }
            if (bottomItemDecoration != null) {
                bottomRecyclerView.removeItemDecoration(bottomItemDecoration);
            }
        }
        // Undoes the setBottomBarVisible(false) from onActivityCreated and removes any spinner
        // left by a running load.
        setBottomBarVisible(true);
        hideLoading();

        if (applyButton != null) {
            applyButton.setOnClickListener(null);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
        }
        if (undoButton != null) {
            undoButton.setOnClickListener(null);
        }
        if (redoButton != null) {
            redoButton.setOnClickListener(null);
        }
        if (redoButton != null) {
            redoButton.setOnClickListener(null);
        }
        if (previewButton != null) {
            previewButton.setOnClickListener(null);
        }
        if (bgToggleButton != null) {
            bgToggleButton.setOnClickListener(null);
        }
        UiUtils.setViewVisible(panelView, false);
        UiUtils.setViewVisible(shapePanel, false);
        UiUtils.setViewVisible(bottomMenuView, false);
        UiUtils.setViewVisible(topBarView, false);
        // When a free-layout item is still selected, the free activity redraws it now that the
        // cutout overlay is gone.
        if (ItemUtils.getSelectedFreeBorderItem() != null && getActivity() instanceof ImageFreeActivity) {
            ((ImageFreeActivity) getActivity()).invalidateItemView();
        }
        UiUtils.setViewVisible(bottomMenuView, false);
        UiUtils.setViewVisible(touchHintView, false);

        // Stops download and status callbacks from reaching a fragment without views.
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CloudStoreManager.getInstance().listeners.remove(this);

        // Empties this fragment's lists so a later view starts from fresh data.
        toolButtons.clear();
        pendingNames.clear();
        if (shapeItems != null) shapeItems.clear();
        if (shapeModels != null) shapeModels.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The host must be an ImageFreeActivity; any other host fails the cast here.
     */
    @Override
    public BaseMvpPresenter createPresenter() {
        return new CutoutPresenter((ImageFreeActivity) getActivity());
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onDownloadFinished(String modelPath) {
        // The AI tool waits for the portrait models. When either model name is reported while
        // this fragment is showing, the cutout is started again.
        if (currentToolId == R.id.fi && awaitingModel) {
            if (FragmentStackUtils.isShowing(
                    (AppCompatActivity) getActivity(), FreeStickerCutoutFragment.class)) {
                if (TextUtils.equals("portrait_matting_v5.1.model", modelPath)
                        || TextUtils.equals("portrait_seg_v5.1.model", modelPath)) {
                    processCutout();
                }
            }
        }
        // Shape packages: a reported name that is in pendingNames is removed from it. If the name
        // starts with "shape_", its row is marked downloaded. For example, when shape_a and then
        // shape_b are tapped, shape_b is pendingShapeName, so shape_a's completion only refreshes
        // its row, while shape_b's completion also selects and applies it.
        if (pendingNames.contains(modelPath)) {
            if (shapeAdapter != null) {
                pendingNames.remove(modelPath);
                if (modelPath != null && modelPath.startsWith("shape_")) {
                    int pos = shapeAdapter.indexOfName(modelPath);
                    shapeAdapter.onDownloaded(pos, modelPath);
                    if (modelPath.equals(pendingShapeName)) {
                        shapeAdapter.setSelectedPosition(pos);
                        DecorLayer selectedModel = shapeAdapter.getShape(pos);
                        applyShapeModel(selectedModel);
                    } else {
                        shapeAdapter.notifyItemChanged(pos);
                    }
                }
            }
        }
    }

    /**
     * While the Shape tool is open, an unlock of a pending package redraws its row. The name stays
     * pending until its download finishes or fails.
     */
    @Override
    public void onPackageUnlocked(String modelPath) {
        if (currentToolId == R.id.h3) {
            if (pendingNames.contains(modelPath)) {
                if (shapeAdapter != null) {
                    int pos = shapeAdapter.indexOfName(modelPath);
                    shapeAdapter.notifyItemChanged(pos);
                }
            }
        }
    }

    /**
     * While the Shape tool is open, a failed pending download redraws its row with a FALSE payload
     * and stops being tracked. With another tool open, the name stays in pendingNames.
     */
    @Override
    public void onPackageDownloadFailed(String modelPath) {
        if (currentToolId == R.id.h3) {
            if (pendingNames.contains(modelPath)) {
                if (shapeAdapter != null) {
                    int pos = shapeAdapter.indexOfName(modelPath);
                    shapeAdapter.notifyItemChanged(pos, Boolean.FALSE);
                    pendingNames.remove(modelPath);
                }
            }
        }
    }

    /**
     * Status -1 shows the same string as the offline toast. A successful status 6 reloads the
     * category titles and the shape list from ShapeDataProvider and redraws the shapes.
     */
    @Override
    public void onStatusChanged(int status, boolean isSuccess) {
        if (status == -1) {
            ToastCompat.makeText(context,
                    getString(R.string.lo), Toast.LENGTH_SHORT).show();
        } else if (status == 6) {
            if (isSuccess) {
                if (bottomAdapter != null && shapeAdapter != null) {
                    List<ColorItem> items = ShapeDataProvider.loadTitleItems(context);
                    bottomAdapter.setData(items);
                    shapeAdapter.items = ShapeDataProvider.loadShapeModels(items);
                    shapeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Every time the host stops, it installs whichever portrait model file is missing and not
     * already downloading. False is passed for the matting file and true for the segmentation
     * file, as in processCutout. It then starts the shape download parked while offline.
     */
    @Override
    public void onStop2() {
        if (!StringUtils.fileExists(mattingModelPath)
                && !DownloadTracker.getInstance().isDownloading("portrait_matting_v5.1.model")) {
            CutoutModelItems.install(false);
        }
        if (!StringUtils.fileExists(segModelPath)
                && !DownloadTracker.getInstance().isDownloading("portrait_seg_v5.1.model")) {
            CutoutModelItems.install(true);
        }
        RemoteResource resource = pendingModel;
        if (resource != null) {
            pendingShapeName = resource.packageKey;
            pendingNames.add(pendingShapeName);
            CloudStoreManager.getInstance().downloadItem(pendingModel, true);
            pendingModel = null;
        }
    }

    @Override
    public void onStartTracking(XSeekBarWithTextView seekBar) {

    }

    /**
     * Ignored while the cutout background screen is shown, and for changes not made by the user.
     * With pendingFlag set the slider drives the offset; otherwise mode 0 sets the brush width and
     * mode 1 the feather. With the 1–100 size range, brush width runs from 5.7 dp at 1 to 75 dp at
     * 100.
     */
    @Override
    public void onProgressChanged(
            XSeekBarWithTextView seekBar, int progress, boolean fromUser) {
        if (FragmentStackUtils.isShowing(activity, ImageCutoutBgFragment.class)) {
            return;
        }
        if (fromUser) {
            if (seekBar.pendingFlag) {
                offsetProgress = progress;
                int offset =
                        DensityUtils.dp2px(
                                context, progress);
                if (cutoutView != null) {
                    cutoutView.setOffsetY(-offset);
                }
            } else {
                if (seekBar.getMode() == 0) {
                    float brushWidth =
                            DensityUtils.dp2px(
                                    context,
                                    progress
                                            / 100.0f
                                            * 70.0f
                                            + 5.0f);
                    sizeProgress = progress;
                    if (cutoutView != null) {
                        cutoutView.setBrushWidth(brushWidth);
                    }
                } else if (seekBar.getMode() == 1) {
                    featherProgress = progress;
                    if (cutoutView != null) {
                        cutoutView.eraserSize = progress;
                    }
                }
            }
        }
    }

    @Override
    public void onPackageProgress(String name, int position) {

    }

    @Override
    public void onStopTracking(XSeekBarWithTextView seekBar) {

    }

    @Override
    @OnClick({R.id.fh, R.id.h3, R.id.fi, R.id.fl, R.id.fm})
    public void onClick(View view) {
        boolean isProcessing = loadingView != null && loadingView.getVisibility() == View.VISIBLE;
        if (!ClickUtils.checkClick("sclick:button-click")
                || isProcessing
                || !isAdded()) {
            return;
        }
        switch (view.getId()) {
            // Saves the cutout with saveMode 1 without applying to the grid. The result arrives in
            // onSaveStateChanged and onSaveFinished. For a new sticker the current selection is
            // cleared first.
            case R.id.fj: // Apply
                Logger2.log("StickerCutoutFragment", "点击Cutout Sticker编辑页 Apply按钮");
                if (cutoutView == null) {
                    return;
                }

                if (!isFromPhotoOnPhoto) {
                    GraphicItemManager.getInstance().clearSelection();
                }
                SaveTask saver = SaveTask.create(context);
                if (isFromPhotoOnPhoto) {
                    saver.fromPhotoOnPhoto = true;
                    saver.outputPath =
                            SaveUtil.getCutoutTempFilePath(context);
                } else {
                    saver.fromPhotoOnPhoto = false;
                    saver.outputPath = SaveUtil.getCutoutFilePath();
                }
                saver.editorView = cutoutView;
                saver.applyToGrid = false;
                saver.saveMode = 1;
                saver.start(this, this);
                break;

            case R.id.fk: // Cancel
                Logger2.log("StickerCutoutFragment", "点击Cutout Sticker编辑页 Cancel按钮");
                onBackPressed();
                break;

            // Switches the editing background between two drawables. whiteDrawableBg records which
            // one is shown, and the toggle icon changes with it.
            case R.id.sf: // Switch Background
                if (cutoutView == null) {
                    return;
                }

                Logger2.log(
                        "StickerCutoutFragment",
                        SharedHelper.newBuilder("点击Cutout更换背景为: ")
                                .append(cutoutView.whiteDrawableBg ? "白色" : "黑色").toString());
                if (cutoutView.whiteDrawableBg) {
                    cutoutView.setBgDrawable(
                            getResources()
                                    .getDrawable(R.drawable.d6));
                    cutoutView.setWhiteDrawableBg(false);
                    bgToggleButton.setImageResource(
                            R.drawable.ko);
                } else {
                    cutoutView.setBgDrawable(
                            getResources()
                                    .getDrawable(R.drawable.d7));
                    cutoutView.setWhiteDrawableBg(true);
                    bgToggleButton.setImageResource(
                            R.drawable.kn);
                }
                cutoutView.invalidate();
                break;

            // Switches the view to edit mode 3. A loading dialog is shown while the first-entry
            // guide flag is still set; a successful save clears that flag.
            case R.id.fh: // Cutout
                Logger2.log("StickerCutoutFragment", "点击Cutout Sticker编辑页底部菜单: Cutout");
                if (cutoutView == null) {
                    return;
                }
                if (AppPreferences.isFirstEnterCutoutGuide()) {
                    AppUtils.showLoadingDialog(activity);
                }
                setToolMode(3);
                selectTool(R.id.fh);
                break;

            // Re-enables the Cutout button before changing mode, even when the view is missing.
            case R.id.h3: // Shape
                Logger2.log("StickerCutoutFragment", "点击Cutout Sticker编辑页底部菜单: Shape");
                mBtnCutout.setClickable(true);
                if (cutoutView == null) return;
                setToolMode(1);
                selectTool(R.id.h3);
                break;

            // Mode 5 is set before processCutout, which may only start model downloads and wait
            // for onDownloadFinished.
            case R.id.fi: // AI
                setToolMode(5);
                selectTool(R.id.fi);
                processCutout();
                break;

            case R.id.hm: // Redo
                if (cutoutView != null) cutoutView.redo();
                break;

            case R.id.hn: // Undo
                if (cutoutView != null) cutoutView.undo();
                break;

            // Eraser and Repair share edit mode 0 and differ only in the eraser flag given to the
            // view; selectTool shows the bottom menu for both.
            case R.id.fl: // Eraser
                setToolMode(0);
                setEraserMode(true);
                selectTool(R.id.fl);
                break;

            case R.id.fm: // Repair
                setToolMode(0);
                setEraserMode(false);
                selectTool(R.id.fm);
                break;
            // The cutout bitmap is rebuilt before being checked. commitAllowingStateLoss lets the
            // preview open even after the activity has saved its state, and the back stack entry
            // lets Back close it.
            case R.id.sk: // Preview
                Logger2.log("StickerCutoutFragment", "点击Cutout预览");
                if (activity == null
                        || activity.isFinishing()) {
                    return;
                }
                if (cutoutView != null) {
                    cutoutView.updateCutoutedBitmap();
                    if (BitmapUtils.isValid(
                            cutoutView.getCutoutedBitmap())) {
                        Fragment fragment =
                                Fragment.instantiate(
                                        activity,
                                        ImagePreviewFragment.class.getName(),
                                        null);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();

                        supportFragmentManager.beginTransaction()
                                .add(R.id.ob, fragment, ImagePreviewFragment.class.getName())
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } else {
                        Logger2.log("StickerCutoutFragment", "预览失败: mCutoutedBitmap不可用");
                    }
                } else {
                    Logger2.log("StickerCutoutFragment", "预览失败: mCutoutView为null");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Locks the controls and shows the spinner while saving. A false value changes nothing, since
     * onSaveFinished unlocks.
     */
    @Override
    public void onSaveStateChanged(boolean isSaving) {
        if (isSaving) {
            setControlsEnabled(false);
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
            showLoading();
        }
    }

    /**
     * Code 0 is success. The controls are unlocked in every case; after a failure the editor stays
     * open with a toast so the user can try again.
     */
    @Override
    public void onSaveFinished(int code, String pShareImagePath) {
        Logger2.log("StickerCutoutFragment", "onFinishSavedBrush result = " + code);
        hideLoading();
        setControlsEnabled(true);
        undoButton.setEnabled(true);
        redoButton.setEnabled(true);
        SaveTask.create(context).editorView = null;
        if (code == 0) {
            CollageMakerApplication.getInstance();
            AppPreferences.setFirstEnterCutoutGuide(false);

            // Replaces the selected item's image with the saved file, gives it a fresh FilterItem
            // and marks it changed before reloading. An empty path or no selected item skips this,
            // but the fragment still closes.
            if (isFromPhotoOnPhoto) {
                if (!TextUtils.isEmpty(pShareImagePath)) {
                    FreeBorderItem item = ItemUtils.getSelectedFreeBorderItem();
                    if (item != null) {
                        FilterItem filterItem = new FilterItem();
                        FilterEditorState state = item.itemModel;
                        state.filterItem = filterItem;
                        state.changed = true;

                        ImageSource fileSource =
                                AppUtils.createMediaInfo(FilterNameUtils.toUri(pShareImagePath));
                        FilterEditorState result = item.itemModel;
                        result.source = fileSource;
                        result.uri = fileSource.getUri();
                        if (activity instanceof ImageFreeActivity) {
                            ((ImageFreeActivity) activity).reloadItem(item);
                        }
                    }
                }
            } else {
                Uri uri =
                        FilterNameUtils.toUri(pShareImagePath);
                Logger2.log("TesterLog-Sticker", "点击选取贴纸:CutoutSticker");

                // The new sticker is laid out in the canvas size, narrowed below for some
                // templates.
                EmojiItem stickerItem = new EmojiItem();
                Rect rect = PhotoManager.canvasRect;
                int w = rect.width();
                int h = rect.height();

                // For template type 7 the layout box is fitted to the selected image item's aspect
                // ratio, with width and height swapped when its rotation is not a multiple of 180.
                // For example, on a 1000 x 800 canvas (ratio 1.25), a 600 x 300 item (ratio 2)
                // gives 1000 x 500, and a 300 x 600 item gives 400 x 800.
                if (ItemUtils.isTemplateType7()) {
                    GridImageItem gridImageItem = ItemUtils.getSelectedImageItem();
                    if (gridImageItem instanceof GridImageItem) {
                        float sticker;
                        int sticker1;
                        if (gridImageItem.rotation % 180.0f != 0.0f) {
                            sticker = gridImageItem.height;
                            sticker1 = gridImageItem.width;
                        } else {
                            sticker = gridImageItem.width;
                            sticker1 = gridImageItem.height;
                        }
                        float itemRatio = sticker / sticker1;
                        float cropAspectRatio = (float) w / (float) h;
                        if (itemRatio > cropAspectRatio) {
                            // Fit width
                            h = (int) ((float) w / itemRatio);
                        } else {
                            // Fit height
                            w = (int) ((float) h * itemRatio);
                        }
                    }
                }

                stickerItem.setLayoutWidth(w);
                stickerItem.layoutHeight = h;
                // Only a sticker whose image loaded is transformed, added, selected and rendered.
                if (uri != null && stickerItem.loadImage(uri, 0.35f)) {
                    stickerItem.initTransform();
                    GraphicItemManager.getInstance().addItem(stickerItem);
                    GraphicItemManager.getInstance().refresh();
                    GraphicItemManager.getInstance().setSelectedItem(stickerItem);

                    // In a single-item layout the new sticker is locked into the grid.
                    if (ItemUtils.isSingleItem()) {
                        stickerItem.lockedInGrid = true;
                        ItemUtils.getAllItems().indexOf(stickerItem);
                    }
                    ItemUtils.setGridReady(true);

                    requestRender();
                }
            }

            // Both success paths render once more and close the editor.
            requestRender();
            FragmentUtils.removeFragment(activity, FreeStickerCutoutFragment.class);
        } else {
            AppUtils.showToast(
                    AppUtils.getStringById(R.string.pk),
                    1);
        }
    }

    /**
     * Makes sure the storage root is set up before returning it.
     */
    public String getSaveDirectory() {
        StoragePaths.ensureStorageRoot(context);
        return StoragePaths.storageRoot;
    }

    /**
     * The seek bar's eraser switch updates both the local flag and the view.
     */
    @Override
    public void onEraserOn() {
        isErasing = true;
        setEraserMode(true);
    }

    @Override
    public void onEraserOff() {
        isErasing = false;
        setEraserMode(false);
    }

    public void setEraserMode(boolean isEraser) {
        if (cutoutView != null) cutoutView.setEraserMode(isEraser);
    }

    /**
     * Writes the controlsEnabled flag that the shape list checks, and enables or disables the seek
     * bar, both lists and the four action buttons. Every one of those views must already be found,
     * so it is only called after onViewCreated.
     */
    public final void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;

        topRecyclerView.setEnabled(controlsEnabled);
        bottomRecyclerView.setEnabled(controlsEnabled);
        seekBar.setEnable(controlsEnabled);

        applyButton.setEnabled(controlsEnabled);
        cancelButton.setEnabled(controlsEnabled);
        bgToggleButton.setEnabled(controlsEnabled);
        previewButton.setEnabled(controlsEnabled);
    }

    /**
     * Hides the touch hint while a finger moves on the cutout.
     */
    @Override
    public void onTouchMove(MotionEvent event) {
        UiUtils.setViewVisible(touchHintView, false);
    }

    /**
     * Re-enables the Cutout button on each lift. A lift ending a multi-finger gesture that was not
     * drawing a line also hides the bottom menu. Every lift with a view shows the touch hint
     * again.
     */
    @Override
    public void onTouchUp(MotionEvent event, boolean isBrush) {
        mBtnCutout.setClickable(true);
        if (cutoutView == null) {
            return;
        }
        if (cutoutView.getPointerCount() > 1 && !cutoutView.drawingLine) {
            Logger2.log("StickerCutoutFragment", "cutout松开----结束多指触摸");
            UiUtils.setViewVisible(touchHintView, true);
            UiUtils.setViewVisible(bottomMenuView, false);
            return;
        }
        if (isBrush || cutoutView.drawingLine) {
            UiUtils.setViewVisible(touchHintView, true);
        } else {
            UiUtils.setViewVisible(touchHintView, true);
        }
    }

    /**
     * Reads cutoutView without a null check, so touch callbacks must only arrive while the view is
     * wired.
     */
    @Override
    public void onTouchDown(MotionEvent event) {
        Logger2.log(
                "StickerCutoutFragment",
                !cutoutView.drawingLine
                        ? "cutout按下----当前touch抠图开始"
                        : "cutout按下----开始画线");
        UiUtils.setViewVisible(touchHintView, false);
    }

    /**
     * Shows the touch hint and hides the bottom menu.
     */
    public void onBrushReleased() {
        UiUtils.setViewVisible(touchHintView, true);
        UiUtils.setViewVisible(bottomMenuView, false);
    }

    @Override
    public void onModeChanged(int mode) {
        // Mode 0 is the brush size, any other mode the feather
        seekBar.setSeekBarCurrent(mode == 0 ? sizeProgress : featherProgress);
    }

    /**
     * Returns the view's switch result, or false when there is no view.
     */
    public boolean setToolMode(int id) {
        if (cutoutView != null) {
            return cutoutView.switchEditMode(id);
        } else {
            return false;
        }
    }

    /**
     * Delivered by EventBus on the main thread. ActionEvent types 0–3 act as two bits, undo = bit
     * 0 and redo = bit 1, so type 2 enables only redo and type 3 both. A ResetEvent clears the
     * selection and closes this editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Object event) {
        if (event instanceof ActionEvent) {
            switch (((ActionEvent) event).type) {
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
                default:
                    break;
            }
        } else if (event instanceof ResetEvent) {
            GraphicItemManager.getInstance().clearSelection();
            FragmentUtils.removeFragment(activity, FreeStickerCutoutFragment.class);
        }
    }

    /**
     * Closes an open discard dialog or gallery first and returns false. An unmodified view outside
     * change mode clears the selection and closes the editor. Anything else opens the discard
     * dialog and returns true.
     */
    public final boolean onBackPressed() {
        if (FragmentStackUtils.isShowing(activity, ConfirmDiscardFragment.class)) {
            FragmentUtils.removeFragment(activity, ConfirmDiscardFragment.class);
            return false;
        } else if (FragmentStackUtils.isShowing(
                activity, ImageGalleryFragment.class)) {
            FragmentUtils.removeFragment(activity, ImageGalleryFragment.class);
            return false;
        } else if (cutoutView != null && !cutoutView.modified && !isChangeMode) {
            GraphicItemManager.getInstance().clearSelection();
        } else {
            Bundle discardBundle = new Bundle();
            discardBundle.putBoolean("DISCARD_DIALOG_FROM_FRAGMENT", true);
            FragmentUtils.addFragmentAnimated(
                    activity,
                    ConfirmDiscardFragment.class,
                    discardBundle,
                    R.id.oa, true, true);

            return true;
        }

        FragmentUtils.removeFragment(activity, FreeStickerCutoutFragment.class);
        return true;
    }

    public final void processCutout() {
        // Starts missing model downloads; gives up for now while a model is not present
        boolean modelUnavailable = false;
        if (!StringUtils.fileExists(mattingModelPath)) {
            if (NetworkUtils.isConnected(context)
                    && !DownloadTracker.getInstance().isDownloading("portrait_matting_v5.1.model")) {
                CutoutModelItems.install(false);
            }
            modelUnavailable = true;
        }
        if (!StringUtils.fileExists(segModelPath)) {
            if (NetworkUtils.isConnected(context)
                    && !DownloadTracker.getInstance().isDownloading("portrait_seg_v5.1.model")) {
                CutoutModelItems.install(true);
            }
            modelUnavailable = true;
        }

        // Set whether or not the models exist, so a later model download finishing while the AI
        // tool is open reruns this method.
        awaitingModel = true;

        // When a model is missing, an online device is downloading it, so
        // only the spinner is hidden. Offline, the spinner stays for 2 seconds and then an offline
        // toast is shown.
        if (modelUnavailable) {
            if (NetworkUtils.isConnected(context)) {
                hideLoading();
            } else {
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                AppUtils.showToast(
                                        activity.getString(R.string.lo), 0);
                            }
                        },
                        2000L);
            }
            return;
        }

        // A mask from an earlier segmentation is applied again without rerunning the models.
        // Otherwise the original bitmap is read on the main thread and segmented in the background
        // under the spinner.
        if (cutoutView != null && BitmapUtils.isValid(cutoutView.getSegBitmap())) {
            cutoutView.applySegBitmap();
        } else {
            if (cutoutView != null) {
                showLoading();

                final Bitmap bitmap = cutoutView.getOrgBitmap();
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runSegmentation(bitmap);
                    }
                });
            }
        }
    }

    /**
     * Off the main thread: the segmentation engine writes the photo's foreground mask, which the
     * editor then takes on the main thread as the base of its cutout. Failures show a toast.
     */
    public final void runSegmentation(Bitmap source) {
        Bitmap mask = null;
        // Any Throwable from the native segmentation, errors included, becomes a null mask and so
        // the error toast.
        try {
            mask = unnamed.SegmentTask.segment(source, segModelPath, mattingModelPath);
        } catch (Throwable t) {
            Logger2.log("StickerCutoutFragment", "segmentation failed: " + t);
            mask = null;
        }
        final Bitmap result = mask;
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The spinner is hidden before the attachment check, so it does not stay up if the
                // fragment left during segmentation.
                hideLoading();
                if (!isAdded() || cutoutView == null) {
                    return;
                }
                // The mask is kept on the view, so the next processCutout applies it directly
                // instead of segmenting again.
                if (BitmapUtils.isValid(result)) {
                    cutoutView.setSegBitmap(result);
                    cutoutView.startAutoCutout();
                } else {
                    AppUtils.showToast(getString(R.string.pk), 0);
                }
            }
        });
    }

    public String getLogPrefix() {
        return "PhotoCollageMaker_";
    }


    /**
     * Jumps to the position, then, if its child is laid out, smooth-scrolls it to the centre. For
     * example, in a 1080 px list, a 200 px child at left 900 scrolls by 900 - 540 + 100 = 460 px.
     * The child index is counted from the first visible item; exceptions are printed and ignored.
     */
    public void scrollToShape(int position) {
        if (position < 0) {
            return;
        }
        try {
            bottomRecyclerView.scrollToPosition(
                    position);
            int n = position - bottomLayoutManager.findFirstVisibleItemPosition();
            if (n >= 0 && n < bottomLayoutManager.getChildCount()) {
                View childAt = bottomRecyclerView.getChildAt(n);
                int dx =
                        childAt.getLeft()
                                - bottomRecyclerView.getWidth() / 2
                                + childAt.getWidth() / 2;
                bottomRecyclerView.smoothScrollBy(dx, 0);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Restores the three slider values with the same defaults as the fields. Size and offset are
     * pushed to the seek bar; feather is applied when the seek bar switches to mode 1.
     */
    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            sizeProgress = bundle.getInt("mProgressSize", 40);
            featherProgress = bundle.getInt("mProgressFeather", 1);
            offsetProgress = bundle.getInt("mProgressOffset", 50);
            if (seekBar == null) {
                return;
            }
            seekBar.setSeekBarCurrent(sizeProgress);
            seekBar.setOffsetSeekBarCurrent(offsetProgress);
        }
    }

    /**
     * The keys match those read in onViewCreated and onViewStateRestored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mProgressSize", sizeProgress);
            outState.putInt("mProgressFeather", featherProgress);
            outState.putInt("mProgressOffset", offsetProgress);
        }
    }

    /**
     * Wires the borrowed views, the seek bar, both lists and their adapters, and the cloud
     * listeners; onDestroyView undoes each step. Saved slider values and the isShowShape and
     * isChange arguments are read first so the seek bar and the starting tool use them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            sizeProgress = savedInstanceState.getInt("mProgressSize", 40);
            featherProgress = savedInstanceState.getInt("mProgressFeather", 1);
            offsetProgress = savedInstanceState.getInt("mProgressOffset", 50);
        }
        if (getArguments() != null) {
            showShape = getArguments().getBoolean("isShowShape", false);
            isChangeMode = getArguments().getBoolean("isChange", false);
        }

        CallbackHolder.getInstance().listeners.listener = this;

        topRecyclerView = activity.findViewById(R.id.a3o);
        int spaceSize = DensityUtils.dp2px(context, 20f);
        // A decoration is added only when the list has none, so reopening does not stack spacing.
        // In that case the field stays null and onDestroyView skips removing it.
        if (topRecyclerView.getItemDecorationCount() <= 0) {
            topItemDecoration = new SpaceItemDecoration2(spaceSize, true);
            topRecyclerView.addItemDecoration(topItemDecoration);
        }
        topLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        topRecyclerView.setLayoutManager(topLayoutManager);

        bottomRecyclerView = activity.findViewById(R.id.a20);
        if (bottomRecyclerView.getItemDecorationCount() <= 0) {
            bottomItemDecoration =
                    new SpaceItemDecoration2(DensityUtils.dp2px(context, 25f), true);
            bottomRecyclerView.addItemDecoration(bottomItemDecoration);
        }
        bottomLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        bottomRecyclerView.setLayoutManager(bottomLayoutManager);

        RecyclerViewScrollHelper scrollHelper = RecyclerViewScrollHelper.attach(topRecyclerView);
        scrollHelper.onItemClickListener = itemClickListener;

        // These views belong to the activity layout, not to this fragment's view, which supplies
        // only the background view.
        panelView = activity.findViewById(R.id.k7);
        cancelButton = activity.findViewById(R.id.fk);
        applyButton = activity.findViewById(R.id.fj);
        shapePanel = activity.findViewById(R.id.ue);

        undoButton = activity.findViewById(R.id.hn);
        redoButton = activity.findViewById(R.id.hm);
        cutoutView = activity.findViewById(R.id.k8);
        touchHintView = activity.findViewById(R.id.ty);
        bgToggleButton = activity.findViewById(R.id.sf);
        previewButton = activity.findViewById(R.id.sk);

        backgroundView =
                view.findViewById(
                        R.id.dt);

        UiUtils.setViewVisible(panelView, true);

        if (cancelButton != null) cancelButton.setOnClickListener(this);
        if (applyButton != null) applyButton.setOnClickListener(this);
        if (undoButton != null) undoButton.setOnClickListener(this);

        UiUtils.setViewVisible(shapePanel, true);

        if (redoButton != null) redoButton.setOnClickListener(this);

        toolButtons.addAll(Arrays.asList(mBtnCutout, mBtnShape, mBtnAI, mBtnEraser, mBtnRepair));

        bottomMenuView = activity.findViewById(R.id.ud);
        topBarView = activity.findViewById(R.id.a3n);
        seekBar = activity.findViewById(R.id.ls);
        // The 65 dp bottom margin needs the layout params type of each host's parent layout; other
        // hosts are left unchanged.
        if (activity instanceof ImageEditActivity) {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) bottomMenuView.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(activity, 65f);
        } else if (activity instanceof ImageFreeActivity) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) bottomMenuView.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(activity, 65f);
        }
        seekBar.updateValues(R.string.s_, R.string.dk);
        seekBar.setOffsetTitle(context.getString(R.string.m_));

        // Size slider starts at 1, so the brush is never narrower than 5.7 dp. onDestroyView
        // resets the range to 0–100.
        seekBar.setSizeRange(1, 100);

        int offsetMaxProgress = 100;
        seekBar.setOffsetRange(0, offsetMaxProgress);
        seekBar.setSeekBarCurrent(sizeProgress);
        seekBar.setOffsetSeekBarCurrent(offsetProgress);
        seekBar.addSeekBarListener(this);
        seekBar.addModeListener(this);
        seekBar.addEraserListener(this);

        // Undo and redo start disabled and follow ActionEvents; onActivityCreated enables them
        // when the view already has history.
        setControlsEnabled(true);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        UiUtils.setViewVisible(bottomMenuView, false);
        UiUtils.setViewVisible(touchHintView, true);
        UiUtils.setViewVisible(topBarView, true);

        if (bgToggleButton != null) bgToggleButton.setOnClickListener(this);
        if (previewButton != null) previewButton.setOnClickListener(this);

        selectTool(showShape ? R.id.h3 : R.id.fi);

        cutoutView.setOnCutoutTouchStartEndListener(this);
        // The shape list is built from the same title items that fill the category list.
        shapeItems = ShapeDataProvider.loadTitleItems(context);


        bottomAdapter = new ShapeListAdapter(this, R.layout.ex, shapeItems);
        bottomRecyclerView.setAdapter(bottomAdapter);
        bottomAdapter.onItemClickListener = new StickerItemClickHandler(this);

        shapeModels = ShapeDataProvider.loadShapeModels(shapeItems);
        shapeAdapter = new ShapeAdapter(context, shapeModels);

        topRecyclerView.setAdapter(shapeAdapter);

        topScrollListener = new TopScrollHandler(this);
        topRecyclerView.addOnScrollListener(topScrollListener);

        // Registered last, so download callbacks only arrive once both adapters exist.
        CloudStoreManager.getInstance().addDownloadListener(this);
        CloudStoreManager.getInstance().registerListener(this);
    }

    /**
     * Records the tool and colours its button as selected and the others as unselected. Shape
     * shows both lists, hides the panels and hint, and syncs the list with the view's current
     * shape. Other tools hide the lists and show the bottom menu only for Eraser and Repair. The
     * seek bar popup is hidden in every case.
     */
    public final void selectTool(int id) {
        currentToolId = id;

        Context context = this.context;
        int selectedColor = ColorResourcesUtils.ColorResolver.getColor(context, R.color.d6);
        int unselectedColor = ColorResourcesUtils.ColorResolver.getColor(this.context, R.color.d5);
        for (LinearLayout button : toolButtons) {
            ImageView iconView = (ImageView) button.getChildAt(0);
            TextView textView = (TextView) button.getChildAt(1);
            boolean isSelected = button.getId() == currentToolId;
            iconView.setColorFilter(isSelected ? selectedColor : unselectedColor);
            textView.setTextColor(isSelected ? selectedColor : unselectedColor);
        }

        if (id == R.id.h3) {     // Shape
            UiUtils.setViewVisible(shapePanel, false);
            UiUtils.setVisibilityIfChanged(topRecyclerView, View.VISIBLE);
            UiUtils.setVisibilityIfChanged(bottomRecyclerView, View.VISIBLE);

            UiUtils.setViewVisible(bottomMenuView, false);
            if (backgroundView != null) {
                backgroundView.setBackgroundColor(getResources().getColor(R.color.h4));
            }

            UiUtils.setViewVisible(bottomMenuView, false);
            UiUtils.setViewVisible(touchHintView, false);

            if (shapeAdapter != null) {
                shapeAdapter.setSelectedShape(cutoutView.getShapeModel());
                applyShapeModel(cutoutView.getShapeModel());
            }
        } else {
            UiUtils.setViewVisible(shapePanel, true);

            UiUtils.setVisibilityIfChanged(topRecyclerView, View.GONE);
            UiUtils.setVisibilityIfChanged(bottomRecyclerView, View.GONE);

            boolean show = (id == R.id.fl || id == R.id.fm);
            UiUtils.setViewVisible(bottomMenuView, show);
        }
        UiUtils.setViewVisible(seekBar.popupText, false);
    }

    /**
     * Passing null removes the shape from the view, as onDestroyView does.
     */
    public void applyShapeModel(DecorLayer model) {
        if (cutoutView != null) {
            cutoutView.setShapeModel(model);
        }
    }
}
