package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Presenter of the mosaic brush editor: applies the chosen brush to the mosaic item, undoes and
 * redoes strokes, and saves the painted photo (it names the output for ImageSaveManager and
 * takes its result).
 */
public class ImageMosaicBrushPresenter extends BaseImagePresenter<MosaicCallback>
        implements ImageSaveManager.SaveTarget, ImageSaveManager.SaveCallback {

    public final ItemView itemView;
    public MosaicBrushItem brushItem;
    /** Set once the painted photo is saved. */
    public boolean hasSaved;

    public ImageMosaicBrushPresenter(ItemView itemView) {
        this.itemView = itemView;
        this.brushItem = ItemUtils.getOrCreateMosaicBrushItem();
    }

    public boolean isReady() {
        if (brushItem == null) {
            brushItem = ItemUtils.getMosaicBrushItem();
        }
        return hasValidModel() && !ImageSaveManager.isSaving;
    }

    public boolean hasChanges() {
        return brushItem != null && !brushItem.strokes.isEmpty();
    }

    public void applyItem(MosaicConfig config, boolean erase) {
        if (brushItem == null) {
            brushItem = ItemUtils.getMosaicBrushItem();
        }
        if (brushItem != null && config != null) {
            brushItem.applyConfig(config, erase);
        }
    }

    public void undo() {
        if (brushItem == null || brushItem.strokes.isEmpty()) {
            return;
        }
        brushItem.redoStrokes.add(brushItem.strokes.remove(brushItem.strokes.size() - 1));
        brushItem.rebuildStrokeCache();
        postUndoState();
    }

    public void redo() {
        if (brushItem == null || brushItem.redoStrokes.isEmpty()) {
            return;
        }
        brushItem.strokes.add(brushItem.redoStrokes.remove(brushItem.redoStrokes.size() - 1));
        brushItem.rebuildStrokeCache();
        postUndoState();
    }

    /** ActionEvent type: 1 undo only, 2 redo only, 3 both, 0 neither. */
    private void postUndoState() {
        int type = (brushItem.strokes.isEmpty() ? 0 : 1) | (brushItem.redoStrokes.isEmpty() ? 0 : 2);
        EventBus.getDefault().post(new ActionEvent(type));
        if (mView != null) {
            mView.onMosaicUpdated();
        }
    }

    /** Leaves the editor: the mosaic item goes away and the normal canvas comes back. */
    public void closeBrushFragment() {
        ItemUtils.hideItemsForMosaic(false);
        if (mView != null) {
            mView.setActivityEnabled(true);
            mView.setTouchEnabled(true);
            mView.switchFragment(ImageMosaicBrushFragment.class);
        }
    }

    @Override
    public String getDirectory() {
        return new File(SaveUtil.getSaveFilePath(mContext)).getParent();
    }

    @Override
    public String getName() {
        return "PhotoCollageMaker_Mosaic";
    }

    @Override
    public void onPrepared(boolean saving) {
        if (mView != null) {
            mView.onLoadingStarted();
        }
    }

    @Override
    public void onResult(int errCode, String outputPath) {
        if (mView != null) {
            mView.onLoadingChanged(false);
        }
        hasSaved = errCode == 0;
        closeBrushFragment();
    }
}
