/*
 * Runs the photo editing and collage screen. It reads the image list, layout data and poster
 * template from saved state or the launching intent and hands them to the presenter in mPresenter,
 * which is cast to ImageEditView throughout. It then turns item touches, menu buttons and tool
 * events into fragments opened in several containers. Tool choices arrive as TrackedSlot events
 * over EventBus and are dispatched in onEvent, while MainViewModel messages switch the progress
 * state. Shared editing state lives in static helpers such as ItemUtils, GraphicItemManager and
 * FeatureFlags, and onSaveInstanceState writes the keys that onCreate reads back.
 */
package com.jalralin.collagemaker.activity;

import photogridmaker.photocollage.photogrid.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.jalralin.collagemaker.activity.fragment.ConfirmDiscardFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ImageEditHelpActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ProCelebrateFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutBgFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.LayoutFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.livedata.MainViewModel;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.SwapOverlapView;
import com.jalralin.collagemaker.store.StoreTemplateFragment;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalralin.collagemaker.CollageMakerApplication;
import unnamed.ActionRunnable;
import unnamed.AdType;
import unnamed.Analytics;
import unnamed.Analytics2;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.AsyncFilterTask;
import unnamed.BackgroundExecutor;
import unnamed.BannerAd;
import unnamed.BaseActivity3;
import unnamed.BaseFilterFragment;
import unnamed.BaseImagePresenter;
import unnamed.BaseItem;
import unnamed.BasePresenter;
import unnamed.BillingState;
import unnamed.BitmapUtils;
import unnamed.BundleBuilder;
import unnamed.BundleUtils;
import unnamed.CheckImagesTask;
import unnamed.ClickHandler2;
import unnamed.ClickUtils;
import unnamed.CloudStoreManager;
import unnamed.CollageEditView;
import unnamed.CollageMenuHintTask;
import unnamed.CustomStickerItem;
import unnamed.DensityUtils;
import unnamed.EditSession;
import unnamed.FeatureFlags;
import unnamed.FileEntryTypeAdapter;
import unnamed.FilterItem;
import unnamed.FontUtils;
import unnamed.FragmentStackUtils;
import unnamed.FragmentUtils;
import unnamed.ImageFrameBgPresenter;
import unnamed.FreeBorderItem;
import unnamed.FullAdManager;
import unnamed.GraphicItemManager;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.IImageEditView;
import unnamed.ImageBackgroundPresenter;
import unnamed.ImageEditToolbarClickListener;
import unnamed.ImageEditView;
import unnamed.ImageItem3;
import unnamed.ImageMosaicBrushPresenter;
import unnamed.ImagePreviewFragment;
import unnamed.ImageSource;
import unnamed.ImageTattooPresenter;
import unnamed.ItemState;
import unnamed.ItemUtils;
import unnamed.KeyboardUtils;
import unnamed.LayoutCatalog;
import unnamed.LayoutTemplateAdapter;
import unnamed.LayoutDataBean;
import unnamed.LoadItemsSource;
import unnamed.Logger2;
import unnamed.MenuGuideTask;
import unnamed.MessageEvent;
import unnamed.ModelHolder;
import unnamed.OnItemsLoaded;
import unnamed.PackageInfo2;
import unnamed.PageConfig;
import unnamed.PageType;
import unnamed.PhotoManager;
import unnamed.PlaybackListener;
import unnamed.ProStatusEvent;
import unnamed.ReloadGridTask;
import unnamed.RemoteResource;
import unnamed.ResultCallback5;
import unnamed.ScrollToViewRunnable;
import unnamed.ShowKeyboardTask;
import unnamed.ShowTipTask;
import unnamed.StickerStoreFragment;
import unnamed.StoreCategoryFragment;
import unnamed.BackgroundDetailFragment;
import unnamed.StoreFilterDetailFragment;
import unnamed.StoreFilterFragment;
import unnamed.StoreFontFragment;
import unnamed.StoreGroupFragment;
import unnamed.StoreItemFragment;
import unnamed.StoreStickerDetailFragment;
import unnamed.BackgroundStoreFragment;
import unnamed.StrBuilder;
import unnamed.TextItem;
import unnamed.ThreadStatusUtils;
import unnamed.ThumbnailLoader;
import unnamed.TimedItem;
import unnamed.ToolsMenuScrollCallback;
import unnamed.Tracker;
import unnamed.TrackedSlot;
import unnamed.UiUtils;
import unnamed.UnsupportedFormatTask;
import unnamed.WatermarkGraphicItem;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view and as the listener for item touches, the cutout editor, the
 * custom sticker slider, layout fragment removal requests, attach status and MainViewModel
 * messages. onCreate registers it with each of these sources, and onDestroy detaches the EventBus,
 * view model and cutout listeners again.
 */
public class ImageEditActivity extends BaseActivity3 implements IImageEditView, View.OnClickListener,
        ItemView.ItemViewActionListener, PlaybackListener, SeekBar.OnSeekBarChangeListener,
        CutoutEditorView.CutoutViewActionListener, EditLayoutView.NeedRemoveFragmentListener, androidx.lifecycle.Observer<Object> {
    /**
     * Static, so the value is shared across instances rather than kept per activity. It is set
     * true when Save is tapped and reset to false by each onCreate that gets past the init check.
     */
    public static boolean sSaveClicked;
    /**
     * Cleared by evokeNextFragment. While it is false, every showCollageMenu call that gets past
     * its guards posts a CollageMenuHintTask to the collage menu's scroll view.
     */
    public static boolean sCollageMenuGuided;
    /**
     * While false, each time the custom sticker menu is shown, showCustomStickerMenu posts an
     * ActionRunnable on the sticker menu container.
     */
    public static boolean sStickerMenuGuided;
    /**
     * Auto-show code from the intent extra STORE_AUTOSHOW_TYPE, or from saved state; -1 means
     * none. evokeNextFragment maps 0 to stickers, 1 to tattoos, 2 to filters, 3 to text, 4 to the
     * background list, 12 to mirror, 13 to cutout and 14 to the mosaic brush. Other codes open
     * nothing there.
     */
    public int mAutoShowType;
    /**
     * Store item name from the intent or from saved state. It also serves as the template id for
     * the mFrameBean lookup, and reloadPhotoGrid4Frame replaces it when a different template is
     * chosen.
     */
    public String mAutoShowName;
    /**
     * Poster template. It is found by mAutoShowName in the cloud store and, after a restore in
     * poster mode, rebuilt from the saved JSON when that lookup fails. reloadPhotoGrid4Frame swaps
     * it for a newly chosen template.
     */
    public PageConfig mFrameBean;
    /**
     * Assigned in onCreate. onDestroy recycles every bitmap held in its memory cache and in its
     * soft-reference cache.
     */
    public ThumbnailLoader mThumbnailLoader;
    /**
     * Taken from the intent layout data's rotation field, or from the stored layout whose id
     * matches the saved one. It selects points in LayoutCatalog, is saved under the cell count,
     * and goes to the gallery as Key.Gallery.Layout.Activity.
     */
    public int mLayoutId;
    /**
     * Layout bean from the intent extra layoutData, or built in onCreate from a matching stored
     * layout. Its visible, showRight and roundedCorners flags decide point caching, spacing and
     * drag adjustment.
     */
    public LayoutDataBean mLayoutData;
    @BindView(R.id.dj)
    public BackgroundView mBackgroundView;
    /**
     * onCreate sets its height from UiUtils.getBannerHeight, and removeAd hides it.
     */
    @BindView(R.id.bp)
    public ViewGroup mBannerAdContainer;
    @BindView(R.id.c5)
    public ViewGroup mBannerAdLayout;
    @BindView(R.id.e5)
    public FrameLayout mBottomLayout;
    @BindView(R.id.es)
    public View mBtnAdd2Grid;
    @BindView(R.id.f0)
    public LinearLayout mBtnBack;
    @BindView(R.id.f1)
    public View mBtnBackground;
    @BindView(R.id.f8)
    public View mBtnCanCelLayout;
    @BindView(R.id.gn)
    public View mBtnPhotoOnPhoto;
    @BindView(R.id.gr)
    public TextView mBtnRatio;
    @BindView(R.id.gz)
    public FrameLayout mBtnSave;
    @BindView(R.id.tm)
    public AppCompatImageView mBtnZoomIn;
    @BindView(R.id.tn)
    public AppCompatImageView mBtnZoomOut;
    @BindView(R.id.j2)
    public ViewGroup mCollageMenu;
    /**
     * Per-cell collage menu. Whether it is visible decides part of back handling, and it also
     * decides whether updateRatioLayout may run the scale toggle.
     */
    @BindView(R.id.j3)
    public ViewGroup mCollageMenuLayout;
    @BindView(R.id.j5)
    public ViewGroup mCollageMenuScrollView;
    @BindView(R.id.gb)
    public View mCropLayout;
    @BindView(R.id.k2)
    public View mCustomStickerMenu;
    @BindView(R.id.k3)
    public ViewGroup mCustomStickerMenuLayout;
    @BindView(R.id.k4)
    public View mCustomStickerMenuMask;
    @BindView(R.id.gd)
    public View mCutoutLayout;
    @BindView(R.id.gc)
    public View mCutoutShapeLayout;
    @BindView(R.id.k8)
    public CutoutEditorView mCutoutView;
    @BindView(R.id.fn)
    public View mDeleteLayout;
    @BindView(R.id.l8)
    public DoodleView mDoodleView;
    @BindView(R.id.fq)
    public View mDownLayout;
    /**
     * Hosts the canvas and the progress overlay. invalidateAll and invalidateLayout pass redraw
     * flags to it, and isProgressShowing reads its progress state.
     */
    @BindView(R.id.ln)
    public EditLayoutView mEditLayoutView;
    @BindView(R.id.lo)
    public TextView mEditPage;
    /**
     * Text field that showKeyboard focuses. After a full-screen ad closes, its focus decides
     * whether the keyboard is reopened.
     */
    @BindView(R.id.lx)
    public EditText mEditText;
    @BindView(R.id.lt)
    public ViewGroup mEditTextLayout;
    @BindView(R.id.lu)
    public EditToolsMenuLayout mEditToolsMenu;
    @BindView(R.id.ge)
    public View mFilterLayout;
    @BindView(R.id.fw)
    public View mFlipHLayout;
    @BindView(R.id.fx)
    public View mFlipVLayout;
    @BindView(R.id.g2)
    public View mGalleryLayout;
    /**
     * Popup holding the add-to-grid and photo-on-photo buttons. showGridAddLayout positions it and
     * toggles it together with mMiddleMaskLayout.
     */
    @BindView(R.id.u2)
    public View mGridAddLayout;
    @BindView(R.id.sv)
    public View mGuideView;
    @BindView(R.id.qa)
    public ImageView mImgAlignLineH;
    @BindView(R.id.qb)
    public ImageView mImgAlignLineV;
    /**
     * Expected to hold exactly two children, an icon first and then a label, which
     * updateInsideButton swaps.
     */
    @BindView(R.id.g6)
    public LinearLayout mInsideLayout;
    @BindView(R.id.qt)
    public ItemView mItemView;
    @BindView(R.id.tb)
    public AppCompatImageView mIvRotate;
    @BindView(R.id.tx)
    public ViewGroup mLayoutCustomStickerMenu;
    @BindView(R.id.ga)
    public View mLeftLayout;
    @BindView(R.id.o8)
    public FrameLayout mMaskView;
    @BindView(R.id.j4)
    public View mMenuMask;
    /**
     * Dimmed area shown along with the grid add popup; tapping it closes the popup through
     * onClick.
     */
    @BindView(R.id.wh)
    public FrameLayout mMiddleMaskLayout;
    @BindView(R.id.y0)
    public View mNewCutoutMark;
    @BindView(R.id.xw)
    public View mNewCutoutShapeMark;
    @BindView(R.id.wg)
    public FrameLayout mPreviewLayout;
    /**
     * Ratio and background bar. It is hidden whenever the collage menu, the sticker menu or the
     * grid add popup opens, and whenever updateRatioLayout's conditions fail.
     */
    @BindView(R.id.a0g)
    public LinearLayout mRatioAndBgLayout;
    @BindView(R.id.gw)
    public View mRightLayout;
    @BindView(R.id.gx)
    public View mRotateLayout;
    /**
     * Opacity or blur slider for the selected custom sticker. updateSeekBar maps the sticker's
     * value onto it, and onProgressChanged maps user drags back.
     */
    @BindView(R.id.lr)
    public SeekBarWithTextView mSeekBar;
    @BindView(R.id.h8)
    public View mStickerCancelLayout;
    @BindView(R.id.ha)
    public View mStickerCropLayout;
    @BindView(R.id.hb)
    public View mStickerCutoutLayout;
    @BindView(R.id.hc)
    public View mStickerCutoutShapeLayout;
    @BindView(R.id.y1)
    public View mStickerCutoutShapeNewMarkLayout;
    @BindView(R.id.hd)
    public View mStickerEraserLayout;
    @BindView(R.id.he)
    public View mStickerFilterLayout;
    @BindView(R.id.h9)
    public View mStickerFlipHLayout;
    @BindView(R.id.h_)
    public View mStickerFlipVLayout;
    @BindView(R.id.hh)
    public View mSwapLayout;
    @BindView(R.id.a67)
    public SwapOverlapView mSwapOverlapView;
    /**
     * Swap hint. It is hidden on pause, on exit, on save, on each tool event, and when a selected
     * container is tapped again.
     */
    @BindView(R.id.a68)
    public TextView mSwapToastView;
    @BindView(R.id.abh)
    public TextView mTextSave;
    @BindView(R.id.a8m)
    public RelativeLayout mTopToolBarLayout;
    @BindView(R.id.a_b)
    public TextView mTvAdd2Grid;
    @BindView(R.id.a_d)
    public TextView mTvBackground;
    @BindView(R.id.ab8)
    public TextView mTvPhotoOnPhoto;
    @BindView(R.id.abf)
    public TextView mTvRotate;
    @BindView(R.id.acb)
    public TextView mTvZoomIn;
    @BindView(R.id.acc)
    public TextView mTvZoomOut;
    @BindView(R.id.hu)
    public View mUpLayout;
    @BindView(R.id.hw)
    public View mZoomInLayout;
    @BindView(R.id.hx)
    public View mZoomOutLayout;
    /**
     * Whether the collage fragment may be opened automatically. onCreate overwrites it from saved
     * state or from EXTRA_KEY_FAST_COLLAGE, and forces it false for one image or after a custom
     * sticker crop.
     */
    public boolean mEnabledShowCollageLayout = true;
    /**
     * Main-thread handler that delays reopening the keyboard after an ad closes. onDestroy removes
     * all its callbacks and messages.
     */
    public Handler mHandler = new Handler();
    /**
     * The SHOW_LAYOUT value from the intent or saved state. Like mEnabledShowCollageLayout, it
     * allows the collage layout tab to open automatically, and either flag is enough.
     */
    public boolean mShowLayout = false;
    /**
     * Set from backHomeFromActivity's result, or set true when back leaves for home. When true,
     * onDestroy clears the pending result, cancels photo loading and releases every item.
     */
    public boolean mIsExit = false;
    /**
     * Set only by openCrop. onDestroy then calls releaseBitmap (the grid only) instead of the full release, but
     * only when mIsExit is false.
     */
    public boolean mIsCropping = false;
    /**
     * Starts true. onSaveInstanceState stores false, so a restored instance never reapplies the
     * intent's CROP_FILTER in getCropFilter.
     */
    public boolean mCropEnd = true;
    /**
     * Read by onResume, which clears it and then runs showMenuGuide once.
     */
    public boolean mPendingMenuGuide = false;
    /**
     * True when onCreate received a saved state. It suppresses showMenuGuide and is handed to the
     * presenter before the photos load.
     */
    public boolean mRestored = false;
    /** Set when onCreate cannot set the editor up; the rest of onCreate is skipped. */
    public boolean mInitFailed;
    /** The orientation onCreate saw. */
    public int mScreenOrientation;
    /**
     * Incremented by each showCollageMenu call that gets past its guards; getCollageMenuCount
     * exposes it.
     */
    public int mCollageMenuCount = 0;
    /**
     * Set when the new-user help screen is launched from onCreate. A later MainViewModel message
     * of type 19 consumes it to open the collage layout tab.
     */
    public boolean mShowCollageAfterGuide = false;

    /**
     * Toggles the grid add popup. With show true a hidden popup opens, but one already shown
     * closes instead; with show false it only closes. Opening places the popup relative to the add
     * button and greys the add-to-grid button at the image limit. Both closing paths hide the
     * middle mask and play the same exit animation.
     */
    @Override
    public void showGridAddLayout(boolean show) {
        View mGridAddLayout;
        if (show) {
            int[] addBtnLocation = mEditToolsMenu.getAddBtnLocation();
            if (addBtnLocation != null && addBtnLocation.length > 0) {
                int x = addBtnLocation[0];
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mGridAddLayout.getLayoutParams();
                // Example at density 3: 220dp is 660px, so a button at x 700 anchors the popup
                // with a 20dp (60px) right margin, while a button at x 300 gets a 300px left
                // margin.
                if (x >= DensityUtils.dp2px(this, 220.0F)) {
                    layoutParams.gravity = 8388693;
                    layoutParams.rightMargin = DensityUtils.dp2px(this, 20.0F);
                } else {
                    layoutParams.gravity = 80;
                    layoutParams.leftMargin = x;
                }
            }
            // Only a hidden popup opens here. An already shown popup drops to the closing path
            // below, which is what makes a second tap on the add tool close it.
            if (!UiUtils.isViewShown(this.mGridAddLayout)) {
                UiUtils.setViewVisible(this.mGridAddLayout, true);
                UiUtils.setViewVisible(mMiddleMaskLayout, true);
                this.mGridAddLayout.startAnimation(AnimationUtils.loadAnimation(this,
                        photogridmaker.photocollage.photogrid.R.anim.at));
                TextView mTvAdd2Grid;
                int color;
                // At 25 or more images the add-to-grid button is disabled and its label takes a
                // resource colour. Below that count the button is enabled again and the label gets
                // the literal colour value.
                if (ItemUtils.getItemCount() >= 25) {
                    mBtnAdd2Grid.setEnabled(false);
                    mTvAdd2Grid = this.mTvAdd2Grid;
                    color = getResources().getColor(photogridmaker.photocollage.photogrid.R.color.cy);
                } else {
                    mBtnAdd2Grid.setEnabled(true);
                    mTvAdd2Grid = this.mTvAdd2Grid;
                    color = -16777216;
                }
                mTvAdd2Grid.setTextColor(color);
                return;
            }
            UiUtils.setViewVisible(this.mGridAddLayout, false);
            UiUtils.setViewVisible(mMiddleMaskLayout, false);
            // Both closing paths leave the view in mGridAddLayout for the shared exit animation
            // after the branch.
            mGridAddLayout = this.mGridAddLayout;
        } else {
            if (!UiUtils.isViewShown(this.mGridAddLayout)) {
                return;
            }
            UiUtils.setViewVisible(this.mGridAddLayout, false);
            UiUtils.setViewVisible(mMiddleMaskLayout, false);
            mGridAddLayout = this.mGridAddLayout;
        }
        mGridAddLayout.startAnimation(AnimationUtils.loadAnimation(this,
                photogridmaker.photocollage.photogrid.R.anim.ar));
    }

    /**
     * Used when there is nothing left to edit; onCreate also calls it for an empty list without
     * layout data. mIsExit keeps the result of the home navigation so onDestroy can do the full
     * release, and a toast is shown for 3000ms, lifted 50dp.
     */
    @Override
    public void onPhotoDeleted() {
        Logger2.d("TesterLog-Image Edit", "\u56fe\u7247\u88ab\u5220\u9664\uff0c\u8fd4\u56de\u9009\u56fe\u9875");
        mIsExit = mAppExitUtils.backHomeFromActivity(this, true);
        AppUtils.showToastWithOffset(getString(photogridmaker.photocollage.photogrid.R.string.ly), 3000,
                DensityUtils.dp2px(this, 50.0F));
    }

    /** MainViewModel messages (the activity observes it) go to onViewModelChanged. */
    @Override
    public void onChanged(Object message) {
        onViewModelChanged(message);
    }

    /** ItemView asks this before it keeps a dragged image covering its cell. */
    @Override
    public boolean isReady() {
        return !isFinishing();
    }

    /** A bundle holding one string. */
    private static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** Enables the add-to-grid button; the grid takes at most 25 images. */
    @Override
    public void setAddImageEnabled(boolean enabled) {
        if (mBtnAdd2Grid != null) {
            mBtnAdd2Grid.setEnabled(enabled);
        }
    }

    /**
     * The null check here, and in the similar setters below, makes the call a no-op while the view
     * is not bound.
     */
    @Override
    public void setItemViewFreezed(boolean freezed) {
        ItemView mItemView = this.mItemView;
        if (mItemView != null) {
            mItemView.setFreezed(freezed);
        }
    }

    /**
     * Backed by preferences; it returns 0.1 when the key has never been written.
     */
    public float getTargetZoomScale() {
        return AppPreferences.getKv().getFloat("TargetZoomScale", 0.1F);
    }

    /**
     * setEnabled is called only when the state differs, which skips redundant state changes on
     * repeated calls.
     */
    @Override
    public void setZoomInEnabled(boolean enabled) {
        ImageView mBtnZoomIn = this.mBtnZoomIn;
        if (mBtnZoomIn != null && mBtnZoomIn.isEnabled() != enabled) {
            this.mBtnZoomIn.setEnabled(enabled);
        }
    }

    @Override
    public Fragment findFragment(Class cls) {
        return FragmentUtils.findFragment(this, cls);
    }

    /**
     * Acts only when the background fragment is in the stack and it has both changed and has a
     * selection. Its presenter then restores the background and the unlock view is hidden. The
     * cast assumes findFragment returns the fragment once containsFragment has reported it
     * present.
     */
    @Override
    public void refreshBackgroundFragment() {
        if (FragmentStackUtils.containsFragment(this, ImageBackgroundFragment.class)) {
            ImageBackgroundFragment fragment = (ImageBackgroundFragment) FragmentUtils.findFragment(this,
                    ImageBackgroundFragment.class);
            if ((fragment.changed && fragment.hasSelection ? 1 : 0) != 0) {
                ((ImageBackgroundPresenter) fragment.presenter).restoreBackground();
                fragment.hideUnlockView();
            }
        }
    }

    /**
     * True only when the launching intent carries the layoutData parcelable. This decides the
     * gallery mode in evokeNextFragment, the layout source in onCreate and whether the help screen
     * may open.
     */
    public boolean hasLayoutData() {
        return getIntent() != null && getIntent().getParcelableExtra("layoutData") != null;
    }

    @Override
    public void showProgressView() {
        mEditLayoutView.setLoadingVisibility(View.VISIBLE);
    }

    @Override
    public void enableDragCanvas() {
        mItemView.setIsDragCanvasEnabled(true);
    }

    /**
     * Passes the redraw flags on to the layout view. This file uses 1 for sticker opacity changes,
     * 2 after loading ends and 15 for a full redraw.
     */
    @Override
    public void invalidateLayout(int flags) {
        EditLayoutView mEditLayoutView = this.mEditLayoutView;
        if (mEditLayoutView != null) {
            mEditLayoutView.invalidateByFlags(flags);
        }
        EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
        if (mEditToolsMenu != null) {
            Objects.requireNonNull(mEditToolsMenu);
        }
    }

    @Override
    public void setSwapImageItem(BaseItem item) {
        mItemView.setSwapImageItem(item);
    }

    @Override
    public void showKeyboard() {
        // Opens the soft keyboard for mEditText; the double-tap path on text items calls it after
        // reopening the text fragment.
        KeyboardUtils.showSoftInput(mEditText);
    }

    @Override
    public void showDoodleView() {
        UiUtils.setVisibilityIfChanged(mDoodleView, View.VISIBLE);
    }

    /**
     * Adds into a caller-chosen container, for example the sticker cutout in onActivityResult and
     * the mosaic brush and cutout fragments in onEvent.
     */
    @Override
    public void addFragment(Class cls, Bundle bundle, int containerId, boolean withAnimation, boolean allowStateLoss) {
        FragmentUtils.addFragmentAnimated(this, cls, bundle, containerId, withAnimation, allowStateLoss);
    }

    /** Opens a tool in the main container, as an editing fragment's startFragment does (the photo-on-photo menu's eraser and filter). */
    @Override
    public void startFragment(Class cls, Bundle bundle, boolean allowAnim, boolean skipCollage, boolean needAddToBackStack) {
        FragmentUtils.addFragmentToMainContainer(this, cls, bundle, allowAnim, skipCollage, needAddToBackStack);
    }

    @Override
    public void setZoomOutEnabled(boolean enabled) {
        ImageView mBtnZoomOut = this.mBtnZoomOut;
        if (mBtnZoomOut != null && mBtnZoomOut.isEnabled() != enabled) {
            this.mBtnZoomOut.setEnabled(enabled);
        }
    }

    /**
     * The message must be a MessageEvent, or the cast throws. Type 17 shows progress and blocks
     * the tools menu and top buttons. Type 18 redraws with flag 2, hides progress and unblocks
     * them. Type 19 opens the collage layout tab after the help screen, but only when either
     * auto-open flag allows it.
     */
    @Override
    public void onViewModelChanged(Object message) {
        int type = ((MessageEvent) message).type;
        if (type == 17) {
            showProgressView();
            mEditToolsMenu.setClickable(false);
            setTopButtonsClickable(false);
        } else if (type == 18) {
            invalidateLayout(2);
            hideProgressView();
            setTopButtonsClickable(true);
            mEditToolsMenu.setClickable(true);
        } else if (type == 19 && mShowCollageAfterGuide && (mShowLayout || mEnabledShowCollageLayout)) {
            // Cleared before opening, so later type-19 messages do nothing.
            mShowCollageAfterGuide = false;
            showFragment(ImageCollageFragment.class, bundleOf("FRAGMENT_TAG", "LayoutFragment"),
                    false, true, true);
        }
    }

    /**
     * Closes all fragments, then hands the new list to the presenter. The list must not be null,
     * because its size is read. Poster mode reloads through the template in mFrameBean and
     * disables drag adjustment; other modes use the catalog's default points for the image count.
     */
    @Override
    public void reloadGrid(ArrayList<ImageSource> list) {
        FragmentUtils.removeAllFragments(this);
        FilterItem cropFilter = getCropFilter();
        Logger2.d("ImageEditActivity", "filePaths=" + list + ", size=" + list.size());
        Rect rect = UiUtils.getPreviewDisplayRect(this);
        if (FeatureFlags.isPosterMode()) {
            ((ImageEditView) mPresenter).loadPhotoGrid(list, rect, null, mFrameBean, cropFilter, true, true,
                    mThumbnailLoader, mLayoutData);
            mItemView.setDisableAdjustDrag(true);
        } else {
            PointF[][] points = LayoutCatalog.getLayoutPoints(this, list.size());
            Logger2.d("ImageEditActivity",
                    new StringBuilder("Layout pointFs=").append(points != null ? Integer.valueOf(points.length) : null)
                            .toString());
            ((ImageEditView) mPresenter).loadPhotos(list, rect, points, cropFilter, true, mThumbnailLoader, mLayoutData);
        }
    }

    @Override
    public void showBackgroundView() {
        UiUtils.setVisibilityIfChanged(mBackgroundView, View.VISIBLE);
    }

    /**
     * Chooses the first panel after loading. Outside poster mode and without layout data it
     * follows the auto-show type, or else shows the sticker menu or the collage tab. In poster
     * mode or with layout data it opens the gallery, unless there is no auto-show type and no
     * layout data. Example: poster mode with type 2 opens the gallery in mode 2, not the filter.
     */
    @Override
    public void evokeNextFragment() {
        sCollageMenuGuided = false;
        boolean posterMode = FeatureFlags.isPosterMode();
        // Gallery mode used when layout data is present; without layout data, mode 2 is used.
        int layoutGalleryMode = 4;
        if (!posterMode && !hasLayoutData()) {
            Bundle bundle;
            Class cls;
            boolean addToStack;
            // Both the type and the name must be set. A type with a null name takes the default
            // sticker-menu or collage path below.
            if (mAutoShowType != -1 && mAutoShowName != null) {
                bundle = new Bundle();
                bundle.putString("STORE_AUTOSHOW_NAME", mAutoShowName);
                int autoShowType = mAutoShowType;
                if (autoShowType == 0) {
                    cls = StickerFragment.class;
                    addToStack = true;
                } else if (autoShowType != 1) {
                    if (autoShowType == 3) {
                        bundle.putInt("EXTRA_KEY_EDIT_TEXT_MODE", 1);
                        cls = ImageTextFragment.class;
                    } else if (autoShowType == 4) {
                        // With one image the background list opens directly in container e3, with
                        // a reveal centre. Otherwise showFragment routes the tagged bundle to the
                        // same container. Example at 1080px wide and density 3: if 107.5dp gives
                        // 323px, CENTRE_X is (323 + 1080) / 2 = 701 and CENTRE_Y is 183.
                        if (ItemUtils.isSingleItem()) {
                            int widthPixels = DensityUtils.getDisplayMetrics(getApplicationContext()).widthPixels;
                            bundle.putInt("CENTRE_X", (DensityUtils.dp2px(this, 107.5F) + widthPixels) / 2);
                            bundle.putInt("CENTRE_Y", DensityUtils.dp2px(this, 61.0F));
                            FragmentUtils.addFragmentAnimated(this, ImageBgListFragment.class, bundle,
                                    photogridmaker.photocollage.photogrid.R.id.e3, true, true);
                            return;
                        }
                        bundle.putString("FRAGMENT_TAG", "ImageBgListFragment");
                        cls = ImageBgListFragment.class;
                    } else if (autoShowType == 2) {
                        cls = ImageFilterFragment.class;
                    } else {
                        // Types 13 and 14 open their fragments directly. Any other unmatched type,
                        // such as 5, returns without opening anything.
                        if (autoShowType != 12) {
                            if (autoShowType == 14) {
                                FragmentUtils.addFragmentAnimated(this, ImageMosaicBrushFragment.class, bundle,
                                        photogridmaker.photocollage.photogrid.R.id.nl, true, true);
                                return;
                            }
                            if (autoShowType == 13) {
                                Bundle cutoutBundle = new Bundle();
                                GridImageItem imageItem = ItemUtils.getSelectedImageItem();
                                if (imageItem != null) {
                                    // The cutout needs a secondary source, so the primary one is
                                    // copied in when none exists yet.
                                    if (imageItem.secondarySource == null) {
                                        imageItem.setSecondarySource(imageItem.primarySource);
                                    }
                                    cutoutBundle.putParcelable("EXTRA_KEY_FILE_PATH", imageItem.primarySource);
                                    // With a cutout mask present, an existing cutout result in the
                                    // tertiary source replaces the primary path; without a result,
                                    // the secondary source is used.
                                    if (imageItem.secondarySource != null && imageItem.photoCutoutMask != null) {
                                        ImageSource cutoutResult = imageItem.tertiarySource;
                                        if (cutoutResult != null) {
                                            cutoutBundle.putParcelable("EXTRA_KEY_FILE_PATH", cutoutResult);
                                        } else {
                                            cutoutBundle.putParcelable("EXTRA_KEY_FILE_PATH", imageItem.secondarySource);
                                        }
                                    }
                                }
                                cutoutBundle.putString("STORE_AUTOSHOW_NAME", mAutoShowName);
                                FragmentUtils.addFragmentAnimated(this, ImageCutoutFragment.class, cutoutBundle,
                                        photogridmaker.photocollage.photogrid.R.id.e3, true, true);
                            }
                            return;
                        }
                        cls = ImageMirrorFragment.class;
                    }
                    addToStack = false;
                } else {
                    cls = TattooFragment.class;
                    addToStack = true;
                }
            } else {
                // A selected custom sticker takes priority over the collage tab: its slider and
                // menu are shown instead.
                if (ItemUtils.getSelectedCustomStickerItem() != null) {
                    showSeekBar(true);
                    showCustomStickerMenu(true);
                    return;
                }
                // Neither SHOW_LAYOUT nor fast collage allows auto-opening, so nothing is shown.
                if (!mShowLayout && !this.mEnabledShowCollageLayout) {
                    return;
                }
                bundle = bundleOf("FRAGMENT_TAG", "LayoutFragment");
                cls = ImageCollageFragment.class;
                addToStack = false;
            }
            showFragment(cls, bundle, addToStack, true, true);
            return;
        }
        // Reached in poster mode or when layout data is present.
        if (mAutoShowType == -1 && !hasLayoutData()) {
            if (ItemUtils.getSelectedCustomStickerItem() != null) {
                showSeekBar(true);
                showCustomStickerMenu(true);
            }
        } else {
            Bundle bundle = new Bundle();
            // Layout data selects mode 4; without it mode 2 is used. mLayoutId is passed either
            // way, followed by a ClickUtils.checkClick call on the same debounce key that onClick
            // uses.
            bundle.putInt("Key.Gallery.Mode", !hasLayoutData() ? 2 : layoutGalleryMode);
            bundle.putInt("Key.Gallery.Layout.Activity", mLayoutId);
            showFragment(ImageGalleryFragment.class, bundle, false, true, true);
            ClickUtils.checkClick("sclick:button-click");
        }
    }

    /**
     * In collage mode the flag drives the photo-on-photo button and its label colour; in other
     * modes it drives the tools menu's add button.
     */
    @Override
    public void setAddStickerEnabled(boolean enabled) {
        if (!FeatureFlags.isCollageMode()) {
            EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
            if (mEditToolsMenu != null) {
                mEditToolsMenu.setAddEnabled(enabled);
            }
        } else {
            mBtnPhotoOnPhoto.setEnabled(enabled);
            mTvPhotoOnPhoto.setTextColor(getResources()
                    .getColor(enabled ? photogridmaker.photocollage.photogrid.R.color.bn
                    : photogridmaker.photocollage.photogrid.R.color.cy));
        }
    }

    @Override
    public void disableDragCanvas() {
        mItemView.setIsDragCanvasEnabled(false);
    }

    @Override
    public void hideDoodleView() {
        UiUtils.setVisibilityIfChanged(mDoodleView, View.GONE);
    }

    /**
     * With two or fewer images the collage panel is closed and the tools menu's selected tag is
     * cleared.
     */
    @Override
    public void checkCollageFragment() {
        if (ItemUtils.getItemCount() <= 2) {
            FragmentUtils.removeFragment(this, ImageCollageFragment.class);
            EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
            if (mEditToolsMenu != null) {
                mEditToolsMenu.setSelectTag(null);
            }
        }
    }

    /**
     * After a replacement the menu matching the selected item's type is shown again: the collage
     * menu for a container, the sticker menu for a custom sticker. The presenter then re-checks
     * the grid, and an open frame fragment refreshes its pending frame name.
     */
    @Override
    public void onItemReplaced() {
        if (ItemUtils.getSelectedItem() != null) {
            if (ItemUtils.getSelectedItem() instanceof GridContainerItem) {
                showCollageMenu(false);
            } else if (ItemUtils.getSelectedItem() instanceof CustomStickerItem) {
                showCustomStickerMenu(true);
            }
        }
        BasePresenter presenter = this.mPresenter;
        if (presenter != null) {
            ((ImageEditView) presenter).isGridValid();
        }
        FrameFragment fragment = (FrameFragment) FragmentUtils.findFragment(this, FrameFragment.class);
        if (fragment != null) {
            fragment.refreshFrameItem(fragment.pendingName);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new ImageEditView(this);
    }

    @Override
    public int getLayoutId() {
        return photogridmaker.photocollage.photogrid.R.layout.a4;
    }

    /**
     * Only timed items and free borders are removed and deselected here, after which the text
     * fragment closes and everything redraws. For a watermark, the tattoo editor refreshes while
     * any watermark remains and closes otherwise. For a custom sticker, its slider and menu are
     * hidden. Adding stays enabled below 5 custom stickers: a count of 4 enables it, 5 disables
     * it.
     */
    public void onClickDeleteItemAction(View view, BaseItem item) {
        Logger2.d("ImageEditActivity", "onClickDeleteItemAction");
        BasePresenter presenter = (ImageEditView) this.mPresenter;
        Objects.requireNonNull(presenter);
        boolean timedItem = item instanceof TimedItem;
        boolean addEnabled = true;
        if ((!timedItem && !(item instanceof FreeBorderItem) ? 0 : 1) != 0) {
            ItemUtils.removeItem(item);
            ItemUtils.deselectAll();
            ((IImageEditView) presenter.mView).removeTextFragment();
            ((IImageEditView) presenter.mView).invalidateAll();
        }
        if (item instanceof WatermarkGraphicItem) {
            if (ItemUtils.hasWatermarkItem()) {
                Fragment fragment = FragmentUtils.findFragment(this, ImageTattooFragment.class);
                if (fragment != null) {
                    ((ImageTattooFragment) fragment).refreshEditState(false);
                }
            } else {
                removeFragment(ImageTattooFragment.class);
            }
        } else if (item instanceof CustomStickerItem) {
            showSeekBar(false);
            showCustomStickerMenu(false);
            ImageCustomStickerFilterFragment fragment = (ImageCustomStickerFilterFragment) FragmentUtils.findFragment(this,
                    ImageCustomStickerFilterFragment.class);
            if (fragment != null && fragment.isVisible()) {
                GraphicItemManager manager = GraphicItemManager.getInstance();
                int found = 0;
                // When the sticker filter panel is visible, selection moves to the first remaining
                // custom sticker. Items before it are deselected, and the loop stops on the
                // iteration after a match, so later items keep their state. With no sticker left,
                // the panel closes.
                for (BaseItem child : manager.items) {
                    if (found != 0) {
                        break;
                    }
                    if (child instanceof CustomStickerItem) {
                        child.setSelected(true);
                        manager.selectedIndex = manager.items.indexOf(child);
                        found = 1;
                        continue;
                    }
                    child.setSelected(false);
                }
                if (found != 0) {
                    fragment.refreshSelectedItem();
                } else {
                    removeFragment(ImageCustomStickerFilterFragment.class);
                }
            }
            setAddStickerEnabled(GraphicItemManager.getInstance().getCustomStickerCount() >= 5 ? false : addEnabled);
        }
    }

    /**
     * True only while the item view's swap helper exists and reports an active swap.
     */
    @Override
    public boolean isItemSwapping() {
        ItemView mItemView = this.mItemView;
        return mItemView != null && mItemView.swapHelper != null && mItemView.swapHelper.swapping;
    }

    @Override
    public void setToolsMenuClickable(boolean clickable) {
        mEditToolsMenu.setClickable(clickable);
    }

    @Override
    public void setToolsMenuSelected(boolean flag) {
        mEditToolsMenu.switchMenuMode(flag);
    }

    /**
     * An edit action on a text item reopens the keyboard panel, but only when the text fragment is
     * already open. Every other case only logs.
     */
    public void onClickEditItemAction(View view, BaseItem item) {
        Logger2.d("ImageEditActivity", "onClickEditItemAction");
        Objects.requireNonNull((ImageEditView) mPresenter);
        if (item instanceof TextItem && FragmentStackUtils.containsFragment(this, ImageTextFragment.class)) {
            Fragment fragment = FragmentUtils.findFragment(this, ImageTextFragment.class);
            if (fragment != null) {
                ((ImageTextFragment) fragment).showKeyboardPanel();
            }
        }
    }

    @Override
    public boolean isProgressShowing() {
        EditLayoutView mEditLayoutView = this.mEditLayoutView;
        return mEditLayoutView != null && mEditLayoutView.isProgressVisible();
    }

    /**
     * The vertical line follows hideVertical and the horizontal line follows hideHorizontal. Each
     * line is touched only when its visibility actually changes.
     */
    @Override
    public void updateAlignLines(boolean hideVertical, boolean hideHorizontal) {
        UiUtils.setVisibilityIfChanged(mImgAlignLineV, hideVertical ? 8 : 0);
        UiUtils.setVisibilityIfChanged(mImgAlignLineH, !hideHorizontal ? 0 : 8);
    }

    /**
     * A double-tap on text reopens the text fragment in mode 1 and shows the keyboard. On a grid
     * container outside rotate mode, or while the tattoo editor is open, the selected image's
     * matrix is rebuilt, and in the first case its position mode is toggled. For non-text items, a
     * selected sticker in blur mode is also reloaded.
     */
    public void onDoubleTapItemAction(View view, BaseItem oldItem, BaseItem item) {
        Logger2.d("ImageEditActivity", "onDoubleTapItemAction");
        BasePresenter presenter = (ImageEditView) this.mPresenter;
        Objects.requireNonNull(presenter);
        if (item instanceof TextItem) {
            ((IImageEditView) presenter.mView).removeTextFragment();
            ((IImageEditView) presenter.mView).openTextFragment(1);
            Logger2.d("ImageEditPresenterImpl", "\u5bf9Text\u53cc\u51fb");
            ((IImageEditView) presenter.mView).showKeyboard();
        } else {
            if (item instanceof GridContainerItem && !ItemUtils.isRotateMode()
                    || ((IImageEditView) presenter.mView).isShowingFragment(ImageTattooFragment.class)) {
                Logger2.d("ImageEditPresenterImpl", "TattooFragment DoubleTap");
                if (item instanceof WatermarkGraphicItem) {
                    ((WatermarkGraphicItem) item).showEdit = false;
                }
                ImageItem3 imageItem = ItemUtils.getSelectedImageItem();
                if (imageItem != null) {
                    boolean tattooShowing = ((IImageEditView) presenter.mView).isShowingFragment(ImageTattooFragment.class);
                    if (!tattooShowing) {
                        // Untouched matrix: one image gives mode 1, several give mode 2. Changed
                        // matrix: mode 2 becomes 1 and any other mode becomes 2. While the tattoo
                        // editor is open the mode is left unchanged and instead saved as a
                        // preference after the update.
                        if (!imageItem.isMatrixChanged() ? ItemUtils.isSingleItem() : imageItem.positionMode == 2) {
                            imageItem.positionMode = 1;
                        } else {
                            imageItem.positionMode = 2;
                        }
                    }
                    // Unlocked watermarks are updated before the image matrix is.
                    for (BaseItem child : GraphicItemManager.getInstance().items) {
                        if (child instanceof WatermarkGraphicItem && !((WatermarkGraphicItem) child).locked) {
                            child.update();
                        }
                    }
                    imageItem.updateMatrix();
                    if (tattooShowing) {
                        AppPreferences.setImagePositionMode(imageItem.getPositionMode());
                    }
                    ((IImageEditView) presenter.mView).hideCollageMenu(true);
                    ((IImageEditView) presenter.mView).invalidateAll();
                }
            }
            CustomStickerItem sticker = ItemUtils.getSelectedCustomStickerItem();
            if (sticker != null && sticker.blurMode) {
                sticker.reload(true);
                ((IImageEditView) presenter.mView).invalidateAll();
            }
        }
    }

    /**
     * Shows the per-cell collage menu unless a tool fragment is in the stack or the background
     * fragment is in mode 2. It decides which actions appear for one image, several images and
     * poster mode, and picks the rotate label and icon. It also fits the mask and margin, hides
     * the ratio bar and add popup, counts the call, and posts the hint until the menu is guided.
     */
    @Override
    public void showCollageMenu(boolean show) {
        if ((!FragmentStackUtils.containsFragment(this, ImageFilterFragment.class)
                && !FragmentStackUtils.containsFragment(this, ImageGalleryFragment.class)
                && !FragmentStackUtils.containsFragment(this, StickerFragment.class)
                && !FragmentStackUtils.containsFragment(this, ImageTextFragment.class)
                && !FragmentStackUtils.containsFragment(this, TattooFragment.class) ? 0 : 1) != 0) {
            return;
        }
        if (FragmentStackUtils.containsFragment(this, ImageBackgroundFragment.class)) {
            ImageBackgroundFragment fragment = (ImageBackgroundFragment) FragmentUtils.findFragment(this,
                    ImageBackgroundFragment.class);
            // Blocks only when the fragment exists with bgMode 2; other background modes let the
            // menu open.
            if (fragment != null && (fragment.bgMode != 2 ? 1 : 0) == 0) {
                return;
            }
        }
        if (FragmentStackUtils.containsFragment(this, ImageRotateFragment.class)) {
            return;
        }
        if (FragmentStackUtils.containsFragment(this, ImageFrameFragment.class)) {
            return;
        }
        if (FragmentStackUtils.containsFragment(this, ImageMosaicBrushFragment.class)) {
            return;
        }
        if (FragmentStackUtils.containsFragment(this, ImageMirrorFragment.class)) {
            return;
        }
        if (FragmentStackUtils.containsFragment(this, ImageFilterFragment.class)) {
            return;
        }
        if (FragmentStackUtils.containsFragment(this, ImageCutoutFragment.class)) {
            return;
        }
        if (FragmentStackUtils.containsFragment(this, StickerCutoutFragment.class)) {
            return;
        }
        if (FragmentStackUtils.containsFragment(this, ImageCutoutBgFragment.class)) {
            return;
        }
        if (FragmentStackUtils.containsFragment(this, ImageGalleryFragment.class)) {
            return;
        }
        // The new-cutout mark needs the grid-first-enter flag set and a non-pro user. The two
        // shape marks follow first-use preferences for grid and sticker respectively.
        UiUtils.setViewVisible(mNewCutoutMark,
                AppPreferences.getKv().getBoolean("isGridFirstEnterCutout", false) && !AppUtils.isProUser(this));
        UiUtils.setViewVisible(mNewCutoutShapeMark, AppPreferences.isFirstEnterCutoutShape(this, "grid"));
        UiUtils.setViewVisible(mStickerCutoutShapeNewMarkLayout, AppPreferences.isFirstEnterCutoutShape(this, "sticker"));
        Logger2.d("TesterLog-Collage",
                "\u5728\u62fc\u56fe\u754c\u9762\u70b9\u51fb\u683c\u5b50\u5f39\u51fa\u62fc\u56fe\u83dc\u5355<\u4ea4\u6362\u3001\u955c\u50cf\u3001\u65cb\u8f6c\u3001\u5220\u9664>");
        // One image hides the cell actions. In poster mode, delete stays hidden, while cutout,
        // shape and crop come back even for a single image.
        UiUtils.setViewVisible(mDeleteLayout, !ItemUtils.isSingleItem() && !FeatureFlags.isPosterMode());
        UiUtils.setViewVisible(mSwapLayout, !ItemUtils.isSingleItem());
        UiUtils.setViewVisible(mLeftLayout, !ItemUtils.isSingleItem());
        UiUtils.setViewVisible(mRightLayout, !ItemUtils.isSingleItem());
        UiUtils.setViewVisible(mUpLayout, !ItemUtils.isSingleItem());
        UiUtils.setViewVisible(mDownLayout, !ItemUtils.isSingleItem());
        UiUtils.setViewVisible(mZoomInLayout, !ItemUtils.isSingleItem());
        UiUtils.setViewVisible(mZoomOutLayout, !ItemUtils.isSingleItem());
        UiUtils.setViewVisible(mCutoutLayout, !ItemUtils.isSingleItem() || FeatureFlags.isPosterMode());
        UiUtils.setViewVisible(mCutoutShapeLayout, !ItemUtils.isSingleItem() || FeatureFlags.isPosterMode());
        UiUtils.setViewVisible(mCropLayout, !ItemUtils.isSingleItem() || FeatureFlags.isPosterMode());
        UiUtils.setViewVisible(mFilterLayout, !ItemUtils.isSingleItem());
        UiUtils.setViewVisible(mGalleryLayout, FeatureFlags.isGridMode() || FeatureFlags.isPosterMode());
        int rotated;
        // Rotate mode or fit mode picks the alternate label and icon.
        if (!ItemUtils.isRotateMode() && !ItemUtils.isFitMode()) {
            rotated = 0;
        } else {
            rotated = 1;
        }
        String string = getString(rotated != 0 ? photogridmaker.photocollage.photogrid.R.string.p8
                : photogridmaker.photocollage.photogrid.R.string.p7);
        mTvRotate.setText(string);
        UiUtils.applyTextScale(mTvRotate, this);
        mIvRotate.setImageResource(rotated != 0 ? photogridmaker.photocollage.photogrid.R.drawable.m7
                : photogridmaker.photocollage.photogrid.R.drawable.s9);
        UiUtils.adjustLayoutDirection(this, this.mCollageMenu);
        ViewGroup mCollageMenu;
        float menuOffset;
        // With the collage or background list open, the mask grows to 180dp and the menu sits 59dp
        // up; otherwise the values are 70dp and 39dp.
        if (!FragmentStackUtils.containsFragment(this, ImageCollageFragment.class)
                && !FragmentStackUtils.containsFragment(this, ImageBgListFragment.class)) {
            UiUtils.adjustMaskHeight(this, mMenuMask, 70.0F);
            mCollageMenu = this.mCollageMenu;
            menuOffset = 39.0F;
        } else {
            UiUtils.adjustMaskHeight(this, mMenuMask, 180.0F);
            mCollageMenu = this.mCollageMenu;
            menuOffset = 59.0F;
        }
        UiUtils.adjustMenuMargin(this, mCollageMenu, menuOffset);
        hideRatioAndBgLayout();
        showGridAddLayout(false);
        UiUtils.setVisibilityIfChanged(mCollageMenuLayout, View.VISIBLE);
        mCollageMenuCount++;
        ViewGroup mCollageMenuScrollView = this.mCollageMenuScrollView;
        // The hint task is posted so it runs after layout, and only while sCollageMenuGuided is
        // false.
        if (mCollageMenuScrollView != null && !sCollageMenuGuided) {
            mCollageMenuScrollView.post(new CollageMenuHintTask(this, 0));
        }
        UiUtils.setViewVisible(this.mCollageMenu, true);
    }

    /**
     * Handles a tap on an item that is already selected. A grid container hides the collage menu
     * and deselects. Another selected item closes text editing or the sticker menu and is then
     * deselected, except a custom sticker while its filter panel is open. An open filter fragment
     * then refreshes, and the swap hint hides for containers.
     */
    public void onSelectedAgainItemAction(View view, BaseItem item) {
        Logger2.d("ImageEditActivity", "onSelectedAgainItemAction");
        BasePresenter presenter = (ImageEditView) this.mPresenter;
        Objects.requireNonNull(presenter);
        boolean gridContainer = item instanceof GridContainerItem;
        if (gridContainer) {
            ((IImageEditView) presenter.mView).hideCollageMenu(true);
        } else if (item == ItemUtils.getSelectedItem()) {
            if (item instanceof TextItem) {
                ((IImageEditView) presenter.mView).removeTextFragment();
            } else if (item instanceof CustomStickerItem
                    && !((IImageEditView) presenter.mView).hasFragment(ImageCustomStickerFilterFragment.class)) {
                ((IImageEditView) presenter.mView).showSeekBar(false);
                ((IImageEditView) presenter.mView).showCustomStickerMenu(false);
            }
            if (!(item instanceof CustomStickerItem)
                    || !((IImageEditView) presenter.mView).hasFragment(ImageCustomStickerFilterFragment.class)) {
                ItemUtils.deselectAll();
            }
        }
        if (FragmentStackUtils.containsFragment(this, ImageFilterFragment.class)) {
            ImageFilterFragment fragment = (ImageFilterFragment) FragmentUtils.findFragment(this, ImageFilterFragment.class);
            if (fragment != null) {
                fragment.refreshSelectedItem();
            }
        }
        if (gridContainer) {
            UiUtils.setViewVisible(mSwapToastView, false);
        }
    }

    /**
     * In poster mode, showing the item view also switches the tools menu to its poster layout.
     */
    @Override
    public void showItemView() {
        UiUtils.setVisibilityIfChanged(mItemView, View.VISIBLE);
        if (FeatureFlags.isPosterMode()) {
            mEditToolsMenu.setPosterMode();
        }
    }

    /**
     * Works only when the layout has exactly two children, icon first then label. Mode 1 picks the
     * first resource pair and any other mode picks the second.
     */
    @Override
    public void updateInsideButton(int mode) {
        LinearLayout mInsideLayout = this.mInsideLayout;
        if (mInsideLayout != null && mInsideLayout.getChildCount() == 2) {
            int inside;
            if (mode == 1) {
                inside = 1;
            } else {
                inside = 0;
            }
            ((AppCompatImageView) this.mInsideLayout.getChildAt(0))
                    .setImageResource(inside != 0 ? photogridmaker.photocollage.photogrid.R.drawable.pj
                    : photogridmaker.photocollage.photogrid.R.drawable.qh);
            ((TextView) this.mInsideLayout.getChildAt(1))
                    .setText(inside != 0 ? photogridmaker.photocollage.photogrid.R.string.fd
                    : photogridmaker.photocollage.photogrid.R.string.h_);
        }
    }

    @Override
    public boolean isShowingFragment(Class cls) {
        return FragmentStackUtils.containsFragment(this, cls);
    }

    /**
     * runOnUiThread lets callers on a worker thread report this; the task does the UI work on the
     * main thread.
     */
    @Override
    public void onUnsupportedFormat() {
        Logger2.d("TesterLog-Image Edit", "\u56fe\u7247\u683c\u5f0f\u4e0d\u652f\u6301");
        runOnUiThread(new UnsupportedFormatTask(this, 0));
    }

    /**
     * Deselection requires the flag, no rotate fragment in the stack, and no drag beyond the touch
     * slop. Deselecting also hides the sticker slider and menu and redraws. The menu is hidden and
     * the ratio bar re-evaluated in every case.
     */
    @Override
    public void hideCollageMenu(boolean deselect) {
        Logger2.d("TesterLog-Collage",
                "\u9690\u85cf\u62fc\u56fe\u83dc\u5355<\u4ea4\u6362\u3001\u955c\u50cf\u3001\u65cb\u8f6c\u3001\u5220\u9664>");
        if (deselect && !FragmentStackUtils.containsFragment(this, ImageRotateFragment.class) && !mItemView.movedBeyondSlop) {
            ItemUtils.deselectAll();
            showSeekBar(false);
            showCustomStickerMenu(false);
            invalidateAll();
        }
        UiUtils.setVisibilityIfChanged(mCollageMenuLayout, View.GONE);
        updateRatioLayout();
    }

    @Override
    public void setItemViewLock(boolean lock) {
        ItemView mItemView = this.mItemView;
        if (mItemView != null) {
            mItemView.setLock(lock);
        }
    }

    /**
     * Reacts to a touch that moves selection from oldItem to newItem. Leaving a container for
     * another kind of item hides the collage menu, deselecting only when the touch hit nothing.
     * Leaving text for a non-text item closes the text fragment. Touching a watermark swaps the
     * tattoo picker for its editor. Unless the sticker filter panel is open, the slider and menu
     * follow whether the new item is an unlocked custom sticker.
     */
    public void onTouchDownItemAction(View view, BaseItem oldItem, BaseItem newItem) {
        Logger2.d("ImageEditActivity", "onTouchDownItemAction");
        ImageEditView presenter = (ImageEditView) this.mPresenter;
        Objects.requireNonNull(presenter);
        boolean wasContainer = oldItem instanceof GridContainerItem;
        boolean stickerMenuShown = true;
        if (wasContainer && !(newItem instanceof GridContainerItem)) {
            presenter.mView.hideCollageMenu(newItem == null);
        } else if (oldItem instanceof TextItem && newItem != null && !(newItem instanceof TextItem)) {
            if (newItem instanceof GridContainerItem) {
                IImageEditView editView = presenter.mView;
                // Interception is set from whether the text fragment exists. This must be read
                // before removeTextFragment below closes it.
                editView.setInterceptTouchEvent(editView.hasFragment(ImageTextFragment.class));
            }
            presenter.mView.removeTextFragment();
        }
        if (newItem instanceof WatermarkGraphicItem && presenter.mView.hasFragment(TattooFragment.class)) {
            presenter.mView.removeFragment(TattooFragment.class);
            presenter.mView.showFragment(ImageTattooFragment.class, null, false, true, true);
        }
        if (!presenter.mView.hasFragment(ImageCustomStickerFilterFragment.class)) {
            IImageEditView editView = presenter.mView;
            boolean customSticker = newItem instanceof CustomStickerItem;
            // Locked items get neither the slider nor the menu.
            editView.showSeekBar(customSticker && !presenter.isItemLocked());
            presenter.mView.showCustomStickerMenu(!customSticker || presenter.isItemLocked() ? false : stickerMenuShown);
        }
        presenter.mView.setLockSelection(presenter.isItemLocked());
        Fragment fragment = FragmentUtils.findFragment(this, ImageTattooFragment.class);
        if (fragment != null) {
            ((ImageTattooFragment) fragment).refreshEditState(false);
        }
        if (FragmentStackUtils.containsFragment(this, ImageFilterFragment.class)) {
            ((ImageFilterFragment) FragmentUtils.findFragment(this, ImageFilterFragment.class)).refreshSelectedItem();
        }
        if (FragmentStackUtils.containsFragment(this, ImageCustomStickerFilterFragment.class)) {
            ((ImageCustomStickerFilterFragment) FragmentUtils.findFragment(this, ImageCustomStickerFilterFragment.class))
                    .refreshSelectedItem();
        }
    }

    /**
     * Leaves without saving. mIsExit keeps the result of the home navigation, so onDestroy knows
     * whether to release all items.
     */
    public void backEdit() {
        Logger2.d("ImageEditActivity", "backEdit");
        UiUtils.setViewVisible(mSwapToastView, false);
        mItemView.destroy();
        mIsExit = mAppExitUtils.backHomeFromActivity(this, true);
    }

    /**
     * Does nothing once the app has already gone home. Otherwise it destroys the item view and
     * drops the photo callback and pending result. The result screen then receives the file paths
     * and the auto-show name and type, and this activity finishes.
     */
    public void showImageResultActivity() {
        Logger2.d("ImageEditActivity", new StringBuilder("AppExitStatus=").append(mAppExitUtils.hasAppBackHome).toString());
        if (!mAppExitUtils.hasAppBackHome) {
            mItemView.destroy();
            Analytics.setScreen(this, 5);
            Intent intent = new Intent();
            PhotoManager.getInstance(this).callback = null;
            EditSession.getInstance(null).pendingResult = null;
            ArrayList list = ItemUtils.getFilePaths();
            Logger2.d("ImageEditActivity", "showImageResultActivity-filePaths=" + list);
            intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", list);
            intent.putExtra("STORE_AUTOSHOW_NAME", getIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
            // Poster mode sends mAutoShowName, which reloadPhotoGrid4Frame may have changed from
            // the intent value.
            if (FeatureFlags.isPosterMode()) {
                intent.putExtra("STORE_AUTOSHOW_NAME", mAutoShowName);
            }
            intent.setClass(this, ImageResultActivity.class);
            intent.putExtra("STORE_AUTOSHOW_TYPE", getIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public int getCollageMenuCount() {
        return mCollageMenuCount;
    }

    /**
     * Back, help and save all follow the flag; the type-17 and type-18 messages switch them off
     * and on around loading.
     */
    @Override
    public void setTopButtonsClickable(boolean clickable) {
        mBtnBack.setClickable(clickable);
        mGuideView.setClickable(clickable);
        mBtnSave.setClickable(clickable);
    }

    /**
     * Skipped after a restore or when returning from crop. The mosaic shortcut runs only for a
     * non-pro user with both mosaic preference flags true and a single image. It clears the enable
     * flag, so it runs once, and scrolls the tools menu to that button. Every other case shows the
     * general scroll guide.
     */
    public final void showMenuGuide() {
        if (!mRestored && (getIntent() == null || !getIntent().getBooleanExtra("FROM_CROP", false))) {
            if (AppUtils.isProUser(this) || !AppPreferences.getKv().getBoolean("enable1_16MosaicNewMark", false)
                    || (AppPreferences.getKv().getBoolean("FirstEnter1_16Mosaic", false) && !AppUtils.isProUser(this)
                    ? 1 : 0) == 0 || !ItemUtils.isSingleItem()) {
                this.mEditToolsMenu.showScrollGuide();
            } else {
                AppPreferences.getKv().putBoolean("enable1_16MosaicNewMark", false);
                EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
                View view = findViewById(photogridmaker.photocollage.photogrid.R.id.gh);
                Objects.requireNonNull(mEditToolsMenu);
                if (view != null) {
                    // Posted so the scroll runs after the menu is laid out; if the target view is
                    // missing, the scroll is skipped.
                    mEditToolsMenu.post(new ScrollToViewRunnable(mEditToolsMenu, view));
                }
            }
        }
    }

    @Override
    public void hideProgressView() {
        UiUtils.setViewVisible(mEditLayoutView.progressContainer, false);
    }

    /**
     * Sets the slider from the selected sticker. Example: blur size 37.5 gives (22.5 * 100 / 45) =
     * 50; outside blur mode, alpha 0.6 gives 100 - 60 = 40. With no sticker selected the slider is
     * left untouched.
     */
    @Override
    public void updateSeekBar() {
        CustomStickerItem sticker = ItemUtils.getSelectedCustomStickerItem();
        if (sticker != null) {
            int progress;
            SeekBarWithTextView mSeekBar;
            if (sticker.blurMode) {
                // blur size range 15..60 mapped onto 0..100
                progress = (int) ((sticker.blurSize - 15.0F) * 100.0F / 45.0F);
                mSeekBar = this.mSeekBar;
            } else {
                mSeekBar = this.mSeekBar;
                progress = 100 - (int) (sticker.alpha * 100.0F);
            }
            mSeekBar.setSeekBarCurrent(progress);
        }
    }

    /**
     * Makes the same decision as updateRatioLayout. Outside fit mode with a position mode other
     * than 7, the tools menu goes to state 7; otherwise it goes to state 1 and the ratio bar is
     * hidden.
     */
    public void toggleScaleMode() {
        ImageItem3 imageItem = ItemUtils.getSelectedImageItem();
        if (imageItem != null) {
            if (!ItemUtils.isFitMode() && imageItem.positionMode != 7) {
                mEditToolsMenu.setScaleState(7);
            } else {
                mEditToolsMenu.setScaleState(1);
                UiUtils.setViewVisible(mRatioAndBgLayout, false);
            }
        }
    }

    /**
     * The collage fragment toggles. If it is open with the same FRAGMENT_TAG, it closes and the
     * menu selection clears; if it is open with another tag, it is replaced. It always opens in
     * container nl and needs a non-null bundle, whose tag selects the menu button. Any other
     * fragment opens only if it is not already in the stack.
     */
    @Override
    public void showFragment(Class cls, Bundle bundle, boolean addToStack, boolean withAnimation, boolean allowStateLoss) {
        int containerId;
        if (cls.getName().equalsIgnoreCase(ImageCollageFragment.class.getName())) {
            if (FragmentStackUtils.containsFragment(this, cls)) {
                ImageCollageFragment fragment = (ImageCollageFragment) FragmentUtils.findFragment(this,
                        ImageCollageFragment.class);
                if (fragment != null) {
                    String fragmentTag = fragment.fragmentTag;
                    removeFragment(cls);
                    if (bundle != null && TextUtils.equals(fragmentTag, bundle.getString("FRAGMENT_TAG"))) {
                        mEditToolsMenu.setBtnSelected(null);
                        return;
                    }
                }
            }
            mEditToolsMenu.setBtnSelected(bundle.getString("FRAGMENT_TAG"));
            containerId = photogridmaker.photocollage.photogrid.R.id.nl;
        } else {
            if (FragmentStackUtils.containsFragment(this, cls)) {
                return;
            }
            // A bundle tagged ImageBgListFragment opens in container e3 with animation. A null
            // bundle or any other tag goes to the main container with the back-stack flag.
            if (bundle == null || !TextUtils.equals("ImageBgListFragment", bundle.getString("FRAGMENT_TAG"))) {
                FragmentUtils.addFragmentToMainContainer(this, cls, bundle, addToStack, withAnimation, allowStateLoss);
                return;
            }
            containerId = photogridmaker.photocollage.photogrid.R.id.e3;
        }
        FragmentUtils.addFragmentAnimated(this, cls, bundle, containerId, withAnimation, allowStateLoss);
    }

    /**
     * Flag 15 covers bits 1 and 2, which the other callers use, plus 4 and 8.
     */
    @Override
    public void invalidateAll() {
        EditLayoutView mEditLayoutView = this.mEditLayoutView;
        if (mEditLayoutView != null) {
            mEditLayoutView.invalidateByFlags(15);
        }
        EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
        if (mEditToolsMenu != null) {
            Objects.requireNonNull(mEditToolsMenu);
        }
    }

    public void hideRatioAndBgLayout() {
        UiUtils.setViewVisible(mRatioAndBgLayout, false);
    }

    /**
     * The scale toggle runs only for a single image not in fit mode, with no custom sticker
     * selected, neither menu layout at visibility 0, no fragments open, and outside poster mode.
     * Any other state hides the ratio and background bar.
     */
    @Override
    public void updateRatioLayout() {
        if (ItemUtils.isSingleItem() && !ItemUtils.isFitMode() && ItemUtils.getSelectedCustomStickerItem() == null
                && mCustomStickerMenuLayout.getVisibility() != 0
                && mCollageMenuLayout.getVisibility() != 0 && FragmentUtils.getFragmentCount(this) == 0
                && !FeatureFlags.isPosterMode()) {
            ImageItem3 imageItem = ItemUtils.getSelectedImageItem();
            if (imageItem != null) {
                if (!ItemUtils.isFitMode() && imageItem.positionMode != 7) {
                    mEditToolsMenu.setScaleState(7);
                } else {
                    mEditToolsMenu.setScaleState(1);
                    UiUtils.setViewVisible(mRatioAndBgLayout, false);
                }
            }
            return;
        }
        hideRatioAndBgLayout();
    }

    @Override
    public void setSwapToastVisible(boolean visible) {
        UiUtils.setViewVisible(mSwapToastView, visible);
    }

    @Override
    public String getTAG() {
        return "ImageEditActivity";
    }

    @Override
    public void removeTextFragment() {
        FragmentUtils.removeFragment(this, ImageTextFragment.class);
    }

    /**
     * Checks the container, a selected custom sticker with a URI, and the intent, logging the
     * first failure and returning. Otherwise it opens the crop screen with the sticker's URI, the
     * file list and its on-screen transform. It then finishes this activity and cancels pending
     * photo loads. Unlike openCrop, it leaves mIsCropping false.
     */
    @Override
    public void openCustomStickerCrop() {
        String failure;
        if (ItemUtils.getGridContainerItem() == null) {
            failure = "ItemUtils.getGridContainerItem() == null";
        } else {
            CustomStickerItem sticker = ItemUtils.getSelectedCustomStickerItem();
            if (sticker == null) {
                failure = "item = null";
            } else if (sticker.stickerUri == null) {
                failure = "item.getUri() == null";
            } else if (getIntent() == null) {
                failure = "getIntent() == null";
            } else {
                Tracker.track("ImageEdit:Crop");
                Uri uri = sticker.stickerUri;
                if (Uri.parse(uri.toString()) != null) {
                    try {
                        Intent intent = new Intent(this, ImageCropActivity.class);
                        intent.putExtra("ORG_FILE_PATH", uri.toString());
                        intent.putExtra("STORE_AUTOSHOW_NAME", mAutoShowName);
                        intent.putExtra("CUSTOM_STICKER", true);
                        intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", ItemUtils.getFilePaths());
                        // postConcat makes the container transform apply first and the sticker's
                        // second. The nine resulting values travel as CROP_MATRIX.
                        Matrix matrix = new Matrix(ItemUtils.getGridContainerItem().matrix);
                        matrix.postConcat(sticker.matrix);
                        float[] values = new float[9];
                        matrix.getValues(values);
                        intent.putExtra("CROP_MATRIX", values);
                        startActivity(intent);
                        finish();
                        PhotoManager.getInstance(this).cancelAll();
                        EditSession.getInstance(null).pendingResult = null;
                    } catch (Exception e) {
                        // An exception while starting is only logged; the method then returns
                        // without logging a failure reason.
                        e.printStackTrace();
                        Logger2.d("ImageEditActivity", "Open ImageCropActivity occur exception");
                    }
                    return;
                }
                failure = "backUri == null";
            }
        }
        Logger2.d("ImageEditActivity", failure);
    }

    @Override
    public void hideSwapToast() {
        UiUtils.setViewVisible(mSwapToastView, false);
    }

    /**
     * The slider is visible only while a custom sticker is selected, and showing it also refreshes
     * its position.
     */
    @Override
    public void showSeekBar(boolean show) {
        if (ItemUtils.getSelectedCustomStickerItem() != null) {
            UiUtils.setViewVisible(mSeekBar, show);
            if (show) {
                updateSeekBar();
            }
        } else {
            UiUtils.setViewVisible(mSeekBar, false);
        }
    }

    @Override
    public void setScaleState(int state) {
        EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
        if (mEditToolsMenu != null) {
            mEditToolsMenu.setScaleState(state);
        }
    }

    /**
     * A non-null template closes all fragments first, and a name equal to the current one stops
     * there without reloading. A new template is stored, and when the grid already holds at least
     * as many images as it needs, the graphic items are cleared. Example: 4 images and a template
     * for 3 clears them. A null template skips all of this and only reloads.
     */
    @Override
    public void reloadPhotoGrid4Frame(PageConfig frameBean, ArrayList<ImageSource> list) {
        if (frameBean != null) {
            String name = frameBean.packageKey;
            Logger2.d("ImageEditActivity",
                    "reloadPhotoGrid4Frame name = " + name + ", mAutoShowName = " + mAutoShowName);
            FragmentUtils.removeAllFragments(this);
            if (TextUtils.equals(name, mAutoShowName)) {
                return;
            }
            mAutoShowName = name;
            mFrameBean = frameBean;
            if (ItemUtils.getGridContainerItem().getItemCount() >= mFrameBean.imageCount) {
                GraphicItemManager.getInstance().clear();
            }
        }
        FilterItem cropFilter = getCropFilter();
        // The image check runs on the background executor, which then hands the list and crop
        // filter to ReloadGridTask.
        ReloadGridTask reloadTask = new ReloadGridTask(this, list, cropFilter);
        boolean newUser = AppUtils.isNewUserVersion(CollageMakerApplication.getAppContext());
        BackgroundExecutor.execute(new CheckImagesTask(list, reloadTask, 0));
    }

    /**
     * Hides the menu when no custom sticker is selected. Showing is refused while fragments are
     * open, unless the text or collage fragment is visible. Mask height, slider margin and menu
     * offset depend on the open panel: background list 180, 0 and 59dp; no collage 70, 50 and
     * 25dp; collage 150, 0 and 59dp.
     */
    @Override
    public void showCustomStickerMenu(boolean show) {
        CustomStickerItem sticker = ItemUtils.getSelectedCustomStickerItem();
        if (sticker == null) {
            UiUtils.setViewVisible(mCustomStickerMenuLayout, false);
            return;
        }
        if (show) {
            if (!FragmentStackUtils.isFragmentVisible(this, ImageTextFragment.class)
                    && !FragmentStackUtils.isFragmentVisible(this, ImageCollageFragment.class)
                    && FragmentUtils.getFragmentCount(this) != 0) {
                return;
            }
            showGridAddLayout(false);
            hideRatioAndBgLayout();
            UiUtils.setViewVisible(mCustomStickerMenuLayout, true);
            boolean bgListShowing = FragmentStackUtils.containsFragment(this, ImageBgListFragment.class);
            float menuOffset = 59.0F;
            View mCustomStickerMenuMask;
            float maskHeight;
            View mCustomStickerMenu;
            if (bgListShowing) {
                mCustomStickerMenuMask = this.mCustomStickerMenuMask;
                maskHeight = 180.0F;
                UiUtils.adjustMaskHeight(this, mCustomStickerMenuMask, maskHeight);
                UiUtils.adjustMenuMargin(this, mSeekBar, 0.0F);
                mCustomStickerMenu = this.mCustomStickerMenu;
            } else if (!FragmentStackUtils.containsFragment(this, ImageCollageFragment.class)) {
                UiUtils.adjustMaskHeight(this, this.mCustomStickerMenuMask, 70.0F);
                UiUtils.adjustMenuMargin(this, mSeekBar, 50.0F);
                mCustomStickerMenu = this.mCustomStickerMenu;
                menuOffset = 25.0F;
            } else {
                mCustomStickerMenuMask = this.mCustomStickerMenuMask;
                maskHeight = 150.0F;
                UiUtils.adjustMaskHeight(this, mCustomStickerMenuMask, maskHeight);
                UiUtils.adjustMenuMargin(this, mSeekBar, 0.0F);
                mCustomStickerMenu = this.mCustomStickerMenu;
            }
            UiUtils.adjustMenuMargin(this, mCustomStickerMenu, menuOffset);
            ViewGroup mLayoutCustomStickerMenu = this.mLayoutCustomStickerMenu;
            if (mLayoutCustomStickerMenu != null && !sStickerMenuGuided) {
                mLayoutCustomStickerMenu.post(new ActionRunnable(this, 0));
            }
        } else {
            // Hiding also clears the sticker's menu-shown flag.
            sticker.setMenuShown(false);
            UiUtils.setViewVisible(mCustomStickerMenuLayout, false);
        }
    }

    @Override
    public void hideItemView() {
        UiUtils.setVisibilityIfChanged(mItemView, View.GONE);
    }

    @Override
    public void showTipAsync(int tip) {
        runOnUiThread(new ShowTipTask(this, tip));
    }

    @Override
    public void onFormatNotSupported() {
        Logger2.d("TesterLog-Image Edit", "\u56fe\u7247\u683c\u5f0f\u4e0d\u652f\u6301\uff0c\u8fd4\u56de\u9009\u56fe\u9875");
        mIsExit = mAppExitUtils.backHomeFromActivity(this, true);
        AppUtils.showToastWithOffset(getString(photogridmaker.photocollage.photogrid.R.string.fb), 3000,
                DensityUtils.dp2px(this, 50.0F));
    }

    /**
     * The outcome depends on the request code and on whether data came back. Request 15, started
     * by the photo-on-photo button or by the add tool outside collage mode, adds the picked image
     * as a sticker on a pool thread. Request 16 opens the sticker cutout for the picked image with
     * isChange, or reopens the sticker fragment when no data came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ImageEditView presenter = (ImageEditView) this.mPresenter;
        Objects.requireNonNull(presenter);
        if (requestCode == 15) {
            if (intent != null) {
                ImageSource path = (ImageSource) intent.getParcelableExtra("EXTRA_KEY_FILE_PATH");
                AppCompatActivity activity = presenter.activity;
                // The sticker new-shape mark is refreshed from its first-use preference before the
                // sticker task starts.
                if (activity != null) {
                    UiUtils.setViewVisible(activity.findViewById(photogridmaker.photocollage.photogrid.R.id.y1),
                            AppPreferences.isFirstEnterCutoutShape(presenter.mContext, "sticker"));
                }
                AsyncFilterTask task = presenter.new AddStickerTask(null);
                ImageSource[] sources = {path};
                task.executeOnExecutor(AsyncFilterTask.THREAD_POOL_EXECUTOR, sources);
            }
        } else if (requestCode == 16) {
            if (intent != null) {
                ImageSource path = (ImageSource) intent.getParcelableExtra("EXTRA_KEY_FILE_PATH");
                Bundle bundle = new Bundle();
                bundle.putParcelable("EXTRA_KEY_FILE_PATH", path);
                AppCompatActivity activity = presenter.activity;
                if (activity != null) {
                    UiUtils.setViewVisible(activity.findViewById(photogridmaker.photocollage.photogrid.R.id.y1),
                            AppPreferences.isFirstEnterCutoutShape(presenter.mContext, "sticker"));
                }
                bundle.putBoolean("isChange", true);
                presenter.mView.addFragment(StickerCutoutFragment.class, bundle,
                        photogridmaker.photocollage.photogrid.R.id.e3, true, true);
            } else {
                presenter.mView.showFragment(StickerFragment.class, null, true, true, true);
            }
        }
    }

    /**
     * Closes the top-most layer first. While progress shows, back does nothing. Then come dialogs
     * and overlays, the add popup, sticker selection, the collage menu, store screens, and tool
     * fragments with their own back logic. Last comes leaving the editor or asking to discard
     * changes.
     */
    @Override
    public void onBackPressed() {
        Logger2.d("ImageEditActivity", "onBackPressed");
        if (isProgressShowing()) {
            Logger2.d("ImageEditActivity", "Click back pressed but showing progress view");
            return;
        }
        // A second back press while the discard dialog is open simply closes it.
        if (FragmentStackUtils.containsFragment(this, ConfirmDiscardFragment.class)) {
            FragmentUtils.removeFragment(this, ConfirmDiscardFragment.class);
            return;
        }
        SubscribeProFragment subscribeFragment = (SubscribeProFragment) FragmentUtils.findFragment(this,
                SubscribeProFragment.class);
        if (subscribeFragment != null && subscribeFragment.isVisible()) {
            subscribeFragment.onBackPressed();
            return;
        }
        ProCelebrateFragment celebrateFragment = (ProCelebrateFragment) FragmentUtils.findFragment(this,
                ProCelebrateFragment.class);
        if (celebrateFragment != null && celebrateFragment.isVisible()) {
            FragmentUtils.removeFragment(celebrateFragment.mActivity, celebrateFragment.getClass());
            return;
        }
        UnLockFragment unLockFragment = (UnLockFragment) FragmentUtils.findFragment(this, UnLockFragment.class);
        if (unLockFragment != null) {
            unLockFragment.closeFragment();
            return;
        }
        if ((ImagePreviewFragment) FragmentUtils.findFragment(this, ImagePreviewFragment.class) != null) {
            FragmentUtils.removeFragment(this, ImagePreviewFragment.class);
            return;
        }
        // An open grid add popup is closed before anything else below.
        if (UiUtils.isViewShown(mGridAddLayout)) {
            showGridAddLayout(false);
            return;
        }
        // A visible sticker menu or slider skips all fragment handling. Back then only deselects,
        // hides both and redraws.
        if (!UiUtils.isViewShown(mCustomStickerMenuLayout) && !UiUtils.isViewShown(mSeekBar)) {
            if (UiUtils.isViewShown(mCollageMenuLayout)) {
                hideCollageMenu(true);
                return;
            }
            // Store screens use the default activity back handling.
            if (!FragmentStackUtils.containsFragment(this, StoreItemFragment.class)
                    && !FragmentStackUtils.containsFragment(this, StoreGroupFragment.class)
                    && !FragmentStackUtils.containsFragment(this, StoreFilterDetailFragment.class)
                    && !FragmentStackUtils.containsFragment(this, StoreFilterFragment.class)
                    && !FragmentStackUtils.containsFragment(this, StoreStickerDetailFragment.class)
                    && !FragmentStackUtils.containsFragment(this, StoreCategoryFragment.class)
                    && !FragmentStackUtils.containsFragment(this, StickerStoreFragment.class)
                    && !FragmentStackUtils.containsFragment(this, BackgroundStoreFragment.class)
                    && !FragmentStackUtils.containsFragment(this, BackgroundDetailFragment.class)
                    && !FragmentStackUtils.containsFragment(this, StoreFontFragment.class)) {
                if (FragmentStackUtils.containsFragment(this, ImageFrameFragment.class)) {
                    ImageFrameFragment frameFragment = (ImageFrameFragment) FragmentUtils.findFragment(this,
                            ImageFrameFragment.class);
                    if (frameFragment != null) {
                        frameFragment.onBack();
                    } else {
                        FragmentUtils.removeFragment(this, ImageFrameFragment.class);
                    }
                    return;
                }
                // Closing the tattoo picker reopens the tattoo editor if a watermark is still
                // selected and the editor is not already there.
                if (FragmentStackUtils.containsFragment(this, TattooFragment.class)) {
                    TattooFragment tattooFragment =
                            (TattooFragment) FragmentUtils.findFragment(this, TattooFragment.class);
                    if (tattooFragment != null) {
                        tattooFragment.removeFragment(TattooFragment.class);
                    } else {
                        removeFragment(TattooFragment.class);
                    }
                    if (ItemUtils.getSelectedWatermarkItem() != null && !FragmentStackUtils.containsFragment(this, ImageTattooFragment.class)) {
                        showFragment(ImageTattooFragment.class, null, false, true, true);
                    }
                    return;
                }
                if (FragmentStackUtils.containsFragment(this, ImageTattooFragment.class)) {
                    ImageTattooFragment tattooFragment = (ImageTattooFragment) FragmentUtils.findFragment(this,
                            ImageTattooFragment.class);
                    if (tattooFragment != null) {
                        // a second back press within 3 seconds leaves the tattoo editor
                        if (System.currentTimeMillis() - tattooFragment.mLastBackTime < 3000L) {
                            ((ImageTattooPresenter) tattooFragment.presenter).exitEdit();
                        } else {
                            tattooFragment.mLastBackTime = System.currentTimeMillis();
                            AppUtils.showToast(tattooFragment.getString(photogridmaker.photocollage.photogrid.R.string.eg), Toast.LENGTH_SHORT);
                        }
                    }
                    return;
                }
                // With no fragments open, unchanged work leaves at once. mIsExit is set and the
                // item view destroyed only if the app really went home or the activity is
                // finishing. Changed work shows the discard dialog.
                if (FragmentUtils.getFragmentCount(this) == 0 && !isProgressShowing()) {
                    if (!ItemUtils.hasUnsavedChanges()) {
                        mAppExitUtils.backHomeFromActivity(this, false);
                        if (mAppExitUtils.hasAppBackHome || isFinishing()) {
                            mIsExit = true;
                            mItemView.destroy();
                        }
                        UiUtils.setViewVisible(mSwapToastView, false);
                        Logger2.d("ImageEditActivity", "ImageEdit onBackPressed exit");
                        return;
                    }
                    if (!FragmentStackUtils.containsFragment(this, ConfirmDiscardFragment.class)) {
                        Logger2.d("ImageEditActivity", "ImageEdit onBackPressed exit");
                        FragmentUtils.addFragmentAnimated(this, ConfirmDiscardFragment.class, null,
                                photogridmaker.photocollage.photogrid.R.id.oa, true, true);
                        return;
                    }
                } else {
                    // With fragments open, the background, ratio and filter fragments handle back
                    // themselves; a filter previewing a locked entry resets instead of closing.
                    // The collage fragment only clears the menu selection and falls through to the
                    // checks below.
                    if (FragmentStackUtils.containsFragment(this, ImageBackgroundFragment.class)) {
                        ((ImageBackgroundFragment) FragmentUtils.findFragment(this, ImageBackgroundFragment.class)).onBack();
                        return;
                    }
                    if (FragmentStackUtils.containsFragment(this, ImageRatioFragment.class)) {
                        ((ImageRatioFragment) FragmentUtils.findFragment(this, ImageRatioFragment.class)).onBack();
                        return;
                    }
                    if (FragmentStackUtils.containsFragment(this, ImageFilterFragment.class)) {
                        ImageFilterFragment filterFragment = (ImageFilterFragment) FragmentUtils.findFragment(this,
                                ImageFilterFragment.class);
                        String filterName = filterFragment.previewFilterName;
                        if (filterName != null && BillingState.isLocked(filterFragment.context, filterName)) {
                            filterFragment.resetToNoFilter();
                        } else {
                            filterFragment.onBack();
                        }
                        return;
                    }
                    if (FragmentStackUtils.containsFragment(this, ImageCollageFragment.class)) {
                        EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
                        if (mEditToolsMenu != null) {
                            mEditToolsMenu.setBtnSelected(null);
                        }
                    }
                }
                // A gallery opened from the layout screen finishes its host activity. Otherwise a
                // ModelHolder(null) is posted before the gallery is removed.
                if (FragmentStackUtils.containsFragment(this, ImageGalleryFragment.class)) {
                    ImageGalleryFragment galleryFragment = (ImageGalleryFragment) FragmentUtils.findFragment(this,
                            ImageGalleryFragment.class);
                    if (galleryFragment != null) {
                        if (galleryFragment.isLayoutActivity) {
                            galleryFragment.getActivity().finish();
                        } else {
                            EventBus.getDefault().post(new ModelHolder(null));
                            FragmentUtils.removeFragment(galleryFragment.activity, ImageGalleryFragment.class);
                        }
                    }
                    return;
                }
                FrameBackgroundFragment frameBgFragment = (FrameBackgroundFragment) FragmentUtils.findFragment(this,
                        FrameBackgroundFragment.class);
                // The frame background is restored, using the fragment's enabled flag, before that
                // fragment handles back.
                if (frameBgFragment != null) {
                    ((ImageFrameBgPresenter) frameBgFragment.presenter).restoreBackground(frameBgFragment.enabled);
                    frameBgFragment.onBack();
                    return;
                }
                ImageFrameFragment frameFragment = (ImageFrameFragment) FragmentUtils.findFragment(this,
                        ImageFrameFragment.class);
                if (frameFragment != null) {
                    frameFragment.onBack();
                    return;
                }
                if (FragmentStackUtils.containsFragment(this, ImageCustomStickerFilterFragment.class)) {
                    ImageCustomStickerFilterFragment filterFragment = (ImageCustomStickerFilterFragment) FragmentUtils
                            .findFragment(this, ImageCustomStickerFilterFragment.class);
                    String filterName = filterFragment.selectedFilterName;
                    // Leaving the custom sticker filter with a locked filter selected resets it to
                    // position 0, named "No Filter", and keeps the fragment open. An unlocked or
                    // empty choice closes it.
                    if (filterName != null && BillingState.isLocked(filterFragment.context, filterName)) {
                        filterFragment.selectedFilterName = null;
                        filterFragment.hideFilterPanel();
                        filterFragment.mCompareButton.setColorFilter(-1);
                        filterFragment.filterAdapter.getItem(filterFragment.selectedPosition).property.setAlpha(1.0F);
                        filterFragment.mFilterProperty = new FilterProperty();
                        filterFragment.selectedPosition = 0;
                        filterFragment.mSelectedAdjustIndex = 0;
                        filterFragment.filterAdapter.setSelectedIndex(filterFragment.selectedPosition);
                        filterFragment.mFilterLayoutManager.scrollToPositionWithOffset(filterFragment.selectedPosition,
                                filterFragment.mItemOffset);
                        filterFragment.refreshSelectedItem();
                        filterFragment.showFilterName("No Filter");
                        filterFragment.onEditReset();
                    } else {
                        FragmentUtils.removeFragment(filterFragment.activity, filterFragment.getClass());
                    }
                    return;
                }
                if (FragmentStackUtils.containsFragment(this, ImageCutoutBgFragment.class)) {
                    ((ImageCutoutBgFragment) FragmentUtils.findFragment(this, ImageCutoutBgFragment.class)).onBack();
                    return;
                }
                if (FragmentStackUtils.containsFragment(this, ImageCutoutFragment.class)) {
                    ((ImageCutoutFragment) FragmentUtils.findFragment(this, ImageCutoutFragment.class)).onBack();
                    return;
                }
                if (FragmentStackUtils.containsFragment(this, StickerCutoutFragment.class)) {
                    ((StickerCutoutFragment) FragmentUtils.findFragment(this, StickerCutoutFragment.class)).onBack();
                    return;
                }
                if (FragmentStackUtils.containsFragment(this, ImageMosaicBrushFragment.class)) {
                    ImageMosaicBrushFragment mosaicFragment = (ImageMosaicBrushFragment) FragmentUtils.findFragment(this,
                            ImageMosaicBrushFragment.class);
                    Objects.requireNonNull(mosaicFragment);
                    PopupWindow popupWindow = AppUtils.sDialogPopup;
                    // An open dialog popup is dismissed first. Otherwise unsaved mosaic changes
                    // toggle the discard dialog, and with no changes the brush closes.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        AppUtils.sDialogPopup.dismiss();
                    } else if (((ImageMosaicBrushPresenter) mosaicFragment.presenter).hasChanges()) {
                        if (FragmentStackUtils.containsFragment((AppCompatActivity) mosaicFragment.getActivity(),
                                ConfirmDiscardFragment.class)) {
                            FragmentUtils.removeFragment((AppCompatActivity) mosaicFragment.getActivity(), ConfirmDiscardFragment.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("DISCARD_DIALOG_FROM_FRAGMENT", true);
                            FragmentUtils.addFragmentAnimated(mosaicFragment.mActivity, ConfirmDiscardFragment.class, bundle,
                                    photogridmaker.photocollage.photogrid.R.id.oa, true, true);
                        }
                    } else {
                        ((ImageMosaicBrushPresenter) mosaicFragment.presenter).closeBrushFragment();
                    }
                    return;
                }
                if (FragmentStackUtils.containsFragment(this, ImageMirrorFragment.class)) {
                    ((ImageMirrorFragment) FragmentUtils.findFragment(this, ImageMirrorFragment.class)).handleBackOrDiscard();
                    return;
                }
                if (FragmentStackUtils.containsFragment(this, ImageBgListFragment.class)) {
                    FragmentUtils.removeFragment(this, ImageBgListFragment.class);
                    return;
                }
                // None of the tool fragments matched, so the default back handling runs.
                super.onBackPressed();
                return;
            }
            super.onBackPressed();
            return;
        }
        ItemUtils.deselectAll();
        showSeekBar(false);
        showCustomStickerMenu(false);
        invalidateAll();
    }

    /**
     * Taps are debounced through ClickUtils and ignored while progress shows. Most cases act and
     * return; background, ratio and back-with-changes instead break out of the switch so their
     * fragment opens with animation below.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtils.checkClick("sclick:button-click") && !isProgressShowing()) {
            Bundle bundle;
            Class cls;
            int containerId;
            switch (view.getId()) {
                // Add to grid closes the popup and opens the gallery in mode 6.
                case photogridmaker.photocollage.photogrid.R.id.es:
                    {
                        Analytics.logEvent(this, "GridClick", "AddGrid");
                        showGridAddLayout(false);
                        BundleBuilder builder = new BundleBuilder();
                        builder.bundle.putInt("Key.Gallery.Mode", 6);
                        showFragment(ImageGalleryFragment.class, builder.bundle, false, true, true);
                        return;
                    }
                case photogridmaker.photocollage.photogrid.R.id.f0:
                    {
                        Logger2.d("TesterLog-Image Edit", "\u70b9\u51fbBack\u6309\u94ae");
                        // Unsaved changes ask for confirmation through the discard dialog;
                        // otherwise the editor exits at once through backEdit.
                        if (ItemUtils.hasUnsavedChanges()) {
                            cls = ConfirmDiscardFragment.class;
                            bundle = null;
                            containerId = photogridmaker.photocollage.photogrid.R.id.oa;
                            break;
                        }
                        backEdit();
                        return;
                    }
                case photogridmaker.photocollage.photogrid.R.id.f1:
                    {
                        BundleBuilder builder = new BundleBuilder();
                        int widthPixels = DensityUtils.getDisplayMetrics(getApplicationContext()).widthPixels;
                        // Background reveals from a point 107.5dp right of the screen middle, and
                        // ratio from the mirror point to its left. Example at 1080px wide: if
                        // 107.5dp gives 323px, background uses x (323 + 1080) / 2 = 701, and both
                        // use y 61dp.
                        int centreX = (DensityUtils.dp2px(this, 107.5F) + widthPixels) / 2;
                        builder.bundle.putInt("CENTRE_X", centreX);
                        int centreY = DensityUtils.dp2px(this, 61.0F);
                        builder.bundle.putInt("CENTRE_Y", centreY);
                        bundle = builder.bundle;
                        cls = ImageBgListFragment.class;
                        containerId = photogridmaker.photocollage.photogrid.R.id.nl;
                        break;
                    }
                case photogridmaker.photocollage.photogrid.R.id.gn:
                    {
                        Analytics.logEvent(this, "GridClick", "OnPhoto");
                        showGridAddLayout(false);
                        Intent intent = new Intent(this, ImageSelectorActivity.class);
                        intent.putExtra("CUSTOM_STICKER", true);
                        // Request code 15 returns to onActivityResult, which adds the picked image
                        // as a sticker.
                        startActivityForResult(intent, 15);
                        return;
                    }
                case photogridmaker.photocollage.photogrid.R.id.gr:
                    {
                        BundleBuilder builder = new BundleBuilder();
                        // Example at 1080px wide: if 107.5dp gives 323px, ratio uses x (1080 -
                        // 323) / 2 = 378.
                        int centreX = (DensityUtils.getDisplayMetrics(getApplicationContext()).widthPixels
                                - DensityUtils.dp2px(this, 107.5F)) / 2;
                        builder.bundle.putInt("CENTRE_X", centreX);
                        int centreY = DensityUtils.dp2px(this, 61.0F);
                        builder.bundle.putInt("CENTRE_Y", centreY);
                        bundle = builder.bundle;
                        cls = ImageRatioFragment.class;
                        containerId = photogridmaker.photocollage.photogrid.R.id.nl;
                        break;
                    }
                case photogridmaker.photocollage.photogrid.R.id.gz:
                    {
                        // New-user save events are logged once each, using flags kept on
                        // BaseFilterFragment and in preferences. The general SaveClick event is
                        // logged on every tap.
                        sSaveClicked = true;
                        if (AppUtils.isNewUserVersion(CollageMakerApplication.getAppContext()) && !AppPreferences.getKv().getBoolean("NewUserUseSave", false)) {
                            AppPreferences.getKv().edit().putBoolean("NewUserUseSave", true).apply();
                            Analytics.logEvent(this, "NewUser", "Save");
                        }
                        String modeLabel;
                        if (FeatureFlags.isGridMode()) {
                            modeLabel = "Grid";
                            if (AppUtils.isNewUserVersion(CollageMakerApplication.getAppContext()) && !BaseFilterFragment.sGridLogged) {
                                BaseFilterFragment.sGridLogged = true;
                                Analytics.logEvent(this, "HomeClick_NewUser", modeLabel);
                            }
                        } else if (FeatureFlags.isEditMode()) {
                            modeLabel = "Edit";
                            if (AppUtils.isNewUserVersion(CollageMakerApplication.getAppContext()) && !BaseFilterFragment.sEditLogged) {
                                BaseFilterFragment.sEditLogged = true;
                                Analytics.logEvent(this, "HomeClick_NewUser", modeLabel);
                            }
                        } else if (FeatureFlags.isScrapbookMode()) {
                            modeLabel = "Scrapbook";
                            if (AppUtils.isNewUserVersion(CollageMakerApplication.getAppContext()) && !BaseFilterFragment.sScrapbookLogged) {
                                BaseFilterFragment.sScrapbookLogged = true;
                                Analytics.logEvent(this, "HomeClick_NewUser", modeLabel);
                            }
                        } else if (FeatureFlags.isPosterMode()) {
                            modeLabel = "Poster";
                            if (AppUtils.isNewUserVersion(CollageMakerApplication.getAppContext()) && !BaseFilterFragment.sPosterLogged) {
                                BaseFilterFragment.sPosterLogged = true;
                                Analytics.logEvent(this, "HomeClick_NewUser", modeLabel);
                            }
                        } else if (!FeatureFlags.isMirrorMode()) {
                            // No mode flag matched, so the label stays empty and no per-mode
                            // first-use event is logged.
                            modeLabel = "";
                        } else {
                            modeLabel = "Mirror";
                            if (AppUtils.isNewUserVersion(CollageMakerApplication.getAppContext()) && !BaseFilterFragment.sMirrorLogged) {
                                BaseFilterFragment.sMirrorLogged = true;
                                Analytics.logEvent(this, "HomeClick_NewUser", modeLabel);
                            }
                        }
                        if (AppUtils.isNewUserVersion(CollageMakerApplication.getAppContext()) && !AppPreferences.isNewUserUseSave(modeLabel)) {
                            AppPreferences.setNewUserUseSave(modeLabel, true);
                            Analytics.logEvent(this, "SaveClick_NewUser", modeLabel);
                        }
                        Analytics.logEvent(this, "SaveClick", modeLabel);
                        Logger2.d("TesterLog-Save", "\u70b9\u51fb\u4fdd\u5b58\u56fe\u7247\u6309\u94ae");
                        Tracker.track("ImageEdit:Save");
                        // The swap hint is hidden before the hand-off to the result screen.
                        UiUtils.setViewVisible(mSwapToastView, false);
                        showImageResultActivity();
                        return;
                    }
                case photogridmaker.photocollage.photogrid.R.id.sv:
                    {
                        Logger2.d("TesterLog-Image Edit", "\u70b9\u51fbguide\u6309\u94ae");
                        Analytics.logEvent(this, "GridClick", "Help");
                        ImageEditHelpActivity.launch(this);
                        return;
                    }
                // Tapping the dimmed middle area closes the add popup.
                case photogridmaker.photocollage.photogrid.R.id.wh:
                    showGridAddLayout(false);
                    UiUtils.setViewVisible(mMiddleMaskLayout, false);
                    return;
                default:
                    return;
            }
            FragmentUtils.addFragmentAnimated(this, cls, bundle, containerId, true, true);
        }
    }

    /**
     * Reads auto-show, layout and template data from the intent and lets saved state override
     * them. It then wires the listeners and picks the image list and the layout or template. At
     * most once, on first entry from the picker, it tries a full-screen ad. Finally it loads the
     * photos and may launch the help screen for a new user.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Recorded before the init check, so the flag is set even when setup failed.
        mRestored = bundle != null;
        Logger2.d("ImageEditActivity", "onCreate=" + this + ", savedInstanceState=" + bundle);
        Logger2.d("ImageEditActivity", "isGridContainerItemValid=" + ItemUtils.isGridMode());
        Logger2.d("ImageEditActivity", "gridImageItemSize=" + ItemUtils.getItemCount());
        if (mInitFailed) {
            return;
        }
        sSaveClicked = false;
        // These registrations are paired with the unregister and removeObserver calls in
        // onDestroy.
        EventBus.getDefault().register(this);
        MainViewModel.INSTANCE.observe(this, this);
        mBannerAdContainer.getLayoutParams().height = UiUtils.getBannerHeight(this);
        mThumbnailLoader = ThumbnailLoader.getInstance(this);
        String page;
        // The page-view name follows the global mode, with EditPage used for edit mode and for
        // anything unmatched.
        if (!FeatureFlags.isEditMode()) {
            if (FeatureFlags.isPosterMode()) {
                page = "PosterPage";
            } else if (FeatureFlags.isGridMode()) {
                page = "GridPage";
            } else if (FeatureFlags.isMirrorMode()) {
                page = "MirrorPage";
            } else {
                page = "EditPage";
            }
        } else {
            page = "EditPage";
        }
        Analytics.logEvent(this, "PV", page);
        mScreenOrientation = getResources().getConfiguration().orientation;
        Intent intent = getIntent();
        int noSize = -1;
        // -1 marks that no auto-show was requested.
        mAutoShowType = intent.getIntExtra("STORE_AUTOSHOW_TYPE", -1);
        mAutoShowName = getIntent().getStringExtra("STORE_AUTOSHOW_NAME");
        mFrameBean = CloudStoreManager.getInstance().findTemplateById(mAutoShowName);
        mShowLayout = getIntent().getBooleanExtra("SHOW_LAYOUT", false);
        LayoutDataBean layoutData = (LayoutDataBean) getIntent().getParcelableExtra("layoutData");
        mLayoutData = layoutData;
        if (layoutData != null) {
            mLayoutId = layoutData.rotation;
        }
        Integer noPoints = null;
        // Saved state overrides the intent values and restores the global mode before the mode
        // checks below read it.
        if (bundle != null) {
            this.mEnabledShowCollageLayout = bundle.getBoolean("KEY_ENABLED_SHOW_COLLAGE_LAYOUT", false);
            mAutoShowName = bundle.getString("mAutoShowName");
            mAutoShowType = bundle.getInt("mAutoShowType", -1);
            if (bundle.containsKey("Mode")) {
                FeatureFlags.globalMode = bundle.getInt("Mode");
            }
            // In poster mode the template is looked up again by the restored name. Only if that
            // fails and JSON was saved is it parsed, and a bad string gives null.
            if (FeatureFlags.isPosterMode() && (mFrameBean = CloudStoreManager.getInstance().findTemplateById(mAutoShowName)) == null
                    && bundle.containsKey("mFrameBean")) {
                String string = bundle.getString("mFrameBean");
                PageConfig frameBean;
                try {
                    frameBean = PageConfig.parse(new JSONObject(string));
                } catch (JSONException e) {
                    e.printStackTrace();
                    frameBean = null;
                }
                mFrameBean = frameBean;
            }
            mShowLayout = bundle.getBoolean("SHOW_LAYOUT", false);
            // onSaveInstanceState always stores false here, so a restored activity reads no crop
            // filter.
            mCropEnd = bundle.getBoolean("cropEnd");
            // Every image item whose selected flag survived is selected again inside the
            // container.
            if (ItemUtils.getImageItems() != null) {
                for (int index = 0; index < ItemUtils.getImageItems().size(); index++) {
                    BaseItem item = (GridImageItem) ItemUtils.getImageItems().get(index);
                    if (ItemUtils.getGridContainerItem() != null && item.selected) {
                        ItemUtils.getGridContainerItem().selectItem(item);
                    }
                }
            }
        }
        TextView mEditPage;
        int titleRes;
        // Poster mode uses its own title, while grid mode and every other mode choose between two
        // other strings.
        if (FeatureFlags.isPosterMode()) {
            mEditPage = this.mEditPage;
            titleRes = photogridmaker.photocollage.photogrid.R.string.rn;
        } else {
            mEditPage = this.mEditPage;
            titleRes = FeatureFlags.isGridMode() ? photogridmaker.photocollage.photogrid.R.string.ca
                    : photogridmaker.photocollage.photogrid.R.string.e1;
        }
        mEditPage.setText(titleRes);
        this.mEditPage.setTypeface(UiUtils.getRobotoMediumTypeface(this));
        mBtnBack.setOnClickListener(this);
        mGuideView.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        TextView view = (TextView) findViewById(photogridmaker.photocollage.photogrid.R.id.abh);
        UiUtils.capitalizeTextView(view, this);
        view.setTypeface(UiUtils.getAvenirHeavyTypeface(this));
        mItemView.setItemViewActionChangedListener(this);
        mItemView.setAttachStatusChangedListener(this);
        mCutoutView.setCutoutViewActionListener(this);
        mBtnRatio.setOnClickListener(this);
        mBtnBackground.setOnClickListener(this);
        UiUtils.capitalizeTextView(mBtnRatio, this);
        UiUtils.capitalizeTextView(mTvBackground, this);
        mBtnRatio.setTypeface(UiUtils.getRobotoMediumTypeface(this));
        mTvBackground.setTypeface(UiUtils.getRobotoMediumTypeface(this));
        UiUtils.adjustLayoutDirection(this, mCollageMenu);
        ImageEditView presenter = (ImageEditView) this.mPresenter;
        Objects.requireNonNull(presenter);
        // Every per-cell collage menu button shares one presenter-backed listener. The custom
        // sticker menu buttons share a second listener, built below.
        ImageEditToolbarClickListener collageMenuListener = new ImageEditToolbarClickListener(presenter);
        View mBtnCanCelLayout = this.mBtnCanCelLayout;
        if (mBtnCanCelLayout != null) {
            mBtnCanCelLayout.setOnClickListener(collageMenuListener);
        }
        View mSwapLayout = this.mSwapLayout;
        if (mSwapLayout != null) {
            mSwapLayout.setOnClickListener(collageMenuListener);
        }
        View mCutoutLayout = this.mCutoutLayout;
        if (mCutoutLayout != null) {
            mCutoutLayout.setOnClickListener(collageMenuListener);
        }
        View mCutoutShapeLayout = this.mCutoutShapeLayout;
        if (mCutoutShapeLayout != null) {
            mCutoutShapeLayout.setOnClickListener(collageMenuListener);
        }
        View mCropLayout = this.mCropLayout;
        if (mCropLayout != null) {
            mCropLayout.setOnClickListener(collageMenuListener);
        }
        View mFilterLayout = this.mFilterLayout;
        if (mFilterLayout != null) {
            mFilterLayout.setOnClickListener(collageMenuListener);
        }
        View mGalleryLayout = this.mGalleryLayout;
        if (mGalleryLayout != null) {
            mGalleryLayout.setOnClickListener(collageMenuListener);
        }
        View mFlipHLayout = this.mFlipHLayout;
        if (mFlipHLayout != null) {
            mFlipHLayout.setOnClickListener(collageMenuListener);
        }
        View mFlipVLayout = this.mFlipVLayout;
        if (mFlipVLayout != null) {
            mFlipVLayout.setOnClickListener(collageMenuListener);
        }
        View mRotateLayout = this.mRotateLayout;
        if (mRotateLayout != null) {
            mRotateLayout.setOnClickListener(collageMenuListener);
        }
        View mDeleteLayout = this.mDeleteLayout;
        if (mDeleteLayout != null) {
            mDeleteLayout.setOnClickListener(collageMenuListener);
        }
        View mInsideLayout = this.mInsideLayout;
        if (mInsideLayout != null) {
            mInsideLayout.setOnClickListener(collageMenuListener);
        }
        View mMenuMask = this.mMenuMask;
        if (mMenuMask != null) {
            mMenuMask.setOnClickListener(collageMenuListener);
        }
        View mZoomInLayout = this.mZoomInLayout;
        if (mZoomInLayout != null) {
            mZoomInLayout.setOnClickListener(collageMenuListener);
        }
        View mZoomOutLayout = this.mZoomOutLayout;
        if (mZoomOutLayout != null) {
            mZoomOutLayout.setOnClickListener(collageMenuListener);
        }
        View mLeftLayout = this.mLeftLayout;
        if (mLeftLayout != null) {
            mLeftLayout.setOnClickListener(collageMenuListener);
        }
        View mRightLayout = this.mRightLayout;
        if (mRightLayout != null) {
            mRightLayout.setOnClickListener(collageMenuListener);
        }
        View mUpLayout = this.mUpLayout;
        if (mUpLayout != null) {
            mUpLayout.setOnClickListener(collageMenuListener);
        }
        View mDownLayout = this.mDownLayout;
        if (mDownLayout != null) {
            mDownLayout.setOnClickListener(collageMenuListener);
        }
        ImageEditView stickerPresenter = (ImageEditView) this.mPresenter;
        Objects.requireNonNull(stickerPresenter);
        ClickHandler2 stickerMenuListener = new ClickHandler2(stickerPresenter, 0);
        View mStickerCancelLayout = this.mStickerCancelLayout;
        if (mStickerCancelLayout != null) {
            mStickerCancelLayout.setOnClickListener(stickerMenuListener);
        }
        View mStickerCropLayout = this.mStickerCropLayout;
        if (mStickerCropLayout != null) {
            mStickerCropLayout.setOnClickListener(stickerMenuListener);
        }
        View mStickerFilterLayout = this.mStickerFilterLayout;
        if (mStickerFilterLayout != null) {
            mStickerFilterLayout.setOnClickListener(stickerMenuListener);
        }
        View mStickerCutoutLayout = this.mStickerCutoutLayout;
        if (mStickerCutoutLayout != null) {
            mStickerCutoutLayout.setOnClickListener(stickerMenuListener);
        }
        View mStickerCutoutShapeLayout = this.mStickerCutoutShapeLayout;
        if (mStickerCutoutShapeLayout != null) {
            mStickerCutoutShapeLayout.setOnClickListener(stickerMenuListener);
        }
        View mStickerEraserLayout = this.mStickerEraserLayout;
        if (mStickerEraserLayout != null) {
            mStickerEraserLayout.setOnClickListener(stickerMenuListener);
        }
        View mStickerFlipHLayout = this.mStickerFlipHLayout;
        if (mStickerFlipHLayout != null) {
            mStickerFlipHLayout.setOnClickListener(stickerMenuListener);
        }
        View mStickerFlipVLayout = this.mStickerFlipVLayout;
        if (mStickerFlipVLayout != null) {
            mStickerFlipVLayout.setOnClickListener(stickerMenuListener);
        }
        View mCustomStickerMenuMask = this.mCustomStickerMenuMask;
        if (mCustomStickerMenuMask != null) {
            mCustomStickerMenuMask.setOnClickListener(stickerMenuListener);
        }
        // The middle mask, add-to-grid and photo-on-photo buttons are handled by this activity's
        // onClick.
        View mMiddleMaskLayout = this.mMiddleMaskLayout;
        if (mMiddleMaskLayout != null) {
            mMiddleMaskLayout.setOnClickListener(this);
        }
        View mBtnAdd2Grid = this.mBtnAdd2Grid;
        if (mBtnAdd2Grid != null) {
            mBtnAdd2Grid.setOnClickListener(this);
        }
        View mBtnPhotoOnPhoto = this.mBtnPhotoOnPhoto;
        if (mBtnPhotoOnPhoto != null) {
            mBtnPhotoOnPhoto.setOnClickListener(this);
        }
        SeekBarWithTextView mSeekBar = this.mSeekBar;
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(this);
        }
        UiUtils.applyTypefaceRecursive(this, mCollageMenuLayout, FontUtils.getTypeface(this, "Roboto-Regular.ttf"), true, false);
        UiUtils.applyTypefaceRecursive(this, mCustomStickerMenuLayout, FontUtils.getTypeface(this, "Roboto-Regular.ttf"), true, false);
        boolean fromResultPage;
        if (getIntent() != null && getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false)) {
            fromResultPage = true;
        } else {
            fromResultPage = false;
        }
        Logger2.d("ImageEditActivity", "isFromResultActivity=" + fromResultPage);
        FilterItem cropFilter = getCropFilter();
        Logger2.d("ImageEditActivity", "getFilePaths, savedInstanceState=" + bundle);
        // Restored file paths win. Only when none are restored is the intent list used, together
        // with the intent's fast-collage flag. One image or fewer switches off both auto-open
        // flags.
        ArrayList list = BundleUtils.restoreFilePaths(bundle);
        Logger2.logValue("restoreFilePaths:", list, "ImageEditActivity");
        if (list == null || list.size() <= 0) {
            Logger2.d("ImageEditActivity", "from savedInstanceState get file paths failed");
            list = getIntent().getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
            this.mEnabledShowCollageLayout = getIntent().getBooleanExtra("EXTRA_KEY_FAST_COLLAGE", false);
            if (list != null && list.size() <= 1) {
                this.mEnabledShowCollageLayout = false;
                mShowLayout = false;
            }
        }
        Logger2.d("ImageEditActivity",
                new StringBuilder().append("filePaths=").append(list).append(", size=")
                .append(list != null ? list.size() : noSize).toString());
        Rect rect = UiUtils.getPreviewDisplayRect(this);
        // Returning from crop, or with a custom sticker, starts with nothing selected.
        if ((getIntent() != null && (getIntent().getBooleanExtra("FROM_CROP", false)
                || getIntent().getBooleanExtra("CUSTOM_STICKER", false)) ? 1 : 0) != 0) {
            ItemUtils.deselectAll();
        }
        // Poster mode shows only the add, filter, text, sticker and ratio buttons, disables ratio
        // and greys its icon, and then loads the template grid. It counts as a first load only
        // without saved state and when not coming from the result page or crop. The reload flag
        // after it is false only when a sticker crop returned.
        if (FeatureFlags.isPosterMode()) {
            EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
            for (View button : mEditToolsMenu.menuItems) {
                button.setVisibility(button != mEditToolsMenu.addBtn && button != mEditToolsMenu.filterBtn
                        && button != mEditToolsMenu.textBtn && button != mEditToolsMenu.stickerBtn
                        && button != mEditToolsMenu.ratioBtn ? 8 : 0);
            }
            mEditToolsMenu.ratioBtn.setEnabled(false);
            mEditToolsMenu.ratioIcon.setColorFilter(Color.rgb(85, 85, 85));
            mEditToolsMenu.resizeItems(mEditToolsMenu.getContext(), mEditToolsMenu.menuItems);
            mItemView.setDisableAdjustDrag(true);
            boolean firstLoad = bundle == null && !fromResultPage
                    && (getIntent() != null && getIntent().getBooleanExtra("FROM_CROP", false) ? 1 : 0) == 0;
            boolean fromStickerCrop = getIntent() != null && getIntent().getBooleanExtra("FROM_CROP", false)
                    && getIntent().getBooleanExtra("CUSTOM_STICKER", false);
            ((ImageEditView) this.mPresenter).loadPhotoGrid(list, rect, null, mFrameBean, cropFilter, firstLoad,
                    !fromStickerCrop, mThumbnailLoader, null);
        } else {
            // No images and no layout data are treated like a deletion, and the editor is left.
            if ((list == null || list.size() == 0) && !hasLayoutData()) {
                onPhotoDeleted();
                return;
            }
            LayoutDataBean data;
            PointF[][] points;
            // Without intent layout data, the saved layout id for this image count is searched
            // among the stored layouts. A match supplies the bean, the id and the points;
            // otherwise default catalog points are used.
            if (!hasLayoutData()) {
                int layoutId = AppPreferences.getLayoutId(this, list.size());
                Iterator iterator = Collections.synchronizedList(CloudStoreManager.getInstance().layouts).iterator();
                int notFound;
                while (true) {
                    if (!iterator.hasNext()) {
                        notFound = 1;
                        break;
                    }
                    PackageInfo2 layout = (PackageInfo2) iterator.next();
                    if (layout.layoutId == layoutId) {
                        mLayoutData = LayoutDataBean.from(layout);
                        mLayoutId = layout.layoutId;
                        notFound = 0;
                        break;
                    }
                }
                if (notFound != 0) {
                    points = LayoutCatalog.getLayoutPoints(this, list.size());
                } else {
                    data = mLayoutData;
                    points = LayoutDataBean.toPointArrays(data);
                }
            } else {
                data = mLayoutData;
                // Intent layout data marked visible uses the catalog points for its id; otherwise
                // the bean's own points are used.
                if (data.visible) {
                    points = LayoutCatalog.getPoints(mLayoutId);
                } else {
                    points = LayoutDataBean.toPointArrays(data);
                }
            }
            LayoutDataBean currentLayout = mLayoutData;
            // The layout's flags are mirrored in the catalog. Drag adjustment follows
            // roundedCorners, the id is saved under the cell count, points are cached when not
            // visible, and spacing or drag are disabled when their flags are false.
            if (currentLayout != null) {
                boolean dragEnabled = currentLayout.roundedCorners;
                mItemView.setDisableAdjustDrag(!dragEnabled);
                AppPreferences.saveLayoutId(this, points.length, mLayoutId);
                if (!mLayoutData.visible) {
                    LayoutCatalog.cachePoints(mLayoutId, points);
                }
                if (!mLayoutData.showRight) {
                    LayoutCatalog.disableSpacing(mLayoutId);
                }
                if (!mLayoutData.roundedCorners) {
                    LayoutCatalog.disableDrag(mLayoutId);
                }
            }
            int fullAdShown;
            // A full-screen ad is tried only on first entry from the picker, with placements tried
            // in the order Picker, ResultPage, Unlock. The first success is logged and ends the
            // chain.
            if (getIntent().getBooleanExtra("EXTRA_KEY_FROM_PICKER_PAGE", false) && bundle == null) {
                FullAdManager adManager = FullAdManager.instance;
                String adLog;
                if (adManager.show(this, AdType.Picker)) {
                    adLog = "\u9009\u56fe\u9875\u5c55\u793a\u5168\u5c4f\u6210\u529f: Picker";
                    Analytics.logAdEvent(this, adLog);
                    fullAdShown = 1;
                } else if (adManager.show(this, AdType.ResultPage)) {
                    adLog = "\u9009\u56fe\u9875\u5c55\u793a\u5168\u5c4f\u6210\u529f: ResultPage";
                    Analytics.logAdEvent(this, adLog);
                    fullAdShown = 1;
                } else if (!adManager.show(this, AdType.Unlock)) {
                    fullAdShown = 0;
                } else {
                    adLog = "\u9009\u56fe\u9875\u5c55\u793a\u5168\u5c4f\u6210\u529f: Unlock";
                    Analytics.logAdEvent(this, adLog);
                    fullAdShown = 1;
                }
            } else {
                fullAdShown = 0;
            }
            if (fullAdShown != 0) {
                FullAdManager adManager = FullAdManager.instance;
                // The listener acts only on close. If text auto-show was requested and the text
                // field has focus, the keyboard is reopened 500ms later; then the static listener
                // is cleared.
                FullAdManager.listener = new FullAdManager.FullAdListener() {
                    @Override
                    public void onAdLoaded(AdType placement) {}

                    @Override
                    public void onAdFailed(AdType placement) {}

                    @Override
                    public void onAdClosed(AdType placement) {
                        ImageEditActivity activity = ImageEditActivity.this;
                        if (activity.mAutoShowType == 3 && activity.mEditText.isFocused()) {
                            ImageEditActivity.this.mHandler.postDelayed(new ShowKeyboardTask(ImageEditActivity.this, 1), 500L);
                        }
                        FullAdManager adManager = FullAdManager.instance;
                        FullAdManager.listener = null;
                    }
                };
            }
            Logger2.d("ImageEditActivity",
                    new StringBuilder("Layout pointFs=").append(points != null ? Integer.valueOf(points.length) : noPoints)
                            .toString());
            // After a custom sticker crop, the photos reload without first-load handling and the
            // collage never opens automatically. The tools menu mode follows whether there is a
            // single image.
            if (getIntent() != null && getIntent().getBooleanExtra("FROM_CROP", false)
                    && getIntent().getBooleanExtra("CUSTOM_STICKER", false)) {
                boolean singleMode = ItemUtils.isSingleItem();
                this.mEditToolsMenu.switchMenuMode(singleMode);
                this.mEnabledShowCollageLayout = false;
                ((ImageEditView) this.mPresenter).loadPhotos(list, rect, points, cropFilter, false, mThumbnailLoader,
                        mLayoutData);
            } else {
                // The presenter learns about a restore before loading. The menu guide then runs at
                // once, or 300ms later when an ad was shown.
                BaseImagePresenter gridPresenter = (ImageEditView) this.mPresenter;
                gridPresenter.mRestored = mRestored;
                gridPresenter.loadPhotos(list, rect, points, cropFilter, true, mThumbnailLoader, mLayoutData);
                if (fullAdShown == 0) {
                    showMenuGuide();
                } else {
                    this.mEditToolsMenu.postDelayed(new MenuGuideTask(this, 0), 300L);
                }
            }
        }
        EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
        ToolsMenuScrollCallback scrollCallback = new ToolsMenuScrollCallback(this);
        mEditToolsMenu.scrollView.setOnScrollChangeListener(
                new com.jalralin.collagemaker.activity.widget.ToolsMenuScrollListener(mEditToolsMenu, scrollCallback));
        mIsExit = false;
        mEditLayoutView.setNeedRemoveFragmentListener(this);
        // For a new user's first grid session with several images and no layout data, the help
        // screen opens once. mShowCollageAfterGuide then asks for the collage tab when a type-19
        // message arrives.
        if (!AppPreferences.getKv().getBoolean("isShowedGuideView", false) && AppUtils.isNewUserVersion(CollageMakerApplication.getAppContext())
                && FeatureFlags.isGridMode() && !ItemUtils.isSingleItem() && !hasLayoutData()) {
            Logger2.d("TesterLog-Image Edit",
                    "\u65b0\u7528\u6237\u9996\u6b21\u62fc\u56fe\u9ed8\u8ba4\u6253\u5f00\u5f15\u5bfc\u9875\u9762");
            mShowCollageAfterGuide = true;
            AppPreferences.getKv().edit().putBoolean("isShowedGuideView", true).apply();
            ImageEditHelpActivity.launch(this);
        }
        // The help button appears only in grid mode, and the page title only outside it.
        UiUtils.setViewVisible(mGuideView, FeatureFlags.isGridMode());
        UiUtils.setViewVisible(this.mEditPage, !FeatureFlags.isGridMode());
    }

    /**
     * Removes listeners, caches and callbacks, then decides how much editing state to free.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FullAdManager adManager = FullAdManager.instance;
        FullAdManager.listener = null;
        ThumbnailLoader loader = mThumbnailLoader;
        // Each cache is recycled while holding its own lock: the memory cache through a snapshot
        // of its entries, and the soft cache through each non-null reference.
        synchronized (loader.memoryCache) {
            Map<String, Bitmap> map = loader.memoryCache.snapshot();
            for (Bitmap bitmap : map.values()) {
                BitmapUtils.recycle(bitmap);
            }
        }
        synchronized (loader.softCache) {
            for (SoftReference<Bitmap> reference : loader.softCache.values()) {
                if (reference != null) {
                    BitmapUtils.recycle(reference.get());
                }
            }
        }
        // Removing every callback stops a delayed keyboard task from running after destruction.
        mHandler.removeCallbacksAndMessages(null);
        ItemView mItemView = this.mItemView;
        if (mItemView != null) {
            mItemView.destroy();
        }
        CutoutEditorView mCutoutView = this.mCutoutView;
        if (mCutoutView != null) {
            mCutoutView.setCutoutViewActionListener(null);
        }
        if (!FeatureFlags.isPosterMode()) {
            // Outside poster mode, a Back event is logged under GridClick or EditClick depending
            // on the image count.
            Analytics.logEvent(this, !ItemUtils.isSingleItem() ? "GridClick" : "EditClick", "Back");
        }
        MainViewModel.INSTANCE.removeObserver(this);
        Logger2.d("ImageEditActivity", "onDestroy");
        // When neither flag is set, for example on a configuration change, nothing is released
        // here.
        if (mIsExit) {
            EditSession.getInstance(null).pendingResult = null;
            PhotoManager.getInstance(this).cancelAll();
            ItemUtils.releaseAll();
        } else if (mIsCropping) {
            ItemUtils.releaseBitmap();
        }
    }

    /**
     * Dispatches tool-menu TrackedSlot events. The swap hint hides, the collage fragment closes
     * and the presenter resets before the switch. A type counts only if the debounce passes and
     * ItemUtils.isGridMode() holds; otherwise -1 opens nothing. Cases either act and return, break
     * to the generic open with allowStateLoss true, or break to openCollage. A ProStatusEvent gets
     * only a null check.
     */
    @Subscribe
    public void onEvent(Object o) {
        if (o instanceof TrackedSlot) {
            TrackedSlot event = (TrackedSlot) o;
            ImageEditView presenter = (ImageEditView) this.mPresenter;
            CollageEditView collageView = (IImageEditView) presenter.mView;
            boolean addToStack = false;
            collageView.setSwapToastVisible(false);
            if (presenter.mView.hasFragment(ImageCollageFragment.class)) {
                presenter.mView.removeFragment(ImageCollageFragment.class);
            }
            int type;
            if (event != null && ClickUtils.checkClick("sclick:button-click") && ItemUtils.isGridMode()) {
                type = event.type;
            } else {
                type = -1;
            }
            // Type 10 leaves the add popup as it is, so its case below can toggle it.
            if (type != 10) {
                presenter.mView.showGridAddLayout(false);
            }
            presenter.resetState();
            Bundle bundle = null;
            IImageEditView host;
            Class cls;
            boolean allowStateLoss;
            openFragment: {
                Bundle collageBundle;
                String tag;
                IImageEditView collageHost;
                Class collageClass;
                boolean collageAllowStateLoss;
                openCollage: {
                    Class directClass;
                    int containerId;
                    switch (type) {
                        // Among the generic opens, ratio is the only one that runs with
                        // allowStateLoss false.
                        case 1:
                            host = (IImageEditView) presenter.mView;
                            cls = ImageRatioFragment.class;
                            addToStack = false;
                            allowStateLoss = false;
                            break openFragment;
                        case 2:
                            collageBundle = new Bundle();
                            tag = "LayoutFragment";
                            break openCollage;
                        case 3:
                            host = (IImageEditView) presenter.mView;
                            cls = ImageFilterFragment.class;
                            break;
                        case 4:
                            // The background list opens only when the presenter finds the grid
                            // valid, and its tag routes it to container e3.
                            if (presenter.isGridValid()) {
                                collageBundle = bundleOf("FRAGMENT_TAG", "ImageBgListFragment");
                                collageHost = (IImageEditView) presenter.mView;
                                collageClass = ImageBgListFragment.class;
                                collageAllowStateLoss = false;
                                collageHost.showFragment(collageClass, collageBundle, false, true, collageAllowStateLoss);
                                return;
                            }
                            return;
                        case 5:
                            host = (IImageEditView) presenter.mView;
                            cls = StickerFragment.class;
                            addToStack = true;
                            break;
                        case 6:
                            // All fragments close first. The event's args must exist, because the
                            // edit mode and the display-size flag are stored in them.
                            presenter.mView.removeFragment(null);
                            host = (IImageEditView) presenter.mView;
                            cls = ImageTextFragment.class;
                            event.args.putInt("EXTRA_KEY_EDIT_TEXT_MODE", event.selectedIndex);
                            event.args.putBoolean("EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE", event.changeDisplaySize);
                            bundle = event.args;
                            break;
                        case 7:
                            host = (IImageEditView) presenter.mView;
                            cls = ImageDoodleFragment.class;
                            break;
                        case 8:
                            {
                                // State is saved before the frame editor opens in container e3;
                                // the mirror case below also saves first.
                                presenter.saveCurrentState();
                                directClass = ImageFrameFragment.class;
                                containerId = photogridmaker.photocollage.photogrid.R.id.e3;
                                FragmentUtils.addFragmentAnimated(this, directClass, bundle, containerId, true, true);
                                return;
                            }
                        case 9:
                            presenter.mView.openCrop();
                            return;
                        case 10:
                            // Poster mode opens the gallery in mode 2. Other non-collage modes
                            // pick a photo with request 15, and collage mode toggles the add
                            // popup.
                            if (FeatureFlags.isPosterMode()) {
                                BundleBuilder builder = new BundleBuilder();
                                builder.bundle.putInt("Key.Gallery.Mode", 2);
                                bundle = builder.bundle;
                                host = (IImageEditView) presenter.mView;
                                cls = ImageGalleryFragment.class;
                                break;
                            }
                            if (!FeatureFlags.isCollageMode()) {
                                Analytics.logEvent(presenter.mContext, "EditClick", "Add");
                                Intent intent = new Intent(this, ImageSelectorActivity.class);
                                intent.putExtra("CUSTOM_STICKER", true);
                                startActivityForResult(intent, 15);
                                return;
                            }
                            presenter.mView.showGridAddLayout(true);
                            return;
                        case 11:
                            collageBundle = new Bundle();
                            tag = "BorderFragment";
                            break openCollage;
                        case 12:
                            {
                                BundleBuilder builder = new BundleBuilder();
                                builder.bundle.putBoolean("Key.Adjust.Mode", true);
                                bundle = builder.bundle;
                                host = (IImageEditView) presenter.mView;
                                cls = ImageFilterFragment.class;
                                break;
                            }
                        case 13:
                            host = (IImageEditView) presenter.mView;
                            cls = TattooFragment.class;
                            addToStack = true;
                            break;
                        case 14:
                            {
                                bundle = new Bundle();
                                // Store tab and scroll position are copied from the intent, with 0
                                // as the default.
                                if (getIntent() != null) {
                                    bundle.putInt("EXTRA_KEY_STORE_TAB",
                                            getIntent().getIntExtra("EXTRA_KEY_STORE_TAB", 0));
                                    bundle.putInt("EXTRA_KEY_STORE_SCROLL_POSITION",
                                            getIntent().getIntExtra("EXTRA_KEY_STORE_SCROLL_POSITION", 0));
                                }
                                directClass = StoreTemplateFragment.class;
                                containerId = photogridmaker.photocollage.photogrid.R.id.oe;
                                FragmentUtils.addFragmentAnimated(this, directClass, bundle, containerId, true, true);
                                return;
                            }
                        case 16:
                            {
                                ImageItem3 imageItem = ItemUtils.getSelectedImageItem();
                                if (imageItem != null) {
                                    // Outside fit mode and with a position mode other than 7, the
                                    // scale switches to 7 and the menu to state 1. Otherwise the
                                    // background mode resets to 0, the scale switches to 1 and the
                                    // menu to state 7.
                                    if (imageItem.positionMode != 7 && !ItemUtils.isFitMode()) {
                                        presenter.changeScaleType(UiUtils.getPreviewDisplayRect(presenter.mContext), 7);
                                        presenter.mView.setScaleState(1);
                                        return;
                                    }
                                    presenter.sceneModel.backgroundItem.backgroundMode = 0;
                                    presenter.changeScaleType(UiUtils.getPreviewDisplayRect(presenter.mContext), 1);
                                    presenter.mView.setScaleState(7);
                                }
                                return;
                            }
                        case 18:
                            collageBundle = new Bundle();
                            tag = "ImageRatioFragment";
                            break openCollage;
                        case 19:
                            presenter.mView.addFragment(ImageMosaicBrushFragment.class, null,
                                    photogridmaker.photocollage.photogrid.R.id.nl, true, true);
                            return;
                        case 21:
                            {
                                // Unlike the auto-show cutout, this path always starts from the
                                // primary source.
                                Bundle cutoutBundle = new Bundle();
                                ImageItem3 imageItem = ItemUtils.getSelectedImageItem();
                                if (imageItem != null) {
                                    if (imageItem.secondarySource == null) {
                                        imageItem.setSecondarySource(imageItem.primarySource);
                                    }
                                    cutoutBundle.putParcelable("EXTRA_KEY_FILE_PATH", imageItem.primarySource);
                                }
                                presenter.mView.addFragment(ImageCutoutFragment.class, cutoutBundle,
                                        photogridmaker.photocollage.photogrid.R.id.e3, true, true);
                                return;
                            }
                        case 22:
                            presenter.saveCurrentState();
                            host = (IImageEditView) presenter.mView;
                            cls = ImageMirrorFragment.class;
                            break;
                        default:
                            return;
                    }
                    // Reached by a plain break out of the switch.
                    allowStateLoss = true;
                    break openFragment;
                }
                // The layout (2), border (11) and ratio tab (18) cases all open the collage
                // fragment, told apart by FRAGMENT_TAG.
                collageBundle.putString("FRAGMENT_TAG", tag);
                collageHost = (IImageEditView) presenter.mView;
                collageClass = ImageCollageFragment.class;
                collageAllowStateLoss = true;
                collageHost.showFragment(collageClass, collageBundle, false, true, collageAllowStateLoss);
                return;
            }
            host.showFragment(cls, bundle, addToStack, true, allowStateLoss);
        } else if (o instanceof ProStatusEvent) {
            Objects.requireNonNull((ProStatusEvent) o);
        }
    }

    /**
     * Pauses the edit-page banner, the full-screen ads and page analytics, and hides the swap
     * hint.
     */
    @Override
    public void onPause() {
        super.onPause();
        BannerAd.INSTANCE.onPause(AdType.EditPage, true);
        FullAdManager.instance.pause();
        Analytics2.INSTANCE.onPause(PageType.ResultPage);
        UiUtils.setViewVisible(mSwapToastView, false);
    }

    /**
     * User drags only. In blur mode progress maps back onto blur size 15..60. Otherwise the first
     * change logs the opacity event once per sticker, and progress is read as transparency:
     * progress 25 gives alpha 0.75, and a paint alpha of (int) (0.75 * 255) = 191.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        CustomStickerItem sticker = ItemUtils.getSelectedCustomStickerItem();
        if (sticker != null && fromUser) {
            if (sticker.blurMode) {
                // Example: progress 50 gives a blur size of 15 + 22.5 = 37.5.
                sticker.blurSize = 15.0F + progress * 45.0F / 100.0F;
                sticker.reload(true);
                invalidateAll();
                return;
            }
            if (!sticker.opacityChanged) {
                Analytics.logEvent(this, "OnPhotoSelectClick", "Opacity");
            }
            sticker.opacityChanged = true;
            float alpha = sticker.alpha = 1.0F - progress / 100.0F;
            Paint paint = sticker.bitmapPaint;
            if (paint != null) {
                paint.setAlpha((int) (alpha * 255.0F));
            }
            invalidateLayout(1);
        }
    }

    /**
     * The tattoo fragment is removed before super.onResume when isPausing() and the pending tattoo
     * return are both true. With a valid grid, the file list is then rechecked on an io thread,
     * with results on the main thread and errors only logged. Ads and analytics resume, and a
     * pending menu guide runs.
     */
    @Override
    public void onResume() {
        if (isPausing() && ImageTattooFragment.pendingTattooReturn) {
            FragmentUtils.removeFragment(this, ImageTattooFragment.class);
        }
        super.onResume();
        ImageEditView presenter = (ImageEditView) this.mPresenter;
        if (presenter.isGridValid()) {
            ArrayList<ImageSource> list = presenter.sceneModel.getFilePaths();
            int size = list.size();
            LoadItemsSource source = new LoadItemsSource(presenter, list);
            io.reactivex.Observable.create(source).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new OnItemsLoaded(presenter, list, size), new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger2.log("ImageEditActivity", "resume check failed: " + throwable);
                        }
                    });
        }
        BannerAd bannerAd = BannerAd.INSTANCE;
        ViewGroup mBannerAdLayout = this.mBannerAdLayout;
        bannerAd.onResume(AdType.EditPage, mBannerAdLayout);
        FullAdManager adManager = FullAdManager.instance;
        adManager.resume(AdType.ResultPage);
        adManager.resume(AdType.Picker);
        Analytics2.INSTANCE.onResume(PageType.ResultPage, null);
        if (mPendingMenuGuide) {
            mPendingMenuGuide = false;
            showMenuGuide();
        }
    }

    /**
     * Writes the keys that onCreate reads back. cropEnd is always false, so a restore skips the
     * crop filter, and the template JSON is kept only in poster mode.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        GridContainerItem container = ItemUtils.getGridContainerItem();
        Logger2.d("ImageEditBundle", "item=" + container);
        if (container != null) {
            // File paths are saved only when a container exists; otherwise onCreate falls back to
            // the intent list.
            BundleUtils.saveFilePaths(bundle, container.getFilePaths());
        }
        bundle.putBoolean("KEY_ENABLED_SHOW_COLLAGE_LAYOUT", mEnabledShowCollageLayout);
        bundle.putString("mAutoShowName", mAutoShowName);
        bundle.putInt("mAutoShowType", mAutoShowType);
        bundle.putInt("Mode", FeatureFlags.globalMode);
        bundle.putBoolean("cropEnd", false);
        bundle.putBoolean("SHOW_LAYOUT", mShowLayout);
        if (FeatureFlags.isPosterMode()) {
            RemoteResource frameBean = mFrameBean;
            if (frameBean != null) {
                bundle.putString("mFrameBean", frameBean.jsonText);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public void onStopTrackingTouch(SeekBar bar) {}

    @Override
    public void setLockSelection(boolean lock) {
        ItemView mItemView = this.mItemView;
        if (mItemView != null) {
            mItemView.setLockSelection(lock);
        }
    }

    /**
     * After the base removal, the banner container is hidden too.
     */
    @Override
    public void removeAd() {
        super.removeAd();
        UiUtils.setViewVisible(mBannerAdContainer, false);
    }

    /**
     * Returns the intent's CROP_FILTER only for a fresh launch from crop, meaning mCropEnd is true
     * and FROM_CROP is set. Example: after a rotation, mCropEnd is restored as false, so null is
     * returned.
     */
    public final FilterItem getCropFilter() {
        FilterItem cropFilter;
        if (mCropEnd && getIntent() != null && getIntent().getBooleanExtra("FROM_CROP", false)) {
            cropFilter = (FilterItem) getIntent().getParcelableExtra("CROP_FILTER");
        } else {
            cropFilter = null;
        }
        Logger2.d("ImageEditActivity", "ISCropFilter=" + cropFilter);
        return cropFilter;
    }

    /**
     * A null class closes every fragment. Closing the collage fragment, matched by simple name,
     * also clears the tools menu selection.
     */
    @Override
    public void removeFragment(Class cls) {
        if (cls == null) {
            EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
            if (mEditToolsMenu != null) {
                mEditToolsMenu.setBtnSelected(null);
            }
            FragmentUtils.removeAllFragments(this);
        } else {
            if ("ImageCollageFragment".equalsIgnoreCase(cls.getSimpleName())) {
                EditToolsMenuLayout mEditToolsMenu = this.mEditToolsMenu;
                if (mEditToolsMenu != null) {
                    mEditToolsMenu.setBtnSelected(null);
                }
            }
            FragmentUtils.removeFragment(this, cls);
        }
    }

    @Override
    public void setInterceptTouchEvent(boolean intercept) {
        ItemView mItemView = this.mItemView;
        if (mItemView != null) {
            mItemView.setInterceptTouchEvent(intercept);
        }
    }

    /**
     * Same flow as openCustomStickerCrop but for the selected grid image, without the
     * CUSTOM_STICKER extra. mIsCropping is set after finish(), and onDestroy reads it later.
     */
    @Override
    public void openCrop() {
        String failure;
        if (ItemUtils.getGridContainerItem() == null) {
            failure = "ItemUtils.getGridContainerItem() == null";
        } else {
            GridImageItem imageItem = ItemUtils.getSelectedImageItem();
            // The instanceof check also rejects a null selection.
            if (!(imageItem instanceof GridImageItem)) {
                failure = "ItemUtils.isGridImageItem(item)=false";
            } else if (imageItem.fileUri == null) {
                failure = "item.getSrcPath() == null";
            } else if (getIntent() == null) {
                failure = "getIntent() == null";
            } else {
                Tracker.track("ImageEdit:Crop");
                Uri uri = imageItem.fileUri;
                if (Uri.parse(uri.toString()) != null) {
                    try {
                        Intent intent = new Intent(this, ImageCropActivity.class);
                        intent.putExtra("ORG_FILE_PATH", uri.toString());
                        intent.putExtra("STORE_AUTOSHOW_NAME", mAutoShowName);
                        intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", ItemUtils.getFilePaths());
                        Matrix matrix = new Matrix(ItemUtils.getGridContainerItem().matrix);
                        matrix.postConcat(imageItem.matrix);
                        float[] values = new float[9];
                        matrix.getValues(values);
                        intent.putExtra("CROP_MATRIX", values);
                        startActivity(intent);
                        finish();
                        PhotoManager.getInstance(this).cancelAll();
                        EditSession.getInstance(null).pendingResult = null;
                        mIsCropping = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.d("ImageEditActivity", "Open ImageCropActivity occur exception");
                    }
                    return;
                }
                failure = "backUri == null";
            }
        }
        Logger2.d("ImageEditActivity", failure);
    }

    /**
     * Resizes the content container to width by height; the Rect only carries the two values.
     */
    @Override
    public void setLayoutSize(int width, int height) {
        EditLayoutView mEditLayoutView = this.mEditLayoutView;
        Rect rect = new Rect(0, 0, width, height);
        Objects.requireNonNull(mEditLayoutView);
        ViewGroup.LayoutParams layoutParams = mEditLayoutView.contentContainer.getLayoutParams();
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        mEditLayoutView.contentContainer.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isTattooEditHidden() {
        return !FragmentStackUtils.containsFragment(this, ImageTattooFragment.class);
    }

    /**
     * Goes through EventBus as type 6 instead of opening directly, so onEvent's debounce and grid
     * check also apply. Nothing is posted while the text fragment is open.
     */
    @Override
    public void openTextFragment(int editMode) {
        if (!FragmentStackUtils.containsFragment(this, ImageTextFragment.class)) {
            TrackedSlot event = new TrackedSlot(6);
            event.selectedIndex = editMode;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void hideBackgroundView() {
        UiUtils.setVisibilityIfChanged(mBackgroundView, View.GONE);
    }

    /**
     * Rebuilds the layout list inside the open collage fragment for the current image count:
     * built-in layouts first, when the count indexes into layoutsByCount, then stored layouts with
     * exactly that many cells. The first pass only finds the position of the saved layout id; the
     * last match wins, and the default is 0. The list is then scrolled there with a 28dp offset.
     * The border tab is refreshed as well, and any open background list is closed.
     */
    @Override
    public void refreshLayoutFragment() {
        if (FragmentStackUtils.containsFragment(this, ImageCollageFragment.class)) {
            Fragment collageFragment = (ImageCollageFragment) FragmentUtils.findFragment(this, ImageCollageFragment.class);
            if (collageFragment != null) {
                Fragment layoutChild = collageFragment.getChildFragmentManager().findFragmentByTag(LayoutFragment.class.getName());
                Fragment none = null;
                LayoutFragment fragment = (LayoutFragment) (layoutChild == null ? null : layoutChild);
                if (fragment != null && fragment.mTemplateAdapter != null) {
                    int layoutId = AppPreferences.getLayoutId(fragment.mContext, ItemUtils.getItemCount());
                    ArrayList list = new ArrayList<>();
                    int count = ItemUtils.getItemCount();
                    Integer[][] layoutIds = LayoutCatalog.layoutsByCount;
                    int length = layoutIds.length;
                    int index = 0;
                    // Example: with 3 images, the built-in row is layoutsByCount[3], followed by
                    // stored layouts that have 3 tiles. A count past the end of the table adds
                    // only stored layouts.
                    if (count < length) {
                        for (Integer id : layoutIds[ItemUtils.getItemCount()]) {
                            list.add(new PackageInfo2(id.intValue(), true, LayoutCatalog.isPremium(id.intValue())));
                        }
                    }
                    for (PackageInfo2 layout : CloudStoreManager.getInstance().layouts) {
                        List<ItemState> items = layout.tiles;
                        if (items != null && items.size() == ItemUtils.getItemCount()) {
                            list.add(layout);
                        }
                    }
                    // Example: ids [5, 9, 5] with saved id 5 give a selected position of 2.
                    int selected = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (layoutId == ((PackageInfo2) list.get(i)).layoutId) {
                            selected = i;
                        }
                    }
                    LayoutTemplateAdapter adapter = fragment.mTemplateAdapter;
                    adapter.selectedPosition = selected;
                    int imageCount = ItemUtils.getItemCount();
                    List<PackageInfo2> layouts = adapter.items;
                    // The adapter list is rebuilt in the same order as the scan above, so the
                    // selected position lines up with it.
                    if (layouts != null) {
                        layouts.clear();
                    } else {
                        adapter.items = new ArrayList<>();
                    }
                    Integer[][] builtInIds = LayoutCatalog.layoutsByCount;
                    if (imageCount < builtInIds.length) {
                        Integer[] ids = builtInIds[imageCount];
                        int idCount = ids.length;
                        for (; index < idCount; index++) {
                            Integer id = ids[index];
                            adapter.items.add(new PackageInfo2(id.intValue(), true,
                                    LayoutCatalog.isPremium(id.intValue())));
                        }
                    }
                    for (PackageInfo2 layout : CloudStoreManager.getInstance().layouts) {
                        List<ItemState> items = layout.tiles;
                        if (items != null && items.size() == imageCount) {
                            adapter.items.add(layout);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    fragment.mLayoutManager.scrollToPositionWithOffset(selected,
                            DensityUtils.dp2px(fragment.mContext, 28.0F));
                }
                Fragment borderChild = collageFragment.getChildFragmentManager().findFragmentByTag(BorderFragment.class.getName());
                BorderFragment borderFragment = (BorderFragment) (borderChild != null ? borderChild : none);
                if (borderFragment != null) {
                    borderFragment.updateSeekBars();
                }
            }
        }
        if (FragmentStackUtils.containsFragment(this, ImageBgListFragment.class)) {
            FragmentUtils.removeFragment(this, ImageBgListFragment.class);
        }
    }

    @Override
    public boolean hasFragment(Class cls) {
        return FragmentStackUtils.containsFragment(this, cls);
    }

    /**
     * Passes the single-image flag to the tools menu's mode switch.
     */
    @Override
    public void updateToolsMenu(boolean singleMode) {
        mEditToolsMenu.switchMenuMode(singleMode);
    }

    /** Shows or hides the bottom layout (tool menus and panels). */
    public void showBottomLayout(boolean show) {
        UiUtils.setViewVisible(mBottomLayout, show);
    }

    /**
     * PlaybackListener: the attached views only ask isReady(); the two flags that a fragment
     * forwards need no action here.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean changed) {
    }
}
