/*
 * Routes clicks on the collage image-edit toolbar to the shared ImageEditView presenter and picks
 * the action by the clicked view's id. Most branches log an analytics event, then drive the view
 * (hints, fragments, activity enabling) and the selected grid item through ItemUtils. Delete is
 * the longest path. It removes the selected item and repoints the background. It then finds a
 * layout for the new item count, either built in or in the cloud store, and resets the panels.
 * Finally it runs the layout adjustment on the io scheduler and hands the result to a main-thread
 * callback. Move and zoom buttons log analytics only when the selected cell changes.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;

import java.util.Iterator;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

public final class ImageEditToolbarClickListener implements View.OnClickListener {
    /**
     * Supplies the view, context, scene model, step size and per-direction last-logged cell fields
     * that the branches read and update.
     */
    public final ImageEditView presenter;

    public ImageEditToolbarClickListener(ImageEditView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View clickedView) {
        ImageEditView presenter = this.presenter;
        // Throws NullPointerException before any branch runs if the listener was built without a
        // presenter.
        Objects.requireNonNull(presenter);
        switch (clickedView.getId()) {
            case R.id.fn:
                Analytics.logEvent(presenter.context, "CollageSelectClick", "Delete");
                presenter.mView.hideEditLayoutHint();
                presenter.mView.hideCollageMenu(false);
                GridImageItem selectedItem = ItemUtils.getSelectedImageItem();
                // A null selection also fails this instanceof test, so delete with nothing
                // selected only logs and then falls through to the menu refresh.
                if (!(selectedItem instanceof GridImageItem)) {
                    Logger2.log("ImageEditPresenterImpl", "processDeleteAdjustLayout failed: selectedItem is not ImageItem");
                } else {
                    ItemUtils.setGridReady(true);
                    ItemUtils.setGridReady(true);
                    ItemUtils.removeItem(selectedItem);
                    ItemUtils.deselectAll();
                    GridContainerItem currentGrid = ItemUtils.getGridContainerItem();
                    if (currentGrid instanceof GridContainerItem) {
                        // The background is only repointed when a grid container exists and its
                        // current grid is not missing a path.
                        if (!ItemUtils.isCurrentGridMissingPath(currentGrid)) {
                            BackgroundItem2 bgPs = currentGrid.backgroundItem;
                            // If the background took its source from the deleted item and at least
                            // one item remains, it moves to item 0 and reloads its bitmap in image
                            // mode. With zero items left, the old source stays.
                            if (bgPs instanceof BackgroundItem2 && bgPs.sourceItem == selectedItem && ItemUtils.getItemCount() > 0) {
                                bgPs.setSourceItem(ItemUtils.getImageItem(0));
                                if (bgPs.isImageMode()) {
                                    bgPs.loadImageBitmap();
                                }
                            }
                        }
                    }
                    // The count is read after removal, so deleting one of four items looks up the
                    // template for three.
                    int n = ItemUtils.getItemCount();
                    int drawableId = AppPreferences.getTemplateDrawableId(presenter.context, n);
                    AppPreferences.setEnableShowLayoutNewMark(drawableId, false);
                    PointF[][] pointFS = null;
                    // With no local layout path for this template id, the cloud store layouts are
                    // scanned for a matching layoutId. Otherwise the built-in points are used and
                    // the scene template is cleared by passing null.
                    if (TextUtils.isEmpty(DensityUtils.getLayoutPath(presenter.context, drawableId))) {
                        Iterator<PackageInfo2> iterator = CloudStoreManager.getInstance().layouts.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            PackageInfo2 layout = iterator.next();
                            if (layout.layoutId == drawableId) {
                                LayoutDataBean layoutRegInfo = LayoutDataBean.from(layout);
                                presenter.sceneModel.applyTemplate(layoutRegInfo);
                                pointFS = LayoutDataBean.toPointArrays(layoutRegInfo);
                                // Mirrored layouts get their points cached. Layouts without
                                // showRight join the default ids, and those without roundedCorners
                                // join the normal ids.
                                if (layoutRegInfo.mirrored) {
                                    LayoutCatalog.cachePoints(drawableId, pointFS);
                                }
                                if (!layoutRegInfo.showRight) {
                                    LayoutCatalog.addToDefaultIds(drawableId);
                                }
                                if (!layoutRegInfo.roundedCorners) {
                                    LayoutCatalog.addToNormalIds(drawableId);
                                }
                                // only the first layout with a matching id is applied
                                break;
                            }
                        }
                    } else {
                        pointFS = LayoutCatalog.getLayoutPoints(presenter.context, n);
                        presenter.sceneModel.applyTemplate(null);
                    }
                    // When no cloud layout matched, pointFS is still null here, so the built-in
                    // points for the count are passed to the adjust task instead.
                    PointF[][] pointFS2 = pointFS == null ? LayoutCatalog.getLayoutPoints(presenter.context, n) : pointFS;
                    ((CollageEditView) presenter.mView).resetPanels();
                    ((CollageEditView) presenter.mView).setLayoutChanged(true);
                    ((CollageEditView) presenter.mView).refreshLayoutMenu();
                    ((CollageEditView) presenter.mView).setAdjustEnabled(false);
                    ((CollageEditView) presenter.mView).setEditEnabled(false);
                    ((CollageEditView) presenter.mView).switchFragment(null);
                    ((CollageEditView) presenter.mView).setActivityEnabled(true);
                    // Panels and menus are reset before the adjustment starts. The task runs on
                    // the io scheduler, and SingleImageAdjustCallback gets its result on the main
                    // thread along with the count n.
                    LayoutAdjustTask adjustTask = new LayoutAdjustTask(presenter, pointFS2);
                    io.reactivex.Observable.create(adjustTask).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new SingleImageAdjustCallback(presenter, n));
                }
                // Runs after both the failed and the successful delete paths.
                presenter.mView.refreshLayoutMenu();
                Logger2.log("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的删除按钮");
                break;
            case R.id.hh:
                Analytics.logEvent(presenter.context, "CollageSelectClick", "Swap");
                // Swap only begins if the presenter allows it. The grid is then locked and flagged
                // as swapping, and the swap toast is shown before everything is redrawn.
                if (presenter.canSwap()) {
                    GridImageItem gridHor = presenter.sceneModel.getSelectedItem();
                    presenter.mView.setActivityEnabled(false);
                    presenter.mView.setSwapImageItem(gridHor);
                    GridContainerItem gp = presenter.sceneModel;
                    gp.isLocked = true;
                    gp.swapping = true;
                    presenter.mView.setSwapToastVisible(true);
                    presenter.mView.invalidateAll();
                }
                Logger2.log("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的交换按钮");
                break;
            case R.id.g2:
                Analytics.logEvent(presenter.context, "CollageSelectClick", "Replace");
                presenter.mView.hideEditLayoutHint();
                presenter.replaceImage();
                Logger2.log("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的选图按钮");
                break;
            case R.id.gb:
                Analytics.logEvent(presenter.context, "CollageSelectClick", "Crop");
                presenter.mView.hideEditLayoutHint();
                // Crop first switches to ImageCollageFragment and then opens the crop tool on the
                // view.
                presenter.mView.switchFragment(ImageCollageFragment.class);
                presenter.mView.openCrop();
                break;
            case R.id.gc:
            // Both cutout buttons share one path. The first id clears the grid cutout first-entry
            // flag and hides one hint view. The second puts isShowShape in the bundle, clears the
            // shape first-entry flag and hides another hint view.
            case R.id.gd:
                presenter.mView.hideEditLayoutHint();
                presenter.mView.setActivityEnabled(false);
                presenter.mView.switchFragment(null);
                Bundle bundle = new Bundle();
                androidx.appcompat.app.AppCompatActivity baseActivity;
                if (clickedView.getId() == R.id.gc) {
                    Logger2.log("ImageEditPresenterImpl", "点击多图edit的普通裁切");
                    Analytics.logEvent(presenter.context, "CollageSelectClick", "Cutout");
                    AppPreferences.getKv().edit().putBoolean("isGridFirstEnterCutout", false);
                    // The hint view is only hidden when the presenter has a parent activity.
                    baseActivity = presenter.parentView;
                    if (baseActivity != null) {
                        UiUtils.setViewVisible(baseActivity.findViewById(R.id.y0),  false);
                    }
                } else {
                    Logger2.log("ImageEditPresenterImpl", "点击多图edit的形状裁切");
                    Analytics.logEvent(presenter.context, "CollageSelectClick", "Shape");
                    bundle.putBoolean("isShowShape", true);
                    AppPreferences.setFirstEnterCutoutShape(false, "grid");
                    baseActivity = presenter.parentView;
                    if (baseActivity != null) {
                        UiUtils.setViewVisible(baseActivity.findViewById(R.id.xw),  false);
                    }
                }
                ImageItem3 cutoutItem = ItemUtils.getSelectedImageItem();
                if (cutoutItem != null) {
                    // The secondary source is copied from the primary only while it is unset, so
                    // repeated cutouts keep the first saved value.
                    if (cutoutItem.secondarySource ==null) {
                        cutoutItem.setSecondarySource(cutoutItem.primarySource);
                    }
                    bundle.putParcelable("EXTRA_KEY_FILE_PATH", cutoutItem.primarySource);
                }
                // CUTOUT_GRID is set even when nothing is selected and the file path extra was
                // never added.
                bundle.putBoolean("CUTOUT_GRID", true);
                presenter.mView.addFragment(StickerCutoutFragment.class, bundle, R.id.e3, true, true);
                break;
            case R.id.gx:
                if (ItemUtils.isSingleItem()) {
                    Analytics.logEvent(presenter.context, "EditClick", "Rotate");
                }
                Analytics.logEvent(presenter.context, "CollageSelectClick", "Rotate");
                presenter.mView.hideEditLayoutHint();
                // Type 7 templates and masked grids rotate the selection 90 degrees in place. All
                // others open the rotate fragment.
                if (ItemUtils.isTemplateType7() || ItemUtils.isCurrentGridMaskEnabled()) {
                    presenter.rotate(90.0F);
                } else {
                    presenter.mView.setActivityEnabled(false);
                    presenter.mView.switchFragment(null);
                    presenter.mView.showFragment(ImageRotateFragment.class, null, false, true, true);
                }
                Tracker.log("ImageEdit:Rotate90");
                Logger2.log("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的90度旋转按钮");
                break;
            case R.id.ge:
                Analytics.logEvent(presenter.context, "CollageSelectClick", "Filter");
                presenter.mView.hideEditLayoutHint();
                presenter.mView.setActivityEnabled(false);
                presenter.mView.switchFragment(null);
                presenter.mView.showFragment(ImageFilterFragment.class, null, false, true, true);
                break;
            case R.id.fq:
                // Each direction remembers the cell it last logged for, so repeated presses on one
                // cell send one analytics event. The move still happens on every press.
                if (presenter.mView.getSelectedCellIndex() != presenter.lastDown) {
                    presenter.lastDown = presenter.mView.getSelectedCellIndex();
                    Analytics.logEvent(presenter.context, "CollageSelectClick", "Down");
                }
                // Down moves +step on y. Up moves -step on y, left moves -step on x and right
                // moves +step on x.
                presenter.moveCanvas(0.0F, (float) presenter.step);
                break;
            case R.id.f8:
                // Only re-enables the activity, with no analytics event.
                presenter.mView.setActivityEnabled(true);
                break;
            case R.id.ga:
                if (presenter.mView.getSelectedCellIndex() != presenter.lastLeft) {
                    presenter.lastLeft = presenter.mView.getSelectedCellIndex();
                    Analytics.logEvent(presenter.context, "CollageSelectClick", "Left");
                }
                presenter.moveCanvas((float) (-presenter.step), 0.0F);
                break;
            case R.id.hu:
                if (presenter.mView.getSelectedCellIndex() != presenter.lastUp) {
                    presenter.lastUp = presenter.mView.getSelectedCellIndex();
                    Analytics.logEvent(presenter.context, "CollageSelectClick", "Up ");
                }
                presenter.moveCanvas(0.0F, (float) (-presenter.step));
                break;
            case R.id.fx:
                // The extra EditClick event fires only for a single item outside edit mode. The
                // CollageSelectClick event fires on every press.
                if (ItemUtils.isSingleItem() && !FeatureFlags.isEditMode()) {
                    Analytics.logEvent(presenter.context, "EditClick", "Vertical");
                }
                Analytics.logEvent(presenter.context, "CollageSelectClick", "Vertical");
                presenter.toggleFlipVertical();
                Tracker.log("ImageEdit:Flip");
                Logger2.log("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的镜像按钮");
                break;
            case R.id.fw:
                if (ItemUtils.isSingleItem() && !FeatureFlags.isEditMode()) {
                    Analytics.logEvent(presenter.context, "EditClick", "Horizon");
                }
                Analytics.logEvent(presenter.context, "CollageSelectClick", "Horizon");
                presenter.toggleFlipHorizontal();
                Tracker.log("ImageEdit:Flip");
                Logger2.log("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的镜像按钮");
                break;
            case R.id.j4:
                presenter.mView.setActivityEnabled(true);
                Logger2.log("TesterLog-Collage", "点击拼图父布局关闭拼图菜单");
                break;
            case R.id.g6:
                ImageItem3 modeItem = ItemUtils.getSelectedImageItem();
                if (modeItem != null) {
                    // If the matrix changed, the mode is 2 in a multi-item grid and 1 for a single
                    // item. Otherwise it toggles: 2 becomes 1 and any other value becomes 2.
                    int mode = (modeItem.isMatrixChanged() ? !ItemUtils.isSingleItem() : modeItem.positionMode != 2) ? 2 : 1;
                    modeItem.positionMode = mode;
                    // Points are refreshed for the new mode before the button and canvas are
                    // updated.
                    modeItem.refreshPoints();
                    presenter.mView.updateInsideButton(mode);
                    presenter.mView.invalidateAll();
                }
                break;
            case R.id.hw:
                if (presenter.mView.getSelectedCellIndex() != presenter.lastZoomIn) {
                    presenter.lastZoomIn = presenter.mView.getSelectedCellIndex();
                    Analytics.logEvent(presenter.context, "CollageSelectClick", "ZoomIn");
                }
                // Zooms in by five percent per press.
                presenter.zoomCanvas(1.05F);
                break;
            case R.id.hx:
                if (presenter.mView.getSelectedCellIndex() != presenter.lastZoomOut) {
                    presenter.lastZoomOut = presenter.mView.getSelectedCellIndex();
                    Analytics.logEvent(presenter.context, "CollageSelectClick", "ZoomOut");
                }
                // 0.952381 is about 1/1.05, so one zoom in followed by one zoom out returns to
                // nearly the original scale (1.05 × 0.952381 ≈ 1.0000).
                presenter.zoomCanvas(0.952381F);
                break;
            case R.id.gw:
                if (presenter.mView.getSelectedCellIndex() != presenter.lastRight) {
                    presenter.lastRight = presenter.mView.getSelectedCellIndex();
                    Analytics.logEvent(presenter.context, "CollageSelectClick", "Right");
                }
                presenter.moveCanvas((float) presenter.step, 0.0F);
                break;
            default:
                break;
        }

    }
}
