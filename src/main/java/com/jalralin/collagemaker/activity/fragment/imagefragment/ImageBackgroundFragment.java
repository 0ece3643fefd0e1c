/*
 * Runs the image editor's background panel in the mode passed as BG_MODE: 1 for solid colors, 2
 * for a photo background with a blur level and a thumbnail strip, and 8, 16 or 32 for patterns.
 * onViewCreated reads the arguments and checks whether the chosen background pack is locked for a
 * non-pro user. It then attaches one click handler to the selector list, which acts on bgMode at
 * click time, and builds the adapter for that mode. Each pick writes straight into the presenter's
 * scene model and preferences and asks for a render, so the preview changes before the user
 * confirms. Apply, Cancel, Back and onDestroy then either save through the presenter or restore
 * the earlier background, and a preference listener drops the lock once the pack or pro status is
 * unlocked.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.widget.BGColorView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.FragmentNavigator;
import unnamed.SdCardUtils;
import unnamed.BackgroundItemClickListener;
import unnamed.BillingState;
import unnamed.Logger2;
import unnamed.Analytics;
import unnamed.CustomImageLoadTask;
import unnamed.DrawableUtils;
import unnamed.ImageBackgroundPresenter;
import unnamed.ImageBackgroundView;
import unnamed.UiUtils;
import unnamed.FileUtils;
import unnamed.CloudStoreManager;
import unnamed.PhotoManager;
import unnamed.LayoutUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.FilterNameUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.ItemUtils;
import unnamed.DrawableModel;
import unnamed.Tracker;
import unnamed.DensityUtils;
import unnamed.DrawableModelFactory;
import unnamed.BgColorAdapter;
import unnamed.BaseMvpPresenter;
import unnamed.BackgroundController;
import unnamed.BackgroundChangedEvent;
import unnamed.PatternColorAdapter;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.RemoteResource;
import unnamed.FeatureFlags;
import unnamed.AppConfig;
import unnamed.BackgroundItem2;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.ColorBackgroundItemFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view and also listens for clicks, blur seek bar moves and
 * shared-preference changes; the preference listener is registered with BillingState at the end of
 * onViewCreated and removed in onDestroy.
 */
public class ImageBackgroundFragment extends BaseImageAttachFragment implements ImageBackgroundView,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The bound views below are assigned by ImageBackgroundFragment_ViewBinding and set back to
     * null by its unbind, so they are usable only between those two points.
     */
    @BindView(R.id.dx)
    public SeekBar mBlurLeverSeekBar;
    @BindView(R.id.a0q)
    public RecyclerView mThumbnailRv;
    @BindView(R.id.n0)
    public LinearLayout filterSelected;
    @BindView(R.id.j_)
    public RelativeLayout colorBarView;
    @BindView(R.id.jd)
    public RecyclerView mColorSelectorRv;
    @BindView(R.id.a88)
    public TextView mTvTitle;
    @BindView(R.id.d7)
    public View mMenuContainer;

    /**
     * colorAdapter exists only in mode 1 and patternAdapter only in modes 8, 16 and 32; the click
     * handler uses the adapter that matches the current bgMode.
     */
    public BgColorAdapter colorAdapter;
    public LinearLayoutManager colorLayoutManager;
    public PatternColorAdapter patternAdapter;
    /**
     * Built with 10dp gaps in onViewCreated and added to the color/pattern list; mode 2 gives its
     * thumbnail list a separate 15dp decoration instead.
     */
    public SpaceItemDecoration2 spaceDecoration;

    // 是否选中了新的背景
    public boolean hasSelection = false;

    /**
     * Falls back to "A1" only when arguments exist but lack the key. It is used for the store lock
     * lookup, replaced by a color pack key when a locked color is tapped, and compared with
     * changed preference keys to clear the lock.
     */
    public String bgId;
    public String bgLetter;
    public String bgTitle;

    /**
     * Mode codes: 1 colors, 2 photo/blur, 8 drawable pattern, 16 or 32 pattern from a Uri; any
     * other value sets up no selector adapter.
     */
    public int bgMode = 2;
    /**
     * Set to true only by a pick in modes 16 and 32, or by restoring saved state. Together with
     * locked, it decides whether Apply and Cancel show the unlock prompt and whether onDestroy
     * restores the background.
     */
    public boolean changed;
    /**
     * colorItem is built when a locked color is tapped. lockedItem is the store entry for bgId; it
     * stays null for pro users or when the lookup finds nothing.
     */
    public RemoteResource colorItem, lockedItem;
    /**
     * Set to true only when lockedItem is non-null, so the unlock prompts that read
     * lockedItem.count run only with a non-null item.
     */
    public boolean locked;
    public boolean fromLayout = false;
    /**
     * Starting point of the enter and exit animations; both are 0 when the arguments omit them.
     */
    public int centreX;
    public int centreY;

    /**
     * One bitmap per grid item, refilled by fillThumbnails and passed to thumbnailAdapter, which
     * receives this same list.
     */
    public ArrayList<Bitmap> thumbnails = new ArrayList<>();
    public int selectedThumbIndex = -1;
    public Uri customUri;
    public BackgroundController thumbnailAdapter;
    public List<GridImageItem> backgroundList;

    public static final int NO_FLAG = 0;

    /**
     * Among these capability overrides, only supportsCurveText depends on state: it is on when the
     * panel was opened from layout.
     */
    @Override
    public boolean supportsBorder() {
        return false;
    }

    @Override
    public boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    @Override
    public boolean supportsCurveTextLayout() {
        return false;
    }

    @Override
    public boolean supportsCurveText() {
        return fromLayout;
    }

    @Override
    public boolean supportsFrameBackground() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cd;
    }

    @Override
    public float getDisplayRatio() {
        // Delegates to the template ratio for single-item or multi-item editing.
        return ItemUtils.getTemplateRatio(appContext, ItemUtils.isSingleItem());
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new ImageBackgroundPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger2.log("ImageBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        Logger2.log("ImageBackgroundFragment", "isGridContainerItemValid=" + ItemUtils.isGridMode());
        Analytics.trackEvent(appContext, "BG\u7f16\u8f91\u9875\u663e\u793a");

        // The range 0..4 gives five blur levels. The starting position comes from the current
        // background only when the edit activity is attached.
        mBlurLeverSeekBar.setMax(4);
        if (isImageEditActivityAttached()) {
            mBlurLeverSeekBar.setProgress(mGridContainerItem.backgroundItem.blurLevel);
        }

        colorLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        // The same 10dp value is passed for all three gaps of the decoration.
        int space = DensityUtils.dp2px(appContext, 10.0F);
        spaceDecoration = new SpaceItemDecoration2(space, space, space);
        mColorSelectorRv.setLayoutManager(colorLayoutManager);
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);

        // With no arguments, the defaults stay: mode 2, null bgId, fromLayout false and centre
        // 0,0.
        Bundle args = getArguments();
        if (args != null) {
            bgMode = args.getInt("BG_MODE", 2);
            bgId = args.getString("BG_ID", "A1");
            bgLetter = args.getString("BG_LETTER");
            bgTitle = args.getString("BG_TITLE");
            fromLayout = args.getBoolean("FROM_LAYOUT", false);
            centreX = args.getInt("CENTRE_X");
            centreY = args.getInt("CENTRE_Y");
        }

        UiUtils.setVisible(mMenuContainer, !fromLayout);
        // The layout is the scrapbook's background panel too, whose ey applies and f8 cancels;
        // here f8 applies and ey cancels.
        ((TextView) view.findViewById(R.id.f8)).setText("Apply");
        ((TextView) view.findViewById(R.id.ey)).setText("Cancel");
        // Pro users skip the lookup, so locked stays false and lockedItem stays null. A pack the
        // store gives free (neither reward nor pro) is never locked: the list downloads it without
        // unlocking, so its key may be missing from the lock state, which reads as locked.
        if (!BillingState.isPro(appContext)) {
            lockedItem = CloudStoreManager.getInstance().findBgById(bgId);
            if (lockedItem != null && lockedItem.isUnlockable()
                    && BillingState.isLocked(appContext, lockedItem.packageKey)) {
                locked = true;
            }
        }

        // Opened from layout, hasSelection reflects whether the presenter already has bgId
        // selected. Otherwise the presenter is given bgId, which later pattern picks write into
        // the background item, and the selection counts as made.
        ImageBackgroundPresenter bgPresenter = (ImageBackgroundPresenter) presenter;
        if (fromLayout) {
            hasSelection = bgPresenter.checkSelected(bgId);
        } else {
            bgPresenter.selectedBgId = bgId;
            hasSelection = true;
        }

        // Hands back the bundle written by onSaveInstanceState, so the presenter keeps the same
        // saved background across recreation.
        if (savedInstanceState != null) {
            bgPresenter.savedBackgroundBundle = savedInstanceState.getBundle("backgroundBundle");
        }

        // Built only for its side effect of attaching to mColorSelectorRv. bgMode is read on every
        // click, and mode 2 clicks on this list do nothing.
        new RecyclerItemClickListener(mColorSelectorRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                switch (bgMode) {
                    case 1: {
                        BgColorAdapter.ColorViewHolder holder = (BgColorAdapter.ColorViewHolder) vh;
                        if (holder != null) {
                            BGColorView colorView = holder.colorView;
                            if (colorView != null) {
                                int color = colorView.getColor();

                                // 如果点击的颜色属于锁定的颜色, 进入锁定背景的逻辑
                                boolean isLockColor = !BillingState.isPro(appContext)
                                        && ((AppConfig.MORANDI_COLORS.contains(color)
                                        && BillingState.isLocked(appContext, "color_morandi"))
                                        || (AppConfig.TRENDY_COLORS.contains(color)
                                        && BillingState.isLocked(appContext, "color_trendy")));
                                // Example: a non-pro user taps a color in MORANDI_COLORS while
                                // "color_morandi" is locked. colorItem becomes that pack, bgId
                                // becomes its key so an unlock for that key clears the prompt, and
                                // the unlock view opens. The return leaves the color unapplied and
                                // the highlight where it was.
                                if (isLockColor) {
                                    if (AppConfig.MORANDI_COLORS.contains(color)) {
                                        colorItem = ColorBackgroundItemFactory.create("color_morandi");
                                    } else if (AppConfig.TRENDY_COLORS.contains(color)) {
                                        colorItem = ColorBackgroundItemFactory.create("color_trendy");
                                    }
                                    if (colorItem != null) {
                                        bgId = colorItem.packageKey;
                                        showUnlockView(colorItem, colorItem.count + getString(R.string.cd));
                                        return;
                                    }
                                }
                                hideUnlockView();
                                ((ImageBackgroundPresenter) presenter).applyColor(color);
                            }
                        }

                        // Reached when the color was applied, or when the holder or its color view
                        // was null; in both cases the highlight moves to the tapped position.
                        colorAdapter.selectedPosition = position;
                        colorAdapter.notifyDataSetChanged();
                        break;
                    }

                    // The position indexes DrawableModelFactory's models and is also stored as the
                    // gradient position in preferences, even if the scene has no background item.
                    case 8: {
                        patternAdapter.selectedPosition = position;
                        patternAdapter.notifyDataSetChanged();
                        ImageBackgroundPresenter patternPresenter = (ImageBackgroundPresenter) presenter;
                        DrawableModel model = DrawableModelFactory.getModel(position);
                        String error;
                        // On a missing model or drawable the failure is logged and nothing
                        // renders, but the highlight has already moved.
                        if (model == null) {
                            error = "processSelectedDrawable failed: model == null";
                        } else {
                            Drawable drawable = DrawableUtils.load(model.folder, model.fileName);
                            if (drawable != null) {
                                AppPreferences.setPatternGradientPosition(position, ItemUtils.isSingleItem());
                                BackgroundItem2 backgroundItem = patternPresenter.sceneModel.backgroundItem;
                                if (backgroundItem != null) {
                                    String selectedId = patternPresenter.selectedBgId;
                                    if (selectedId != null) {
                                        boolean singleMode = ItemUtils.isSingleItem();
                                        backgroundItem.backgroundId = selectedId;
                                        AppPreferences.setBackgroundId(selectedId, singleMode);
                                    }
                                    boolean singleMode = ItemUtils.isSingleItem();
                                    backgroundItem.backgroundMode = 8;
                                    AppPreferences.setBackgroundMode(8, singleMode);
                                    backgroundItem.setDrawable(drawable);
                                    backgroundItem.gradientPosition = position;
                                    backgroundItem.updateTileLayout();
                                    backgroundItem.changed = true;
                                    ItemUtils.setGridReady(true);
                                }
                                // Renders even when the background item is null; the return skips
                                // the failure log.
                                patternPresenter.mView.requestRender(2);
                                return;
                            }
                            error = "processSelectedDrawable failed: drawable == null";
                        }
                        Logger2.log("ImageBackgroundPresenter", error);
                        break;
                    }

                    // The pattern Uri comes from the tapped item's tag and must be a Uri, or the
                    // cast throws. Setting changed here is what later makes a locked pack prompt
                    // for unlock.
                    case 16:
                    case 32: {
                        changed = true;
                        patternAdapter.selectedPosition = position;
                        patternAdapter.notifyDataSetChanged();
                        ImageBackgroundPresenter patternPresenter = (ImageBackgroundPresenter) presenter;
                        int mode = bgMode;
                        Uri tagUri = (Uri) vh.itemView.getTag();
                        GridContainerItem containerItem = patternPresenter.sceneModel;
                        BackgroundItem2 backgroundItem = containerItem.backgroundItem;
                        // The single-item flag here comes from the container itself, while the
                        // other branches ask ItemUtils.
                        boolean singleMode = containerItem.isSingleItem();
                        backgroundItem.backgroundMode = mode;
                        AppPreferences.setBackgroundMode(mode, singleMode);
                        patternPresenter.sceneModel.backgroundItem.setPatternUri(tagUri);
                        patternPresenter.sceneModel.backgroundItem.updateTileLayout();
                        GridContainerItem changedItem = patternPresenter.sceneModel;
                        changedItem.isReady = true;
                        BackgroundItem2 changedBackground = changedItem.backgroundItem;
                        if (changedBackground != null) {
                            changedBackground.changed = true;
                        }
                        patternPresenter.mView.requestRender(2);
                        // The selected background id is written after the render request, so it
                        // shows only from the next render on.
                        String selectedId = patternPresenter.selectedBgId;
                        if (selectedId != null) {
                            BackgroundItem2 selectedBackground = patternPresenter.sceneModel.backgroundItem;
                            boolean single = ItemUtils.isSingleItem();
                            selectedBackground.backgroundId = selectedId;
                            AppPreferences.setBackgroundId(selectedId, single);
                        }
                        break;
                    }
                }
            }
        };

        // Adapters are set up only while attached to the edit activity; otherwise the selector
        // lists stay without adapters.
        if (isImageEditActivityAttached()) {
            switch (bgMode) {
                case 1: {
                    colorAdapter = new BgColorAdapter(appContext, true);
                    spaceDecoration.includeEdge = true;
                    mColorSelectorRv.addItemDecoration(spaceDecoration);
                    mColorSelectorRv.setAdapter(colorAdapter);
                    mTvTitle.setText(R.string.cd);
                    UiUtils.applyAvenirHeavy(appContext, mTvTitle);
                    showColorBar();

                    if (colorAdapter != null) {
                        // Stored background preferences are reset before the highlight is chosen.
                        AppPreferences.resetBackground(ItemUtils.isSingleItem());

                        // Only an existing color background, opened from layout, is highlighted
                        // and scrolled to; every other case clears the highlight with -1.
                        if (mGridContainerItem.backgroundItem.backgroundMode == 1
                                && fromLayout) {
                            colorAdapter.setSelectedColor(mGridContainerItem.backgroundItem.bgColor);
                            LayoutUtils.scrollToPosition(appContext, 2, colorLayoutManager, colorAdapter.selectedPosition);
                        } else {
                            colorAdapter.setSelectedPosition(-1);
                        }
                    }
                    Logger2.log("TesterLog-Blur BG", "点击切换到颜色背景");
                    break;
                }

                case 2: {
                    mTvTitle.setText(R.string.rt);
                    UiUtils.applyAvenirHeavy(appContext, mTvTitle);
                    mGridContainerItem.setBackgroundType(2);

                    // While PhotoManager reports grids still loading, thumbnail setup is skipped
                    // and switchFragment is called with this fragment's class.
                    if (PhotoManager.getInstance(appContext).gridLoading) {
                        switchFragment(getClass());
                    } else {
                        customUri = mGridContainerItem.getBackgroundUri();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
                        int spaceBetweenThumb = DensityUtils.dp2px(appContext, 15.0F);
                        SpaceItemDecoration2 spaceDecoration = new SpaceItemDecoration2(
                                spaceBetweenThumb, spaceBetweenThumb, spaceBetweenThumb);
                        mThumbnailRv.setLayoutManager(layoutManager);
                        mThumbnailRv.addItemDecoration(spaceDecoration);
                        backgroundList = mGridContainerItem.gridItems;
                        // fillThumbnails returns the matching grid item's shifted index, but a
                        // custom background image always takes index 1.
                        selectedThumbIndex = fillThumbnails();
                        if (customUri != null) {
                            selectedThumbIndex = 1;
                        }
                        // If the adapter runs out of memory it stays null; the code below checks
                        // for null before using it.
                        try {
                            thumbnailAdapter = new BackgroundController(
                                    getContext(), thumbnails, customUri, selectedThumbIndex);
                            mThumbnailRv.setAdapter(thumbnailAdapter);
                        } catch (OutOfMemoryError error) {
                            System.gc();
                            error.printStackTrace();
                        }
                        // Constructed only for its side effect of attaching to the thumbnail list.
                        new BackgroundItemClickListener(this, mThumbnailRv);
                    }
                    UiUtils.setVisible(colorBarView, false);
                    UiUtils.setVisible(filterSelected, true);
                    // A custom blur image on the current container overrides customUri, moves the
                    // adapter's selection to index 1 and switches the bottom bar through
                    // onCustomBackgroundUpdated.
                    Uri uri = null;
                    GridContainerItem item = ItemUtils.getGridContainerItem();
                    if (item instanceof GridContainerItem) {
                        Uri itemUri = item.getBackgroundUri();
                        if (item.backgroundItem.hasCustomBlurUri()) {
                            uri = itemUri;
                        }
                    }
                    if (uri != null) {
                        customUri = uri;
                        if (thumbnailAdapter != null) {
                            thumbnailAdapter.updateData(thumbnails, 1, uri);
                        }
                        onCustomBackgroundUpdated(customUri, true);
                    }
                    Logger2.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                    break;
                }

                case 8:
                case 16:
                case 32: {
                    Logger2.log("TesterLog-Collage", "点击切换到背景图案界面");
                    mColorSelectorRv.addItemDecoration(spaceDecoration);
                    // originUri is read only when the current background is in pattern or
                    // center-crop mode; otherwise the adapter gets null.
                    GridContainerItem gridContainerItem = ItemUtils.getGridContainerItem();
                    Uri originUri = null;
                    if (gridContainerItem instanceof GridContainerItem
                            && (gridContainerItem.backgroundItem.isPatternMode()
                            || gridContainerItem.backgroundItem.isCenterCropMode())) {
                        originUri = mGridContainerItem.backgroundItem.getPatternUri();
                    }

                    mTvTitle.setText(bgTitle);
                    UiUtils.applyAvenirHeavy(appContext, mTvTitle);
                    patternAdapter = new PatternColorAdapter(appContext, bgId, originUri, bgLetter);
                    mColorSelectorRv.setAdapter(patternAdapter);
                    showColorBar();
                    break;
                }
            }
        }

        // The enter animation is offset by the status bar height. Registering here pairs with the
        // unregister in onDestroy.
        int statusBarHeight = DensityUtils.getStatusBarHeight(appContext);
        FragmentNavigator.startEnterAnimation(view, centreX, centreY, statusBarHeight);
        BillingState.registerListener(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            changed = savedInstanceState.getBoolean("mChanged");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ImageBackgroundPresenter bgPresenter = (ImageBackgroundPresenter) presenter;
        if (outState != null) {
            Bundle savedBundle = bgPresenter.savedBackgroundBundle;
            outState.putBundle("backgroundBundle", savedBundle == null
                    ? bgPresenter.sceneModel.backgroundItem.state : savedBundle);
        }
        if (outState != null) {
            outState.putBoolean("mChanged", changed);
        }
    }

    @Override
    public Rect computeMaxDisplaySize(int maxDisplayWidth, int maxDisplayHeight) {
        maxDisplayHeight -= DensityUtils.dp2px(appContext, 180.0F);
        return new Rect(NO_FLAG, NO_FLAG, maxDisplayWidth, maxDisplayHeight);
    }

    @Override
    public Rect getMaxDisplaySize() {
        return mMaxDisplaySize;
    }

    public void applyAndExit() {
        // A changed locked item is put back, as Back does. Otherwise this saves when not opened
        // from layout; opened from layout, it exits without saving.
        if (locked && changed) {
            ((ImageBackgroundPresenter) presenter).restoreBackground();
        } else if (!fromLayout) {
            ((ImageBackgroundPresenter) presenter).saveBackground(hasSelection);
        }
        exitPage();
    }

    /** The back key drops the panel's choice, as Cancel does, before the panel closes. */
    @Override
    public void onBack() {
        ((ImageBackgroundPresenter) presenter).restoreBackground();
        super.onBack();
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Cancel (ey) on a changed locked pick shows the prompt and stays open. Otherwise it
        // restores only when a selection was made and the presenter still has its view, then
        // exits.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ey:
                if (locked && changed) {
                    showUnlockView(lockedItem, getString(R.string.b9, lockedItem.count));
                } else {
                    ImageBackgroundPresenter bgPresenter = (ImageBackgroundPresenter) presenter;
                    // 取消时还原背景
                    if (bgPresenter.isViewAttached() && bgPresenter.mView != null && hasSelection) {
                        bgPresenter.restoreBackground();
                    }
                    exitPage();
                }
                break;
            // Apply keeps the choice; a changed locked item shows the unlock prompt instead, as
            // cancel does.
            case R.id.f8:
                if (locked && changed) {
                    showUnlockView(lockedItem, getString(R.string.b9, lockedItem.count));
                    break;
                }
                ((ImageBackgroundPresenter) presenter).saveBackground(hasSelection);
                exitPage();
                break;
            // a2y opens the gallery picker.
            case R.id.a2y:
                selectFromGallery();
                break;
        }
    }

    /**
     * Returns the selected thumbnail's index, shifted by one, or by two when a custom image
     * exists. Example: three grid items with the source at index 1 give 2 without a custom image
     * and 3 with one; no match gives 0.
     */
    public final int fillThumbnails() {
        if (backgroundList == null) {
            backgroundList = mGridContainerItem.gridItems;
        }
        thumbnails.clear();
        int selectedIndex = NO_FLAG;
        for (int i = 0; i < backgroundList.size(); i++) {
            thumbnails.add(backgroundList.get(i).getCurrentBitmap());
            if (backgroundList.get(i).equals(mGridContainerItem.backgroundItem.sourceItem)) {
                selectedIndex = (customUri == null) ? (i + 1) : (i + 2);
            }
        }
        return selectedIndex;
    }

    /**
     * Stops with a toast when the SD card is not mounted, or silently when the storage directory
     * check fails. It tries a PICK intent, then GET_CONTENT, and does nothing if neither resolves;
     * request code 5 is what onActivityResult matches.
     */
    public final void selectFromGallery() {
        if (!SdCardUtils.isMounted()) {
            AppUtils.showToastOnUiThread(activity, getString(R.string.pp));
            Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
            return;
        }

        if (!AppUtils.ensureStorageDir(activity)) {
            Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
            return;
        }

        Tracker.log("ImageBackgroundFragment:selectFromGallery");
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(intent, 5, null);
        } else {
            Tracker.log("BlurBackgroundFragment:selectFromGallery");
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(intent, 5, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("TesterLog-Background", "选图做自定义背景");
        if (requestCode == 5 && data != null) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                try {
                    String packageName = "photogridmaker.photocollage.photogrid";
                    getContext().grantUriPermission(
                            packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    imageUri = FilterNameUtils.convertUri(imageUri);
                }
                // The Uri is stored and the layout updated before the image loads on
                // CustomImageLoadTask.
                mGridContainerItem.setBackgroundUri(imageUri);
                Logger2.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                updateEditLayout();
                new CustomImageLoadTask(this, imageUri).start();
                return;
            }
            AppUtils.showToast(getResources().getString(R.string.mf), 0);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCustomBackgroundUpdated(Uri imageUri, boolean isLoadSuccess) {
        Logger2.log("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
        if (imageUri != null && FileUtils.exists(imageUri.getPath())) {
            UiUtils.setVisible(colorBarView, false);
            UiUtils.setVisible(filterSelected, true);
        } else {
            showColorBar();
        }
    }

    /**
     * Plays the exit animation toward the same centre point the enter animation started from.
     */
    public void exitPage() {
        FragmentNavigator.startExitAnimation(activity, this, centreX, centreY);
    }

    /**
     * 展示默认底部颜色选择
     */
    public final void showColorBar() {
        UiUtils.setVisible(colorBarView, true);
        UiUtils.setVisible(filterSelected, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideUnlockView();
        // A changed locked item is put back when the editor goes without Back, Cancel or Apply.
        if (locked && changed) {
            ((ImageBackgroundPresenter) presenter).restoreBackground();
        }
        boolean flag = FeatureFlags.enabled;
        refreshEditLayoutSize();
        EventBus.getDefault().post(new BackgroundChangedEvent(1));
        BillingState.unregisterListener(this);
    }

    @Override
    public String getScreenName() {
        return "ImageBackgroundFragment";
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Blur is applied only when getActivity() is non-null, but the level is saved to preferences
            // regardless.
            if (getActivity() != null) {
                ((ImageBackgroundPresenter) presenter).setBlurLevel(progress);
                if (progress != -1) {
                    mBlurLeverSeekBar.setProgress(progress);
                }
            }
            AppPreferences.setImageBgBlurLevel(progress);
            Logger2.log("TesterLog-Blur BG", "调节模糊等级：" + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, bgId) || (TextUtils.equals(key, "SubscribePro") &&
                BillingState.isPro(appContext))) {
            locked = false;
            hideUnlockView();
        }
    }
}
