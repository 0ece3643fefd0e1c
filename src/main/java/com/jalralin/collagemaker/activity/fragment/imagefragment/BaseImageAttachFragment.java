/*
 * Provides the shared base for editing panels shown over the collage editor, tying an MVP
 * presenter to views owned by the host activity, which it looks up by id rather than inflating
 * itself. On view creation it records the orientation, sizes the preview through updateDisplaySize
 * and sets panel visibility from checks on the subclass's type. On destroy it restores the preview
 * size and the panels, unless the activity is finishing. Most CollageEditView calls go to the host
 * activity or its views, and do nothing when the host is not the expected activity type or a view
 * is missing. renderGpuFilter pushes the first grid image, with its filter, rotation and flips,
 * into the edit layout's renderer.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AdPolicy;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BaseImagePresenter;
import unnamed.BitmapUtils;
import unnamed.CollageEditView;
import unnamed.DensityUtils;
import unnamed.FeatureFlags;
import unnamed.FilterRenderer;
import unnamed.FragmentStackUtils;
import unnamed.FragmentUtils;
import unnamed.GraphicItemManager;
import unnamed.GridContainerItem;
import unnamed.GridImageItem;
import unnamed.ImageItem3;
import unnamed.ItemRectCache;
import unnamed.ItemUtils;
import unnamed.ItemView2;
import unnamed.LoadingView;
import unnamed.LookupFilterGroup;
import unnamed.Logger2;
import unnamed.MvpFragment;
import unnamed.RenderContext;
import unnamed.RenderState;
import unnamed.Rotation;
import unnamed.RunOnUiThreadTask;
import unnamed.UiUtils;
import unnamed.UpdateEditLayoutTask;

// Base Attach Fragment
public abstract class BaseImageAttachFragment<V extends CollageEditView, P extends BaseImagePresenter<V>>
        extends MvpFragment<V, P> implements CollageEditView {
    /**
     * These views are looked up in the host activity during onCreateView, not in this fragment's
     * layout, so any of them may be null when the host layout lacks that id.
     */
    public ItemView mItemView;
    public GridContainerItem mGridContainerItem;
    public ViewGroup mOverlayContainer;
    public ViewGroup mBottomContainer;
    public View mFooterView;
    public View mOptionalView;
    /**
     * Last orientation seen; set in onViewCreated and compared in onConfigurationChanged to detect
     * a real rotation.
     */
    public int mOrientation;
    public EditLayoutView mEditLayoutView;
    public View mLeftPanelView;
    public EditToolsMenuLayout mToolsMenuLayout;

    /**
     * These four are assigned only when the host is ImageFreeActivity and stay null in the other
     * editor.
     */
    public ImageView mFreeImageView;
    public TextView mFreeTextView;
    public ItemView2 mFreeDoodleView;
    public LinearLayout mBottomLayout;

    public BackgroundView mBackgroundView;
    public DoodleView mDoodleView;
    public EditText mEditText;
    public int mBackgroundColor;

    // max display size for view
    public Rect mMaxDisplaySize;
    // local display size
    public Rect mDisplayRect;

    /**
     * Static, so they are shared by every panel instance. updateDisplaySize fills them instead of
     * applying the new size while the edit layout shows its progress state.
     */
    public static boolean sSavedDisplayValid;
    public static Rect sSavedDisplaySize;
    public static float sSavedDisplayRatio;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets recompute the preview on rotation, and only when the orientation value
        // actually differs from the one recorded.
        if (DensityUtils.isTablet(getContext()) && mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            updateDisplaySize();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log(getScreenName(), "isGridContainerItemValid=" + ItemUtils.isGridMode());
        Logger2.log(getScreenName(), "gridImageItemSize=" + ItemUtils.getItemCount());
        mBackgroundColor = getResources().getColor(R.color.cu);
        // The grid container comes from the GraphicItemManager singleton. If it is missing, the
        // panel asks to remove its own class from the activity, but view setup below still runs.
        mGridContainerItem = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
        Logger2.log(getScreenName(), "mGridContainerItem=" + mGridContainerItem);
        if (mGridContainerItem == null) {
            switchFragment(getClass());
        }
        if (activity instanceof ImageFreeActivity) {
            mFreeDoodleView = ((ImageFreeActivity) activity).mItemView;
            mFreeImageView = (ImageView) activity.findViewById(R.id.nv);
            mFreeTextView = (TextView) activity.findViewById(R.id.o6);
        }
        // Each lookup casts the result, so a view with that id but a different type would fail
        // here with a ClassCastException.
        mItemView = (ItemView) activity.findViewById(R.id.qt);
        mDoodleView = (DoodleView) activity.findViewById(R.id.l8);
        mEditText = (EditText) activity.findViewById(R.id.lx);
        mOverlayContainer = (ViewGroup) activity.findViewById(R.id.a7e);
        mBottomContainer = (ViewGroup) activity.findViewById(R.id.lt);
        mBackgroundView = (BackgroundView) activity.findViewById(R.id.dj);
        mOptionalView = activity.findViewById(R.id.wg);
        mEditLayoutView = (EditLayoutView) activity.findViewById(R.id.ln);
        mToolsMenuLayout = (EditToolsMenuLayout) activity.findViewById(R.id.lu);
        mBottomLayout = (LinearLayout) activity.findViewById(R.id.a0g);
        mLeftPanelView = activity.findViewById(R.id.bp);
        mFooterView = activity.findViewById(R.id.a8k);
        TextView titleView = (TextView) activity.findViewById(R.id.abh);
        // The fragment's own view comes from the superclass; this method only gathers host views.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Second attempt to find the grid container, through ItemUtils, in case the singleton had
        // none during onCreateView.
        if (mGridContainerItem == null) {
            mGridContainerItem = ItemUtils.getGridContainerItem();
        }
        mOrientation = getResources().getConfiguration().orientation;
        updateDisplaySize();
        // By default the left, secondary and tools panels are shown only when this is a
        // BorderFragment. The bottom layout is hidden unless a subclass makes isBottomPanelVisible
        // return false.
        setLeftPanelVisible(shouldShowBorderBottom());
        setSecondaryPanelVisible(isBorderFragment());
        setToolsMenuPanelVisible(shouldShowBorderTools());
        if (isBottomPanelVisible()) {
            UiUtils.setViewVisible(mBottomLayout, false);
        }
        supportsFrameBackground();
        supportsCutoutBackground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the activity is finishing there is nothing to restore, so the preview rect and
        // panel state are left as they are.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }

        // Every panel except BorderFragment recomputes the preview rect on close. The ratio is
        // picked the same way as in getDisplayRatio, and the rect is fitted inside the preview
        // area with a 30 dp border before going to the touch helper and the rect cache.
        if (supportsBorder()) {
            float min;
            ImageItem3 item;
            if (ItemUtils.isSingleItem() && ItemUtils.isTemplateType7()
                    && (item = ItemUtils.getSelectedImageItem()) instanceof GridImageItem) {
                min = ItemUtils.getImageRatio((GridImageItem) item);
            } else {
                min = ItemUtils.getTemplateRatio(context, ItemUtils.isSingleItem());
            }
            BaseImagePresenter basePresenter = (BaseImagePresenter) presenter;
            Rect exedRect = UiUtils.getPreviewDisplayRect(basePresenter.context);
            int borderWidth = DensityUtils.dpToPx(basePresenter.context, 30.0f);
            // The same fitting as computeDisplayRect, but based on the full preview rect instead
            // of this panel's mMaxDisplaySize, because the panel's reduced area no longer applies
            // once it closes.
            exedRect = UiUtils.getRatioRectAdjusted(exedRect, min, borderWidth);
            basePresenter.touchHelper.apply(exedRect);
            ItemRectCache.getInstance(basePresenter.context).setDisplayRect(exedRect);
            // The presenter's view is this fragment.
            refreshEditLayoutSize();
        }

        // The panels hidden or shown while this fragment was open are set back using the type
        // predicates below.
        if (isEditActivity()) {
            UiUtils.setViewVisible(activity.findViewById(R.id.a68), false);
        }
        setLeftPanelVisible(isAnimationEnabled());
        setSecondaryPanelVisible(supportsCurveTextLayout());
        setToolsMenuPanelVisible(supportsCurveText());

        if (isBottomPanelVisible()) {
            notifyActivityUpdate();
        }

        if (supportsFrameBackground()) {
        }
        if (isDoodleVisibleByDefault() && isEditActivity()) {
            UiUtils.setViewVisible(activity.findViewById(R.id.k7), true);
        }
        if (supportsCutoutBackground()) {
            if(mFooterView!=null) {
                mFooterView.setBackgroundColor(getResources().getColor(R.color.gn));
            }
        }
        if (activity instanceof ImageEditActivity) {
            ImageEditActivity editActivity = (ImageEditActivity) activity;
            if (editActivity.mRestored) {
                ((BaseImagePresenter) presenter).setMode(1);
            }
        }
    }

    public void setFreeViewsVisible(boolean visible) {
        UiUtils.setViewVisible(mFreeImageView, visible);
        UiUtils.setViewVisible(mFreeTextView, visible);
    }

    @Override
    public void onGridItemChanged() {
        // Only a selected grid container, not a single image item, disables the activity's collage
        // menu.
        if (ItemUtils.getSelectedItem() != null) {
            if (ItemUtils.getSelectedItem() instanceof GridContainerItem) {
                setActivityEnabled(false);
            }
        }
    }

    /**
     * Subclasses return the largest area the preview may use, given the screen width and height in
     * pixels. updateDisplaySize passes it the full display rect and stores the result in
     * mMaxDisplaySize.
     */
    public abstract Rect computeMaxDisplaySize(int maxWidth, int maxHeight);

    /**
     * Returns null until updateDisplaySize has set mMaxDisplaySize. Otherwise it fits a rect of
     * the given ratio inside that area, leaving a 30 dp border.
     */
    public Rect computeDisplayRect(float ratio) {
        if (mMaxDisplaySize == null) {
            Logger2.log(getScreenName(), "mMaxDisplaySize == null");
            return null;
        }

        int borderWidth = DensityUtils.dpToPx(context, 30.0f);
        return UiUtils.getRatioRectAdjusted(mMaxDisplaySize, ratio, borderWidth);
    }

    public boolean isImageEditActivityAttached() {
        // Fills the grid container lazily, so the check can succeed once the container exists even
        // if it was missing at creation.
        if (mGridContainerItem == null) {
            mGridContainerItem = ItemUtils.getGridContainerItem();
        }

        return activity != null && activity instanceof ImageEditActivity && mGridContainerItem != null;
    }

    @Override
    public void notifyActivityUpdate() {
        if (activity instanceof ImageEditActivity) {
            ((ImageEditActivity) activity).updateToolsMenu(ItemUtils.isSingleItem());
        }
    }

    @Override
    public void onDisplayIdle() {
    }

    @Override
    public void switchFragment(final Class fragmentClass) {
        // A null class pops the back stack instead of removing a specific fragment. Both paths
        // clear the tools menu selection, except that removal clears it only for a class whose
        // simple name matches ImageCollageFragment, ignoring case.
        if (fragmentClass != null) {
            if ("ImageCollageFragment".equalsIgnoreCase(fragmentClass.getSimpleName()) &&
                    mToolsMenuLayout != null) {
                mToolsMenuLayout.setBtnSelected(null);
            }
            FragmentUtils.removeFragment(activity, fragmentClass);
        } else {
            if (mToolsMenuLayout != null) {
                mToolsMenuLayout.setBtnSelected(null);
            }
            FragmentUtils.popBackStack(activity);
        }
    }

    @Override
    public void startFragment(Class fragmentClass, Bundle bundle, boolean allowAnim, boolean skipCollage, boolean needAddToBackStack) {
        FragmentUtils.addFragmentToMainContainer(activity, fragmentClass,
                bundle, allowAnim, skipCollage, needAddToBackStack);
    }

    @Override
    public void setOnlyCustomSticker(boolean flag) {
        // Uses getItemView, which is non-null only in an attached edit activity, while the setters
        // below use the cached mItemView, which is also set in other hosts.
        ItemView itemView = getItemView();
        if (null != itemView) {
            itemView.setOnlyCustomStickerItem(flag);
        }
    }

    @Override
    public void setItemLocked(boolean locked) {
        if (mItemView != null) {
            mItemView.setLock(locked);
        }
    }

    @Override
    public void setItemFreezed(boolean freezed) {
        if (mItemView != null) {
            mItemView.setFreezed(freezed);
        }
    }

    @Override
    public void setItemSwapForbidden(boolean flag) {
        if (mItemView != null) {
            mItemView.setForbidSwap(flag);
        }
    }

    @Override
    public void setDoubleTapForbidden(boolean flag) {
        if (mItemView != null) {
            mItemView.setForbidDoubleTap(flag);
        }
    }

    @Override
    public void enableDragCanvas() {
        ItemView iv = getItemView();
        if (null != iv) {
            iv.setIsDragCanvasEnabled(true);
        }
    }

    @Override
    public void disableDragCanvas() {
        ItemView iv = getItemView();
        if (null != iv) {
            iv.setIsDragCanvasEnabled(false);
        }
    }

    @Override
    public void showItemView() {
        UiUtils.setViewVisible(getItemView(), true);
        // mToolsMenuLayout is not null-checked on this path, so it relies on the host having the
        // tools menu whenever the feature flag is on.
        if (FeatureFlags.isSupported()) {
            mToolsMenuLayout.updateNewMarkState();
        }
    }

    @Override
    public void showBackground() {
        // findBackgroundView yields null unless the edit activity is attached with a grid
        // container.
        UiUtils.setVisibilityIfChanged(findBackgroundView(), View.VISIBLE);
    }

    @Override
    public void notifyLayoutChanged(int flags) {
        // Passes the caller's flags straight to the edit layout, and also redraws the free-mode
        // item view when that host is active.
        if (mEditLayoutView != null) {
            mEditLayoutView.invalidateByFlags(flags);
        }
        if (activity instanceof ImageFreeActivity && mFreeDoodleView != null) {
            mFreeDoodleView.invalidate();
        }
    }

    public boolean isBackgroundVisible() {
        return UiUtils.isViewShown(findBackgroundView());
    }

    public boolean isAnimationEnabled() {
        return AdPolicy.isEnabled(context);
    }

    public final boolean isEditActivity() {
        return activity != null && activity instanceof ImageEditActivity;
    }

    @Override
    public void setActivityEnabled(boolean enabled) {
        if (isImageEditActivityAttached()) {
            ((ImageEditActivity) activity).hideCollageMenu(enabled);
        }
    }

    @Override
    public void setActivityToolsEnabled(boolean enabled) {
        if (isImageEditActivityAttached()) {
            ((ImageEditActivity) activity).showCollageMenu(enabled);
        }
    }

    /**
     * These visibility setters act only in ImageEditActivity, so in the free editor they are
     * no-ops, apart from the tools panel below.
     */
    public void setLeftPanelVisible(boolean visible) {
        if (isEditActivity()) {
            UiUtils.setViewVisible(mLeftPanelView, visible);
        }
    }

    public void setSecondaryPanelVisible(boolean visible) {
        if (isEditActivity()) {
            UiUtils.setViewVisible(activity.findViewById(R.id.a8m), visible);
        }
    }

    public final void setToolsMenuPanelVisible(boolean visible) {
        if (isEditActivity()) {
            UiUtils.setViewVisible(activity.findViewById(R.id.lu), visible);
        } else if (activity instanceof ImageFreeActivity) {
            View view = activity.findViewById(R.id.eb);
            if (null != view) {
                // In the free editor the view is made INVISIBLE rather than GONE, so it keeps its
                // layout space, and clicks are turned off with it.
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                view.setClickable(visible);
            }
        }
    }

    public boolean hasLayoutData() {
        // True only when the host activity was started with a non-null layoutData parcelable
        // extra.
        return getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getParcelableExtra("layoutData") != null;
    }

    @Override
    public void updateEditLayout() {
        if (isEditActivity() && mEditLayoutView != null) {
            // runs directly on the main thread, otherwise posts to it
            if (android.os.Process.myTid() == CollageMakerApplication.sMainThreadId) {
                if (isEditActivity()) {
                    mEditLayoutView.setProgress(0);
                }
            } else if (isEditActivity()) {
                AppUtils.runOnMainThread(new UpdateEditLayoutTask(this, 2));
            }
        }
    }

    @Override
    public void setTopBarVisible(boolean visible) {
        if (isEditActivity()) {
            UiUtils.setViewVisible(activity.findViewById(R.id.a68), visible);
        }
    }

    @Override
    public void hideEditLayoutHint() {
        if (isEditActivity()) {
            UiUtils.setViewVisible(((EditLayoutView) activity.findViewById(R.id.ln)).progressContainer, false);
        }
    }

    @Override
    public void resetToolsMenu() {
        if (isEditActivity()) {
            ((ImageEditActivity) activity).onUnsupportedFormat();
        }
    }

    @Override
    public void onEditActionFinished() {
        if (isEditActivity()) {
            ((ImageEditActivity) activity).onFormatNotSupported();
        }
    }

    /**
     * Unlike notifyLayoutChanged, this uses a fixed flag value of 15 instead of caller-supplied
     * flags.
     */
    @Override
    public void refreshEditLayoutSize() {
        if (activity instanceof ImageFreeActivity && mFreeDoodleView != null) {
            mFreeDoodleView.invalidate();
        }
        if (mEditLayoutView != null) {
            mEditLayoutView.invalidateByFlags(15);
        }
    }

    @Override
    public void renderGpuFilter(int type, boolean isExternal, boolean forceReload) {
        // busyFlag makes the method non-reentrant: a call that arrives while another is still
        // setting up is dropped, not queued.
        if (mEditLayoutView != null && !mEditLayoutView.busyFlag.get()) {
            mEditLayoutView.busyFlag.set(true);
            // The loop runs once and serves as a breakable block, so every break still reaches the
            // line that clears busyFlag.
            do {
                // Only type 1, which renders the first grid image item, does any work; other types
                // go straight to the break.
                if (type == 1) {
                    GridImageItem gii = ItemUtils.getImageItem(0);
                    LoadingView clickHelper = mEditLayoutView.clickHelper;
                    if (clickHelper != null && gii != null) {
                        FilterProperty filterProperty = gii.gpuFilter.filterProperty;

                        Bitmap bitmap = null;
                        // The image is reloaded when the helper holds no valid bitmap, or when forceReload
                        // forces it. Otherwise the existing image is re-rendered with the new
                        // filter and transform.
                        boolean setupImage = !BitmapUtils.isValid(clickHelper.getImage()) || forceReload;
                        if (setupImage) {
                            RenderContext renderContext = mEditLayoutView.clickHelper.renderContext;
                            // Clearing the render state and cached bitmap first keeps the old
                            // image's transform and cache from being applied to the new one.
                            renderContext.state.clear();
                            renderContext.cachedBitmap = null;
                            try {
                                // A mutable ARGB_8888 copy is rendered so filtering does not touch
                                // the item's own bitmap. On OutOfMemoryError the item's bitmap is
                                // used directly instead.
                                bitmap = BitmapUtils.isValid(gii.getCurrentBitmap()) ?
                                        gii.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true) : null;
                            } catch (OutOfMemoryError oom) {
                                Logger2.log("EditLayoutView", "requestGPUFilterRender copy bitmap OOM");
                                bitmap = gii.getCurrentBitmap();
                            }

                            // Without a valid bitmap there is nothing to render, so the whole pass
                            // is abandoned.
                            if (!BitmapUtils.isValid(bitmap)) {
                                break;
                            }
                            // The shorter bitmap side is kept across calls, so later non-reloading
                            // renders reuse it for the grain size.
                            mEditLayoutView.lastOffset = Math.min(bitmap.getWidth(), bitmap.getHeight());
                        }
                        // Grain size scales with the shorter side, divided by 1200. For example, a
                        // 1200 px short side gives 1200 × 2.3 / 1200 = 2.3, and 600 px gives 1.15.
                        // A zero value, never set, leaves the property unchanged.
                        if (mEditLayoutView.lastOffset != 0.0f) {
                            float grainSize = (mEditLayoutView.lastOffset * 2.3f) / 1200;
                            filterProperty.setGrainSize(grainSize);
                        }

                        float degree = gii.degree;
                        Rotation rotation = Rotation.NORMAL;
                        // Only negative angles are wrapped: −90 becomes (−90 + 360) % 360 = 270,
                        // which maps to ROTATION_270. Any value other than exactly 90, 180 or 270
                        // stays NORMAL.
                        degree = degree < 0.0f ? (degree + 360.0f) % 360.0f : degree;
                        if (degree == 90.0f) {
                            rotation = Rotation.ROTATION_90;
                        } else if (degree == 180.0f) {
                            rotation = Rotation.ROTATION_180;
                        } else if (degree == 270.0f) {
                            rotation = Rotation.ROTATION_270;
                        }

                        // A new filter group is built from the item's current filter property on
                        // every render.
                        LookupFilterGroup group = new LookupFilterGroup();
                        group.useOptimizedToolFilter = mEditLayoutView.isSupported;
                        group.applyProperty(mEditLayoutView.getContext(), filterProperty);

                        mEditLayoutView.clickHelper.setFilter(group);
                        LoadingView renderView = mEditLayoutView.clickHelper;
                        boolean hFlip = gii.hFlip;
                        boolean vFlip = gii.vFlip;
                        // Flips and rotation go both to the render state, whose transform is
                        // recomputed, and to the renderer when one exists.
                        RenderState state = renderView.renderContext.state;
                        state.flipHorizontal = hFlip;
                        state.flipVertical = vFlip;
                        state.rotation = rotation;
                        state.updateTransform();
                        FilterRenderer renderer = renderView.renderer;
                        if (renderer != null) {
                            renderer.setRotation(rotation, hFlip, vFlip);
                        }
                        // A reloaded image is handed over with setImage. Otherwise the existing
                        // image is only re-rendered with the new settings.
                        if (setupImage) {
                            mEditLayoutView.clickHelper.setImage(bitmap);
                        } else {
                            mEditLayoutView.clickHelper.requestRender();
                        }
                    }
                }
                break;
            } while (true);
            mEditLayoutView.busyFlag.set(false);
        }
    }

    @Override
    public void hideBackground() {
        UiUtils.setVisibilityIfChanged(findBackgroundView(), View.GONE);
    }

    private BackgroundView findBackgroundView() {
        return isImageEditActivityAttached() ? (BackgroundView) activity.findViewById(R.id.dj) : null;
    }

    public float getDisplayRatio() {
        // Example: a single image with template type 7 uses that image's own ratio. Any other
        // case, or a selected item that is not a GridImageItem, uses the template ratio for the
        // single/multi state.
        if (ItemUtils.isSingleItem() && ItemUtils.isTemplateType7()) {
            ImageItem3 item = ItemUtils.getSelectedImageItem();
            if (item instanceof GridImageItem) {
                return ItemUtils.getImageRatio((GridImageItem) item);
            }
        }
        return ItemUtils.getTemplateRatio(context, ItemUtils.isSingleItem());
    }

    @Override
    public void hideDoodleView() {
        UiUtils.setViewVisible(getDoodleView(), false);
    }

    /**
     * Both getters look the view up again each call and return null unless the edit activity is
     * attached with a grid container.
     */
    @Nullable
    public DoodleView getDoodleView() {
        return isImageEditActivityAttached() ? (DoodleView) activity.findViewById(R.id.l8) : null;
    }

    @Nullable
    public ItemView getItemView() {
        return isImageEditActivityAttached() ? (ItemView) activity.findViewById(R.id.qt) : null;
    }

    @Override
    public void hideItemView() {
        UiUtils.setViewVisible(getItemView(), false);
    }

    @Override
    public void showDoodleView() {
        UiUtils.setViewVisible(getDoodleView(), true);
    }

    @Override
    public void setToolsMenuSelected(boolean flag) {
        if (isEditActivity() && mToolsMenuLayout != null) {
            mToolsMenuLayout.switchMenuMode(flag);
        }
    }

    @Override
    public void setToolsMenuVisible(boolean visible) {
        // Sets the menu's add-enabled state, and only within an attached edit activity.
        if (isImageEditActivityAttached()) {
            if (mToolsMenuLayout != null) {
                mToolsMenuLayout.setAddEnabled(visible);
            }
        }
    }

    @Override
    public void setToolsMenuClickable(boolean flag) {
        if (mToolsMenuLayout != null) {
            mToolsMenuLayout.setClickable(flag);
        }
    }

    @Override
    public void runOnUiThreadAt(int id) {
        // RunOnUiThreadTask receives this fragment and the id and runs on the host's UI thread;
        // activity must be non-null here.
        activity.runOnUiThread(new RunOnUiThreadTask(this, id));
    }

    @Override
    public void setLayoutEnabled(boolean flag) {

    }

    @Override
    public boolean hasFragment(Class fragmentClass) {
        return FragmentStackUtils.hasFragment(activity, fragmentClass);
    }

    /**
     * These type checks drive onViewCreated and onDestroy: each "supports" method is true for
     * every panel except the named type, and the BorderFragment checks are true only for that
     * type.
     */
    public boolean supportsCurveText() {
        return !((Object) this instanceof CurveTextPanel);
    }

    public boolean supportsBorder() {
        return !(this instanceof BorderFragment);
    }

    /** The back key while this panel is open: closes the panel. */
    public void onBack() {
        switchFragment(getClass());
    }

    public boolean supportsCutoutBackground() {
        return !(this instanceof ImageCutoutBgFragment);
    }

    public boolean supportsFrameBackground() {
        return !(this instanceof FrameBackgroundFragment);
    }

    public boolean supportsCurveTextLayout() {
        return !((Object) this instanceof CurveTextPanel);
    }

    public boolean shouldShowBorderBottom() {
        return this instanceof BorderFragment;
    }

    public boolean shouldShowBorderTools() {
        return this instanceof BorderFragment;
    }

    public boolean isBorderFragment() {
        return this instanceof BorderFragment;
    }

    /**
     * Overridable defaults: the bottom layout is hidden while the panel is open, and the doodle
     * toggle is not re-shown on close.
     */
    public boolean isBottomPanelVisible() {
        return true;
    }

    public boolean isDoodleVisibleByDefault() {
        return false;
    }

    @Override
    public void changeDisplaySize(int width, int height) {
        View displayView = null;
        // Resizes the display view's layout params only in an attached edit activity; otherwise
        // the call does nothing.
        if (isImageEditActivityAttached()) {
            displayView = activity.findViewById(R.id.zi);
        }

        if (displayView != null) {
            ViewGroup.LayoutParams vlp = displayView.getLayoutParams();
            vlp.width = width;
            vlp.height = height;
            displayView.setLayoutParams(vlp);
            Logger2.log("BaseAttachFragment", "changed display size success!");
        }
    }

    public boolean isDisplaySizeChangeEnabled() {
        // Defaults to true when the fragment has no arguments or the arguments lack the key, so
        // only an explicit false disables resizing.
        final boolean enabled = getArguments() == null ||
                getArguments().getBoolean("EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE", true);

        Logger2.log("BaseAttachFragment", "Arguments=" + getArguments() + ", enabled=" + enabled);
        return getArguments() == null ||
                getArguments().getBoolean("EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE", true);
    }

    public final void updateDisplaySize() {
        // Recomputes the preview: the subclass limits the screen rect, the display ratio is fitted
        // inside it with a 30 dp border, and the result goes to the rect cache even when it is
        // null.
        Rect screenSize = UiUtils.getDisplayRect(context, true);
        mMaxDisplaySize = computeMaxDisplaySize(screenSize.width(), screenSize.height());

        float ratio = getDisplayRatio();
        mDisplayRect = computeDisplayRect(ratio);
        ItemRectCache.getInstance(context).setDisplayRect(mDisplayRect);

        if (isDisplaySizeChangeEnabled()) {
            // While the edit layout shows progress, the new size is stored in the static fields
            // instead of being applied.
            if (mEditLayoutView != null && mEditLayoutView.isProgressVisible()) {
                sSavedDisplayValid = true;
                sSavedDisplaySize = mDisplayRect;
                sSavedDisplayRatio = ratio;
            } else {
                // Otherwise the presenter's touch helper takes the rect and its view refreshes the
                // edit layout, but only for a non-null rect.
                BaseImagePresenter basePresenter = (BaseImagePresenter) presenter;
                Rect displayRect = mDisplayRect;
                if (displayRect != null) {
                    basePresenter.touchHelper.apply(displayRect);
                    ((CollageEditView) basePresenter.mView).refreshEditLayoutSize();
                }
            }
        }
        // For ImageTattooFragment, the selected grid image's current scale is also saved as the
        // target zoom scale preference.
        if (this instanceof ImageTattooFragment) {
            ImageItem3 currentCell = ItemUtils.getSelectedImageItem();
            if (currentCell instanceof GridImageItem) {
                AppPreferences.setTargetZoomScale(currentCell.getCurrentScale());
            }
        }
    }

    @Override
    public boolean isLayoutEditing() {
        return mEditLayoutView != null && mEditLayoutView.isProgressVisible();
    }

    public void setTextBorderEnabled(final boolean enabled) {
        // The attached edit activity uses its item view and the free editor uses mFreeDoodleView;
        // in any other host the call does nothing.
        if (isImageEditActivityAttached()) {
            ItemView itemView = (ItemView) activity.findViewById(R.id.qt);
            itemView.setEnableDrawTextBorder(enabled);
        } else if (activity instanceof ImageFreeActivity) {
            if (mFreeDoodleView != null) {
                mFreeDoodleView.setEnableDrawTextBorder(enabled);
            }
        }
    }

    void showAnimCircle(boolean show) {
        AnimCircleView circleView = activity.findViewById(R.id.is);
        UiUtils.setViewVisible(circleView, show);

        if (circleView != null && show) {
            // The margin is the screen width minus half of 60 dp, 4 dp and half of a dimension
            // resource. For example, at 3× density on a 1080 px screen it is 1080 − 90 − 12 − that
            // half-dimension. The divisions are integer divisions.
            int margin = DensityUtils.getScreenWidth(context) -
                    DensityUtils.dpToPx(context, 60.0f) / 2 -
                    DensityUtils.dpToPx(context, 4.0f) -
                    getResources().getDimensionPixelSize(R.dimen.bx) / 2;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) circleView.getLayoutParams();
            Configuration config = context.getResources().getConfiguration();
            // In right-to-left layouts the margin goes on the right side, so the circle mirrors
            // its position.
            if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                layoutParams.rightMargin = margin;
            } else {
                layoutParams.leftMargin = margin;
            }
            circleView.setLayoutParams(layoutParams);
            circleView.animatorSet.start();
        }
    }

    /**
     * Shows the unlock prompt for a locked store item (colour pack, background pack...). The
     * label says what it unlocks and is logged as the prompt's source.
     */
    public void showUnlockView(unnamed.RemoteResource resource, String label) {
        // Does nothing without a host activity or a resource; the label is passed through
        // unchanged.
        if (activity != null && resource != null) {
            FragmentUtils.showUnLockFragment(activity, resource, label);
        }
    }

    public void hideUnlockView() {
        // Once the editor's state is saved (made again, the phone turned), the prompt goes with it.
        if (activity != null && !activity.getSupportFragmentManager().isStateSaved()) {
            FragmentUtils.removeFragment(activity,
                    com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment.class);
        }
    }
}
