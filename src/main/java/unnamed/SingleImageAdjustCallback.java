/*
 * Observer whose onNext rebuilds the collage editor state from the image count it was created
 * with; the other callbacks do nothing. When one image or none remains, it normalizes the position
 * mode and copies the background settings into their true-flag preference slots. It then applies
 * the mode to the presenter and resizes the lone item to a display rect. In every case it pushes
 * grid, lock, add-image, edit-mode, selection, border and background state to the CollageEditView
 * and asks it to render.
 */
package unnamed;

import io.reactivex.observers.DisposableObserver;
import android.content.Context;
import android.graphics.Rect;

public class SingleImageAdjustCallback extends DisposableObserver<Object> {
    public final BaseImagePresenter helper;

    public final int imageCount;

    public SingleImageAdjustCallback(BaseImagePresenter helper, int imageCount) {
        this.helper = helper;
        this.imageCount = imageCount;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object o) {
        if (imageCount <= 1) {
            Context context = helper.context;
            // Only modes 7 and 1 are kept; any other stored value, for example 3, falls back to 1.
            int imagePositionMode = AppPreferences.getImagePositionMode(true);
            if (imagePositionMode != 7 && imagePositionMode != 1) {
                imagePositionMode = 1;
            }

            context = helper.context;
            // Background id and mode are read with the false flag and written back with the true
            // flag. A pattern uri is copied only for modes 16 and 32, and an image background
            // color only for mode 1.
            AppPreferences.setBackgroundId(AppPreferences.getBackgroundId(false), true);
            context = helper.context;
            int backgroundMode = AppPreferences.getBackgroundMode(false);
            context = helper.context;
            AppPreferences.setBackgroundMode(backgroundMode, true);
            if (backgroundMode == 16 || backgroundMode == 32) {
                AppPreferences.setBgPatternUri(AppPreferences.getBgPatternUri(helper.context, false), true);
            } else if (backgroundMode == 1) {
                context = helper.context;
                AppPreferences.setImageBgColor(AppPreferences.getImageBgColor(false), true);
            }

            helper.setMode(imagePositionMode);

            // fit the layout to the single remaining image
            Context adjustContext = helper.context;
            if (adjustContext == null) {
                throw new IllegalArgumentException("context or callback may not be null");
            }
            GridContainerItem containerItem = ItemUtils.getGridContainerItem();
            SingleImageAdjuster adjuster = new SingleImageAdjuster(adjustContext, helper);
            // Falls back to the GraphicItemManager container when ItemUtils has none; if both are
            // null, nothing is adjusted and only a log line is written.
            if ((containerItem == null ? GraphicItemManager.getInstance().gridContainer : containerItem) == null) {
                Logger2.log("ItemAdjustSingleImageHelper",
                        "processItemsAdjustLayout failed: mGridContainerItem == null || pointFs == null");
            } else {
                int itemCount = ItemUtils.getItemCount();
                if (itemCount <= 1) {
                    // The mode is normalized again, this time from the live item count rather than
                    // imageCount, and is applied to the grid container if one exists.
                    int positionMode = AppPreferences.getImagePositionMode(itemCount <= 1);
                    if (itemCount <= 1 && positionMode != 7 && positionMode != 1) {
                        positionMode = 1;
                    }
                    GridContainerItem item = ItemUtils.getGridContainerItem();
                    if (item != null) {
                        item.setSelectedItemType(positionMode);
                    }
                    // Resizing happens only for exactly one item. Mode 7 keeps that image's own
                    // ratio and any other mode uses the template ratio. The rect is computed from
                    // the container size, that ratio and 30 dp converted to pixels.
                    if (itemCount == 1) {
                        float ratio;
                        if (positionMode == 7) {
                            ratio = ItemUtils.getImageRatio(ItemUtils.getImageItem(0));
                        } else {
                            ratio = ItemUtils.getTemplateRatio(adjustContext, true);
                        }
                        Rect displayRect = LayoutUtils.calculateDisplayRect(
                                LayoutUtils.getContainerSize(adjustContext, true), ratio,
                                DisplayUtils.dpToPx(adjustContext, 30.0F));
                        Logger2.log("ItemAdjustSingleImageHelper",
                                "删除直到一张照片且是原图模式，调整Item相应的宽高: ratio=" +
                                        ratio + ", displayRect=" + displayRect);
                        adjuster.adjust(displayRect);
                    }
                } else {
                    Logger2.log("ItemAdjustSingleImageHelper",
                            "currentImageItemSize > 1: not need adjust single image");
                }
            }
        }

        // These updates run whatever the image count: template type 7 enters grid mode and any
        // other leaves it. Adding images stays enabled while imageCount is below 25, so 24 enables
        // it and 25 disables it.
        if (ItemUtils.isTemplateType7()) {
            ((CollageEditView) helper.mView).enterGridMode();
        } else {
            ((CollageEditView) helper.mView).exitGridMode();
        }

        ((CollageEditView) helper.mView).updateEditLayout();
        ((CollageEditView) helper.mView).setSingleImage(imageCount <= 1);
        ((CollageEditView) helper.mView).setGridModeSeven(ItemUtils.isTemplateType7());
        ((CollageEditView) helper.mView).setItemLocked(false);
        ((CollageEditView) helper.mView).setAddImageEnabled(imageCount < 25);
        ((CollageEditView) helper.mView).setEditMode(1);
        ((CollageEditView) helper.mView).setSelectionVisible(false);
        ((CollageEditView) helper.mView).requestRender();
        ((CollageEditView) helper.mView).refreshLayoutMenu();
        ((CollageEditView) helper.mView).setBorderEnabled(true);
        ((CollageEditView) helper.mView).setBackgroundEnabled(true);
    }
}
