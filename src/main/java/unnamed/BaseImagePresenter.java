/*
 * Drives the collage edit screen. It changes the selected grid item in the shared
 * GridContainerItem (flip, rotate, position mode), works out a target aspect ratio, and turns that
 * ratio into a display rectangle. DisplayRectAnimator animates to that rectangle and reports each
 * step back through onDisplayRectChanged. loadPhotoGrid sizes the canvas, cancels any
 * LoadGridImageTask still held by PhotoManager and starts a new one with this presenter as its
 * LoadCallback; onLoadComplete then restores tools, background and freeze state. The fields
 * needsReload, skipNextReload and ratio carry state from one load to the next.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseImageAttachFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;

import java.util.List;

public abstract class BaseImagePresenter<V extends CollageEditView> extends BaseMvpPresenter<V>
    implements PhotoManager.LoadCallback, DisplayRectAnimator.Listener {
  private static final String TAG = "BaseImagePresenter";

  /**
   * Created with this presenter as its listener, so every animateTo ends up resizing the view
   * through onDisplayRectChanged.
   */
  public DisplayRectAnimator touchHelper;

  /**
   * Result of PhotoManager.updateCanvasSize in the last load that fetched photos; while true,
   * onLoadComplete does not call onDisplayIdle.
   */
  public boolean needsReload;

  /**
   * One-shot switch: the next loadPhotoGrid that fetches photos forces needsReload to false and
   * clears this flag.
   */
  public boolean skipNextReload;

  /** Set by the edit activity when it was recreated from saved state. */
  public boolean mRestored;

  /**
   * Read from the GraphicItemManager singleton; if it is null, hasValidModel and setMode fetch it
   * again.
   */
  public GridContainerItem sceneModel;

  /**
   * Last ratio chosen by loadPhotoGrid. 0 means none yet, so the first load is never treated as a
   * resize and is applied without animation.
   */
  public float ratio = 0f;

  public BaseImagePresenter() {
    this.touchHelper = new DisplayRectAnimator(mContext, this);
    sceneModel = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
  }

  /**
   * The flag toggled depends on rotation. At degree 0 or 180, degree/90 % 2 is 0, so hFlip
   * toggles. At 90, 90/90 % 2 = 1, so vFlip toggles instead, because the item's axes are swapped
   * on screen.
   */
  public void toggleFlipHorizontal() {
    if (hasValidModel()) {
      ItemUtils.setGridReady(true);
      if (sceneModel.getSelectedItem().degree / 90.0F % 2.0F == 0.0F) {
        sceneModel.getSelectedItem().hFlip = !sceneModel.getSelectedItem().hFlip;
      } else {
        sceneModel.getSelectedItem().vFlip = !sceneModel.getSelectedItem().vFlip;
      }
      final RectF rect = sceneModel.getSelectedItem().getBounds();
      {
        final BaseItem item = sceneModel.getSelectedItem();
        if (item instanceof GridImageItem) {
          // The background matrix is mirrored about the origin (0,0), not about the item's center,
          // and only for GridImageItem.
          item.backgroundMatrix.postScale(-1f, 1f, 0, 0);
        }

        item.matrix.postScale(-1f, 1f, rect.left + rect.width() / 2,
            rect.top + rect.height() / 2);
        // points are rebuilt from originalPoints so that bounds and hit-testing follow the new
        // matrix.
        item.matrix.mapPoints(item.points, item.originalPoints);
      }
      sceneModel.changed = true;
      sceneModel.refreshActiveItem();
      mView.refreshEditLayoutSize();
    }
  }

  /**
   * Mirror of toggleFlipHorizontal with the axes swapped: at 0 or 180 degrees vFlip toggles, at 90
   * or 270 degrees hFlip toggles.
   */
  public void toggleFlipVertical() {
    if (hasValidModel()) {
      ItemUtils.setGridReady(true);
      if (sceneModel.getSelectedItem().degree / 90.0F % 2.0F == 0.0F) {
        sceneModel.getSelectedItem().vFlip = !sceneModel.getSelectedItem().vFlip;
      } else {
        sceneModel.getSelectedItem().hFlip = !sceneModel.getSelectedItem().hFlip;
      }
      final RectF rect = sceneModel.getSelectedItem().getBounds();
      {
        final BaseItem item = sceneModel.getSelectedItem();
        if (item instanceof GridImageItem) {
          item.backgroundMatrix.postScale(1f, -1f, 0, 0);
        }

        item.matrix.postScale(1f, -1f, rect.left + rect.width() / 2,
            rect.top + rect.height() / 2);
        item.matrix.mapPoints(item.points, item.originalPoints);
      }
      sceneModel.changed = true;
      sceneModel.refreshActiveItem();
      mView.refreshEditLayoutSize();
    }
  }

  /**
   * Only a delta of exactly 90 is handled as a quarter turn that updates the item's degree (and,
   * for template type 7, the display ratio). Any other angle is a free rotation applied to the
   * matrix alone.
   */
  public void rotate(float deltaAngle) {
    if (!hasValidModel()) {
      return;
    }
    ItemUtils.setGridReady(true);
    final GridImageItem gridItem = sceneModel.getSelectedItem();
    // The accumulated angle wraps at 360, e.g. 270 + 90 = 360 becomes 0. Java's % keeps the sign,
    // so -90 stays -90.
    gridItem.initialScale += deltaAngle;
    gridItem.initialScale %= 360;
    if (deltaAngle == 90) {
      if (ItemUtils.isCurrentGridMaskEnabled()) {
        sceneModel.refreshTransform();
      }
      gridItem.addDegree(deltaAngle);
      gridItem.rotateAroundCenter(deltaAngle);
      if (ItemUtils.isTemplateType7()) {
        sceneModel.addDegree(deltaAngle);

        setMode(ItemUtils.getGridContainerItem().getPositionMode());

        // For a 400x300 item at degree 90, isRotateSideWays is true and ratio = 300/400 = 0.75, so
        // the display becomes portrait.
        final boolean isRotateSideWays = gridItem.degree % 180 != 0;
        float ratio =
            isRotateSideWays ? gridItem.height * 1.0f / gridItem.width
                : gridItem.width * 1.0f / gridItem.height;
        boolean tattooShown = mView.hasFragment(ImageTattooFragment.class);
        final Rect previewDisplayRect =
            tattooShown ? UiUtils.getTattooDisplayRect(mContext) : UiUtils.getPreviewDisplayRect(mContext);
        Rect rect = UiUtils.getRatioRectAdjusted(previewDisplayRect,
            ratio, DensityUtils.dp2px(mContext, 30));
        touchHelper.animateTo(rect);
        if (tattooShown) {
          if (isRotateSideWays) {
            // This is the zoom needed to fit the swapped item into its view, with a 5px margin.
            // For example, viewWidth 995, viewHeight 495, width 1000, height 500 gives
            // min(1000/500, 500/1000) = 0.5.
            float scale =
                (float) Math.min((gridItem.viewWidth + 5)
                        * 1.0 / (gridItem.height) * 1.0,
                    (gridItem.viewHeight + 5) * 1.0f
                        / (gridItem.width) * 1.0);
            AppPreferences.setTargetZoomScale(scale);
          } else {
            AppPreferences.setTargetZoomScale((float) Math.min(
                (gridItem.viewWidth + 5) * 1.0
                    / (gridItem.width) * 1.0,
                (gridItem.viewHeight + 5) * 1.0f
                    / (gridItem.height) * 1.0));
          }
          mView.setItemFreezed(false);
        }
      }
      sceneModel.refreshActiveItem();
    } else {
      // A free rotation leaves degree and the container untouched, so the display ratio does not
      // change.
      final float centerX = gridItem.getCenterX();
      final float centerY = gridItem.getCenterY();
      {
        gridItem.matrix.postRotate(deltaAngle, centerX, centerY);
        gridItem.matrix.mapPoints(gridItem.points, gridItem.originalPoints);
      }
    }

    // Reached from both branches; the view is relaid out after any rotation.
    sceneModel.isReady = true;
    mView.refreshEditLayoutSize();
  }

  /**
   * Returns false when the container is still null after re-reading the singleton (instanceof is
   * false for null) or is not a GridContainerItem.
   */
  public boolean hasValidModel() {
    if (sceneModel == null) {
      sceneModel = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
    }
    if (!(sceneModel instanceof GridContainerItem)) {
      return false;
    }
    return true;
  }

  /**
   * Convenience form with no PageConfig and reloadOverride false.
   */
  public void loadPhotos(List<ImageSource> sources, final Rect rect,
      final PointF[][] pointGroups,
      final FilterItem filterItem, boolean needsLoadPhotos, final ThumbnailLoader loader,
      final LayoutDataBean layoutData) {
    loadPhotoGrid(sources, rect, pointGroups, null, filterItem, false,
        needsLoadPhotos, loader, layoutData);
  }

  /**
   * Chooses the ratio in this order. A PageConfig's icon width/height comes first, otherwise the
   * saved template ratio. An enabled grid mask then forces 1. A single source in position mode 7
   * takes it from the filter's crop ratio, the source image or the selected item.
   */
  public void loadPhotoGrid(List<ImageSource> sources, final Rect rect,
      final PointF[][] pointGroups,
      final PageConfig pageConfig, final FilterItem filterItem, final boolean reloadOverride,
      boolean needsLoadPhotos, final ThumbnailLoader loader, final LayoutDataBean layoutData) {
    final PhotoManager loadManager = PhotoManager.getInstance(mContext);
    float ratio = 1f;
    if (pageConfig != null) {
      ratio = pageConfig.iconSize.width * 1f / pageConfig.iconSize.height;
    } else {
      ratio = ItemUtils.getTemplateRatio(mContext, sources != null && sources.size() == 1);
    }

    boolean resized = false;
    if (ItemUtils.isCurrentGridMaskEnabled()) {
      ratio = 1.0f;
    } else if (sources != null && sources.size() == 1
        && AppPreferences.getImagePositionMode(true) == 7) {
      Uri path = sources.get(0).getUri();
      final Size2 sourceImageSize = BitmapUtils.getImageSize(mContext, path);
      final GridImageItem item = ItemUtils.getSelectedImageItem();
      Logger2.d(TAG, "item=" + item + ", path=" + path +
          ", filter=" + filterItem + ", size=" + sourceImageSize);
      if (filterItem != null && item instanceof GridImageItem) {
        ratio = filterItem.cropRatio;
        // A crop ratio always counts as a resize, so the new size is animated rather than applied
        // at once.
        resized = true;
        Logger2.d(getPresenterName(),
            "对原图Crop，比例就是Crop之后的宽高比" + "\ncase-从编辑到Crop界面，打勾或者打叉回到编辑页做一些处理," + " ratio="
                + ratio);
      } else if ((filterItem == null && !(item instanceof GridImageItem))) {
        ratio = BitmapUtils.getAspectRatio(sourceImageSize);
        Logger2.d(getPresenterName(), "获取原始图片的宽高比" + "\ncase-从首页选了一张图做原图模式, ratio=" + ratio);
      } else if (filterItem == null && (item instanceof GridImageItem)) {
        ratio = item.width * 1.0f / item.height;
        // A 0x0 item gives 0/0 = NaN; in that case the source image's aspect ratio is used
        // instead.
        if (Float.isNaN(ratio)) {
          ratio = BitmapUtils.getAspectRatio(sourceImageSize);
        }
        Logger2.d(getPresenterName(), "获取Item本身的宽高比" + "\ncase-从结果页返回编辑页, ratio=" + ratio);
      }

      // A quarter-turned item needs the inverse ratio, e.g. 1.5 becomes 0.667. This is skipped
      // when a filter's crop ratio was used.
      if (item instanceof GridImageItem && (item.degree % 180 != 0)) {
        if (filterItem == null) {
          ratio = 1.0f / ratio;
          Logger2.d(getPresenterName(), "1.0F / ratio = " + ratio);
        }
      }
    }

    final int padding = DensityUtils.dp2px(mContext, 30);
    // A change from a previous non-zero ratio animates, e.g. 1.0 to 0.75. The first call, with
    // this.ratio 0, sets the size directly.
    if (this.ratio != 0f && ratio != this.ratio) {
      resized = true;
    }
    this.ratio = ratio;

    final Rect idleRect = UiUtils.getRatioRectAdjusted(rect, ratio, padding);
    if (resized) {
      touchHelper.animateTo(idleRect);
    } else {
      // Without animation, the rect is written to ItemRectCache and the view is resized at once.
      ItemRectCache.getInstance(mContext).setDisplayRect(idleRect);
      if (mView != null) {
        mView.changeDisplaySize(idleRect.width(), idleRect.height());
      }
    }

    if (needsLoadPhotos) {
      loadManager.cropFilter = filterItem;
      needsReload = loadManager.updateCanvasSize(idleRect.width(), idleRect.height());
      if (skipNextReload) {
        skipNextReload = false;
        needsReload = false;
      }
      // Captured after skipNextReload has been applied, so the task sees the final value.
      final boolean finalNeedsRedraw = needsReload;
      Logger2.d("PhotoManager",
          "loadPhotoGridTask");
      loadManager.callback = this;
      // cancel a load that is still running before starting a new one
      final PhotoManager.LoadGridImageTask previousTask = loadManager.loadTask;
      // cancel(true) may interrupt the running task; the reference is dropped before a new task
      // replaces it.
      if (previousTask != null && !previousTask.isCancelled()) {
        Logger2.d("PhotoManager",
            "------------ Cancel thread, thread status:"
                + ThreadStatusUtils.getStatusName(loadManager.loadTask.status) + "---------------");
        loadManager.loadTask.cancel(true);
        loadManager.loadTask = null;
      }
      loadManager.gridLoading = true;
      // callback was just set to this presenter, so onPrepareProgress runs here, before the task
      // starts, and hides the item views. It receives -1 when sources is null.
      final PhotoManager.LoadCallback callback = loadManager.callback;
      if (callback != null) {
        callback.onPrepareProgress(sources != null ? sources.size() : -1);
      }
      loadManager.loadTask = loadManager.new LoadGridImageTask(sources, pointGroups, pageConfig,
          finalNeedsRedraw, loadManager.callback, reloadOverride, loader, layoutData);
      loadManager.loadTask.executeOnExecutor(loadManager.executor, new Void[0]);
    } else {
      // With nothing to load, the call is treated as a successful load straight away.
      onLoadComplete(true);
    }
  }

  /**
   * Stores the mode on the item and in preferences, then picks a ratio. Mode 7 undoes the
   * background's rotation and flips on the selected item and uses its width/height. Mode 1 resets
   * the container degree and uses the template ratio. Other modes, or an enabled mask, keep 1.
   */
  public void applyCropRatio(Rect rect, int imagePositionMode) {
    if (!hasValidModel()) {
      return;
    }
    float ratio = 1;
    setMode(imagePositionMode);
    AppPreferences.setImagePositionMode(imagePositionMode);
    if (!ItemUtils.isCurrentGridMaskEnabled()) {
      if (imagePositionMode == 7) {
        final GridImageItem item = ItemUtils.getSelectedImageItem();
        if (item instanceof GridImageItem) {
          item.addDegree(0);
          item.rotateAroundCenter(-sceneModel.backgroundItem.degree);
          item.hFlip = false;
          item.vFlip = false;
          item.refreshPoints();
          sceneModel.changed = true;
          ratio = item.width * 1.0f / item.height;
          Logger2.d(TAG, "ratio = " + ratio);
          // A usable ratio is put under SingleRatio; 0 or NaN is replaced by
          // AppPreferences.getSingleRatio().
          if (ratio != 0f && !Float.isNaN(ratio)) {
            AppPreferences.getKv().edit().putFloat("SingleRatio", ratio);
          } else {
            ratio = AppPreferences.getSingleRatio();
          }
        }
      } else {
        if (imagePositionMode == 1) {
          sceneModel.addDegree(0f);
          ratio = ItemUtils.getTemplateRatio(mContext, ItemUtils.isSingleItem());
        }
      }
    }
    final Rect rectNew = UiUtils.getRatioRectAdjusted(rect, ratio, DensityUtils.dp2px(mContext, 30));
    touchHelper.animateTo(rectNew);
  }

  /**
   * In mode 7 the passed ratio is ignored and taken from the selected item instead, e.g. 300x400
   * at degree 270 gives 0.75, inverted to 1.333. Other modes save the passed ratio as the template
   * ratio and use it.
   */
  public void applyRatioFor(Rect rect, int mode, float ratio) {
    if (mode == 7) {
      final GridImageItem item = ItemUtils.getSelectedImageItem();
      if (item instanceof GridImageItem) {
        ratio = item.width * 1.0f / item.height;
        if (item.degree % 180 != 0) {
          ratio = 1f / ratio;
        }
      }
    } else {
      ItemUtils.saveTemplateRatio(mContext, ratio, ItemUtils.isSingleItem());
    }
    final Rect rectNew = UiUtils.getRatioRectAdjusted(rect, ratio,
        DensityUtils.dp2px(mContext, 30));
    touchHelper.animateTo(rectNew);
  }

  public void applyRect(Rect rect) {
    // A single item in template type 7 is switched to mode 1 before the explicit rect is applied.
    if (ItemUtils.isSingleItem() && ItemUtils.isTemplateType7()) {
      setMode(1);
      AppPreferences.setImagePositionMode(1);
    }
    touchHelper.animateTo(rect);
    mView.notifyLayoutChanged(3);
  }

  @Override public boolean isLoadCancelable() {
    return false;
  }

  /**
   * Called by touchHelper as the animated rect changes; only its size is passed to the view.
   */
  @Override public void onDisplayRectChanged(Rect rect) {
    if (mView != null) {
      mView.changeDisplaySize(rect.width(), rect.height());
    }
  }

  @Override public void onLoadComplete(boolean result) {
    if (mView != null) {
      // On failure the edit action ends and the saved-display restore below is skipped.
      if (!result) {
        Logger2.d(TAG, "图片加载失败、返回选图页");
        mView.onEditActionFinished();
        return;
      } else {
        // Freeze rules: with a mask, the item stays free and the background hidden. Template type
        // 7 freezes the item unless the tattoo or mosaic brush fragment is open, and hides the
        // background. Otherwise the item is free and the background shown.
        if (ItemUtils.isCurrentGridMaskEnabled()) {
          mView.setItemFreezed(false);
          mView.hideBackground();
        } else if (ItemUtils.isTemplateType7()) {
          if (!(mView.hasFragment(ImageTattooFragment.class)
              || mView.hasFragment(ImageMosaicBrushFragment.class))) {
            mView.setItemFreezed(true);
          } else {
            mView.setItemFreezed(false);
          }
          mView.hideBackground();
        } else {
          mView.setItemFreezed(false);
          mView.showBackground();
        }
        ItemUtils.updateAllItemsState();
        mView.hideEditLayoutHint();
        mView.setToolsMenuClickable(true);
        mView.showItemView();
        if (!needsReload) {
          mView.onDisplayIdle();
        }
        // With five or more items the tools menu is hidden.
        if (GraphicItemManager.getInstance().getItemCount() >= 5) {
          mView.setToolsMenuVisible(false);
        } else {
          mView.setToolsMenuVisible(true);
        }
        mView.showDoodleView();
        mView.notifyActivityUpdate();
        mView.onGridItemChanged();
        mView.refreshEditLayoutSize();
      }
    }
    // A one-shot display size saved by BaseImageAttachFragment. The flag is cleared first, so it
    // is applied at most once.
    if (BaseImageAttachFragment.sSavedDisplayValid) {
      BaseImageAttachFragment.sSavedDisplayValid = false;
      Rect value = BaseImageAttachFragment.sSavedDisplaySize;
      if (value != null) {
        float ratio = BaseImageAttachFragment.sSavedDisplayRatio;
        touchHelper.animateTo(value);
        if (mView != null) {
          mView.refreshEditLayoutSize();
        }
      }
    }
  }

  /**
   * Picks the mode: the stored mode, or 2 with a mask. When frozen, any mode other than 7 or 1
   * becomes 1, e.g. 3 becomes 1. An enabled FeatureFlags overrides all of these with 2.
   */
  @Override public void onLayoutUpdate(boolean freezed) {
    if (mView != null) {
      mView.setToolsMenuSelected(freezed);
    }
    int mode = AppPreferences.getImagePositionMode(freezed);
    if (ItemUtils.isCurrentGridMaskEnabled()) {
      mode = 2;
    } else if (freezed) {
      if (mode != 7 && mode != 1) {
        mode = 1;
      }
    }
    Logger2.d(getPresenterName(), "onPreExecuteLoadPhotoGrid mode = " + mode);
    if (FeatureFlags.isEnabled()) {
      mode = 2;
    }
    GridContainerItem model = ItemUtils.getGridContainerItem();
    if (model != null) {
      model.setSelectedItemType(mode);
    }
  }

  @Override public void onProgress(int progress) {
    mView.runOnUiThreadAt(progress);
  }

  /**
   * Blocks the editing UI while a load runs. loadPhotoGrid passes the source count, so exactly one
   * source selects the tools menu.
   */
  @Override public void onPrepareProgress(int progress) {
    mView.hideItemView();
    mView.hideDoodleView();
    mView.hideBackground();
    mView.updateEditLayout();
    mView.setToolsMenuClickable(false);
    mView.setToolsMenuSelected(progress == 1);
  }

  /**
   * With no selected item this returns before touching the view. Mode 7 freezes the item and hides
   * the background; any other mode unfreezes it and shows the background.
   */
  public void setMode(int mode) {
    if (sceneModel==null){
      sceneModel = (GridContainerItem) GraphicItemManager.getInstance().gridContainer;
    }
    final ImageItem3 item = sceneModel.getSelectedItem();
    if (item == null){
      return;
    }
    item.positionMode = mode;
    item.refreshPoints();
    sceneModel.refreshActiveItem();
    sceneModel.changed = true;

    boolean isFreeze = 7 == mode;
    mView.setItemFreezed(isFreeze);
    if (isFreeze) {
      mView.hideBackground();
    } else {
      mView.showBackground();
    }
    mView.refreshEditLayoutSize();
  }
}
