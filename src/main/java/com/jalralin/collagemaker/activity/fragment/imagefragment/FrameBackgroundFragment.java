/*
 * Runs a frame's background editor and picks its screen from the mode argument: blur level with
 * photo thumbnails (2), solid colours (1), gradients (8) or patterns (16, 32). List clicks and
 * seek-bar moves go to ImageFrameBgPresenter, often as direct writes to its backgroundItem
 * followed by a render request. The container's frameItem supplies the state used to preselect
 * entries. The backupBackground result from onViewCreated decides whether the ey click saves the
 * item state, and it is passed to restoreBackground on the f8 click. Billing state locks paid
 * items until a preference change lifts the lock.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.ComponentName;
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.widget.BGColorView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.BackgroundExecutor;
import unnamed.DispatchRunnable;
import unnamed.SelectPhotoRunnable;
import unnamed.SdCardUtils;
import unnamed.BillingState;
import unnamed.Logger2;
import unnamed.Analytics;
import unnamed.DrawableUtils;
import unnamed.FrameItem;
import unnamed.UiUtils;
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
import unnamed.AppConfig;
import unnamed.BackgroundItem2;
import unnamed.GridContainerItem;
import unnamed.FragmentNavigator;
import unnamed.GridImageItem;
import unnamed.ImageFrameBgPresenter;
import unnamed.ImageFrameBgView;
import unnamed.ColorBackgroundItemFactory;
import unnamed.FrameBackgroundListener;
import org.greenrobot.eventbus.EventBus;

public class FrameBackgroundFragment extends BaseImageAttachFragment
        implements ImageFrameBgView, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_INDEX = 0;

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

    /**
     * Origin point for both the enter and the exit animation. It stays 0,0 when the arguments carry no
     * values.
     */
    public int centreX;
    public int centreY;

    /**
     * At most one of colorAdapter, drawableAdapter and thumbnailAdapter is built per view: colour
     * mode builds the first, modes 8, 16 and 32 the second, and blur mode the third.
     */
    public BgColorAdapter colorAdapter;
    public PatternColorAdapter drawableAdapter;
    public BackgroundController thumbnailAdapter;
    /**
     * Each grid item's current bitmap, in grid order; in blur mode it is cleared and refilled
     * before being handed to BackgroundController.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * Custom blur picture. It is read from frameItem on entry and replaced from the worker thread
     * in setCustomBackground. While it is set, the thumbnail selection is forced to 1.
     */
    public Uri customUri;

    /**
     * Defaults to "A1" only when arguments exist without BG_ID, and stays null without arguments.
     * It also serves as the preference key checked in onSharedPreferenceChanged, and the
     * locked-colour path overwrites it with the colour pack's key.
     */
    public String bgId;
    public String bgTitle;
    public String bgLetter;
    /**
     * Blur mode is the fallback when there are no arguments.
     */
    public int mode = 2;

    public SpaceItemDecoration2 itemDecoration;
    /**
     * Set only when a pattern (mode 16 or 32) is picked, or restored from saved state. Together
     * with locked, it blocks the ey click.
     */
    public boolean changed;
    /**
     * True only for non-pro users whose item, found by bgId, belongs to a locked pack.
     * onSharedPreferenceChanged clears it.
     */
    public boolean locked;
    /**
     * Result of the presenter's backupBackground call. It gates saveState on the ey click and is
     * passed to restoreBackground on the f8 click.
     */
    public boolean enabled = false;
    /**
     * Pack item for a blocked colour, created just before its pro banner is shown.
     */
    public RemoteResource colorItem;
    /**
     * Looked up only for non-pro users. It is non-null whenever locked is true, which the banner
     * on the ey click depends on.
     */
    public RemoteResource selectedItem;
    public FrameItem backgroundModel;
    public List<GridImageItem> thumbnailItems;
    /**
     * Selected thumbnail index handed to BackgroundController; it stays -1 until blur mode
     * computes it.
     */
    public int thumbnailPosition = -1;

    // Makes the given image the source of the blurred background
    public static void selectBlurItem(FrameBackgroundFragment fragment, GridImageItem item) {
        ItemUtils.deselectAll();
        item.selected = true;
        GridContainerItem containerItem = fragment.mGridContainerItem;
        // The source item is replaced only when blur is allowed and the frame has a blur level
        // other than -1. In any case the item stays marked selected and the edit layout is
        // refreshed.
        if (!containerItem.blurDisabled) {
            BackgroundItem2 frameItem = containerItem.frameItem;
            if (frameItem.blurLevel != -1) {
                frameItem.setSourceItem(item);
                containerItem.frameItem.updateTileLayout();
            }
        }
        fragment.refreshEditLayoutSize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce;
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
    public boolean supportsCurveText() {
        return false;
    }

    @Override
    public boolean supportsCurveTextLayout() {
        return false;
    }

    @Override
    public boolean supportsBorder() {
        return false;
    }

    @Override
    public Rect computeMaxDisplaySize(int visibleWidth, int visibleHeight) {
        return null;
    }

    /**
     * Order matters here: the seek bar and list are set up before the arguments are read, the lock
     * is decided before the presenter backup, and a saved bundle replaces the presenter's bundle
     * only after backupBackground has run.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        Logger2.log("ImageBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        Logger2.log("ImageBackgroundFragment", "isGridContainerItemValid=" + ItemUtils.isGridMode());
        Analytics.logEvent(appContext, "BG编辑页显示");

        backgroundModel = mGridContainerItem.frameItem;

        // Blur levels run from 0 to 4. A stored level of -1 is clamped by the seek bar to 0, until
        // blur mode replaces it with 2 further down.
        mBlurLeverSeekBar.setMax(4);
        mBlurLeverSeekBar.setProgress(backgroundModel.blurLevel);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        layoutManager = linearLayoutManager1;
        // This 10dp spacing decoration is attached to the selector list only in colour and
        // drawable modes; the thumbnail list gets its own 15dp one.
        int paddingEnd = DensityUtils.dp2px(appContext, 10.0F);
        itemDecoration = new SpaceItemDecoration2(paddingEnd, paddingEnd, paddingEnd);
        mColorSelectorRv.setLayoutManager(layoutManager);
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);

        // Without arguments, bgId, bgLetter and bgTitle stay null.
        if (getArguments() != null) {
            mode = getArguments().getInt("BG_MODE", 2);
            bgId = getArguments().getString("BG_ID", "A1");
            bgLetter = getArguments().getString("BG_LETTER");
            bgTitle = getArguments().getString("BG_TITLE");
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
        }
        // Pro users are never locked; for everyone else the lock follows the pack key of the item
        // found by bgId.
        if (!BillingState.isPro(appContext)) {
            selectedItem = CloudStoreManager.getInstance().findBgById(bgId);
            if (selectedItem != null && BillingState.isLocked(appContext, selectedItem.packageKey)) {
                locked = true;
            }
        }
        enabled = ((ImageFrameBgPresenter) presenter).backupBackground(bgId);
        if (savedInstanceState != null) {
            ((ImageFrameBgPresenter) presenter).backgroundBundle = savedInstanceState.getBundle("backgroundBundle");
        }
        // Selector-list clicks are dispatched by mode, which is read at click time and has already
        // been set from the arguments.
        new RecyclerItemClickListener(mColorSelectorRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                switch (mode) {
                    case 1: {
                        if (holder instanceof BgColorAdapter.ColorViewHolder) {
                            BGColorView view = ((BgColorAdapter.ColorViewHolder) holder).colorView;
                            if (view != null) {
                                int color = view.getColor();
                                // A colour is blocked when it is in the Morandi set while
                                // color_morandi is locked, or in the trendy set while color_trendy
                                // is locked; pro status overrides both. Example: for a non-pro
                                // user with color_trendy locked, a trendy colour gives canUse
                                // false.
                                boolean lockedColor = (AppConfig.morandiColors.contains(color)
                                        && BillingState.isLocked(appContext, "color_morandi"))
                                        || (AppConfig.trendyColors.contains(color)
                                        && BillingState.isLocked(appContext, "color_trendy"));
                                boolean canUse = BillingState.isPro(appContext) || !lockedColor;

                                if (canUse) {
                                    hideProBanners();
                                    mItemView.clearColorPickState();
                                    ((ImageFrameBgPresenter) presenter).setBackgroundColor(color);

                                } else {
                                    // The pack key replaces bgId, so a later preference change for
                                    // that key unlocks the screen. The early return keeps the
                                    // blocked colour from being marked as selected.
                                    if (AppConfig.morandiColors.contains(color)) {
                                        colorItem = ColorBackgroundItemFactory.create("color_morandi");
                                    } else if (AppConfig.trendyColors.contains(color)) {
                                        colorItem = ColorBackgroundItemFactory.create("color_trendy");
                                    }
                                    if (colorItem != null) {
                                        bgId = colorItem.packageKey;
                                        showProBanner(colorItem, colorItem.count + getString(R.string.cd));
                                    }
                                    return;
                                }
                            }
                        }

                        // Reached when the colour was applied, and also when the holder or its
                        // colour view was missing; in that second case the row is marked but no
                        // colour is set.
                        colorAdapter.selectedPosition = position;
                        colorAdapter.notifyDataSetChanged();
                    }
                    break;
                    case 16:
                    case 32: {
                        // Only pattern picks set changed, so only after a pattern pick can a
                        // locked item block the ey click.
                        changed = true;
                        drawableAdapter.selectedPosition = position;
                        drawableAdapter.notifyDataSetChanged();
                        ImageFrameBgPresenter patternPresenter = (ImageFrameBgPresenter) presenter;
                        int patternMode = mode;
                        // The row's pattern Uri comes from its view tag. The mode (16 or 32) is
                        // copied into the item before the tile layout is rebuilt and a render is
                        // requested.
                        Uri patternUri = (Uri) holder.itemView.getTag();
                        BackgroundItem2 backgroundItem = patternPresenter.backgroundItem;
                        backgroundItem.backgroundMode = patternMode;
                        backgroundItem.patternUri = patternUri;
                        backgroundItem.updateTileLayout();
                        patternPresenter.mView.requestRender(1);
                        // When the presenter has a resourceName, it becomes the item's
                        // backgroundId; when it is null, the old id is kept.
                        String resourceName = patternPresenter.resourceName;
                        if (resourceName != null) {
                            patternPresenter.backgroundItem.backgroundId = resourceName;
                        }
                    }
                    break;
                    case 8: {
                        drawableAdapter.selectedPosition = position;
                        drawableAdapter.notifyDataSetChanged();
                        ImageFrameBgPresenter gradientBackgroundPresenter = ((ImageFrameBgPresenter) presenter);
                        // The gradient colours come from the model at the clicked position. A
                        // missing model or drawable is only logged; success returns early and
                        // skips the log.
                        DrawableModel model = DrawableModelFactory.getModel(position);
                        String message;
                        if (model == null) {
                            message = "processSelectedDrawable failed: model == null";
                        } else {
                            Drawable drawable = DrawableUtils.createDrawable(model.startColor, model.endColor);
                            if (drawable != null) {
                                String resourceName = gradientBackgroundPresenter.resourceName;
                                if (resourceName != null) {
                                    gradientBackgroundPresenter.backgroundItem.backgroundId = resourceName;
                                }
                                BackgroundItem2 backgroundItem = gradientBackgroundPresenter.backgroundItem;
                                backgroundItem.backgroundMode = 8;
                                backgroundItem.drawable = drawable;
                                backgroundItem.gradientPosition = position;
                                backgroundItem.updateTileLayout();
                                // This marks the background item as changed; the fragment's own
                                // changed flag is not touched in this branch.
                                backgroundItem.changed = true;
                                gradientBackgroundPresenter.mView.requestRender(1);
                                return;
                            }
                            message = "processSelectedDrawable failed: drawable == null";
                        }
                        Logger2.log("ImageFrameBgPresenter", message);
                    }
                    break;
                }
            }

        };


        // Builds the screen for the chosen mode. Any other value builds no adapter and leaves both
        // bars as inflated.
        switch (mode) {
            case 1: {

                colorAdapter = new BgColorAdapter(appContext, true);
                itemDecoration.includeEdge = true;
                mColorSelectorRv.addItemDecoration(itemDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);

                mTvTitle.setText(R.string.cd);
                UiUtils.applyAvenirHeavy(appContext, mTvTitle);

                showColorBar();

                if (colorAdapter != null) {
                    // The frame's colour is preselected and scrolled to only when the frame is
                    // already in colour mode; otherwise no row is selected (-1).
                    if (backgroundModel.backgroundMode == 1) {
                        colorAdapter.setSelectedColor(backgroundModel.bgColor);
                        LayoutUtils.scrollToPosition(appContext, 2, layoutManager, colorAdapter.selectedPosition);
                    } else {
                        colorAdapter.setSelectedPosition(-1);
                    }
                }

                Logger2.log("TesterLog-Blur BG", "点击切换到颜色背景");
            }
            break;
            case 8:
            case 16:
            case 32: {
                Logger2.log("TesterLog-Collage", "点击切换到背景图案界面");

                mColorSelectorRv.addItemDecoration(itemDecoration);


                Uri selectUri = null;
                // The current pattern Uri is passed for preselection only when the frame is
                // already in pattern mode.
                if (backgroundModel.isPatternMode()) {
                    selectUri = backgroundModel.patternUri;
                }
                mTvTitle.setText(bgTitle);
                UiUtils.applyAvenirHeavy(appContext, mTvTitle);

                drawableAdapter = new PatternColorAdapter(appContext, bgId, selectUri, bgLetter);
                mColorSelectorRv.setAdapter(drawableAdapter);

                showColorBar();
            }
            break;
            case 2: {
                mTvTitle.setText(R.string.rt);
                UiUtils.applyAvenirHeavy(appContext, mTvTitle);

                // Opening this screen switches the frame to blur mode at once, before any level is
                // chosen.
                backgroundModel.backgroundMode = 2;

                // When released, the thumbnail list is not built. The visibility, custom picture
                // and blur level after this branch are still applied.
                if (PhotoManager.getInstance(appContext).isReleased) {
                    switchFragment(getClass());
                } else {
                    customUri = backgroundModel.customBlurUri;
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
                    mThumbnailRv.setLayoutManager(linearLayoutManager);
                    int width = DensityUtils.dp2px(appContext, 15.0F);
                    mThumbnailRv.addItemDecoration(new SpaceItemDecoration2(width, width, width));
                    List<GridImageItem> imageItems = mGridContainerItem.gridItems;
                    thumbnailItems = imageItems;
                    // A null grid list is replaced by an empty one, so the loop and the adapter
                    // still run.
                    if (imageItems == null) {
                        thumbnailItems = new ArrayList<>();
                    }
                    bitmaps.clear();
                    int position = 0;
                    // Grid item i maps to selection i + 1 when there is no custom picture, and 0
                    // stays selected if no item matches. Example: three items with the source at
                    // index 1 give 2. A custom picture forces the selection to 1 below.
                    for (int i = 0, size = thumbnailItems.size(); i < size; i++) {
                        bitmaps.add(thumbnailItems.get(i).getCurrentBitmap());
                        if (thumbnailItems.get(i).equals(backgroundModel.sourceItem)) {
                            position = (customUri == null) ? i + 1 : i + 2;
                        }
                    }
                    thumbnailPosition = position;
                    if (customUri != null) {
                        thumbnailPosition = 1;
                    }
                    // An OutOfMemoryError while building the adapter is caught, and the thumbnail
                    // list is then left without an adapter.
                    try {
                        thumbnailAdapter = new BackgroundController(getContext(), bitmaps, customUri, thumbnailPosition);
                        mThumbnailRv.setAdapter(thumbnailAdapter);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        e.printStackTrace();
                    }
                    new FrameBackgroundListener(this, mThumbnailRv);
                }
                UiUtils.setViewVisible(colorBarView, false);
                UiUtils.setViewVisible(filterSelected, true);
                // A stored custom picture is resolved again through setCustomBackground, which
                // starts a worker thread each time this screen opens.
                if (backgroundModel.customBlurUri != null) {
                    setCustomBackground(backgroundModel.customBlurUri);
                }
                // A level of -1 is shown as 2, the middle of the 0 to 4 range.
                setBlurLevel(backgroundModel.blurLevel != -1 ? backgroundModel.blurLevel : 2);
                Logger2.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
            }
            break;
        }
        // The screen width and the centre point drive the enter animation; finishWithTransition
        // reuses the same centre.
        int resId = DensityUtils.getScreenWidth(appContext);
        FragmentNavigator.startEnterAnimation(v, centreX, centreY, resId);

        // Registered here and unregistered in onDestroyView; changes arrive in
        // onSharedPreferenceChanged.
        BillingState.registerListener(this);

        if (mItemView != null) BackgroundExecutor.execute(new DispatchRunnable(mItemView, 3));
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        return new ImageFrameBgPresenter();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back the flag written by onSaveInstanceState; without saved state, the current
            // value is kept.
            changed = savedInstanceState.getBoolean("mChanged");
        }
    }

    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ey: {
                // A locked item after a pattern change shows the pro banner and keeps the screen
                // open. selectedItem cannot be null here, because locked is only set when it was
                // found.
                if (locked && changed) {
                    String billingTips = getString(R.string.b9, selectedItem.count);
                    showProBanner(selectedItem, billingTips);
                    return;
                }
                ImageFrameBgPresenter framePresenter = (ImageFrameBgPresenter) presenter;
                // State is saved only while the presenter still has its view and the backup call
                // returned true.
                if (framePresenter.isViewAttached() && framePresenter.mView != null && enabled) {
                    framePresenter.backgroundItem.saveState();
                }
                finishWithTransition();
            }
            break;
            case R.id.f8: {
                ((ImageFrameBgPresenter) presenter).restoreBackground(enabled);
                finishWithTransition();
            }
            break;
            case R.id.a2y: {
                selectFromGallery();
            }
            break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. The setProgress calls from setBlurLevel arrive with
        // fromUser false, which keeps them from looping back here.
        if (fromUser) {
            setBlurLevel(progress);
            // The chosen level is also written to AppPreferences.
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
    public void onDestroyView() {
        super.onDestroyView();

        if (mItemView != null) mItemView.clearColorPick();
        hideProBanners();
        refreshEditLayoutSize();

        // Posted on every teardown, whether the screen was left through ey, through f8 or
        // otherwise.
        EventBus.getDefault().post(new BackgroundChangedEvent(1));

        BillingState.unregisterListener(this);
    }

    public void finishWithTransition() {
        FragmentNavigator.startExitAnimation(activity, this, centreX, centreY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("TesterLog-Background", "选图做自定义背景");
        // Only request code 5 with result data is handled here; the result code itself is not
        // checked, and any other request goes to the superclass.
        if (getContext() != null && requestCode == 5 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // If granting read permission on the picked Uri throws, the Uri is converted with
                // FilterNameUtils and the converted value is the one stored.
                try {
                    getContext().grantUriPermission("photogridmaker.photocollage.photogrid", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = FilterNameUtils.convertUri(uri);
                }
                // The raw or converted Uri is stored first; setCustomBackground later replaces it
                // with one built from the file path.
                backgroundModel.customBlurUri = uri;
                setCustomBackground(uri);
            } else {
                // A result that carries no Uri only shows a toast.
                AppUtils.showToast(getResources().getString(R.string.mf), Toast.LENGTH_SHORT);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the presenter's backgroundBundle, or the item's current state when the presenter
        // holds none; onViewCreated puts it back into the presenter.
        ImageFrameBgPresenter framePresenter = (ImageFrameBgPresenter) presenter;
        if (outState != null) {
            Bundle backgroundBundle = framePresenter.backgroundBundle;
            outState.putBundle("backgroundBundle", backgroundBundle == null
                    ? framePresenter.backgroundItem.state : backgroundBundle);
        }
        if (outState != null) {
            outState.putBoolean("mChanged", changed);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Unlocks when the changed key equals bgId, or when it is SubscribePro and pro is now
        // active; other keys are ignored.
        if (TextUtils.equals(key, bgId) ||
                (TextUtils.equals(key, "SubscribePro") && BillingState.isPro(appContext))) {
            locked = false;
            hideProBanners();
        }
    }

    /**
     * Tries ACTION_PICK first and falls back to ACTION_GET_CONTENT. If neither resolves to an
     * activity, nothing is launched and no message is shown. Both use request code 5, which
     * onActivityResult matches.
     */
    public final void selectFromGallery() {
        if (!SdCardUtils.isMounted()) {
            AppUtils.showToastOnUiThread(activity, getString(R.string.pp));
            Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
            return;
        }
        // Unlike the unmounted case, a failed storage-directory check returns with no toast.
        if (!AppUtils.ensureStorageDir(activity)) {
            Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
            return;
        }
        Tracker.track("ImageBackgroundFragment:selectFromGallery");
        Intent sintent = new Intent(Intent.ACTION_PICK);
        sintent.setType("image/*");
        ComponentName cnFirst = sintent.resolveActivity(activity.getPackageManager());
        if (cnFirst != null) {
            startActivityForResult(sintent, 5, null);
        } else {

            Tracker.track("BlurBackgroundFragment:selectFromGallery");
            Intent sIntent = new Intent(Intent.ACTION_GET_CONTENT);
            sIntent.setType("image/*");
            ComponentName cnSecond = sIntent.resolveActivity(activity.getPackageManager());
            if (cnSecond != null) {
                startActivityForResult(sIntent, 5, null);
            }
        }
    }

    public final void showColorBar() {
        UiUtils.setViewVisible(colorBarView, true);
        UiUtils.setViewVisible(filterSelected, false);
    }

    public final void setCustomBackground(final Uri uri) {
        if (uri == null) {
            return;
        }
        Logger2.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
        // updateEditLayout runs on the calling thread. The path lookup runs on a new thread, which
        // sets customBlurUri and customUri there before posting SelectPhotoRunnable to the UI
        // thread.
        updateEditLayout();
        new Thread() {
            @Override
            public void run() {
                try {
                    int defaultIndex = FrameBackgroundFragment.DEFAULT_INDEX;
                    String filePath = AppUtils.getFilePathFromUri(appContext, uri);
                    // An empty or null path leaves the model untouched and posts nothing.
                    if (!TextUtils.isEmpty(filePath)) {
                        Uri backUri = FilterNameUtils.fromPath(filePath);
                        backgroundModel.customBlurUri = backUri;
                        backgroundModel.updateTileLayout();
                        customUri = backUri;
                        activity.runOnUiThread(new SelectPhotoRunnable(FrameBackgroundFragment.this, backUri));
                    }
                } catch (OutOfMemoryError e) {
                    System.gc();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns early while getActivity() is null. A level of -1 still reaches the presenter but leaves the
     * seek bar where it is.
     */
    public final void setBlurLevel(int blur) {
        {
            if (getActivity() == null) {
                return;
            }
            ((ImageFrameBgPresenter) presenter).setBlurLevel(blur);
            if (blur != -1) {
                mBlurLeverSeekBar.setProgress(blur);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "ImageBackgroundFragment";
    }
}
