/*
 * Runs the background editing panel of the free-layout editor. It shows one of three panels,
 * chosen by the mode read from the fragment arguments: a solid colour list, a blur panel with a
 * thumbnail strip and a seek bar, or a gradient or pattern list. onViewCreated reads the
 * arguments, sizes the two bottom bars, attaches the item click listeners and installs the adapter
 * for that mode. Each choice is handed to FreeBackgroundPresenter or written straight into the
 * shared FreeDataManager background item and AppPreferences, and then the canvas is redrawn. A
 * gallery pick leaves through startActivityForResult with request code 5 and comes back through
 * onActivityResult to a BackgroundImageLoader. Locked content shows a pro banner instead of being
 * applied, and applying or confirming ends in checkAndReport, which removes the fragment.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.widget.BGColorView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.SdCardUtils;
import unnamed.BillingState;
import unnamed.Logger2;
import unnamed.Analytics;
import unnamed.FreeDataManager;
import unnamed.DrawableUtils;
import unnamed.GraphicItemManager;
import unnamed.UiUtils;
import unnamed.FragmentUtils;
import unnamed.FileUtils;
import unnamed.CloudStoreManager;
import unnamed.LayoutUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.FilterNameUtils;
import unnamed.SpaceItemDecoration2;
import unnamed.ItemUtils;
import unnamed.DrawableModel;
import unnamed.Tracker;
import unnamed.DensityUtils;
import unnamed.DrawableModelFactory;
import unnamed.ColorAdapter;
import unnamed.BaseMvpPresenter;
import unnamed.BaseFreeFragment;
import unnamed.BackgroundController;
import unnamed.BackgroundChangedEvent;
import unnamed.FreeBorderItem;
import unnamed.PatternColorAdapter;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.RemoteResource;
import unnamed.BackgroundImageLoader;
import unnamed.AppConfig;
import unnamed.FreeBackgroundItem;
import unnamed.FreeItemLoader2;
import unnamed.BackgroundItem2;
import unnamed.FreeBackgroundPresenter;
import unnamed.FragmentNavigator;
import unnamed.ColorBackgroundItemFactory;
import unnamed.FreeBackgroundView;
import org.greenrobot.eventbus.EventBus;

public class FreeBackgroundFragment extends BaseFreeFragment
        implements FreeBackgroundView, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Thumbnail-strip position 0, which opens the gallery picker instead of applying a background.
     */
    public static final int defaultIndex;


    static {
        defaultIndex = 0;
    }

    /**
     * Panel selector taken from the "BG_MODE" argument: 1 is colour, 2 is blur (the default), 8 is
     * gradient, and 16 or 32 store a pattern Uri.
     */
    public int mode = 2;


    public LinearLayoutManager colorLayoutManager;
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
    public TextView mTitle;
    /**
     * Set only when a pattern item is tapped in mode 16 or 32, and kept across recreation under
     * "mChanged". The apply button shows the pro banner only when this and isLocked are both true.
     */
    public boolean hasChanged;
    /**
     * Makes checkAndReport remove the fragment at most once, even if several taps reach it.
     */
    public boolean hasRequestedOnce = false;

    public BackgroundController thumbnailAdapter;
    public ColorAdapter colorAdapter;
    public PatternColorAdapter gradientAdapter;

    public int centreX;
    public int centreY;
    /**
     * Read from "BG_ID" with the default "A1". It is used to build the presenter and to look up
     * lockedItem, and it is compared with changed preference keys. A blocked colour tap replaces
     * it with that colour pack's key.
     */
    public String bgId;
    public String bgLetter;
    public View topView;
    public View bottomView;

    /**
     * When non-null, the thumbnail strip holds an extra custom-image entry at position 1, which
     * pushes every preset item one position further along.
     */
    public Uri customImageUri;
    /**
     * Parallel to backgroundItems, so index i holds the bitmap of backgroundItems.get(i).
     */
    public ArrayList<Bitmap> thumbnails;
    public List<FreeBorderItem> backgroundItems;
    public SpaceItemDecoration2 colorItemDecoration;

    public RemoteResource selectedColorItem;
    /**
     * Set to true in onViewCreated only when the user is not subscribed and
     * BillingState.isPurchased returns true for the key of the store item found for bgId. It is
     * cleared in onSharedPreferenceChanged.
     */
    public boolean isLocked;
    public RemoteResource lockedItem;

    /**
     * Adapter position highlighted in the thumbnail strip. It stays -1 until initThumbnails runs.
     */
    public int selectedIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.cd;
    }

    /**
     * The Uri itself is not stored here. A Uri whose path FileUtils accepts brings up the
     * thumbnail panel, while a null or invalid Uri falls back to the colour bar.
     */
    public void setCustomImage(Uri uri, boolean isFromUi) {
        Logger2.log("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
        if (uri != null && FileUtils.isFileValid(uri.getPath())) {
            UiUtils.setViewVisible(colorBarView, false);
            UiUtils.setViewVisible(filterSelected, true);
        } else {
            showColorBar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger2.log("TesterLog-Background", "选图做自定义背景");
        // 5 is the request code pickFromGallery uses. A result with a null intent goes on to the
        // superclass.
        if (requestCode == 5 && intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Grants read access on the Uri to the app's own package. If the grant throws, the
                // Uri is turned into a file Uri and loading goes on with that.
                try {
                    requireContext().grantUriPermission("photogridmaker.photocollage.photogrid", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    uri = FilterNameUtils.toFileUri(uri);
                }
                Logger2.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                ((ImageFreeActivity)activity).showLoading();
                new BackgroundImageLoader(this, uri).start();
                return;
            }
            // The intent came back without a data Uri, so a toast is shown and the superclass is
            // not called.
            AppUtils.showToast(getResources().getString(R.string.mf), Toast.LENGTH_SHORT);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Stops unless external storage is mounted and the storage directory check passes. It tries
     * ACTION_PICK first and uses ACTION_GET_CONTENT only when nothing resolves the pick intent. If
     * neither resolves, nothing happens. Both paths use request code 5.
     */
    public final void pickFromGallery() {
        if (!SdCardUtils.isMounted()) {
            AppUtils.showToastOnUiThread(activity, getString(R.string.pp));
            Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
            return;
        }
        if (!AppUtils.ensureStorageDir(activity)) {
            Logger2.log("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
            return;
        }
        Tracker.track("ImageBackgroundFragment:selectFromGallery");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(intent, 5, null);
            return;
        }
        Tracker.track("BlurBackgroundFragment:selectFromGallery");
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(intent, 5, null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Makes the top and bottom views visible again, since the locked apply path hides them. It
        // also removes the billing listener that onViewCreated added.
        hideProBanners();
        UiUtils.setViewVisible(topView, true);
        UiUtils.setViewVisible(bottomView, true);
        EventBus.getDefault().post(new BackgroundChangedEvent(1));
        BillingState.removeListener(this);
    }

    @Override
    public BaseMvpPresenter createPresenter() {
        // Uses bgId as it stands at the moment of the call, so bgId has to be read from the
        // arguments before this runs.
        return new FreeBackgroundPresenter((ImageFreeActivity) getActivity(), bgId);
    }

    /**
     * Rebuilds thumbnails from backgroundItems and returns the strip position of the item equal to
     * the current collageItem. That position is one more than the list index because of the
     * gallery entry, and one more again when customImageUri takes position 1. For example, a match
     * at index 3 returns 4, or 5 with a custom image. With no match it returns 0, and if several
     * items match, the last one wins.
     */
    public final int refreshThumbnails() {
        thumbnails.clear();
        int selectedIndex = 0;
        for (int i = 0; i < backgroundItems.size(); i++) {
            thumbnails.add(backgroundItems.get(i).bitmapCache.getBitmap());
            if (backgroundItems.get(i).equals(FreeDataManager.getInstance().backgroundItem.collageItem)) {
                selectedIndex = (customImageUri == null) ? (i + 1) : (i + 2);
            }
        }
        return selectedIndex;
    }

    public void initThumbnails() {
        // Does nothing while the ImageFreeActivity reports mIsBusy, or when the shared background
        // item is missing or not in image mode.
        if (!(activity instanceof ImageFreeActivity) || !((ImageFreeActivity) activity).mIsBusy) {
            BackgroundItem2 backgroundItem = FreeDataManager.getInstance().backgroundItem;
            if (backgroundItem == null || !backgroundItem.isImageMode()) {
                return;
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            int space = DensityUtils.dpToPx(context, 15);
            SpaceItemDecoration2 stickDecorationItem = new SpaceItemDecoration2(space, space, space);
            mThumbnailRv.setLayoutManager(linearLayoutManager);
            mThumbnailRv.addItemDecoration(stickDecorationItem);
            thumbnails = new ArrayList<>();
            backgroundItems = ItemUtils.getFreeBorderItems();
            selectedIndex = refreshThumbnails();
            // If building the adapter runs out of memory, a GC is requested and the strip is left
            // without an adapter, so thumbnailAdapter can stay null.
            try {
                thumbnailAdapter = new BackgroundController(requireContext(), thumbnails, customImageUri, selectedIndex);
                mThumbnailRv.setAdapter(thumbnailAdapter);
                if (customImageUri != null) {
                    thumbnailAdapter.updateThumbnail(thumbnails, 1, customImageUri);
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
            }
            // Maps a tap to an item. Position 0 opens the gallery. Without a custom image,
            // position p applies backgroundItems[p-1]. With a custom image, position 1 reloads
            // that image and p ≥ 2 applies backgroundItems[p-2]; for example, tapping 4 applies
            // backgroundItems[2].
            new RecyclerItemClickListener(mThumbnailRv) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                    if (position == defaultIndex) {
                        pickFromGallery();
                    } else {
                        thumbnailAdapter.updateThumbnail(thumbnails, position, customImageUri);
                        FreeBorderItem item;
                        if (customImageUri == null) {
                            item = backgroundItems.get(position - 1);
                        } else if (position == 1) {
                            Logger2.log("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                            ((ImageFreeActivity)activity).showLoading();
                            new BackgroundImageLoader(FreeBackgroundFragment.this, customImageUri).start();
                            return;
                        } else {
                            item = backgroundItems.get(position - 2);
                        }
                        // applyBackgroundItem also closes the fragment through checkAndReport.
                        applyBackgroundItem(FreeBackgroundFragment.this, item);
                    }
                }
            };
        }
    }


    /**
     * R.id.ey (the apply view) saves the presenter's background state unless the item is both
     * locked and changed. In that case it shows the pro banner for lockedItem, hides the top and
     * bottom views and keeps the fragment open. R.id.f8 (the confirm view) confirms through the
     * presenter. Both of these then reach checkAndReport, while R.id.a2y opens the gallery and
     * leaves the panel open.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ey:
                if ((!isLocked) || !hasChanged) {
                    ((FreeBackgroundPresenter) presenter).backgroundItem.saveState();
                } else {
                    showProBanner(lockedItem, getString(R.string.b9, lockedItem.count));
                    UiUtils.setVisibilityIfChanged(topView, View.INVISIBLE);
                    UiUtils.setVisibilityIfChanged(bottomView, View.INVISIBLE);
                    return;
                }
                break;
            case R.id.f8:
                ((FreeBackgroundPresenter) presenter).confirmBackground();
                break;
            case R.id.a2y:
                pickFromGallery();
                return;
            default:
                return;
        }
        checkAndReport();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores programmatic changes, so the setProgress calls in onViewCreated neither change
        // the mode nor write the preference.
        if (!fromUser) {
            return;
        }
        if (getActivity() != null) {
            ((FreeBackgroundPresenter) presenter).setBackgroundMode(progress);
            if (progress != -1) {
                mBlurLeverSeekBar.setProgress(progress);
            }
        }
        // Stored even when the fragment has no activity. Values run from 0 to 4 because setMax(4)
        // is called in onViewCreated.
        AppPreferences.setFreeBlurLevel(progress);
        Logger2.log("TesterLog-Blur BG", "调节模糊等级：" + progress);
    }

    /**
     * The colour/pattern bar and the thumbnail panel are always toggled together, so only one of
     * them shows.
     */
    public final void showColorBar() {
        UiUtils.setViewVisible(colorBarView, true);
        UiUtils.setViewVisible(filterSelected, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Analytics.logEvent(context, "BG编辑页显示");
        // Reads the arguments: CENTRE_X and CENTRE_Y give the origin of the entry animation, and
        // BG_LETTER goes to the pattern adapter. Without arguments, mode stays 2 and bgId stays
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("BG_MODE", 2);
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
            bgId = getArguments().getString("BG_ID", "A1");
            bgLetter = getArguments().getString("BG_LETTER");
        }
        // The lock lookup runs only for non-subscribers, so lockedItem stays null for subscribers.
        if (!BillingState.isSubscribed(context)) {
            lockedItem = CloudStoreManager.getInstance().findBgById(bgId);
            if (lockedItem != null && BillingState.isPurchased(context, lockedItem.packageKey)) {
                isLocked = true;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        Logger2.log("FreeBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        Logger2.log("FreeBackgroundFragment", "isGridContainerItemValid=" + (ItemUtils.getGridContainerItem() != null));
        topView = activity.findViewById(R.id.nv);
        bottomView = activity.findViewById(R.id.o6);
        // Both bottom bars get the same 109 dp height.
        ViewGroup.LayoutParams layoutParams = filterSelected.getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(context, 109);
        filterSelected.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = colorBarView.getLayoutParams();
        layoutParams2.height = DensityUtils.dpToPx(context, 109);
        colorBarView.setLayoutParams(layoutParams2);
        // The seek bar range is 0 to 4, and its start value comes from the current blurLevel. It
        // is set before the listener is attached below.
        mBlurLeverSeekBar.setMax(4);
        mBlurLeverSeekBar.setProgress(FreeDataManager.getInstance().backgroundItem.blurLevel);
        colorLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        int space = DensityUtils.dpToPx(context, 10);
        colorItemDecoration = new SpaceItemDecoration2(space, space, space);
        mColorSelectorRv.setLayoutManager(colorLayoutManager);
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
        // Handles taps on the colour, gradient or pattern list according to mode. In modes other
        // than 1, 8, 16 and 32 a tap does nothing.
        new RecyclerItemClickListener(mColorSelectorRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                Drawable drawable;
                switch (mode) {
                    case 1:
                        ColorAdapter.ColorViewHolder colorViewHolder = (ColorAdapter.ColorViewHolder) viewHolder;
                        if (colorViewHolder != null) {
                            BGColorView bgColorView = colorViewHolder.colorView;
                            if (bgColorView != null) {
                                int bgColor = bgColorView.getColor();
                                // Takes the banner path when the user is not subscribed and either
                                // the colour is in emptyIntegerList with isPurchased true for
                                // "color_morandi", or it is in emptyIntegerList2 with isPurchased
                                // true for "color_trendy". Any other colour is applied.
                                if (!(BillingState.isSubscribed(context) || ((!AppConfig.emptyIntegerList.contains(bgColor) || !BillingState.isPurchased(context, "color_morandi")) && (!AppConfig.emptyIntegerList2.contains(bgColor) || !BillingState.isPurchased(context, "color_trendy"))))) {
                                    if (AppConfig.emptyIntegerList.contains(bgColor)) {
                                        selectedColorItem = ColorBackgroundItemFactory.create("color_morandi");
                                    } else if (AppConfig.emptyIntegerList2.contains(bgColor)) {
                                        selectedColorItem = ColorBackgroundItemFactory.create("color_trendy");
                                    }
                                    if (selectedColorItem != null) {
                                        // Swapping bgId for the pack key lets
                                        // onSharedPreferenceChanged unlock when that key changes.
                                        // The early return keeps the highlight on the previous
                                        // colour.
                                        bgId = selectedColorItem.packageKey;
                                        showProBanner(selectedColorItem, selectedColorItem.count + getString(R.string.cd));
                                        return;
                                    }
                                }
                                hideProBanners();
                                ((FreeBackgroundPresenter) presenter).chooseBackgroundColor(bgColor);
                            }
                        }
                        // Reached after a colour is applied, or when the holder or its colour view
                        // is null.
                        colorAdapter.selectedPosition = position;
                        colorAdapter.notifyDataSetChanged();
                        return;
                    case 8: {
                        gradientAdapter.selectedPosition = position;
                        gradientAdapter.notifyDataSetChanged();
                        FreeBackgroundPresenter gradientPresenter = (FreeBackgroundPresenter) FreeBackgroundFragment.this.presenter;
                        // The gradient model is looked up by adapter position. A null model or a
                        // null drawable is only logged, even though the highlight has already
                        // moved.
                        DrawableModel model = DrawableModelFactory.getModel(position);
                        String error;
                        if (model == null) {
                            error = "processSelectedDrawable failed: model == null";
                        } else {
                            drawable = DrawableUtils.createGradientDrawable(model.orientation, model.colors);
                            if (drawable != null) {
                                // When the presenter is not ready, nothing is applied, but the
                                // highlight has still moved.
                                if (gradientPresenter.isReady()) {
                                    if (gradientPresenter.selectedBackgroundPath != null) {
                                        gradientPresenter.backgroundItem.backgroundId = gradientPresenter.selectedBackgroundPath;
                                        AppPreferences.setFreeBgId(gradientPresenter.selectedBackgroundPath);
                                    }
                                    gradientPresenter.backgroundItem.reloadRequired = true;
                                    FreeItemLoader2 gradientLoader = gradientPresenter.itemLoader;
                                    try {
                                        // Sets mode 8, then the gradient position and drawable,
                                        // and stores them in preferences under
                                        // "FreeBgGradientPosition". It then recomputes the tile
                                        // layout and redraws. Running out of memory sends error
                                        // code 182 through the loader.
                                        gradientLoader.background.backgroundMode = 8;
                                        AppPreferences.setFreeBgMode(8);
                                        BackgroundItem2 gradientBackground = gradientLoader.background;
                                        gradientBackground.gradientPosition = position;
                                        gradientBackground.setDrawable(drawable);
                                        AppPreferences.getKv().edit().putInt("FreeBgGradientPosition", position).apply();
                                        gradientLoader.background.updateTileLayout();
                                        gradientLoader.invalidateCanvas();
                                    } catch (OutOfMemoryError e) {
                                        e.printStackTrace();
                                        gradientLoader.sendErrorMessage(182);
                                    }
                                }
                                return;
                            }
                            error = "processSelectedDrawable failed: drawable == null";
                        }
                        Logger2.log("FreeBackgroundPresenter", error);
                        return;
                    }
                    case 16:
                    case 32:
                        // Set before the readiness check, so the apply button treats the item as
                        // changed even if nothing could be applied.
                        hasChanged = true;
                        gradientAdapter.selectedPosition = position;
                        gradientAdapter.notifyDataSetChanged();
                        FreeBackgroundPresenter freeBackgroundPresenter = (FreeBackgroundPresenter) FreeBackgroundFragment.this.presenter;
                        int bgMode = FreeBackgroundFragment.this.mode;
                        // The item view's tag must hold a Uri, or the cast throws
                        // ClassCastException.
                        Uri tempUri = (Uri) viewHolder.itemView.getTag();
                        if (freeBackgroundPresenter.isReady()) {
                            if (freeBackgroundPresenter.selectedBackgroundPath != null) {
                                freeBackgroundPresenter.backgroundItem.backgroundId = freeBackgroundPresenter.selectedBackgroundPath;
                                AppPreferences.setFreeBgId(freeBackgroundPresenter.selectedBackgroundPath);
                            }
                            freeBackgroundPresenter.backgroundItem.reloadRequired = true;
                            FreeItemLoader2 freeItemLoader = freeBackgroundPresenter.itemLoader;
                            try {
                                // Follows the gradient flow, but stores the fragment's own mode
                                // (16 or 32) and the tapped pattern Uri.
                                freeItemLoader.background.backgroundMode = bgMode;
                                AppPreferences.setFreeBgMode(bgMode);
                                freeItemLoader.background.patternUri = tempUri;
                                AppPreferences.setFreeBgPatternUri(tempUri);
                                AppPreferences.setFreeBgPatternUri(tempUri);
                                freeItemLoader.background.updateTileLayout();
                                freeItemLoader.invalidateCanvas();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                freeItemLoader.sendErrorMessage(182);
                            }
                            break;
                        }
                        break;
                    default:
                        return;
                }
            }
        };
        switch (mode) {
            case 1:
                colorAdapter = new ColorAdapter(context, true);
                colorItemDecoration.includeEdge = true;
                mColorSelectorRv.addItemDecoration(colorItemDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);
                mTitle.setText(R.string.cd);
                UiUtils.applyAvenirHeavy(context, mTitle);
                showColorBar();
                if (colorAdapter != null) {
                    BackgroundItem2 backgroundItem = FreeDataManager.getInstance().backgroundItem;
                    // Clears the colour highlight (-1) unless the current background is already in
                    // colour mode. In that case it selects the stored colour and scrolls to it.
                    if (backgroundItem == null || backgroundItem.backgroundMode != 1) {
                        colorAdapter.setSelectedPosition(-1);
                    } else {
                        colorAdapter.selectColor(backgroundItem.bgColor);
                        LayoutUtils.scrollToPosition(context, 2, colorLayoutManager, colorAdapter.selectedPosition);
                    }
                }
                Logger2.log("TesterLog-Blur BG", "点击切换到颜色背景");
                break;
            case 2:
                // Opening the blur panel forces mode 2 on the shared item and in preferences
                // before the thumbnails are built. A stored custom blur Uri then becomes
                // customImageUri and fills strip position 1.
                ItemUtils.releaseBitmap();
                mTitle.setText(R.string.rt);
                UiUtils.applyAvenirHeavy(context, mTitle);
                BackgroundItem2 backgroundItem = FreeDataManager.getInstance().backgroundItem;
                if (backgroundItem != null) {
                    backgroundItem.backgroundMode = 2;
                    AppPreferences.setFreeBgMode(2);
                    mBlurLeverSeekBar.setProgress(backgroundItem.blurLevel);
                    initThumbnails();
                    UiUtils.setViewVisible(colorBarView, false);
                    UiUtils.setViewVisible(filterSelected, true);
                    if (backgroundItem.customBlurUri != null) {
                        customImageUri = backgroundItem.customBlurUri;
                        if (thumbnailAdapter != null) {
                            thumbnailAdapter.updateThumbnail(thumbnails, 1, customImageUri);
                        }
                        setCustomImage(customImageUri, true);
                    }
                }
                Logger2.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                break;
            case 8:
            case 16:
            case 32: {
                Logger2.log("TesterLog-Collage", "点击切换到背景图案界面");
                mColorSelectorRv.addItemDecoration(colorItemDecoration);
                BackgroundItem2 patternItem = FreeDataManager.getInstance().backgroundItem;
                Uri customPatternUri = null;
                // The existing pattern Uri goes to the adapter only when the current background is
                // in pattern or centre-crop mode.
                if (patternItem != null && (patternItem.isPatternMode() || patternItem.isCenterCropMode())) {
                    customPatternUri = patternItem.patternUri;
                }
                gradientAdapter = new PatternColorAdapter(context, bgId, customPatternUri, bgLetter);
                mColorSelectorRv.setAdapter(gradientAdapter);
                showColorBar();
                break;
            }
        }
        // The entry animation starts from CENTRE_X and CENTRE_Y, offset by the status bar height.
        int offset = DensityUtils.getStatusBarHeight(context);
        FragmentNavigator.startEnterAnimation(view, centreX, centreY, offset);
        BillingState.addListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the value that onSaveInstanceState writes under "mChanged".
        if (savedInstanceState != null) {
            hasChanged = savedInstanceState.getBoolean("mChanged");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null)
            outState.putBoolean("mChanged", hasChanged);
    }

    @Override
    public String getScreenName() {
        return "FreeBackgroundFragment";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // && binds tighter than ||. So it unlocks when the key equals bgId whatever the
        // subscription state, or when the key is "SubscribePro" and the user is now subscribed.
        if (TextUtils.equals(key, bgId) || TextUtils.equals(key, "SubscribePro")
                && BillingState.isSubscribed(context)) {
            isLocked = false;
            hideProBanners();
            UiUtils.setViewVisible(topView, true);
            UiUtils.setViewVisible(bottomView, true);
        }
    }

    /**
     * The first call removes this fragment class through FragmentUtils, and later calls do
     * nothing.
     */
    public void checkAndReport() {
        if (hasRequestedOnce) {
            return;
        }
        hasRequestedOnce = true;
        FragmentUtils.removeFragment(activity, getClass());
    }

    /**
     * Makes the item current in GraphicItemManager, stores it on the shared background item and
     * clears customBlurUri. Because of that, reopening the blur panel shows no custom slot. It
     * then recomputes tiles, refreshes the presenter and closes the fragment.
     */
    public static void applyBackgroundItem(FreeBackgroundFragment fragment,
                                           FreeBorderItem collageItem) {
        GraphicItemManager.getInstance().setCurrentItem(collageItem);
        FreeBackgroundItem backgroundItem = FreeDataManager.getInstance().backgroundItem;
        backgroundItem.collageItem = collageItem;
        backgroundItem.customBlurUri = null;
        FreeDataManager.getInstance().backgroundItem.updateTileLayout();
        ((FreeBackgroundPresenter) fragment.presenter).refresh();
        fragment.checkAndReport();
    }
}
