package unnamed;

import android.net.Uri;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMirrorFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import java.io.File;
import java.util.Collections;

import photogridmaker.photocollage.photogrid.R;

/**
 * Presenter of the mirror tool. Applying bakes the mirrored picture into a file (through
 * ImageSaveManager, which reports back here) and loads that file as the photo; closing drops
 * the mirror and leaves the tool.
 */
public class MirrorPresenter extends BaseImagePresenter<MirrorView> implements ImageSaveManager.SaveCallback {
    public final ItemView itemView;
    public final MirrorState mMirrorState = MirrorState.INSTANCE;

    public MirrorPresenter(ItemView itemView) {
        this.itemView = itemView;
        mMirrorState.reset();
    }

    @Override
    public boolean onCreate(android.content.Intent intent, android.os.Bundle args, android.os.Bundle savedInstanceState) {
        boolean result = super.onCreate(intent, args, savedInstanceState);
        initMirror();
        return result;
    }

    /**
     * Puts the photo of the selected cell (else the first) on the canvas as the mirror item, laid
     * out at the canvas size with every mirror slot built; the pages then pick its slot.
     */
    public void initMirror() {
        GridContainerItem grid = ItemUtils.getGridContainerItem();
        GridImageItem source = ItemUtils.getSelectedImageItem();
        if (source == null && grid != null && !grid.gridItems.isEmpty()) {
            source = grid.gridItems.get(0);
        }
        if (source == null || source.primarySource == null) {
            return;
        }
        GraphicItemManager.getInstance().removeItems(MirrorImageItem.class);
        MirrorImageItem item = new MirrorImageItem();
        int width = itemView != null && itemView.getWidth() > 0 ? itemView.getWidth() : PhotoManager.canvasRect.width();
        int height = itemView != null && itemView.getHeight() > 0 ? itemView.getHeight() : PhotoManager.canvasRect.height();
        item.layoutWidth = width;
        item.layoutHeight = height;
        item.setPrimarySource(source.primarySource);
        if (item.loadFromUri(item.fileUri)) {
            GraphicItemManager.getInstance().add(item);
        }
    }

    /** Folder of the baked mirror pictures (created when missing). */
    public String getSaveFolder() {
        StoragePaths.ensureStorageRoot(mContext);
        File dir = new File(StoragePaths.storageRoot, ".mirrorTemp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Removes the mirror from the canvas and closes the tool. */
    public void closeMirror() {
        GraphicItemManager.getInstance().removeItems(MirrorImageItem.class);
        mMirrorState.reset();
        ImageSaveManager.isSaving = false;
        if (mView != null) {
            mView.setActivityEnabled(true);
            mView.notifyLayoutChanged(15);
            mView.switchFragment(ImageMirrorFragment.class);
        }
    }

    public void onSaveStarted(boolean needSave) {
        if (mView != null && needSave) {
            mView.disableButtons();
        }
    }

    /** code 0: the picture at path replaces the photo and the tool closes; otherwise a toast. */
    public void onSaveFinished(int code, String path) {
        if (mView == null) {
            return;
        }
        mView.hideEditLayoutHint();
        if (code != 0 || path == null) {
            Logger2.log("MirrorPresenter", "save mirror failed, code = " + code);
            AppUtils.showToast(mContext.getString(R.string.pk), 0);
            mView.setButtonsEnabled(false);
            mView.setActivityEnabled(true);
            return;
        }
        loadPhotos(Collections.singletonList(new ImageSource(Uri.fromFile(new File(path)))),
                UiUtils.getPreviewDisplayRect(mContext), null, null, true, null, null);
        closeMirror();
    }

    @Override
    public void onResult(int errCode, String outputPath) {
        onSaveFinished(errCode, outputPath);
    }

    @Override
    public void onPrepared(boolean needSave) {
        onSaveStarted(needSave);
    }
}
