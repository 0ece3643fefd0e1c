/*
 * Shows the finished collage and its share options. It saves the image first when needed, then
 * offers preview and sharing. On a fresh launch in grid mode, onCreate configures the PhotoManager
 * singleton and registers this activity as its listener. It logs analytics events that describe
 * which editing features the collage uses, then starts an asynchronous SaveImageTask. Progress
 * comes back through updateSaveProgress, and the outcome through onSaveResult, which swaps the
 * saving UI for the preview. The home button and share items stay disabled until the image exists.
 * The rate-popup flag, home-button flag and saved path survive activity recreation through the
 * instance-state bundle.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import butterknife.OnClick;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.store.StoreTemplateFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.BackgroundItem2;
import unnamed.BaseActivity2;
import unnamed.BaseItem;
import unnamed.DensityUtils;
import unnamed.DoodleTool;
import unnamed.EmojiItem;
import unnamed.FeatureFlags;
import unnamed.FeedbackResultFragment;
import unnamed.FileUtils;
import unnamed.FilterItem;
import unnamed.FilterNameUtils;
import unnamed.ForwardExtrasRunnable;
import unnamed.FragmentUtils;
import unnamed.GraphicItemManager;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.ImageItem3;
import unnamed.ImageResultPresenter;
import unnamed.ItemSpacingDecoration;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.Analytics2;
import unnamed.PageType;
import unnamed.PathJoiner;
import unnamed.PhotoManager;
import unnamed.RecyclerViewScrollHelper;
import unnamed.SaveUtil;
import unnamed.ShareAdapter;
import unnamed.StoragePaths;
import unnamed.TextItem;
import unnamed.ThreadHelper;
import unnamed.UiUtils;
import unnamed.UpdateSaveProgressRunnable;
import unnamed.WatermarkGraphicItem;

/**
 * Display collage picture to user
 *
 * */
public class ImageResultActivity extends BaseActivity2 implements RecyclerViewScrollHelper.OnItemClickListener, PhotoManager.SaveProgressListener {

    /**
     * Set by showHomeButton and persisted under KEY_ENABLED_SHOW_BTN_HOME, so the flag survives
     * recreation.
     */
    public boolean homeButtonShown = false;
    /**
     * Created in onCreate; its items are enabled only when no save is pending, or after a
     * successful save in onSaveResult.
     */
    public ShareAdapter shareAdapter;
    /**
     * Null until something is saved, and null combined with grid mode is what triggers a save in
     * onCreate. onSaveResult sets it to an empty string first and to the real path only on
     * success. Preview, share and thumbnail all read it.
     */
    public String savedImagePath;

    /**
     * Persisted across recreation, so showResultFullScreen runs at most once for this result page.
     */
    public boolean ratePopupShown = false;
    /**
     * Horizontal list of share targets; item clicks reach onItemClick through
     * RecyclerViewScrollHelper.
     */
    @BindView(R.id.a3r)
    public RecyclerView mShareRecyclerView;
    @BindView(R.id.f0)
    public AppCompatImageView mBtnBack;
    @BindView(R.id.g5)
    public AppCompatImageView mBtnHome;
    @BindView(R.id.a13)
    public TextView mSaveCompleteTV;
    /**
     * Clicking this view (id a11) opens the full preview; it becomes visible once Glide delivers
     * the thumbnail.
     */
    @BindView(R.id.a11)
    public AppCompatImageView mImagePreview;
    /**
     * Visible until the thumbnail load succeeds, then set to GONE in onResourceReady.
     */
    @BindView(R.id.a14)
    public ProgressBar mPreViewProgressbar;
    /**
     * Made indeterminate in onCreate and stopped only on a successful save.
     */
    @BindView(R.id.a25)
    public CircularProgressView mSaveProgressBar;
    /**
     * Visible when no save was needed, or after a successful save.
     */
    @BindView(R.id.zi)
    public LinearLayout mPreviewLayout;
    @BindView(R.id.a12)
    public FrameLayout mImagePreviewLayout;
    @BindView(R.id.a15)
    public ImageView mImageThumbnail;
    @BindView(R.id.a21)
    public TextView mSaveText;
    /**
     * Shown only while a save is running.
     */
    @BindView(R.id.a22)
    public LinearLayout mSaveHintLayout;

    /**
     * False only while a save started in onCreate is still pending; it blocks the a_q click until
     * the result arrives.
     */
    public boolean saveFinished = false;
    /**
     * Set from the feedback activity result and consumed once in onResume to show
     * FeedbackResultFragment.
     */
    public boolean feedbackSent;

    @Override
    public int getLayoutId() {
        return R.layout.ab;
    }

    @Override
    public boolean backToEdit() {
        // Cancels any pending save first, so a running SaveImageTask cannot report back after the
        // user leaves for editing.
        PhotoManager.getInstance(this).cancelAll();
        // Throws NullPointerException if the base class has not provided mAppExitUtils.
        Objects.requireNonNull(mAppExitUtils);
        Logger2.log("AppExitUtils", "appBackEditProcess");
        Analytics.logStep(this, 4);
        Intent intent = getIntent();
        Intent editIntent = new Intent();
        Analytics2.instance.setPage(PageType.ResultPage);
        // With CLEAR_TOP, an ImageEditActivity already in the task is brought forward and the
        // activities above it are cleared, instead of a second editor being stacked. The extra
        // tells it the user came from this page.
        editIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        editIntent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
        editIntent.setClass(this, ImageEditActivity.class);
        // The current intent, the new edit intent and this activity are handed to
        // ForwardExtrasRunnable, which runs through ThreadHelper; the method always reports the
        // back press as handled.
        ThreadHelper.run(new ForwardExtrasRunnable(intent, editIntent, this));
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 18 and non-null data counts. If isSendFeedback is true,
        // the app is marked rated and feedbackSent makes onResume show the feedback fragment.
        if (resultCode == RESULT_OK) {
            if (requestCode == 18 && data != null) {
                feedbackSent = data.getBooleanExtra("isSendFeedback", false);
                if (feedbackSent) {
                    AppPreferences.setRated(true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        final StoreTemplateFragment newFragment = (StoreTemplateFragment) FragmentUtils
                .findFragment(this, StoreTemplateFragment.class);
        // When the store template fragment is present, its isVisible() returns true and template mode is
        // on, back goes to the main activity instead of the default handling.
        if (newFragment != null && newFragment.isVisible() && FeatureFlags.isTemplateMode()) {
            return2MainActivity();
            return;
        }
        // Any other case falls back to the default back handling.
        super.onBackPressed();
    }

    @OnClick
    public void onClick(View view) {
        // Dispatches by view id: f0 is back to the editor, a_q starts a new project, g5 goes home
        // and a11 opens the preview. Any other id is ignored.
        switch (view.getId()) {
            case R.id.f0:
                backToEdit();
                Logger2.log("TesterLog-Result Page", "点击Back按钮");
                Analytics.logEvent(this, "Click_Result", "Back");
                break;
            case R.id.a_q: {
                // Ignored while the save is still running, because saveFinished is false until
                // onSaveResult runs.
                if (!saveFinished) {
                    return;
                }
                // Clears the current items and deletes both temp folders before opening the image
                // selector, so the next project starts without leftover items or files.
                ItemUtils.clearItems();
                StringBuilder tattooBuilder = new StringBuilder();
                // The storage root is ensured before each read of StoragePaths.storageRoot, so the
                // joined path is built on an initialised root.
                StoragePaths.ensureStorageRoot(this);
                FileUtils.deleteFile(this, PathJoiner.join(tattooBuilder, StoragePaths.storageRoot, "/.tattooTemp"), null, true);
                StringBuilder cutoutBuilder = new StringBuilder();
                StoragePaths.ensureStorageRoot(this);
                FileUtils.deleteFile(this, PathJoiner.join(cutoutBuilder, StoragePaths.storageRoot, "/.cutoutTemp"), null, true);
                ((ImageResultPresenter) mPresenter).showImageSelector(this, FeatureFlags.globalMode);
                break;
            }
            case R.id.g5: {
                // Unlike a_q there is no saveFinished check here; the home button is disabled
                // while a save is pending.
                Logger2.log("TesterLog-Result Page", "点击Home按钮");
                Analytics.logEvent(this, "Click_Result", "Home");
                StringBuilder tattooBuilder = new StringBuilder();
                StoragePaths.ensureStorageRoot(this);
                FileUtils.deleteFile(this, PathJoiner.join(tattooBuilder, StoragePaths.storageRoot, "/.tattooTemp"), null, true);
                StringBuilder cutoutBuilder = new StringBuilder();
                StoragePaths.ensureStorageRoot(this);
                FileUtils.deleteFile(this, PathJoiner.join(cutoutBuilder, StoragePaths.storageRoot, "/.cutoutTemp"), null, true);
                return2MainActivity();
                break;
            }
            case R.id.a11:
                Logger2.log("TesterLog-Result Page", "点击预览按钮");
                Analytics.logEvent(this, "Click_Result", "Preview");
                // previewImages takes a list, so the single saved path is wrapped in a one-element
                // list.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(savedImagePath);
                previewImages(paths);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three values are restored in onRestoreInstanceState. The path is also read
        // directly in onCreate, because the decision to save is made there.
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_HAS_POPUP_RATE", ratePopupShown);
        outState.putBoolean("KEY_ENABLED_SHOW_BTN_HOME", homeButtonShown);
        outState.putString("mSavedImagePath", savedImagePath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults of false and null match a first launch when a key is missing.
        ratePopupShown = savedInstanceState.getBoolean("KEY_HAS_POPUP_RATE", false);
        homeButtonShown = savedInstanceState.getBoolean("KEY_ENABLED_SHOW_BTN_HOME", false);
        savedImagePath = savedInstanceState.getString("mSavedImagePath");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log("ImageResultPageActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
        Logger2.log("ImageResultPageActivity", "isGridContainerItemValid=" + ItemUtils.isGridMode());
        // If the base class failed to inflate the layout, the bound views do not exist, so nothing
        // below may run.
        if (mIsLoadXmlError) {
            return;
        }
        // Android calls onRestoreInstanceState after onStart, which is too late for the needSave
        // check, so the path is read from the bundle here.
        savedImagePath = (savedInstanceState != null ? savedInstanceState
                .getString("mSavedImagePath") : null);
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.shareAdapter = new ShareAdapter(this);
        // attach returns the helper for this RecyclerView, and its click listener is set to this
        // activity so clicks route to onItemClick.
        RecyclerViewScrollHelper.attach(this.mShareRecyclerView).onItemClickListener = this;
        mShareRecyclerView.setAdapter(this.shareAdapter);
        mShareRecyclerView.addItemDecoration(new ItemSpacingDecoration());
        // Example: on the first open after editing, the path is null and grid mode is on, so
        // needSave is true and saveFinished is false. After a rotation the path is restored,
        // needSave is false, and the existing file is shown.
        boolean needSave = savedImagePath == null && ItemUtils.isGridMode();
        saveFinished = !needSave;
        if (needSave) {
            PhotoManager photoManager = PhotoManager.getInstance(this);
            // On this branch savedImagePath is always null, because needSave requires it.
            photoManager.savedImagePath = savedImagePath;
            // In template mode the store template name from the intent is kept as tempPath and
            // later logged as SaveFeature_Poster.
            if (FeatureFlags.isTemplateMode() && getIntent() != null) {
                photoManager.tempPath = getIntent().getStringExtra("STORE_AUTOSHOW_NAME");
            }
            // The manager reports to this activity; the listener is cleared again only in the
            // no-change branch below.
            photoManager.listener = this;
            boolean gridChanged = ItemUtils.hasGridChanges();
            boolean isChanged;
            // The image is re-rendered when the target file is missing or the grid has changed
            // since the last save.
            if (!FileUtils.isFileExists(photoManager.savedImagePath) || gridChanged) {
                isChanged = true;
            } else {
                isChanged = false;
            }
            // The suffix is .jpg unless SaveUtil reports that a transparent PNG is wanted.
            photoManager.fileSuffix = ".jpg";
            if (SaveUtil.isTransparentPng()) {
                photoManager.fileSuffix = ".png";
            }
            // Reports 0 progress at once. The listener was just set to this activity, so the cast
            // always matches.
            if (photoManager.listener != null) {
                ((ImageResultActivity) photoManager.listener).updateSaveProgress(0);
            }
            if (isChanged) {
                // The render branch: the bitmap is released first, then feature analytics are
                // logged, then the save task starts.
                ItemUtils.releaseBitmap();
                // The first matching mode wins, in the order Edit, Collage, Template, Mirror; if
                // none matches, no Save_Mode event is logged.
                String modeName = null;
                if (FeatureFlags.isEditMode()) {
                    modeName = "EditMode";
                } else if (FeatureFlags.isCollageMode()) {
                    modeName = "CollageMode";
                } else if (FeatureFlags.isTemplateMode()) {
                    modeName = "TemplateMode";
                } else if (FeatureFlags.isMirrorMode()) {
                    modeName = "MirrorMode";
                }
                if (modeName != null) {
                    Analytics.logEvent(photoManager.appContext, "Save_Mode", modeName);
                }

                // Event name for the feature events below: EditSaveFeature for a single item,
                // GridSaveFeature otherwise. In template mode it is null and the poster name is
                // logged instead.
                String saveSource;
                if (!FeatureFlags.isTemplateMode()) {
                    saveSource = ItemUtils.isSingleItem() ? "EditSaveFeature"
                            : "GridSaveFeature";
                } else {
                    if (!TextUtils.isEmpty(photoManager.tempPath)) {
                        Analytics.logEvent(photoManager.appContext, "SaveFeature_Poster", photoManager.tempPath);
                    }
                    saveSource = null;
                }

                // Move doodle items to the end of the item list
                for (int i = 0; i < ItemUtils.getAllItems().size(); i++) {
                    if (ItemUtils.getAllItems().get(i) instanceof DoodleTool) {
                        ItemUtils.getAllItems().add(ItemUtils.getAllItems().get(i));
                        ItemUtils.getAllItems().remove(i);
                    }
                }

                // Per item: watermark and emoji items supply a uri. Text items log their font key
                // and are skipped, and non-container items are skipped. Containers in position
                // mode 7 are skipped too. Outside template mode a container logs the stored
                // background id. In template mode it uses its background's custom blur uri when
                // one exists.
                List<BaseItem> items = ItemUtils.getAllItems();
                for (BaseItem baseItem : items) {
                    Uri uri;
                    if (baseItem instanceof WatermarkGraphicItem) {
                        uri = ((WatermarkGraphicItem) baseItem).uri;
                    } else if (baseItem instanceof EmojiItem) {
                        uri = ((EmojiItem) baseItem).uri;
                    } else {
                        if (baseItem instanceof TextItem) {
                            final TextItem textItem = (TextItem) baseItem;
                            String key = FilterNameUtils.toKey(textItem.fontName);
                            if (key != null) {
                                Analytics.logEvent(photoManager.appContext, "SaveFeature_Font", key);
                            }
                            continue;
                        }
                        if (!(baseItem instanceof GridContainerItem)) {
                            continue;
                        }
                        final GridContainerItem gridContainerItem = (GridContainerItem) baseItem;
                        if (gridContainerItem.getPositionMode() == 7) {
                            continue;
                        }
                        if (!FeatureFlags.isTemplateMode()) {
                            CollageMakerApplication.getInstance();
                            String backgroundId = AppPreferences.getBackgroundId(ItemUtils.isSingleItem());
                            if (backgroundId != null) {
                                Analytics.logEvent(photoManager.appContext, "SaveFeature_BG", backgroundId);
                            }
                            continue;
                        }
                        final BackgroundItem2 backgroundItem2 = gridContainerItem.backgroundItem;
                        if (backgroundItem2 == null || !backgroundItem2.hasCustomBlurUri()) {
                            continue;
                        }
                        uri = backgroundItem2.customBlurUri;
                    }
                    FilterNameUtils.toKey(uri.toString());
                }
                // Any free border item yields a single OnPhoto event.
                if (ItemUtils.getFreeBorderItems().size() > 0) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "OnPhoto");
                }

                // Horizon and Vertical are logged only for a single item, from the hFlip and vFlip
                // of the grid container.
                if (ItemUtils.isSingleItem()) {
                    final BaseItem currentGridItem = ItemUtils.getGridContainerItem();
                    boolean rHori = currentGridItem != null && currentGridItem.hFlip;
                    if (rHori) {
                        Analytics.logEvent(photoManager.appContext, saveSource, "Horizon");
                    }
                }

                if (ItemUtils.isSingleItem()) {
                    final BaseItem currentGridItem2 = ItemUtils.getGridContainerItem();
                    boolean rVert = currentGridItem2 != null && currentGridItem2.vFlip;
                    if (rVert) {
                        Analytics.logEvent(photoManager.appContext, saveSource, "Vertical");
                    }
                }

                // Static flags set by the mirror, tattoo, mosaic and frame fragments decide these
                // events, not the items themselves.
                if (ImageMirrorFragment.sApplied) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Mirror");
                }

                final GridContainerItem currentGridItem3 = ItemUtils.getGridContainerItem();
                // Any non-zero cell degree counts, so 180 counts as well as 90; the loop stops at
                // the first match.
                boolean isRotated90 = false;
                if (currentGridItem3 != null) {
                    for (final GridImageItem gridImageItem : currentGridItem3.gridItems) {
                        if (gridImageItem.degree != 0.0f) {
                            isRotated90 = true;
                            break;
                        }
                    }
                }
                if (isRotated90) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Rotate90");
                }

                final GridContainerItem currentGridItem4 = ItemUtils.getGridContainerItem();
                boolean isFreeRotation = false;
                if (currentGridItem4 != null) {
                    for (final GridImageItem gridImageItem : currentGridItem4.gridItems) {
                        // Only skew angles that are not multiples of 90 count. Example: 45 % 90 =
                        // 45, so Rotate is logged; 180 % 90 = 0, so it is not. A negative angle
                        // like -45 gives -45, which also counts.
                        if (gridImageItem.getSkewAngle() % 90.0f != 0.0f) {
                            isFreeRotation = true;
                            break;
                        }
                    }
                }
                if (isFreeRotation) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Rotate");
                }

                final GridContainerItem currentGridItem5 = ItemUtils.getGridContainerItem();
                // Background mode 4 is logged as White.
                if (currentGridItem5 != null && currentGridItem5.backgroundItem.backgroundMode == 4) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_BG", "White");
                }

                final GridContainerItem currentGridItem6 = ItemUtils.getGridContainerItem();
                // Black requires color mode and a bgColor exactly equal to opaque Color.BLACK, so
                // near-black colors are not counted.
                if (currentGridItem6 != null && currentGridItem6.backgroundItem.isColorMode() && currentGridItem6.backgroundItem.bgColor == Color.BLACK) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_BG", "Black");
                }

                final GridContainerItem currentGridItem7 = ItemUtils.getGridContainerItem();
                // An image-mode background always logs Blur, plus Custom when the background item
                // has a custom blur uri.
                if (currentGridItem7 != null && currentGridItem7.backgroundItem.isImageMode()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_BG", "Blur");
                    final BackgroundItem2 currentGridFrame = ItemUtils.getBackgroundItem();
                    if (currentGridFrame != null && currentGridFrame.hasCustomBlurUri()) {
                        Analytics.logEvent(photoManager.appContext, "SaveFeature_BG", "Custom");
                    }
                }

                if (ItemUtils.getBackgroundItem() != null) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Background");
                }

                final GridContainerItem currentGridItem8 = ItemUtils.getGridContainerItem();
                // True when any cell has a gpuFilter whose filterType is non-zero; the first match
                // ends the scan.
                boolean hasFilter = false;
                if (currentGridItem8 != null) {
                    for (final GridImageItem gridImageItem : currentGridItem8.gridItems) {
                        if (gridImageItem.gpuFilter != null && gridImageItem.gpuFilter.filterType != 0) {
                            hasFilter = true;
                            break;
                        }
                    }
                }
                if (hasFilter) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Filter");
                }

                // Text and sticker presence come from the GraphicItemManager singleton's lists,
                // not from the item list scanned above.
                if (GraphicItemManager.getInstance().textItems.size() != 0) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Text");
                }

                if (GraphicItemManager.getInstance().stickerItems.size() != 0) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Sticker");
                }

                if (TattooFragment.sApplied) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Body");
                }

                final GridContainerItem currentGridItem9 = ItemUtils.getGridContainerItem();
                // Cutout is logged only when some cell has an active crop filter and the currently
                // selected cell also has overlays.
                boolean hasCutoutFilter = false;
                if (currentGridItem9 != null) {
                    for (final GridImageItem gridImageItem : currentGridItem9.gridItems) {
                        final FilterItem cropFilter = gridImageItem.cropFilter;
                        if (cropFilter != null && cropFilter.isActive()) {
                            hasCutoutFilter = true;
                            break;
                        }
                    }
                }
                if (hasCutoutFilter) {
                    final GridImageItem currentGridSelectedCell = ItemUtils.getSelectedImageItem();
                    boolean hasOverlays = false;
                    if (currentGridSelectedCell != null) {
                        hasOverlays = currentGridSelectedCell.hasOverlays();
                    }
                    if (hasOverlays) {
                        Analytics.logEvent(photoManager.appContext, saveSource, "Cutout");
                    }
                }

                if (ImageFrameFragment.sFrameSaving) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Layout");
                }

                boolean hasDoodle = ItemUtils.getDoodleTool() != null;
                if (hasDoodle) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Draw");
                }

                final GridContainerItem currentGridItem10 = ItemUtils.getGridContainerItem();
                // The flag is reused here: Round is logged when the container's collage radius is
                // non-zero.
                hasDoodle = (currentGridItem10 != null && currentGridItem10.getCollageRadius() != 0.0f);
                if (hasDoodle) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Round");
                }

                if (ItemUtils.isTemplateType7() && ItemUtils.isSingleItem()) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Original");
                }

                if (ImageMosaicBrushFragment.sApplied) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Mosaic");
                }

                final GridContainerItem currentGridItem11 = ItemUtils.getGridContainerItem();
                // Square requires position mode 1 on the container and a single item.
                if (currentGridItem11 != null && currentGridItem11.getPositionMode() == 1 && ItemUtils.isSingleItem()) {
                    Analytics.logEvent(photoManager.appContext, saveSource, "Square");
                }

                // Each text style check below is independent, so one save can log several
                // SaveFeature_Text events.
                if (ItemUtils.hasSnapText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Snap");
                }

                if (ItemUtils.hasTransparentText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Alpha");
                }

                if (ItemUtils.hasTextBackground()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "BG");
                }

                if (ItemUtils.hasOutlinedText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Outline");
                }

                if (ItemUtils.hasTextShadow()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Shadow");
                }

                if (ItemUtils.hasBoldText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Bold");
                }

                if (ItemUtils.hasItalicText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Italic");
                }

                if (ItemUtils.hasUnderlinedText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Underline");
                }

                if (ItemUtils.hasLeftAlignedText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Left");
                }

                if (ItemUtils.hasCenterAlignedText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Middle");
                }

                if (ItemUtils.hasRightAlignedText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Right");
                }

                if (ItemUtils.hasTextCase1()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "A");
                }

                if (ItemUtils.hasTextCase2()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "AA");
                }

                if (ItemUtils.hasTextCase3()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Aa");
                }

                if (ItemUtils.hasTextCase4()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "aa");
                }

                if (ItemUtils.hasRotatedText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Degree");
                }

                if (ItemUtils.hasTextSpacing()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Character");
                }

                if (ItemUtils.hasLineSpacing()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Line");
                }

                if (ItemUtils.hasCurvedText()) {
                    Analytics.logEvent(photoManager.appContext, "SaveFeature_Text", "Curve");
                }
                // Holds the first non-default filter property among the cells; if the scan throws,
                // the stack trace is printed and it stays null, so no filter events follow.
                FilterProperty filterProperty = null;

                try {
                    final GridContainerItem currentGridItem12 = ItemUtils.getGridContainerItem();
                    if (currentGridItem12 != null) {
                        for (final GridImageItem gridImageItem5 : currentGridItem12.gridItems) {
                            if (gridImageItem5.gpuFilter != null && gridImageItem5.gpuFilter.filterProperty != null && !gridImageItem5.gpuFilter.filterProperty.isDefault()) {
                                filterProperty = gridImageItem5.gpuFilter.filterProperty;
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Only that first property is inspected. Adjust is logged unless it reports no
                // adjustment, and each enabled adjustment logs its own Save_Feature_Adjust event.
                if (filterProperty != null) {
                    if (!filterProperty.isNotAdjusted()) {
                        Analytics.logEvent(photoManager.appContext, saveSource, "Adjust");
                    }
                    if (filterProperty.getName() != null) {
                        Analytics.logEvent(photoManager.appContext, "SaveFeature_Filter", filterProperty.getName());
                    }
                    if (filterProperty.useBrightness()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Brightness");
                    }
                    if (filterProperty.useAlpha()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Alpha");
                    }
                    if (filterProperty.useContrast()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Contrast");
                    }
                    if (filterProperty.useFade()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Fade");
                    }
                    if (filterProperty.useGrain()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Grain");
                    }
                    if (filterProperty.useHighlights()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Highlights");
                    }
                    if (filterProperty.useHighlightsTint()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "HighlightsTint");
                    }
                    if (filterProperty.useHue()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Hue");
                    }
                    if (filterProperty.useSaturation()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Saturation");
                    }
                    if (filterProperty.useShadows()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Shadows");
                    }
                    if (filterProperty.useShadowsTint()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "ShadowsTint");
                    }
                    if (filterProperty.useSharpen()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Sharpen");
                    }
                    if (filterProperty.useVignette()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Vignette");
                    }
                    if (filterProperty.useWarmth()) {
                        Analytics.logEvent(photoManager.appContext, "Save_Feature_Adjust", "Warmth");
                    }
                }
                final ImageItem3 currentGridSelectedCell2 = ItemUtils.getSelectedImageItem();
                // For a single item, the selected cell's position mode is stored in preferences.
                if (currentGridSelectedCell2 != null && ItemUtils.isSingleItem()) {
                    AppPreferences.setImagePositionMode(currentGridSelectedCell2.positionMode);
                }
                // Grid count, layout size and aspect ratio are logged on every render, whatever
                // features were used.
                Analytics.logEvent(photoManager.appContext, "Save_Feature_GridCount", ItemUtils.getItemCount());
                Analytics.logEvent(photoManager.appContext, "SaveFeature_Layout", DensityUtils.getPixelSize(photoManager.appContext, AppPreferences.getTemplateDrawableId(photoManager.appContext, ItemUtils.getItemCount())));
                Analytics.logEvent(photoManager.appContext, ItemUtils.isSingleItem() ? "SaveFeature_EditRatio" : "SaveFeature_GridRatio", AppPreferences.getTemplateRatioXY(ItemUtils.isSingleItem()));
                // A new SaveImageTask bound to this manager runs on the manager's executor, so
                // onCreate returns while the image renders.
                photoManager.saveTask = photoManager.new SaveImageTask();
                photoManager.saveTask.executeOnExecutor(photoManager.executor, new Void[0]);
            } else if (photoManager.listener != null) {
                if (FileUtils.isFileExists(photoManager.savedImagePath)) {
                    ((ImageResultActivity) photoManager.listener).onSaveResult(0, photoManager.savedImagePath);
                } else {
                    ((ImageResultActivity) photoManager.listener).onSaveResult(263, photoManager.savedImagePath);
                }
                photoManager.listener = null;
            }
        } else if (!FileUtils.isFileExists(savedImagePath)) {
            return2MainActivity();
            return;
        }
        UiUtils.applyAvenirHeavy(this, mSaveText);
        mSaveProgressBar.setIndeterminate(true);
        // While saving, the completion text and save hint show, the preview is hidden, and share
        // and home are disabled; with no save pending this is reversed.
        UiUtils.setViewVisible(mSaveCompleteTV, needSave);
        UiUtils.setViewVisible(mPreviewLayout, !needSave);
        UiUtils.setViewVisible(mSaveHintLayout, needSave);
        shareAdapter.setItemsEnabled(!needSave);
        mBtnHome.setEnabled(!needSave);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home button is enabled only when no save is pending, which means the file exists and
        // the thumbnail can load.
        if (mBtnHome.isEnabled()) {
            loadThumbnail();
        }
        if (feedbackSent) {
            // Cleared before showing the fragment, so it appears only once per feedback result.
            feedbackSent = false;
            FeedbackResultFragment.show(this, R.id.oc);
        }
        Logger2.log("ImageResultPageActivity", "onResume pid=" + Process.myPid());
    }

    @Override
    public String getTAG() {
        return "ImageResultPageActivity";
    }

    public void updateSaveProgress(int progress) {
        // The UI update is posted to the main thread, so the save task may call this from any
        // thread.
        runOnUiThread(new UpdateSaveProgressRunnable(this, progress));
    }

    public void onSaveResult(int feedback, String savedImagePath) {
        this.saveFinished = true;
        mBtnHome.setEnabled(true);
        // Cleared first, so after a failure the preview and share actions see an empty path
        // instead of a stale one.
        this.savedImagePath = "";
        UiUtils.setViewVisible(this.mSaveCompleteTV, false);
        Logger2.log(getTAG(), "processPhotoSaveResult result=" + feedback);
        // Code 0 means success. Codes 256, 257 and 261 get their own messages; any other code,
        // such as 263 for a missing file, gets the generic message and marks the grid ready again.
        if (feedback != 0) {

            switch (feedback) {
                case 256:
                    Logger2.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有挂载");
                    FragmentUtils.showErrorFragment(this, this.getString(R.string.pp), feedback);
                    break;
                case 257:
                    Logger2.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有充分空间");
                    FragmentUtils.showErrorFragment(this, this.getString(R.string.pr), feedback);
                    break;
                case 261:
                    Logger2.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片发生OOM");
                    FragmentUtils.showErrorInfoCodeFragment(this,
                            this.getString(R.string.mc),
                            feedback, null);
                    break;
                default:
                    Logger2.log("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片失败！");
                    FragmentUtils.showErrorInfoCodeFragment(this,
                            this.getString(R.string.pl),
                            feedback, null);
                    ItemUtils.setGridReady(true);
                    break;
            }
        } else {
            // On success the saved count is incremented, the full-screen result shows once unless
            // the base class blocks popups, and the UI switches to preview and share.
            final int savedCount = AppPreferences.getSavedCount();
            AppPreferences.setSavedCount(savedCount + 1);
            if (!this.ratePopupShown && !this.mPopupBlocked) {
                ((ImageResultPresenter) mPresenter).showResultFullScreen(false, this);
                this.ratePopupShown = true;
            }
            this.savedImagePath = savedImagePath;
            this.loadThumbnail();
            UiUtils.setViewVisible(mPreviewLayout, true);
            UiUtils.setViewVisible(mSaveHintLayout, false);
            mSaveProgressBar.stop();
            this.shareAdapter.setItemsEnabled(true);
            // The new file is passed to MediaScannerConnection so the gallery can index it; no
            // scan callback is used.
            ItemUtils.setGridReady(false);
            MediaScannerConnection.scanFile(CollageMakerApplication.getInstance(), new String[]{savedImagePath}, null, null);

            Logger2.log("TesterLog-Save", "图片保存成功");
        }
    }

    @Override
    public void showHomeButton() {
        // The flag is persisted so the button stays visible after recreation.
        this.homeButtonShown = true;
        UiUtils.setVisibilityIfChanged(mBtnHome, View.VISIBLE);
    }

    @Override
    public void onItemClick(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int position, View view) {
        ((ImageResultPresenter) mPresenter).handleShareAction(this, viewHolder, savedImagePath);
    }

    public final void loadThumbnail() {
        // Loading is skipped once the activity is finishing or destroyed, because Glide.with
        // rejects a destroyed activity.
        if (!isFinishing() && !isDestroyed()) {
            com.bumptech.glide.Glide.with(this).load(savedImagePath).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    // On success the spinner is hidden, the preview is shown and the thumbnail is
                    // resized to 70dp.
                    if (null != mImageThumbnail) {
                        UiUtils.setVisibilityIfChanged(ImageResultActivity.this.mPreViewProgressbar, View.GONE);
                        UiUtils.setVisibilityIfChanged(ImageResultActivity.this.mImagePreview, View.VISIBLE);
                        final ViewGroup.LayoutParams layoutParams = mImageThumbnail.getLayoutParams();
                        layoutParams.width = DensityUtils.dpToPx(ImageResultActivity.this,
                                70.0f);
                        // The height copies the width, keeping the thumbnail square.
                        layoutParams.height = layoutParams.width;
                        mImageThumbnail.setLayoutParams(layoutParams);
                    }
                    // Returning false lets Glide still set the drawable into mImageThumbnail; the
                    // listener only adjusts the surrounding views.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide; the spinner and preview
                    // visibility stay unchanged.
                    return false;
                }
            }).into(mImageThumbnail);
        }
    }
}
