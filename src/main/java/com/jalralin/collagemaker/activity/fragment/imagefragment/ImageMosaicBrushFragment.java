/*
 * Runs the mosaic brush panel of the image editor. It builds a grid of brush choices from built-in
 * shapes plus cloud presets, and passes the chosen brush, the brush or eraser mode and the slider
 * size to ImageMosaicBrushPresenter. It also wires the apply, cancel, undo and redo buttons, which
 * it finds in the host activity's layout. The shared state is mSelectedItem, mEraserMode and the
 * two size fields, which applyBrushSize turns into a pixel width. onViewCreated registers the bus,
 * cloud-store and seek bar listeners, and onDestroy removes each of them.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalralin.collagemaker.activity.fragment.ConfirmDiscardFragment;
import com.jalralin.collagemaker.activity.widget.EraserPreView;
import com.jalralin.collagemaker.activity.widget.XSeekBarWithTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import photogridmaker.photocollage.photogrid.R;

import unnamed.MosaicConfig;
import unnamed.CallbackHolder;
import unnamed.DelayedAction;
import io.reactivex.Observable;
import unnamed.MosaicLayer;
import unnamed.AdPolicy;
import unnamed.Logger2;
import unnamed.ConsumerAction;
import unnamed.MosaicCallback;
import unnamed.ResetEvent;
import unnamed.ColorResourcesUtils;
import unnamed.GraphicItemManager;
import unnamed.UiUtils;
import unnamed.FragmentUtils;
import unnamed.DirtyEvent;
import unnamed.ActionEvent;
import unnamed.CloudStoreManager;
import unnamed.ItemUtils;
import unnamed.MosaicPreset;
import unnamed.BrushType;
import unnamed.DensityUtils;
import io.reactivex.schedulers.Schedulers;
import unnamed.BaseMvpPresenter;
import unnamed.BackgroundChangedEvent;
import unnamed.ViewLifecycleListener;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BaseItem;
import unnamed.ImageSaveManager;
import io.reactivex.internal.functions.Functions;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UndoAction;
import unnamed.MosaicTask;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.StoragePaths;
import unnamed.MosaicAdapter;
import unnamed.TouchListener2;
import unnamed.SaveUtil;
import unnamed.MosaicBrushItem;
import unnamed.ClickUtils;
import unnamed.ImageMosaicBrushPresenter;
import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own listener for clicks, the seek bar, cloud downloads, store status,
 * preference changes and mosaic callbacks, so every hookup made in onViewCreated must be undone in
 * onDestroy.
 */
public class ImageMosaicBrushFragment extends BaseImageAttachFragment implements MosaicCallback,
        View.OnClickListener,
        XSeekBarWithTextView.SeekBarListener,
        CloudStoreManager.DownloadListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        ViewLifecycleListener,
        CloudStoreManager.StatusListener {

    /**
     * These views are looked up from the activity rather than the fragment's own layout, so they
     * outlive this fragment and are shown, hidden and unhooked here by hand.
     */
    public View mPanelView;
    public View mBottomPanel;
    public AppCompatImageView mCancelButton;
    public View mApplyButton;
    public View mTouchOverlay;

    /**
     * Grid of brush choices, given a five-column GridLayoutManager in initMosaicItems.
     */
    @BindView(R.id.a1v)
    public RecyclerView rvMosaic;
    /**
     * Created in initMosaicItems, so it is null until onViewCreated reaches that call. Its
     * mDownloadingMap holds the package keys whose download is in progress.
     */
    public MosaicAdapter mMosaicAdapter;

    public XSeekBarWithTextView mSizeSeekBar;
    public AppCompatImageView mUndoButton;
    public AppCompatImageView mRedoButton;

    /**
     * Set when the arguments carry STORE_AUTOSHOW_NAME, and carried through saved instance state.
     */
    public boolean mFromNewFunctionGuide;
    /**
     * Picks which size field applyBrushSize writes and whether applyItem is asked for the eraser.
     */
    public boolean mEraserMode;
    /**
     * Gate checked at the top of onClick; it is false while a loading task runs or a background
     * event disables the controls.
     */
    public boolean mControlsEnabled;

    /**
     * Slider positions in the 1..100 range, kept apart so switching between brush and eraser
     * restores each tool's own size. The default of 50 maps to a 30 dp width.
     */
    public int mProgressSize = 50;
    public int mEraserProgressSize = 50;

    @BindView(R.id.gh)
    public LinearLayout mBtnMosaic;
    @BindView(R.id.ft)
    public LinearLayout mBtnEraser;
    public EraserPreView mEraserPreView;

    /**
     * Ids tinted by highlightToolButton; filled in onViewCreated before the first highlight call.
     */
    public List<Integer> mToolButtonIds = new ArrayList<>();
    /**
     * Static, so it is shared by every instance. It is set on any Apply click, even when the
     * presenter is not ready.
     */
    public static boolean sApplied;
    /**
     * Six built-in brushes come first, then the cloud presets; indexes match adapter positions.
     */
    public List<MosaicConfig> mMosaicItems = new ArrayList<>();
    /**
     * Starts as the first built-in brush and is replaced on each grid tap. It stays set in eraser
     * mode, because the eraser is applied with this same item.
     */
    public MosaicConfig mSelectedItem;

    /**
     * Appended to a downloaded package's folder to find its brush bitmap.
     */
    public String mMosaicFileSuffix = "/mosaic.png";
    /**
     * Last cloud preset whose download was started from a grid tap; onStop2 retries it.
     */
    public MosaicPreset mPendingPreset;

    @Override
    public int getLayoutId() {
        return R.layout.dl;
    }

    @Override
    public boolean supportsCutoutBackground() {
        return false;
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        // The presenter is built around the item view and later cast back to
        // ImageMosaicBrushPresenter throughout.
        return new ImageMosaicBrushPresenter(getItemView());
    }

    @Override
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDownloadFinished(String path) {
        // Callbacks that arrive before initMosaicItems has run, or after the selection was
        // cleared, are ignored.
        if (mSelectedItem == null || mMosaicAdapter == null) {
            return;
        }
        // A finished download turns the current selection into a bitmap brush read from the
        // downloaded folder only when that selection is the downloaded item.
        if (!TextUtils.equals(mSelectedItem.key, path)) {
            // Some other package finished, so only its in-progress mark is dropped and the grid
            // redrawn.
            mMosaicAdapter.mDownloadingMap.remove(path);
            mMosaicAdapter.notifyDataSetChanged();
            return;
        }
        mSelectedItem.type = BrushType.BITMAP;
        // For a package key k, the brush image is StoragePaths.getMosaicPath(k) followed by
        // "/mosaic.png".
        mSelectedItem.imagePath = StoragePaths.getMosaicPath(path) + mMosaicFileSuffix;
        ((ImageMosaicBrushPresenter) presenter).applyItem(mSelectedItem, false);

        // Finds the grid position by key, then selects it, switches back to brush mode and
        // re-applies the saved brush size.
        for (int i = 0; i < mMosaicItems.size(); i++) {
            if (TextUtils.equals(mMosaicItems.get(i).key, path)) {
                mMosaicAdapter.mDownloadingMap.remove(path);
                mMosaicAdapter.setSelectedPosition(i);
                highlightToolButton(R.id.pv);
                mEraserMode = false;
                mSizeSeekBar.setSeekBarCurrent(mProgressSize);
                applyBrushSize(mProgressSize);
                break;
            }
        }
    }

    /**
     * Download progress is not shown by this panel.
     */
    @Override
    public void onPackageProgress(String path, int progress) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the presenter's hasSaved flag is set, resuming calls switchFragment for this class
        // instead of continuing the edit.
        if (((ImageMosaicBrushPresenter) presenter).hasSaved) {
            switchFragment(ImageMosaicBrushFragment.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys match the ones read back in onViewCreated and onViewStateRestored.
        // selectMosaic is -1 when the eraser was active, because eraser mode clears the grid
        // selection.
        if (bundle != null) {
            bundle.putInt("mProgressSize", mProgressSize);
            bundle.putInt("mEraserProgressSize", mEraserProgressSize);
            bundle.putBoolean("mFromNewFunctionGuide", mFromNewFunctionGuide);
            bundle.putInt("selectMosaic", mMosaicAdapter.mSelectedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tool menu hidden here is shown again in onDestroy.
        AdPolicy.attach(this);
        UiUtils.setViewVisible(mToolsMenuLayout, false);
        setActivityEnabled(false);
        // When not hosted by the image edit activity, the fragment removes itself and returns
        // before any view lookup. onDestroy then finds mApplyButton null and skips the button
        // reset.
        if (!isImageEditActivityAttached()) {
            if (activity != null) {
                FragmentUtils.removeFragment(activity, ImageMosaicBrushFragment.class);
            }
            return;
        }
        // Restored before the seek bar is set up below, so the slider starts at the saved brush
        // size.
        if (savedInstanceState != null) {
            mProgressSize = savedInstanceState.getInt("mProgressSize", 50);
            mEraserProgressSize = savedInstanceState.getInt("mEraserProgressSize", 50);
        }
        Bundle arguments = getArguments();
        // Only the presence of the string matters, not its value.
        if (arguments != null && arguments.getString("STORE_AUTOSHOW_NAME") != null) {
            this.mFromNewFunctionGuide = true;
        }
        this.mPanelView = this.activity.findViewById(R.id.k7);
        this.mCancelButton = this.activity.findViewById(R.id.fk);
        this.mApplyButton = this.activity.findViewById(R.id.fj);
        this.mBottomPanel = this.activity.findViewById(R.id.ue);
        this.mUndoButton = this.activity.findViewById(R.id.hn);
        this.mRedoButton = this.activity.findViewById(R.id.hm);
        this.mEraserPreView = this.activity.findViewById(R.id.a6u);
        UiUtils.setViewVisible(this.mBottomPanel, true);
        UiUtils.setViewVisible(this.mPanelView, true);
        View cancelButton = this.mCancelButton;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        View applyButton = this.mApplyButton;
        if (applyButton != null) {
            applyButton.setOnClickListener(this);
        }
        View undoButton = this.mUndoButton;
        if (undoButton != null) {
            undoButton.setOnClickListener(this);
        }
        View redoButton = this.mRedoButton;
        if (redoButton != null) {
            redoButton.setOnClickListener(this);
        }
        this.mEraserPreView = this.activity.findViewById(R.id.a6u);
        this.mSizeSeekBar = view.findViewById(R.id.mc);
        // The 1..100 range matches the divide-by-100 conversions in applyBrushSize and
        // onStopTracking.
        this.mSizeSeekBar.setSizeRange(1, 100);
        UiUtils.setViewVisible(this.mSizeSeekBar, true);
        this.mSizeSeekBar.setSeekBarCurrent(mProgressSize);
        // The contains check keeps a recreated view from adding this listener twice and getting
        // double callbacks.
        if (!this.mSizeSeekBar.seekBarListeners.contains(this)) {
            this.mSizeSeekBar.seekBarListeners.add(this);
        }
        this.mTouchOverlay = this.activity.findViewById(R.id.jg);
        if (this.mTouchOverlay != null) {
            // The old listener is cleared first, then a TouchListener2 bound to this fragment
            // takes over the overlay.
            this.mTouchOverlay.setOnTouchListener(null);
            this.mTouchOverlay.setOnTouchListener(new TouchListener2(this));
        }
        // Controls start enabled, but undo and redo stay off until an ActionEvent reports history.
        setControlsEnabled(true);
        this.mUndoButton.setEnabled(false);
        this.mRedoButton.setEnabled(false);
        // MvpFragment.onCreate has already registered it (a second register throws).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be filled before highlightToolButton below, which only tints ids in this list.
        this.mToolButtonIds.add(R.id.pv);
        this.mToolButtonIds.add(R.id.ps);
        this.mBtnMosaic.setOnClickListener(this);
        this.mBtnEraser.setOnClickListener(this);
        // The value label inside the seek bar is restyled to a light colour at 12 sp.
        TextView tvSizeValue = this.mSizeSeekBar.findViewById(R.id.a2v);
        if (tvSizeValue != null) {
            tvSizeValue.setTextColor(Color.parseColor("#F3F3F3"));
            tvSizeValue.setTextSize(12.0f);
        }
        highlightToolButton(R.id.pv);
        // The adapter has to exist before onViewStateRestored runs, because that restores the grid
        // selection through it.
        initMosaicItems();
        // The first-use tip shows once, anchored 104 dp above the brush button, and the flag is
        // then written false.
        if (AppPreferences.getKv().getBoolean("FirstUseMosaicBrush", true)) {
            AppUtils.showTipPopup(appContext, getString(R.string.s4));
            AppUtils.sTipPopup.showAsDropDown(mBtnMosaic, -20, -DensityUtils.dp2px(appContext, 104f), 48);
            AppPreferences.getKv().edit().putBoolean("FirstUseMosaicBrush", false);
        }
        // With no cloud mosaics loaded yet, the fragment subscribes to store status so
        // onStatusChanged can rebuild the grid when they arrive.
        if (CloudStoreManager.getInstance().mosaics.size() == 0) {
            CloudStoreManager cloudStoreManager = CloudStoreManager.getInstance();
            if (!cloudStoreManager.listeners.contains(this)) {
                cloudStoreManager.listeners.add(this);
            }
        }
        CloudStoreManager.getInstance().addDownloadListener(this);
        // The holder keeps a single listener slot, so this fragment replaces whatever was there;
        // onDestroy sets it back to null.
        CallbackHolder.getInstance().listeners.listener = this;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // This runs after onViewCreated, so the adapter normally exists and the saved grid
        // position, default 0, can be re-selected.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mEraserProgressSize = savedInstanceState.getInt("mEraserProgressSize", 50);
            mProgressSize = savedInstanceState.getInt("mProgressSize", 50);
            mFromNewFunctionGuide = savedInstanceState.getBoolean("mFromNewFunctionGuide");
            if (mMosaicAdapter != null) {
                mMosaicAdapter.setSelectedPosition(savedInstanceState.getInt("selectMosaic", 0));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A non-null apply button means onViewCreated got past the activity check and the seek bar
        // was wired.
        if (this.mApplyButton != null) {
            setControlsEnabled(true);
            this.mUndoButton.setEnabled(false);
            this.mRedoButton.setEnabled(false);
            // The eraser state is reset and this listener dropped, so the seek bar stops calling
            // back into a destroyed fragment.
            this.mSizeSeekBar.resetEraserState();
            mSizeSeekBar.seekBarListeners.remove(this);
        }
        UiUtils.setViewVisible(mToolsMenuLayout, true);
        UiUtils.setViewVisible(this.mEraserPreView, false);
        UiUtils.setViewVisible(this.mTouchOverlay, false);
        if (this.mApplyButton != null) {
            this.mApplyButton.setOnClickListener(null);
        }
        if (this.mCancelButton != null) {
            this.mCancelButton.setOnClickListener(null);
        }
        if (this.mUndoButton != null) {
            this.mUndoButton.setOnClickListener(null);
        }
        if (this.mRedoButton != null) {
            this.mRedoButton.setOnClickListener(null);
        }
        UiUtils.setViewVisible(this.mPanelView, false);
        UiUtils.setViewVisible(this.mBottomPanel, false);
        UiUtils.setViewVisible(this.mSizeSeekBar, false);
        // Mirrors the registrations made in onViewCreated: bus, ad policy, download listener,
        // callback slot and status listener.
        EventBus.getDefault().unregister(this);
        AdPolicy.detach(this);
        CloudStoreManager.getInstance().removeDownloadListener(this);
        CallbackHolder.getInstance().listeners.listener = null;
        CloudStoreManager.getInstance().listeners.remove(this);
    }

    @Override
    public float getDisplayRatio() {
        // The collage's own ratio: the canvas keeps its shape while the brush is open.
        return super.getDisplayRatio();
    }

    @Override
    public Rect computeMaxDisplaySize(int viewWidth, int viewHeight) {
        // The image area loses 199 dp plus the status bar. For example, at density 3 with a 72 px
        // status bar and a 2000 px view, the height is 2000 - 597 - 72 = 1331 px.
        int height = viewHeight - DensityUtils.dp2px(appContext, 199F) - UiUtils.getStatusBarHeight(appContext);
        return new Rect(0, 0, viewWidth, height);
    }

    @Override
    public Rect computeDisplayRect(float cropAspectRatio) {
        // Fits a rectangle of the given aspect ratio inside mMaxDisplaySize.
        return UiUtils.getRatioRectAdjusted(mMaxDisplaySize, cropAspectRatio, 0);
    }

    /** The network is back: retries the pending cloud item unless it is already downloaded. */
    @Override
    public void onStop2() {
        // No tap-started download is waiting.
        if (mPendingPreset == null) {
            return;
        }
        if (!CloudStoreManager.isDownloaded(mPendingPreset)) {
            CloudStoreManager.getInstance().downloadItem(mPendingPreset, true);
        }
    }

    @Override
    public void onClick(View clickView) {
        // Clicks are debounced and ignored while the layout is being edited.
        if (!ClickUtils.checkClick("sclick:button-click") || isLayoutEditing()) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        if (!this.mControlsEnabled) {
            return;
        }
        // Shared by the eraser and brush cases as the size to apply, and by undo as its stamp
        // counter.
        int size = 0;
        switch (clickView.getId()) {
            case R.id.fj:
                Logger2.log(getScreenName(), "点击MosaicBrush编辑页 Apply按钮");
                ImageMosaicBrushPresenter presenter = (ImageMosaicBrushPresenter) this.presenter;
                if (presenter.isReady()) {
                    // With no brush history the panel just closes; otherwise the image is saved.
                    if (presenter.brushItem == null ? false : presenter.brushItem.historyNames.isEmpty()) {
                        presenter.closeBrushFragment();
                    } else {
                        if (presenter.brushItem != null) {
                            // onTouchUp is called on the brush item before its history names are
                            // read.
                            presenter.brushItem.onTouchUp();
                        }
                        // Merges this session's brush names into the stored UsedBrushes set. For
                        // example, history {a, b} plus stored {b, c} is written back as {a, b, c}.
                        Set<String> brushList = null;
                        if (presenter.brushItem != null) {
                            brushList = new HashSet<>(50);
                            if (!presenter.brushItem.historyNames.isEmpty()) {
                                brushList.addAll(presenter.brushItem.historyNames);
                            }
                        }
                        if (brushList != null) {
                            Set<String> stringSet = AppPreferences.getKv().getStringSet("UsedBrushes", null);
                            if (stringSet != null) {
                                brushList.addAll(stringSet);
                            }
                            AppPreferences.getKv().edit().putStringSet("UsedBrushes", brushList);
                        }
                        // Touch and activity input are turned off and the grid container is forced
                        // to redraw before the save starts, with the presenter as both save
                        // callbacks.
                        presenter.mView.setTouchEnabled(false);
                        ItemUtils.deselectAll();
                        ItemUtils.getGridContainerItem().mNeedToReDraw = true;
                        ItemUtils.getGridContainerItem().refreshTransform();
                        presenter.mView.setActivityEnabled(false);
                        ImageSaveManager imageSaveManager = ImageSaveManager.get(presenter.mContext);
                        imageSaveManager.imagePath = SaveUtil.getSaveFilePath(presenter.mContext);
                        imageSaveManager.saveImage(presenter, presenter);
                    }
                }
                sApplied = true;
                break;
            case R.id.fk:
                Logger2.log(getScreenName(), "点击MosaicBrush编辑页 Cancel按钮");
                // Unsaved changes open the discard confirmation over container oa; with none, the
                // panel closes at once.
                if (((ImageMosaicBrushPresenter) this.presenter).hasChanges()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DISCARD_DIALOG_FROM_FRAGMENT", true);
                    FragmentUtils.addFragmentAnimated(this.activity, ConfirmDiscardFragment.class, bundle, R.id.oa, true, true);
                } else {
                    ((ImageMosaicBrushPresenter) this.presenter).closeBrushFragment();
                }
                break;
            // Brush button: re-highlights mSelectedItem in the grid and applies it without the
            // eraser.
            case R.id.gh:
                highlightToolButton(R.id.pv);
                this.mEraserMode = false;
                mMosaicAdapter.setSelectedPosition(this.mMosaicItems.indexOf(mSelectedItem));
                ((ImageMosaicBrushPresenter) this.presenter).applyItem(this.mSelectedItem, false);
                this.mSizeSeekBar.setSeekBarCurrent(this.mProgressSize);
                size = this.mProgressSize;
                applyBrushSize(size);
                break;
            case R.id.ft:
                // The tip is lifted by 81 dp plus one line height per 40 characters. A
                // 90-character tip gives 90 / 40 + 1 = 3 lines.
                if (AppPreferences.getKv().getBoolean("FirstUseMosaicEarse", true)) {
                    String text = getString(R.string.s5);

                    AppUtils.showTipPopup(appContext, text);
                    int textLen = text.length() / 40 + 1;
                    int lineHeight = DensityUtils.getDimensionPixelSize(appContext, R.dimen.a0i);
                    int dropDown = -DensityUtils.dp2px(appContext, 81f);
                    AppUtils.sTipPopup.showAsDropDown(mBtnEraser, -20, dropDown - (textLen * lineHeight), 48);
                    AppPreferences.getKv().edit().putBoolean("FirstUseMosaicEarse", false);
                }
                // Eraser: clears the grid highlight but keeps mSelectedItem, applying it with the
                // eraser flag true.
                mMosaicAdapter.setSelectedPosition(-1);
                highlightToolButton(R.id.ps);
                this.mEraserMode = true;
                ((ImageMosaicBrushPresenter) this.presenter).applyItem(this.mSelectedItem, true);
                this.mSizeSeekBar.setSeekBarCurrent(this.mEraserProgressSize);
                size = this.mEraserProgressSize;
                applyBrushSize(size);
                break;
            // Redo counts stamps in both strokes and redoStrokes. For example, 30 + 25 = 55 is
            // over 50, so the replay goes to the background.
            case R.id.hm:
                MosaicBrushItem brushItem = ItemUtils.getMosaicBrushItem();
                int stampCount = 0;
                if (brushItem != null) {
                    for (MosaicLayer layer : brushItem.strokes) {
                        if (layer != null && layer.stamps != null) {
                            stampCount += layer.stamps.size();
                        }
                    }
                    for (MosaicLayer layer : brushItem.redoStrokes) {
                        if (layer != null && layer.stamps != null) {
                            stampCount += layer.stamps.size();
                        }
                    }
                }
                // Replaying many stamps is slow, so it runs off the main thread
                if (stampCount > 50) {
                    if (mEditLayoutView != null) {
                        mEditLayoutView.setLoadingVisibility(View.VISIBLE);
                    }
                    // MosaicTask runs on the io scheduler and ConsumerAction handles the result on
                    // the main thread. The return skips the direct redo and invalidate below.
                    Observable.create(new MosaicTask(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ConsumerAction(this, 1),
                                    Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    return;
                }
                ((ImageMosaicBrushPresenter) this.presenter).redo();
                mItemView.invalidate();
                break;
            // Undo counts only stamps in strokes, using the shared size variable, with the same
            // threshold of 50.
            case R.id.hn:
                MosaicBrushItem mosaicItem = ItemUtils.getMosaicBrushItem();

                if (mosaicItem != null) {
                    for (MosaicLayer layer : mosaicItem.strokes) {
                        if (layer != null && layer.stamps != null) {
                            size += layer.stamps.size();
                        }
                    }
                }
                if (size > 50) {
                    if (mEditLayoutView != null) {
                        mEditLayoutView.setLoadingVisibility(View.VISIBLE);
                    }
                    // The same background path, with DelayedAction on io and UndoAction on the
                    // main thread.
                    Observable.create(new DelayedAction(this, 1))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new UndoAction(this),
                                    Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    return;
                }
                ((ImageMosaicBrushPresenter) this.presenter).undo();
                mItemView.invalidate();
                break;
        }
    }

    @Override
    public void onProgressChanged(XSeekBarWithTextView controlSizeSeekBar, int step, boolean isFromUser) {
        // Only drags by the user resize here; programmatic slider moves are followed by explicit
        // applyBrushSize calls instead.
        if (isFromUser) {
            applyBrushSize(step);
        }
    }

    @Override
    public void onStartTracking(XSeekBarWithTextView controlSizeSeekBar) {
        // The size preview is hidden while dragging and shown again when the drag stops.
        UiUtils.setViewVisible(mEraserPreView, false);
    }

    @Override
    public void onStopTracking(XSeekBarWithTextView controlSizeSeekBar) {
        // Only in mode 0. Progress 50 gives 0.5 * 40 + 10 = 30 dp for the preview width.
        if (controlSizeSeekBar.getMode() == 0 && mEraserPreView != null) {
            mEraserPreView.setVisibility(View.VISIBLE);
            float progress = controlSizeSeekBar.getSizeProgress() / 100.0F;
            float eraserWidth = (progress * 40F) + 10F;
            mEraserPreView.setEraserWidth(DensityUtils.dp2px(appContext, eraserWidth));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // ActionEvent types map to button states: 0 disables both, 1 enables only undo, 2 enables
        // only redo, and 3 enables both.
        if (event instanceof ActionEvent) {
            int type = ((ActionEvent) event).type;
            if (type == 0) {
                this.mUndoButton.setEnabled(false);
                this.mRedoButton.setEnabled(false);
            } else if (type == 1) {
                this.mUndoButton.setEnabled(true);
                this.mRedoButton.setEnabled(false);
            } else if (type == 2) {
                this.mUndoButton.setEnabled(false);
                this.mRedoButton.setEnabled(true);
            } else if (type == 3) {
                this.mUndoButton.setEnabled(true);
                this.mRedoButton.setEnabled(true);
            }
            // The touch overlay is shown when the selected mosaic item has strokes; otherwise it
            // follows whether undo is enabled.
            BaseItem item = GraphicItemManager.getInstance().getSelectedItem();
            if (item instanceof MosaicBrushItem) {
                item = (MosaicBrushItem) item;
            } else {
                item = null;
            }
            if (item != null) {
                UiUtils.setViewVisible(this.mTouchOverlay, ((MosaicBrushItem) item).strokes != null && ((MosaicBrushItem) item).strokes.size() > 0);
            } else {
                UiUtils.setViewVisible(this.mTouchOverlay, this.mUndoButton.isEnabled());
            }
        } else if (event instanceof DirtyEvent) {
            if (((DirtyEvent) event).changed) {
                AdPolicy.refresh(appContext);
            }
        } else if (event instanceof BackgroundChangedEvent) {
            BackgroundChangedEvent backgroundEvent = (BackgroundChangedEvent) event;
            // Only background type 5 is handled: it hides the preview and sets the controls to the
            // event's enabled flag.
            if (backgroundEvent.type == 5) {
                UiUtils.setViewVisible(mEraserPreView, false);
                setControlsEnabled(backgroundEvent.enabled);
            }
        } else if (event instanceof ResetEvent) {
            ((ImageMosaicBrushPresenter) this.presenter).closeBrushFragment();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the SubscribePro key triggers a grid refresh.
        if (TextUtils.equals("SubscribePro", key)) {
            this.mMosaicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadingChanged(boolean show) {
        // When loading ends, controls, undo and redo are all re-enabled.
        if (!show) {
            setControlsEnabled(true);
            this.mUndoButton.setEnabled(true);
            this.mRedoButton.setEnabled(true);
        }
    }

    @Override
    public void onLoadingStarted() {
        // While loading, the controls and history buttons are locked and the touch overlay hidden.
        setControlsEnabled(false);
        this.mUndoButton.setEnabled(false);
        this.mRedoButton.setEnabled(false);
        UiUtils.setViewVisible(mTouchOverlay, false);
    }

    @Override
    public void onMosaicUpdated() {
    }

    /**
     * Needs the seek bar, apply and cancel views to be non-null, so it is only called after
     * onViewCreated has found them.
     */
    public final void setControlsEnabled(boolean enabled) {
        mControlsEnabled = enabled;
        mSizeSeekBar.setEnable(mControlsEnabled);
        mApplyButton.setEnabled(mControlsEnabled);
        mCancelButton.setEnabled(mControlsEnabled);
    }

    @Override
    public void onPackageUnlocked(String path) {
        if (this.mMosaicAdapter == null) {
            return;
        }
        // A value of 0 marks the package as downloading.
        this.mMosaicAdapter.mDownloadingMap.put(path, 0);
        this.mMosaicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPackageDownloadFailed(String path) {
        if (this.mMosaicAdapter == null) {
            return;
        }
        // Dropping the key lets a later grid tap start the download again, since the tap checks
        // containsKey.
        this.mMosaicAdapter.mDownloadingMap.remove(path);
    }

    /**
     * Rebuilds the whole list each time it is called and resets mSelectedItem to the first
     * built-in brush. Built-in items are keyed by their drawable id as a string.
     */
    public final void initMosaicItems() {
        this.mMosaicItems.clear();
        this.mMosaicItems.add(this.mSelectedItem = new MosaicConfig(false, false, R.drawable.mv, BrushType.NORMAL, false));
        this.mMosaicItems.get(this.mMosaicItems.size() - 1).key = String.valueOf(R.drawable.mv);
        this.mMosaicItems.add(new MosaicConfig(false, false, R.drawable.mw, BrushType.DIAMOND, false));
        this.mMosaicItems.get(this.mMosaicItems.size() - 1).key = String.valueOf(R.drawable.mw);
        this.mMosaicItems.add(new MosaicConfig(false, false, R.drawable.mx, BrushType.TRIANGLE, false));
        this.mMosaicItems.get(this.mMosaicItems.size() - 1).key = String.valueOf(R.drawable.mx);
        this.mMosaicItems.add(new MosaicConfig(true, false, R.drawable.my, BrushType.HEXAGON, false));
        this.mMosaicItems.get(this.mMosaicItems.size() - 1).key = String.valueOf(R.drawable.my);
        this.mMosaicItems.add(new MosaicConfig(false, false, R.drawable.mz, BrushType.BLUR, false));
        this.mMosaicItems.get(this.mMosaicItems.size() - 1).key = String.valueOf(R.drawable.mz);
        this.mMosaicItems.add(new MosaicConfig(false, false, R.drawable.n0, BrushType.BRUSH, false));
        this.mMosaicItems.get(this.mMosaicItems.size() - 1).key = String.valueOf(R.drawable.n0);
        // Cloud presets are appended in store order as BITMAP items keyed by packageKey; null
        // entries are skipped.
        for (MosaicPreset preset : CloudStoreManager.getInstance().mosaics) {
            if (preset != null) {
                this.mMosaicItems.add(new MosaicConfig(preset.activeType == 2, true, BrushType.BITMAP));
                this.mMosaicItems.get(this.mMosaicItems.size() - 1).preset = preset;
                this.mMosaicItems.get(this.mMosaicItems.size() - 1).key = preset.packageKey;
                this.mMosaicItems.get(this.mMosaicItems.size() - 1).iconUrl = preset.iconUrl;
                this.mMosaicItems.get(this.mMosaicItems.size() - 1).title = preset.title;
                this.mMosaicItems.get(this.mMosaicItems.size() - 1).downloadUrl = preset.packageUrl;
            }
        }
        // A new adapter is made each call, so any earlier selection and download marks are lost.
        this.rvMosaic.setLayoutManager(new GridLayoutManager(this.appContext, 5));
        this.mMosaicAdapter = new MosaicAdapter(this.getActivity(), mMosaicItems);
        this.rvMosaic.setAdapter(this.mMosaicAdapter);
        this.mMosaicAdapter.mOnItemSelectedListener = new MosaicAdapter.OnItemSelectedListener() {
            public void onSelectedObj(MosaicConfig item, int position) {
                ImageMosaicBrushFragment.this.mSelectedItem = item;
                MosaicPreset preset = item.preset;
                // A preset that is neither downloaded nor downloading starts a download and
                // returns without applying it. onDownloadFinished finishes the selection when the
                // key matches mSelectedItem.
                if (preset != null && !CloudStoreManager.isDownloaded(preset) && !mMosaicAdapter.mDownloadingMap.containsKey(preset.packageKey)) {
                    mPendingPreset = preset;
                    CloudStoreManager.getInstance().downloadItem(preset, true);
                    return;
                }
                // A position of -1 leaves the grid highlight as it is.
                if (position != -1) {
                    mMosaicAdapter.setSelectedPosition(position);
                }
                highlightToolButton(R.id.pv);
                mEraserMode = false;
                ((ImageMosaicBrushPresenter) presenter).applyItem(mSelectedItem, false);
                mSizeSeekBar.setSeekBarCurrent(mProgressSize);
                applyBrushSize(mProgressSize);
            }
        };
    }

    public final void applyBrushSize(int progress) {
        // Progress maps linearly from 10 to 50 dp: 1 gives 10.4 dp, 50 gives 30 dp and 100 gives
        // 50 dp. brushSize is 1.2 times the pixel width, so at density 3, 30 dp is 90 px and
        // brushSize is 108.
        float press = (progress / 100.0F) * 40.0F + 10.0F;
        float eraserWidth = DensityUtils.dp2px(appContext, press);
        if (this.mEraserMode) {
            this.mEraserProgressSize = progress;
        } else {
            this.mProgressSize = progress;
        }
        // The brush item is only resized when the preview view exists.
        if (this.mEraserPreView != null) {
            MosaicBrushItem item = ((ImageMosaicBrushPresenter) this.presenter).brushItem;

            if (item != null) {
                item.brushScale = eraserWidth;
                item.brushSize = item.normalBrushSize = (int) (eraserWidth * 1.2);
            }
            this.mEraserPreView.setEraserWidth(eraserWidth);
        }
    }

    public final void highlightToolButton(int viewId) {
        Object colorLock = ColorResourcesUtils.sLock;
        int colorSelected = ColorResourcesUtils.ColorCompat.getColor(this.appContext, R.color.ld);
        int colorNormal = ColorResourcesUtils.ColorCompat.getColor(this.appContext, R.color.le);
        // The matching id gets colour ld and each other tool button gets colour le; ids with no
        // view are skipped.
        for (Integer id : mToolButtonIds) {
            ImageView button = getView().findViewById(id);
            if (button != null) {
                if (id == viewId) {
                    button.setColorFilter(colorSelected);
                } else {
                    button.setColorFilter(colorNormal);
                }
            }
        }
    }

    @Override
    public void onStatusChanged(int type, boolean isLoadSuccess) {
        // A successful type 7 status rebuilds the grid with the loaded presets and then
        // unsubscribes, so this happens only once.
        if (type == 7 && isLoadSuccess) {
            initMosaicItems();
            CloudStoreManager.getInstance().listeners.remove(this);
        }
    }
}
