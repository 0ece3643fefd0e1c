package unnamed;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;

/**
 * Presenter of the grid editor screen: lays out the photos (BaseImagePresenter), and carries out
 * the collage-cell menu (swap, replace, nudge, zoom, flip, rotate) and the photo-on-photo
 * sticker adding for the {@link IImageEditView}.
 */
public class ImageEditView extends BaseImagePresenter<IImageEditView> {
    private static final String TAG = "ImageEditView";
    /** Most photo stickers on one collage. */
    public static final int MAX_CUSTOM_STICKERS = 5;

    public final ImageEditActivity activity;
    /** The editor activity, as the cell menu needs it to open panels. */
    public final BaseActivity parentView;
    /** Nudge step in pixels (3 dp). */
    public int step;
    /** Cell index the last repeated nudge / zoom was for; -1 none. */
    public int lastDown = -1;
    public int lastUp = -1;
    public int lastLeft = -1;
    public int lastRight = -1;
    public int lastZoomIn = -1;
    public int lastZoomOut = -1;

    public ImageEditView(ImageEditActivity activity) {
        super();
        this.activity = activity;
        this.parentView = activity;
        this.step = Math.round(3 * activity.getResources().getDisplayMetrics().density);
    }

    private GridContainerItem container() {
        if (sceneModel == null) {
            sceneModel = ItemUtils.getGridContainerItem();
        }
        return sceneModel;
    }

    /** The grid exists and every cell has a picture. */
    public boolean isGridValid() {
        GridContainerItem c = container();
        return c != null && c.getItemCount() > 0;
    }

    /** The selected cell cannot be edited (a frozen template cell). */
    public boolean isItemLocked() {
        GridImageItem item = ItemUtils.getSelectedImageItem();
        return item != null && !item.bitmapHolder.editable;
    }

    /** Clears the per-cell repeat state of the nudge / zoom buttons. */
    public void resetState() {
        lastDown = lastUp = lastLeft = lastRight = lastZoomIn = lastZoomOut = -1;
    }

    /** Saves every item's state so a full-screen editor can restore it on cancel. */
    public void saveCurrentState() {
        ItemUtils.saveItemStates();
    }

    /** Switches a single photo between fill and fit (position mode 7 / 1) in the display rect. */
    public void changeScaleType(Rect rect, int positionMode) {
        applyCropRatio(rect, positionMode);
    }

    /** Two or more cells can trade photos. */
    public boolean canSwap() {
        GridContainerItem c = container();
        return c != null && c.getItemCount() > 1;
    }

    /** Opens the gallery in the single-pick mode 4 (as for a chosen layout): the photo tapped replaces the selected cell's. */
    public void replaceImage() {
        if (mView == null || ItemUtils.getSelectedImageItem() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("Key.Gallery.Mode", 4);
        mView.showFragment(com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment.class,
                bundle, true, true, true);
    }

    /** Moves the picture inside the selected cell. */
    public void moveCanvas(float dx, float dy) {
        GridImageItem item = ItemUtils.getSelectedImageItem();
        if (item == null) {
            return;
        }
        ItemUtils.setGridReady(true);
        item.translate(dx, dy);
        if (mView != null) {
            mView.invalidateLayout(1);
        }
    }

    /** Scales the picture inside the selected cell about the cell centre. */
    public void zoomCanvas(float factor) {
        GridImageItem item = ItemUtils.getSelectedImageItem();
        if (item == null) {
            return;
        }
        ItemUtils.setGridReady(true);
        item.zoom(factor, item.getCenterX(), item.getCenterY());
        if (mView != null) {
            mView.invalidateLayout(1);
        }
    }

    /** After the editor's first successful load the view opens what comes next (auto-show tool, layout, gallery). */
    @Override
    public void onLoadComplete(boolean result) {
        super.onLoadComplete(result);
        if (result && !nextFragmentShown && mView != null) {
            nextFragmentShown = true;
            mView.evokeNextFragment();
        }
    }

    private boolean nextFragmentShown;

    /** Adds the picked photos as photo stickers (at most {@link #MAX_CUSTOM_STICKERS}). */
    public class AddStickerTask extends AsyncFilterTask<ImageSource, Void, CustomStickerItem> {
        private final Uri uri;

        public AddStickerTask(Uri uri) {
            this.uri = uri;
        }

        @Override
        public CustomStickerItem doInBackground(ImageSource... sources) {
            Uri source = uri;
            if (source == null && sources != null && sources.length > 0 && sources[0] != null) {
                source = sources[0].getUri();
            }
            if (source == null || GraphicItemManager.getInstance().getCustomStickerCount() >= MAX_CUSTOM_STICKERS) {
                return null;
            }
            try {
                CustomStickerItem item = new CustomStickerItem();
                item.stickerUri = source;
                item.imageSource = AppUtils.createMediaInfo(source);
                GridContainerItem c = container();
                if (c != null) {
                    item.layoutWidth = c.layoutWidth;
                    item.layoutHeight = c.layoutHeight;
                }
                item.reload(true);
                // The photo starts centred on the collage, shrunk to at most half its size
                // (inferred: reload turns it about the layout centre).
                float fit = Math.min(1f, Math.min(item.layoutWidth / 2f / item.bitmapWidth,
                        item.layoutHeight / 2f / item.bitmapHeight));
                item.scale(fit, 0, 0);
                item.translate(item.layoutWidth / 2f - item.getCenterX(), item.layoutHeight / 2f - item.getCenterY());
                return item;
            } catch (RuntimeException | OutOfMemoryError e) {
                Log.w(TAG, "AddStickerTask failed: " + source, e);
                return null;
            }
        }

        @Override
        public void onPostExecute(CustomStickerItem item) {
            if (item == null || mView == null) {
                return;
            }
            GraphicItemManager manager = GraphicItemManager.getInstance();
            manager.addItem(item);
            manager.setSelectedItem(item);
            mView.setAddStickerEnabled(manager.getCustomStickerCount() < MAX_CUSTOM_STICKERS);
            mView.showCustomStickerMenu(true);
            mView.invalidateLayout(1);
        }
    }
}
